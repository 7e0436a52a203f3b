/*
 * Draws a fixed figure, built from one large outer contour and three small inner contours, fitted
 * and centred inside a width-by-height area at offset x, y. draw works out a uniform scale and
 * translates the canvas to centre a 512-unit square box. It then rebuilds the shared static path,
 * scales it through the matrix, and paints it with a black fill and a transparent stroke, or with
 * only a coloured stroke when outlineOnly is set. configurePaints must run after scale is
 * assigned, because its miter setting reads that field. The matrix, paints, path and scale are
 * static, so every instance shares them, and each draw call resets them before use.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PathIconOne extends VectorIcon {

    /**
     * When non-null, configurePaints attaches this filter to both paints after every reset; this
     * class reads it instead of the colorFilter used by PathIconTwo and PathIconThree.
     */
    protected static ColorFilter colorFilter3;

    /**
     * Scratch objects shared by all instances; draw resets the matrix and path, and
     * configurePaints resets the paints, before each use.
     */
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    /**
     * Set at the start of each draw call and kept in a static field so that configurePaints can
     * size the miter limit as 4 * scale.
     */
    private static float scale;

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean erasing) {
        // The smaller ratio wins so that the 512-unit box fits both dimensions: for width 256 and
        // height 128, scaleX is 0.5 and scaleY is 0.25, so scale is 0.25 and the box is 128 pixels
        // square.
        float scaleX = width / 512;
        float scaleY = height / 512;
        scale = scaleX < scaleY ? scaleX : scaleY;
        // Must follow the scale assignment, and restores anti-aliasing, the two paint styles and
        // the colour filter after the reset.
        configurePaints();
        // Outermost save; its matching restore is the last statement, and every other save in this
        // method is also paired with a restore, so the translation never stays on the caller's
        // canvas.
        canvas.save();

        // With the example above, the x offset is (256 - 128) / 2 = 64 plus x, and the y offset is
        // (128 - 128) / 2 = 0 plus y.
        canvas.translate((width - 512 * scale) / 2 + x, (height - 512 * scale) / 2 + y);

        matrix.reset();
        // Path points are given in small units; multiplying by 5.83 maps the lowest point, y
        // 87.89, to about 512.4 * scale, the bottom of the fitted box.
        matrix.setScale(5.83f * scale, 5.83f * scale);

        canvas.save();
        // The stroke colour has alpha 0, so in the normal fill-and-stroke pass the stroke adds no
        // visible colour; outline mode replaces this colour.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // The miter limit follows the icon size, for example 2 at scale 0.5.
        strokePaint.setStrokeMiter(4f * scale);
        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        // The shared path still holds the scaled points from the previous call, so it has to be
        // cleared before it is rebuilt.
        path.reset();
        // First contour, the large outer shape; it and each later contour end exactly on their own
        // starting point but are never closed, so in outline mode the meeting point is drawn with
        // butt caps rather than a miter join.
        path.moveTo(82.279999f, 50.220001f);
        path.cubicTo(82.260002f, 49.419998f, 81.900002f, 48.610001f, 81.660004f, 47.849998f);
        path.cubicTo(81.389999f, 46.98f, 81.120003f, 46.119999f, 80.769997f, 45.27f);
        path.cubicTo(80.089996f, 43.650002f, 79.459999f, 42f, 78.839996f, 40.360001f);
        path.cubicTo(78.330002f, 38.990002f, 77.32f, 36.810001f, 78f, 35.4f);
        path.cubicTo(78.370003f, 34.630001f, 78.709999f, 34.029999f, 78.529999f, 33.169998f);
        path.cubicTo(78.360001f, 32.34f, 78.169998f, 31.52f, 77.949997f, 30.7f);
        path.cubicTo(77.360001f, 28.450001f, 76.599998f, 26.25f, 75.779999f, 24.080000f);
        path.cubicTo(75.559998f, 23.48f, 73.199997f, 18.280001f, 73.199997f, 18.280001f);
        path.lineTo(75.169998f, 17.09f);
        path.cubicTo(75.169998f, 17.09f, 74.57f, 16.08f, 74.449997f, 15.89f);
        path.cubicTo(73.910004f, 14.95f, 73.209999f, 14.05f, 72.57f, 13.18f);
        path.cubicTo(71.25f, 11.38f, 69.720001f, 9.81f, 68.059998f, 8.32f);
        path.cubicTo(68.68f, 8.09f, 69.300003f, 7.85f, 69.910004f, 7.62f);
        path.cubicTo(68.300003f, 6.54f, 66.730003f, 5.42f, 64.970001f, 4.57f);
        path.cubicTo(56.720001f, 0.6f, 47.580002f, -0.75f, 38.509998f, 0.39f);
        path.cubicTo(30.1f, 1.46f, 21.070000f, 4.300000f, 14.89f, 10.7f);
        path.cubicTo(8.71f, 17.219999f, 4.86f, 26.16f, 5.74f, 35.279999f);
        path.cubicTo(5.97f, 37.639999f, 6.08f, 39.990002f, 6.88f, 42.23f);
        path.cubicTo(11.39f, 54.940002f, 19.780001f, 62.720001f, 21.68f, 66.080002f);
        path.cubicTo(23.59f, 69.43f, 24.75f, 73.239998f, 25.219999f, 77.080002f);
        path.cubicTo(25.41f, 78.639999f, 25.379999f, 80.220001f, 25.4f, 81.800003f);
        path.cubicTo(25.41f, 82.300003f, 25.379999f, 86.110001f, 25.4f, 87.889999f);
        path.lineTo(63.91f, 87.889999f);
        path.lineTo(63.939999f, 85.199997f);
        path.cubicTo(64.019997f, 82.940002f, 63.959999f, 80.650002f, 64.190002f, 78.410004f);
        path.cubicTo(64.300003f, 77.279999f, 64.230003f, 75.949997f, 64.800003f, 74.93f);
        path.cubicTo(65.360001f, 73.910004f, 66.389999f, 73.589996f, 67.489998f, 73.43f);
        path.cubicTo(69.57f, 73.139999f, 74.580002f, 74.449997f, 76.660004f, 73.300003f);
        path.cubicTo(78.370003f, 72.349998f, 78.669998f, 70.940002f, 78.32f, 69.129997f);
        path.cubicTo(78.150002f, 68.25f, 78.169998f, 67.550003f, 78.59f, 66.760002f);
        path.cubicTo(78.93f, 66.110001f, 79.400002f, 65.580002f, 79.699997f, 64.900002f);
        path.cubicTo(80.360001f, 63.439999f, 78.769997f, 61.919998f, 77.75f, 61.200001f);
        path.cubicTo(78.660004f, 60.73f, 79.879997f, 60.099998f, 80.110001f, 58.99f);
        path.cubicTo(80.239998f, 58.360001f, 79.910004f, 57.709999f, 79.720001f, 57.110001f);
        path.cubicTo(79.540001f, 56.529999f, 79.419998f, 55.939999f, 79.300003f, 55.34f);
        path.cubicTo(79.18f, 54.82f, 78.980003f, 52.869999f, 79.099998f, 52.709999f);
        path.cubicTo(79.209999f, 52.540001f, 82.019997f, 51.970001f, 82.279999f, 50.220001f);
        // moveTo starts a new contour in the same path; all four contours are filled together by
        // one drawPath call, using the path's current fill type.
        path.moveTo(42.830002f, 46.220001f);
        path.cubicTo(42.650002f, 46.439999f, 42.419998f, 46.580002f, 42.16f, 46.630001f);
        path.cubicTo(41.91f, 46.669998f, 41.639999f, 46.639999f, 41.400002f, 46.5f);
        path.cubicTo(40.880001f, 46.200001f, 28.559999f, 39.09f, 26.52f, 33.560001f);
        path.cubicTo(25.68f, 31.299999f, 25.66f, 29.34f, 26.440001f, 27.76f);
        path.cubicTo(27.24f, 26.16f, 28.77f, 25.030001f, 31.129999f, 24.3f);
        path.cubicTo(31.32f, 24.24f, 31.52f, 24.200001f, 31.73f, 24.16f);
        path.cubicTo(33.810001f, 23.75f, 36.369999f, 24.299999f, 38.119999f, 25.950001f);
        path.cubicTo(39.130001f, 23.780001f, 41.299999f, 22.309999f, 43.380001f, 21.9f);
        path.cubicTo(43.580002f, 21.860001f, 43.790001f, 21.83f, 43.990002f, 21.82f);
        path.cubicTo(46.45f, 21.610001f, 48.290001f, 22.08f, 49.630001f, 23.280001f);
        path.cubicTo(50.950001f, 24.450001f, 51.650002f, 26.280001f, 51.720001f, 28.700001f);
        path.cubicTo(51.889999f, 34.57f, 43.189999f, 45.75f, 42.830002f, 46.220001f);
        // Third contour, a small shape near the top of the figure.
        path.moveTo(55.389999f, 12.94f);
        path.cubicTo(55.029999f, 15.14f, 50.990002f, 18.66f, 50.82f, 18.809999f);
        path.cubicTo(50.740002f, 18.879999f, 50.650002f, 18.91f, 50.549999f, 18.91f);
        path.cubicTo(50.450001f, 18.91f, 50.349998f, 18.879999f, 50.27f, 18.809999f);
        path.cubicTo(50.099998f, 18.66f, 46.029999f, 15.14f, 45.669998f, 12.94f);
        path.cubicTo(45.529999f, 12.03f, 45.66f, 11.310000f, 46.060001f, 10.77f);
        path.cubicTo(46.48f, 10.23f, 47.130001f, 9.920000f, 48.049999f, 9.83f);
        path.cubicTo(48.130001f, 9.82f, 48.209999f, 9.81f, 48.290001f, 9.81f);
        path.cubicTo(49.09f, 9.81f, 50.0f, 10.21f, 50.529999f, 10.940000f);
        path.cubicTo(51.07f, 10.21f, 51.970001f, 9.81f, 52.779999f, 9.81f);
        path.cubicTo(52.860001f, 9.81f, 52.940f, 9.820000f, 53.01f, 9.830f);
        path.cubicTo(53.939999f, 9.920f, 54.59f, 10.230000f, 55.0f, 10.77f);
        path.cubicTo(55.41f, 11.31f, 55.529999f, 12.03f, 55.389999f, 12.94f);
        // Fourth contour, just to the right of the third.
        path.moveTo(61.689999f, 21.02f);
        path.cubicTo(60.900002f, 22.209999f, 57.630001f, 23.180000f, 57.490002f, 23.219999f);
        path.cubicTo(57.43f, 23.240f, 57.360001f, 23.23f, 57.310001f, 23.209999f);
        path.cubicTo(57.25f, 23.18f, 57.200001f, 23.139999f, 57.169998f, 23.07f);
        path.cubicTo(57.110001f, 22.940001f, 55.69f, 19.82f, 56.060001f, 18.459999f);
        path.cubicTo(56.209999f, 17.9f, 56.48f, 17.51f, 56.860001f, 17.299999f);
        path.cubicTo(57.240002f, 17.1f, 57.689999f, 17.1f, 58.259998f, 17.290001f);
        path.cubicTo(58.299999f, 17.299999f, 58.349998f, 17.32f, 58.4f, 17.34f);
        path.cubicTo(58.869999f, 17.559999f, 59.290001f, 18.02f, 59.400002f, 18.59f);
        path.cubicTo(59.91f, 18.299999f, 60.540001f, 18.309999f, 61.0f, 18.52f);
        path.cubicTo(61.049999f, 18.549999f, 61.090f, 18.57f, 61.130001f, 18.6f);
        path.cubicTo(61.650002f, 18.9f, 61.939999f, 19.25f, 62.040001f, 19.67f);
        path.cubicTo(62.139999f, 20.080f, 62.009998f, 20.540001f, 61.689999f, 21.02f);
        // Scales the points in place, so it must come after every point is added and run only once
        // per reset, or the figure would be scaled twice.
        path.transform(matrix);
        // The xfermode is only applied when erasing is true. Otherwise the paints keep whatever
        // mode they already had, which after a configurePaints reset is none.
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Outline mode, set by drawOutline, skips the fill entirely and strokes with the base
        // colour and strokeWidth instead of the transparent hairline.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            // Normal mode fills first and then draws the transparent stroke over it.
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        // Unwinds the three nested saves one level at a time, and after each one rebuilds the
        // paints as a transparent, butt-capped, miter-joined stroke with a black fill; no path is
        // drawn after this point.
        canvas.restore();
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        canvas.restore();
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        canvas.restore();
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        // Each save immediately followed by restore leaves the canvas as it was, and each
        // configurePaints call with code 0 rebuilds the same paint state that the black fill was
        // set to above.
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        // Closes the save made before the stroke setup; the plain configurePaints then leaves both
        // paints reset, and the final restore undoes the centring translation.
        canvas.restore();
        configurePaints();
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float x, float y, boolean erasing) {
        // Turns the outline branch of draw on for just this call and then turns it off again, so
        // plain draw calls stay in fill mode.
        outlineOnly = true;
        draw(canvas, width, height, x, y, erasing);
        outlineOnly = false;
    }

    // Resets both paints and applies the listed fill/stroke attributes.
    private static void configurePaints(Integer... types) {
        // Paint.reset clears colour, xfermode, stroke width and colour filter, so an erase
        // xfermode from an earlier call never carries over and the filter has to be reattached
        // here.
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter3 != null) {
            fillPaint.setColorFilter(colorFilter3);
            strokePaint.setColorFilter(colorFilter3);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Codes are applied in the order given: 0 black fill, 1 miter join, 2 miter limit 4 *
        // scale, 3 butt cap, 4 fully transparent stroke colour; any other value matches no case
        // and changes nothing, and an empty list leaves the paints in their reset state.
        for (Integer type : types) {
            switch (type) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    // Reads the static scale, so it is only correct once draw has assigned it for
                    // the current call.
                    strokePaint.setStrokeMiter(4f * scale);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

}
