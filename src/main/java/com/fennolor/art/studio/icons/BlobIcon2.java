/*
 * Draws one filled blob shape, designed in a 489 by 512 box, scaled uniformly to fit the target
 * rectangle and centred in it. The matrix, scale, paints and path are static, so every instance
 * shares them and each call rebuilds them. The call order matters: scale must be set before
 * applyPaintOptions is given option 1, because that option reads it.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BlobIcon2 extends VectorIcon {
    private static final Matrix matrix = new Matrix();
    private static float scale;
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float width, float height, float left, float top, boolean erasing) {
        float w = 489;
        float h = 512;
        float scaleX = width / w;
        float scaleY = height / h;
        // The smaller factor keeps the whole shape inside the box. For example, width 100 and
        // height 200 give scaleX about 0.204 and scaleY about 0.391, so scale is about 0.204.
        scale = scaleX < scaleY ? scaleX : scaleY;

        applyPaintOptions();
        canvas.save();
        // Centres the scaled box in the target. With the numbers above, x is left + (100 - 100) /
        // 2 = left, and y is top + (200 - 104.7) / 2, about top + 47.6.
        canvas.translate(left + (width - w * scale) / 2, top + (height - h * scale) / 2);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();

        strokePaint.setColor(Color.argb(0, 0, 0, 0));

        strokePaint.setStrokeCap(Paint.Cap.BUTT);

        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);

        canvas.scale(1f, 1f);
        canvas.save();
        fillPaint.setColor(Color.parseColor("#010101"));

        path.reset();
        path.moveTo(146.96f, 50.38f);
        path.cubicTo(334.19f, -22.7f, 382.91f, -6.0f, 439.99f, 35.76f);
        path.cubicTo(497.06f, 77.52f, 510.8f, 204.27f, 448.34f, 321.13f);
        path.cubicTo(383.61f, 442.23f, 314.7f, 551.5f, 172.71f, 498.61f);
        path.cubicTo(30.73f, 445.71f, -6.16f, 307.21f, 0.8f, 246.65f);
        path.cubicTo(5.74f, 203.72f, 27.25f, 113.72f, 146.96f, 50.38f);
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
     * Clears both paints and reattaches VectorIcon's colorFilter when one is set. It then turns on
     * antialiasing, sets the fill and stroke styles, and applies each numbered option in the order
     * given. Unknown numbers are ignored, and calling it with no options leaves only this base
     * state.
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
