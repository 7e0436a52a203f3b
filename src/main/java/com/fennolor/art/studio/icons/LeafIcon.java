/*
 * Draws a leaf as one closed path, scaled uniformly to fit and centred in a w×h box on an Android
 * Canvas. draw fits a 512 by 510 source area, fills the path near-black and then strokes it with a
 * transparent paint. configurePaints rebuilds the class-wide paints between steps from numbered
 * codes of its own.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class LeafIcon extends VectorIcon {

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    private static float scale;

    @Override
    public void draw(Canvas canvas, float w, float h, float x, float y, boolean xfer) {
        final float sourceWidth = 512;
        final float sourceHeight = 510;
        float scaleX = w / sourceWidth;
        float scaleY = h / sourceHeight;
        // The smaller ratio wins: for w=h=255, scaleX≈0.498 and scaleY=0.5, so scale≈0.498 and the
        // leaf, about 254 tall, sits about 0.5 from the top.
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();
        canvas.save();
        canvas.translate(x + (w - sourceWidth * scale) / 2, y + (h - sourceHeight * scale) / 2);

        // matrix
        matrix.reset();
        matrix.setScale(1 * scale, 1 * scale);

        // stroke paint
        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // This shifts the leaf right by 0.05 source units, turned into canvas pixels through
        // scale.
        canvas.translate(0.05f * scale, 0);
        canvas.scale(1, 1);

        // leaf
        canvas.save();
        fillPaint.setColor(Color.parseColor("#020202"));

        path.reset();
        path.moveTo(0.72f, 65.42f);
        path.cubicTo(0.72f, 65.42f, 11.17f, 52.9f, 30.97f, 40.1f);
        path.cubicTo(61.48f, 23.03f, 122.36f, -3.78f, 171.62f, 0.44f);
        path.cubicTo(199.72f, 29.53f, 270.31f, 117.86f, 270.31f, 117.86f);
        path.lineTo(332.42f, 209.56f);
        path.lineTo(407.36f, 274.63f);
        path.lineTo(511.86f, 336.74f);
        path.cubicTo(511.86f, 336.74f, 514.5f, 363.69f, 504.14f, 401.15f);
        path.cubicTo(493.59f, 441.72f, 471.42f, 489.33f, 446.15f, 509.5f);
        path.lineTo(0, 510.27f);
        path.lineTo(0.72f, 65.42f);

        // The path spans about 0 to 512 across and 0 to 510 down, so the fit scale alone sizes it
        // to the box.
        path.transform(matrix);

        canvas.drawPath(path, fillPaint);
        // The stroke colour is fully transparent, so this second pass leaves the filled leaf as it
        // is.
        canvas.drawPath(path, strokePaint);

        canvas.restore();
        // The codes here differ from the other icons: 3 makes the stroke transparent, 2 sets a
        // butt cap, 0 a miter join and 1 the miter limit.
        configurePaints(3, 2, 0, 1);
        fillPaint.setColor(Color.parseColor("#020202"));

        // /leaf
        canvas.restore();
        configurePaints();

        canvas.restore();
    }

    /**
     * Both paints are reset, get the inherited colour filter when it is set, then take the
     * numbered steps in order; scale must already hold this draw's value for step 1.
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
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 3:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }
}
