/*
 * Draws a fixed two-path vector figure into a caller-given rectangle, scaled to fit a 512-unit
 * square design box and centred in it. draw computes one uniform scale, translates the canvas,
 * scales each path's points through the shared matrix, then enlarges them with a 1.61 canvas scale
 * and paints them with the fill and stroke paints. All drawing state (scale, matrix, paints, path)
 * is static and reused by every call on every instance, and setupPaints reads scale, so draw must
 * set scale before setupPaints runs. drawOutline reuses draw by turning the inherited outlineOnly
 * flag on for the length of one call.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BadgeIcon2 extends VectorIcon {

    /**
     * When non-null, setupPaints puts this filter on both paints after each reset; being static,
     * setting it changes every instance.
     */
    protected static ColorFilter iconColorFilter;
    /**
     * Design-units-to-pixels factor, written at the start of each draw and read by setupPaints
     * code 2; before any draw it is still 0.
     */
    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float width, float height, float left, float top, boolean erasing) {
        // Taking the smaller ratio keeps the aspect: for width 256 and height 128, sx1 is 0.5 and
        // sy1 is 0.25, so scale is 0.25.
        float sx1 = width / 512f;
        float sy1 = height / 512f;
        scale = sx1 < sy1 ? sx1 : sy1;

        setupPaints();

        canvas.save();

        // Centres the scaled 512 box: with the numbers above it is 128 by 128 pixels, so x shifts
        // by (256 - 128) / 2 = 64 and y by 0.
        canvas.translate(left + ((width - (512 * scale)) / 2),
                top + ((height - (512 * scale)) / 2));

        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();

        // Zero alpha means the stroke pass after each fill draws nothing visible; only outline
        // mode gives the stroke a colour and width.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // Stacks on the matrix scale, so design points end up multiplied by scale times 1.61; the
        // largest coordinate, 309.23, becomes about 497.9 units, still inside the 512 box.
        canvas.scale(1.61f, 1.61f);

        canvas.save();

        canvas.save();

        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        path.moveTo(190.86f, 114.49f);
        path.lineTo(170.32f, 72.87f);
        path.cubicTo(168.17f, 68.52f, 163.73f, 65.76f, 158.88f, 65.76f);
        path.cubicTo(154.02f, 65.76f, 149.58f, 68.52f, 147.43f, 72.87f);
        path.lineTo(126.89f, 114.49f);
        path.lineTo(80.96f, 121.17f);
        path.cubicTo(76.16f, 121.86f, 72.16f, 125.23f, 70.66f, 129.85f);
        path.cubicTo(69.16f, 134.47f, 70.41f, 139.54f, 73.89f, 142.93f);
        path.lineTo(107.13f, 175.33f);
        path.lineTo(99.28f, 221.07f);
        path.cubicTo(98.46f, 225.86f, 100.43f, 230.7f, 104.36f, 233.55f);
        path.cubicTo(108.29f, 236.41f, 113.5f, 236.79f, 117.8f, 234.53f);
        path.lineTo(158.88f, 212.93f);
        path.lineTo(199.96f, 234.53f);
        path.cubicTo(201.82f, 235.51f, 203.86f, 235.99f, 205.89f, 235.99f);
        path.cubicTo(208.54f, 235.99f, 211.17f, 235.17f, 213.4f, 233.55f);
        path.cubicTo(217.33f, 230.7f, 219.29f, 225.86f, 218.47f, 221.07f);
        path.lineTo(210.63f, 175.33f);
        path.lineTo(243.86f, 142.93f);
        path.cubicTo(247.34f, 139.54f, 248.59f, 134.47f, 247.09f, 129.85f);
        path.cubicTo(245.59f, 125.23f, 241.6f, 121.86f, 236.79f, 121.17f);
        path.lineTo(190.86f, 114.49f);
        // Scaling the points rather than the canvas leaves the outline stroke width untouched by
        // the matrix, though the 1.61 canvas scale still widens it.
        path.transform(matrix);
        // The xfermode set here lasts only until the next setupPaints call, because Paint.reset
        // clears it.
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        // Rebuilds the paints before the second path, dropping any erase mode and the outline
        // colour and width set above.
        setupPaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        canvas.save();
        path.reset();
        path.moveTo(286.53f, 0.0f);
        path.lineTo(31.23f, 0.0f);
        path.cubicTo(18.68f, 0.0f, 8.52f, 10.17f, 8.52f, 22.71f);
        path.lineTo(8.52f, 295.05f);
        path.cubicTo(8.52f, 307.59f, 18.69f, 317.75f, 31.23f, 317.75f);
        path.lineTo(286.53f, 317.75f);
        path.cubicTo(299.07f, 317.75f, 309.23f, 307.59f, 309.23f, 295.05f);
        path.lineTo(309.23f, 22.71f);
        path.cubicTo(309.23f, 10.17f, 299.07f, 0.0f, 286.53f, 0.0f);
        // This inner curve runs opposite in direction to the outer rounded rectangle, so under the
        // default winding fill rule the circle of radius 115.77 around (158.88, 158.88) is left
        // unfilled.
        path.moveTo(158.88f, 274.65f);
        path.cubicTo(94.89f, 274.65f, 43.11f, 222.87f, 43.11f, 158.88f);
        path.cubicTo(43.11f, 94.89f, 94.88f, 43.11f, 158.88f, 43.11f);
        path.cubicTo(222.86f, 43.11f, 274.65f, 94.89f, 274.65f, 158.88f);
        path.cubicTo(274.65f, 222.86f, 222.87f, 274.65f, 158.88f, 274.65f);
        path.transform(matrix);
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (VectorIcon.outlineOnly) {
            strokePaint.setColor(VectorIcon.color);
            strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);

        // Pairs with the save taken just after the 1.61 scale.
        canvas.restore();

        setupPaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);

        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);
        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);

        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);

        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);

        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);

        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);

        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);

        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);

        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);

        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);

        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);

        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);

        canvas.save();

        canvas.restore();

        setupPaints(4, 3, 1, 2, 0);
        // Pairs with the save taken before the 1.61 scale, so that scale stops applying here.
        canvas.restore();

        setupPaints();

        // Pairs with the first save, undoing the centring translation so the caller's canvas state
        // is back as it was.
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float left, float top, boolean erasing) {
        // The flag is static on VectorIcon, so draw sees it and switches to the stroke-only branch
        // for both paths.
        VectorIcon.outlineOnly = true;
        draw(canvas, width, height, left, top,erasing);
        VectorIcon.outlineOnly = false;
    }

    // Resets both paints and applies the requested attribute codes
    private static void setupPaints(Integer... args) {
        fillPaint.reset();
        strokePaint.reset();
        if (iconColorFilter != null) {
            fillPaint.setColorFilter(iconColorFilter);
            strokePaint.setColorFilter(iconColorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Codes apply in array order; values other than 0 to 4 match no case and are ignored, and
        // a null element fails when unboxed for the switch.
        for (Integer arg : args) {
            switch (arg) {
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
