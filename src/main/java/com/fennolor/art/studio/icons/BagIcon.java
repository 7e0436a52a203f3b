/*
 * Draws a black two-part figure in a 512 by 512 design space, fitted and centred in a target box:
 * a rectangle, and above it a wide band with two looped curves on top. draw computes one fit
 * scale, moves the canvas to the centred corner and enlarges it by 1.2. It then builds each shape
 * in the shared static path and maps it to pixels through the matrix. Normally each shape is
 * filled and then stroked in transparent; when drawOutline has raised outlineOnly, only a coloured
 * stroke is drawn. configurePaints resets the static paints between groups, so draw re-applies any
 * per-shape paint settings after each call.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BagIcon extends VectorIcon {

    /**
     * When non-null, configurePaints attaches this filter to both paints on every reset, so it
     * affects every later fill and stroke; being static, setting it changes every BagIcon.
     */
    protected static ColorFilter colorFilter19 = null;
    /**
     * Scale-only matrix that maps design units to pixels; rebuilt on each draw call and shared by
     * all instances.
     */
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * Fit factor from the latest draw; configurePaints reads it for code 2, so draw must set it
     * before any call that passes that code.
     */
    private static float scale;

    @Override
    public void draw(Canvas canvas, float width, float height, float dx, float dy, boolean useXfermode) {
        float canvasWidth = 512f;
        float canvasHeight = 512f;
        float drawWidth = width;
        float drawHeight = height;
        float drawX = dx;
        float drawY = dy;
        boolean changeXferWhenOutlineOnly = useXfermode;

        // Fit the artwork into the target area, keeping its aspect ratio
        float scaleX = drawWidth / canvasWidth;
        float scaleY = drawHeight / canvasHeight;
        // The smaller factor keeps the whole design inside the box: for 256 by 128, scaleX is 0.5
        // and scaleY is 0.25, so scale is 0.25 and the design covers 128 by 128 pixels.
        scale = scaleX < scaleY ? scaleX : scaleY;

        configurePaints();
        canvas.save();

        // Centres the fitted square in the leftover space; in the 256 by 128 case drawX grows by
        // (256 - 128) / 2 = 64 and drawY by 0.
        drawX += (drawWidth - canvasWidth * scale) / 2.0f;
        drawY += (drawHeight - canvasHeight * scale) / 2.0f;


        canvas.translate(drawX, drawY);

        // The scale is applied to the path points, not to the canvas, so strokeWidth is not
        // multiplied by scale; the 1.2 canvas scale below still enlarges it.
        matrix.reset();
        matrix.setScale(scale, scale);


        canvas.save();

        // A transparent stroke makes the second drawPath in the normal pass paint nothing visible;
        // only outline mode gives the stroke a colour.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);

        // Everything drawn after this is enlarged by 20% about the translated corner, so the art
        // can spill past the fitted box; the rectangle's lower edge at 426.76 ends near 512.1
        // design units.
        canvas.scale(1.20f, 1.2f);

        // These saves, with the two above, are matched one for one by the restores further down,
        // so the canvas ends in the state the caller passed in.
        canvas.save();

        canvas.save();

        canvas.save();

        canvas.save();

        fillPaint.setColor(Color.parseColor("#000000"));



        // Rectangle from (63.58, 200.27) to (363.18, 426.76); every quadTo has all three points
        // equal, so it adds no curve.
        path.reset();
        path.moveTo(63.58f, 200.27f);
        path.lineTo(363.18f, 200.27f);
        path.quadTo(363.18f, 200.27f, 363.18f, 200.27f);
        path.lineTo(363.18f, 426.76f);
        path.quadTo(363.18f, 426.76f, 363.18f, 426.76f);
        path.lineTo(63.58f, 426.76f);
        path.quadTo(63.58f, 426.76f, 63.58f, 426.76f);
        path.lineTo(63.58f, 200.27f);
        path.quadTo(63.58f, 200.27f, 63.58f, 200.27f);



        // Must run after the last path command and before drawing, or the shape is drawn at design
        // size.
        path.transform(matrix);

        // The xfermode lasts only for this shape, because the configurePaints call after it resets
        // both paints; that is why the same block is repeated for the second shape.
        if (changeXferWhenOutlineOnly) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        // Outline mode draws only the stroke, using the colour and stroke width inherited from
        // VectorIcon; otherwise the black fill is drawn first and the transparent stroke over it.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        // Codes 4, 3, 1, 2 restore the transparent stroke, butt cap, miter join and scaled miter
        // limit after the reset; the fill colour is set again by hand just below.
        configurePaints(4, 3, 1, 2);

        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();


        // Outer outline spans x 39.09 to 387.66 and y about -3.8 to 177.27, so it sits just above
        // the rectangle; the two later moveTo calls add the left and right loop subpaths.
        path.reset();
        path.moveTo(332.66f, 93.28f);
        path.cubicTo(332.92f, 93.07f, 333.19f, 92.88f, 333.44f, 92.67f);
        path.cubicTo(342.98f, 84.79f, 353.14f, 69.35f, 347.37f, 40.52f);
        path.cubicTo(341.97f, 13.51f, 327.94f, 4.33f, 317.13f, 1.38f);
        path.cubicTo(298.21f, -3.78f, 274.52f, 5.51f, 244.72f, 29.76f);
        path.cubicTo(231.06f, 40.89f, 219.52f, 52.44f, 213.38f, 58.88f);
        path.cubicTo(207.24f, 52.44f, 195.7f, 40.89f, 182.04f, 29.76f);
        path.cubicTo(152.24f, 5.51f, 128.56f, -3.78f, 109.63f, 1.38f);
        path.cubicTo(98.82f, 4.33f, 84.79f, 13.51f, 79.39f, 40.52f);
        path.cubicTo(73.62f, 69.35f, 83.65f, 84.68f, 93.08f, 92.47f);
        path.cubicTo(93.41f, 92.75f, 93.77f, 93.01f, 94.11f, 93.28f);
        path.lineTo(39.09f, 93.28f);
        path.lineTo(39.09f, 177.27f);
        path.lineTo(195.38f, 177.27f);
        path.lineTo(195.38f, 94.21f);
        path.lineTo(231.38f, 95.78f);
        path.lineTo(231.38f, 177.27f);
        path.lineTo(387.66f, 177.27f);
        path.lineTo(387.66f, 93.28f);
        path.lineTo(332.66f, 93.28f);
        path.moveTo(110.82f, 70.99f);
        path.cubicTo(105.63f, 66.7f, 104.25f, 58.29f, 106.71f, 45.99f);
        path.cubicTo(108.15f, 38.78f, 111.09f, 29.86f, 116.95f, 28.26f);
        path.cubicTo(117.59f, 28.08f, 118.6f, 27.9f, 120.03f, 27.9f);
        path.cubicTo(126.04f, 27.9f, 139.47f, 31.09f, 164.2f, 51.17f);
        path.cubicTo(171.56f, 57.14f, 178.34f, 63.36f, 183.81f, 68.66f);
        path.cubicTo(154.95f, 76.83f, 122.95f, 81.01f, 110.82f, 70.99f);
        path.moveTo(315.7f, 71.19f);
        path.cubicTo(302.94f, 81.73f, 269.58f, 77.26f, 241.75f, 69.82f);
        path.cubicTo(247.43f, 64.27f, 254.65f, 57.59f, 262.56f, 51.17f);
        path.cubicTo(293.18f, 26.31f, 306.47f, 27.35f, 309.81f, 28.26f);
        path.cubicTo(315.67f, 29.86f, 318.62f, 38.78f, 320.06f, 45.99f);
        path.cubicTo(323.76f, 64.53f, 317.7f, 69.54f, 315.7f, 71.19f);



        path.transform(matrix);

        if (changeXferWhenOutlineOnly) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        // Code 0 also puts the fill back to black; the restores that follow unwind the nested
        // saves one level at a time.
        configurePaints(4, 3, 1, 2, 0);

        canvas.restore();
        configurePaints(4, 3, 1, 2);

        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        configurePaints(4, 3, 1, 2);

        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        configurePaints(4, 3, 1, 2);

        fillPaint.setColor(Color.parseColor("#000000"));

        // The remaining groups are empty; each one only resets the paints
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        // Matches the save made just before canvas.scale, dropping the 1.2 enlargement before the
        // paints go back to their base state.
        canvas.restore();
        configurePaints();


        // Matches the first save, removing the centring translate.
        canvas.restore();

    }

    /**
     * Raises the inherited outlineOnly flag for a single draw call and lowers it again afterwards,
     * so later plain draws fill as usual.
     */
    @Override
    public void drawOutline(Canvas canvas, float width, float height, float dx, float dy, boolean changeXferWhenOutlineOnly) {
        outlineOnly = true;
        draw(canvas, width, height, dx, dy, changeXferWhenOutlineOnly);
        outlineOnly = false;
    }

    /**
     * Resets both shared paints to anti-aliased fill and stroke styles, adds colorFilter19 if it
     * is set, then applies each code in turn. Codes 0 to 4 each set a different property, so their
     * order does not change the result. Unknown codes are ignored, and an empty call leaves only
     * the base state.
     */
    private static void configurePaints(Integer... params) {
        fillPaint.reset();
        strokePaint.reset();

        if (colorFilter19 != null) {
            fillPaint.setColorFilter(colorFilter19);
            strokePaint.setColorFilter(colorFilter19);
        }

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for (Integer param : params) {
            switch (param) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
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
