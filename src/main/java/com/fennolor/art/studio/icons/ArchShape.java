/*
 * Draws one filled closed shape in a 512 by 405 design space: a flat bottom, a straight left side,
 * and a curve that rises from the left and sweeps down to the bottom right corner. draw fits the
 * shape into the content box with one uniform scale and centers it. It scales the path through the
 * shared matrix and paints it with two paints that applyPaint resets and restyles. The matrix,
 * paints, path and scale are static, so every instance shares them and each call overwrites them.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ArchShape extends VectorIcon {
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint ();
    private static final Paint strokePaint = new Paint ();
    private static final Path path = new Path ();
    /**
     * Set by draw before any applyPaint call that reads it for the miter limit.
     */
    private static float scale;

    @Override
    public void draw (Canvas canvas, float contentWidth, float contentHeight, float x, float y, boolean erasing) {
        float width = 512;
        float height = 405;
        float sx = contentWidth / width;
        float sy = contentHeight / height;
        // Taking the smaller ratio keeps the whole shape inside the box. For a 256 by 256 box, sx
        // is 0.5 and sy is about 0.632, so scale is 0.5 and the shape is 256 by 202.5.
        scale = sx < sy ? sx : sy;
        applyPaint (); // reset

        canvas.save();
        // For that 256 box this gives x - 4 and y + 26.75; the -4 is in pixels and does not change
        // with scale.
        canvas.translate(
                x + (contentWidth - width * scale) / 2 - 4,
                y + (contentHeight - height * scale) / 2);

        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        // Alpha 0 makes the stroke fully transparent, so the fill gives the visible color.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        float miterLimit = scale * 4; // scale is initialized
        strokePaint.setStrokeMiter(miterLimit);
        // This shift is scale times 0.21 pixels, so it tracks the fitted size. The unit scale
        // after it leaves the canvas unchanged.
        canvas.translate(scale * 0.21f, 0);
        canvas.scale(1.0f, 1.0f);
        canvas.save();
        path.reset();

        path.moveTo(507.32f, 404.93f);
        path.lineTo(-0.09f, 405.0f);
        path.lineTo(-0.46f, 54.45f);
        path.cubicTo(-0.46f, 54.45f, 45.01f, 20.27f, 106.13f, 7.68f);
        path.cubicTo(149.87f, -3.4f, 199.39f, -0.41f, 244.69f, 8.91f);
        path.cubicTo(308.86f, 22.11f, 375.9f, 57.2f, 420.8f, 106.59f);
        path.cubicTo(456.44f, 145.8f, 531.4f, 226.17f, 507.32f, 404.93f);

        // scale path to target size
        path.transform(matrix);
        // The matrix has already scaled the path into pixels, so the canvas only supplies the
        // offsets.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();

        applyPaint(3, 2, 0, 1);
        // Three saves are matched by three restores, so the caller's canvas state comes back.
        canvas.restore();

        applyPaint(); // reset
        canvas.restore();
    }

    /**
     * Resets both paints, applies colorFilter when it is set, and turns on anti-aliasing and the
     * fill or stroke style. It then applies each code in order: 0 miter join, 1 miter limit of
     * scale times 4 (2 at scale 0.5), 2 butt cap, 3 transparent stroke. Unknown codes are ignored.
     */
    private static void applyPaint(Integer... styles) {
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

        for (final Integer it : styles) {
            switch (it) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    float miterLimit = scale * 4; // scale is initialized
                    strokePaint.setStrokeMiter(miterLimit);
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
