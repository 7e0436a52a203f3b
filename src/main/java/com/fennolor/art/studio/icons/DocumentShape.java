/*
 * Draws one filled closed shape in a 225 by 512 design space. The shape is a tall strip with a
 * straight left edge and a wavy right edge that narrows toward the bottom. draw fits it into the
 * content box with one uniform scale and centers it. It then scales the path through the shared
 * matrix and paints it with two paints that applyPaint resets and restyles. The matrix, paints,
 * path and scale are static, so every instance shares them and each call overwrites them.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class DocumentShape extends VectorIcon {
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint ();
    private static final Paint strokePaint = new Paint ();
    private static final Path path = new Path ();
    /**
     * Set by draw before any applyPaint call that reads it for the miter limit.
     */
    private static float scale;

    @Override
    public void draw (Canvas canvas, float contentWidth, float contentHeight, float x, float y, boolean erasing) {
        float width = 225;
        float height = 512;
        float sx = contentWidth / width;
        float sy = contentHeight / height;
        // For a 100 by 256 box, sx is about 0.444 and sy is 0.5, so scale is 0.444 and the shape
        // becomes 100 by about 227.6.
        scale = sx < sy ? sx : sy;
        applyPaint (); // reset

        canvas.save();
        // With that box the offsets are x + 0 and y + about 14.2, which centers the shape
        // vertically.
        canvas.translate(
                x + (contentWidth - width * scale) / 2,
                y + (contentHeight - height * scale) / 2);

        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        float miterLimit = scale * 4; // scale is initialized
        strokePaint.setStrokeMiter(miterLimit);
        // This shift is scale times 0.02 pixels; the unit scale after it leaves the canvas
        // unchanged.
        canvas.translate(scale * 0.02f, 0);
        canvas.scale(1.0f, 1.0f);
        canvas.save();
        canvas.restore();

        // This resets both paints, so the settings applied just above are replaced before drawing.
        // The same four settings are applied again, and the stroke stays transparent.
        applyPaint(3, 2, 0, 1);
        canvas.save();
        canvas.save();

        path.reset();

        path.moveTo(177.0f, 0.4f);
        path.cubicTo(177.0f, 0.4f, 159.88f, 29.33f, 180.21f, 67.84f);
        path.cubicTo(197.32f, 112.06f, 266.15f, 237.6f, 190.9f, 246.51f);
        path.cubicTo(125.64f, 248.65f, 139.01f, 264.97f, 140.26f, 286.1f);
        path.cubicTo(141.16f, 333.44f, 104.24f, 326.75f, 94.62f, 324.61f);
        path.cubicTo(139.55f, 371.69f, 97.83f, 385.59f, 79.64f, 386.67f);
        path.cubicTo(64.3f, 416.62f, 72.15f, 430.17f, 70.01f, 457.19f);
        path.cubicTo(66.8f, 483.4f, 36.49f, 524.32f, -0.6f, 509.7f);
        path.cubicTo(-0.6f, 510.77f, -0.6f, 0.44f, -0.6f, 0.44f);
        path.lineTo(177.0f, 0.4f);

        // scale path to target size
        path.transform(matrix);
        // The path is already in pixels from the matrix, so the canvas contributes only
        // translation.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        // The saves and restores balance, five of each counting the empty pair above, so the
        // caller's canvas state is restored when draw returns.
        canvas.restore();

        applyPaint(3, 2, 0, 1);
        canvas.restore();

        applyPaint(3, 2, 0, 1);
        canvas.restore();

        applyPaint(); // reset
        canvas.restore();
    }

    /**
     * Resets both paints, applies colorFilter when it is set, and enables anti-aliasing with fill
     * and stroke styles. Each code then applies in order: 0 miter join, 1 miter limit of scale
     * times 4, 2 butt cap, 3 alpha 0 stroke color. Other codes fall through the switch untouched.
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
