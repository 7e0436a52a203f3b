package com.fennolor.art.studio.helpers.image;

import android.app.Activity;
import android.content.Intent;

import com.fennolor.art.studio.utils.UriUtils;

/**
 * Turns a photo picker's result into a file path (imagePath) and tells its callback.
 */
public class GalleryPicker {

    public interface ImagePickerCallback {
        void onImagePicked();
    }

    private final Activity activity;
    private ImagePickerCallback callback;
    /**
     * The last path picked; unchanged when a result can't be used.
     */
    public String imagePath;

    public GalleryPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing happens when the result holds no readable image.
     */
    public void handleResult(Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }
        // Null when the URI can't be mapped to a file path.
        String path = UriUtils.getPath(activity, data.getData());
        if (path == null) {
            return;
        }
        // Set before the callback runs, so the callback reads the new path.
        imagePath = path;
        if (callback != null) {
            callback.onImagePicked();
        }
    }
}
