/*
 * Draws a filled wave band, scaled evenly to fit a w by h box and centred in it. draw puts one
 * scale factor into a static field and resets the shared paints through configurePaints. It then
 * builds the outline in a 513 by 266 design space and scales it to screen size with the matrix.
 * The paints, path, matrix and scale are static, so all instances share them. configurePaints
 * reads scale, so it has to run after scale is set.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class WaveShape extends VectorIcon {

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    private static float scale;

    @Override
    public void draw(Canvas canvas, float w, float h, float x, float y, boolean erasing) {
        float scaleX = w / 513f;
        float scaleY = h / 266f;
        // Taking the smaller ratio keeps the shape's proportions. For example, w=513 and h=532
        // give ratios of 1 and 2, so scale is 1 and the band stays 513 by 266.
        scale = (scaleX < scaleY) ? scaleX : scaleY;

        configurePaints();

        canvas.save();
        // With those numbers the x offset is 0 and the y offset is (532 - 266) / 2 = 133, which
        // centres the band vertically.
        canvas.translate(x + (w - (513f * scale)) / 2f,
                y + (h - (266f * scale)) / 2f);
        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);

        // The canvas itself is unscaled, so the design-space shift of 0.7 is multiplied by scale
        // here.
        canvas.translate(0.7f * scale, 0.0f);
        canvas.scale(1.0f, 1.0f);

        canvas.save();
        fillPaint.setColor(Color.parseColor("#020202"));
        path.reset();
        // The outline starts on the left edge and follows the wavy top edge rightward to about
        // x=513.
        path.moveTo(0.00f, 80.87f);
        path.cubicTo(0.00f, 80.87f, 48.14f, 94.08f, 123.9f, 74.96f);
        path.cubicTo(183.86f, 60.36f, 239.47f, 28.22f, 264.32f, 18.22f);
        path.cubicTo(307.24f, -0.8f, 334.35f, -1.15f, 358.16f, 0.76f);
        path.cubicTo(391.7f, 2.32f, 431.08f, 13.48f, 452.17f, 21.27f);
        path.cubicTo(464.31f, 25.18f, 476.33f, 30.01f, 486.35f, 34.31f);
        path.cubicTo(502.16f, 41.11f, 513.12f, 46.75f, 513.12f, 46.75f);
        // This straight segment runs down the right edge before the bottom edge curves back to the
        // left.
        path.lineTo(513.01f, 228.99f);
        path.cubicTo(513.01f, 228.99f, 432.85f, 186.63f, 371.73f, 180.83f);
        path.cubicTo(319.46f, 178.02f, 293.83f, 181.59f, 247.78f, 207.83f);
        path.cubicTo(210.9f, 226.35f, 180.13f, 241.11f, 125.95f, 257.07f);
        path.cubicTo(107.34f, 261.83f, 52.45f, 272.65f, 0.17f, 262.74f);
        // The last curve ends at the starting point, which closes the band along the left edge.
        path.cubicTo(0.52f, 263.09f, 0.00f, 80.87f, 0.00f, 80.87f);
        // The path is reset at the start of each draw, so the design coordinates are scaled
        // exactly once per draw.
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        // The stroke colour is fully transparent, so only the fill is visible.
        canvas.drawPath(path, strokePaint);


        canvas.restore();

        configurePaints(3, 2, 0, 1);
        fillPaint.setColor(Color.parseColor("#020202"));
        canvas.restore();

        configurePaints();
        // This matches the third save, leaving the canvas state as the caller passed it.
        canvas.restore();


    }

    // Codes: 0 miter join, 1 miter limit, 2 butt cap, 3 transparent stroke
    private static void configurePaints(Integer... paints) {
        // Resetting both paints stops colours or stroke settings from an earlier draw carrying
        // over. The inherited colorFilter, if set, is then applied to both.
        fillPaint.reset();
        strokePaint.reset();
        if(colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        int length = paints.length;
        int i = 0;
        int paintProperties = i;
        // The codes are applied in order. Unknown codes are ignored, repeated codes are simply
        // reapplied, and code 1 takes the current static scale.
        while(i < length) {
            paintProperties = paints[i];
            switch (paintProperties){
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
            i++;
        }
    }

}
