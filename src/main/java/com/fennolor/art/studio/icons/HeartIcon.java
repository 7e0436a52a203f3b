/*
 * Draws a heart onto a Canvas, scaled evenly to fit a width by height box and optionally drawn as
 * an eraser or as an outline only. draw builds the heart in a 512-unit design square and scales it
 * to pixels with a matrix. It then enlarges it a further 1.73 times through the canvas, and
 * configurePaints resets the two paints between stages. The paints, path, matrix and scale are
 * static, so every instance shares them and each draw call rewrites them. drawOutline sets the
 * static outlineOnly flag around a draw call so that draw strokes instead of filling.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Vector icon drawn from a fixed path and scaled to fit the given bounds.
 */
public class HeartIcon extends VectorIcon {
        
    /**
     * Fit factor from design units to pixels, set by draw and read by configurePaints for the
     * miter limit, so code 2 there uses whatever the last draw stored.
     */
    private static float scale;
    /**
     * Holds only the uniform fit scale; the path is transformed by it in place rather than scaling
     * the canvas, so stroke widths are not multiplied by this factor.
     */
    private static final Matrix matrix = new Matrix();
    private static final android.graphics.Paint fillPaint = new android.graphics.Paint();
    private final static android.graphics.Paint strokePaint = new android.graphics.Paint();
    private static final android.graphics.Path path = new android.graphics.Path();

    @Override
        public void draw(Canvas canvas, float width, float height, float marginLeft, float marginTop, boolean erasing) {
            // The smaller ratio lets the square design fit both sides without distortion; e.g.
            // width 200, height 100 gives scaleX 0.39, scaleY 0.195, so scale is 0.195.
            float scaleX = width / 512.0f;
            float scaleY = height / 512.0f;
            scale = scaleX < scaleY ? scaleX : scaleY;
            configurePaints();
            canvas.save();
            // Centres the fitted square: in that example the x offset is (200 - 512*0.195)/2 = 50
            // plus marginLeft and the y offset is 0 plus marginTop. This save pairs with the final
            // restore.
            canvas.translate((width - 512.0f * scale)/2 + marginLeft, (height - 512.0f * scale)/2 + marginTop);
            matrix.reset();
            matrix.setScale(scale, scale);
            canvas.save();
            // Alpha 0 makes the stroke invisible, so in the normal pass only the fill shows;
            // outline mode replaces this colour.
            strokePaint.setColor(Color.argb(0, 0, 0, 0));
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeMiter(4.0f * scale);
            // Enlarges about the translated top-left corner, not the centre; the heart's lowest
            // point, y 284.43, lands at about 492 of the 512 units. Any stroke width is also
            // multiplied by 1.73.
            canvas.scale(1.73f, 1.73f);
            canvas.save();

            canvas.save();
            fillPaint.setColor(android.graphics.Color.parseColor("#000000"));

            // The static path is reused, so earlier contours must be cleared before rebuilding.
            path.reset();
            path.moveTo(244.5f, 16.72f);
            path.cubicTo(234.71f, 13.59f, 225.51f, 12.15f, 216.94f, 12.15f);
            path.cubicTo(190.94f, 12.15f, 170.73f, 25.43f, 157.17f, 45.2f);
            path.cubicTo(174.62f, 71.74f, 183.09f, 90.06f, 183.48f, 90.91f);
            path.cubicTo(185.06f, 94.36f, 184.01f, 98.44f, 180.96f, 100.69f);
            path.lineTo(139.84f, 130.99f);
            path.lineTo(176.36f, 161.97f);
            path.cubicTo(178.02f, 163.38f, 179.04f, 165.41f, 179.17f, 167.58f);
            path.cubicTo(179.31f, 169.75f, 178.55f, 171.88f, 177.08f, 173.49f);
            path.lineTo(146.28f, 206.98f);
            path.lineTo(155.75f, 231.60f);
            path.cubicTo(157.34f, 235.73f, 155.28f, 240.36f, 151.16f, 241.94f);
            path.cubicTo(150.22f, 242.31f, 149.24f, 242.48f, 148.29f, 242.48f);
            path.cubicTo(145.07f, 242.48f, 142.04f, 240.53f, 140.82f, 237.35f);
            path.lineTo(129.57f, 208.09f);
            path.cubicTo(128.48f, 205.26f, 129.09f, 202.050000f, 131.15f, 199.81f);
            path.lineTo(159.66f, 168.79f);
            path.lineTo(121.78f, 136.65f);
            path.cubicTo(119.92f, 135.06f, 118.88f, 132.72f, 118.96f, 130.27f);
            path.cubicTo(119.05f, 127.83f, 120.24f, 125.56f, 122.21f, 124.11f);
            path.lineTo(166.07f, 91.78f);
            path.cubicTo(162.86f, 85.55f, 145.35f, 56.37f, 145.18f, 56.11f);
            path.cubicTo(129.74f, 32.46f, 108.06f, 12.510000f, 77.45f, 12.510000f);
            path.cubicTo(69.60f, 12.51f, 61.17f, 13.82f, 52.09f, 16.72f);
            path.cubicTo(-2.34f, 34.13f, -59.27f, 148.75f, 134.78f, 279.20f);
            path.cubicTo(139.15f, 282.14f, 143.12f, 284.43f, 148.29f, 284.43f);
            path.cubicTo(153.46f, 284.43f, 158.46f, 281.430000f, 162.06f, 279.02f);
            path.cubicTo(355.79f, 148.66f, 298.89f, 34.130000f, 244.50f, 16.72f);
            // Converts design units to pixels in place; since the path is rebuilt on each call,
            // the matrix is applied only once per path.
            path.transform(matrix);
            // The xfermode comes from the base class; the next configurePaints reset removes it,
            // so it affects only this path.
            if (erasing) {
			    fillPaint.setXfermode(xfermode);
                strokePaint.setXfermode(xfermode);
            }
            // In outline mode only the stroke pass runs, with the base class's color and
            // strokeWidth.
            if (outlineOnly) {
                strokePaint.setColor(color);
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawPath(path, strokePaint);
            } else {
                canvas.drawPath(path, fillPaint);
                canvas.drawPath(path, strokePaint);
            }
            // Restores pop saves in reverse order; the last two in the method undo the stroke
            // setup and scale, then the centring translate.
            canvas.restore();
            configurePaints(4, 3, 1, 2);
            fillPaint.setColor(android.graphics.Color.parseColor("#000000"));
            canvas.restore();
            configurePaints(4, 3, 1, 2);
            fillPaint.setColor(android.graphics.Color.parseColor("#000000"));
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

            canvas.restore();
            // Leaves both paints freshly reset, dropping any erasing xfermode before they are used
            // again.
            configurePaints();
            canvas.restore();
        }

