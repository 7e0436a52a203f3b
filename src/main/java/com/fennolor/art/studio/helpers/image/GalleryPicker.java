package com.fennolor.art.studio.helpers.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.utils.UriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a photo picker's result into a file path (imagePath) and tells its callback.
 */
public class GalleryPicker {

    public interface ImagePickerCallback {
        void onImagePicked();
    }

    private final Activity activity;
    private ImagePickerCallback callback;
    public String imagePath;

    public GalleryPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * A Uri with no file path behind it (another app's provider) is copied into the app's files
     * first. Nothing happens when the result holds no readable image.
     */
    public void handleResult(Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String path = UriUtils.getPath(activity, uri);
        if (path == null || !new File(path).canRead()) {
            path = copyToFile(uri);
        }
        if (path == null) {
            return;
        }
        imagePath = path;
        if (callback != null) {
            callback.onImagePicked();
        }
    }

    private String copyToFile(Uri uri) {
        File file = ImageUtils.getCacheFile("picked_image.jpg", activity, "", "");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
