/*
 * Draws a filled circle, designed in a 511 by 511 box, scaled uniformly into the target rectangle
 * and centred in it. Because the paints, path, matrix and scale are static and shared, each call
 * resets and rebuilds them. The erasing flag switches both paints to VectorIcon's clearing
 * transfer mode, so the circle removes pixels instead of painting them.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class CircleIcon extends VectorIcon {
    private static final Matrix matrix = new Matrix();
    private static float scale;
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float width, float height, float left, float top, boolean erasing) {
        float w = 511;
        float h = 511;
        float scaleX = width / w;
        float scaleY = height / h;
        // The source box is square, so the shorter side decides the size. For example, width 300
        // and height 200 give scale about 0.391, and the circle becomes 200 by 200.
        scale = scaleX < scaleY ? scaleX : scaleY;

        applyPaintOptions();
        canvas.save();
        // With those numbers, x is left + (300 - 200) / 2 = left + 50, and y is top + 0. The
        // circle therefore sits in the middle horizontally.
        canvas.translate(left + (width - w * scale) / 2, top + (height - h * scale) / 2);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
            // This must come after the applyPaintOptions reset and before the draw calls, since
            // any later reset would drop the transfer mode.
            if(erasing) {
                fillPaint.setXfermode(xfermode);
                strokePaint.setXfermode(xfermode);
            }

        strokePaint.setColor(Color.argb(0, 0, 0, 0));

        strokePaint.setStrokeCap(Paint.Cap.BUTT);

        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);

        canvas.scale(1f, 1f);
        canvas.save();

        // No fill colour is set here, so the fill uses the default colour left by Paint.reset,
        // passed through colorFilter when one is set.
        path.reset();
        path.moveTo(511.99f, 256);
        path.cubicTo(511.99f, 133.64f, 426.15f, 31.36f, 311.41f, 6.03f);
        path.cubicTo(293.56f, 2.09f, 275.03f, 0.0f, 256.0f, 0.0f);
        path.cubicTo(116.25f, 0.0f, 2.67f, 111.98f, 0.06f, 251.11f);
        path.cubicTo(0.03f, 252.74f, 0.0f, 254.36f, 0.0f, 256.0f);
        path.cubicTo(0.0f, 397.38f, 114.61f, 511.99f, 256.0f, 511.99f);
        path.cubicTo(292.7f, 511.99f, 327.6f, 504.25f, 359.16f, 490.33f);
        path.cubicTo(447.54f, 451.37f, 509.71f, 363.88f, 511.92f, 261.62f);
        path.cubicTo(511.96f, 259.75f, 511.99f, 257.88f, 511.99f, 256.0f);
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        applyPaintOptions(3, 2, 0, 1);
        canvas.restore();
        applyPaintOptions();

        canvas.restore();
    }

    /**
     * Resets both paints to antialiased fill and stroke, adding the shared colorFilter when it is
     * non-null. It then applies the options in order: 0 sets the miter join, 1 sets the miter
     * limit to 4 * scale, 2 sets the butt cap, and 3 sets the transparent stroke colour.
     */
    private static void applyPaintOptions(Integer... options) {
        fillPaint.reset();
        strokePaint.reset();
        if(colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for(int opt : options) {
            switch (opt) {
                case 0: {
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                }
                break;
                case 1: {
                    strokePaint.setStrokeMiter(4f * scale);
                }
                break;
                case 2: {
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                }
                break;
                case 3: {
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                }
                break;

            }
        }
    }
}
