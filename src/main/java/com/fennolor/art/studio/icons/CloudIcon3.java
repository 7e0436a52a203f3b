/*
 * Draws a fixed vector shape made of one outer contour and three inner ones. It is scaled evenly,
 * centred in the caller's box and shrunk by a further constant so that coordinates reaching past
 * 512 land close to the 512 square. draw computes the scale, moves the canvas origin and builds
 * and scales a static path. It can switch both paints to the inherited xfermode, then paints the
 * path filled black or as an outline, depending on the outlineOnly flag that drawOutline sets
 * around its call. Paints, path, matrix and scale are static and shared by every instance, and
 * applyPaintSettings resets the paints between steps.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class CloudIcon3 extends VectorIcon {
    // Setting codes understood by applyPaintSettings
    private static final int FILL = 0;
    private static final int STROKE_JOIN = 1;
    private static final int STROKE_MITER = 2;
    private static final int STROKE_CAP = 3;
    private static final int STROKE_COLOR = 4;

    /**
     * Applied to both paints after every reset when it is non-null.
     */
    protected static ColorFilter colorFilter;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    /**
     * Scale factor from the latest draw; applyPaintSettings reads it for the miter limit, so draw
     * sets it before any call that passes STROKE_MITER.
     */
    private static float scale;

    @Override
    public void draw(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean usePorterDuffClear) {
        // The smaller ratio wins so nothing is cut off: for 300 by 600, width gives about 0.586
        // and height about 1.17, so scale is about 0.586.
        float scaleFactorWidth = width / 512f;
        float scaleFactorHeight = height / 512f;
        scale = scaleFactorWidth < scaleFactorHeight ? scaleFactorWidth : scaleFactorHeight;
        applyPaintSettings();
        canvas.save();
        // Centres the square in the leftover space: for 300 by 600 at scale 0.586 the square is
        // 300 on each side, so x moves by offsetX only and y by (600 - 300) / 2 = 150 plus
        // offsetY.
        canvas.translate(
                (width - scale * 512f) / 2 + offsetX,
                (height - scale * 512f) / 2 + offsetY);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        // Transparent stroke, so in fill mode the second drawPath leaves no visible line; the
        // miter limit is 4 times the scale, for example 2 at scale 0.5.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4.0f * scale);
        // Shrinks everything drawn afterwards, on top of the matrix scale: the largest y of 590.07
        // becomes about 513.4 units and the largest x of 553.82 about 481.8, before scale is
        // applied.
        canvas.scale(0.870000f, 0.870000f);
        // With the two saves above, four saves are matched by four unpaired restores further down,
        // so the caller's canvas state is back in place when draw returns.
        canvas.save();
        canvas.save();
        // Black fill, set after the last reset, so it lasts only until the next applyPaintSettings
        // call.
        fillPaint.setColor(Color.parseColor("#000000"));
        // Cleared first because the static path would otherwise keep the contours of the previous
        // draw.
        path.reset();
        path.moveTo(537.800000f, 174.690000f);
        path.cubicTo(537.800000f, 129.920000f, 503.830000f, 93.090000f, 460.250000f, 88.570000f);
        path.cubicTo(448.020000f, 55.590000f, 416.370000f, 32.030000f, 379.120000f, 32.030000f);
        path.cubicTo(362.820000f, 32.030000f, 347.620000f, 36.620000f, 334.610000f, 44.460000f);
        path.cubicTo(319.810000f, 17.950000f, 291.510000f, 0.000000f, 258.990000f, 0.000000f);
        path.cubicTo(215.870000f, 0.000000f, 180.210000f, 31.560000f, 173.600000f, 72.810000f);
        path.cubicTo(170.080000f, 72.380000f, 166.520000f, 72.080000f, 162.890000f, 72.080000f);
        path.cubicTo(115.070000f, 72.080000f, 76.290000f, 110.850000f, 76.290000f, 158.680000f);
        path.cubicTo(76.290000f, 161.020000f, 76.460000f, 163.320000f, 76.640000f, 165.610000f);
        path.cubicTo(52.390000f, 180.960000f, 36.250000f, 207.950000f, 36.250000f, 238.770000f);
        path.cubicTo(36.250000f, 266.010000f, 48.860000f, 290.280000f, 68.520000f, 306.150000f);
        path.cubicTo(68.440000f, 307.710000f, 68.290000f, 309.260000f, 68.290000f, 310.840000f);
        path.cubicTo(68.290000f, 358.660000f, 107.050000f, 397.440000f, 154.880000f, 397.440000f);
        path.cubicTo(169.220000f, 397.440000f, 182.700000f, 393.900000f, 194.610000f, 387.740000f);
        path.cubicTo(211.100000f, 399.590000f, 234.720000f, 414.410000f, 246.160000f, 411.460000f);
        path.cubicTo(246.160000f, 411.460000f, 250.410000f, 477.360000f, 249.490000f, 494.100000f);
        path.cubicTo(247.740000f, 525.940000f, 238.190000f, 561.390000f, 231.470000f, 590.070000f);
        path.lineTo(335.590000f, 590.070000f);
        path.cubicTo(335.590000f, 590.070000f, 320.240000f, 526.120000f, 319.570000f, 504.770000f);
        path.cubicTo(318.900000f, 483.410000f, 326.240000f, 444.090000f, 326.240000f, 444.090000f);
        path.lineTo(362.360000f, 406.730000f);
        path.cubicTo(376.260000f, 416.240000f, 393.060000f, 421.640000f, 411.170000f, 421.640000f);
        path.cubicTo(455.940000f, 421.640000f, 492.770000f, 387.580000f, 497.290000f, 344.000000f);
        path.cubicTo(530.270000f, 331.770000f, 553.820000f, 300.030000f, 553.820000f, 262.790000f);
        path.cubicTo(553.820000f, 240.790000f, 545.560000f, 220.790000f, 532.060000f, 205.510000f);
        path.cubicTo(535.710000f, 195.930000f, 537.800000f, 185.560000f, 537.800000f, 174.690000f);
        // Each moveTo starts a new contour, and filling treats each one as closed; how overlapping
        // areas are painted follows the path's fill type after reset.
        path.moveTo(214.610000f, 373.440000f);
        path.cubicTo(221.550000f, 366.820000f, 227.380000f, 359.070000f, 231.820000f, 350.480000f);
        path.lineTo(248.820000f, 386.100000f);
        path.cubicTo(248.820000f, 386.100000f, 239.570000f, 390.180000f, 214.610000f, 373.440000f);
        path.moveTo(278.180000f, 395.440000f);
        path.cubicTo(269.380000f, 397.030000f, 254.400000f, 369.940000f, 243.770000f, 347.920000f);
        path.cubicTo(255.560000f, 353.940000f, 268.870000f, 357.400000f, 283.020000f, 357.400000f);
        path.cubicTo(286.660000f, 357.400000f, 290.220000f, 357.100000f, 293.740000f, 356.660000f);
        path.cubicTo(291.010000f, 374.290000f, 286.190000f, 393.980000f, 278.180000f, 395.440000f);
        path.moveTo(315.560000f, 412.770000f);
        path.cubicTo(295.210000f, 418.430000f, 307.400000f, 376.270000f, 313.230000f, 351.870000f);
        path.cubicTo(317.450000f, 350.300000f, 321.530000f, 348.460000f, 325.410000f, 346.270000f);
        path.cubicTo(327.750000f, 364.050000f, 335.480000f, 380.100000f, 346.930000f, 392.790000f);
        path.cubicTo(337.010000f, 401.600000f, 325.590000f, 409.990000f, 315.560000f, 412.770000f);
        // Scales all four contours in place by the uniform factor; the reset above keeps the
        // scaling from building up over repeated draws.
        path.transform(matrix);
        // When requested, both paints use the inherited xfermode instead of normal blending; it
        // lasts only until the next reset in applyPaintSettings.
        if (usePorterDuffClear) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Outline mode strokes with the inherited color and strokeWidth; otherwise the black fill
        // covers the shape and the transparent stroke adds nothing visible.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // applyPaintSettings resets the fill color, which is why black is set again on the next
        // line each time.
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        canvas.restore();
        // Adding FILL sets the same black fill inside the call, so each of these calls leaves both
        // paints ready: black fill and transparent scaled stroke. The save and restore pairs
        // between them leave the canvas unchanged.
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER, FILL);
        canvas.restore();
        // Called with no codes, so the paints end in the plain reset state without the black fill.
        applyPaintSettings();
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean usePorterDuffClear) {
        // draw reads this flag to choose stroking over filling; clearing it afterwards makes later
        // draw calls fill again.
        outlineOnly = true;
        draw(canvas, width, height, offsetX, offsetY, usePorterDuffClear);
        outlineOnly = false;
    }

    /**
     * Resets both paints, then applies the optional filter, anti-aliasing and styles, then each
     * code. Each case sets a different property, so the order in which codes are passed does not
     * change the result. Unknown codes are ignored, and a null element throws when it is unboxed.
     */
    private static void applyPaintSettings(Integer... settings) {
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
        for (Integer setting : settings) {
            switch (setting) {
                case FILL:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case STROKE_MITER:
                    strokePaint.setStrokeMiter(4.0f * scale);
                    break;
                case STROKE_JOIN:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case STROKE_CAP:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case STROKE_COLOR:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }
}
