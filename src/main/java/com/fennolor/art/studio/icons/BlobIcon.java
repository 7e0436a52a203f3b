/*
 * Draws one dark, closed, rounded shape made of five cubic curves, fitted and centred from a 483
 * by 512 design space into a target box. draw sets the static scale, moves the canvas to the
 * centred corner and maps the shared static path to pixels through a scale-only matrix. It then
 * fills the path and strokes it in transparent, with no outline-only branch. configurePaints
 * resets the shared paints around that step and reads the scale that draw has already set.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BlobIcon extends VectorIcon {

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    private static float scale;

    @Override
    public void draw(Canvas canvas, float width, float height, float dx, float dy, boolean useXfermode) {
        // The design is taller than wide, so in a square box the height decides: for 256 by 256,
        // scale = 256 / 512 = 0.5, the width becomes 241.5, and drawX grows by (256 - 241.5) / 2 =
        // 7.25.
        float canvasWidth = 483f;
        float canvasHeight = 512f;
        float drawWidth = width;
        float drawHeight = height;
        float drawX = dx;
        float drawY = dy;

        // Fit the artwork into the target area, keeping its aspect ratio
        float scaleX = drawWidth / canvasWidth;
        float scaleY = drawHeight / canvasHeight;
        scale = scaleX < scaleY ? scaleX : scaleY;

        configurePaints();
        canvas.save();

        drawX += (drawWidth - canvasWidth * scale) / 2.0f;
        drawY += (drawHeight - canvasHeight * scale) / 2.0f;

        canvas.translate(drawX, drawY);

        matrix.reset();
        matrix.setScale(scale, scale);


        canvas.save();

        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);

        // Moves the shape down by 0.18 design units in pixels, which is 0.09 pixels at scale 0.5;
        // the scale(1f, 1f) after it leaves the canvas as it is.
        canvas.translate(0, 0.18f * scale);
        canvas.scale(1f, 1f);


        canvas.save();

        fillPaint.setColor(Color.parseColor("#010101"));



        path.reset();
        path.moveTo(147.94f, 1.5f);

        path.cubicTo(273.85f, -13.19f, 423.01f, 82.98f, 465.86f, 176.72f);

        path.cubicTo(516.22f, 286.89f, 444.88f, 390.76f, 407.1f, 427.49f);

        path.cubicTo(369.33f, 464.21f, 288.54f, 549.2f, 163.68f, 493.59f);

        path.cubicTo(71.35f, 442.17f, 3.67f, 272.2f, 0f, 201.9f);

        path.cubicTo(4.2f, 157.83f, -7.34f, 37.17f, 147.94f, 1.5f);


        // Maps design units to pixels; it must come after the last curve and before either
        // drawPath.
        path.transform(matrix);

        // Fill first, then the transparent stroke, which adds nothing visible.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        canvas.restore();
        // In this class code 3 is the transparent stroke and code 2 the butt cap, so the same
        // numbers mean different settings than in BagIcon.
        configurePaints(3, 2, 0, 1);

        fillPaint.setColor(Color.parseColor("#010101"));
        canvas.restore();
        configurePaints();

        // Matches the first save, undoing the centring translate so the caller's canvas is back as
        // it was.
        canvas.restore();

    }


    /**
     * Same reset as in the other icons, but with the inherited colorFilter and no code for a fill
     * colour, so draw must set the fill colour by hand after each call.
     */
    private static void configurePaints(Integer... params) {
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

        for (Integer param : params) {
            switch (param) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(scale * 4f);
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
