/*
 * Fills one closed outline scaled to fit a 357×512 design box that is centred in the w×h area at
 * (x, y). The outline has a straight left edge, near-flat top and bottom edges and a wavy right
 * side. The static scale, matrix, paints and path are shared by every instance and rebuilt on each
 * draw. setupPaints resets both paints and reattaches the inherited colorFilter between steps.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class IconFlag extends VectorIcon {
    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    /**
     * The box is not square, so the ratios differ. With w=h=512, scaleX≈1.434 and scaleY=1 give
     * scale 1, a 357×512 drawing, px=77.5+x and py=y. Each save is matched by a restore.
     */
    @Override
    public void draw(Canvas canvas, float w, float h, float x, float y, boolean clear) {
        float scaleX = w / 357;
        float scaleY = h / 512;
        scale = (scaleX < scaleY) ? scaleX : scaleY;
        setupPaints();
        canvas.save();
        float drawWidth = 357 * scale;
        float px = (w - drawWidth) / 2 + x;
        float drawHeight = 512 * scale;
        float py = (h - drawHeight) / 2 + y;
        canvas.translate(px, py);
        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();

        // Zero-alpha stroke colour, so only the fill shows.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4f);

        // The path's left and top edges sit near −7.1. Shifting by 7.1 design units moves them to
        // about 0, and the rightmost point 349.91 lands at 357.01, the box width. The 0.02 nudge
        // lowers the shape slightly.
        canvas.translate(0,scale*0.02f);
        canvas.scale(1f,1f);
        canvas.translate(scale*7.1f,scale*7.1f);
        canvas.save();

        // No fill colour is set after setupPaints, so the fill uses the colour a freshly reset
        // Paint carries.
        path.reset();
        path.moveTo (349.91f, -7.1f);
        path.cubicTo (314.76f, 2.19f, 241.97f, 33.07f, 250.55f, 144.4f);
        path.cubicTo (213.12f, 47.49f, 112.11f, 95.48f, 94.74f, 130.23f);
        path.cubicTo (59.32f, 178.35f, 79.05f, 221.4f, 136.17f, 287.96f);
        path.cubicTo (176.55f, 328.65f, 251.8f, 388.87f, 244.78f, 410.59f);
        path.cubicTo (240.8f, 449.57f, 221.47f, 482.73f, 152.88f, 505.15f);
        path.cubicTo (75.75f, 505.15f, -7.2f, 505.2f, -7.2f, 505.2f);
        // The bottom runs to −7.2, 505.2. With the shifts above it ends near 512.3, about the 512
        // box height.
        path.lineTo (-7.17f, -7.1f);
        path.cubicTo (-7.17f, -7.1f, 356.47f, -7.07f, 349.91f, -7.1f);
        path.transform(matrix);

        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();

        // Codes here: 3 transparent stroke, 2 butt caps, 0 miter joins, 1 miter limit of 4 ×
        // scale.
        setupPaints(3, 2, 0, 1);

        canvas.restore();

        setupPaints();
        canvas.restore();

    }



    // Resets both paints, then applies the listed attributes
    private static void setupPaints(Integer... attributes) {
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
