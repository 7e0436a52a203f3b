/*
 * Draws one emblem outline, authored in a 512 by 512 unit box and centred in any requested area of
 * an Android canvas, either filled, as a coloured outline, or in erase mode. draw picks a uniform
 * scale, centres the box by translating the canvas, scales the path through the matrix and paints
 * it with the two paints. applyPaintFlags rebuilds those paints before and after drawing, so
 * per-call settings do not carry into the next call. All drawing state is static, so every
 * instance shares one path, matrix, paint pair and scale.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class EmblemIcon extends VectorIcon{

    /**
     * Set by draw before any applyPaintFlags call, so flag 2 sizes the miter limit to the current
     * icon.
     */
    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * When non-null, applyPaintFlags attaches it to both paints on every reset.
     */
    protected static ColorFilter iconColorFilter;

    @Override
    public void draw(Canvas canvas, float width, float height, float xOffset, float yOffset, boolean erasing) {

        float baseWidth = 512;
        float baseHeight = 512;

        float scaleWidth = width / baseWidth;
        float scaleHeight = height / baseHeight;

        // The smaller ratio keeps the square art undistorted inside the area. For example, width
        // 256 and height 128 give ratios of 0.5 and 0.25, so scale is 0.25 and the art is 128
        // units square.
        scale = (scaleWidth < scaleHeight) ? scaleWidth : scaleHeight;

        applyPaintFlags();
        canvas.save();

        // Centres that square in the leftover space, then adds the caller's offsets; in the
        // example, x shifts by (256 - 128) / 2 = 64 and y by 0.
        canvas.translate((width - (baseWidth * scale)) / 2f + xOffset, (height - (baseHeight * scale)) / 2f + yOffset);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();

        // In normal mode the stroke is drawn after the fill, so it is made fully transparent and
        // only the black fill shows.
        strokePaint.setColor(Color.argb(0,0,0,0)); // Clear out stroke color
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);

        // Shrinks later drawing to 99 percent about the translated origin; the second-last restore
        // undoes it.
        canvas.scale(0.99f, 0.99f);
        canvas.save();
        canvas.save();
        canvas.save();

        fillPaint.setColor(Color.parseColor("#000000"));
        // The static path must be reset before reuse. Its second subpath, starting at 268.15,
        // 414.98, lies within the bounds of the outer silhouette.
        path.reset();
        path.moveTo(458.8f, 297.04f);
        path.cubicTo(458.8f, 263.05f, 431.24f, 235.48f, 397.24f, 235.48f);
        path.cubicTo(383.38f, 235.48f, 370.64f, 240.12f, 360.35f, 247.84f);
        path.cubicTo(352.83f, 240.35f, 344.43f, 233.8f, 335.41f, 228.11f);
        path.cubicTo(355.84f, 208f, 368.54f, 180.05f, 368.54f, 149.12f);
        path.cubicTo(368.54f, 138.83f, 367.03f, 128.91f, 364.41f, 119.45f);
        path.cubicTo(392.87f, 114.67f, 414.57f, 89.99f, 414.57f, 60.18f);
        path.cubicTo(414.57f, 26.95f, 387.63f, 0, 354.39f, 0);
        path.cubicTo(326.31f, 0, 302.8f, 19.25f, 296.15f, 45.25f);
        path.cubicTo(284.15f, 40.8f, 271.22f, 38.25f, 257.68f, 38.25f);
        path.cubicTo(244.87f, 38.25f, 232.62f, 40.54f, 221.19f, 44.52f);
        path.cubicTo(214.29f, 18.9f, 190.95f, 0, 163.14f, 0);
        path.cubicTo(129.91f, 0, 102.96f, 26.94f, 102.96f, 60.18f);
        path.cubicTo(102.96f, 89.27f, 123.6f, 113.53f, 151.03f, 119.13f);
        path.cubicTo(148.36f, 128.68f, 146.82f, 138.7f, 146.82f, 149.11f);
        path.cubicTo(146.82f, 180.51f, 159.93f, 208.81f, 180.92f, 228.97f);
        path.cubicTo(172.34f, 234.53f, 164.33f, 240.88f, 157.15f, 248.08f);
        path.cubicTo(146.81f, 240.2f, 133.94f, 235.47f, 119.93f, 235.47f);
        path.cubicTo(85.93f, 235.47f, 58.36f, 263.03f, 58.36f, 297.03f);
        path.cubicTo(58.36f, 329.56f, 83.62f, 356.13f, 115.59f, 358.37f);
        path.cubicTo(115.97f, 364.78f, 116.66f, 371.11f, 117.86f, 377.27f);
        path.cubicTo(89.29f, 397.86f, 85.11f, 442.5f, 108.88f, 478.2f);
        path.cubicTo(133.11f, 514.6f, 177.14f, 527.86f, 207.21f, 507.84f);
        path.cubicTo(214.55f, 502.95f, 220.35f, 496.51f, 224.62f, 489.08f);
        path.cubicTo(235.61f, 491.78f, 247.04f, 493.37f, 258.87f, 493.37f);
        path.cubicTo(270.76f, 493.37f, 282.23f, 491.77f, 293.28f, 489.05f);
        path.cubicTo(297.55f, 496.5f, 303.35f, 502.94f, 310.71f, 507.84f);
        path.cubicTo(340.78f, 527.86f, 384.81f, 514.6f, 409.04f, 478.2f);
        path.cubicTo(432.86f, 442.43f, 428.62f, 397.68f, 399.91f, 377.15f);
        path.cubicTo(401.09f, 371.02f, 401.78f, 364.72f, 402.16f, 358.35f);
        path.cubicTo(433.86f, 355.82f, 458.8f, 329.36f, 458.8f, 297.04f);
        path.moveTo(268.15f, 414.98f);
        path.lineTo(266.7f, 414.75f);
        path.cubicTo(208.03f, 390.65f, 185.41f, 333.27f, 211.25f, 309.18f);
        path.cubicTo(237.1f, 285.08f, 266.71f, 314.37f, 266.71f, 314.37f);
        path.lineTo(266.92f, 314.37f);
        path.cubicTo(266.92f, 314.37f, 296.53f, 285.08f, 322.38f, 309.18f);
        path.cubicTo(348.21f, 333.27f, 326.83f, 390.88f, 268.15f, 414.98f);
        // Scaling the points rather than the canvas keeps an outline's stroke width from being
        // multiplied by scale.
        path.transform(matrix);
        // The xfermode is dropped again when applyPaintFlags next resets the paints.
        if(erasing){ fillPaint.setXfermode(xfermode); strokePaint.setXfermode(xfermode); }
        if(outlineOnly){ strokePaint.setColor(color); strokePaint.setStrokeWidth(strokeWidth); canvas.drawPath(path, strokePaint); }else {canvas.drawPath(path, fillPaint); canvas.drawPath(path, strokePaint); } // < draw

        // Five saves were made above, and five unpaired restores follow in total, with the other
        // save and restore calls cancelling out. The fourth restore removes the 0.99 scale and the
        // fifth removes the centring translate, so the counts must stay equal.
        canvas.restore();
        // Resets the paints and reapplies: 4 gives a transparent stroke, 3 butt caps, 1 miter
        // joins, and 2 a miter limit of four times scale.
        applyPaintFlags(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000")); // Making paint for next object
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000")); // Making paint for next object
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000")); // Making paint for next object
        canvas.save();
        canvas.restore();
        // Flag 0 also sets the fill colour to black.
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintFlags(4, 3, 1, 2, 0);

        canvas.restore();
        applyPaintFlags();

        canvas.restore(); // Restore the state you saved at the very beginning
    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float xOffset, float yOffset, boolean erasing) {
        // The flag is cleared only if draw returns normally.
        outlineOnly = true;
        draw(canvas, width, height, xOffset, yOffset, erasing);
        outlineOnly = false;
    }
    /**
     * Resets both shared paints and reapplies the colour filter, anti-aliasing and fill or stroke
     * style, then applies each code in order; codes outside 0 to 4 are ignored.
     */
    private static void applyPaintFlags(Integer... flags) {
        fillPaint.reset();
        strokePaint.reset();

        if (iconColorFilter != null) {
            fillPaint.setColorFilter(iconColorFilter);
            strokePaint.setColorFilter(iconColorFilter);
        }

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for (int i:flags) {
            switch (i){
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;

                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;

                case 2:
                    strokePaint.setStrokeMiter(4 * scale);
                    break;

                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;

                case 4:
                    strokePaint.setColor(Color.argb(0,0,0,0));
                    break;
            }

        }}
}
