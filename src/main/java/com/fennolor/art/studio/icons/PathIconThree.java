/*
 * Draws a single shape in a 375 by 511 design space, fitted and centred in a width-by-height area
 * at offset x, y. The shape is a near-rectangle with curved top-right and bottom-left corners.
 * draw computes a uniform scale, translates the canvas, rebuilds the shared static path, scales it
 * through the matrix and draws it with the fill paint and then a transparent stroke. The static
 * matrix, paints, path and scale are shared by all instances and are reset on each call.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PathIconThree extends VectorIcon {

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    private static float scale;

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean erasing) {
        // The smaller ratio wins: for width 750 and height 511, scaleX is 2 and scaleY is 1, so
        // scale is 1 and the x offset below is (750 - 375) / 2 = 187.5 plus x.
        float scaleX = width / 375;
        float scaleY = height / 511;
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();
        canvas.save();

        canvas.translate((width - 375 * scale) / 2 + x, (height - 511 * scale) / 2 + y);

        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);
        // Moves the figure down by 0.54 design units, converted to pixels through scale.
        canvas.translate(0, 0.54f * scale);
        canvas.scale(1, 1);
        canvas.save();
        path.reset();
        // The contour runs up the right edge, curves into the top edge, runs down the left edge,
        // curves into the bottom edge and returns to its start; the right edge at x 375.79 sits
        // slightly past the 375-unit box.
        path.moveTo(375.790009f, 511f);
        path.cubicTo(375.790009f, 511f, 375.790009f, 147.699997f, 375.790009f, 107.800003f);
        path.cubicTo(374.829987f, 84.339996f, 360.700012f, 3.840000f, 269.089996f, 0f);
        path.lineTo(0.010000f, 0f);
        path.cubicTo(0.010000f, 0f, 0.430000f, 375.230011f, 0.010000f, 387.160004f);
        path.cubicTo(-0.400000f, 404.850005f, 7.420000f, 502.359985f, 110.690002f, 510.179993f);
        path.cubicTo(111.510002f, 510.589996f, 375.790009f, 511.000000f, 375.790009f, 511.000000f);
        path.transform(matrix);
        // The fill paint is given no colour after reset, so it draws in Paint's default opaque
        // black, passed through colorFilter when one is set.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        configurePaints(3, 2, 0, 1);

        canvas.restore();
        configurePaints();
        canvas.restore();
    }

    // Resets both paints and applies the listed stroke attributes.
    private static void configurePaints(Integer... types) {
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
        // Codes: 0 miter join, 1 miter limit 4 * scale, 2 butt cap, 3 transparent stroke colour;
        // other values are ignored. This numbering differs from PathIconOne's, so the same digits
        // do not select the same settings across the two classes.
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
