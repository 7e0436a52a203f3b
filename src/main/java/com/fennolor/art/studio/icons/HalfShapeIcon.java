/*
 * Draws a filled shape with an irregular curved left edge and a straight right edge, fitted into
 * the caller's box from a 229 by 512 design grid and centred. draw computes a uniform scale and
 * centres the canvas. It then builds the outline in design units, scales it through a matrix,
 * fills it with a colour parsed from a hex string and strokes it with a transparent paint.
 * applyPaintOps resets both static paints and applies numbered stroke settings, so a fill colour
 * set earlier is lost unless it is set again. Paints, path, matrix and scale are static and shared
 * by all instances.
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

public class HalfShapeIcon extends VectorIcon {
    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    @Override
    public void draw(Canvas canvas, float width, float height,
            float offsetX, float offsetY, boolean erasing) {
        float scaleX = width / 229f;
        float scaleY = height / 512f;
        // For a 100 by 100 box, 100/229 is about 0.437 and 100/512 about 0.195. The smaller value
        // wins, so the shape is about 44.7 wide with roughly 27.6 pixels free on each side.
        scale = scaleX < scaleY ? scaleX : scaleY ;
        applyPaintOps();

        // Set zero state
        canvas.save();
        // Each offset is half the leftover space plus the caller's offset, which places the scaled
        // shape in the middle of the box.
        canvas.translate(
                (width  - 229f * scale) / 2 + offsetX,
                (height - 512f * scale) / 2 + offsetY );
        matrix.reset();
        matrix.setScale(scale, scale);

        // Shape Drawing
        canvas.save();

        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Cap.BUTT);
        strokePaint.setStrokeJoin(Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        canvas.translate(0.02f * scale, 0.0f);
        canvas.scale(1.0f, 1.0f);

        // The empty save and restore leaves the canvas unchanged. The next applyPaintOps call
        // wipes the stroke settings made just above and applies the same values again.
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  3,
                /* strokePaint.setStrokeCap        */  2,
                /* strokePaint.setStrokeJoin       */  0,
                /* strokePaint.setStrokeMiter      */  1);
        canvas.save();
        canvas.save();
        // Set after applyPaintOps, because that call resets fillPaint and its ops here touch only
        // strokePaint.
        fillPaint.setColor(Color.parseColor("#010101"));
        path.reset();
        // Climbs the left edge from the bottom-left, runs across the top to x 229.79 and drops
        // straight down. Control points reach x -7.23, so the curve can bulge slightly left of the
        // grid edge.
        path.moveTo(15.96f,512.3f);
        path.cubicTo(15.96f, 512.3f, 39.5f, 489.79f, 20.06f, 455.69f);
        path.cubicTo(3.69f, 429.09f, 27.56f, 414.76f, 34.04f, 410.67f);
        path.cubicTo(40.52f, 405.9f, 23.47f, 393.28f, 20.06f, 386.46f);
        path.cubicTo(15.28f, 376.91f, 49.05f, 354.06f, 36.77f, 334.62f);
        path.cubicTo(15.96f, 316.54f, 4.31f, 309.11f, 0.96f, 293.69f);
        path.cubicTo(-0.75f, 285.85f, -7.23f, 266.07f, 28.58f, 240.15f);
        path.cubicTo(58.59f, 218.33f, 108.04f, 184.9f, 112.82f, 158.3f);
        path.cubicTo(115.55f, 141.25f, 118.11f, 138.0f, 111.11f, 114.65f);
        path.cubicTo(107.02f, 101.01f, 130.89f, 3.81f, 146.92f, 0.4f);
        path.cubicTo(148.63f, -0.28f, 229.79f, 0.4f, 229.79f, 0.4f);
        path.lineTo(229.79f,512.38f);
        path.lineTo(15.96f,512.3f);
        // Scaling happens only once the path is complete. Commands added after the transform would
        // stay in design units.
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();

        // No drawing follows from here. These resets and colour settings only change paint state
        // that the final applyPaintOps call replaces.
        applyPaintOps(
                /* strokePaint.setColor            */  3,
                /* strokePaint.setStrokeCap        */  2,
                /* strokePaint.setStrokeJoin       */  0,
                /* strokePaint.setStrokeMiter      */  1);
        fillPaint.setColor(Color.parseColor("#010101"));
        canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  3,
                /* strokePaint.setStrokeCap        */  2,
                /* strokePaint.setStrokeJoin       */  0,
                /* strokePaint.setStrokeMiter      */  1);
        fillPaint.setColor(Color.parseColor("#010101"));
        // Closes the shape-drawing level opened before the stroke settings, which leaves only the
        // centring translation.
        canvas.restore();

        // Return to zero state
        applyPaintOps();
        canvas.restore();
    }
    /**
     * Rebuilds both paints from defaults and applies the inherited colorFilter when it is
     * non-null. Each listed code then runs in order: codes outside 0 to 3 are ignored, and a null
     * element throws when unboxed to int.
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
