/*
 * Draws a rounded square with a cross cut into it, designed in a 512-unit square, fitted and
 * centered on a Canvas of any size while keeping its aspect ratio. draw computes a fit factor,
 * translates the canvas so the square is centered with padding, then builds and paints two paths
 * in turn with the same static scale matrix: first the solid cross, then a rounded square whose
 * second contour traces a border around that cross. Each path is drawn with either a fill pass and
 * a stroke pass or, in outline mode, a single colored stroke. The matrix, paints, path and scale
 * are static and shared by all instances; drawOutline toggles the inherited outlineOnly flag
 * around draw.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class SquareCrossIcon extends VectorIcon {

    /**
     * Shared scratch objects rewritten on every call. The single path is reset and rebuilt for
     * each of the two shapes, so the first shape must be drawn before the second is built.
     */
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * Written by draw before any paint setup; option 2 in applyPaintOptions reads it for the miter
     * limit.
     */
    private static float scale;
    
    /**
     * Reapplied to both paints inside every applyPaintOptions reset while it is non-null.
     */
    protected static ColorFilter colorFilter55;

    

    @Override
    public void draw(Canvas canvas, float width, float height, float paddingX, float paddingY, boolean erasing) {
        // Keeps the aspect ratio by taking the smaller ratio. For example, width 300 and height
        // 600 give 0.586 and 1.17, so scale is about 0.586.
        float targetWidth = width / 512f;
        float targetHeight = height / 512f;
        
        scale = targetWidth < targetHeight ? targetWidth : targetHeight;


        applyPaintOptions();
        canvas.save();
        // Centers the scaled square. With the numbers above, x shifts by (300 - 300) / 2 = 0 plus
        // paddingX, and y by (600 - 300) / 2 = 150 plus paddingY.
        canvas.translate((width - scale * 512f) / 2f + paddingX, (height - scale * 512f) / 2f + paddingY);
        
        matrix.reset();
        // 1.72 stretches the artwork, whose outer square spans 0 to 297 units, to about 510.8
        // units, just inside the 512 square.
        matrix.setScale(scale * 1.72f, scale * 1.72f);
        canvas.save();
        strokePaint.setColor(Color.argb(0,0,0,0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4);
        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        // The first shape is the solid plus sign with rounded arm ends, spanning about 44.4 to
        // 252.6 units on each axis.
        path.moveTo(242.16f, 110.92f);
        path.lineTo(186.06f, 110.93f);
        path.lineTo(186.07f, 54.81f);
        path.cubicTo(186.07f, 52.03f, 184.97f, 49.37f, 183.01f, 47.41f);
        path.cubicTo(181.05f, 45.45f, 178.38f, 44.35f, 175.61f, 44.35f);
        path.lineTo(121.42f, 44.36f);
        path.cubicTo(115.64f, 44.36f, 110.96f, 49.04f, 110.96f, 54.81f);
        path.lineTo(110.95f, 110.94f);
        path.lineTo(54.85f, 110.95f);
        path.cubicTo(49.07f, 110.95f, 44.39f, 115.63f, 44.39f, 121.4f);
        path.lineTo(44.38f, 175.62f);
        path.cubicTo(44.38f, 178.39f, 45.48f, 181.05f, 47.45f, 183.01f);
        path.cubicTo(49.41f, 184.98f, 52.07f, 186.08f, 54.84f, 186.08f);
        path.lineTo(110.94f, 186.07f);
        path.lineTo(110.93f, 242.19f);
        path.cubicTo(110.93f, 244.96f, 112.04f, 247.63f, 114.0f, 249.59f);
        path.cubicTo(115.96f, 251.55f, 118.62f, 252.65f, 121.39f, 252.65f);
        // A cubic whose control and end points equal the current point adds a zero-length segment
        // and leaves the outline unchanged.
        path.cubicTo(121.39f, 252.65f, 121.39f, 252.65f, 121.39f, 252.65f);
        path.lineTo(175.59f, 252.64f);
        path.cubicTo(181.36f, 252.64f, 186.04f, 247.96f, 186.04f, 242.18f);
        path.lineTo(186.05f, 186.06f);
        path.lineTo(242.16f, 186.05f);
        path.cubicTo(247.93f, 186.05f, 252.61f, 181.37f, 252.61f, 175.59f);
        path.lineTo(252.62f, 121.38f);
        path.cubicTo(252.62f, 118.61f, 251.52f, 115.95f, 249.55f, 113.98f);
        path.cubicTo(247.59f, 112.02f, 244.93f, 110.92f, 242.16f, 110.92f);
        // Scaling is applied to the path coordinates rather than the canvas, so the stroke width
        // set in outline mode is not multiplied by the 1.72 factor.
        path.transform(matrix);

        // applyPaintOptions clears any transfer mode, so erasing must be applied after the last
        // reset and before this shape is drawn.
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        
        // In outline mode only the stroke is drawn, using the inherited color and width. Otherwise
        // the fill is drawn, followed by a stroke pass in the transparent color set by option 4.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        
        canvas.restore();
        // The paints are re-created with the standard stroke options and a black fill before the
        // second shape, because the first draw may have left an xfermode or outline color on them.
        applyPaintOptions(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        canvas.save();
        path.reset();
        // The second path has two contours: the outer rounded square from 0 to 297 units, then,
        // from the moveTo below, a rounded cross outline about 15 units outside the first shape.
        path.moveTo(263.54f, 0.0f);
        path.lineTo(33.47f, 0.0f);
        path.cubicTo(15.01f, 0.0f, 0.0f, 15.01f, 0.0f, 33.47f);
        path.lineTo(0.0f, 263.53f);
        path.cubicTo(0.0f, 281.99f, 15.01f, 297.0f, 33.47f, 297.0f);
        path.lineTo(263.53f, 297.0f);
        path.cubicTo(281.99f, 297.0f, 297.0f, 281.99f, 297.0f, 263.54f);
        path.lineTo(297.0f, 33.47f);
        path.cubicTo(297.0f, 15.01f, 281.99f, 0.0f, 263.54f, 0.0f);
        path.moveTo(267.25f, 175.6f);
        path.cubicTo(267.25f, 189.43f, 255.99f, 200.69f, 242.16f, 200.69f);
        path.lineTo(200.69f, 200.7f);
        path.lineTo(200.68f, 242.19f);
        path.cubicTo(200.68f, 256.02f, 189.42f, 267.28f, 175.59f, 267.28f);
        path.lineTo(121.39f, 267.29f);
        path.cubicTo(114.68f, 267.29f, 108.38f, 264.68f, 103.64f, 259.94f);
        path.cubicTo(98.9f, 255.2f, 96.29f, 248.9f, 96.29f, 242.19f);
        path.lineTo(96.3f, 200.72f);
        path.lineTo(54.84f, 200.72f);
        path.cubicTo(48.14f, 200.72f, 41.84f, 198.11f, 37.09f, 193.37f);
        path.cubicTo(32.35f, 188.63f, 29.74f, 182.33f, 29.74f, 175.62f);
        path.lineTo(29.75f, 121.4f);
        path.cubicTo(29.75f, 107.57f, 41.01f, 96.31f, 54.85f, 96.31f);
        path.lineTo(96.31f, 96.3f);
        path.lineTo(96.32f, 54.81f);
        path.cubicTo(96.32f, 40.98f, 107.58f, 29.72f, 121.42f, 29.72f);
        path.lineTo(175.61f, 29.71f);
        path.cubicTo(175.61f, 29.71f, 175.61f, 29.71f, 175.61f, 29.71f);
        path.cubicTo(182.31f, 29.71f, 188.62f, 32.32f, 193.36f, 37.06f);
        path.cubicTo(198.1f, 41.8f, 200.71f, 48.1f, 200.71f, 54.81f);
        path.lineTo(200.7f, 96.29f);
        path.lineTo(242.16f, 96.28f);
        path.cubicTo(248.86f, 96.28f, 255.17f, 98.89f, 259.91f, 103.64f);
        path.cubicTo(264.65f, 108.38f, 267.26f, 114.68f, 267.26f, 121.38f);
        path.lineTo(267.25f, 175.6f);
        // The same matrix is reused for the second path; it was not reset after the first shape,
        // so both shapes share the 1.72 factor and stay aligned.
        path.transform(matrix);

        // Needed again because the resets after the first shape cleared the transfer mode.
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        
        // The same fill-or-outline choice as for the first shape, applied to the square and cross
        // border path.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        
        // Each restore closes one save from before the second shape; the paint reset after it also
        // reapplies black fill through code 0.
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        // These save and restore pairs leave the canvas state unchanged; only the paint resets
        // between them have an effect.
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        // Closes the save made before the stroke setup; the outer save from before the translation
        // remains.
        canvas.restore();
        applyPaintOptions();

        // Drops the centering translation, leaving the canvas as the caller passed it.
        canvas.restore();
    }
    
    @Override
    public void drawOutline(Canvas canvas, float width, float height, float paddingX, float paddingY, boolean erasing) {
        // Set before draw so both shapes take the outline branch, then cleared so later draw calls
        // fill again.
        outlineOnly = true;
        draw(canvas, width, height, paddingX, paddingY, erasing);
        outlineOnly = false;
    }


    // Option codes: 0 black fill, 1 miter join, 2 miter limit, 3 butt cap, 4 transparent stroke
    private static void applyPaintOptions(Integer... args) {
        // Resetting both paints first means only the listed codes, the styles, anti-aliasing and
        // any color filter survive the call.
        fillPaint.reset();
        strokePaint.reset();
        
        if (colorFilter55 != null) {
            fillPaint.setColorFilter(colorFilter55);
            strokePaint.setColorFilter(colorFilter55);
        }

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        
        // Codes are applied left to right and unknown codes fall to the default case and are
        // ignored. With no arguments the stroke keeps its default color, cap, join and limit.
        for (int arg : args) {
            switch (arg) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 4:
                    strokePaint.setColor(Color.argb(0,0,0,0));
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    // Scales the limit with the current icon size: at a scale of 0.586 it is about
                    // 2.34.
                    strokePaint.setStrokeMiter(scale * 4);
                    break;
                default:
                    break;
            }
        }
    }
}
