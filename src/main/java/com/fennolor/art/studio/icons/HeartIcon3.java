/*
 * Draws a fixed vector icon onto an Android Canvas, fitted and centered in a given box: a rounded
 * square outline path and then a smaller inner heart-shaped path, both in black fill. Both outer
 * coordinates lie in a 0–297 square that the canvas scales by 1.72 to about 511 units, and a
 * uniform scale then fits that 512-unit design box to the target size. The paints, path, matrix
 * and scale are static, so every instance shares them and each draw call overwrites them.
 * setupPaints resets both paints and reapplies settings between shapes, and drawOutline reuses
 * draw with the inherited outlineOnly flag to stroke instead of fill.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class HeartIcon3 extends VectorIcon {

    /**
     * Fit factor from the latest draw call; setupPaints code 2 reads it, so draw assigns it before
     * any setupPaints call.
     */
    private static float scale;
    private static final Matrix transform = new Matrix();

    // Reuse Paint objects
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path iconPath = new Path();
    /**
     * Applied to both paints on every setupPaints call when non-null; null leaves the paints
     * unfiltered.
     */
    protected static ColorFilter colorFilter27;

    @Override
    public void draw(final Canvas canvas, final float width, final float height, final float posX, final float posY,
                     final boolean preserveAlpha) {

        final float targetWidth = width / 512f;
        final float targetHeight = height / 512f;
        // Takes the smaller ratio so the square design keeps its aspect ratio, e.g. width 1024 and
        // height 512 give 2 and 1, so scale is 1.
        scale = targetWidth < targetHeight ? targetWidth : targetHeight;

        setupPaints();
        canvas.save();

        // Centers the scaled box in the leftover space; with the example above, x shifts by (1024
        // - 512) / 2 = 256 and y by 0.
        canvas.translate(posX + (width - 512f * scale) / 2f, posY + (height - 512f * scale) / 2f);
        transform.reset();
        transform.setScale(scale, scale);
        canvas.save();

        // A fully transparent stroke colour means the stroke pass in fill mode draws nothing
        // visible.
        strokePaint.setColor(Color.argb(0x00, 0x00, 0x00, 0x00));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);
        // Maps the 297-unit path extent to 297 × 1.72 ≈ 510.8, just inside the 512-unit design
        // box.
        canvas.scale(1.72f, 1.72f);
        canvas.save();

        canvas.save();

        canvas.save();

        fillPaint.setColor(Color.parseColor("#000000"));
        iconPath.reset();
        iconPath.moveTo(263.54f, 0.00f);
        iconPath.lineTo(33.47f, 0.00f);
        iconPath.cubicTo(15.01f, 0.00f, 0.00f, 15.01f, 0.00f, 33.47f);
        iconPath.lineTo(0.00f, 263.53f);
        iconPath.cubicTo(0.00f, 281.99f, 15.01f, 297.00f, 33.47f, 297.00f);
        iconPath.lineTo(263.53f, 297.00f);
        iconPath.cubicTo(281.99f, 297.00f, 297.00f, 281.99f, 297.00f, 263.54f);
        iconPath.lineTo(297.00f, 33.47f);
        iconPath.cubicTo(297.00f, 15.01f, 281.99f, 0.00f, 263.54f, 0.00f);
        // Second subpath in the same Path: a heart outline with lobes meeting at (148.5, 57.2) and
        // its point near (148.5, 259.87), drawn together with the rounded square.
        iconPath.moveTo(258.38f, 173.36f);
        iconPath.cubicTo(248.82f, 188.37f, 235.58f, 203.16f, 219.03f, 217.33f);
        iconPath.cubicTo(191.09f, 241.26f, 162.85f, 255.66f, 159.73f, 257.22f);
        iconPath.cubicTo(156.26f, 258.96f, 152.38f, 259.87f, 148.50f, 259.87f);
        iconPath.cubicTo(144.62f, 259.87f, 140.74f, 258.96f, 137.28f, 257.23f);
        iconPath.cubicTo(134.15f, 255.66f, 105.91f, 241.26f, 77.97f, 217.33f);
        iconPath.cubicTo(61.42f, 203.16f, 48.18f, 188.37f, 38.62f, 173.36f);
        iconPath.cubicTo(26.18f, 153.85f, 19.87f, 133.88f, 19.87f, 113.99f);
        iconPath.cubicTo(19.87f, 71.61f, 54.35f, 37.13f, 96.73f, 37.13f);
        iconPath.cubicTo(116.13f, 37.13f, 134.49f, 44.41f, 148.50f, 57.20f);
        iconPath.cubicTo(162.50f, 44.41f, 180.87f, 37.13f, 200.26f, 37.13f);
        iconPath.cubicTo(242.65f, 37.13f, 277.13f, 71.61f, 277.13f, 113.99f);
        iconPath.cubicTo(277.13f, 133.88f, 270.82f, 153.85f, 258.38f, 173.36f);
        // Applies the fit scale to the path points themselves, on top of the canvas translate and
        // 1.72 scale.
        iconPath.transform(transform);

        // Transfer mode comes from the base class; it is set just before drawing because
        // setupPaints resets the paints and clears it.
        if (preserveAlpha) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        // Outline mode strokes with the inherited colour and stroke width; otherwise the black
        // fill is drawn and the transparent stroke adds nothing.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);

            canvas.drawPath(iconPath, strokePaint);
        } else {
            canvas.drawPath(iconPath, fillPaint);
            canvas.drawPath(iconPath, strokePaint);
        }
        canvas.restore();

        // Codes 4, 3, 1, 2 restore the transparent stroke, butt cap, miter join and scaled miter
        // limit; the following line sets the same black fill that code 0 would.
        setupPaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();

        setupPaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();

        canvas.save();
        iconPath.reset();
        iconPath.moveTo(200.27f, 51.77f);
        iconPath.cubicTo(178.70f, 51.77f, 159.67f, 62.79f, 148.50f, 79.50f);
        iconPath.cubicTo(137.33f, 62.79f, 118.30f, 51.77f, 96.73f, 51.77f);
        iconPath.cubicTo(62.42f, 51.77f, 34.51f, 79.68f, 34.51f, 113.99f);
        iconPath.cubicTo(34.51f, 188.62f, 139.36f, 241.90f, 143.82f, 244.13f);
        iconPath.cubicTo(145.30f, 244.87f, 146.90f, 245.24f, 148.50f, 245.24f);
        iconPath.cubicTo(150.10f, 245.24f, 151.71f, 244.87f, 153.18f, 244.13f);
        iconPath.cubicTo(157.64f, 241.90f, 262.49f, 188.62f, 262.49f, 113.99f);
        iconPath.cubicTo(262.49f, 79.68f, 234.58f, 51.77f, 200.27f, 51.77f);
        iconPath.transform(transform);

        // Needed again because the setupPaints calls above reset both paints.
        if (preserveAlpha) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);

            canvas.drawPath(iconPath, strokePaint);
        } else {
            canvas.drawPath(iconPath, fillPaint);
            canvas.drawPath(iconPath, strokePaint);
        }
        canvas.restore();

        // These restores unwind the saves from the start of the method, leaving one level open at
        // the canvas translate.
        setupPaints(4, 3, 1, 2, 0);
        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);
        canvas.restore();

        setupPaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        // Each save/restore pair below with nothing between leaves the canvas unchanged; only the
        // paint resets take effect, and the saves and restores stay balanced.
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

        setupPaints();
        // Final restore pairs with the save before the translate, returning the canvas to the
        // caller's state.
        canvas.restore();
    }

    @Override
    public void drawOutline(final Canvas canvas, final float width, final float height, final float posX, final float posY,
                            final boolean preserveAlpha) {

        // The flag is cleared again after the call so later draw calls fill normally.
        outlineOnly = true;
        draw(canvas, width, height, posX, posY, preserveAlpha);
        outlineOnly = false;
    }

    // Resets both paints, then applies the style options selected by each code.
    private static void setupPaints(Integer... params) {
        // Reset wipes colour, filter and transfer mode, so each caller must reapply anything set
        // outside these codes.
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter27 != null) {
            fillPaint.setColorFilter(colorFilter27);
            strokePaint.setColorFilter(colorFilter27);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Codes apply in the order given, and unknown codes are ignored; an empty list leaves only
        // the reset, anti-aliasing and styles.
        for (int param : params) {
            switch (param) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;

                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;

                case 2:
                    strokePaint.setStrokeMiter(4f * scale);
                    break;

                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;

                case 4:
                    strokePaint.setColor(Color.argb(0x00, 0x00, 0x00, 0x00));
                    break;
            }
        }
    }
}
