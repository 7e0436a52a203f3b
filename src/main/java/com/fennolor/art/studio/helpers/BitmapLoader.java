package com.fennolor.art.studio.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

/**
 * Loads a photo from a file path at a sample size that keeps its longest side within a limit.
 */
public class BitmapLoader {

    /** The longest side of the screen, in pixels. */
    public static int getMaxSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // In pixels and independent of orientation, so it is the same in portrait and landscape.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Decodes path so its longest side is at most maxSize, turned upright by its EXIF
     * orientation. outSampleSize[0] gets the sample size used and outRotation[0] the degrees
     * turned. Returns null when the file does not decode.
     */
    public static Bitmap loadBitmap(String path, int maxSize, int[] outSampleSize, int[] outRotation) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the size is read here; no pixels are allocated.
        BitmapFactory.decodeFile(path, options);
        // A file that is not an image leaves the sizes unset, so nothing more is tried.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles until the longer side fits: 4000 px with maxSize 1080 gives 2000 at 2
        // and 1000 at 4, so the sample is 4. A maxSize of 0 or less keeps 1.
        while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        // New options, so inJustDecodeBounds is no longer set and pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (Exception e) {
            // An unreadable EXIF block counts as upright; mirrored orientations are also left as
            // they are.
            degrees = 0;
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may hand back the same object, and recycling it then would free the
            // result.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        // The out arrays are optional and are written only when a bitmap is returned.
        if (outSampleSize != null && outSampleSize.length > 0) {
            outSampleSize[0] = sample;
        }
        if (outRotation != null && outRotation.length > 0) {
            outRotation[0] = degrees;
        }
        return bitmap;
    }
}
