/*
 * Draws two filled paths, one after the other, scaled to fit a 512 by 512 design space into the
 * given box and centered with the padding added. The first path has an outer subpath and a second
 * subpath, and the second path is a closed curve. Before each path is painted, applyPaintSettings
 * resets both shared paints, and the xfermode and outline settings are then applied again.
 * drawOutline sets the inherited outlineOnly flag around a call to draw, so the same geometry is
 * stroked with the inherited color and strokeWidth instead of filled. All drawing state is static
 * and shared by every instance.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PersonIconDrawer extends VectorIcon {
    /**
     * Set by draw before the first applyPaintSettings call, because case 2 there derives the miter
     * limit from it.
     */
    private static float scale;

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * When it is non-null, applyPaintSettings puts it on both paints after every reset. Nothing in
     * this class assigns it.
     */
    protected static ColorFilter colorFilter_2_1_1;

    @Override
    public void draw(Canvas canvas, float width, float height, float paddingX, float paddingY, boolean doXfermode) {
        float w = 512;
        float h = 512;
        float dstW = width;
        float dstH = height;
        float ratio = dstW / w;
        float ratio2 = dstH / h;
        // For a 256 by 512 box the ratios are 0.5 and 1, so scale is 0.5 and the shape is moved
        // down by (512 - 256) / 2 = 128.
        if (ratio < ratio2) {
            scale = ratio;
        } else {
            scale = ratio2;
        }
        applyPaintSettings();
        canvas.save();
        canvas.translate((width - w * scale) / 2 + paddingX, (height - h * scale) / 2 + paddingY);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // This scale acts around the translated origin, so the drawing spills 8% past the fitted
        // box: at scale 0.5 the 256-pixel design is drawn 276.48 pixels wide. It also scales
        // stroke widths by 1.08.
        canvas.scale(1.08F, 1.08F);
        // These four saves, together with the two above, make six levels. The restores that follow
        // undo them one at a time, and the last restore returns the canvas to the caller's state.
        canvas.save();
        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        path.moveTo(441.53F, 147.98F);
        path.cubicTo(433.48F, 108.49F, 438.61F, 25.75F, 301.82F, 3.94F);
        path.cubicTo(165.06F, -17.91F, 41.84F, 51.5F, 72.8F, 203.16F);
        path.cubicTo(72.8F, 230.82F, 18.09F, 273.71F, 31.26F, 288.22F);
        path.cubicTo(44.44F, 302.75F, 66.83F, 303.31F, 66.83F, 303.31F);
        path.cubicTo(66.83F, 303.31F, 52.28F, 330.92F, 58.8F, 338.56F);
        path.cubicTo(65.39F, 346.21F, 83.54F, 342.94F, 83.54F, 342.94F);
        path.cubicTo(83.54F, 342.94F, 66.67F, 355.13F, 66.67F, 364.57F);
        path.cubicTo(66.67F, 374F, 95.2F, 386.59F, 95.2F, 386.59F);
        path.cubicTo(95.2F, 386.59F, 89.97F, 438.92F, 132.82F, 435.3F);
        path.cubicTo(175.71F, 431.65F, 182.88F, 419.57F, 182.88F, 419.57F);
        path.lineTo(195.6F, 472.45F);
        path.lineTo(361.47F, 472.45F);
        path.lineTo(355.66F, 357.48F);
        path.cubicTo(355.66F, 357.48F, 457.52F, 246.9F, 441.53F, 147.98F);
        // Starts a second subpath that is filled and stroked in the same pass as the outer one.
        path.moveTo(322.93F, 241.73F);
        path.cubicTo(319.65F, 247.29F, 318.1F, 293.04F, 317.1F, 299.16F);
        path.cubicTo(316.1F, 305.27F, 300.7F, 306.6F, 296.29F, 295.83F);
        path.cubicTo(292.97F, 287.72F, 282.86F, 242.31F, 278.06F, 220.34F);
        path.cubicTo(260.19F, 217.11F, 246.57F, 200.54F, 246.57F, 180.56F);
        path.cubicTo(246.57F, 177.49F, 246.9F, 174.5F, 247.51F, 171.62F);
        path.cubicTo(246.24F, 171.75F, 244.96F, 171.82F, 243.65F, 171.82F);
        path.cubicTo(232.63F, 171.82F, 222.71F, 166.8F, 215.79F, 158.79F);
        path.cubicTo(209.9F, 162.82F, 202.9F, 165.17F, 195.38F, 165.17F);
        path.cubicTo(178.98F, 165.17F, 165.01F, 154.05F, 159.75F, 138.49F);
        path.cubicTo(159.55F, 138.49F, 159.36F, 138.49F, 159.15F, 138.48F);
        path.cubicTo(138.27F, 137.39F, 122.28F, 118.45F, 123.44F, 96.19F);
        path.cubicTo(123.59F, 93.5F, 123.98F, 90.88F, 124.58F, 88.36F);
        path.cubicTo(126.28F, 68.58F, 152.86F, 46.71F, 189.26F, 36.76F);
        path.cubicTo(219.82F, 28.41F, 248.68F, 30.81F, 263.99F, 41.36F);
        path.cubicTo(269.13F, 38.57F, 274.94F, 37F, 281.1F, 37F);
        path.cubicTo(298.53F, 37F, 313.2F, 49.54F, 317.61F, 66.62F);
        path.cubicTo(319.54F, 66.3F, 321.53F, 66.13F, 323.55F, 66.13F);
        path.cubicTo(341.06F, 66.13F, 355.78F, 78.79F, 360.11F, 95.99F);
        path.cubicTo(380.17F, 101.28F, 395.45F, 119.49F, 397.73F, 141.85F);
        path.cubicTo(406.67F, 151.48F, 412.19F, 164.71F, 412.19F, 179.31F);
        path.cubicTo(412.19F, 205.18F, 394.89F, 226.73F, 371.96F, 231.56F);
        path.lineTo(371.85F, 232.18F);
        path.cubicTo(371.86F, 232.18F, 326.2F, 236.17F, 322.93F, 241.73F);
        // One transform scales both subpaths.
        path.transform(matrix);

        // The xfermode is set after applyPaintSettings because reset clears it. For the same
        // reason it has to be set again before the second path.
        if (doXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        if (outlineOnly) {
            // Outline mode draws only the stroke, using the inherited color and strokeWidth; the
            // fill pass is skipped.
            strokePaint.setColor(color);
            // The 1.08 canvas scale also applies here, so a strokeWidth of 10 is drawn 10.8 pixels
            // wide.
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // The codes here do not match LeafIconDrawer: 4 is the transparent stroke color and 0 is
        // the fill color. The reset also clears the xfermode and the outline color and width from
        // the first pass.
        applyPaintSettings(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        path.reset();
        // The second path lies inside the area of the first one and is painted over it.
        path.moveTo(315.54F, 95.69F);
        path.cubicTo(314.83F, 95.61F, 314.08F, 95.57F, 313.31F, 95.57F);
        path.cubicTo(305.55F, 95.57F, 297.82F, 99.21F, 293F, 105F);
        path.cubicTo(288.19F, 99.21F, 280.46F, 95.57F, 272.7F, 95.57F);
        path.cubicTo(271.93F, 95.57F, 271.19F, 95.61F, 270.47F, 95.69F);
        path.cubicTo(261.73F, 96.63F, 255.58F, 99.58F, 251.67F, 104.71F);
        path.cubicTo(247.79F, 109.8F, 246.53F, 116.7F, 247.91F, 125.22F);
        path.cubicTo(249.94F, 137.57F, 265.94F, 152.62F, 278.79F, 164.71F);
        path.lineTo(279.09F, 164.98F);
        path.cubicTo(282.67F, 168.36F, 285.76F, 171.27F, 287.78F, 173.44F);
        path.cubicTo(288.05F, 173.74F, 290.5F, 176.43F, 293.19F, 176.43F);
        path.cubicTo(295.89F, 176.43F, 298.29F, 173.7F, 298.51F, 173.44F);
        path.cubicTo(300.65F, 171.12F, 304.13F, 167.83F, 307.56F, 164.58F);
        path.cubicTo(320.27F, 152.53F, 336.09F, 137.52F, 338.09F, 125.21F);
        path.cubicTo(339.49F, 116.7F, 338.23F, 109.81F, 334.35F, 104.71F);
        path.cubicTo(330.44F, 99.58F, 324.29F, 96.62F, 315.54F, 95.69F);
        // Scaled with the same matrix as the first path, because the matrix still holds the scale
        // set earlier in this call.
        path.transform(matrix);
        if (doXfermode) {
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
        applyPaintSettings(4, 3, 1, 2, 0);

        // These three restores bring the stack down to two levels. Each one is followed by a paint
        // reset, and none of them draws anything.
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();

        // empty save/restore pairs that only reset the paints
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        // Undoes the 1.08 scale and the 0.15-free fit level from the save after the first
        // translate, leaving only the outermost save to close.
        canvas.restore();
        applyPaintSettings();
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float paddingX, float paddingY, boolean doXfermode) {
        // The flag is cleared only after draw returns normally, so an exception inside draw leaves
        // outline mode switched on for later calls.
        outlineOnly = true;
        draw(canvas, width, height, paddingX, paddingY, doXfermode);
        outlineOnly = false;
    }

    // Resets both paints, then applies the listed settings in order.
    private static void applyPaintSettings(Integer... types) {
        // Reset wipes color, stroke settings and xfermode, so every caller has to pass again each
        // code it needs.
        fillPaint.reset();
        strokePaint.reset();

        if (colorFilter_2_1_1 != null) {
            fillPaint.setColorFilter(colorFilter_2_1_1);
            strokePaint.setColorFilter(colorFilter_2_1_1);
        }

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Codes are applied in the order given, and codes without a case are ignored. A null entry
        // throws when it is unboxed for the switch.
        for (Integer type : types) {
            switch (type) {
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
