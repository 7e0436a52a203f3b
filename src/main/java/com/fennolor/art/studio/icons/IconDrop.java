/*
 * Fills one closed shape, one straight edge and three curves meeting in a point, scaled uniformly
 * into a 512-unit box that is centred in the w×h area at (x, y). The static scale, matrix, paints
 * and path are shared by every instance and rebuilt on each draw. setupPaints resets both paints
 * between steps and reattaches the inherited colorFilter.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class IconDrop extends VectorIcon {
    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    /**
     * Same fit as a square icon: scale is the smaller of w/512 and h/512, and the scaled box is
     * centred at (x, y). Every save is restored before return.
     */
    @Override
    public void draw(Canvas canvas, float w, float h, float x, float y, boolean clear) {
        float scaleX = w / 512;
        float scaleY = h / 512;
        scale = (scaleX < scaleY) ? scaleX : scaleY;
        setupPaints();
        canvas.save();
        float drawWidth = 512 * scale;
        float px = (w - drawWidth) / 2 + x;
        float drawHeight = 512 * scale;
        float py = (h - drawHeight) / 2 + y;
        canvas.translate(px, py);
        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();

        // Zero-alpha stroke colour, so only the fill is visible.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4f);

        canvas.scale(1f,1f);
        // The offset is multiplied by scale, so it shifts the shape 1.8 and 0.5 design units,
        // matching the matrix-scaled path; at scale 0.5 that is 0.9 and 0.25 pixels.
        canvas.translate(scale*1.8f,scale*0.5f);
        canvas.save();

        fillPaint.setColor(Color.parseColor("#020202"));

        path.reset();
        path.moveTo (509.4f, 264.18f);
        path.lineTo (260.89f, 511.5f);
        path.cubicTo (260.89f, 511.5f, -35.89f, 356.04f, 1.79f, 232.38f);
        path.cubicTo (39.48f, 108.71f, 231.75f, 1.54f, 251.47f, -0.82f);
        path.cubicTo (262.06f, -2.08f, 509.4f, 264.18f, 509.4f, 264.18f);
        path.transform(matrix);

        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();

        // The numbering differs from the camera icon's: here 3 is the transparent stroke, 2 butt
        // caps, 0 miter joins and 1 the scaled miter limit.
        setupPaints(3, 2, 0, 1);

        fillPaint.setColor(Color.parseColor("#020202"));

        canvas.restore();

        setupPaints();
        canvas.restore();

    }



    // Resets both paints, then applies the listed attributes
    private static void setupPaints(Integer... attributes) {
        fillPaint.reset();
        strokePaint.reset();
        // colorFilter comes from the base class and is reattached after every reset.
        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for (int attribute : attributes) {
            switch (attribute) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(4f * scale);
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
