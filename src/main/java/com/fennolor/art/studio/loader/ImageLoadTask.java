package com.fennolor.art.studio.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fennolor.art.studio.model.Photo;
import com.fennolor.art.studio.task.BaseAsyncTask;

import java.lang.ref.WeakReference;

/**
 * Loads one photo into an image view off the main thread: the full image (at most size px) or
 * its thumbnail. The view shows a ThumbnailDrawable carrying the task until the load ends, so a
 * rebound view can tell whether its load is still the right one.
 */
public class ImageLoadTask extends BaseAsyncTask<Long, Void, Bitmap> {

    private final WeakReference<ImageView> imageRef;
    private final Photo photo;
    private final boolean full;
    private final int size;
    /**
     * Zero means no id yet. It is set only when doInBackground starts, so shouldLoad never matches
     * a task that has not begun.
     */
    private long itemId = 0;

    public ImageLoadTask(Context context, ImageView imageView, Photo photo, boolean full, int size) {
        this.imageRef = new WeakReference<ImageView>(imageView);
        this.photo = photo;
        this.full = full;
        this.size = size;
    }

    @Override
    protected Bitmap doInBackground(Long... params) {
        // params must hold at least one id; an empty call throws here.
        itemId = params[0];
        if (full) {
            return photo.loadBitmap(size);
        }
        Bitmap thumbnail = photo.loadThumbnail();
        // Without a thumbnail in the media store the file itself is decoded at the thumb size.
        return thumbnail != null ? thumbnail : photo.loadBitmap(size);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A cancelled load never sets its bitmap, even if decoding finished.
        if (isCancelled()) {
            bitmap = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            ImageView imageView = imageRef.get();
            // Only the task the view's placeholder still names may set the image. A view rebound
            // to another photo points to a newer task.
            if (imageView != null && findTask(imageView) == this) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    private static ImageLoadTask findTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof ThumbnailDrawable) {
                return ((ThumbnailDrawable) drawable).getTask();
            }
        }
        return null;
    }

    /**
     * False only while the view's current task is already loading the same non-zero id;
     * otherwise that task is cancelled and a new load is needed.
     */
    public static boolean shouldLoad(long itemId, ImageView imageView) {
        ImageLoadTask task = findTask(imageView);
        if (task == null) {
            return true;
        }
        if (task.itemId != 0 && task.itemId == itemId) {
            return false;
        }
        // cancel(true) allows the running decode to be interrupted, and its result is discarded
        // either way.
        task.cancel(true);
        return true;
    }

    /**
     * Placeholder drawable that remembers (weakly) the task loading into its view.
     */
    public static class ThumbnailDrawable extends BitmapDrawable {
        /**
         * Weak so the drawable does not keep a task alive. Once the task is collected getTask
         * returns null, and shouldLoad then starts a new load.
         */
        private final WeakReference<ImageLoadTask> taskRef;

        public ThumbnailDrawable(Resources res, Bitmap bitmap, ImageLoadTask task) {
            super(res, bitmap);
            taskRef = new WeakReference<ImageLoadTask>(task);
        }

        public ImageLoadTask getTask() {
            return taskRef.get();
        }
    }
}
