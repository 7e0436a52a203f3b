/*
 * Draws one closed shape made of four cubic curves and fills it with a fixed color, inside a box
 * of the given width and height. draw picks one scale that fits the 513 by 441 design space into
 * the box, centers the shape with the padding added, scales the path points through the matrix and
 * paints them. The scale, matrix, paints and path are static, so every instance shares them, and
 * draw must set scale before applyPaintSettings reads it.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class LeafIconDrawer extends VectorIcon{
    /**
     * Written by draw before any applyPaintSettings call, so the miter limit follows the current
     * fit.
     */
    private static float scale;

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float width, float height, float paddingX, float paddingY, boolean doXfermode) {
        float w = 513F;
        float h = 441F;
        float dstW = width;
        float dstH = height;
        float ratio = dstW / w;
        float ratio2 = dstH / h;
        // Taking the smaller ratio keeps the aspect ratio: for a 1026 by 441 box the ratios are 2
        // and 1, so scale is 1 and the x offset is (1026 - 513) / 2 = 256.5.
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
        canvas.translate(0.15F*scale, 0);
        canvas.scale(1.0F, 1.0F);
        canvas.save();
        fillPaint.setColor(Color.parseColor("#010101"));
        path.reset();
        path.moveTo(395.73F, 4.41F);
        path.cubicTo(498.96F, 22.84F, 565.33F, 289.53F, 460.87F, 384.16F);
        path.cubicTo(356.4F, 478.79F, -1.23F, 454.21F, 0F,
                328.85F);
        path.cubicTo(1.23F, 203.5F, 138.14F, 102.91F, 179.43F, 74.46F);
        path.cubicTo(325.68F, -26.32F, 395.73F, 4.41F, 395.73F, 4.41F);
        // The matrix scales the points themselves, so the canvas holds only translations.
        path.transform(matrix);

        canvas.drawPath(path, fillPaint);
        // The stroke color is fully transparent, so this pass leaves no visible mark.
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        applyPaintSettings(3,2,0,1);

        fillPaint.setColor(Color.parseColor("#010101"));
        canvas.restore();
        applyPaintSettings();
        // Closes the last of the three saves and returns the canvas to the state the caller passed
        // in.
        canvas.restore();
    }

    // Resets both paints, then applies the listed settings in order.
    private static void applyPaintSettings(Integer... types) {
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

        // Codes without a case are ignored, and a null entry throws when it is unboxed for the
        // switch.
        for (Integer type : types) {
            switch (type) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 3:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

}
