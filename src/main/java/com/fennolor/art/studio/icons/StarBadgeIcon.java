/*
 * Draws a fixed vector shape on an Android Canvas, scaled to fit and centred inside a rectangle
 * the caller passes in. draw takes the smaller of the width and height ratios to a 512-unit design
 * square and translates the canvas to centre it. It then shrinks the canvas so a path whose
 * coordinates run past 512 still fits, builds that path from hard-coded points, scales it with a
 * Matrix, and paints it filled or outlined depending on the inherited outlineOnly flag. The
 * Matrix, Paints, Path and scale are static fields shared by every instance and rewritten on each
 * call, and configurePaints resets the paints from that shared scale between the drawing steps.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class StarBadgeIcon extends VectorIcon {

    /**
     * Pixels per design unit, set at the start of draw; configurePaints uses it for the miter
     * limit, so the value must be current before any call that passes flag 2.
     */
    private static float scale;

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();


    /**
     * Filter given to both paints on every configurePaints call while non-null; setting it changes
     * the colours of the next draw, not one already running.
     */
    protected static ColorFilter colorFilter30;

    @Override
    public void draw(Canvas canvas, float width, float height, float left, float top, boolean applyXfermode) {
        // Uniform fit: for a 300 by 150 target, baseX is about 0.586 and baseY about 0.293, so
        // scale becomes 0.293 and the height limits the size.
        float baseX = width / 512f;
        float baseY = height / 512f;
        scale = baseX < baseY ? baseX : baseY;
        // The scale must be assigned first since configurePaints reads it for flag 2; this
        // flagless call just restores the paints' base state.
        configurePaints();
        canvas.save();
        // Splits the unused space evenly; in the 300 by 150 example, 512 times 0.293 is about 150,
        // so x shifts by left plus 75 and y by top plus 0.
        canvas.translate(left + (width - 512f * scale) / 2f, top + (height - 512f * scale) / 2f);
        matrix.reset();
        // Scaling the path's points, rather than the canvas, keeps the stroke width from outline
        // mode in pixels instead of growing with the icon.
        matrix.setScale(scale, scale);
        canvas.save();
        // Transparent stroke colour: in filled mode the stroke is drawn but cannot be seen.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);
        // The design reaches y 579.5 and x 566.5, past the 512 square, so shrinking by 0.88 brings
        // them to about 510 and 499 and keeps the shape inside the centred square.
        canvas.scale(0.88f, 0.88f);
        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(0xff000000);
        // The shared Path still holds the scaled points from any earlier call, so it is cleared
        // before new segments go in.
        path.reset();
        path.moveTo(565.41f, 199.96f);
        path.cubicTo(564.54f, 196.72f, 562.39f, 194.57f, 558.93f, 193.49f);
        path.lineTo(464.45f, 162.44f);
        path.lineTo(464.45f, 63.42f);
        path.cubicTo(464.45f, 59.97f, 463.05f, 57.18f, 460.24f, 55.01f);
        path.cubicTo(457.01f, 52.86f, 453.88f, 52.43f, 450.86f, 53.71f);
        path.lineTo(356.38f, 84.13f);
        path.lineTo(298.14f, 3.89f);
        path.cubicTo(296.22f, 1.3f, 293.41f, 0f, 289.74f, 0f);
        path.cubicTo(286.07f, 0f, 283.27f, 1.3f, 281.33f, 3.89f);
        path.lineTo(223.09f, 84.13f);
        path.lineTo(128.61f, 53.71f);
        path.cubicTo(125.58f, 52.42f, 122.46f, 52.86f, 119.23f, 55.01f);
        path.cubicTo(116.42f, 57.18f, 115.02f, 59.98f, 115.02f, 63.42f);
        path.lineTo(115.02f, 162.44f);
        path.lineTo(20.55f, 193.49f);
        path.cubicTo(17.09f, 194.58f, 14.93f, 196.73f, 14.07f, 199.96f);
        path.cubicTo(12.99f, 203.42f, 13.43f, 206.54f, 15.36f, 209.35f);
        path.lineTo(73.61f, 289.58f);
        path.lineTo(15.36f, 369.83f);
        path.cubicTo(13.42f, 372.41f, 12.99f, 375.55f, 14.07f, 379.21f);
        path.cubicTo(14.93f, 382.45f, 17.09f, 384.61f, 20.55f, 385.68f);
        path.lineTo(115.03f, 416.74f);
        path.lineTo(115.03f, 515.76f);
        path.cubicTo(115.03f, 519.21f, 116.43f, 522f, 119.23f, 524.16f);
        path.cubicTo(122.47f, 526.32f, 125.6f, 526.75f, 128.61f, 525.46f);
        path.lineTo(223.09f, 495.04f);
        path.lineTo(281.33f, 575.29f);
        path.cubicTo(283.49f, 578.09f, 286.29f, 579.5f, 289.75f, 579.5f);
        path.cubicTo(293.19f, 579.5f, 296f, 578.1f, 298.16f, 575.29f);
        path.lineTo(356.4f, 495.04f);
        path.lineTo(450.88f, 525.46f);
        path.cubicTo(453.9f, 526.75f, 457.02f, 526.32f, 460.26f, 524.16f);
        path.cubicTo(463.06f, 522f, 464.47f, 519.2f, 464.47f, 515.76f);
        path.lineTo(464.47f, 416.74f);
        path.lineTo(558.95f, 385.69f);
        path.cubicTo(562.4f, 384.61f, 564.56f, 382.45f, 565.43f, 379.22f);
        path.cubicTo(566.5f, 375.55f, 566.07f, 372.42f, 564.14f, 369.83f);
        path.lineTo(505.89f, 289.58f);
        path.lineTo(564.14f, 209.35f);
        path.cubicTo(566.06f, 206.54f, 566.49f, 203.42f, 565.41f, 199.96f);
        // A new subpath begins here, so both outlines are painted together by one drawPath.
        path.moveTo(461.39f, 361.9f);
        path.cubicTo(451.57f, 384.88f, 438.31f, 404.72f, 421.59f, 421.43f);
        path.cubicTo(404.88f, 438.16f, 385.03f, 451.42f, 362.06f, 461.23f);
        path.cubicTo(339.08f, 471.05f, 314.98f, 475.95f, 289.74f, 475.95f);
        path.cubicTo(264.5f, 475.95f, 240.4f, 471.05f, 217.43f, 461.23f);
        path.cubicTo(194.45f, 451.42f, 174.6f, 438.16f, 157.89f, 421.43f);
        path.cubicTo(141.18f, 404.72f, 127.91f, 384.87f, 118.09f, 361.9f);
        path.cubicTo(108.28f, 338.93f, 103.38f, 314.82f, 103.38f, 289.58f);
        path.cubicTo(103.38f, 264.35f, 108.28f, 240.24f, 118.09f, 217.27f);
        path.cubicTo(127.91f, 194.29f, 141.17f, 174.46f, 157.89f, 157.73f);
        path.cubicTo(174.6f, 141.02f, 194.45f, 127.75f, 217.43f, 117.94f);
        path.cubicTo(240.39f, 108.13f, 264.5f, 103.22f, 289.74f, 103.22f);
        path.cubicTo(314.98f, 103.22f, 339.08f, 108.13f, 362.05f, 117.94f);
        path.cubicTo(385.02f, 127.75f, 404.87f, 141.02f, 421.59f, 157.73f);
        path.cubicTo(438.3f, 174.46f, 451.57f, 194.3f, 461.39f, 217.27f);
        path.cubicTo(471.2f, 240.23f, 476.11f, 264.35f, 476.11f, 289.58f);
        path.cubicTo(476.11f, 314.82f, 471.2f, 338.93f, 461.39f, 361.9f);
        // Scaling happens in place and only once per build, so it must follow the final segment
        // and precede drawing.
        path.transform(matrix);
        // The inherited xfermode is set only when requested; the next configurePaints reset drops
        // it.
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // In outline mode the stroke takes the inherited colour and width and the fill is skipped;
        // otherwise the fill is drawn, then the transparent stroke over it.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // Reapplies the stroke defaults in the order given: transparent colour, butt cap, miter
        // join, then a miter limit of 4 times scale.
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(0xff000000);
        canvas.save();
        path.reset();
        path.transform(matrix);
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.restore();
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(0xff000000);
        canvas.restore();
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(0xff000000);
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
        // Undoes the 0.88 shrink.
        canvas.restore();
        configurePaints();
        // Undoes the centring translation, leaving the caller's canvas matrix as it was on entry.
        canvas.restore();

    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float left, float top, boolean applyXfermode) {
        // outlineOnly is raised for this one draw and lowered straight after, so ordinary draw
        // calls go back to filling.
        outlineOnly = true;
        draw(canvas, width, height, left, top, applyXfermode);
        outlineOnly = false;
    }

    // Resets both paints, then applies the given style flags in order.
    private static void configurePaints(Integer... flags) {
        // reset wipes colour, stroke settings and any xfermode, so everything after it is built
        // again from defaults.
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter30 != null) {
            fillPaint.setColorFilter(colorFilter30);
            strokePaint.setColorFilter(colorFilter30);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Flags are applied left to right and values outside 0 to 4 match no case, so they change
        // nothing; with scale 0.293, flag 2 gives a miter limit of about 1.17.
        for (int flag : flags) {
            switch (flag) {
                case 0: {
                    fillPaint.setColor(0xff000000);
                    break;
                }
                case 1: {
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                }
                case 2: {
                    strokePaint.setStrokeMiter(4f * scale);
                    break;
                }
                case 3: {
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                }
                case 4: {
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
                }
            }
        }
    }

}
