/*
 * Draws a grey heart-like closed outline built from cubic curves, fitted and centred from a 645 by
 * 585 design space into a target box. draw sets the static fit scale, moves the canvas to the
 * centred corner and maps the shared static path to pixels through a matrix. It then fills the
 * path and strokes it in transparent, or, when drawOutline has raised outlineOnly, strokes it with
 * the inherited colour and width. configurePaints resets the static paints between groups and
 * reads scale, so draw sets scale before its first call. Paints, path, matrix and scale are static
 * and shared by every instance.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class HeartIcon2 extends VectorIcon {

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    private static float scale;

    @Override
    public void draw(Canvas canvas, float width, float height, float dx, float dy, boolean useXfermode) {
        float canvasWidth = 645f;
        float canvasHeight = 585f;
        float drawWidth = width;
        float drawHeight = height;
        float drawX = dx;
        float drawY = dy;
        boolean changeXferWhenOutlineOnly = useXfermode;

        // Fit the artwork into the target area, keeping its aspect ratio
        float scaleX = drawWidth / canvasWidth;
        float scaleY = drawHeight / canvasHeight;
        // The design is wider than tall: for a 200 by 200 box, scaleX = 200 / 645 ≈ 0.31 is the
        // smaller factor, the design becomes about 200 by 181, and drawY below grows by about 9.3.
        scale = scaleX < scaleY ? scaleX : scaleY;

        configurePaints();
        canvas.save();

        drawX += (drawWidth - canvasWidth * scale) / 2.0f;
        drawY += (drawHeight - canvasHeight * scale) / 2.0f;

        canvas.translate(drawX, drawY);

        matrix.reset();
        matrix.setScale(scale, scale);


        canvas.save();
        // Set only once, before the single path is drawn; the configurePaints call after that draw
        // resets both paints and drops the xfermode.
        if (changeXferWhenOutlineOnly) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        // Transparent stroke, so the normal pass shows only the fill; the miter limit follows
        // scale so it tracks the fitted size.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);

        canvas.save();

        canvas.save();

        fillPaint.setColor(Color.parseColor("#888888"));



        // The dip between the two lobes is at (320.95, 119.66) and the lowest point is near (323,
        // 578); the last curve returns exactly to the start point.
        path.reset();
        path.moveTo(297.30f, 550.87f);
        path.cubicTo(283.52f, 535.43f, 249.13f, 505.34f, 220.86f, 483.99f);
        path.cubicTo(137.12f, 420.75f, 125.72f, 411.6f, 91.72f, 380.29f);
        path.cubicTo(29.03f, 322.57f, 2.41f, 264.58f, 2.5f, 185.95f);
        path.cubicTo(2.55f, 147.57f, 5.17f, 132.78f, 15.91f, 110.15f);
        path.cubicTo(34.15f, 71.77f, 61.01f, 43.24f, 95.36f, 25.8f);
        path.cubicTo(119.69f, 13.44f, 131.68f, 7.95f, 172.3f, 7.73f);
        path.cubicTo(214.8f, 7.49f, 223.74f, 12.45f, 248.74f, 26.18f);
        path.cubicTo(279.16f, 42.9f, 310.48f, 78.62f, 316.95f, 103.99f);
        path.lineTo(320.95f, 119.66f);
        path.lineTo(330.81f, 98.08f);
        path.cubicTo(386.53f, -23.89f, 564.41f, -22.07f, 626.31f, 101.11f);
        path.cubicTo(645.95f, 140.19f, 648.11f, 223.62f, 630.69f, 270.62f);
        path.cubicTo(607.98f, 331.93f, 565.31f, 378.67f, 466.69f, 450.3f);
        path.cubicTo(402.01f, 497.27f, 328.8f, 568.35f, 323.71f, 578.33f);
        path.cubicTo(317.79f, 589.92f, 323.42f, 580.14f, 297.3f, 550.87f);


        // Maps the design coordinates to pixels; it must run before either drawPath call.
        path.transform(matrix);

        // Outline mode draws only the stroke, in the inherited colour and stroke width; otherwise
        // the grey fill is drawn, then the transparent stroke.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        // Codes 4, 3, 1, 2 rebuild the transparent stroke, butt cap, miter join and scaled miter
        // limit after the reset; the grey fill is set by hand just below.
        configurePaints(4, 3, 1, 2);

        fillPaint.setColor(Color.parseColor("#888888"));
        canvas.save();


        canvas.translate(129.29f * scale, -64.29f * scale);
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);

        canvas.restore();
        configurePaints(4, 3, 1, 2);

        fillPaint.setColor(Color.parseColor("#888888"));
        canvas.restore();
        // Puts the paints back to their base state before the last restore undoes the centring
        // translate.
        configurePaints();

        canvas.restore();

    }

    /**
     * Raises the inherited outlineOnly flag for one draw call and clears it afterwards, so the
     * next plain draw fills again.
     */
    @Override
    public void drawOutline(Canvas canvas, float width, float height, float dx, float dy, boolean changeXferWhenOutlineOnly) {
        outlineOnly = true;
        draw(canvas, width, height, dx, dy, changeXferWhenOutlineOnly);
        outlineOnly = false;
    }

    /**
     * Resets both static paints, adds the inherited colorFilter when it is non-null, and sets
     * anti-aliasing and the fill and stroke styles. Each code then sets one separate property, so
     * the order of the codes does not matter; values outside 0 to 4 are ignored.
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
                    fillPaint.setColor(Color.parseColor("#888888"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    strokePaint.setStrokeMiter(scale * 4f);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }
}
