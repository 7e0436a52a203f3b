/*
 * Draws a puzzle-piece shape in a 512 by 512 design space: a rounded rectangle with knobs on the
 * top and right and a round socket cut into the left. draw fits it into the content box with one
 * uniform scale, centers it, enlarges it slightly and fills it black. It can instead stroke only
 * the outline and can optionally apply the xfermode. drawOutline selects the outline branch by
 * raising outlineOnly around one draw call. The matrix, paints, path and scale are static, so
 * every instance shares them. applyPaint resets the paints between steps and applies colorFilter14
 * when it is set.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PuzzleShape extends VectorIcon {
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint ();
    private static final Paint strokePaint = new Paint ();
    private static final Path path = new Path ();
    /**
     * Assigned in draw before applyPaint reads it for style code 2.
     */
    private static float scale;
    /**
     * Static, so assigning it affects every instance; applyPaint puts it on both paints at each
     * reset while it is non-null.
     */
    protected static ColorFilter colorFilter14;

    @Override
    public void draw (Canvas canvas, float contentWidth, float contentHeight, float x, float y, boolean applyXfermode) {
        float width = 512;
        float height = 512;
        float sx = contentWidth / width;
        float sy = contentHeight / height;
        // For a 300 by 200 box, sx is about 0.586 and sy about 0.391, so scale is about 0.391. The
        // shape is then about 200 square, centered at x + 50 and y + 0.
        scale = sx < sy ? sx : sy;
        applyPaint (); // reset

        canvas.save();
        canvas.translate(
                x + (contentWidth - width * scale) / 2,
                y + (contentHeight - height * scale) / 2);

        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        float miterLimit = scale * 4; // scale is initialized
        strokePaint.setStrokeMiter(miterLimit);
        // This 5% enlargement about the centered origin comes after fitting, so the shape can pass
        // the box edge. With a 512 square, scale is 1 and the rightmost point at 489.26 lands near
        // 513.7.
        canvas.scale(1.05f, 1.05f);
        canvas.save();
        canvas.save();
        canvas.save();

        // The opaque black fill is set after the reset above, so it is the color the fill branch
        // paints.
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();

        path.moveTo(423.66f, 234.36f);
        path.cubicTo(411.22f, 234.35f, 399.65f, 237.81f, 389.79f, 243.82f);
        path.cubicTo(386.08f, 246.09f, 381.44f, 246.17f, 377.65f, 244.04f);
        path.cubicTo(373.86f, 241.91f, 371.53f, 237.9f, 371.53f, 233.56f);
        path.lineTo(371.53f, 155.4f);
        path.cubicTo(371.53f, 143.37f, 361.42f, 133.7f, 349.39f, 133.7f);
        path.lineTo(253.64f, 133.7f);
        path.cubicTo(249.39f, 133.7f, 245.45f, 131.45f, 243.29f, 127.79f);
        path.cubicTo(241.13f, 124.13f, 241.06f, 119.6f, 243.12f, 115.87f);
        path.cubicTo(248.34f, 106.45f, 251.31f, 95.58f, 251.31f, 84.05f);
        path.cubicTo(251.31f, 47.82f, 221.94f, 18.43f, 185.69f, 18.43f);
        path.cubicTo(149.46f, 18.43f, 120.09f, 47.83f, 120.09f, 84.06f);
        path.cubicTo(120.09f, 95.59f, 123.06f, 106.45f, 128.28f, 115.88f);
        path.cubicTo(130.34f, 119.6f, 130.28f, 124.13f, 128.12f, 127.8f);
        path.cubicTo(125.95f, 131.46f, 122.01f, 133.7f, 117.76f, 133.7f);
        path.lineTo(22.01f, 133.7f);
        path.cubicTo(9.98f, 133.7f, 0.0f, 143.37f, 0.0f, 155.4f);
        path.lineTo(0.0f, 231.64f);
        path.cubicTo(0.0f, 235.87f, 2.23f, 239.79f, 5.86f, 241.96f);
        path.cubicTo(9.49f, 244.12f, 14.0f, 244.23f, 17.72f, 242.21f);
        path.cubicTo(26.99f, 237.2f, 37.6f, 234.35f, 48.88f, 234.36f);
        path.cubicTo(85.11f, 234.35f, 114.49f, 263.73f, 114.49f, 299.97f);
        path.cubicTo(114.49f, 336.21f, 85.11f, 365.59f, 48.88f, 365.58f);
        path.cubicTo(37.6f, 365.58f, 26.99f, 362.73f, 17.72f, 357.72f);
        path.cubicTo(14.0f, 355.7f, 9.49f, 355.8f, 5.85f, 357.97f);
        path.cubicTo(2.22f, 360.14f, 0.0f, 364.06f, 0.0f, 368.29f);
        path.lineTo(0.0f, 449.05f);
        path.cubicTo(0.0f, 461.09f, 9.98f, 470.84f, 22.01f, 470.84f);
        path.lineTo(349.39f, 470.84f);
        path.cubicTo(361.41f, 470.84f, 371.53f, 461.09f, 371.53f, 449.05f);
        path.lineTo(371.53f, 366.37f);
        path.cubicTo(371.53f, 362.03f, 373.87f, 358.03f, 377.65f, 355.9f);
        path.cubicTo(381.44f, 353.77f, 386.08f, 353.84f, 389.79f, 356.1f);
        path.cubicTo(399.65f, 362.12f, 411.22f, 365.57f, 423.66f, 365.57f);
        path.cubicTo(459.9f, 365.58f, 489.26f, 336.21f, 489.26f, 299.97f);
        path.cubicTo(489.26f, 263.73f, 459.9f, 234.35f, 423.66f, 234.36f);

        // scale path to target size
        path.transform(matrix);
        // The xfermode is set only for this path; the next applyPaint reset removes it from both
        // paints.
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        // Outline mode draws only the stroke, using color and strokeWidth. Otherwise the black
        // fill is drawn and then the stroke, whose color here has alpha 0.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        // Nothing is drawn after this point: the remaining steps only restyle the paints and pop
        // saves. The five saves above are matched by the restores here and those that follow the
        // last drawing step. Each later inner save is popped right away, so the caller's canvas
        // state returns.
        canvas.restore();

        applyPaint(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        canvas.restore();

        applyPaint(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        canvas.restore();

        applyPaint(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();

        canvas.restore();

        // Adding code 0 makes applyPaint set the black fill itself, in place of the separate
        // setColor calls after the earlier three resets.
        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        applyPaint(4, 3, 1, 2, 0);
        canvas.restore();

        applyPaint(); // reset
        // This pops the first save, undoing the centering translation before draw returns.
        canvas.restore();
    }

    /**
     * Resets both paints, applies colorFilter14 if it is set, and enables anti-aliasing with fill
     * and stroke styles. Codes then apply in order: 0 black fill, 1 miter join, 2 miter limit of
     * scale times 4, 3 butt cap, 4 transparent stroke. Other codes do nothing.
     */
    private static void applyPaint(Integer... styles) {
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter14 != null) {
            fillPaint.setColorFilter(colorFilter14);
            strokePaint.setColorFilter(colorFilter14);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for (final Integer it : styles) {
            switch (it) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    float miterLimit = scale * 4; // scale is initialized
                    strokePaint.setStrokeMiter(miterLimit);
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

    /**
     * width and height are the content box passed straight to draw. outlineOnly is cleared
     * afterwards so later draw calls fill again.
     */
    @Override
    public void drawOutline(Canvas canvas, float width, float height, float x, float y, boolean applyXfermode) {
        outlineOnly = true;
        draw(canvas, width, height, x, y, applyXfermode);
        outlineOnly = false;
    }
}
