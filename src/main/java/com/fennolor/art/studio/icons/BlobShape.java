/*
 * Draws a filled closed shape of four curves, scaled evenly to fit a w by h box and centred in it.
 * draw stores one scale factor in a static field and resets the shared paints through
 * configurePaints. It then builds the path in a 510 by 504 design space and maps it to screen size
 * with the matrix. The paints, path, matrix and scale are static, so all instances share them, and
 * configurePaints must run after scale is set.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BlobShape extends VectorIcon {

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    private static float scale;

    @Override
    public void draw(Canvas canvas, float w, float h, float x, float y, boolean erasing) {
        // The smaller ratio keeps the aspect ratio: w=255, h=504 gives 0.5 and 1, so scale is 0.5
        // and the shape is 255 by 252.
        float scaleX = w / 510f;
        float scaleY = h / 504f;
        scale = (scaleX < scaleY) ? scaleX : scaleY;

        configurePaints();

        canvas.save();
        // With those numbers the x offset is 0 and the y offset is (504 - 252) / 2 = 126.
        canvas.translate(x + (w - (510f * scale)) / 2f,
                y + (h - (504f * scale)) / 2f);
        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);

        canvas.scale(1.0f, 1.0f);


        // The canvas is never scaled, so this design-space shift is multiplied by scale by hand.
        canvas.translate(0.5f * scale , -6.67f * scale );
        canvas.save();
        fillPaint.setColor(Color.parseColor("#010101"));
        path.reset();
        path.moveTo(246.01f, 6.88f);
        path.cubicTo(246.01f, 6.88f, 506.66f, 237.64f, 510.25f, 253.19f);
        path.cubicTo(513.83f, 268.73f, 371.55f, 531.77f, 236.44f, 510.25f);
        path.cubicTo(102.10f, 488.85f, 2.10f, 271.12f, -0.29f, 251.99f);
        path.cubicTo(35.58f, 218.51f, 246.01f, 6.88f, 246.01f, 6.88f);
        // The path is reset at the start of each draw, so this transform is applied only once per
        // draw.
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);


        canvas.restore();

        configurePaints(3, 2, 0, 1);
        fillPaint.setColor(Color.parseColor("#010101"));
        canvas.restore();

        configurePaints();
        // This matches the third save, so the canvas is left as the caller passed it.
        canvas.restore();


    }

    // Codes: 0 miter join, 1 miter limit, 2 butt cap, 3 transparent stroke
    private static void configurePaints(Integer... paints) {
        // Resetting both paints first keeps settings from an earlier draw from carrying over, and
        // any colorFilter from VectorIcon is applied to both.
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
        // The codes are applied in order. Unknown codes are ignored, and code 1 uses the current
        // static scale.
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
