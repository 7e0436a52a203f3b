/*
 * Draws a fixed icon made of four closed cubic Bézier outlines into a box the caller gives on an
 * Android Canvas. It fits a 512 by 512 viewport into that box with one uniform scale and centres
 * it. draw builds each outline in one shared static Path, scales it with a static Matrix, and
 * paints it with a static fill Paint and a static stroke Paint, and setupPaints resets those
 * paints between outlines. drawOutline sets the inherited outlineOnly flag around a call to draw,
 * so each outline is stroked in the inherited color and width instead of filled. Every canvas save
 * in draw has a matching restore, so the caller's canvas state is the same on return.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class LinkIcon extends VectorIcon {
    /**
     * When this is not null, setupPaints puts this filter on both paints after each reset; when it
     * is null, no filter is set.
     */
    protected static ColorFilter colorFilter;
    /**
     * The matrix, both paints and the path are shared by every instance and every call, and draw
     * resets and refills them each time instead of creating new ones.
     */
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * This holds the fit factor from the latest draw call. setupPaints reads it for the miter
     * limit, so draw must set it before any setupPaints call that passes mode 2.
     */
    private static float scale;

    /**
     * Fits the icon into the box sizeX by sizeY at (left, top) and then draws each outline in
     * turn. When erasing is true, both paints get the inherited xfermode before every outline is
     * drawn.
     */
    @Override
    public void draw(Canvas canvas, float sizeX, float sizeY, float left, float top, boolean erasing) {
        float viewportWidth = 512f;
        float viewportHeight = 512f;
        float scaleX = sizeX / viewportWidth;
        float scaleY = sizeY / viewportHeight;
        // The smaller axis factor wins so that the icon keeps its square shape. For example, with
        // sizeX 256 and sizeY 128, scaleX is 0.5 and scaleY is 0.25, so scale is 0.25.
        scale = scaleX < scaleY ? scaleX : scaleY;

        setupPaints();
        canvas.save();
        // Centres the scaled viewport in the box. Continuing the example, 512 * 0.25 is 128, so x
        // shifts to left + (256 - 128) / 2 = left + 64 and y shifts to top + 0. The final restore
        // removes this translate.
        canvas.translate(left + (sizeX - viewportWidth * scale) / 2f, top + (sizeY - viewportHeight * scale) / 2f);

        matrix.reset();
        // Path coordinates are multiplied by 11.59 and then by scale, so the largest coordinate,
        // 44.83, lands at about 519.6 * scale. This scaling is applied to the path itself, not to
        // the canvas.
        matrix.setScale(11.590000f * scale, 11.590000f * scale);
        canvas.save();
        // This stroke setup matches setupPaints modes 4, 3, 1 and 2: a fully transparent stroke
        // with butt caps and miter joins. As a result, in normal mode only the fill shows.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);
        // Shifts every outline sideways by 0.01 * scale. The shift lives inside the save just
        // above and is removed by the second-to-last restore.
        canvas.translate(0.010000f * scale, 0f);
        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        // The path is reset before each outline because it is a single shared buffer. This first
        // outline ends with a curve back to its starting point.
        path.reset();
        path.moveTo(21.230000f, 20.380000f);
        path.cubicTo(21.700000f, 20.840000f, 22.460000f, 20.840000f, 22.930000f, 20.380000f);
        path.cubicTo(25.260000f, 18.060000f, 31.580000f, 11.770000f, 31.710000f, 11.640000f);
        path.cubicTo(34.370000f, 8.980000f, 34.370000f, 4.660000f, 31.710000f, 2.000000f);
        path.cubicTo(29.050000f, -0.660000f, 24.750000f, -0.670000f, 22.080000f, 1.980000f);
        path.cubicTo(19.420000f, -0.670000f, 15.120000f, -0.660000f, 12.460000f, 2.000000f);
        path.cubicTo(9.800000f, 4.660000f, 9.800000f, 8.980000f, 12.460000f, 11.640000f);
        path.cubicTo(12.590000f, 11.770000f, 18.910000f, 18.060000f, 21.230000f, 20.380000f);
        path.transform(matrix);

        // setupPaints calls Paint.reset, which clears any xfermode, so the xfermode has to be set
        // again for every outline.
        if(erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Outline mode draws only the stroke and replaces its transparent color with the inherited
        // color and stroke width. Otherwise the fill is drawn first and then the stroke.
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
        // Resets both paints and reapplies the transparent miter stroke. Mode 0 is not passed
        // here, so the fill color is set on the next line.
        setupPaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        path.reset();
        path.moveTo(22.930000f, 23.790000f);
        path.cubicTo(22.460000f, 23.320000f, 21.700000f, 23.320000f, 21.230000f, 23.790000f);
        path.cubicTo(18.910000f, 26.110000f, 12.590000f, 32.400000f, 12.460000f, 32.520000f);
        path.cubicTo(9.800000f, 35.190000f, 9.800000f, 39.500000f, 12.460000f, 42.170000f);
        path.cubicTo(15.120000f, 44.820000f, 19.420000f, 44.830000f, 22.080000f, 42.190000f);
        path.cubicTo(24.750000f, 44.830000f, 29.050000f, 44.830000f, 31.710000f, 42.170000f);
        path.cubicTo(34.370000f, 39.510000f, 34.370000f, 35.190000f, 31.710000f, 32.520000f);
        path.cubicTo(31.580000f, 32.400000f, 25.260000f, 26.110000f, 22.930000f, 23.790000f);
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
        // Mode 0 is included here, so setupPaints sets the fill color itself and the third and
        // fourth outlines need no separate setColor.
        setupPaints(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(42.170000f, 12.460000f);
        path.cubicTo(39.510000f, 9.800000f, 35.190000f, 9.800000f, 32.520000f, 12.460000f);
        path.cubicTo(32.390000f, 12.590000f, 26.100000f, 18.910000f, 23.790000f, 21.230000f);
        path.cubicTo(23.320000f, 21.700000f, 23.320000f, 22.460000f, 23.790000f, 22.930000f);
        path.cubicTo(26.100000f, 25.260000f, 32.390000f, 31.580000f, 32.520000f, 31.710000f);
        path.cubicTo(35.180000f, 34.370000f, 39.500000f, 34.370000f, 42.170000f, 31.710000f);
        path.cubicTo(44.820000f, 29.050000f, 44.830000f, 24.750000f, 42.190000f, 22.080000f);
        path.cubicTo(44.830000f, 19.420000f, 44.830000f, 15.120000f, 42.170000f, 12.460000f);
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
        canvas.save();
        path.reset();
        path.moveTo(20.380000f, 22.930000f);
        path.cubicTo(20.840000f, 22.460000f, 20.840000f, 21.700000f, 20.380000f, 21.230000f);
        path.cubicTo(18.060000f, 18.910000f, 11.770000f, 12.590000f, 11.640000f, 12.460000f);
        path.cubicTo(8.980000f, 9.800000f, 4.660000f, 9.800000f, 2.000000f, 12.460000f);
        path.cubicTo(-0.660000f, 15.120000f, -0.660000f, 19.420000f, 1.980000f, 22.080000f);
        path.cubicTo(-0.660000f, 24.750000f, -0.660000f, 29.050000f, 2.000000f, 31.710000f);
        path.cubicTo(4.660000f, 34.370000f, 8.980000f, 34.370000f, 11.640000f, 31.710000f);
        path.cubicTo(11.770000f, 31.580000f, 18.060000f, 25.260000f, 20.380000f, 22.930000f);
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
        // These two restores pop the nested saves down to the one that holds the 0.01 shift.
        canvas.restore();
        setupPaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        setupPaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        // Each save followed at once by a restore leaves the canvas unchanged, so only the paint
        // resets between these pairs change any state.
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
        // Leaves both paints in their base state. The final restore then removes the centring
        // translate and matches the first save.
        setupPaints();
        canvas.restore();
    }

    /**
     * Runs draw with the static outlineOnly flag set and clears the flag afterwards. The flag is
     * shared on VectorIcon, so any draw that runs while it is true draws outlines only.
     */
    @Override
    public void drawOutline(Canvas canvas, float sizeX, float sizeY, float left, float top, boolean erasing) {
        VectorIcon.outlineOnly = true;
        draw(canvas, sizeX, sizeY, left, top, erasing);
        VectorIcon.outlineOnly = false;
    }

    /**
     * Resets both paints to their defaults, then adds the optional color filter, anti-aliasing and
     * the fill or stroke style. It then applies each mode code in order. Codes outside 0 to 4
     * match no case and are ignored, and a call with no codes gives only the base setup.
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
