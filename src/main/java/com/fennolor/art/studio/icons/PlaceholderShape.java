/*
 * Draws one closed polygon from unit-box points, scaled into the largest square that fits the
 * target and centred in it. draw() fills it, or strokes it with the inherited color and width
 * while outlineOnly is set, which drawOutline() turns on around one draw() call.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A plain placeholder for the shapes that VectorIcon.icons names but the first commit has no file
 * for: one polygon in a unit box, fitted into the target square and centred.
 */
public abstract class PlaceholderShape extends VectorIcon {

    /**
     * Interleaved x, y pairs in 0..1; the length must be even and at least 2.
     */
    private final float[] points;
    private final Paint paint = new Paint();
    private final Path path = new Path();

    protected PlaceholderShape(float[] points) {
        this.points = points;
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float left, float top, boolean erasing) {
        float size = Math.min(width, height);
        // Width 200 and height 100 give size 100, x = left + 50 and y = top, so (0.5, 0.05) lands
        // at (left + 100, top + 5).
        float x = left + (width - size) / 2;
        float y = top + (height - size) / 2;
        path.reset();
        path.moveTo(x + points[0] * size, y + points[1] * size);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(x + points[i] * size, y + points[i + 1] * size);
        }
        path.close();
        paint.reset();
        paint.setAntiAlias(true);
        if (outlineOnly) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
        }
        if (erasing) {
            paint.setXfermode(xfermode);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float left, float top, boolean erasing) {
        outlineOnly = true;
        draw(canvas, width, height, left, top, erasing);
        outlineOnly = false;
    }
}
