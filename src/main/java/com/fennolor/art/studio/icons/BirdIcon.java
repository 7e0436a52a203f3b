/*
 * Draws a fixed vector outline, drawn in a 512-unit square, scaled evenly and centred inside the
 * caller's width and height box. draw works out one scale factor and moves the canvas origin so
 * the square is centred. It then scales a static path by that factor and paints it either filled
 * or as a coloured outline, chosen by the inherited outlineOnly flag that drawOutline sets around
 * its call to draw. The matrix, paints, path and scale are static, so every instance shares them
 * and each draw rebuilds them before painting.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BirdIcon extends VectorIcon {
    // Setting codes understood by applyPaintSettings
    private static final int STROKE_JOIN = 0;
    private static final int STROKE_MITER = 1;
    private static final int STROKE_CAP = 2;
    private static final int STROKE_COLOR = 3;

    /**
     * Applied to both paints after every reset when it is non-null; when it is null, the paints
     * draw without a filter.
     */
    protected static ColorFilter colorFilter;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    /**
     * Scale factor from the latest draw call. applyPaintSettings reads it for the miter limit, so
     * it must be set before any call that passes STROKE_MITER.
     */
    private static float scale;

    @Override
    public void draw(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean usePorterDuffClear) {
        // The smaller ratio keeps the whole 512 square inside the box without distortion: for 200
        // by 100, width gives about 0.39 and height about 0.195, so scale is 0.195.
        float scaleFactorWidth = width / 512f;
        float scaleFactorHeight = height / 512f;
        scale = scaleFactorWidth < scaleFactorHeight ? scaleFactorWidth : scaleFactorHeight;
        applyPaintSettings();
        canvas.save();
        // Centres the scaled square in the leftover space: for 200 by 100 at scale 0.195 the
        // square is 100 wide, so x moves by (200 - 100) / 2 = 50 plus offsetX and y by 0 plus
        // offsetY.
        canvas.translate(
                (width - scale * 512f) / 2 + offsetX,
                (height - scale * 512f) / 2 + offsetY);
        // The matrix only scales, because the centring translation is applied to the canvas and
        // the path coordinates stay relative to that origin.
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        // Fully transparent stroke with butt caps and miter joins, so in fill mode the stroke pass
        // leaves no visible line. The miter limit grows with scale: it is 2 at scale 0.5.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4.0f * scale);
        canvas.scale(1.000000f, 1.000000f);
        // These two saves and the two earlier ones are matched by four unpaired restores further
        // down, so the caller's canvas state is back in place when draw returns.
        canvas.save();
        canvas.save();
        // Cleared first because the path is static and would otherwise keep the contours of the
        // previous draw.
        path.reset();
        path.moveTo(512.000000f, 97.210000f);
        path.cubicTo(493.160000f, 105.560000f, 472.920000f, 111.210000f, 451.670000f, 113.750000f);
        path.cubicTo(473.360000f, 100.750000f, 490.010000f, 80.170000f, 497.860000f, 55.640000f);
        path.cubicTo(477.560000f, 67.670000f, 455.080000f, 76.420000f, 431.150000f, 81.130000f);
        path.cubicTo(411.990000f, 60.710000f, 384.690000f, 47.960000f, 354.480000f, 47.960000f);
        path.cubicTo(296.470000f, 47.960000f, 249.440000f, 94.990000f, 249.440000f, 153.000000f);
        path.cubicTo(249.440000f, 161.230000f, 250.370000f, 169.250000f, 252.160000f, 176.930000f);
        path.cubicTo(164.860000f, 172.550000f, 87.460000f, 130.730000f, 35.650000f, 67.180000f);
        path.cubicTo(26.610000f, 82.690000f, 21.420000f, 100.740000f, 21.420000f, 119.990000f);
        path.cubicTo(21.420000f, 156.430000f, 39.970000f, 188.590000f, 68.150000f, 207.420000f);
        path.cubicTo(50.940000f, 206.880000f, 34.740000f, 202.150000f, 20.580000f, 194.280000f);
        path.cubicTo(20.570000f, 194.720000f, 20.570000f, 195.160000f, 20.570000f, 195.600000f);
        path.cubicTo(20.570000f, 246.500000f, 56.780000f, 288.950000f, 104.830000f, 298.610000f);
        path.cubicTo(96.020000f, 301.000000f, 86.730000f, 302.290000f, 77.150000f, 302.290000f);
        path.cubicTo(70.390000f, 302.290000f, 63.810000f, 301.630000f, 57.390000f, 300.400000f);
        path.cubicTo(70.760000f, 342.130000f, 109.550000f, 372.510000f, 155.520000f, 373.350000f);
        path.cubicTo(119.570000f, 401.530000f, 74.270000f, 418.320000f, 25.060000f, 418.320000f);
        path.cubicTo(16.580000f, 418.320000f, 8.220000f, 417.820000f, 0.000000f, 416.850000f);
        path.cubicTo(46.490000f, 446.660000f, 101.700000f, 464.050000f, 161.020000f, 464.050000f);
        path.cubicTo(354.230000f, 464.050000f, 459.890000f, 303.980000f, 459.890000f, 165.170000f);
        path.cubicTo(459.890000f, 160.620000f, 459.790000f, 156.090000f, 459.580000f, 151.580000f);
        path.cubicTo(480.110000f, 136.780000f, 497.920000f, 118.280000f, 512.000000f, 97.210000f);
        // Scales the finished coordinates in place; because the path was reset above, the scaling
        // never builds up over repeated draws.
        path.transform(matrix);
        // Outline mode strokes with the inherited color and strokeWidth. Otherwise the fill paint
        // covers the shape and the transparent stroke pass adds nothing visible.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // Each of these calls resets both paints and sets the transparent stroke, butt cap, miter
        // join and scaled miter limit again. The save and restore pairs between them leave the
        // canvas unchanged.
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.save();
        canvas.restore();
        applyPaintSettings(STROKE_COLOR, STROKE_CAP, STROKE_JOIN, STROKE_MITER);
        canvas.restore();
        // Called with no codes, so the paints end in the plain reset state: filter, anti-aliasing
        // and styles only.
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
     * Resets both paints, then applies the optional color filter, anti-aliasing and fill or stroke
     * style, then each code in turn. Codes not in the switch are ignored, and a null element
     * throws when it is unboxed for the switch.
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
                case STROKE_JOIN:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case STROKE_MITER:
                    strokePaint.setStrokeMiter(4.0f * scale);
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
