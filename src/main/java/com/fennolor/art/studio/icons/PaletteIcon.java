/*
 * Draws a fixed figure of five black-filled shapes whose coordinates reach about 551 units, fitted
 * into a 512 by 512 box that is scaled uniformly and centered in the canvas area. draw computes
 * the scale, shifts the canvas to center the box and shrinks it by 0.93. For each shape it
 * rebuilds the shared path, maps it through the scale matrix and paints it, and configurePaints
 * resets both paints between shapes. drawOutline runs draw with the shared VectorIcon.outlineOnly
 * flag set, so only strokes in VectorIcon.color appear. All working fields are static and shared
 * by every instance.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PaletteIcon extends VectorIcon {

    /**
     * Uniform factor from the 512-unit box to canvas pixels; draw sets it before configurePaints
     * reads it for the miter limit.
     */
    private static float scale;
    /**
     * When non-null, configurePaints puts it on both paints after each reset.
     */
    protected static ColorFilter colorFilter12;

    /**
     * Scales path coordinates directly, so only the 0.93 canvas scale changes the stroke width in
     * outline mode, to VectorIcon.strokeWidth × 0.93.
     */
    private static final Matrix matrix = new Matrix();

    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float canvasWidth, float canvasHeight, float offsetX, float offsetY, boolean erasing) {
        // For a 300 by 600 area, scaleX is about 0.586 and scaleY about 1.17. The smaller value,
        // 0.586, is used so the box fits the width.
        float scaleX = canvasWidth / 512f;
        float scaleY = canvasHeight / 512f;
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();

        // Handle scaling & alignment
        canvas.save();
        // In that example the box is 300 pixels square, so the x shift is offsetX + 0 and the y
        // shift is offsetY + (600 - 300) / 2 = offsetY + 150.
        canvas.translate(offsetX + (canvasWidth - 512f * scale) / 2f, offsetY + (canvasHeight - 512f * scale) / 2f);
        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // Shapes reach 550.81 units, and 550.81 × 0.93 ≈ 512.25, so this brings them to about the
        // box edge. It scales about the translated top-left corner, so the figure is not
        // re-centered.
        canvas.scale(0.93f, 0.93f);

        canvas.save();

        canvas.save();

        canvas.save();

        // Black fill, still passed through colorFilter12 if one is set.
        fillPaint.setColor(Color.parseColor("#000000"));

        path.reset();
        // First shape: a region between an outer arc reaching x 550.71 and y 550.81 and an inner
        // arc around (275.31, 275.4), closed by two straight edges.
        path.moveTo(376.01f, 275.4f);
        path.cubicTo(376.01f, 330.93f, 330.84f, 376.11f, 275.31f, 376.11f);
        path.cubicTo(249.36f, 376.11f, 225.76f, 366.15f, 207.88f, 349.98f);
        path.lineTo(103.19f, 490.32f);
        path.cubicTo(150.34f, 528.13f, 210.16f, 550.81f, 275.31f, 550.81f);
        path.cubicTo(427.41f, 550.81f, 550.71f, 427.5f, 550.71f, 275.41f);
        path.cubicTo(550.71f, 266.6f, 550.25f, 257.91f, 549.44f, 249.32f);
        path.lineTo(374.69f, 259.92f);
        path.cubicTo(375.48f, 264.98f, 376.01f, 270.13f, 376.01f, 275.4f);
        path.transform(matrix);
        // configurePaints clears the transfer mode on each reset, so erasing mode is applied again
        // per shape.
        if (erasing) {
            fillPaint.setXfermode(VectorIcon.xfermode);
            strokePaint.setXfermode(VectorIcon.xfermode);
        }
        // Outline mode draws only the stroke, in the shared color and width. Otherwise the fill is
        // drawn first, then the transparent stroke.
        if (VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();

        // Codes 4, 3, 1, 2 restore the transparent stroke, butt cap, miter join and scaled miter
        // limit; the fill color is set on the next line instead of through code 0.
        configurePaints(4, 3, 1, 2);

        fillPaint.setColor(Color.parseColor("#000000"));

        canvas.save();

        path.reset();
        // Second shape: a thin four-sided band running from x about 369 out to 541.
        path.moveTo(371.87f, 247.03f);
        path.lineTo(541.48f, 204.6f);
        path.cubicTo(537.99f, 191.47f, 533.57f, 178.73f, 528.27f, 166.46f);
        path.lineTo(368.73f, 237.99f);
        path.cubicTo(369.91f, 240.94f, 370.97f, 243.96f, 371.87f, 247.03f);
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

        // Adding code 0 sets the black fill inside configurePaints, so no separate setColor
        // follows.
        configurePaints(4, 3, 1, 2, 0);

        canvas.save();

        path.reset();
        // Outer subpath: a circle of radius about 88 around (275.31, 275.4).
        path.moveTo(275.31f, 363.87f);
        path.cubicTo(324.09f, 363.87f, 363.77f, 324.18f, 363.77f, 275.4f);
        path.cubicTo(363.77f, 226.62f, 324.09f, 186.94f, 275.31f, 186.94f);
        path.cubicTo(226.53f, 186.94f, 186.85f, 226.62f, 186.85f, 275.4f);
        path.cubicTo(186.85f, 324.18f, 226.53f, 363.87f, 275.31f, 363.87f);
        // Inner circle of radius about 46 on the same center. It runs top, right, bottom while the
        // outer one runs bottom, right, top, so under Path's default winding fill they cancel
        // inside and only the ring between them is filled.
        path.moveTo(275.31f, 229.56f);
        path.cubicTo(300.63f, 229.56f, 321.15f, 250.09f, 321.15f, 275.41f);
        path.cubicTo(321.15f, 300.72f, 300.63f, 321.24f, 275.31f, 321.24f);
        path.cubicTo(249.99f, 321.24f, 229.47f, 300.72f, 229.47f, 275.4f);
        path.cubicTo(229.47f, 250.08f, 249.99f, 229.56f, 275.31f, 229.56f);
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
        // Fourth shape: a wedge from near the left edge at (2.58, 313.43) out to about (198.67,
        // 340.56), closed back to its start.
        path.moveTo(2.58f, 313.43f);
        path.cubicTo(10.27f, 369.01f, 34.49f, 419.29f, 70.19f, 459.12f);
        path.lineTo(198.67f, 340.56f);
        path.cubicTo(186.1f, 325.8f, 177.73f, 307.4f, 175.36f, 287.16f);
        path.lineTo(2.58f, 313.43f);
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
        // Fifth shape: a wide band across the top, from the outer arc through y 0 and down to x
        // 0.1, back to the edge of the central ring near (174.68, 274.04).
        path.moveTo(275.31f, 174.7f);
        path.cubicTo(312.92f, 174.7f, 345.74f, 195.47f, 363.03f, 226.1f);
        path.lineTo(506.87f, 126.4f);
        path.cubicTo(457.85f, 50.39f, 372.49f, 0f, 275.31f, 0f);
        path.cubicTo(125.65f, 0f, 3.95f, 119.41f, 0.1f, 268.15f);
        path.lineTo(174.68f, 274.04f);
        path.cubicTo(175.42f, 219.15f, 220.24f, 174.7f, 275.31f, 174.7f);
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

        // This restore and the next one close the two saves opened just before the first shape.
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

        // Closes the save that holds the 0.93 scale.
        canvas.restore();

        // A final reset and then the restore of the centering translation return the canvas to its
        // state on entry.
        configurePaints();
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float canvasWidth, float canvasHeight, float offsetX, float offsetY, boolean erasing) {
        // The static flag is cleared right after draw so later draws of any VectorIcon subclass
        // fill normally.
        VectorIcon.outlineOnly = true;
        draw(canvas, canvasWidth, canvasHeight, offsetX, offsetY, erasing);
        VectorIcon.outlineOnly = false;
    }

    /**
     * Resets both paints, reapplies colorFilter12, anti-aliasing and styles, then applies option
     * codes in order: 0 black fill, 1 miter join, 2 miter limit 4 * scale, 3 butt cap, 4
     * transparent stroke. These numbers differ from FaceIcon's codes, and unknown codes are
     * ignored.
     */
    private static void configurePaints(Integer... style) {
        // Reset both paints, then apply the requested style options
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter12 != null) {
            fillPaint.setColorFilter(colorFilter12);
            strokePaint.setColorFilter(colorFilter12);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for (int s : style) {
            switch (s) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    // Reads the static scale, so draw sets it before the first call that passes
                    // code 2.
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
                default:
                    break;
            }
        }
    }

}
