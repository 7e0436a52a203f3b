/*
 * Draws one filled closed shape in a 512 by 501 design space. Its top and right edges are
 * straight, and its bottom and left edges are curved. draw fits it into the content box with one
 * uniform scale, centers it with small pixel nudges, scales the path through the shared matrix and
 * paints it. applyPaint resets and restyles the two paints. The matrix, paints, path and scale are
 * static, so all instances share them and each call overwrites them.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PennantShape extends VectorIcon {
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint ();
    private static final Paint strokePaint = new Paint ();
    private static final Path path = new Path ();
    /**
     * Assigned in draw before applyPaint reads it for the miter limit.
     */
    private static float scale;

    @Override
    public void draw (Canvas canvas, float contentWidth, float contentHeight, float x, float y, boolean erasing) {
        float width = 512;
        float height = 501;
        float sx = contentWidth / width;
        float sy = contentHeight / height;
        // For a 512 by 512 box, sx is 1 and sy is about 1.022, so scale is 1.
        scale = sx < sy ? sx : sy;
        applyPaint (); // reset

        canvas.save();
        // With that box the offsets are x + 5 and y - 7.5. The +5 and -13 are fixed pixels and do
        // not scale.
        canvas.translate(
                x + (contentWidth - width * scale) / 2 + 5,
                y + (contentHeight - height * scale) / 2 - 13);

        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        // Alpha 0 leaves the stroke invisible, so the fill is what shows.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        float miterLimit = scale * 4; // scale is initialized
        strokePaint.setStrokeMiter(miterLimit);

        // The shift is scale times 0.06 pixels, and the unit scale below changes nothing.
        canvas.translate(scale * 0.06f, 0);

        canvas.scale(1.0f, 1.0f);

        canvas.save();

        path.reset();

        path.moveTo(86.33f, 209.26f);
        path.cubicTo(77.27f, 135.35f, 56.38f, 48.53f, 1.93f, 0.13f);
        path.lineTo(511.98f, 0.13f);
        path.lineTo(511.98f, 428.96f);
        path.cubicTo(524.52f, 419.53f, 420.03f, 499.26f, 298.57f, 500.78f);
        path.cubicTo(197.56f, 501.28f, 123.99f, 479.05f, 50.34f, 431.56f);
        path.cubicTo(74.07f, 384.91f, 94.13f, 300.95f, 86.33f, 209.26f);
        // scale path to target size
        path.transform(matrix);
        // The matrix already scaled the path to pixels, so only canvas translations apply here.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();

        applyPaint(3, 2, 0, 1);
        canvas.restore();

        applyPaint(); // reset
        // Three saves and three restores balance, so the caller's canvas is left as it was.
        canvas.restore();
    }

    /**
     * Resets both paints, applies colorFilter if it is set, and sets anti-aliasing and the fill or
     * stroke styles. Each code then applies in order: 0 miter join, 1 miter limit of scale times
     * 4, 2 butt cap, 3 transparent stroke. Unrecognized codes are skipped.
     */
    private static void applyPaint(Integer... styles) {
        fillPaint.reset();
        strokePaint.reset();

        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for (final Integer it : styles) {
            switch (it) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    float miterLimit = scale * 4; // scale is initialized
                    strokePaint.setStrokeMiter(miterLimit);
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 3:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }
}
