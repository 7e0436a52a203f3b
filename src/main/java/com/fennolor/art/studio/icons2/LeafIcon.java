/*
 * Draws eight filled cubic Bézier shapes, defined on a 512-unit artboard, scaled uniformly and
 * centred in the caller's box. draw computes the scale, translates the canvas to centre the art,
 * and then handles each shape the same way: it resets the one static Path, adds the segments, maps
 * the path through the static Matrix and paints it. configurePaints resets both static Paints
 * between shapes, which also clears any erase xfermode, so erasing mode is reapplied for each
 * shape. drawOutline reuses draw by setting the static VectorIcon.outlineOnly flag, which makes
 * each shape a stroke in VectorIcon.color instead of a black fill. draw writes scale before
 * configurePaints reads it.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

/**
 * All fields are static, so every LeafIcon object shares one set of paints, one path and one
 * matrix.
 */
public class LeafIcon extends VectorIcon {
    
    /**
     * Maps artboard units to pixels. It is set to a uniform scale on each draw and applied to
     * every path once the path is built.
     */
    private static final Matrix matrix = new Matrix();
    /**
     * Paints the shape interiors. configurePaints resets it before each shape and sets it to FILL,
     * anti-aliased and, in most calls, black.
     */
    private static final Paint fillPaint = new Paint();
    /**
     * Strokes each shape. In normal drawing its colour has alpha 0; in outline mode it takes
     * VectorIcon.color and VectorIcon.strokeWidth.
     */
    private static final Paint strokePaint = new Paint();
    /**
     * One path reused for all eight shapes; each shape resets it before adding its segments.
     */
    private static final Path path = new Path();
    /**
     * Written by draw before configurePaints runs, because case 2 there reads it to set the miter
     * limit.
     */
    private static float scale;
    
    /**
     * When non-null, configurePaints puts this filter on both paints every time it resets them, so
     * it applies to every shape, in outline mode as well.
     */
    protected static ColorFilter colorFilter37;
    
