/*
 * Loads MediaStore mini thumbnails and turns them by a rotation given in degrees. loadThumbnail
 * returns null when there is no context or no thumbnail, and returns the original bitmap when the
 * rotation is 0. Otherwise it returns the rotated result and recycles the original only when the
 * result is a separate bitmap.
 */
package com.fennolor.art.studio.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Debug;
import android.provider.MediaStore;

import java.text.DecimalFormat;

public class ImageUtils {
    public static Bitmap loadThumbnail(Context context, long imageID, int rotation) {
        if (context == null)
            return null;

        Bitmap bp = null;


        // Any exception from the lookup is swallowed and leaves bp null, so the caller just gets
        // null.
        try {
            bp = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imageID, MediaStore.Images.Thumbnails.MINI_KIND, null);
        } catch (Exception ex) {
        }

        if (bp == null)
            return null;
        Bitmap bitmap = rotateBitmap(bp, rotation);
        // Null here means rotation 0, so the unrotated thumbnail is returned as is.
        if (bitmap == null)
            return bp;
        // createBitmap can return the source itself, which must not be recycled while still in
        // use.
        if (bitmap == bp)
            return bitmap;
        bp.recycle();
        return bitmap;
    }


    public static void logMemoryUsage() {
        {
            Double treshold = Double.valueOf(1024 * 1024);
            double maxNativeHeap = Double.valueOf(Debug.getNativeHeapAllocatedSize()) / treshold;
            double heapSize = Double.valueOf(Debug.getNativeHeapSize()) / treshold;
            double freeHeap = Double.valueOf(Debug.getNativeHeapFreeSize()) / treshold;
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);
        }
    }





    /**
     * Returns null for 0 so callers keep the input. 90, 180 and 270 rotate with filtering; any
     * other value builds a bitmap through an identity matrix.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

        Matrix matrix = new Matrix();
        if (orientation == 0) {
            return null;
        } else if (orientation == 90) {
            matrix.postRotate(90);
        } else if (orientation == 180) {
            matrix.postRotate(180);
        } else if (orientation == 270) {
            matrix.postRotate(270);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
    }

}
