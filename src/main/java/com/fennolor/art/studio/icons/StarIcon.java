/*
 * Draws a five-pointed star as one closed path, scaled to fit and centred in a w×h box on an
 * Android Canvas. draw takes a uniform scale from a 512-unit source square, enlarges the star's
 * small coordinates through a matrix, and fills them black, or only strokes them with the
 * inherited colour and width when outlineOnly is set. configurePaints rebuilds both paints between
 * steps from a list of numbered codes. drawOutline sets outlineOnly around a call to draw.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class StarIcon extends VectorIcon {

    /**
     * These fields are class-wide and reset on each draw, so every instance shares them and one
     * draw must end before another starts.
     */
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    private static float scale;

    @Override
    public void draw(Canvas canvas, float w, float h, float x, float y, boolean xfer) {
        final float sourceWidth = 512;
        final float sourceHeight = 512;
        float scaleX = w / sourceWidth;
        float scaleY = h / sourceHeight;
        // The smaller ratio keeps the aspect: for w=200 and h=100, scaleX≈0.39 and scaleY≈0.195,
        // so scale≈0.195 and the star fits a 100 by 100 square.
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();
        canvas.save();
        // This centres that square; in the example x moves by (200 - 100) / 2 = 50 and y by 0.
        canvas.translate(x + (w - sourceWidth * scale) / 2, y + (h - sourceHeight * scale) / 2);

        // matrix
        matrix.reset();
        // Star coordinates run to about 37.4, and 37.4 × 13.73 ≈ 513, so the matrix maps the star
        // onto the 512 source square before the fit scale.
        matrix.setScale(13.73f * scale, 13.73f * scale);

        // stroke paint
        canvas.save();
        // A fully transparent stroke adds nothing visible unless outline mode replaces its colour.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);

        // star
        {
            // This nudges the star right by 0.01 source units, turned into canvas pixels through
            // scale.
            canvas.translate(0.01f * scale, 0);
            canvas.save();
            canvas.save();
            fillPaint.setColor(Color.parseColor("#000000"));

            path.reset();
            path.moveTo(36.68f, 16.34f);
            path.lineTo(29.12f, 23.72f);
            path.lineTo(30.9f, 34.13f);
            path.cubicTo(31.03f, 34.88f, 30.72f, 35.64f, 30.11f, 36.09f);
            path.cubicTo(29.76f, 36.34f, 29.34f, 36.47f, 28.93f, 36.47f);
            path.cubicTo(28.61f, 36.47f, 28.29f, 36.4f, 28.0f, 36.24f);
            path.lineTo(18.64f, 31.32f);
            path.lineTo(9.29f, 36.24f);
            path.cubicTo(8.61f, 36.6f, 7.8f, 36.54f, 7.18f, 36.09f);
            path.cubicTo(6.57f, 35.64f, 6.26f, 34.89f, 6.39f, 34.13f);
            path.lineTo(8.17f, 23.72f);
            path.lineTo(0.6f, 16.34f);
            path.cubicTo(0.06f, 15.81f, -0.14f, 15.01f, 0.1f, 14.29f);
            path.cubicTo(0.33f, 13.57f, 0.96f, 13.04f, 1.71f, 12.93f);
            path.lineTo(12.17f, 11.41f);
            path.lineTo(16.85f, 1.93f);
            path.cubicTo(17.19f, 1.25f, 17.88f, 0.81f, 18.64f, 0.81f);
            path.cubicTo(19.41f, 0.81f, 20.1f, 1.25f, 20.44f, 1.93f);
            path.lineTo(25.12f, 11.41f);
            path.lineTo(35.58f, 12.93f);
            path.cubicTo(36.33f, 13.04f, 36.95f, 13.56f, 37.19f, 14.29f);
            path.cubicTo(37.42f, 15.01f, 37.23f, 15.81f, 36.68f, 16.34f);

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

        // /star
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

        // This closes the save made before the stroke setup.
        canvas.restore();
        configurePaints();

        // This balances the first save, undoing the centring translation before draw returns.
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

        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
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
