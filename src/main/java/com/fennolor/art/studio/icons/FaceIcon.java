/*
 * Draws a fixed figure of five closed shapes defined in a 390 by 390 coordinate space, scaled
 * uniformly to fit the given canvas area and centered in it. draw first computes a scale and
 * shifts the canvas so the scaled box is centered. For each shape it rebuilds the shared path,
 * maps it through the shared scale matrix and paints it with fillPaint and strokePaint, and
 * configurePaints resets both paints between shapes. drawOutline runs draw with the shared
 * VectorIcon.outlineOnly flag set, so only strokes in VectorIcon.color are painted. All working
 * fields are static and shared by every instance, so draw calls must not overlap.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class FaceIcon extends VectorIcon {

    /**
     * Uniform factor from the 390-unit design box to canvas pixels; draw writes it before any
     * configurePaints call that reads it for the miter limit.
     */
    private static float scale;
    /**
     * When non-null, configurePaints puts it on both paints after every reset, so it affects every
     * shape.
     */
    protected static ColorFilter colorFilter13;

    /**
     * Scales the path coordinates themselves rather than the canvas, so in outline mode
     * VectorIcon.strokeWidth stays in unscaled pixels.
     */
    private static final Matrix matrix = new Matrix();

    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    /**
     * One path is reused for every shape, and each shape starts with reset so no earlier contour
     * carries over.
     */
    private static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float canvasWidth, float canvasHeight, float offsetX, float offsetY, boolean erasing) {
        // Taking the smaller of the two ratios keeps the whole box visible: for a 780 by 390 area,
        // scaleX is 2 and scaleY is 1, so scale is 1.
        float scaleX = canvasWidth / 390f;
        float scaleY = canvasHeight / 390f;
        scale = scaleX < scaleY ? scaleX : scaleY;
        // Starts from plain anti-aliased fill and stroke paints with the color filter applied.
        configurePaints();

        // Handle scaling & alignment
        canvas.save();
        // Centers the scaled box. With the 780 by 390 example, the x shift is offsetX + (780 -
        // 390) / 2 = offsetX + 195 and the y shift is just offsetY.
        canvas.translate(offsetX + (canvasWidth - 390f * scale) / 2f, offsetY + (canvasHeight - 390f * scale) / 2f);
        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        // A fully transparent stroke color means that outside outline mode the stroke pass adds
        // nothing visible under default blending, and the fill carries the shape.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        canvas.scale(1f, 1f);

        canvas.save();

        canvas.save();

        canvas.save();

        path.reset();
        // First shape: a closed curve of four cubic segments around (132.64, 102.03), about 56.5
        // units to each side and about 76 up and down.
        path.moveTo(132.64f, 177.86f);
        path.cubicTo(163.8f, 177.86f, 189.15f, 143.84f, 189.15f, 102.03f);
        path.cubicTo(189.15f, 60.21f, 163.8f, 26.18f, 132.64f, 26.18f);
        path.cubicTo(101.49f, 26.18f, 76.14f, 60.21f, 76.14f, 102.03f);
        path.cubicTo(76.14f, 143.84f, 101.49f, 177.86f, 132.64f, 177.86f);
        // Turns design units into pixels; the canvas translation then positions them.
        path.transform(matrix);
        // configurePaints resets both paints and drops any transfer mode, so erasing mode has to
        // be applied again before each shape.
        if (erasing) {
            fillPaint.setXfermode(VectorIcon.xfermode);
            strokePaint.setXfermode(VectorIcon.xfermode);
        }
        // Outline mode swaps in the shared color and width and skips the fill. Otherwise the fill
        // is drawn first and the stroke on top; the fill is Paint's default black after reset,
        // passed through colorFilter13 if one is set.
        if (VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        // Pops the per-shape save so each shape starts from the same canvas state.
        canvas.restore();

        // Codes 3, 2, 0, 1 restore the transparent stroke, butt cap, miter join and miter limit of
        // 4 * scale after the reset, matching the settings made before the first shape.
        configurePaints(3, 2, 0, 1);

        canvas.save();

        path.reset();
        // Second shape: a single closed outline spanning x from about 65 to 324 and y from 187.5
        // to 364, below the first and third shapes.
        path.moveTo(300.25f, 251.63f);
        path.cubicTo(299.09f, 250.05f, 297.98f, 248.56f, 297.38f, 247.28f);
        path.cubicTo(284.75f, 220.23f, 250.11f, 188.35f, 194.0f, 187.56f);
        path.lineTo(191.84f, 187.54f);
        path.cubicTo(136.59f, 187.54f, 102.21f, 217.74f, 88.46f, 246.01f);
        path.cubicTo(87.99f, 246.98f, 86.94f, 248.23f, 85.83f, 249.56f);
        path.cubicTo(84.52f, 251.12f, 83.23f, 252.71f, 82.12f, 254.44f);
        path.cubicTo(70.5f, 272.51f, 64.58f, 292.86f, 65.45f, 311.74f);
        path.cubicTo(66.37f, 331.77f, 74.76f, 347.87f, 89.03f, 357.05f);
        path.cubicTo(94.8f, 360.75f, 101.02f, 362.62f, 107.55f, 362.62f);
        path.cubicTo(121.02f, 362.62f, 133.35f, 355.04f, 147.63f, 346.25f);
        path.cubicTo(156.72f, 340.65f, 166.1f, 334.88f, 176.52f, 330.56f);
        path.cubicTo(177.69f, 330.17f, 182.47f, 329.58f, 190.3f, 329.58f);
        path.cubicTo(199.61f, 329.58f, 206.29f, 330.41f, 207.72f, 330.9f);
        path.cubicTo(217.89f, 335.39f, 226.83f, 341.29f, 235.47f, 346.97f);
        path.cubicTo(248.71f, 355.7f, 261.22f, 363.94f, 274.79f, 363.94f);
        path.cubicTo(280.62f, 363.94f, 286.26f, 362.4f, 291.59f, 359.38f);
        path.cubicTo(320.97f, 342.69f, 326.57f, 296.89f, 304.07f, 257.29f);
        path.cubicTo(302.94f, 255.3f, 301.6f, 253.45f, 300.25f, 251.63f);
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

        configurePaints(3, 2, 0, 1);

        canvas.save();

        path.reset();
        // Third shape: the same form as the first, moved right to center (252.8, 102.03).
        path.moveTo(252.8f, 177.86f);
        path.cubicTo(283.94f, 177.86f, 309.3f, 143.84f, 309.3f, 102.03f);
        path.cubicTo(309.3f, 60.21f, 283.94f, 26.18f, 252.8f, 26.18f);
        path.cubicTo(221.63f, 26.18f, 196.29f, 60.21f, 196.29f, 102.03f);
        path.cubicTo(196.28f, 143.84f, 221.63f, 177.86f, 252.8f, 177.86f);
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

        configurePaints(3, 2, 0, 1);

        canvas.save();

        path.reset();
        // Fourth shape: a closed curve centered at (345.6, 197.88). Its right edge at x 390.13
        // meets the right side of the design box.
        path.moveTo(345.6f, 138.92f);
        path.cubicTo(320.62f, 138.92f, 301.07f, 164.82f, 301.07f, 197.88f);
        path.cubicTo(301.07f, 230.94f, 320.63f, 256.84f, 345.6f, 256.84f);
        path.cubicTo(370.56f, 256.84f, 390.13f, 230.94f, 390.13f, 197.88f);
        path.cubicTo(390.13f, 164.82f, 370.57f, 138.92f, 345.6f, 138.92f);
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

        configurePaints(3, 2, 0, 1);

        canvas.save();

        path.reset();
        // Fifth shape: a mirror of the fourth, centered at (44.53, 197.88) and touching x 0 at the
        // left edge.
        path.moveTo(89.05f, 197.88f);
        path.cubicTo(89.05f, 164.82f, 69.49f, 138.92f, 44.53f, 138.92f);
        path.cubicTo(19.56f, 138.92f, 0f, 164.82f, 0f, 197.88f);
        path.cubicTo(0f, 230.94f, 19.56f, 256.84f, 44.53f, 256.84f);
        path.cubicTo(69.49f, 256.84f, 89.05f, 230.94f, 89.05f, 197.88f);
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

        configurePaints(3, 2, 0, 1);

        // This restore and the next one close the two saves made before the first shape, leaving
        // the two outer saves open.
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        configurePaints(3, 2, 0, 1);

        // Closes the save made before the stroke defaults were set.
        canvas.restore();

        // Leaves both paints reset with only the color filter. The final restore then undoes the
        // centering translation, returning the canvas to its state on entry.
        configurePaints();
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float canvasWidth, float canvasHeight, float offsetX, float offsetY, boolean erasing) {
        // The flag is static on VectorIcon, so it is cleared right after draw and later draws of
        // any icon fill normally.
        VectorIcon.outlineOnly = true;
        draw(canvas, canvasWidth, canvasHeight, offsetX, offsetY, erasing);
        VectorIcon.outlineOnly = false;
    }

    /**
     * Resets both paints, reapplies colorFilter13, anti-aliasing and the fill or stroke style,
     * then applies option codes in order: 0 miter join, 1 miter limit 4 * scale, 2 butt cap, 3
     * transparent stroke. Other codes are ignored, and no arguments leaves only the base setup.
     */
    private static void configurePaints(Integer... style) {
        // Reset both paints, then apply the requested style options
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter13 != null) {
            fillPaint.setColorFilter(colorFilter13);
            strokePaint.setColorFilter(colorFilter13);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for (int s : style) {
            switch (s) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    // Reads the static scale, so draw must set it before any call that passes code
                    // 1.
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 3:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
                default:
                    break;
            }
        }
    }

}
