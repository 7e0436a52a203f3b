/*
 * Draws a single jagged path, built from cubic curves and two straight segments, onto a Canvas,
 * centered in the caller's box and scaled against a 512-unit square. draw computes the scale and
 * translates the canvas. It rebuilds the path in a small coordinate space and enlarges it with a
 * 20.27-times matrix, then fills and strokes it, or strokes it alone while drawOutline has the
 * inherited outlineOnly flag raised. All drawing state is static and shared by every instance, and
 * the saves and restores in draw pair up so the canvas leaves as it arrived.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class SparkDrawable extends VectorIcon {

    /**
     * This filter is static and optional: when set, every applyPaintOptions call reapplies it to
     * both paints, so one assignment recolors all instances of this class.
     */
    protected static ColorFilter colorFilter52;
    /**
     * Written at the top of draw and read by code 2 in applyPaintOptions, so the miter limit
     * follows the most recent call.
     */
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
        // Uniform fit: for a 300 by 600 box, 300/512 ≈ 0.586 and 600/512 ≈ 1.172, so scale ≈ 0.586
        // and the width limits the icon.
        scale = (curWidth / 512 < curHeight / 512) ? curWidth / 512 : curHeight / 512;
        applyPaintOptions();
        canvas.save();
        // For that box, x gets (300 - 300)/2 = 0 and y gets (600 - 300)/2 = 150 added to the
        // offsets, centering the scaled square vertically.
        canvas.translate(xOffset + (curWidth - 512 * scale) / 2, yOffset + (curHeight - 512 * scale) / 2);
        scaleMatrix.reset();
        // Path x values run from 0 to 25.26; at scale 1 the start point (15.36, 9.69) becomes
        // about (311.35, 196.42).
        scaleMatrix.setScale(scale*20.27F, scale*20.27F);
        //Begin Layer One//
        canvas.save();
        // The stroke starts fully transparent, so in filled mode the second drawPath adds no
        // visible edge.
        strokePaint.setColor(Color.argb(0,0,0,0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);

        //Composite Path0//

        for (int i = 0; i < 1; i++) {
            // The block runs once. This save is closed by the restore at the end of the third
            // block, and the next one right after drawing.
            canvas.save();
            canvas.save();
            fillPaint.setColor(Color.parseColor("#000000"));
            // The path is static, so without this reset every draw would append the curves again
            // and transform earlier copies a second time.
            path.reset();
            path.moveTo(15.36F, 9.69F);
            path.cubicTo(15.36F, 9.69F, 14.61F, 10.8F, 14.29F, 9.69F);
            path.cubicTo(13.98F, 8.58F, 12.95F, 4.74F, 12.53F, 4.46F);
            path.cubicTo(12.12F, 4.19F, 12.12F, 4.19F, 12.12F, 4.19F);
            path.cubicTo(12.12F, 4.19F, 12.04F, 5.69F, 11.52F, 5.49F);
            path.cubicTo(11.01F, 5.29F, 7.21F, 3.28F, 6.89F, 2.84F);
            // One of the two straight segments; the final curve ends on the start point (15.36,
            // 9.69).
            path.lineTo(6.57F, 2.44F);
            path.cubicTo(6.57F, 2.44F, 6.93F, 5.77F, 6.06F, 5.06F);
            path.cubicTo(6.06F, 5.06F, 7.17F, 7.83F, 3.49F, 8.11F);
            path.cubicTo(3.49F, 8.11F, 4.67F, 11.19F, 8.04F, 12.86F);
            path.cubicTo(8.04F, 12.86F, 9.19F, 14.64F, 7.09F, 14.36F);
            path.cubicTo(7.09F, 14.36F, 4.16F, 13.96F, 3.76F, 13.61F);
            path.cubicTo(3.76F, 13.61F, 2.22F, 16.62F, 0F, 16.74F);
            path.cubicTo(0F, 16.74F, 2.66F, 18.24F, 2.34F, 20.89F);
            path.cubicTo(2.34F, 20.89F, 7.44F, 20.93F, 7.25F, 21.72F);
            path.cubicTo(7.05F, 22.52F, 6.69F, 23.32F, 6.69F, 23.32F);
            path.cubicTo(6.69F, 23.32F, 11.4F, 22.4F, 12.12F, 21.13F);
            path.cubicTo(12.12F, 21.13F, 13.1F, 22.12F, 13.19F, 23.07F);
            path.cubicTo(13.19F, 23.07F, 15.88F, 22.48F, 15.64F, 20.77F);
            path.cubicTo(15.64F, 20.77F, 16.91F, 21.72F, 17.07F, 23.32F);
            path.lineTo(17.62F, 22.95F);
            path.cubicTo(17.62F, 22.95F, 17.3F, 21.29F, 16.16F, 19.98F);
            path.cubicTo(16.16F, 19.98F, 15.64F, 18.67F, 16.94F, 19.35F);
            path.cubicTo(16.94F, 19.35F, 20.03F, 20.38F, 22.64F, 18.52F);
            path.cubicTo(22.64F, 18.52F, 19.76F, 17.57F, 19.64F, 16.54F);
            path.cubicTo(19.64F, 16.54F, 25.03F, 13.21F, 25.26F, 11F);
            path.cubicTo(25.26F, 11F, 23.32F, 11.19F, 22.29F, 10.36F);
            path.cubicTo(22.29F, 10.36F, 20.98F, 9.97F, 22.68F, 5.57F);
            path.cubicTo(22.68F, 5.57F, 21.46F, 6.3F, 21.06F, 1.94F);
            path.cubicTo(21.06F, 1.94F, 18.01F, 6.6F, 16.55F, 5.02F);
            path.cubicTo(16.55F, 5.02F, 15.16F, 8.07F, 15.36F, 9.69F);
            // Scales the coordinates themselves rather than the canvas, so the stroke width is not
            // multiplied by the matrix.
            path.transform(scaleMatrix);
            // The xfermode comes from the base class and is only applied when requested. Otherwise
            // the paints have no transfer mode after applyPaintOptions.
            if (useXferMode) {
                fillPaint.setXfermode(xfermode);
                strokePaint.setXfermode(xfermode);
            }
            // Outline mode borrows the inherited color and strokeWidth and never fills; the
            // transparent stroke color from above would otherwise hide the outline.
            if (outlineOnly) {
                strokePaint.setColor(color);
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawPath(path, strokePaint);
            } else {
                canvas.drawPath(path, fillPaint);
                canvas.drawPath(path, strokePaint);
            }
            // Pops the inner save taken at the top of this block.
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
                // Each of these pairs returns the save stack to the depth it found, and each
                // applyPaintOptions after it resets the paints to the same five settings.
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
            // Closes the outer save of the first block; only the translate save is still open.
            canvas.restore();
            break;
        }
        // Leaves the shared paints in base state, with no transfer mode, for whoever draws next.
        applyPaintOptions();
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float curWidth, float curHeight, float xOffset, float yOffset, boolean useXferMode) {
        // The flag stays raised only while this one draw runs, then normal fill drawing resumes.
        outlineOnly = true;
        draw(canvas, curWidth, curHeight, xOffset, yOffset, useXferMode);
        outlineOnly = false;
    }

    /**
     * Rebuilds both paints: reset to defaults, then the filter if set, anti-aliasing, and fill and
     * stroke styles. Each code then sets one property (0 black fill, 1 miter join, 2 miter limit
     * 4*scale, 3 butt cap, 4 transparent stroke). Unknown codes fall to default and do nothing.
     * Since codes touch separate properties, their order is free.
     */
    private static void applyPaintOptions(Integer... operations) {
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter52 != null) {
            fillPaint.setColorFilter(colorFilter52);
            strokePaint.setColorFilter(colorFilter52);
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
