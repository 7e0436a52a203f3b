/*
 * Keeps a 40% downscaled copy of the last input bitmap and a blurred result built from it.
 * Repeated render calls with the same bitmap object and level return the cached result without
 * work. render rescales only when the bitmap object changes or the cache was released, then
 * refills the result from the scaled copy and blurs it with the level as radius. release frees
 * both cached bitmaps, and the static scale and crop helpers draw into new ARGB_8888 bitmaps.
 */
package com.fennolor.art.studio.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import jp.wasabeef.blurry.internal.Blur;
import jp.wasabeef.blurry.internal.BlurFactor;

/**
 * Save the scaled down bitmap cache and the rendered result.
 */
public class ScaledBitmapCache {
    /**
     * Starts at -1; render clamps every level to at least 2, so the first call can never hit the
     * cache.
     */
    int level;
    /**
     * originalBitmap is compared by object identity, not by content, to detect a new input.
     */
    Bitmap resultBitmap, sourceBitmap, originalBitmap;
    Paint paint;

    public ScaledBitmapCache() {
        level = -1;
        sourceBitmap = null;
        resultBitmap = null;
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Render with the scaled down cache bitmap with the given level.
     *
     * @param context Context
     * @param bitmap  Source bitmap
     * @param level   Filter level
     * @return Rendered bitmap
     */
    public Bitmap render(Context context, Bitmap bitmap, int level) {
        boolean newBitmap = originalBitmap != bitmap;
        // Levels below 2 are raised to 2, so levels 0, 1 and 2 give the same blur and share one
        // cache entry.
        if (level <= 2) {
            level = 2;
        }
        if (this.level == level && resultBitmap != null && sourceBitmap != null && originalBitmap == bitmap) {
            return resultBitmap;
        } else {
            // Rescales only on first use, after release, or for a different bitmap object; a level
            // change alone reuses the scaled copy.
            if (sourceBitmap == null || originalBitmap != bitmap) {
                if (sourceBitmap != null) {
                    sourceBitmap.recycle();
                }
                originalBitmap = bitmap;
                // Example: 1003x500 scales to 401x200, then the odd width is bumped to 402, giving
                // 402x200.
                int scaledWidth = Math.round(bitmap.getWidth() * 0.4f);
                int scaledHeight = Math.round(bitmap.getHeight() * 0.4f);

                if (scaledWidth % 2 == 1) {
                    scaledWidth += 1;
                }

                if (scaledHeight % 2 == 1) {
                    scaledHeight += 1;
                }

                // Very small inputs can round to 0; 2 keeps the scaled size positive and even.
                if (scaledWidth <= 0) {
                    scaledWidth = 2;
                }

                if (scaledHeight <= 0) {
                    scaledHeight = 2;
                }
                // Below HONEYCOMB_MR1 the scale is done by drawing through a matrix instead of
                // createScaledBitmap; filtering is off on both paths.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        sourceBitmap = scaleBitmap(bitmap, scaledWidth, scaledHeight, false);
                    }
                } else {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        sourceBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
                    }
                }

            }

            if (sourceBitmap == null) {
                return null;
            }

            // A fresh mutable copy is made when the input changed or no usable result exists;
            // otherwise the scaled source is drawn onto the existing result buffer, so no new
            // bitmap is allocated.
            if (resultBitmap == null || resultBitmap.isRecycled() || newBitmap) {
                this.resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                Canvas canvas = new Canvas(this.resultBitmap);
                canvas.drawBitmap(sourceBitmap, 0, 0, paint);
            }

            // With a null context no blur is applied, and the result is just the scaled copy.
            if (context != null) {
                BlurFactor params = new BlurFactor();
                params.width = resultBitmap.getWidth();
                params.height = resultBitmap.getHeight();
                params.radius = level;
                resultBitmap = Blur.of(context, resultBitmap, params);
            }
            // The level is recorded only after a successful render; the early null return leaves
            // it unchanged.
            this.level = level;
            return resultBitmap;
        }
    }

    /**
     * Get the current cache level
     */
    public int getLevel() {
        return level;
    }

    /**
     * Release all cached bitmaps
     */
    public void release() {
        // level and originalBitmap are kept, but with sourceBitmap null the next render rescales
        // and makes a new result.
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        this.resultBitmap = null;
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }
        this.sourceBitmap = null;
    }

    public static Bitmap scaleBitmap(Bitmap bm, int dstWidth, int dstHeight, boolean filter) {
        Matrix m = new Matrix();
        // Example: 1000x500 to 400x200 gives scale factors 0.4 and 0.4.
        m.setScale(((float) dstWidth) / bm.getWidth(), ((float) dstHeight) / bm.getHeight());
        Bitmap dst = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint();
        paint.setFilterBitmap(filter);
        canvas.drawBitmap(bm, m, paint); // 直接将原图画在给定大小的画布上
        return dst;
    }

    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height, boolean filter) {
        Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint();
        paint.setFilterBitmap(filter);
        // Drawing at (-x, -y) puts source pixel (x, y) at the origin; any part of the width x
        // height window outside the source stays transparent.
        canvas.drawBitmap(bitmap, -x, -y, paint); // 直接将原图画在给定大小的画布上
        return dst;
    }
}
