package com.fennolor.art.studio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennolor.art.studio.preview.ScaledBitmapCache;

/**
 * Shows a bitmap and a blurred version of it. The blur is rendered on a scaled-down copy
 * (ScaledBitmapCache); the result handed back is brought back to the source's size.
 */
public class BlurImageView extends ImageView {

    private final Bitmap sourceBitmap;
    private final ScaledBitmapCache blurCache = new ScaledBitmapCache();
    private Bitmap blurredBitmap;

    public BlurImageView(Context context, Bitmap sourceBitmap) {
        super(context);
        this.sourceBitmap = sourceBitmap;
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(sourceBitmap);
    }

    /**
     * Radius 0 shows the source again; any other radius shows the source blurred by it.
     */
    public void setBlurBitmap(int radius) {
        // Negative radii are handled like 0.
        if (radius <= 0) {
            blurredBitmap = null;
            setImageBitmap(sourceBitmap);
            return;
        }
        // render can give null; the source is then shown and getBlurredBitmap returns the source.
        blurredBitmap = blurCache.render(getContext(), sourceBitmap, radius);
        setImageBitmap(blurredBitmap != null ? blurredBitmap : sourceBitmap);
    }

    /**
     * The blurred image at the source's size, or the source itself when nothing is blurred.
     */
    public Bitmap getBlurredBitmap() {
        if (blurredBitmap == null) {
            return sourceBitmap;
        }
        // Each call makes a new bitmap at the source's size, e.g. a 200x150 blur of an 800x600
        // source comes back 800x600; the caller holds the new bitmap.
        return Bitmap.createScaledBitmap(blurredBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), true);
    }
}
