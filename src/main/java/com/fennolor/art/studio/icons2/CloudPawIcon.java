/*
 * Draws six filled shapes into a 512-unit square box that is fitted and centered in the given
 * canvas area: a large rounded outline near the top and five small drop shapes below it. draw
 * picks one uniform scale, translates the canvas to center the box and scales each path by 11.2
 * times that scale, because the shape data lives in a space about 46 units across. Every shape is
 * built in the one static path, transformed by the static matrix and painted with the static fill
 * and stroke paints. configurePaints restores the paints between shapes. drawOutline runs the same
 * drawing with the inherited outlineOnly flag raised, so shapes are stroked rather than filled.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class CloudPawIcon extends VectorIcon {

    /**
     * Written at the start of each draw and read by configurePaints for the miter limit, so it
     * must be set before any reset that uses modifier 2. Being static, it is shared by all
     * instances.
     */
    private static float scale;
    /**
     * The matrix, paints and path are static and shared by every shape and every instance. Each
     * shape therefore rebuilds the path from a reset and gets freshly reset paints afterwards.
     */
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * When this is non-null, every configurePaints call puts this filter on both paints. When it
     * is null, colors pass through unfiltered.
     */
    protected static ColorFilter colorFilter40;

    @Override
    public void draw(Canvas canvas, float canvasW, float canvasH, float offsetX, float offsetY, boolean erasing) {
        float scaleW = canvasW / 512f;
        float scaleH = canvasH / 512f;
        // Takes the smaller ratio so that the 512 box fits in both directions. For a 300x600 area,
        // scaleW is about 0.586 and scaleH about 1.17, so scale is about 0.586 and the box is
        // about 300 pixels square.
        scale = (scaleW < scaleH) ? scaleW : scaleH;
        configurePaints();
        canvas.save();
        // Adds half the spare room on each axis. For 300x600 at scale 0.586, x shifts by 0 and y
        // by (600 - 300) / 2 = 150.
        canvas.translate(offsetX + (canvasW - scale * 512f) / 2f, offsetY + (canvasH - scale * 512f) / 2f);
        matrix.reset();
        // The 11.2 factor maps shape units onto the 512 box: the lowest point, y = 45.71, lands at
        // about 511.95 and the widest, x = 45.46, at about 509.15 before the per-area scale is
        // applied. Unlike a canvas scale, scaling the path does not enlarge stroke widths in
        // outline mode.
        matrix.setScale(11.2f * scale, 11.2f * scale);

        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // The stroke color is fully transparent, so in fill mode the stroke pass adds nothing
        // visible over the fill.
        strokePaint.setStrokeMiter(4 * scale);

        canvas.save();
        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        path.moveTo(36.26f, 7.16f);
        path.cubicTo(35.83f, 7.16f, 35.40f, 7.19f, 34.98f, 7.25f);
        path.cubicTo(33.46f, 5.41f, 31.17f, 4.25f, 28.60f, 4.25f);
        path.cubicTo(28.11f, 4.25f, 27.63f, 4.29f, 27.16f, 4.37f);
        path.cubicTo(25.05f, 1.71f, 21.79f, 0f, 18.14f, 0f);
        path.cubicTo(13.23f, 0f, 9.04f, 3.07f, 7.39f, 7.39f);
        path.cubicTo(3.30f, 8.32f, 0.25f, 11.98f, 0.25f, 16.36f);
        path.cubicTo(0.25f, 21.44f, 4.37f, 25.56f, 9.45f, 25.56f);
        path.cubicTo(9.50f, 25.56f, 9.55f, 25.56f, 9.59f, 25.56f);
        path.cubicTo(11.61f, 28.89f, 16.26f, 31.21f, 21.68f, 31.21f);
        path.cubicTo(27.25f, 31.21f, 32.02f, 28.75f, 33.93f, 25.26f);
        path.cubicTo(34.67f, 25.46f, 35.46f, 25.56f, 36.26f, 25.56f);
        path.cubicTo(41.35f, 25.56f, 45.46f, 21.44f, 45.46f, 16.36f);
        path.cubicTo(45.46f, 11.28f, 41.34f, 7.16f, 36.26f, 7.16f);
        // transform changes the path in place. That is why each later shape starts from
        // path.reset, so points from the previous shape are not scaled again.
        path.transform(matrix);
        // The erase mode must be set per shape, because configurePaints clears the transfer mode
        // on every reset.
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // In outline mode only the stroke is drawn, in the inherited color and width. Otherwise
        // the fill is drawn first and then the transparent stroke.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // Resets both paints to butt cap, miter join, scaled miter limit and transparent stroke.
        // The next line sets the fill to black, the same as modifier 0.
        configurePaints(3, 1, 2, 4);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        path.reset();
        // First of five drop shapes, each about 4.4 units wide (here x 6.88 to 11.25, about 49
        // pixels at scale 1) with the round end at the bottom and the tip at the top. Each one is
        // drawn inside its own save and restore pair.
        path.moveTo(6.88f, 36.25f);
        path.cubicTo(6.88f, 37.46f, 7.86f, 38.44f, 9.06f, 38.44f);
        path.cubicTo(10.27f, 38.44f, 11.25f, 37.46f, 11.25f, 36.25f);
        path.cubicTo(11.25f, 35.47f, 10.34f, 33.97f, 9.70f, 33.000f);
        path.cubicTo(9.39f, 32.540f, 8.73f, 32.54f, 8.43f, 33.000f);
        path.cubicTo(7.79f, 33.97f, 6.88f, 35.47f, 6.88f, 36.25f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // Modifier 0 sets the black fill during the reset itself, so no separate setColor call
        // follows here.
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        path.reset();
        // Second drop, to the right, with its round end at y = 39.6.
        path.moveTo(30.07f, 37.41f);
        path.cubicTo(30.07f, 38.62f, 31.05f, 39.60f, 32.26f, 39.6f);
        path.cubicTo(33.47f, 39.6f, 34.45f, 38.62f, 34.45f, 37.41f);
        path.cubicTo(34.45f, 36.63f, 33.54f, 35.13f, 32.89f, 34.15f);
        path.cubicTo(32.58f, 33.70f, 31.92f, 33.70f, 31.62f, 34.15f);
        path.cubicTo(30.98f, 35.13f, 30.07f, 36.63f, 30.07f, 37.41f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        path.reset();
        // A smaller drop, about 3.2 units wide, placed lower on the left.
        path.moveTo(12f, 44.1f);
        path.cubicTo(12f, 44.99f, 12.72f, 45.71f, 13.61f, 45.71f);
        path.cubicTo(14.5f, 45.71f, 15.22f, 44.99f, 15.22f, 44.1f);
        path.cubicTo(15.22f, 43.6f, 14.7f, 42.68f, 14.25f, 41.98f);
        path.cubicTo(13.95f, 41.51f, 13.27f, 41.51f, 12.97f, 41.98f);
        path.cubicTo(12.53f, 42.68f, 12f, 43.6f, 12f, 44.1f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        path.reset();
        // Smaller drop matching the previous one at the same height, further right.
        path.moveTo(25.7f, 44.1f);
        path.cubicTo(25.7f, 44.99f, 26.42f, 45.71f, 27.31f, 45.71f);
        path.cubicTo(28.19f, 45.71f, 28.92f, 44.99f, 28.92f, 44.1f);
        path.cubicTo(28.92f, 43.60f, 28.39f, 42.68f, 27.95f, 41.98f);
        path.cubicTo(27.65f, 41.52f, 26.97f, 41.52f, 26.67f, 41.98f);
        path.cubicTo(26.22f, 42.68f, 25.70f, 43.60f, 25.70f, 44.100f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        path.reset();
        // Middle drop, centered between the others at x about 20.66.
        path.moveTo(18.47f, 39.73f);
        path.cubicTo(18.47f, 40.94f, 19.45f, 41.920f, 20.66f, 41.920f);
        path.cubicTo(21.87f, 41.92f, 22.85f, 40.94f, 22.85f, 39.73f);
        path.cubicTo(22.85f, 38.95f, 21.94f, 37.45f, 21.29f, 36.48f);
        path.cubicTo(20.99f, 36.02f, 20.33f, 36.02f, 20.03f, 36.48f);
        path.cubicTo(19.38f, 37.45f, 18.47f, 38.95f, 18.47f, 39.73f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        // These three restores close the saves opened before the first shape, keeping the canvas
        // save count balanced through the end of draw.
        canvas.restore();
        configurePaints(3, 1, 2, 4);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        configurePaints(3, 1, 2, 4);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        configurePaints(3, 1, 2, 4);
        fillPaint.setColor(Color.parseColor("#000000"));
        // Each of these save and restore pairs leaves the canvas matrix as it was. Only the paint
        // resets between them take effect.
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        canvas.save();
        canvas.restore();
        configurePaints(3, 1, 2, 4, 0);
        // Closes the save made right after the translate, leaving only the outer save.
        canvas.restore();
        configurePaints();
        // Removes the centering translate, so the canvas returns to the caller's state.
        canvas.restore();

    }

    @Override
    public void drawOutline(Canvas canvas, float canvasW, float canvasH, float offsetX, float offsetY, boolean erasing) {
        // The flag stays raised only while draw runs, so the shared shape code strokes each path
        // instead of filling it.
        outlineOnly = true;
        draw(canvas, canvasW, canvasH, offsetX, offsetY, erasing);
        outlineOnly = false;
    }

    /**
     * Returns both paints to defaults, then applies the color filter (when set), antialiasing and
     * the fill or stroke style. Each code then sets one property: 0 black fill, 1 miter join, 2
     * miter limit of 4 times scale, 3 butt cap, 4 transparent stroke. Codes may come in any order,
     * repeats only set the same value again, and codes outside 0 to 4 match no case.
     */
    private static void configurePaints(Integer... modifiers) {
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter40 != null) {
            fillPaint.setColorFilter(colorFilter40);
            strokePaint.setColorFilter(colorFilter40);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for (int modifier : modifiers) {
            switch (modifier) {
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
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }
}
