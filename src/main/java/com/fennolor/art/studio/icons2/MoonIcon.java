/*
 * Draws a fixed icon made of two closed cubic Bézier outlines into a box the caller gives on an
 * Android Canvas. It fits a 512 by 512 viewport into that box with one uniform scale and centres
 * it. draw fills one shared static Path for each outline, scales it through a static Matrix, and
 * paints it with static fill and stroke Paints, which setupPaints resets between outlines.
 * drawOutline sets the inherited outlineOnly flag around draw so that each outline is stroked in
 * the inherited color and width instead of filled. Every canvas save in draw has a matching
 * restore, so the caller's canvas ends as it began.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class MoonIcon extends VectorIcon {
    /**
     * When this is not null, setupPaints puts this filter on both paints after each reset.
     */
    protected static ColorFilter colorFilter;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * draw writes this before any setupPaints call, because mode 2 takes the stroke miter limit
     * from it. Like the matrix, paints and path, it is shared by every instance.
     */
    private static float scale;

    /**
     * Fits the icon into the box and centres it. For sizeX 100 and sizeY 300, scaleX is about
     * 0.195 and scaleY about 0.586, so scale is about 0.195. The viewport then spans 100 pixels
     * and is shifted down by (300 - 100) / 2 = 100.
     */
    @Override
    public void draw(Canvas canvas, float sizeX, float sizeY, float left, float top, boolean erasing) {
        float viewportWidth = 512f;
        float viewportHeight = 512f;
        float scaleX = sizeX / viewportWidth;
        float scaleY = sizeY / viewportHeight;
        scale = scaleX < scaleY ? scaleX : scaleY;

        setupPaints();
        canvas.save();
        canvas.translate(left + (sizeX - viewportWidth * scale) / 2f, top + (sizeY - viewportHeight * scale) / 2f);

        matrix.reset();
        // The largest x coordinate in the outlines, 119.34, times 4.29 is about 512, which is the
        // viewport width, before scale is applied.
        matrix.setScale(4.290000f * scale, 4.290000f * scale);
        canvas.save();
        // A fully transparent stroke with butt caps and miter joins, the same as setupPaints modes
        // 4, 3, 1 and 2, so in normal mode only the fill is seen.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        // The first outline is built in the shared path after a reset, and its last curve returns
        // to the starting point.
        path.moveTo(64.180000f, 53.520000f);
        path.cubicTo(69.900000f, 51.650000f, 75.570000f, 49.640000f, 81.340000f, 47.970000f);
        path.cubicTo(83.800000f, 47.270000f, 84.660000f, 46.190000f, 84.570000f, 43.620000f);
        path.cubicTo(84.370000f, 37.740000f, 84.510000f, 31.840000f, 84.510000f, 26.090000f);
        path.cubicTo(86.170000f, 25.420000f, 86.400000f, 26.630000f, 86.910000f, 27.270000f);
        path.cubicTo(87.740000f, 28.280000f, 88.420000f, 29.430000f, 89.240000f, 30.450000f);
        path.cubicTo(92.370000f, 34.300000f, 94.190000f, 40.620000f, 98.430000f, 41.730000f);
        path.cubicTo(102.390000f, 42.760000f, 107.500000f, 39.270000f, 112.140000f, 37.920000f);
        path.cubicTo(114.220000f, 37.310000f, 116.200000f, 36.160000f, 119.240000f, 36.290000f);
        path.cubicTo(115.430000f, 41.600000f, 112.110000f, 46.590000f, 108.370000f, 51.250000f);
        path.cubicTo(106.570000f, 53.500000f, 106.820000f, 54.930000f, 108.430000f, 57.010000f);
        path.cubicTo(112.020000f, 61.660000f, 115.360000f, 66.500000f, 119.340000f, 72.000000f);
        path.cubicTo(113.710000f, 71.200000f, 109.410000f, 69.270000f, 104.980000f, 67.860000f);
        path.cubicTo(98.010000f, 65.630000f, 98.030000f, 65.600000f, 93.760000f, 71.460000f);
        path.cubicTo(91.010000f, 75.230000f, 88.220000f, 78.970000f, 84.510000f, 82.440000f);
        path.cubicTo(84.510000f, 76.470000f, 84.380000f, 70.490000f, 84.570000f, 64.520000f);
        path.cubicTo(84.640000f, 61.960000f, 83.800000f, 60.860000f, 81.320000f, 60.150000f);
        path.cubicTo(75.570000f, 58.500000f, 69.930000f, 56.470000f, 64.250000f, 54.590000f);
        path.cubicTo(64.230000f, 54.240000f, 64.200000f, 53.880000f, 64.180000f, 53.520000f);
        path.transform(matrix);

        // Paint.reset inside setupPaints clears the xfermode, so erasing has to set it again for
        // each outline.
        if(erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Outline mode strokes the path in the inherited color and width. Normal mode draws the
        // fill and then the transparent stroke.
        if(VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        }
        else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        // Resets the paints and reapplies the transparent miter stroke. Mode 0 is not passed, so
        // the fill color is set on the next line.
        setupPaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        path.reset();
        // The second outline reuses the same path after a reset, so the first outline's points are
        // gone by this point.
        path.moveTo(67.280000f, 102.620000f);
        path.cubicTo(42.410000f, 102.620000f, 22.250000f, 82.460000f, 22.250000f, 57.580000f);
        path.cubicTo(22.250000f, 32.710000f, 42.410000f, 12.540000f, 67.280000f, 12.540000f);
        path.cubicTo(67.990000f, 12.540000f, 68.690000f, 12.560000f, 69.390000f, 12.600000f);
        path.cubicTo(63.590000f, 10.290000f, 57.280000f, 9.010000f, 50.660000f, 9.010000f);
        path.cubicTo(22.680000f, 9.010000f, 0.000000f, 31.690000f, 0.000000f, 59.670000f);
        path.cubicTo(0.000000f, 87.650000f, 22.680000f, 110.330000f, 50.660000f, 110.330000f);
        path.cubicTo(61.780000f, 110.330000f, 72.050000f, 106.740000f, 80.410000f, 100.670000f);
        path.cubicTo(76.250000f, 101.940000f, 71.850000f, 102.620000f, 67.280000f, 102.620000f);
        path.transform(matrix);

        if(erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if(VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        }
        else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        // Pops the save made before the first outline, leaving only the centring save and the save
        // opened with the stroke setup.
        canvas.restore();
        setupPaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        // Each save followed at once by a restore leaves the canvas unchanged, so only the paint
        // resets between them change any state.
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        setupPaints(4, 3, 1, 2, 0);
        canvas.restore();
        // Leaves both paints in their base state, and the last restore then removes the centring
        // translate.
        setupPaints();
        canvas.restore();
    }

    /**
     * Sets the shared outlineOnly flag, draws, and clears the flag, so the same path code produces
     * a stroke-only version.
     */
    @Override
    public void drawOutline(Canvas canvas, float sizeX, float sizeY, float left, float top, boolean erasing) {
        VectorIcon.outlineOnly = true;
        draw(canvas, sizeX, sizeY, left, top, erasing);
        VectorIcon.outlineOnly = false;
    }

    /**
     * Resets both paints, adds the optional filter, anti-aliasing and styles, then applies the
     * mode codes in order. Codes outside 0 to 4 match no case and change nothing.
     */
    private static void setupPaints(Integer... modes) {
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

        for(int mode : modes) {
            switch(mode) {
                case 0:
                    // fill color
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    // stroke join
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    // stroke miter
                    strokePaint.setStrokeMiter(4f * scale);
                    break;
                case 3:
                    // cap butt
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    // transparent stroke color
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }
}
