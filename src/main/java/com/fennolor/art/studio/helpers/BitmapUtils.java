/*
 * Loads gallery images as Bitmaps and turns them upright. loadImageThumbnail fetches a MediaStore
 * mini thumbnail by id and rotates it with rotateBitmap. loadBitmapFromPath decodes a file with
 * BitmapDecoder at a size limit and rotates it through ImageUtils. Both return null when loading
 * fails, and both recycle the unrotated bitmap only when rotation returned a different object.
 */
package com.fennolor.art.studio.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;

import com.fennolor.art.studio.helpers.image.BitmapDecoder;
import com.fennolor.art.studio.utils.ImageUtils;

public class BitmapUtils {


    /**
     * Returns null when context is null or when the thumbnail query throws or yields nothing. A
     * null from rotateBitmap means orientation 0, so the unrotated thumbnail is returned as is.
     */
    public static Bitmap loadImageThumbnail(Context context, long id, int orientation) {
        if (context == null) {
            return null;
        }

        Bitmap origin = null;
        try {
            origin = MediaStore.Images.Thumbnails.getThumbnail(
                    context.getContentResolver(),
                    id,
                    MediaStore.Images.Thumbnails.MINI_KIND,
                    null);
        } catch (Exception e) {
            // ignore
        }

        if (origin == null) {
            return null;
        }

        Bitmap newBitmap = rotateBitmap(origin, orientation);
        if (newBitmap == null) {
            return origin;
        } else if (newBitmap != origin) {
            origin.recycle();
            return newBitmap;
        }
        return newBitmap;
    }

    /**
     * context is only tested for null here; the decode itself works from filePath and maxSize
     * alone.
     */
    public static Bitmap loadBitmapFromPath(Context context, String filePath, int orientation, int maxSize) {
        if (context == null) {
            return null;
        }

        Bitmap origin = null;
        try {
            origin = BitmapDecoder.decode(filePath, maxSize);
        } catch (Exception e) {
            // ignore
        }

        if (origin == null) {
            return null;
        }

        Bitmap newBitmap = ImageUtils.rotateByExifOrientation(origin, orientation);
        if (newBitmap == null) {
            return origin;
        } else if (newBitmap != origin) {
            origin.recycle();
            return newBitmap;
        }
        return newBitmap;
    }

    /**
     * Returns null for orientation 0 so that callers keep the source. 90, 180 and 270 rotate with
     * filtering, so a 320x240 thumbnail at 90 comes back 240x320. Any other value is drawn through
     * an identity matrix.
     */
    public static Bitmap rotateBitmap(Bitmap origin, int orientation) {
        Matrix mtx = new Matrix();

        if (orientation == 0) {
            return null;
        }

        if (orientation == 90) {
            mtx.postRotate(90);
        } else if (orientation == 180) {
            mtx.postRotate(180);
        } else if (orientation == 270) {
            mtx.postRotate(270);
        }

        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), mtx, true);
    }
}
