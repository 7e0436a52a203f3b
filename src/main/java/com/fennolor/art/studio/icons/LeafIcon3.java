/*
 * Draws a leaf-shaped filled path, defined in a 512-unit square design space, scaled to fit a w by
 * h area, centred, and enlarged a further 1.33 times on the canvas. Normally the path is filled in
 * black and stroked with a transparent stroke. drawOutline switches to outline mode, which only
 * strokes the path, using the shared colour and width. When erasing is set, both paints use the
 * shared Xfermode. The matrix, paints, path and scale are static and shared by all instances, and
 * configurePaints resets the paints between steps and at the end.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class LeafIcon3 extends VectorIcon {

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    /**
     * Set by each draw before configurePaints reads it for the miter limit.
     */
    private static float scale;
    /**
     * When non-null, every configurePaints call copies this filter onto both paints, because reset
     * clears paint filters.
     */
    protected static ColorFilter colorFilter36;

    @Override
    public void draw(Canvas canvas, float w, float h, float dx, float dy, boolean erasing) {
        float sw = w / 512f;
        float sh = h / 512f;
        // Taking the smaller ratio keeps the square inside both sides; for w 300 and h 600, scale
        // is 0.5859375 and the square is 300 units tall.
        scale = sw < sh ? sw : sh;
        configurePaints();
        canvas.save();
        // In that example the x shift is just dx and the y shift is 150 plus dy, which centres the
        // square.
        canvas.translate((w - 512f * scale) / 2f + dx,
                (h - 512f * scale) / 2f + dy);
        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);
        // This scale acts on top of the centring translate; the largest design coordinate is
        // 384.13, and 384.13 times 1.33 is about 511, so the enlarged leaf still fits within 512
        // units times scale.
        canvas.scale(1.33f, 1.33f);
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        path.moveTo(304.73f, 335.24f); path.cubicTo(304.73f, 335.24f, 287.41f, 302f, 281.21f, 274.95f); path.cubicTo(273.48f, 236.48f, 338.18f, 183.55f, 301.79f, 141.51f); path.cubicTo(295.79f, 136.25f, 313.93f, 107.23f, 309.52f, 99.62f); path.cubicTo(306.58f, 108.07f, 296.66f, 121.66f, 296.66f, 121.66f); path.cubicTo(296.66f, 121.66f, 296.2f, 80.77f, 288.12f, 71.77f); path.cubicTo(290.14f, 87.85f, 288.94f, 104.39f, 288.94f, 104.39f); path.cubicTo(288.94f, 104.39f, 276.63f, 69.2f, 264.31f, 63.96f); path.cubicTo(277.06f, 76.4f, 276.44f, 95.58f, 276.44f, 95.58f); path.cubicTo(276.44f, 95.58f, 255.86f, 56.25f, 227.18f, 56.98f); path.cubicTo(248.11f, 68.37f, 253.26f, 84.55f, 253.26f, 84.55f); path.cubicTo(253.26f, 84.55f, 117.64f, 66.17f, 142.26f, 13.97f); path.cubicTo(123.15f, 18.75f, 123.15f, 71.31f, 123.15f, 71.31f); path.cubicTo(123.15f, 71.31f, 104.39f, 39.7f, 135.64f, 0f); path.cubicTo(70.58f, 40.8f, 95.57f, 113.96f, 95.57f, 113.96f); path.cubicTo(95.57f, 113.96f, 81.6f, 112.85f, 74.24f, 61.39f); path.cubicTo(59.92f, 124.62f, 99.98f, 157.69f, 99.98f, 157.69f); path.cubicTo(99.98f, 157.69f, 84.17f, 185.63f, 93f, 198.86f); path.cubicTo(101.83f, 212.08f, 81.23f, 241.88f, 81.6f, 251.43f); path.cubicTo(81.97f, 260.98f, 97.05f, 259.89f, 97.05f, 259.89f); path.cubicTo(97.05f, 259.89f, 91.15f, 275.7f, 104.03f, 277.53f); path.cubicTo(101.09f, 278.63f, 95.95f, 288.93f, 110.65f, 294.81f); path.cubicTo(106.24f, 295.91f, 97.42f, 347.37f, 160.64f, 315.03f); path.cubicTo(184.16f, 327.15f, 197.03f, 384.13f, 197.03f, 384.13f); path.lineTo(304.73f, 335.24f);
        path.transform(matrix);
        // The Xfermode is set after configurePaints has reset the paints and before drawing, so
        // both drawing passes use it.
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Outline mode skips the fill and gives the stroke the shared colour and width, because
        // its colour set above is transparent.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        // Restores happen in the reverse order of the saves; this one matches the innermost save,
        // and the next matches the save before it.
        canvas.restore();
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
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
        // This matches the save made before the 1.33 scale and undoes that scale, so the final
        // restore below undoes the centring translate and the canvas ends as it started.
        canvas.restore();
        // Leaves both paints at their defaults, with no erasing Xfermode, for the next draw.
        configurePaints();
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float w, float h, float dx, float dy, boolean erasing) {
        // Outline mode is on only for this one draw call, so later plain draws fill the path
        // again.
        outlineOnly = true;
        draw(canvas, w, h, dx, dy, erasing);
        outlineOnly = false;
    }

    // Resets both paints to their defaults, then applies each listed style option.
    private static void configurePaints(Integer... args) {
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter36 != null) {
            fillPaint.setColorFilter(colorFilter36);
            strokePaint.setColorFilter(colorFilter36);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Each option number from 0 to 4 sets one property, repeating an option has no further
        // effect, and any other number is ignored.
        for (Integer arg : args) {
            switch (arg) {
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
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }
}
