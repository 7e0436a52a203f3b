/*
 * Draws one filled outline with five rounded lobes joined by straight edges, fitted into the
 * caller's box on a 512 by 512 grid. draw computes a uniform scale, centres the canvas and
 * enlarges it by 1.72 so the roughly 296 by 297 unit outline fills the grid. It then scales the
 * path through a matrix and either fills and strokes it or, in outline mode, strokes it alone with
 * the inherited colour and width. drawOutline switches outline mode on around a call to draw.
 * applyPaintOps rebuilds both static paints using this class's own colorFilter15 rather than the
 * inherited filter.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class PushpinIcon extends VectorIcon {
    /**
     * Applied to both paints on every applyPaintOps call when it is non-null. It is static, so
     * setting it affects every instance of this class.
     */
    protected static ColorFilter colorFilter15 = null;
    /**
     * draw sets this before any op 2 reads it, so the miter limit follows the current size.
     */
    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    @Override
    public void draw(Canvas canvas, float width, float height,
            float offsetX, float offsetY, boolean erasing) {
        float scaleX = width / 512f;
        float scaleY = height / 512f;
        // For a 200 by 100 box, scaleX is about 0.39 and scaleY about 0.195. The smaller one is
        // used, so the grid becomes a 100 by 100 square offset 50 pixels horizontally.
        scale = scaleX < scaleY ? scaleX : scaleY ;
        applyPaintOps();

        // Set zero state
        canvas.save();
        canvas.translate(
                (width  - 512f * scale) / 2 + offsetX,
                (height - 512f * scale) / 2 + offsetY );
        matrix.reset();
        matrix.setScale(scale, scale);

        // Shape Drawing
        canvas.save();

        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Cap.BUTT);
        strokePaint.setStrokeJoin(Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // This multiplies the matrix scale. The outline's far extent of about 295.7 by 297 design
        // units becomes about 508.6 by 510.8, just inside the 512 grid. The scale has no pivot, so
        // it grows from the top-left of the centred grid.
        canvas.scale(1.72f, 1.72f);

          canvas.save();
          // Set after the opening applyPaintOps, which resets the fill colour. The stroke settings
          // above stay until the next applyPaintOps call.
          fillPaint.setColor(Color.parseColor("#000000"));
          path.reset();
          // Each lobe is about 40 units across and drawn with cubic curves, for example the right
          // one from y 100.78 to 141.65. Straight lines join neighbouring lobes.
          path.moveTo(275.43f,100.78f);
          path.cubicTo(269.88f, 100.78f, 264.84f, 103.04f, 261.18f, 106.7f);
          path.lineTo(196.62f, 93.63f);
          path.lineTo(162.95f, 33.67f);
          path.cubicTo(165.97f, 30.1f, 167.81f, 25.48f, 167.81f, 20.44f);
          path.cubicTo(167.81f, 9.17f, 158.71f, 0.0f, 147.54f, 0.0f);
          path.cubicTo(136.36f, 0.0f, 127.27f, 9.17f, 127.27f, 20.44f);
          path.cubicTo(127.27f, 25.48f, 129.1f, 30.1f, 132.12f, 33.67f);
          path.lineTo(98.46f, 93.63f);
          path.lineTo(33.46f, 106.79f);
          path.cubicTo(30.12f, 104.34f, 26.02f, 102.87f, 21.57f, 102.87f);
          path.cubicTo(10.4f, 102.87f, 1.3f, 112.04f, 1.3f, 123.3f);
          path.cubicTo(1.3f, 134.57f, 10.4f, 143.74f, 21.57f, 143.74f);
          path.cubicTo(23.63f, 143.74f, 25.61f, 143.43f, 27.49f, 142.85f);
          path.lineTo(68.15f, 187.25f);
          path.lineTo(60.17f, 256.52f);
          path.cubicTo(50.86f, 258.36f, 43.81f, 266.64f, 43.81f, 276.56f);
          path.cubicTo(43.81f, 287.83f, 52.9f, 297.0f, 64.08f, 297.0f);
          path.cubicTo(75.25f, 297.0f, 84.34f, 287.83f, 84.34f, 276.56f);
          path.cubicTo(84.34f, 275.78f, 84.28f, 275.0f, 84.2f, 274.24f);
          path.lineTo(147.54f, 245.14f);
          path.lineTo(210.88f, 274.24f);
          path.cubicTo(210.8f, 275.01f, 210.74f, 275.78f, 210.74f, 276.56f);
          path.cubicTo(210.74f, 287.83f, 219.83f, 297.0f, 231.01f, 297.0f);
          path.cubicTo(242.19f, 297.0f, 251.28f, 287.83f, 251.28f, 276.56f);
          path.cubicTo(251.28f, 266.64f, 244.22f, 258.36f, 234.91f, 256.52f);
          path.lineTo(226.93f, 187.25f);
          path.lineTo(269.51f, 140.75f);
          path.cubicTo(271.39f, 141.33f, 273.37f, 141.65f, 275.43f, 141.65f);
          path.cubicTo(286.6f, 141.65f, 295.7f, 132.48f, 295.7f, 121.21f);
          path.cubicTo(295.69f, 109.94f, 286.6f, 100.78f, 275.43f, 100.78f);
          // Converts the finished outline from design units to pixels. The path is reset before
          // each build, so the scale is applied once.
          path.transform(matrix);

            // Set after applyPaintOps and before drawing, because any applyPaintOps call resets
            // the paints and would drop the xfermode.
            if (erasing) {
                fillPaint.setXfermode(xfermode);
                strokePaint.setXfermode(xfermode);
            }

          // Outline mode replaces the stroke colour and width with the inherited color and
          // strokeWidth and skips the fill. Otherwise the fill uses the colour parsed above, and
          // the stroke keeps its transparent colour and reset width.
          if (outlineOnly) {
              strokePaint.setColor(color);
              strokePaint.setStrokeWidth(strokeWidth);
              canvas.drawPath(path, strokePaint);
          } else {
              canvas.drawPath(path, fillPaint);
              canvas.drawPath(path, strokePaint);
          }canvas.restore();


        // Nothing is drawn after this point. Each save and restore pair below leaves the canvas
        // unchanged, and each applyPaintOps call rebuilds both paints. Only the last call's
        // settings remain, until the final reset replaces them.
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2);
        // Needed because the call above reset fillPaint and did not include op 0.
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();canvas.restore();
        // In this class op 0 sets the fill colour, and the stroke ops are numbered 1 to 4.
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        canvas.save();canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  4,
                /* strokePaint.setStrokeCap        */  3,
                /* strokePaint.setStrokeJoin       */  1,
                /* strokePaint.setStrokeMiter      */  2,
                /* fillPaint.setColor              */  0);
        // Closes the shape-drawing level, which undoes the 1.72 enlargement before the centring
        // translation is undone below.
        canvas.restore();

        // Return to zero state
        applyPaintOps();
        // Balances the first save, so the caller's canvas matrix and clip are as they were before
        // draw.
        canvas.restore();
    }
    /**
     * Runs draw with outlineOnly on, so the shape is stroked in the inherited colour and width
     * instead of filled. The flag is cleared only when draw returns normally.
     */
    @Override
    public void drawOutline(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean erasing) {
        outlineOnly = true;
        draw(canvas, width, height, offsetX, offsetY, erasing);
        outlineOnly = false;
    }
    /**
     * Resets both paints, applies colorFilter15 when it is set, and turns on antialiasing and the
     * fill and stroke styles. It then runs each code in order: codes outside 0 to 4 do nothing,
     * and a null element throws when unboxed.
     */
    private static void applyPaintOps(Integer...paintOps) {
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter15 != null) {
            fillPaint.setColorFilter(colorFilter15);
            strokePaint.setColorFilter(colorFilter15);
        } 
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Style.FILL);
        strokePaint.setStyle(Style.STROKE); 

        for (int paintOp : paintOps) {
            switch(paintOp) {
                // Op 0 is the only one that changes fillPaint. Ops 1 to 4 change the stroke only.
                case 0: fillPaint.setColor(Color.parseColor("#000000")); break;
                case 1: strokePaint.setStrokeJoin(Join.MITER); break;
                case 2: strokePaint.setStrokeMiter(4 * scale); break;
                case 3: strokePaint.setStrokeCap(Cap.BUTT); break;
                case 4: strokePaint.setColor(Color.argb(0, 0, 0, 0)); break;
            }
        }
    }
}
