/*
 * Draws a fixed vector shape onto an Android Canvas, scaled uniformly to fit a 512x512 design box
 * into the view and centred, with the pivot offset added. draw stores one scale factor in a static
 * field and resets the shared static paints through configurePaints. It then builds a single path
 * from an outer outline and three inner polylines, scales that path with the shared matrix and
 * paints it. drawOutline reuses draw with the inherited outlineOnly flag raised, so the path is
 * only stroked, using the inherited color and strokeWidth. The matrix, scale, paints and path are
 * static, so every instance shares them and each draw call overwrites them.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BadgeIcon extends VectorIcon {

    /**
     * When non-null, configurePaints applies this filter to both paints after every reset, so it
     * affects everything this icon draws; because it is static, setting it affects all instances
     * at once.
     */
    protected static ColorFilter colorFilter6;
    /**
     * Maps path coordinates from design units to pixels; it is reset and set again at the start of
     * each draw.
     */
    private static final Matrix matrix = new Matrix();
    /**
     * Pixels per design unit from the latest draw call; configurePaints reads it for the miter
     * limit, so it must be assigned before those calls.
     */
    private static float scale;
    private static final Paint fillPaint = new Paint();
    /**
     * Its preset color is fully transparent, so it shows only in outline mode, where draw gives it
     * the inherited color.
     */
    private static final Paint strokePaint = new Paint();
    /**
     * Reused for every shape; reset before building so segments from an earlier draw never carry
     * over.
     */
    private static final Path path = new Path();

    /**
     * Uses the smaller of the two axis ratios so the shape keeps its aspect, centres the scaled
     * box and shifts it by PIVOT_X and PIVOT_Y. Saves and restores are paired, so the canvas
     * leaves in the state it came in. When xfermode is true, the inherited VectorIcon.xfermode is
     * put on both paints for the one drawn path.
     */
    @Override
    public void draw(Canvas canvas, float viewWidth, float viewHeight, float PIVOT_X, float PIVOT_Y, final boolean xfermode) {
        final float xScale = viewWidth / 512.0f;
        final float yScale = viewHeight / 512.0f;
        // For a 200x100 view, xScale is 0.390625 and yScale is 0.1953125, so scale is 0.1953125
        // and the height limits the fit.
        scale = (xScale<yScale?xScale:yScale);
        // Must come after the scale assignment; it returns both paints to the base state with the
        // current color filter.
        configurePaints();
        canvas.save();
        // In the 200x100 example the scaled box is 100x100 pixels, giving offsets of 50 and 0
        // before the pivot is added; these are pixels, because the path itself carries the scale.
        canvas.translate((viewWidth-512.000000f *scale)/2+PIVOT_X, (viewHeight-512.000000f *scale)/2+PIVOT_Y);
        matrix.reset();
        // The scale lives in the matrix rather than on the canvas, so stroke widths set later are
        // not multiplied by this factor.
        matrix.setScale(scale,scale);
        //-------------------------------------------------------------------------path0-----------------------------------------------------------------------
        canvas.save();
        // Fully transparent, so in normal mode only the fill is visible.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // Same value that preset 2 of configurePaints applies.
        strokePaint.setStrokeMiter(scale * 4.000000f);
        // The outline's coordinates run from about -3 to 615 horizontally and 1 to 610 vertically,
        // so shrinking by 0.84 about the box's top-left corner brings them close to the 512-unit
        // box. This canvas scale also applies to strokes, so an outline is drawn 0.84 times
        // strokeWidth pixels wide.
        canvas.scale(0.840000f,0.840000f);
        //-------------------------------------------------------------------------path1-----------------------------------------------------------------------
        canvas.save();
        //-------------------------------------------------------------------------path2-----------------------------------------------------------------------
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        // Outer outline made of alternating straight runs and curves; it ends back on this start
        // point.
        path.moveTo(608.070000f, 333.250000f);
        path.lineTo(563.090000f, 261.890000f);
        path.cubicTo(559.530000f, 256.230000f, 558.330000f, 249.400000f, 559.740000f, 242.870000f);
        path.lineTo(577.600000f, 160.430000f);
        path.cubicTo(580.380000f, 147.580000f, 572.950000f, 134.720000f, 560.430000f, 130.700000f);
        path.lineTo(480.110000f, 104.940000f);
        path.cubicTo(473.740000f, 102.900000f, 468.430000f, 98.440000f, 465.310000f, 92.530000f);
        path.lineTo(426.000000f, 17.900000f);
        path.cubicTo(419.880000f, 6.270000f, 405.920000f, 1.190000f, 393.750000f, 6.160000f);
        path.lineTo(315.650000f, 38.060000f);
        path.cubicTo(309.460000f, 40.580000f, 302.530000f, 40.580000f, 296.340000f, 38.060000f);
        path.lineTo(218.260000f, 6.170000f);
        path.cubicTo(206.090000f, 1.200000f, 192.130000f, 6.280000f, 186.000000f, 17.910000f);
        path.lineTo(146.690000f, 92.530000f);
        path.cubicTo(143.570000f, 98.440000f, 138.260000f, 102.900000f, 131.890000f, 104.940000f);
        path.lineTo(51.570000f, 130.700000f);
        path.cubicTo(39.050000f, 134.720000f, 31.620000f, 147.580000f, 34.410000f, 160.430000f);
        path.lineTo(52.250000f, 242.870000f);
        path.cubicTo(53.670000f, 249.400000f, 52.460000f, 256.230000f, 48.900000f, 261.890000f);
        path.lineTo(3.930000f, 333.250000f);
        path.cubicTo(-3.080000f, 344.380000f, -0.490000f, 359.000000f, 9.900000f, 367.060000f);
        path.lineTo(76.560000f, 418.740000f);
        path.cubicTo(81.850000f, 422.840000f, 85.320000f, 428.840000f, 86.220000f, 435.470000f);
        path.lineTo(97.650000f, 519.040000f);
        path.cubicTo(99.420000f, 532.070000f, 110.810000f, 541.610000f, 123.940000f, 541.100000f);
        path.lineTo(208.220000f, 537.840000f);
        path.cubicTo(214.900000f, 537.580000f, 221.420000f, 539.950000f, 226.380000f, 544.440000f);
        path.lineTo(288.840000f, 601.120000f);
        path.cubicTo(298.580000f, 609.950000f, 313.440000f, 609.950000f, 323.170000f, 601.120000f);
        path.lineTo(385.640000f, 544.440000f);
        path.cubicTo(390.590000f, 539.950000f, 397.110000f, 537.580000f, 403.790000f, 537.840000f);
        path.lineTo(488.070000f, 541.100000f);
        path.cubicTo(501.210000f, 541.610000f, 512.590000f, 532.060000f, 514.370000f, 519.040000f);
        path.lineTo(525.790000f, 435.470000f);
        path.cubicTo(526.700000f, 428.840000f, 530.160000f, 422.840000f, 535.450000f, 418.740000f);
        path.lineTo(602.110000f, 367.060000f);
        path.cubicTo(612.500000f, 359.000000f, 615.080000f, 344.380000f, 608.070000f, 333.250000f);
        // The three inner polylines each start with moveTo and end on their own start point; they
        // are filled together with the outline as one path.
        path.moveTo(235.230000f, 407.920000f);
        path.lineTo(160.800000f, 355.930000f);
        path.lineTo(191.390000f, 426.830000f);
        path.lineTo(171.000000f, 435.630000f);
        path.lineTo(124.080000f, 326.910000f);
        path.lineTo(145.440000f, 317.690000f);
        path.lineTo(221.280000f, 371.090000f);
        path.lineTo(189.940000f, 298.490000f);
        path.lineTo(210.320000f, 289.690000f);
        path.lineTo(257.260000f, 398.410000f);
        path.lineTo(235.230000f, 407.920000f);
        path.moveTo(280.470000f, 388.390000f);
        path.lineTo(233.550000f, 279.670000f);
        path.lineTo(314.160000f, 244.870000f);
        path.lineTo(322.090000f, 263.270000f);
        path.lineTo(263.430000f, 288.590000f);
        path.lineTo(273.830000f, 312.690000f);
        path.lineTo(328.420000f, 289.120000f);
        path.lineTo(336.320000f, 307.440000f);
        path.lineTo(281.730000f, 331.000000f);
        path.lineTo(294.500000f, 360.590000f);
        path.lineTo(355.240000f, 334.380000f);
        path.lineTo(363.150000f, 352.700000f);
        path.lineTo(280.470000f, 388.390000f);
        path.moveTo(464.250000f, 309.080000f);
        path.lineTo(407.510000f, 237.130000f);
        path.lineTo(421.000000f, 327.730000f);
        path.lineTo(397.200000f, 338.010000f);
        path.lineTo(324.330000f, 240.490000f);
        path.lineTo(346.790000f, 230.790000f);
        path.lineTo(395.420000f, 298.400000f);
        path.lineTo(383.060000f, 215.140000f);
        path.lineTo(409.180000f, 203.870000f);
        path.lineTo(461.010000f, 271.590000f);
        path.lineTo(444.920000f, 188.450000f);
        path.lineTo(467.020000f, 178.910000f);
        path.lineTo(487.530000f, 299.030000f);
        path.lineTo(464.250000f, 309.080000f);
        // Runs after every segment is added; moving it earlier would leave later segments
        // unscaled.
        path.transform(matrix);
        // The transfer mode is set only on request, and the next configurePaints reset removes it
        // again, so it never reaches later drawing.
        if(xfermode){
            fillPaint.setXfermode(VectorIcon.xfermode);
            strokePaint.setXfermode(VectorIcon.xfermode);
        }
        // Outline mode skips the fill and overwrites the transparent stroke color and the width
        // with the inherited values.
        if(outlineOnly){
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        }else {
            // Fill first, then the transparent stroke over it.
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        // Pops the save made just before the fill color was set.
        canvas.restore();
        //-------------------------------------------------------------------------/path2----------------------------------------------------------------------
        configurePaints(4,3,1,2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        //-------------------------------------------------------------------------/path1----------------------------------------------------------------------
        configurePaints(4,3,1,2);
        fillPaint.setColor(Color.parseColor("#000000"));
        // The following save and restore pairs draw nothing; each pair is balanced, so the save
        // count still matches at the final restores.
        canvas.save();
        //-------------------------------------------------------------------------path5-----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path5----------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path14----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path14---------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path23----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path23---------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path32----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path32---------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path41----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path41---------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path50----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path50---------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path59----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path59---------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path68----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path68---------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path77----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path77---------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path86----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path86---------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path95----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path95---------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path104----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path104--------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path113----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path113--------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path122----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path122--------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        canvas.save();
        //-------------------------------------------------------------------------path131----------------------------------------------------------------------
        canvas.restore();
        //-------------------------------------------------------------------------/path131--------------------------------------------------------------------
        configurePaints(4,3,1,2,0);
        // Pops the save that carried the 0.84 scale.
        canvas.restore();
        //-------------------------------------------------------------------------/path0----------------------------------------------------------------------
        configurePaints();
        // Pops the centring translate, returning the canvas to its state before draw.
        canvas.restore();
    }

    /**
     * Strokes the same path by raising the inherited outlineOnly flag around a call to draw and
     * lowering it afterwards; erasing is passed through as draw's xfermode flag.
     */
    @Override
    public void drawOutline(Canvas canvas, float viewWidth, float viewHeight, float canvasX, float canvasY, boolean erasing) {
        outlineOnly = true;
        draw(canvas, viewWidth, viewHeight, canvasX, canvasY, erasing);
        outlineOnly = false;
    }

    // Resets both paints, then applies the listed style presets in order.
    private static void configurePaints(Integer... conf){

        // Paint.reset clears color, filter, transfer mode and stroke settings, so the filter,
        // anti-aliasing and styles are set again every time.
        fillPaint.reset();
        strokePaint.reset();
        if(colorFilter6!=null){
            fillPaint.setColorFilter(colorFilter6);
            strokePaint.setColorFilter(colorFilter6);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Presets in this class are 0 black fill, 1 miter join, 2 miter limit, 3 butt cap and 4
        // transparent stroke. Values outside 0 to 4 match no case and are ignored, and an empty
        // list leaves the base state. Each value sets a different property, so the order matters
        // only if a value repeats.
        for(Integer i : conf){
            switch (i){
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    // Reads the static scale from the latest draw; before any draw has run it is
                    // 0, which gives a limit of 0.
                    strokePaint.setStrokeMiter(4.000000f * scale);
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
