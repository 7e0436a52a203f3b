/*
 * Draws a single shape in a 497 by 512 design space, fitted and centred in a width-by-height area
 * at offset x, y, with an extra fixed pixel nudge. The shape has flat left and bottom edges that
 * meet a curved top and right side made of cubic segments. draw sets a uniform scale, translates
 * the canvas, rebuilds the shared static path, scales it and draws it with a fill and then a
 * transparent stroke. configurePaints uses the same codes as PathIconThree. The static matrix,
 * paints, path and scale are shared by all instances and are reset on each call.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PathIconTwo extends VectorIcon {

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    private static float scale;

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean erasing) {
        // For width 497 and height 1024, scaleX is 1 and scaleY is 2, so scale is 1 and the y
        // offset below is (1024 - 512) / 2 - 1 = 255 plus y.
        float scaleX = width / 497;
        float scaleY = height / 512;
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();
        canvas.save();
        // The -11 and -1 are raw pixels, not multiplied by scale, so at scale 0.5 they shift the
        // figure by 22 and 2 design units, and at scale 1 by 11 and 1.
        canvas.translate((width - 497 * scale) / 2 + x - 11, (height - 512 * scale) / 2 + y - 1);

        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);
        // Moves the figure down by 0.34 design units, converted to pixels through scale.
        canvas.translate(0, 0.34f * scale);
        canvas.scale(1, 1);
        canvas.save();
        path.reset();
        // The contour starts on the left edge, curves across the top and down the right side to
        // the bottom at x 403.78, and then two lineTo calls trace the bottom and left edges back
        // to the starting point.
        path.moveTo(0f, 48.709999f);
        path.cubicTo(0f, 48.709999f, 232.100000f, -40.450001f, 307.110000f, 22.850f);
        path.cubicTo(317.910000f, 34.450001f, 327.48f, 47.09f, 327.26f, 71.730f);
        path.cubicTo(327.59f, 78.919998f, 331.340000f, 88.420000f, 336.140000f, 93.50f);
        path.cubicTo(356.91f, 114.839996f, 391.78f, 106.16f, 407.990000f, 99.67f);
        path.cubicTo(426.04f, 92.010001f, 442.01f, 80.629997f, 453.090000f, 63.060f);
        path.cubicTo(470.62f, 64.230003f, 515.77f, 134.320000f, 489.84f, 164.529999f);
        path.cubicTo(473.77f, 181.479993f, 462.58f, 167.479995f, 434.13f, 190.320007f);
        path.cubicTo(415.16f, 208.309998f, 404.66f, 232.169998f, 399.92f, 269.470001f);
        path.cubicTo(399.80f, 299.079987f, 398.47f, 323.100006f, 399.650f, 366.420000f);
        path.cubicTo(401.46f, 414.77f, 403.78f, 512.159974f, 403.78f, 512.159974f);
        path.lineTo(0f, 512.159974f);
        path.lineTo(0f, 48.709999f);
        // Scales the points in place, after every point is added.
        path.transform(matrix);
        // The fill paint is not given a colour here; it keeps whatever the last configurePaints
        // call left on it.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        // Rebuilds the paints after drawing as a transparent, butt-capped, miter-joined stroke;
        // the plain configurePaints before the last restore resets them again.
        configurePaints(3, 2, 0, 1);

        canvas.restore();
        configurePaints();
        canvas.restore();
    }

    // Resets both paints and applies the listed stroke attributes.
    private static void configurePaints(Integer... types) {
        fillPaint.reset();
        strokePaint.reset();
        // reset removes any colour filter, so it is reattached after each reset while colorFilter
        // is non-null.
        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Codes: 0 miter join, 1 miter limit 4 * scale (which relies on draw having set scale
        // first), 2 butt cap, 3 transparent stroke colour; other values match no case and change
        // nothing.
        for (Integer type : types) {
            switch (type) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(4f * scale);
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
