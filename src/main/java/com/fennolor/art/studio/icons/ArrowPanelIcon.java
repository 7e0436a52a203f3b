/*
 * Draws one filled outline with a curved left side into a caller-given box, scaled uniformly from
 * a 505 by 509 design grid and centred. draw picks one scale, translates the canvas to centre the
 * shape, builds the path in design units and maps it through a scale matrix before filling and
 * stroking it. applyPaintOps rebuilds both paints from defaults every time it runs. The paints,
 * path, matrix and scale are static, so all instances share them.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class ArrowPanelIcon extends VectorIcon {
    /**
     * Holds the scale from the latest draw call. Op 1 in applyPaintOps reads it, so draw must set
     * it first.
     */
    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    @Override
    public void draw(Canvas canvas, float width, float height,
            float offsetX, float offsetY, boolean erasing) {
        float scaleX = width / 505f;
        float scaleY = height / 509f;
        // Using the smaller ratio keeps the whole shape inside the box. For 100 by 100, scaleX is
        // about 0.198 and scaleY about 0.196, so 0.196 is kept and the height fills exactly.
        scale = scaleX < scaleY ? scaleX : scaleY ;
        applyPaintOps();

        // Set zero state
        canvas.save();
        // Centres the scaled shape and moves it a further 8 pixels down. In the 100 by 100 case
        // the offsets are about 0.39 and 8.
        canvas.translate(
                (width  - 505f * scale) / 2 + offsetX,
                (height - 509f * scale) / 2 + offsetY + 8 );
        matrix.reset();
        matrix.setScale(scale, scale);

        // Shape Drawing
        canvas.save();

        // Alpha 0 makes the stroke invisible, so the visible result is the fill in the Paint
        // default colour left by the reset.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Cap.BUTT);
        strokePaint.setStrokeJoin(Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        canvas.translate(0.31f * scale, 0.0f);
        canvas.scale(1.0f, 1.0f);

        canvas.save();
        path.reset();
        // Starts at the bottom-right corner. y runs from -2.5 to 510.13, a little beyond the 509
        // grid, so edges can spill just outside the box.
        path.moveTo(505.13f,510.13f);
        path.lineTo(174.9f,510.13f);
        path.cubicTo(174.9f, 510.13f, 181.3f, 466.75f, 180.05f, 419.08f);
        path.cubicTo(178.65f, 372.13f, 167.75f, 324.94f, 160.63f, 306.14f);
        path.cubicTo(149.72f, 270.56f, 122.11f, 219.27f, 80.34f, 175.14f);
        path.cubicTo(45.06f, 137.08f, 18.26f, 120.72f, 0.16f, 108.66f);
        path.cubicTo(18.93f, 91.16f, 36.43f, 70.39f, 49.47f, 51.34f);
        path.cubicTo(64.46f, 29.45f, 74.41f, 9.7f, 79.06f, 0.05f);
        path.cubicTo(94.33f, 9.55f, 132.21f, 34.01f, 188.48f, 49.6f);
        path.cubicTo(216.29f, 57.3f, 249.52f, 61.44f, 287.33f, 63.41f);
        path.cubicTo(314.14f, 64.8f, 353.01f, 62.54f, 398.03f, 48.32f);
        path.cubicTo(448.48f, 32.63f, 492.25f, 6.38f, 504.43f, -2.5f);
        path.lineTo(505.13f,510.13f);
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();

        applyPaintOps(
                /* strokePaint.setColor            */  3,
                /* strokePaint.setStrokeCap        */  2,
                /* strokePaint.setStrokeJoin       */  0,
                /* strokePaint.setStrokeMiter      */  1);
        canvas.restore();

        // Return to zero state
        applyPaintOps();
        canvas.restore();
    }
    /**
     * Resets both paints, adds the inherited colorFilter when it is set, and turns on antialiasing
     * and the fill and stroke styles. It then applies each op code in order and skips unknown
     * codes.
     */
    private static void applyPaintOps(Integer...paintOps) {
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        } 
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Style.FILL);
        strokePaint.setStyle(Style.STROKE); 

        for (int paintOp : paintOps) {
            switch(paintOp) {
                case 0: strokePaint.setStrokeJoin(Join.MITER); break;
                case 1: strokePaint.setStrokeMiter(4 * scale); break;
                case 2: strokePaint.setStrokeCap(Cap.BUTT); break;
                case 3: strokePaint.setColor(Color.argb(0, 0, 0, 0)); break;
            }
        }
    }
}
