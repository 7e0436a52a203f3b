/*
 * Draws one filled near-black shape into a caller-given rectangle, fitted to a 511 by 509 design
 * box and centred. draw picks the smaller axis ratio as a uniform scale, offsets the canvas,
 * scales the path's points through the static matrix and paints it with the static fill and stroke
 * paints, which setupPaints rebuilds. All of these drawing objects are shared by every instance.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class WaveIcon extends VectorIcon {

    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
		
    @Override
    public void draw(Canvas canvas, float width, float height, float left, float top, boolean erasing) {
        // For width 200 and height 100, sx1 is about 0.391 and sy1 about 0.196, so scale is 0.196,
        // the box becomes about 100.4 by 100 pixels and x is offset by about 49.8.
        float sx1 = width / 511f;
        float sy1 = height / 509f;
        scale = sx1 < sy1 ? sx1 : sy1;

        setupPaints();

        canvas.save();

        canvas.translate(left + ((width - (511 * scale)) / 2),
                top + ((height - (509 * scale)) / 2));

        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();

        // Zero alpha means the stroke drawn after the fill leaves no visible mark.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // Shifts the shape 0.28 design units right, converted to pixels by scale because the
        // canvas is not itself scaled.
        canvas.translate(0.28f * scale, 0);
        canvas.scale(1, 1);

        canvas.save();

        fillPaint.setColor(Color.parseColor("#020202"));
        path.reset();
        path.moveTo(511.45f, 509.03f);
        path.lineTo(511.45f, 0.0f);
        path.cubicTo(511.45f, 0.0f, 410.81f, 75.48f, 328.06f, 61.94f);
        path.cubicTo(337.74f, 105.0f, 207.1f, 124.36f, 180.48f, 186.77f);
        path.cubicTo(134.03f, 253.55f, 64.36f, 342.58f, 63.87f, 340.64f);
        // This curve ends at y 510, one unit below the 509-unit height used for fitting.
        path.cubicTo(70.16f, 379.35f, 39.28f, 473.3f, 0.0f, 510.0f);
        path.lineTo(511.45f, 509.03f);
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();

        setupPaints(3, 2, 0, 1);
        fillPaint.setColor(Color.parseColor("#020202"));

        canvas.restore();

        setupPaints();

        canvas.restore();
    }

    // Resets both paints and applies the requested attribute codes
    private static void setupPaints(Integer... args) {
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
        // These codes differ from BadgeIcon2's numbering (here 3 is the transparent stroke and 0
        // the miter join), so argument lists cannot be copied between the two classes.
        for (Integer arg : args) {
            switch (arg) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(4 * scale);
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
