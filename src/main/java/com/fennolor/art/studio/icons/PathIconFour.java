package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * VectorIcon.icons names this shape but the first commit has no file for it, so it is a plain
 * placeholder: a triangle pointing up in a unit box, fitted into the target square and centred.
 */
public class PathIconFour extends VectorIcon {

    private static final float[] POINTS = {0.5f, 0.05f, 0.95f, 0.9f, 0.05f, 0.9f};
    private final Paint paint = new Paint();
    private final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float width, float height, float left, float top, boolean erasing) {
        float size = Math.min(width, height);
        float x = left + (width - size) / 2;
        float y = top + (height - size) / 2;
        path.reset();
        path.moveTo(x + POINTS[0] * size, y + POINTS[1] * size);
        for (int i = 2; i < POINTS.length; i += 2) {
            path.lineTo(x + POINTS[i] * size, y + POINTS[i + 1] * size);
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
