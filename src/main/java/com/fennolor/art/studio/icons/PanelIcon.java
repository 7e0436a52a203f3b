/*
 * Draws a shape with rounded top-right and bottom-left corners, scaled evenly to fit a box and
 * centred in it. draw builds the outline in a 512 by 485 design space, scales it with a matrix,
 * then fills it and runs a transparent stroke pass. configurePaints resets the two paints before
 * and after drawing. The paints, path, matrix and scale are static, shared by all instances and
 * rewritten on every call.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Vector icon drawn from a fixed path and scaled to fit the given bounds.
 */
public class PanelIcon extends VectorIcon {
        
    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final android.graphics.Paint fillPaint = new android.graphics.Paint();
    private final static android.graphics.Paint strokePaint = new android.graphics.Paint();
    private static final android.graphics.Path path = new android.graphics.Path();

    @Override
        public void draw(Canvas canvas, float width, float height, float marginLeft, float marginTop, boolean erasing) {
            float scaleX = width / 512.0f;
            // The design height is 485, so each side has its own ratio; e.g. width 100, height 200
            // gives scale 100/512 ≈ 0.195 and a y offset of (200 - 485*0.195)/2 ≈ 52.6.
            float scaleY = height / 485.0f;
            scale = scaleX < scaleY ? scaleX : scaleY;
            configurePaints();
            canvas.save();
            canvas.translate((width - 512.0f * scale)/2 + marginLeft, (height - 485.0f * scale)/2 + marginTop);
            matrix.reset();
            matrix.setScale(scale, scale);
            canvas.save();
            strokePaint.setColor(Color.argb(0, 0, 0, 0));
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeMiter(4.0f * scale);
            // Shifts right by a fraction of a design unit, converted to pixels so it scales with
            // the icon.
            canvas.translate(0.23f * scale, 0.0f);
            canvas.scale(1.0f, 1.0f);
            canvas.save();

            // The reused static path must be cleared so contours from the previous call are not
            // drawn again.
            path.reset();
            path.moveTo(1.02f, 0.00f);
            path.cubicTo(1.02f, 0.00f, 293.30f, 0.00f, 371.99f, 0.00f);
            path.cubicTo(450.17f, 4.09f, 508.42f, 77.67f, 512.00f, 144.10f);
            path.cubicTo(512.00f, 207.46f, 512.00f, 485.43f, 512.00f, 485.43f);
            path.cubicTo(512.00f, 485.43f, 241.18f, 485.43f, 143.07f, 485.43f);
            path.cubicTo(50.59f, 478.79f, 2.04f, 395.50f, 0.00f, 343.38f);
            path.cubicTo(0.00f, 314.76f, 1.02f, 0.00f, 1.02f, 0.00f);
            path.transform(matrix);
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
            canvas.restore();
            configurePaints(3, 2, 0, 1);
            canvas.restore();
            configurePaints();
            canvas.restore();
        }

    /**
     * Resets both paints, applies colorFilter when it is non-null, then applies codes in order.
     * The numbering differs from HeartIcon's: 0 miter join, 1 miter limit 4*scale, 2 butt cap, 3
     * transparent stroke. Any other value is skipped.
     */
    private static void configurePaints(Integer... paints) {
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);

        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(android.graphics.Paint.Style.FILL);
        strokePaint.setStyle(android.graphics.Paint.Style.STROKE);

        for (Integer paint : paints) {
            switch (paint) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);

                    break;
                case 1:
                    strokePaint.setStrokeMiter(4.0f * scale);
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);

                    break;
                case 3:
                    strokePaint.setColor(android.graphics.Color.argb(0, 0, 0, 0));

                    break;

            }
        }
    }
}
