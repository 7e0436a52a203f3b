/*
 * Draws a flame as one closed path, scaled to fit and centred in a w×h box on an Android Canvas.
 * draw takes a uniform scale from a 512-unit source square, moves the canvas to centre the result,
 * scales the path through a matrix, and fills it black, or only strokes it with the inherited
 * colour and width when outlineOnly is set. configurePaints rebuilds both paints between steps
 * from a list of numbered setup codes. drawOutline sets outlineOnly around a call to draw.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class FlameIcon extends VectorIcon {

    /**
     * These fields are class-wide and reset on each draw, so every instance shares them and one
     * draw must end before another starts.
     */
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    private static float scale;
    /**
     * When not null, configurePaints attaches this filter to both paints, so it recolours the fill
     * and the outline alike.
     */
    protected static ColorFilter colorFilter16;

    @Override
    public void draw(Canvas canvas, float w, float h, float x, float y, boolean xfer) {
        final float sourceWidth = 512;
        final float sourceHeight = 512;
        float scaleX = w / sourceWidth;
        float scaleY = h / sourceHeight;
        // The smaller ratio keeps the aspect: for w=100 and h=50, scaleX≈0.195 and scaleY≈0.098,
        // so scale≈0.098 and the flame is drawn 50 by 50.
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();
        canvas.save();
        // This centres the scaled square; in that example x moves by (100 - 50) / 2 = 25 and y by
        // 0.
        canvas.translate(x + (w - sourceWidth * scale) / 2, y + (h - sourceHeight * scale) / 2);

        // matrix
        matrix.reset();
        matrix.setScale(1 * scale, 1 * scale);

        // stroke paint
        canvas.save();
        // A fully transparent stroke adds nothing visible unless outline mode replaces its colour.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // The path reaches 246 units down, and 246 × 2.08 ≈ 512 fills the source square; this
        // canvas scale also enlarges any stroke width.
        canvas.scale(2.08f, 2.08f);

        // flame
        {
            canvas.save();
            canvas.save();
            fillPaint.setColor(Color.parseColor("#000000"));

            path.reset();
            path.moveTo(208.25f, 121.2f);
            path.cubicTo(213.82f, 154.21f, 199.87f, 160.86f, 199.87f, 160.86f);
            path.cubicTo(199.87f, 160.86f, 212.51f, 134.05f, 195.64f, 107.89f);
            path.cubicTo(188.95f, 97.55f, 184.87f, 82.28f, 186.72f, 76.36f);
            path.cubicTo(178.56f, 82.76f, 175.27f, 100.38f, 175.27f, 100.38f);
            path.cubicTo(175.27f, 100.38f, 166.32f, 82.28f, 167.8f, 58.13f);
            path.lineTo(146.18f, 92.42f);
            path.cubicTo(146.18f, 92.42f, 146.9f, 65.34f, 136.07f, 53.39f);
            path.cubicTo(125.23f, 41.45f, 105.6f, 31.07f, 125.23f, 0);
            path.cubicTo(125.23f, 0, 74.75f, 29.23f, 95.82f, 81.88f);
            path.cubicTo(112.55f, 123.7f, 71.79f, 92.42f, 86.69f, 56.56f);
            path.cubicTo(86.69f, 56.56f, 58.31f, 64.54f, 68.43f, 109.96f);
            path.cubicTo(68.43f, 109.96f, 51.59f, 105.15f, 52.91f, 85.25f);
            path.cubicTo(52.91f, 85.25f, 39.37f, 115.53f, 53.59f, 146.61f);
            path.cubicTo(53.59f, 146.61f, 37.9f, 145.84f, 40.12f, 118.73f);
            path.cubicTo(9.44f, 163.55f, 29.07f, 246f, 121.23f, 246f);
            path.cubicTo(204.43f, 246f, 239.01f, 183.81f, 208.25f, 121.2f);

            // The fit scale is applied to the path coordinates themselves, inside the 2.08 canvas
            // scale.
            path.transform(matrix);

            // The transfer mode lasts only until the next configurePaints call resets both paints.
            if (xfer) {
                fillPaint.setXfermode(xfermode);
                strokePaint.setXfermode(xfermode);
            }
            // Outline mode strokes alone with the inherited colour and width; otherwise the black
            // fill is drawn, then the transparent stroke.
            if (outlineOnly) {
                strokePaint.setColor(color);
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawPath(path, strokePaint);
            } else {
                canvas.drawPath(path, fillPaint);
                canvas.drawPath(path, strokePaint);
            }
            canvas.restore();
            // Steps run in the order given: transparent stroke, butt cap, miter join, then miter
            // limit.
            configurePaints(4, 3, 1, 2);
            fillPaint.setColor(Color.parseColor("#000000"));
        }

        // /flame
        canvas.restore();

        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        // empty groups; each one only resets the paints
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

        // This closes the save made before the stroke setup, ending the 2.08 canvas scale.
        canvas.restore();
        configurePaints();

        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float w, float h, float x, float y, boolean xfer) {
        // draw reads outlineOnly while it runs, so the flag must be true for the whole call and is
        // cleared afterwards.
        outlineOnly = true;
        draw(canvas, w, h, x, y, xfer);
        outlineOnly = false;
    }

    /**
     * Both paints are reset first, so a transfer mode or outline colour never carries into the
     * next step; codes run in the order passed, codes outside 0 to 4 are ignored, and code 2 reads
     * the scale of the current draw.
     */
    private static void configurePaints(Integer... steps) {
        fillPaint.reset();
        strokePaint.reset();

        if (colorFilter16 != null) {
            fillPaint.setColorFilter(colorFilter16);
            strokePaint.setColorFilter(colorFilter16);
        }

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for (int s : steps) {
            switch (s) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    strokePaint.setStrokeMiter(4 * scale);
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
