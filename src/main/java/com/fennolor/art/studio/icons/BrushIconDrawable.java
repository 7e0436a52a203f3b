/*
 * Draws one filled vector shape, defined on a 512 by 512 grid, into a box given by the caller,
 * scaled evenly to fit and centred in it. draw stores the fit scale in a static field and resets
 * the shared paints through configurePaints. It then builds the path, maps it to pixels with the
 * matrix, and paints it either as a filled shape or, when the inherited outlineOnly flag is set,
 * as a stroke only. drawOutline raises that flag around a single call to draw. The paints, path,
 * matrix and scale are all static, so every instance shares them and each draw rebuilds them from
 * scratch.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BrushIconDrawable extends VectorIcon
{
    /**
     * When this is non-null, configurePaints puts it on both paints at every reset, so it tints
     * everything drawn here; it is static and shared by all instances.
     */
    protected static ColorFilter colorFilter9;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * Pixels per grid unit. draw sets it before any configurePaints call, because setting code 2
     * derives the miter limit from it.
     */
    private static float scale;

    public BrushIconDrawable() {
    }

    @Override
    public void draw(Canvas canvas, float w, float h, float left, float top, boolean erasing) {
        // Fits the 512-unit grid into the box using the smaller axis ratio, so the shape keeps its
        // proportions; for w = 100 and h = 200, sx = 0.195 and sy = 0.39, so scale is 0.195 and
        // the translate below splits the 100 spare vertical pixels evenly.
        float sx = w / 512.0f;
        float sy = h / 512.0f;
        BrushIconDrawable.scale = ((sx < sy) ? sx : sy);
        configurePaints();
        canvas.save();
        // Centres the scaled grid in the box, then offsets it by the left and top arguments; in
        // the 256 by 128 example the x offset is (256 - 128) / 2 = 64 before left is added.
        canvas.translate((w - 512.0f * BrushIconDrawable.scale) / 2.0f + left, (h - 512.0f * BrushIconDrawable.scale) / 2.0f + top);
        BrushIconDrawable.matrix.reset();
        // The scale is applied to the path rather than to the canvas, so grid coordinates become
        // pixels before drawing while canvas transforms stay in pixel units.
        BrushIconDrawable.matrix.setScale(BrushIconDrawable.scale, BrushIconDrawable.scale);
        canvas.save();
        // The stroke colour has zero alpha, so in the fill branch the stroke pass adds nothing
        // visible; only outline mode gives it a real colour.
        BrushIconDrawable.strokePaint.setColor(Color.argb(0, 0, 0, 0));
        BrushIconDrawable.strokePaint.setStrokeCap(Paint.Cap.BUTT);
        BrushIconDrawable.strokePaint.setStrokeJoin(Paint.Join.MITER);
        BrushIconDrawable.strokePaint.setStrokeMiter(4.0f * BrushIconDrawable.scale);
        // Enlarges the drawing about the translated origin; the path's largest coordinates, 370.07
        // in x and 381.92 in y, become about 495.9 and 511.8 grid units, so the shape still fits
        // inside the 512 square.
        canvas.scale(1.34f, 1.34f);
        canvas.save();
        canvas.save();
        BrushIconDrawable.fillPaint.setColor(Color.parseColor("#000000"));
        // The shared static path still holds the previous call's transformed points, so it has to
        // be cleared before the new outline is built.
        BrushIconDrawable.path.reset();
        BrushIconDrawable.path.moveTo(347.17f, 286.09f);
        BrushIconDrawable.path.cubicTo(347.17f, 286.09f, 363.4f, 281.58f, 362.32f, 274.24f);
        BrushIconDrawable.path.cubicTo(355.22f, 278.58f, 338.6f, 264.42f, 338.6f, 264.42f);
        BrushIconDrawable.path.cubicTo(338.6f, 264.42f, 346.77f, 250.23f, 346.23f, 232.78f);
        BrushIconDrawable.path.cubicTo(345.68f, 215.34f, 343.91f, 198.57f, 343.91f, 198.57f);
        BrushIconDrawable.path.cubicTo(343.91f, 198.57f, 353.88f, 210.15f, 366.51f, 198.91f);
        BrushIconDrawable.path.cubicTo(341.6f, 186.7f, 343.1f, 170.19f, 345.84f, 159.54f);
        BrushIconDrawable.path.cubicTo(348.56f, 148.91f, 359.36f, 99.78f, 318.15f, 61.96f);
        BrushIconDrawable.path.cubicTo(291.06f, 38.43f, 276.02f, 59.5f, 276.02f, 59.5f);
        BrushIconDrawable.path.cubicTo(276.02f, 59.5f, 272.04f, 52.65f, 267.03f, 52.94f);
        BrushIconDrawable.path.cubicTo(262.02f, 53.26f, 258.45f, 58.68f, 258.45f, 58.68f);
        BrushIconDrawable.path.cubicTo(258.45f, 58.68f, 255.59f, 49.98f, 251.08f, 51.22f);
        BrushIconDrawable.path.cubicTo(246.59f, 52.44f, 245.36f, 56.63f, 245.36f, 56.63f);
        BrushIconDrawable.path.cubicTo(245.36f, 56.63f, 240.44f, 30.45f, 185.65f, 7.43f);
        BrushIconDrawable.path.cubicTo(130.82f, -15.59f, 58.84f, 21.05f, 43.71f, 34.13f);
        BrushIconDrawable.path.cubicTo(28.57f, 47.22f, 22.85f, 51.32f, 27.75f, 66.86f);
        BrushIconDrawable.path.cubicTo(29.48f, 72.31f, 32.3f, 74.29f, 35.33f, 74.64f);
        BrushIconDrawable.path.cubicTo(23.95f, 99.92f, 30.0f, 130.91f, 34.41f, 142.26f);
        BrushIconDrawable.path.cubicTo(34.63f, 143.12f, 34.76f, 144.05f, 34.95f, 144.97f);
        BrushIconDrawable.path.cubicTo(31.72f, 145.46f, 27.11f, 145.06f, 23.38f, 139.79f);
        BrushIconDrawable.path.cubicTo(21.77f, 147.59f, 30.23f, 149.05f, 35.53f, 149.25f);
        BrushIconDrawable.path.cubicTo(35.95f, 154.5f, 35.25f, 160.11f, 31.7f, 165.44f);
        BrushIconDrawable.path.cubicTo(23.9f, 177.15f, 15.17f, 182.52f, 12.36f, 190.37f);
        BrushIconDrawable.path.cubicTo(8.36f, 201.34f, 29.41f, 203.25f, 29.41f, 203.25f);
        BrushIconDrawable.path.lineTo(29.46f, 207.42f);
        BrushIconDrawable.path.cubicTo(29.46f, 207.42f, 22.72f, 213.96f, 24.15f, 219.08f);
        BrushIconDrawable.path.cubicTo(26.06f, 225.89f, 39.62f, 223.47f, 39.62f, 223.47f);
        BrushIconDrawable.path.cubicTo(39.62f, 223.47f, 26.6f, 228.27f, 27.2f, 234.62f);
        BrushIconDrawable.path.cubicTo(27.82f, 240.96f, 33.26f, 243.71f, 33.26f, 243.71f);
        BrushIconDrawable.path.cubicTo(33.26f, 243.71f, 20.66f, 268.49f, 39.21f, 273.96f);
        BrushIconDrawable.path.cubicTo(57.75f, 279.4f, 95.38f, 256.77f, 100.28f, 283.22f);
        BrushIconDrawable.path.cubicTo(105.02f, 301.46f, 126.14f, 346.26f, 118.82f, 354.67f);
        BrushIconDrawable.path.cubicTo(111.5f, 363.05f, 100.28f, 375.92f, 100.28f, 375.92f);
        BrushIconDrawable.path.lineTo(292.78f, 381.92f);
        BrushIconDrawable.path.cubicTo(292.78f, 381.92f, 233.33f, 305.02f, 227.34f, 296.31f);
        BrushIconDrawable.path.cubicTo(224.14f, 291.66f, 231.17f, 287.78f, 241.72f, 281.56f);
        BrushIconDrawable.path.cubicTo(245.44f, 300.41f, 256.15f, 340.27f, 282.14f, 356.85f);
        BrushIconDrawable.path.cubicTo(316.77f, 378.94f, 334.76f, 359.29f, 333.68f, 351.54f);
        BrushIconDrawable.path.cubicTo(315.13f, 363.13f, 311.19f, 340.89f, 311.19f, 340.89f);
        BrushIconDrawable.path.cubicTo(311.19f, 340.89f, 342.12f, 350.58f, 343.09f, 331.49f);
        BrushIconDrawable.path.cubicTo(317.86f, 339.68f, 312.0f, 292.64f, 312.0f, 292.64f);
        BrushIconDrawable.path.cubicTo(312.0f, 292.64f, 360.94f, 343.5f, 370.07f, 290.19f);
        BrushIconDrawable.path.cubicTo(354.13f, 308.06f, 347.17f, 286.09f, 347.17f, 286.09f);
        BrushIconDrawable.path.transform(BrushIconDrawable.matrix);
        // Outline mode takes its colour and width from the shared VectorIcon fields and skips the
        // fill; otherwise the shape is filled black and then stroked with the transparent paint.
        if (VectorIcon.outlineOnly) {
            BrushIconDrawable.strokePaint.setColor(VectorIcon.color);
            BrushIconDrawable.strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(BrushIconDrawable.path, BrushIconDrawable.strokePaint);
        }
        else {
            canvas.drawPath(BrushIconDrawable.path, BrushIconDrawable.fillPaint);
            canvas.drawPath(BrushIconDrawable.path, BrushIconDrawable.strokePaint);
        }
        // These restores pair with the saves taken before the path, innermost first; the later
        // restore that follows the last empty pair removes the 1.34 scale, and the final one
        // removes the centring translate, so the canvas ends in its entry state.
        canvas.restore();
        // Each call here resets both paints and reapplies the stroke defaults without drawing
        // anything; the closing no-argument call leaves only the filter, antialiasing and style
        // set.
        configurePaints(4, 3, 1, 2);
        BrushIconDrawable.fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        configurePaints(4, 3, 1, 2);
        BrushIconDrawable.fillPaint.setColor(Color.parseColor("#000000"));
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
        canvas.restore();
        configurePaints();
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float w, float h, float left, float top, boolean erasing) {
        // outlineOnly is a static flag that draw reads, so it is raised only for the span of this
        // one call and lowered straight after.
        VectorIcon.outlineOnly = true;
        this.draw(canvas, w, h, left, top, erasing);
        VectorIcon.outlineOnly = false;
    }

    // Resets both paints, then applies each listed setting code in order.
    private static void configurePaints(final Integer... settings) {
        // Reset clears colours, stroke settings and any other state left from the previous use
        // before the common setup is applied again.
        BrushIconDrawable.fillPaint.reset();
        BrushIconDrawable.strokePaint.reset();
        if (BrushIconDrawable.colorFilter9 != null) {
            BrushIconDrawable.fillPaint.setColorFilter(BrushIconDrawable.colorFilter9);
            BrushIconDrawable.strokePaint.setColorFilter(BrushIconDrawable.colorFilter9);
        }
        BrushIconDrawable.fillPaint.setAntiAlias(true);
        BrushIconDrawable.strokePaint.setAntiAlias(true);
        BrushIconDrawable.fillPaint.setStyle(Paint.Style.FILL);
        BrushIconDrawable.strokePaint.setStyle(Paint.Style.STROKE);
        // Codes apply left to right, so a later code overrides an earlier one that touches the
        // same property; a code outside 0 to 4 matches no case and is skipped, and continue moves
        // on to the next code.
        for (final int s : settings) {
            switch (s) {
                case 0: {
                    BrushIconDrawable.fillPaint.setColor(Color.parseColor("#000000"));
                    continue;
                }
                case 1: {
                    BrushIconDrawable.strokePaint.setStrokeJoin(Paint.Join.MITER);
                    continue;
                }
                case 2: {
                    // This reads the static scale, so it must run after draw assigns it; for scale
                    // 0.25 the limit comes to 1.0.
                    BrushIconDrawable.strokePaint.setStrokeMiter(4.0f * BrushIconDrawable.scale);
                    continue;
                }
                case 3: {
                    BrushIconDrawable.strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    continue;
                }
                case 4: {
                    BrushIconDrawable.strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    continue;
                }
            }
        }
    }
}
