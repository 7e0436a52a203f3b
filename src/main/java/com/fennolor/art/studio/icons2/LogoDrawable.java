/*
 * Draws a fixed two-part logo into a rectangle, scaled to fit a 516 by 512 design box and centred
 * in it. Both shapes are built as paths in a smaller coordinate space, and each path is enlarged
 * by the matrix before it is drawn. Each shape is then filled, or only stroked when the outline
 * flag on VectorIcon is set. The paints, path and matrix are static and shared by every instance.
 * applyPaintConfig resets the paints between shapes, so per-shape settings such as the erase
 * transfer mode must be applied again for each shape.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.fennolor.art.studio.icons.VectorIcon;

public class LogoDrawable extends VectorIcon {
    /**
     * Every instance shares these objects. Each draw resets them before use, and applyPaintConfig
     * code 2 reads the scale field below, so scale must be set first.
     */
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    /**
     * When this is non-null, applyPaintConfig puts it on both paints at every reset, so it tints
     * every shape drawn afterwards.
     */
    protected static ColorFilter colorFilter61;
    private static float scale;

    @Override
    public void draw(Canvas canvas, float w, float h, float tx, float ty, boolean erasing) {
        // The smaller of the two axis ratios is kept, so the logo fits without distortion. For
        // example, w=1032 and h=512 give ratios 2 and 1, so scale becomes 1. A NaN first ratio
        // also makes the condition pick scale2.
        scale = w / 516f;
        float scale2 = h / 512f;
        if (!(scale < scale2)) scale = scale2;

        // This call comes after scale is set because code 2 in later calls reads it. With no
        // codes, it only resets both paints to their anti-aliased fill and stroke defaults.
        applyPaintConfig();
        canvas.save();
        // Centres the fitted box. With w=1032 and scale 1, x shifts by (1032-516)/2 = 258 and y by
        // 0.
        canvas.translate(tx + (w - scale * 516f)/2, ty + (h - scale * 512f)/2);
        matrix.reset();
        // Path coordinates span about 0 to 296, and 296.08 × 1.73 ≈ 512, so this factor stretches
        // them to the design box.
        matrix.setScale(scale * 1.73f, scale * 1.73f);

        canvas.save();
        // Because the stroke is fully transparent, the second drawPath in fill mode adds nothing
        // visible. Outline mode replaces the colour and width.
        strokePaint.setColor(0x00000000);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4f);

        canvas.save();
        canvas.save();
        fillPaint.setColor(0xff000000);
        path.reset();
        // One path holds three subpaths: the outer outline, an inner contour starting at (148.08,
        // 280.09), and a circle of radius 20 centred at (78, 148.09). They are drawn together.
        path.moveTo(296.05f, 147.96f);
        path.cubicTo(296.05f, 147.86f, 296.05f, 147.77f, 296.05f, 147.68f);
        path.cubicTo(295.82f, 66.26f, 229.54f, 0, 148.1f, 0);
        path.cubicTo(109.55f, 0, 73.06f, 14.63f, 45.34f, 41.4f);
        path.cubicTo(17.7f, 68.09f, 1.68f, 104.04f, 0.24f, 142.04f);
        path.lineTo(0.26f, 142.04f);
        path.cubicTo(0.1f, 144.04f, 0.02f, 146.25f, 0.02f, 148.03f);
        path.cubicTo(0.02f, 149.73f, 0.21f, 154.11f, 0.22f, 154.36f);
        path.cubicTo(1.82f, 192.56f, 17.91f, 228.23f, 45.53f, 254.78f);
        path.cubicTo(73.23f, 281.42f, 109.65f, 296.08f, 148.08f, 296.08f);
        path.cubicTo(229.52f, 296.08f, 295.9f, 229.83f, 296.06f, 148.38f);
        path.cubicTo(296.06f, 148.25f, 296.06f, 148.1f, 296.05f, 147.96f);
        path.moveTo(148.08f, 280.09f);
        path.cubicTo(113.8f, 280.09f, 81.32f, 267.01f, 56.62f, 243.26f);
        path.cubicTo(46.81f, 233.83f, 38.63f, 223.11f, 32.25f, 211.47f);
        path.cubicTo(39.73f, 216.9f, 48.08f, 220.93f, 56.92f, 223.4f);
        path.cubicTo(56.9f, 223.39f, 56.88f, 223.38f, 56.86f, 223.36f);
        path.cubicTo(63.7f, 225.29f, 70.83f, 226.3f, 78.08f, 226.3f);
        path.cubicTo(98.46f, 226.3f, 117.74f, 218.49f, 132.37f, 204.31f);
        path.cubicTo(146.96f, 190.18f, 155.38f, 171.22f, 156.08f, 150.94f);
        path.cubicTo(156.12f, 145.84f, 156.09f, 145.84f, 156.09f, 145.93f);
        path.lineTo(156.09f, 145.81f);
        path.cubicTo(157.37f, 112.35f, 184.36f, 86.17f, 217.87f, 86.17f);
        path.cubicTo(252.06f, 86.17f, 279.71f, 113.92f, 279.71f, 148.11f);
        path.cubicTo(279.71f, 148.11f, 279.71f, 148.11f, 279.71f, 148.11f);
        path.cubicTo(279.71f, 148.17f, 279.89f, 148.46f, 279.89f, 148.58f);
        path.cubicTo(279.59f, 221.08f, 220.61f, 280.09f, 148.08f, 280.09f);
        path.moveTo(98.0f, 148.09f);
        path.cubicTo(98.0f, 159.12f, 89.03f, 168.09f, 78.0f, 168.09f);
        path.cubicTo(66.97f, 168.09f, 58.0f, 159.12f, 58.0f, 148.09f);
        path.cubicTo(58.0f, 137.06f, 66.97f, 128.09f, 78.0f, 128.09f);
        path.cubicTo(89.03f, 128.09f, 98.0f, 137.06f, 98.0f, 148.09f);
        // The path is transformed rather than the canvas, so the canvas keeps only the
        // translation. As a result, strokeWidth in outline mode is not scaled.
        path.transform(matrix);
        // applyPaintConfig clears the transfer mode on each reset, which is why this check is
        // repeated for the second shape.
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        }
        else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        // This reset drops the first shape's transfer mode and colours. Codes 4, 3, 1 and 2
        // restore the transparent stroke, butt cap, miter join and scale-based miter limit.
        applyPaintConfig(4, 3, 1, 2);
        fillPaint.setColor(0xff000000);

        canvas.save();
        path.reset();
        // The second shape is a circle of radius 20 centred at (218, 148.09), at the same height
        // as the circle in the first path.
        path.moveTo(218.0f, 128.09f);
        path.cubicTo(206.97f, 128.09f, 198.0f, 137.06f, 198.0f, 148.09f);
        path.cubicTo(198.0f, 159.12f, 206.97f, 168.09f, 218.0f, 168.09f);
        path.cubicTo(229.03f, 168.09f, 238.0f, 159.12f, 238.0f, 148.09f);
        path.cubicTo(238.0f, 137.06f, 229.03f, 128.09f, 218.0f, 128.09f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        }
        else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        // No shape is drawn from here on. Each later call resets the paints again, and code 0 sets
        // the fill to black.
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2);
        fillPaint.setColor(0xff000000);

        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        // The saves and restores balance. This restore pops the save taken before stroke setup,
        // and the last one undoes the centring translation.
        canvas.restore();
        // Leaves the shared paints at plain defaults with no transfer mode, so erase mode does not
        // carry into the next draw.
        applyPaintConfig();
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float w, float h, float tx, float ty, boolean erasing) {
        // draw reads this static flag. It is cleared afterwards so that the next plain draw fills
        // again.
        VectorIcon.outlineOnly = true;
        draw(canvas, w, h, tx, ty, erasing);
        VectorIcon.outlineOnly = false;
    }

    /**
     * Codes are applied in the given order, each setting one property: 0 black fill, 1 miter join,
     * 2 miter limit of four times scale, 3 butt cap, 4 transparent stroke. Any other value is
     * ignored.
     */
    private static void applyPaintConfig(Integer... config) {
        // reset
        fillPaint.reset();
        strokePaint.reset();

        if (colorFilter61 != null) {
            fillPaint.setColorFilter(colorFilter61);
            strokePaint.setColorFilter(colorFilter61);
        }

        // set defaults
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // configure paint
        for (int k : config) {
            switch (k) {
                case 0:
                    fillPaint.setColor(0xff000000);
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    strokePaint.setStrokeMiter(scale * 4f);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    strokePaint.setColor(0x00000000);
                    break;
            }
        }
    }
}
