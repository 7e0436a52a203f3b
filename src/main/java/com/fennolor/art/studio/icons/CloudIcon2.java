/*
 * Draws one filled cloud-like shape, designed in a 513 by 441 box, scaled uniformly to fit the
 * target rectangle and centred in it. Its static paints, path, matrix and scale are shared by all
 * instances and rebuilt on every call. When erasing is true, both paints take the clearing
 * transfer mode just before drawing.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class CloudIcon2 extends VectorIcon {
    private static final Matrix matrix = new Matrix();
    private static float scale;
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float width, float height, float left, float top, boolean erasing) {
        float w = 513;
        float h = 441;
        float scaleX = width / w;
        float scaleY = height / h;
        // For example, a 100 by 100 target gives scaleX about 0.195 and scaleY about 0.227. The
        // width limits the size, so scale is about 0.195.
        scale = scaleX < scaleY ? scaleX : scaleY;

        applyPaintOptions();
        canvas.save();
        // With that scale the shape is about 86 pixels tall, so y is about top + (100 - 86) / 2 =
        // top + 7.
        canvas.translate(left + (width - w * scale) / 2, top + (height - h * scale) / 2);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();

        strokePaint.setColor(Color.argb(0, 0, 0, 0));

        strokePaint.setStrokeCap(Paint.Cap.BUTT);

        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);

        // Shifts the shape right by 0.15 source units. It is multiplied by scale because the
        // canvas itself stays unscaled and only the path is transformed.
        canvas.translate(0.15f * scale, 0f);
        canvas.scale(1f, 1f);
        canvas.save();
        fillPaint.setColor(Color.parseColor("#010101"));
        // Set after the fill colour and before drawing; the reset in applyPaintOptions below
        // removes it again.
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        path.reset();
        path.moveTo(117.8f, 4.41f);
        path.cubicTo(14.56f, 22.84f, -51.8f, 289.53f, 52.66f, 384.16f);
        path.cubicTo(157.12f, 478.79f, 514.75f, 454.21f, 513.52f, 328.85f);
        path.cubicTo(512.29f, 203.5f, 375.39f, 102.91f, 334.09f, 74.46f);
        path.cubicTo(187.85f, -26.32f, 117.8f, 4.41f, 117.8f, 4.41f);
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        applyPaintOptions(3, 2, 0, 1);
        fillPaint.setColor(Color.parseColor("#010101"));

        canvas.restore();
        applyPaintOptions();

        canvas.restore();
    }

    /**
     * Rebuilds both paints from a reset state with antialiasing, styles and the optional shared
     * colorFilter. It then applies the numbered options 0 to 3 in the order passed, ignoring any
     * other value.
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
