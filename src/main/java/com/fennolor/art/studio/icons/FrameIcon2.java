/*
 * Draws one filled shape, defined in a 512 by 506 design space, scaled uniformly to fit a w by h
 * area and centred there. The draw method works out the scale, shifts the canvas, builds and
 * scales the path, then fills it and strokes it. The matrix, paints and path are static, so all
 * instances share them. configurePaints resets the paints between steps so that no styling carries
 * into the next draw.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class FrameIcon2 extends VectorIcon {

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    /**
     * Set by each draw call before configurePaints reads it for the miter limit.
     */
    private static float scale;

    @Override
    public void draw(Canvas canvas, float w, float h, float dx, float dy, boolean erasing) {
        float sw = w / 512f;
        float sh = h / 506f;
        // Taking the smaller ratio keeps the whole shape inside both sides; for w 1024 and h 506,
        // sw is 2 and sh is 1, so scale is 1.
        scale = sw < sh ? sw : sh;
        configurePaints();
        canvas.save();
        // In that example this leaves 256 units on each side horizontally, then adds the caller's
        // offset and a fixed 4-unit shift downward.
        canvas.translate((w - 512f * scale) / 2f + dx,
                (h - 506f * scale) / 2f + dy + 4f);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        // The stroke colour is fully transparent, so the stroke pass after the fill adds no
        // visible pixels.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);
        canvas.scale(1.00f, 1.00f);
        canvas.save();
        fillPaint.setColor(Color.parseColor("#020202"));
        path.reset();
        path.moveTo(55.04f, 51.18f); path.cubicTo(55.04f, 51.18f, 98.47f, -8.21f, 140.1f, 1.48f); path.cubicTo(172.63f, 12.08f, 180.98f, 60.28f, 183.07f, 63.71f); path.cubicTo(195.46f, 87.59f, 232.91f, 99.97f, 272.16f, 105.79f); path.cubicTo(311.11f, 110.27f, 510.31f, 101.76f, 513f, 101.76f); path.cubicTo(513f, 104f, 513f, 506f, 513f, 506f); path.lineTo(5.35f, 506f); path.cubicTo(5.35f, 506f, -3.6f, 275.01f, 2.67f, 247.25f); path.cubicTo(5.8f, 230.69f, 17.44f, 170.25f, 72.95f, 163.99f); path.cubicTo(132.49f, 152.35f, 78.32f, 54.76f, 55.04f, 51.18f);
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        configurePaints(3, 2, 0, 1);
        fillPaint.setColor(Color.parseColor("#020202"));
        canvas.restore();
        configurePaints();
        canvas.restore();
    }

    // Resets both paints to their defaults, then applies each listed style option.
    private static void configurePaints(Integer... args) {
        fillPaint.reset();
        strokePaint.reset();
        // Reset clears any colour filter, so the inherited one is reapplied here whenever it is
        // set.
        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Each option number selects one stroke setting, and numbers outside 0 to 3 are ignored.
        for (Integer arg : args) {
            switch (arg) {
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
        }
    }
}
