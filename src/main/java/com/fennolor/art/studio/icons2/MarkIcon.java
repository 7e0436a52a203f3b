/*
 * Draws a fixed mark made of four filled paths, written in 0..32 units on a 512-unit square
 * viewport, then fitted and centred in the target rectangle. draw() computes one uniform scale and
 * translates the canvas. It builds each path in the one shared Path and transforms it by a 16 ×
 * scale matrix before painting it with a fill Paint and a stroke Paint. The paints, path, matrix,
 * scale and color filter are static, so all instances share them, and applyStyles() resets the
 * paints between paths.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class MarkIcon extends com.fennolor.art.studio.icons.VectorIcon {

    /**
     * Set at the start of each draw(); applyStyles() reads it for style code 2, so it holds the
     * value from the last draw().
     */
    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * When non-null, applyStyles() puts it back on both paints after each reset.
     */
    protected static ColorFilter colorFilter;

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean applyXfermode) {
        float scaleX = width / 512, scaleY = height / 512;
        // The smaller factor keeps the whole 512 square visible: width 256 and height 512 give
        // scaleX 0.5 and scaleY 1, so scale is 0.5.
        scale = (scaleX < scaleY) ? scaleX : scaleY;
        applyStyles();
        canvas.save();
        // Centres the scaled square; at scale 0.5 it is 256 wide, so the offset is x + 0 and y +
        // 128.
        canvas.translate(x + (width - 512 * scale) / 2, y + (height - 512 * scale) / 2);
        matrix.reset();
        // Path coordinates run 0..32, and 32 × 16 = 512, so this maps them onto the viewport; at
        // scale 0.5 a point at 32 lands at 256.
        matrix.setScale(16 * scale, 16 * scale);
        canvas.save();
        // These match style codes 4, 3, 1 and 2; the stroke stays fully transparent unless
        // outlineOnly gives it the icon color.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        // First path: an outer outline plus a second closed subpath, a small loop around (20.6,
        // 9.86) about 1.9 units across.
        path.moveTo(15.15f, 14.71f);
        path.cubicTo(15.15f, 14.71f, 15.31f, 15.03f, 15.45f, 15.06f);
        path.cubicTo(16.5f, 15.31f, 21.19f, 16.38f, 22.54f, 15.53f);
        path.cubicTo(23.26f, 15.06f, 20.62f, 12.8f, 20.62f, 12.8f);
        path.cubicTo(20.62f, 12.8f, 23.74f, 14.24f, 24.27f, 13.71f);
        path.cubicTo(26.19f, 10.61f, 21.23f, 5.5f, 19.96f, 4.3f);
        path.cubicTo(19.65f, 3.94f, 19.41f, 4.21f, 19.41f, 4.21f);
        path.lineTo(13.52f, 8.29f);
        path.lineTo(15.15f, 14.71f);
        path.moveTo(20.6f, 8.92f);
        path.cubicTo(21.11f, 8.92f, 21.53f, 9.34f, 21.53f, 9.85f);
        path.cubicTo(21.53f, 10.37f, 21.11f, 10.79f, 20.6f, 10.79f);
        path.cubicTo(20.08f, 10.79f, 19.66f, 10.37f, 19.66f, 9.85f);
        path.cubicTo(19.66f, 9.34f, 20.08f, 8.92f, 20.6f, 8.92f);
        // The path is transformed in place, which is why each path is reset before it is rebuilt;
        // its points become pixels relative to the translated origin.
        path.transform(matrix);
        // Set again for each path because applyStyles() resets both paints, which drops any
        // xfermode set earlier.
        if (applyXfermode) {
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
        // Resets both paints between paths; the fill color is set just after because this call has
        // no code 0.
        applyStyles(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        path.reset();
        // Second path, a single closed outline; the fourth path is this one turned 180 degrees
        // about (16, 16), so (13.64, 14.44) maps to (18.36, 17.56).
        path.moveTo(13.64f, 14.44f);
        path.cubicTo(14.29f, 14.48f, 14.1f, 13.76f, 14.1f, 13.76f);
        path.lineTo(12.61f, 7.86f);
        path.lineTo(18.92f, 3.74f);
        path.cubicTo(18.92f, 3.74f, 19.34f, 3.46f, 18.94f, 3.21f);
        path.cubicTo(17.94f, 2.35f, 15.0f, -0.08f, 14.01f, 0.0f);
        path.cubicTo(12.81f, 0.1f, 13.1f, 3.26f, 12.23f, 3.07f);
        path.cubicTo(3.22f, 3.5f, 0.02f, 19.05f, 0.44f, 19.56f);
        path.cubicTo(0.86f, 20.07f, 1.2f, 20.43f, 1.97f, 19.85f);
        path.cubicTo(2.76f, 21.56f, 0.94f, 25.43f, 0.33f, 27.02f);
        path.cubicTo(0.17f, 27.49f, 0.57f, 27.37f, 0.85f, 27.13f);
        path.cubicTo(2.24f, 25.74f, 3.23f, 25.25f, 3.79f, 25.3f);
        path.cubicTo(4.34f, 25.36f, 5.63f, 25.84f, 6.38f, 26.26f);
        path.cubicTo(6.74f, 26.52f, 7.15f, 26.45f, 6.77f, 25.91f);
        path.cubicTo(0.95f, 13.65f, 10.9f, 14.16f, 13.64f, 14.44f);
        path.transform(matrix);
        if (applyXfermode) {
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
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        // Third path: the first path turned 180 degrees about (16, 16), so (15.15, 14.71) becomes
        // (16.85, 17.29) and its small loop sits near (11.4, 22.14).
        path.moveTo(16.85f, 17.28f);
        path.cubicTo(16.85f, 17.28f, 16.69f, 16.97f, 16.55f, 16.93f);
        path.cubicTo(15.5f, 16.68f, 10.81f, 15.62f, 9.46f, 16.46f);
        path.cubicTo(8.74f, 16.94f, 11.38f, 19.19f, 11.38f, 19.19f);
        path.cubicTo(11.38f, 19.19f, 8.26f, 17.76f, 7.74f, 18.28f);
        path.cubicTo(5.81f, 21.39f, 10.78f, 26.49f, 12.04f, 27.7f);
        path.cubicTo(12.36f, 28.05f, 12.59f, 27.79f, 12.59f, 27.79f);
        path.lineTo(18.48f, 23.7f);
        path.lineTo(16.85f, 17.28f);
        path.moveTo(11.4f, 23.08f);
        path.cubicTo(10.89f, 23.08f, 10.47f, 22.66f, 10.47f, 22.14f);
        path.cubicTo(10.47f, 21.63f, 10.89f, 21.21f, 11.4f, 21.21f);
        path.cubicTo(11.92f, 21.21f, 12.34f, 21.63f, 12.34f, 22.14f);
        path.cubicTo(12.34f, 22.66f, 11.92f, 23.08f, 11.4f, 23.08f);
        path.transform(matrix);
        if (applyXfermode) {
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
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(31.15f, 4.87f);
        path.cubicTo(29.76f, 6.26f, 28.77f, 6.75f, 28.21f, 6.7f);
        path.cubicTo(27.65f, 6.64f, 26.37f, 6.15f, 25.62f, 5.74f);
        path.cubicTo(25.26f, 5.47f, 24.85f, 5.55f, 25.23f, 6.09f);
        path.cubicTo(31.05f, 18.35f, 21.1f, 17.84f, 18.36f, 17.56f);
        path.cubicTo(17.71f, 17.52f, 17.9f, 18.24f, 17.9f, 18.24f);
        path.lineTo(19.38f, 24.14f);
        path.lineTo(13.08f, 28.26f);
        path.cubicTo(13.08f, 28.26f, 12.66f, 28.54f, 13.06f, 28.79f);
        path.cubicTo(14.06f, 29.64f, 17.0f, 32.08f, 17.99f, 32.0f);
        path.cubicTo(19.19f, 31.9f, 18.9f, 28.73f, 19.77f, 28.93f);
        path.cubicTo(28.78f, 28.5f, 31.98f, 12.95f, 31.56f, 12.44f);
        path.cubicTo(31.14f, 11.93f, 30.8f, 11.57f, 30.02f, 12.15f);
        path.cubicTo(29.24f, 10.44f, 31.06f, 6.57f, 31.67f, 4.98f);
        path.cubicTo(31.83f, 4.5f, 31.43f, 4.63f, 31.15f, 4.87f);
        path.transform(matrix);
        if (applyXfermode) {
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
        applyStyles(4, 3, 1, 2, 0);
        // These restores close the saves made before the first path; the empty save and restore
        // pairs below leave the canvas as it was, and only their applyStyles() calls act, by
        // resetting the paints.
        canvas.restore();
        applyStyles(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyStyles(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        canvas.restore();
        // Leaves both paints reset with no style codes, so no color or xfermode from this draw
        // carries over.
        applyStyles();
        // Saves and restores across draw() balance, so this last restore matches the save made
        // before the translate and returns the caller's canvas matrix.
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float x, float y, boolean applyXfermode) {
        // the shared outline flag makes draw() stroke the paths only
        outlineOnly = true;
        draw(canvas, width, height, x, y, applyXfermode);
        // Cleared after the call so that a later draw() fills again.
        outlineOnly = false;
    }

    // resets both paints, then applies each style code: 0 fill color, 1 miter join, 2 miter limit, 3 butt cap, 4 transparent stroke
    private static void applyStyles(Integer... styles) {
        // reset() also clears the color filter and xfermode, so the filter is put back below and
        // draw() sets the xfermode again.
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Each Integer is unboxed, so a null element would throw; codes outside 0..4 match no case
        // and change nothing.
        for (int style : styles) {
            switch (style) {
                case 0: fillPaint.setColor(Color.parseColor("#000000")); break;
                case 1: strokePaint.setStrokeJoin(Paint.Join.MITER); break;
                // Reads the static scale, so this code gives the intended limit only after draw()
                // has set scale; at scale 0.5 the limit is 2.
                case 2: strokePaint.setStrokeMiter(4 * scale); break;
                case 3: strokePaint.setStrokeCap(Paint.Cap.BUTT); break;
                case 4: strokePaint.setColor(Color.argb(0, 0, 0, 0)); break;
            }
        }
    }
}