    /**
     * Draws the heart as a stroked outline by raising the static outlineOnly flag for one draw
     * call; being static, the flag is seen by any other VectorIcon drawn meanwhile, and it is set
     * to false afterwards rather than to its earlier value.
     */
    @Override
    public void drawOutline(Canvas canvas, float width, float height, float marginLeft,
                            float marginTop, boolean erasing) {
        VectorIcon.outlineOnly = true;
        draw(canvas, width, height, marginLeft, marginTop, erasing);
        VectorIcon.outlineOnly = false;
    }

    /**
     * Filter applied to both paints on every configurePaints call; null leaves them unfiltered.
     * Being static, one value serves all instances.
     */
    protected static ColorFilter colorFilter4;

    /**
     * Resets both paints to anti-aliased fill and stroke with the current filter, then applies
     * each code in order: 0 black fill, 1 miter join, 2 miter limit 4*scale, 3 butt cap, 4
     * transparent stroke. With no codes only the reset happens.
     */
    private static void configurePaints(Integer... paints) {
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter4 != null) {
fillPaint.setColorFilter(colorFilter4);
strokePaint.setColorFilter(colorFilter4);

        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(android.graphics.Paint.Style.FILL);
        strokePaint.setStyle(android.graphics.Paint.Style.STROKE);

        // Values outside 0 to 4 match no case and are skipped; a null element would throw when
        // unboxed for the switch.
        for (Integer paint : paints) {
            switch (paint) {
                case 0:
                    fillPaint.setColor(android.graphics.Color.parseColor("#000000"));

                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);

                    break;
                case 2:
                    strokePaint.setStrokeMiter(4.0f * scale);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);

                    break;
                case 4:
                    strokePaint.setColor(android.graphics.Color.argb(0, 0, 0, 0));

                    break;

            }
        }
    }
}
