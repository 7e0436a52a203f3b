/*
 * Draws one closed shape with a straight top edge and a curved lower right side, fitted and
 * centred from a 508 by 513 design space, then shifted 4 pixels left and 1 pixel up. draw maps the
 * shared static path to pixels through a scale-only matrix. It fills the path with whatever colour
 * the reset left on fillPaint and adds a transparent stroke. configurePaints resets the static
 * paints around that step and reads the static scale that draw sets first.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ShieldIcon extends VectorIcon {

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    private static float scale;

    @Override
    public void draw(Canvas canvas, float width, float height, float dx, float dy, boolean useXfermode) {
        float canvasWidth = 508f;
        float canvasHeight = 513f;
        float drawWidth = width;
        float drawHeight = height;
        float drawX = dx;
        float drawY = dy;

        // Fit the artwork into the target area, keeping its aspect ratio
        float scaleX = drawWidth / canvasWidth;
        float scaleY = drawHeight / canvasHeight;
        // For a 254 by 254 box, scaleY = 254 / 513 ≈ 0.495 is the smaller factor, so the width
        // becomes about 251.5; drawX grows by about 1.2, and the fixed offset below brings it to
        // about -2.8.
        scale = scaleX < scaleY ? scaleX : scaleY;

        configurePaints();
        canvas.save();

        drawX += (drawWidth - canvasWidth * scale) / 2.0f;
        drawY += (drawHeight - canvasHeight * scale) / 2.0f;


        // Fixed offset in canvas pixels, not scaled with the artwork
        drawX += -4f;
        drawY += -1f;

        canvas.translate(drawX, drawY);

        matrix.reset();
        matrix.setScale(scale, scale);


        canvas.save();

        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);

        // Moves the shape down by 0.33 design units in pixels; scale(1f, 1f) changes nothing.
        canvas.translate(0, 0.33f * scale);
        canvas.scale(1f, 1f);

        canvas.save();


        // The top edge runs from (0, 0) to (508.9, 0), just past the 508 design width; the lower
        // left end at (0.97, 513.25) is joined straight back to the origin.
        path.reset();
        path.moveTo(0f, 0f);

        path.lineTo(508.9f, 0f);

        path.cubicTo(508.9f, 0f, 433.43f, 102.55f, 446.98f, 185.27f);

        path.cubicTo(403.92f, 175.6f, 384.57f, 306.21f, 322.17f, 332.81f);

        path.cubicTo(255.42f, 379.25f, 166.41f, 448.91f, 168.34f, 449.4f);

        path.cubicTo(128.77f, 443.95f, 31.44f, 475.03f, 0.97f, 513.25f);

        path.lineTo(0f, 0f);


        path.transform(matrix);

        // No colour is set on fillPaint, so the fill uses the colour left by reset plus any colour
        // filter; the stroke is transparent.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        canvas.restore();
        // The numbering here is the same as in BlobIcon: 3 is the transparent stroke, 2 the butt
        // cap, 0 the miter join and 1 the miter limit.
        configurePaints(3, 2, 0, 1);
        canvas.restore();
        configurePaints();

        canvas.restore();

    }


    /**
     * Resets both shared paints, adds the inherited colorFilter when it is set, and applies
     * anti-aliasing and the styles. Each code then sets a single stroke property; there is no fill
     * colour code, and unknown values are ignored.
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
