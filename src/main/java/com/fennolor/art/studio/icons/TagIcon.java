/*
 * Draws a closed shape from a fixed path in a 503 by 512 design space, scaled evenly to fit a box
 * and centred. After centring it is moved by a fixed pixel offset. The path is scaled with a
 * matrix, filled, then stroked with a transparent paint, and configurePaints resets the paints
 * before and after. The paints, path, matrix and scale are static, shared by all instances and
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
public class TagIcon extends VectorIcon {
        
    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final android.graphics.Paint fillPaint = new android.graphics.Paint();
    private final static android.graphics.Paint strokePaint = new android.graphics.Paint();
    private static final android.graphics.Path path = new android.graphics.Path();

    @Override
        public void draw(Canvas canvas, float width, float height, float marginLeft, float marginTop, boolean erasing) {
            float scaleX = width / 503.0f;
            // The smaller ratio wins so the 503 by 512 design keeps its proportions; e.g. width
            // 503, height 1024 gives scale 1.
            float scaleY = height / 512.0f;
            scale = scaleX < scaleY ? scaleX : scaleY;
            configurePaints();
            canvas.save();
            // The +9 and -6 are raw pixels added after centring, so they do not grow with the
            // icon. With width 503 and height 512, scale is 1 and the origin is (9 + marginLeft,
            // -6 + marginTop).
            canvas.translate((width - 503.0f * scale)/2 + marginLeft + 9.0f, (height - 512.0f * scale)/2 + marginTop - 6.0f);
            matrix.reset();
            matrix.setScale(scale, scale);
            canvas.save();
            strokePaint.setColor(Color.argb(0, 0, 0, 0));
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeMiter(4.0f * scale);
            // Small downward shift in pixels that scales with the icon.
            canvas.translate(0.0f, 0.13f * scale);
            canvas.scale(1.0f, 1.0f);
            canvas.save();

            path.reset();
            // The outline ends at its starting point (51.30, 455.93), and filling closes the
            // contour implicitly.
            path.moveTo(51.30f, 455.93f);
            path.cubicTo(51.30f, 455.93f, -31.91f, 393.42f, 14.33f, 350.49f);
            path.cubicTo(33.18f, 337.53f, 50.60f, 333.50f, 57.57f, 331.38f);
            path.cubicTo(109.17f, 307.93f, 88.85f, 243.43f, 88.56f, 202.05f);
            path.cubicTo(87.60f, 162.65f, 62.64f, 17.67f, 50.27f, 0.00f);
            path.cubicTo(50.86f, 0.00f, 503.25f, 0.00f, 503.25f, 0.00f);
            path.lineTo(503.25f, 506.00f);
            path.cubicTo(503.25f, 506.00f, 329.18f, 516.01f, 262.91f, 510.12f);
            path.cubicTo(235.23f, 502.47f, 183.83f, 498.34f, 172.79f, 457.69f);
            path.cubicTo(154.23f, 388.33f, 111.23f, 404.68f, 92.68f, 417.05f);
            path.cubicTo(69.85f, 431.19f, 51.30f, 455.93f, 51.30f, 455.93f);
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
     * Resets both paints, applies colorFilter when it is non-null, then applies codes in order: 0
     * miter join, 1 miter limit 4*scale, 2 butt cap, 3 transparent stroke. Any other value is
     * skipped. Code 1 reads the scale stored by the latest draw.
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