    /**
     * Draws into the box of width by height whose top-left corner is at left, top. A zero width or
     * height gives a scale of 0, so every path collapses to a point.
     */
    @Override
    public void draw(Canvas canvas, float width, float height, float left, float top, boolean erasing) {
        // Taking the smaller ratio keeps the artboard's proportions. For example, a 1024 by 512 box
        // gives a scale of 1.
        float scaleX = width / 512f;
        float scaleY = height / 512f;
        LeafIcon.scale = scaleX < scaleY ? scaleX : scaleY;
        // Runs after the scale is set. With no codes it leaves the stroke paint at its reset
        // colour, so the stroke settings for the first shape are applied just below.
        configurePaints();
        canvas.save();
        // This centres the scaled 512 square in the box. With the 1024 by 512 box, offsetX is
        // (1024 - 512) / 2 + left, which is 256 + left, and offsetY is just top.
        float offsetX = (width - LeafIcon.scale * 512f) / 2f + left;
        float offsetY = (height - LeafIcon.scale * 512f) / 2f + top;
        // After this translate the origin sits at the top-left of the centred art square, so the
        // matrix only has to scale.
        canvas.translate(offsetX, offsetY);
        matrix.reset();
        // Scales the path coordinates, not the canvas, so stroke widths set later are not
        // multiplied by this factor; the 1.05 canvas scale below still enlarges them.
        matrix.setScale(LeafIcon.scale, LeafIcon.scale);
        canvas.save();

        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Cap.BUTT);
        strokePaint.setStrokeJoin(Join.MITER);
        // The miter limit follows the scale; at scale 2 it is 8.
        strokePaint.setStrokeMiter(4f * LeafIcon.scale);
        // Enlarges everything drawn until the second-to-last restore by 5 percent about the art's
        // top-left corner. At scale 1 the farthest point, y 488.84, lands near 513.3, just past
        // the 512 square. Outline strokes grow too: a width of 2 draws at 2.1.
        canvas.scale(1.05f, 1.05f);
        // These four nested saves are unwound by the restore after the first shape and the three
        // restores after the last shape.
        canvas.save();
        canvas.save();
        canvas.save();
        canvas.save();
        // Black fill for the first shape. Later shapes get the same colour either from case 0 of
        // configurePaints or from an explicit call after it.
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        // Each shape is a run of cubic segments whose last point equals its first, here 264.32,
        // 39.49. The outline therefore ends where it began without a close call, and FILL closes
        // the contour implicitly.
        path.moveTo(264.32f, 39.49f);
        path.cubicTo(269.85f, 32.16f, 268.96f, 16.62f, 268.17f, 2.91f);
        path.cubicTo(268.14f, 2.31f, 268.11f, 1.74f, 268.08f, 1.15f);
        path.cubicTo(260.33f, 0.41f, 252.48f, 0f, 244.54f, 0f);
        path.cubicTo(214.12f, 0f, 185, 5.61f, 158.14f, 15.77f);
        path.cubicTo(177.3f, 24.98f, 206.97f, 40.83f, 239.95f, 64.26f);
        path.cubicTo(251.2f, 54.57f, 259.69f, 45.63f, 264.32f, 39.49f);
        // The transform runs after all segments are added, so the coordinates above stay in the 0
        // to 512 artboard space.
        path.transform(matrix);
        // configurePaints resets both paints and clears any xfermode, so erasing has to be
        // reapplied here for every shape rather than once.
        if (erasing) {
            fillPaint.setXfermode(VectorIcon.xfermode);
            strokePaint.setXfermode(VectorIcon.xfermode);
        }
        // Outline mode skips the fill and strokes in VectorIcon.color at VectorIcon.strokeWidth.
        // That width is in canvas units, so only the 1.05 canvas scale affects it, not the matrix.
        if (VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            // Normal mode fills in black, then strokes with the alpha-0 stroke colour that
            // configurePaints sets.
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        // Pops the innermost of the four nested saves. The shapes that follow each use a matched
        // save and restore pair.
        canvas.restore();
        // Prepares the second shape: alpha-0 stroke, butt cap, miter join and scaled miter limit.
        // The black fill comes from the next line instead of from case 0.
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        path.reset();
        path.moveTo(388.16f, 178.96f);
        path.cubicTo(376.12f, 180.32f, 365.96f, 182.29f, 357.27f, 185.07f);
        path.cubicTo(398.8f, 257.59f, 415f, 349.21f, 418.96f, 415.59f);
        path.cubicTo(460.11f, 373.66f, 486.25f, 316.98f, 488.72f, 254.19f);
        path.cubicTo(460.36f, 219.34f, 422.8f, 175.03f, 388.16f, 178.96f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(VectorIcon.xfermode);
            strokePaint.setXfermode(VectorIcon.xfermode);
        }
        if (VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // Code 0 sets the black fill inside configurePaints, so the remaining shapes need no
        // separate colour call.
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(141.23f, 116.36f);
        path.cubicTo(170.42f, 110.28f, 197.84f, 95.59f, 219.7f, 80.09f);
        path.cubicTo(174.09f, 48.68f, 136.05f, 32.38f, 128.48f, 29.27f);
        path.cubicTo(81.17f, 54.85f, 43.3f, 95.61f, 21.27f, 144.99f);
        path.cubicTo(49.91f, 133.58f, 80.91f, 127.77f, 111.37f, 122.12f);
        path.cubicTo(121.22f, 120.29f, 131.41f, 118.4f, 141.23f, 116.36f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(VectorIcon.xfermode);
            strokePaint.setXfermode(VectorIcon.xfermode);
        }
        if (VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(310.17f, 123.46f);
        path.cubicTo(312.78f, 126.08f, 315.37f, 128.74f, 317.95f, 131.46f);
        path.cubicTo(327.48f, 141.45f, 336.11f, 152.38f, 344.04f, 163.95f);
        path.cubicTo(355.57f, 159.59f, 369.15f, 156.5f, 385.41f, 154.67f);
        path.cubicTo(423.72f, 150.33f, 457.78f, 180.68f, 487.02f, 214.09f);
        path.cubicTo(480.75f, 163.44f, 459.03f, 117.6f, 426.66f, 81.46f);
        path.cubicTo(409f, 83.58f, 389.3f, 87.19f, 369.23f, 93.18f);
        path.cubicTo(356.06f, 97.11f, 335.09f, 107.8f, 310.17f, 123.46f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(VectorIcon.xfermode);
            strokePaint.setXfermode(VectorIcon.xfermode);
        }
        if (VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(278.01f, 249.69f);
        path.cubicTo(288.04f, 215.73f, 299.65f, 191.26f, 322.15f, 175.37f);
        path.cubicTo(315.39f, 165.67f, 308.13f, 156.58f, 300.26f, 148.31f);
        path.cubicTo(296.62f, 144.49f, 292.93f, 140.8f, 289.24f, 137.17f);
        path.cubicTo(198.97f, 198.61f, 75.33f, 311.47f, 64.09f, 409.25f);
        path.cubicTo(101.62f, 450.32f, 152.98f, 478.48f, 210.8f, 486.47f);
        path.cubicTo(231.85f, 444.55f, 251.67f, 359.34f, 263.44f, 308.67f);
        path.cubicTo(269.1f, 284.32f, 273.99f, 263.31f, 278.01f, 249.69f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(VectorIcon.xfermode);
            strokePaint.setXfermode(VectorIcon.xfermode);
        }
        if (VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(175.67f, 195.84f);
        path.cubicTo(207.14f, 166.84f, 240.38f, 140.84f, 270.77f, 119.93f);
        path.cubicTo(260.64f, 110.97f, 250.48f, 102.71f, 240.5f, 95.13f);
        path.cubicTo(215.25f, 114.11f, 182.19f, 132.8f, 146.21f, 140.28f);
        path.cubicTo(136.13f, 142.38f, 125.81f, 144.3f, 115.84f, 146.15f);
        path.cubicTo(77.4f, 153.29f, 40.5f, 160.2f, 9.47f, 177.51f);
        path.cubicTo(3.43f, 198.79f, 0.12f, 221.21f, 0.12f, 244.42f);
        path.cubicTo(0.12f, 296.34f, 16.36f, 344.44f, 43.96f, 384.02f);
        path.cubicTo(61.84f, 313.23f, 123.17f, 244.21f, 175.67f, 195.84f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(VectorIcon.xfermode);
            strokePaint.setXfermode(VectorIcon.xfermode);
        }
        if (VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(291.83f, 105.97f);
        path.cubicTo(320.91f, 87.44f, 345.98f, 74.62f, 362.24f, 69.76f);
        path.cubicTo(376.85f, 65.4f, 391.18f, 62.22f, 404.74f, 59.91f);
        path.cubicTo(373.39f, 32.66f, 335.06f, 13.24f, 292.76f, 4.78f);
        path.cubicTo(293.69f, 21.85f, 294.1f, 40.59f, 283.83f, 54.21f);
        path.cubicTo(278.96f, 60.67f, 270.7f, 69.54f, 259.96f, 79.16f);
        path.cubicTo(270.48f, 87.35f, 281.17f, 96.28f, 291.83f, 105.97f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(VectorIcon.xfermode);
            strokePaint.setXfermode(VectorIcon.xfermode);
        }
        if (VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(301.45f, 256.61f);
        path.cubicTo(297.63f, 269.54f, 292.82f, 290.23f, 287.25f, 314.2f);
        path.cubicTo(270.81f, 384.95f, 255.07f, 448.26f, 236.7f, 488.64f);
        path.cubicTo(239.3f, 488.72f, 241.91f, 488.84f, 244.54f, 488.84f);
        path.cubicTo(301.5f, 488.84f, 353.87f, 469.3f, 395.43f, 436.63f);
        path.cubicTo(393.79f, 367.17f, 377.13f, 268.92f, 335.19f, 195.99f);
        path.cubicTo(318.92f, 208.08f, 310.17f, 227.1f, 301.45f, 256.61f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(VectorIcon.xfermode);
            strokePaint.setXfermode(VectorIcon.xfermode);
        }
        if (VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        // With all eight shapes drawn, these three restores unwind the remaining nested saves.
        // Each configurePaints call resets the paints again.
        canvas.restore();
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        // Each save here is matched by the restore right after it, so the stack depth is the same
        // before and after these pairs.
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
        // Pops the save taken just before the 1.05 scale, so the canvas returns to its translated
        // state.
        canvas.restore();
        configurePaints();
        // Removes the translate. Every save in draw has a matching restore, so this returns the
        // canvas to the state it had on entry.
        canvas.restore();
    }
    
    @Override
    public void drawOutline(Canvas canvas, float f, float f2, float f3, float f4, boolean erasing) {
        // outlineOnly is a static flag on VectorIcon that draw reads for every shape, so setting
        // it here turns the whole drawing into strokes.
        VectorIcon.outlineOnly = true;
        draw(canvas, f, f2, f3, f4, erasing);
        // Sets the flag to false after drawing, so later draw calls fill again.
        VectorIcon.outlineOnly = false;
    }
    
    // Resets both paints, then applies the numbered settings in order
    private static void configurePaints(Integer... values) {
        // Reset clears colour, filter, xfermode, stroke settings and style on both paints, so
        // everything a shape needs must be applied again after each call.
        fillPaint.reset();
        strokePaint.reset();
        ColorFilter cf = LeafIcon.colorFilter37;
        if (cf != null) {
            fillPaint.setColorFilter(cf);
            strokePaint.setColorFilter(LeafIcon.colorFilter37);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Style.FILL);
        strokePaint.setStyle(Style.STROKE);
        // Codes are applied in the order given. Codes outside 0 to 4 match no case and do nothing,
        // and a null element throws when the switch unboxes it.
        for (Integer value : values) {
            switch (value) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Join.MITER);
                    break;
                case 2:
                    // Uses the static scale, so it reflects the most recent draw; before any draw
                    // the scale is 0.
                    strokePaint.setStrokeMiter(4f * LeafIcon.scale);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Cap.BUTT);
                    break;
                case 4:
                    // Alpha 0 makes the stroke colour fully transparent.
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }
}
