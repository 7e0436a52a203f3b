/*
 * Draws a fixed house-style pictogram onto an Android Canvas from hard-coded vector paths, fitted
 * and centered inside a caller-given rectangle. draw computes a uniform scale, positions the
 * canvas, then builds three shapes one at a time in a single reused Path and paints each with a
 * fill and a stroke Paint. applyStyles resets both paints between shapes from small integer style
 * codes. All drawing state is static, so every HouseIcon instance shares one scale, matrix, path
 * and pair of paints, and each draw call rebuilds them before use.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class HouseIcon extends VectorIcon {
    /**
     * Set at the start of each draw call; applyStyles reads it for style code 2, so it must be
     * assigned before any applyStyles call in that pass.
     */
    private static float scale;

    // transformation matrix
    private static final Matrix matrix = new Matrix();

    // Colors and styles
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();

    // path reused for every shape
    private static final Path path = new Path();

    /**
     * Every save in this method is matched by a restore (seven nested saves, then balanced pairs),
     * so the canvas leaves in the state it entered.
     */
    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean useXfermode) {
        float scaleX = width / 512;
        float scaleY = height / 512;
        // Takes the smaller axis scale so the 512-unit design box fits without distortion, e.g.
        // width 256 and height 512 give scaleX 0.5, scaleY 1, so scale 0.5.
        scale = scaleX < scaleY ? scaleX : scaleY;

        applyStyles();
        canvas.save();
        // Centers the scaled box in the spare space; with the example above the x offset is (256 -
        // 256) / 2 = 0 and the y offset is (512 - 256) / 2 = 128.
        canvas.translate(x + (width - 512 * scale) / 2, y + (height - 512 * scale) / 2);

        matrix.reset();
        // The fit scale is applied to path coordinates through this matrix, while the canvas
        // itself only carries the translation and the fixed 1.56 factor.
        matrix.setScale(scale, scale);
        canvas.save();

        // The stroke colour is fully transparent, so in normal mode the stroke pass after each
        // fill leaves no visible mark.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // Path coordinates reach about 328 units, and 328 × 1.56 is about 512, so this factor
        // stretches the shapes to fill the 512-unit box.
        canvas.scale(1.56f, 1.56f);
        canvas.save();
        canvas.save();
        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        // The single shared Path is cleared before each shape, because the reused path would
        // otherwise carry the previous shape's segments into the next draw.
        path.reset();
        path.moveTo(311.69F, 121.34F);
        path.cubicTo(309.46F, 119.8F, 195.85F, 23.02F, 169.59F, 2.83F);
        path.cubicTo(166.15F, 0.19F, 165.9F, -0F, 164.21F, 0F);
        path.cubicTo(162.36F, 0.01F, 162.1F, 0.34F, 158.39F, 3.23F);
        path.cubicTo(131.36F, 24.3F, 19.4F, 121.05F, 18.08F, 122.36F);
        path.cubicTo(13.29F, 127.15F, 16.33F, 130.25F, 19.43F, 132.42F);
        path.cubicTo(28.39F, 138.71F, 41.72F, 147.39F, 60.22F, 159.58F);
        path.cubicTo(60.96F, 160.07F, 61.69F, 160.56F, 62.43F, 161.04F);
        path.cubicTo(63.38F, 161.66F, 65.27F, 161.73F, 65.27F, 158.57F);
        path.lineTo(65.27F, 100.13F);
        path.cubicTo(65.27F, 94.48F, 69.89F, 89.86F, 75.54F, 89.86F);
        path.lineTo(252.92F, 89.86F);
        path.cubicTo(258.57F, 89.86F, 263.19F, 94.48F, 263.19F, 100.13F);
        path.cubicTo(263.19F, 100.13F, 263.19F, 142.99F, 263.19F, 157.27F);
        path.cubicTo(263.19F, 160.71F, 264.78F, 160.67F, 265.55F, 160.15F);
        path.cubicTo(277.41F, 152.06F, 311.6F, 129.23F, 311.6F, 129.23F);
        path.cubicTo(312.97F, 128.32F, 315.79F, 124.16F, 311.69F, 121.34F);
        path.transform(matrix);
        // Paint.reset in applyStyles clears any xfermode, so it has to be set again before every
        // shape rather than once per call.
        if (useXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Outline mode swaps the transparent stroke for VectorIcon.color and
        // VectorIcon.strokeWidth and skips the fill. The width is in canvas units after the 1.56
        // scale, so it shows about 1.56 times wider.
        if (VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
                    }
        canvas.restore();
        // Rebuilds both paints from scratch after the first shape: the stroke becomes transparent
        // with butt caps, miter joins and a miter limit of 4 × scale.
        applyStyles(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        path.reset();
        path.moveTo(320.95F, 147.11F);
        path.cubicTo(320.95F, 142.37F, 317.94F, 144.36F, 317.94F, 144.36F);
        path.lineTo(203.49F, 221.2F);
        path.cubicTo(203.49F, 221.2F, 201.15F, 222.98F, 197.95F, 222.98F);
        path.cubicTo(196.81F, 222.98F, 129.35F, 223.3F, 129.36F, 223.16F);
        path.cubicTo(125.93F, 223.16F, 124.36F, 221.98F, 123.5F, 221.38F);
        path.cubicTo(88.51F, 196.92F, 30.9F, 160.05F, 10.24F, 145.57F);
        path.cubicTo(7.82F, 143.87F, 7.4F, 146.52F, 7.4F, 146.52F);
        path.lineTo(7.4F, 306.67F);
        path.cubicTo(7.4F, 318.66F, 17.2F, 328.46F, 29.19F, 328.46F);
        path.lineTo(299.27F, 328.46F);
        path.cubicTo(311.26F, 328.46F, 321.07F, 318.66F, 321.07F, 306.67F);
        path.cubicTo(321.07F, 306.67F, 320.95F, 191.74F, 320.95F, 147.11F);
        path.transform(matrix);
        if (useXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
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
        // Code 0 adds a black fill on top of the same stroke settings used for the previous shape.
        applyStyles(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(189.06F, 128.78F);
        path.cubicTo(175.14F, 128.78F, 166.31F, 144.3F, 164.22F, 144.3F);
        path.cubicTo(162.4F, 144.3F, 153.92F, 128.78F, 139.38F, 128.78F);
        path.cubicTo(125.24F, 128.78F, 113.69F, 140.45F, 112.93F, 154.57F);
        path.cubicTo(112.5F, 162.55F, 115.08F, 168.63F, 118.7F, 174.13F);
        path.cubicTo(125.94F, 185.12F, 157.61F, 211.57F, 164.27F, 211.57F);
        path.cubicTo(171.07F, 211.57F, 202.45F, 185.21F, 209.74F, 174.13F);
        path.cubicTo(213.38F, 168.6F, 215.94F, 162.55F, 215.51F, 154.57F);
        path.cubicTo(214.75F, 140.45F, 203.21F, 128.78F, 189.06F, 128.78F);
        path.transform(matrix);
        if (useXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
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
        applyStyles(4, 3, 1, 2, 0);
        // These restores unwind the five nested saves made before the first shape, each followed
        // by the same paint reset used elsewhere.
        canvas.restore();
        applyStyles(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyStyles(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyStyles(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyStyles(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        // Each empty save/restore pair draws nothing and leaves the canvas unchanged; only the
        // paint resets between them take effect.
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
        canvas.save();
        canvas.restore();
        applyStyles(4, 3, 1, 2, 0);
        // Drops the 1.56 scale applied after the second save, then the last restore removes the
        // centering translation.
        canvas.restore();
        applyStyles();
        canvas.restore();

    }

    /**
     * Temporarily sets the shared outlineOnly flag on VectorIcon so draw takes its stroke-only
     * branch, then clears it once draw returns.
     */
    @Override
    public void drawOutline(Canvas canvas, float width, float height, float x, float y, boolean useXfermode) {
        VectorIcon.outlineOnly = true;
        draw(canvas, width, height, x, y, useXfermode);
        VectorIcon.outlineOnly = false;
    }

    // Resets both paints, then applies each style code in order
    private static void applyStyles(Integer ... style) {
        // Resetting restores every Paint property to its default, including colour, xfermode and
        // stroke settings, so each style set starts from a blank paint.
        fillPaint.reset();
        strokePaint.reset();
        // When colorFilter49 is set, it is reapplied after every reset so all shapes are tinted
        // the same way.
        if (colorFilter49 != null) {
            fillPaint.setColorFilter(colorFilter49);
            strokePaint.setColorFilter(colorFilter49);
        }

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Codes are applied in order; values other than 0 to 4 fall through the switch and are
        // ignored, and repeated codes just set the same value again.
        for (int entry : style) {
            switch (entry) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    // The miter limit follows the current fit scale, e.g. a scale of 0.5 gives a
                    // limit of 2.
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

    /**
     * Shared by all instances and read on each applyStyles call; when null, paints are drawn
     * without a colour filter.
     */
    protected static ColorFilter colorFilter49;
}
