/*
 * Draws one flame-shaped path on a Canvas, fitted and centered in the caller's box against a
 * 512-unit square. draw picks a uniform scale and translates the canvas. It builds the path in
 * small units, enlarges it with a matrix, then fills and strokes it, or only strokes it while
 * drawOutline holds the inherited outlineOnly flag. Paints, path, matrix and scale are static and
 * shared by all instances, and applyPaintOptions rebuilds both paints from defaults before each
 * phase.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class FlameDrawable extends VectorIcon {

    /**
     * When non-null, applyPaintOptions puts this filter on both paints after every reset, so it
     * tints every instance at once.
     */
    protected static ColorFilter colorFilter51;
    private static float scale;
    private static final Matrix scaleMatrix = new Matrix();
    private static final Paint fillPaint;
    private static final Paint strokePaint;
    private static final Path path;

    static {
        fillPaint = new Paint();
        strokePaint = new Paint();
        path = new Path();
    }

    @Override
    public void draw(Canvas canvas, float curWidth, float curHeight, float xOffset, float yOffset, boolean useXferMode) {
        // The smaller ratio wins so the square fits both sides: a 1024 by 512 box gives min(2, 1)
        // = 1. It must be set before any applyPaintOptions call, because code 2 reads it.
        scale = (curWidth / 512 < curHeight / 512) ? curWidth / 512 : curHeight / 512;
        applyPaintOptions();
        canvas.save();
        // With that box and scale 1, x shifts by (1024 - 512)/2 = 256 past xOffset and y by 0,
        // centering the square.
        canvas.translate(xOffset + (curWidth - 512 * scale) / 2, yOffset + (curHeight - 512 * scale) / 2);
        scaleMatrix.reset();
        // At scale 1 the start point (143.37, 47.07) maps to about (496.06, 162.86).
        scaleMatrix.setScale(scale*3.46F, scale*3.46F);
        //Begin Layer One//
        canvas.save();
        // The stroke color is fully transparent, so the stroke pass in filled mode draws nothing
        // visible.
        strokePaint.setColor(Color.argb(0,0,0,0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);

        //Composite Path0//

        for (int i = 0; i < 1; i++) {
            // The block runs once. This save is closed by the restore at the end of the third
            // block, and the next save by the restore right after drawing.
            canvas.save();
            canvas.save();
            fillPaint.setColor(Color.parseColor("#000000"));
            // The path is static, so without this reset each draw would append another copy of the
            // shape.
            path.reset();
            path.moveTo(143.37F, 47.07F);
            path.cubicTo(116.37F, -11.15F, 30.44F, 2.2F, 30.44F, 2.2F);
            path.cubicTo(30.44F, 2.2F, -24.09F, 69.94F, 12.82F, 122.43F);
            path.cubicTo(39.16F, 159.88F, 82.18F, 130.97F, 84.72F, 103.24F);
            path.cubicTo(101.76F, 125.07F, 98.99F, 140.88F, 98.85F, 141.55F);
            path.cubicTo(98.34F, 144F, 99.91F, 146.41F, 102.36F, 146.93F);
            path.cubicTo(103.5F, 147.17F, 104.63F, 146.96F, 105.57F, 146.42F);
            path.cubicTo(106.64F, 145.8F, 107.46F, 144.74F, 107.74F, 143.42F);
            path.cubicTo(107.91F, 142.6F, 111.29F, 124.92F, 94.51F, 101.27F);
            path.cubicTo(120.36F, 109.25F, 161.7F, 86.6F, 143.37F, 47.07F);
            // Transforms the points in place; the canvas itself is not scaled, so paint stroke
            // widths are not multiplied by the matrix.
            path.transform(scaleMatrix);
            if (useXferMode) {
                fillPaint.setXfermode(xfermode);
                strokePaint.setXfermode(xfermode);
            }
            // Outline mode uses the inherited color and strokeWidth and skips the fill, since the
            // stroke color set above is transparent.
            if (outlineOnly) {
                strokePaint.setColor(color);
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawPath(path, strokePaint);
            } else {
                canvas.drawPath(path, fillPaint);
                canvas.drawPath(path, strokePaint);
            }
            canvas.restore();
            break;
        }
        //Repeat Composite Path Operations//
        applyPaintOptions(4, 3, 1, 2);
        for (int i = 0; i < 1; i++) {
            //Repeat Path Commands//
            fillPaint.setColor(Color.parseColor("#000000"));
            //Repeat Path Commands//
            canvas.restore();
            break;
        }
        //Repeat Composite Path Operations//
        applyPaintOptions(4, 3, 1, 2);
        for (int i = 0; i < 1; i++) {
            //Repeat Path Commands//
            fillPaint.setColor(Color.parseColor("#000000"));
            //Repeat Path Commands//
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                // Each save and restore pair here leaves the stack depth unchanged, and each
                // following call rebuilds the paints with the same five settings.
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            //Mode Path Commands//
            for (int k = 0; k < 1; k++) {
                canvas.save();
                canvas.restore();
                break;
            }
            applyPaintOptions(4, 3, 1, 2, 0);
            // Closes the block's first save, leaving only the translate save open.
            canvas.restore();
            break;
        }
        // Returns the shared paints to their base state, dropping any transfer mode set during
        // this draw.
        applyPaintOptions();
        // Pops the translate save, so the caller's canvas matrix and clip come back as they were.
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float curWidth, float curHeight, float xOffset, float yOffset, boolean useXferMode) {
        // The flag is raised only for one draw call, so later plain draw calls fill as usual.
        outlineOnly = true;
        draw(canvas, curWidth, curHeight, xOffset, yOffset, useXferMode);
        outlineOnly = false;
    }

    /**
     * Starts both paints from Paint.reset defaults, then adds the filter, anti-aliasing and
     * styles, then applies each code: 0 black fill, 1 miter join, 2 miter limit 4*scale, 3 butt
     * cap, 4 transparent stroke. Other codes are ignored, and each code touches its own property,
     * so their order does not matter.
     */
    private static void applyPaintOptions(Integer... operations) {
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter51 != null) {
            fillPaint.setColorFilter(colorFilter51);
            strokePaint.setColorFilter(colorFilter51);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for (int i : operations) {
            switch (i) {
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
                    strokePaint.setColor(Color.argb(0,0,0,0));
                    break;
                default:
                    break;
            }
        }
    }

}
