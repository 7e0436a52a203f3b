/*
 * Draws three filled shapes (a large rounded outline on top and two zigzag polygons below it)
 * inside a 512-unit square box that is fitted and centered in the given canvas area. draw computes
 * one uniform scale and translates the canvas to center the box. It then builds each shape in the
 * shared static path, scales that path through the shared matrix and paints it with the shared
 * fill and stroke paints. configurePaints resets both paints between shapes, so any per-shape
 * setting, including the erase transfer mode, is applied again after each reset. drawOutline runs
 * the same drawing with the inherited outlineOnly flag raised, so each shape is only stroked.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class CloudBoltIcon extends VectorIcon {

    /**
     * Set at the start of each draw call. configurePaints reads it for the miter limit, so it has
     * to be set before any reset that uses modifier 2. Because it is static, every instance of
     * this class shares it.
     */
    private static float scale;
    /**
     * These drawing objects are static and reused for every shape and every instance, so each
     * shape resets the path before building it and resets the paints after drawing.
     */
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * When this is non-null, configurePaints puts the filter on both paints after every reset.
     * When it is null, colors are drawn unfiltered.
     */
    protected static ColorFilter colorFilter39;

    @Override
    public void draw(Canvas canvas, float canvasW, float canvasH, float offsetX, float offsetY, boolean erasing) {
        float scaleW = canvasW / 512f;
        float scaleH = canvasH / 512f;
        // The smaller ratio keeps the whole 512x512 box inside the area. For a 1024x512 area,
        // scaleW is 2 and scaleH is 1, so scale is 1, and the translate below shifts x by (1024 -
        // 512) / 2 = 256 and y by 0.
        scale = (scaleW < scaleH) ? scaleW : scaleH;
        configurePaints();
        canvas.save();
        // Centers the scaled box along the axis that has spare room. The last restore in draw
        // undoes this.
        canvas.translate(offsetX + (canvasW - scale * 512f) / 2f, offsetY + (canvasH - scale * 512f) / 2f);
        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // A fully transparent stroke color means that in fill mode the stroke pass adds nothing
        // visible on top of the fill.
        strokePaint.setStrokeMiter(4 * scale);

        // Enlarges everything drawn until the matching restore by 1.15. The widest point, x =
        // 444.13, becomes about 510.7 units and the lowest, y = 443.70, about 510.3, so the
        // artwork nearly fills the 512 box. In outline mode this also enlarges the stroke width.
        canvas.scale(1.15f, 1.15f);
        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        path.moveTo(375.77f, 103.23f);
        path.cubicTo(376.91f, 98.03f, 377.51f, 92.67f, 377.51f, 87.19f);
        path.cubicTo(377.51f, 39.27f, 332.12f, 0.43f, 276.13f, 0.43f);
        path.cubicTo(236.21f, 0.43f, 201.68f, 20.18f, 185.15f, 48.88f);
        path.cubicTo(181.73f, 48.59f, 178.26f, 48.43f, 174.75f, 48.43f);
        path.cubicTo(133.36f, 48.43f, 97.76f, 69.67f, 82.02f, 100.10f);
        path.cubicTo(35.29f, 107.84f, 0f, 143.02f, 0f, 185.27f);
        path.cubicTo(0f, 233.18f, 45.39f, 272.02f, 101.38f, 272.02f);
        path.lineTo(342.75f, 272.02f);
        path.cubicTo(398.74f, 272.02f, 444.13f, 233.18f, 444.13f, 185.27f);
        path.cubicTo(444.13f, 147.25f, 415.55f, 114.94f, 375.77f, 103.23f);
        // transform rewrites the path in place. Without the reset before the next shape, points
        // would pile up and be scaled twice.
        path.transform(matrix);
        // configurePaints clears the transfer mode, so the erase mode is set again for every
        // shape.
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // In outline mode only the stroke is drawn, using the inherited color and width. Otherwise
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
        // Resets both paints for the next shape to butt cap, miter join, scaled miter limit and
        // transparent stroke. The next line makes the fill black, which has the same effect as
        // modifier 0.
        configurePaints(3, 1, 2, 4);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        path.reset();
        path.moveTo(289.23f, 280.02f);
        path.lineTo(203.68f, 371.37f);
        path.lineTo(279.62f, 371.37f);
        path.lineTo(239.52f, 443.70f);
        path.lineTo(327.89f, 347.63f);
        path.lineTo(251.94f, 347.63f);
        path.lineTo(289.23f, 280.02f);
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
        path.moveTo(168.74f, 294.85f);
        path.lineTo(116.25f, 350.89f);
        path.lineTo(162.84f, 350.89f);
        path.lineTo(138.24f, 395.27f);
        path.lineTo(192.45f, 336.33f);
        path.lineTo(145.86f, 336.33f);
        path.lineTo(168.74f, 294.85f);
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
        // These two restores close saves opened before the first shape. Saves and restores in draw
        // stay balanced, so the canvas ends in the caller's state.
        canvas.restore();
        configurePaints(3, 1, 2, 4);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        configurePaints(3, 1, 2, 4);
        fillPaint.setColor(Color.parseColor("#000000"));
        // Each of these save and restore pairs leaves the canvas matrix as it was. Only the paint
        // resets between them change anything.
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
        // Closes the save made just before the 1.15 scale, which removes that scale.
        canvas.restore();
        configurePaints();
        // Removes the centering translate.
        canvas.restore();

    }

    @Override
    public void drawOutline(Canvas canvas, float canvasW, float canvasH, float offsetX, float offsetY, boolean erasing) {
        // The flag is raised only while draw runs, so the same shape code strokes instead of
        // filling.
        outlineOnly = true;
        draw(canvas, canvasW, canvasH, offsetX, offsetY, erasing);
        outlineOnly = false;
    }

    /**
     * Returns both paints to defaults, then sets the color filter (if any), antialiasing and the
     * fill or stroke style. Each modifier code sets one property: 0 black fill, 1 miter join, 2
     * miter limit of 4 times scale, 3 butt cap, 4 transparent stroke. The order of codes does not
     * matter, unmatched codes fall through the switch with no effect, and an empty call leaves
     * only the base setup.
     */
    private static void configurePaints(Integer... modifiers) {
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter39 != null) {
            fillPaint.setColorFilter(colorFilter39);
            strokePaint.setColorFilter(colorFilter39);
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
