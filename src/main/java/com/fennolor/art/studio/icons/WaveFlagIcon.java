/*
 * Draws a filled shape with straight top and bottom edges and irregular curved sides, fitted into
 * the caller's box from a 415 by 512 design grid and centred. draw computes a uniform scale,
 * centres the canvas and applies the inherited xfermode when erasing. It then builds the outline
 * in design units and maps it through a scale matrix. The shape is filled in the Paint default
 * colour and stroked with a transparent paint. applyPaintOps resets both static paints and
 * reapplies numbered stroke settings. Any call to it after the xfermode is set removes that
 * xfermode. Paints, path, matrix and scale are static and shared by all instances.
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

public class WaveFlagIcon extends VectorIcon {
    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    @Override
    public void draw(Canvas canvas, float width, float height,
            float offsetX, float offsetY, boolean erasing) {
        float scaleX = width / 415f;
        float scaleY = height / 512f;
        // For a 100 by 100 box, 100/415 is about 0.241 and 100/512 about 0.195. The smaller value
        // is used, so the shape is about 81 wide with about 9.5 pixels free on each side.
        scale = scaleX < scaleY ? scaleX : scaleY ;
        applyPaintOps();

        // Set zero state
        canvas.save();
        canvas.translate(
                (width  - 415f * scale) / 2 + offsetX,
                (height - 512f * scale) / 2 + offsetY );
        matrix.reset();
        matrix.setScale(scale, scale);

        // Shape Drawing
        canvas.save();

        // Set after the opening applyPaintOps and before drawing. Any later applyPaintOps call
        // resets both paints and drops the xfermode, so it only affects the fill and stroke below.
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Cap.BUTT);
        strokePaint.setStrokeJoin(Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // Shifts the shape 0.2 design units right, converted to pixels by scale. The shift stays
        // in force until the restore that ends shape drawing.
        canvas.translate(0.2f * scale, 0.0f);
        canvas.scale(1.0f, 1.0f);
        // This level is closed by the restore after the first applyPaintOps below. The save after
        // it is closed right after drawing, so saves and restores stay balanced.
        canvas.save();

        canvas.save();
        path.reset();
        // Climbs the curved left side from the bottom-left and runs along the top at y 0.4 to x
        // 415.59. It then comes down the curved right side and returns along the bottom at y
        // 512.72, slightly past the 512 grid.
        path.moveTo(7.73f,512.72f);
        path.cubicTo(7.73f, 512.72f, 52.28f, 505.55f, 59.96f, 453.06f);
        path.cubicTo(60.47f, 431.56f, 55.35f, 407.75f, 69.44f, 385.98f);
        path.cubicTo(111.17f, 383.42f, 107.07f, 355f, 99.65f, 344.51f);
        path.cubicTo(88.89f, 328.38f, 84.54f, 325.05f, 84.54f, 325.05f);
        path.cubicTo(84.54f, 325.05f, 136.26f, 339.9f, 129.35f, 277.17f);
        path.cubicTo(118.85f, 248.49f, 159.81f, 246.7f, 177.23f, 247.21f);
        path.cubicTo(227.15f, 243.12f, 213.33f, 191.4f, 212.56f, 188.07f);
        path.cubicTo(217.17f, 177.06f, 172.36f, 75.93f, 164.94f, 57.24f);
        path.cubicTo(157.0f, 43.41f, 159.3f, 5.52f, 167.24f, 0.4f);
        path.cubicTo(175.18f, 0.4f, 415.59f, 0.4f, 415.59f, 0.4f);
        path.cubicTo(415.59f, 0.4f, 394.86f, 7.4f, 378.98f, 111.52f);
        path.cubicTo(384.61f, 136.44f, 386.41f, 130.72f, 383.08f, 150.43f);
        path.cubicTo(382.82f, 171.94f, 357.9f, 192.87f, 349.79f, 201.13f);
        path.cubicTo(340.58f, 210.51f, 281.94f, 250.54f, 273.5f, 263.86f);
        path.cubicTo(261.46f, 285.87f, 268.12f, 303.8f, 292.19f, 324.02f);
        path.cubicTo(299.35f, 330.42f, 305.5f, 335.03f, 305.5f, 335.03f);
        path.cubicTo(305.5f, 335.03f, 311.64f, 346.04f, 304.22f, 357.56f);
        path.cubicTo(296.79f, 369.09f, 289.37f, 378.05f, 287.83f, 385.73f);
        path.cubicTo(289.88f, 392.64f, 306.52f, 403.91f, 303.96f, 410.05f);
        path.cubicTo(279.13f, 426.18f, 278.87f, 440.52f, 288.86f, 456.39f);
        path.cubicTo(302.68f, 477.13f, 294.75f, 504.53f, 284.25f, 512.72f);
        path.cubicTo(268.25f, 512.72f, 7.73f, 512.72f, 7.73f, 512.72f);
        // The path is rebuilt from reset on each draw, so this scale applies once per build.
        path.transform(matrix);
        // The fill colour is the Paint default left by the reset. The stroke is drawn with alpha 0
        // and adds no visible pixels.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();

        // Drawing is finished here. The resets that follow only change paint state that the final
        // applyPaintOps call replaces.
        applyPaintOps(
                /* strokePaint.setColor            */  3,
                /* strokePaint.setStrokeCap        */  2,
                /* strokePaint.setStrokeJoin       */  0,
                /* strokePaint.setStrokeMiter      */  1);
        canvas.restore();
        applyPaintOps(
                /* strokePaint.setColor            */  3,
                /* strokePaint.setStrokeCap        */  2,
                /* strokePaint.setStrokeJoin       */  0,
                /* strokePaint.setStrokeMiter      */  1);
        canvas.save();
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
     * Rebuilds both paints from defaults, adds the inherited colorFilter when it is set, and
     * enables antialiasing and the fill and stroke styles. It then applies each op code in order;
     * codes outside 0 to 3 are ignored.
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
