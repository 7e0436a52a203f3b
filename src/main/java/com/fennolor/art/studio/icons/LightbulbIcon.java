/*
 * Draws a fixed vector shape on an Android Canvas, fitted and centred inside a rectangle the
 * caller gives. draw works out one uniform scale from a 512-unit design square and shifts the
 * canvas so that square sits in the middle. It then builds a Path with several subpaths from
 * hard-coded coordinates, scales that Path with a Matrix, and paints it filled, or stroked only
 * when the inherited outlineOnly flag is set. The scale, Matrix, Paints and Path are static, so
 * every instance shares them and each call overwrites them. configurePaints resets the paints
 * between steps and reads the static scale, so draw sets the scale before calling it.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class LightbulbIcon extends VectorIcon {

    /**
     * Factor from design units to pixels, rewritten at the start of each draw and read by
     * configurePaints when it sets the miter limit.
     */
    private static float scale;

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();


    /**
     * Optional filter copied onto both paints each time configurePaints runs; while it is null the
     * paints carry no filter, and a value set here takes effect from the next draw.
     */
    protected static ColorFilter colorFilter31;

    @Override
    public void draw(Canvas canvas, float width, float height, float left, float top, boolean applyXfermode) {
        // The smaller ratio wins, so the whole 512 by 512 square fits without distortion: for a
        // 100 by 200 area, baseX is about 0.195 and baseY about 0.39, so scale is 0.195.
        float baseX = width / 512f;
        float baseY = height / 512f;
        scale = baseX < baseY ? baseX : baseY;
        // Must come after the scale assignment because flag 2 reads scale; with no flags this call
        // only resets the paints and reapplies the filter, anti-aliasing and styles.
        configurePaints();
        canvas.save();
        // Centres the scaled square in the space left over; in the 100 by 200 example, 512 times
        // 0.195 is about 100, so x moves by left plus 0 and y by top plus 50.
        canvas.translate(left + (width - 512f * scale) / 2f, top + (height - 512f * scale) / 2f);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        // A fully transparent stroke colour makes the stroke pass in filled mode invisible; only
        // outline mode gives the stroke a real colour.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);
        // Enlarges everything drawn after this about the shifted origin, so a design point p lands
        // at the offset plus 1.14 times scale times p; the lowest y, 447.53, ends near 510 of the
        // 512 units.
        canvas.scale(1.14f, 1.14f);
        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(0xff000000);
        // Clearing first stops points from the previous call, already scaled by the old matrix,
        // from piling up in the shared Path.
        path.reset();
        path.moveTo(267.86f, 164.11f);
        path.lineTo(267.86f, 140.07f);
        path.lineTo(261.39f, 140.07f);
        path.cubicTo(261.44f, 139.25f, 261.48f, 138.43f, 261.48f, 137.59f);
        path.cubicTo(261.48f, 118.75f, 247.59f, 103.09f, 229.51f, 100.32f);
        path.lineTo(229.51f, 90.38f);
        path.lineTo(234.64f, 90.38f);
        path.cubicTo(238.72f, 94.47f, 243.41f, 98.3f, 248.59f, 101.68f);
        path.cubicTo(259.59f, 108.88f, 282.14f, 114.78f, 291.92f, 99.46f);
        path.cubicTo(290.59f, 96.91f, 288.09f, 92.97f, 285.86f, 90.42f);
        path.cubicTo(284.84f, 93.6f, 266.82f, 107.57f, 236.56f, 75.4f);
        path.cubicTo(236.56f, 75.4f, 282.9f, 65.26f, 293.86f, 95.38f);
        path.cubicTo(294.93f, 90.95f, 296.69f, 86.04f, 298.42f, 81.22f);
        path.cubicTo(301.03f, 73.94f, 303.73f, 66.4f, 304.37f, 59.61f);
        path.cubicTo(305.48f, 47.86f, 299.86f, 42.07f, 294.95f, 39.27f);
        path.cubicTo(291.42f, 37.27f, 287.29f, 36.25f, 282.66f, 36.25f);
        path.cubicTo(272.4f, 36.25f, 259.33f, 41.29f, 243.81f, 51.23f);
        path.cubicTo(238.04f, 54.93f, 233.04f, 58.6f, 229.51f, 61.32f);
        path.lineTo(229.51f, 0f);
        path.lineTo(218.02f, 0f);
        path.lineTo(218.02f, 61.32f);
        path.cubicTo(214.49f, 58.6f, 209.49f, 54.93f, 203.72f, 51.23f);
        path.cubicTo(188.2f, 41.3f, 175.13f, 36.26f, 164.87f, 36.26f);
        path.cubicTo(160.24f, 36.26f, 156.11f, 37.27f, 152.58f, 39.28f);
        path.cubicTo(147.67f, 42.07f, 142.05f, 47.87f, 143.16f, 59.61f);
        path.cubicTo(143.8f, 66.4f, 146.5f, 73.94f, 149.11f, 81.23f);
        path.cubicTo(150.84f, 86.04f, 152.6f, 90.95f, 153.67f, 95.38f);
        path.cubicTo(164.63f, 65.26f, 210.97f, 75.4f, 210.97f, 75.4f);
        path.cubicTo(180.71f, 107.57f, 162.68f, 93.6f, 161.67f, 90.42f);
        path.cubicTo(159.43f, 92.97f, 156.94f, 96.91f, 155.61f, 99.46f);
        path.cubicTo(165.39f, 114.78f, 187.94f, 108.88f, 198.94f, 101.68f);
        path.cubicTo(204.11f, 98.3f, 208.81f, 94.47f, 212.89f, 90.38f);
        path.lineTo(218.02f, 90.38f);
        path.lineTo(218.02f, 100.32f);
        path.cubicTo(199.94f, 103.09f, 186.05f, 118.75f, 186.05f, 137.59f);
        path.cubicTo(186.05f, 138.43f, 186.09f, 139.25f, 186.14f, 140.07f);
        path.lineTo(179.67f, 140.07f);
        path.lineTo(179.67f, 164.11f);
        path.cubicTo(121.08f, 182.78f, 78.64f, 237.63f, 78.64f, 302.41f);
        path.cubicTo(78.64f, 382.56f, 143.62f, 447.53f, 223.77f, 447.53f);
        path.cubicTo(303.92f, 447.53f, 368.89f, 382.56f, 368.89f, 302.41f);
        path.cubicTo(368.89f, 237.63f, 326.45f, 182.78f, 267.86f, 164.11f);
        // Each moveTo starts a new subpath, and one drawPath call paints all subpaths together.
        path.moveTo(130.92f, 314.31f);
        path.lineTo(115.95f, 315.24f);
        path.cubicTo(115.89f, 314.42f, 114.77f, 295.13f, 120.41f, 273f);
        path.cubicTo(128.12f, 242.76f, 144.82f, 221.82f, 168.69f, 212.45f);
        path.lineTo(174.17f, 226.42f);
        path.cubicTo(127.28f, 244.81f, 130.88f, 313.61f, 130.92f, 314.31f);
        path.moveTo(238.74f, 140.07f);
        path.lineTo(208.78f, 140.07f);
        path.cubicTo(208.65f, 139.26f, 208.56f, 138.44f, 208.56f, 137.59f);
        path.cubicTo(208.56f, 129.22f, 215.38f, 122.4f, 223.76f, 122.4f);
        path.cubicTo(232.14f, 122.4f, 238.96f, 129.22f, 238.96f, 137.59f);
        path.cubicTo(238.96f, 138.44f, 238.88f, 139.26f, 238.74f, 140.07f);
        // Scales the coordinates in place, so it must follow the last segment and come before
        // drawing.
        path.transform(matrix);
        // The inherited xfermode lands on both paints only on request; the next configurePaints
        // reset removes it again.
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Outline mode swaps in the inherited colour and stroke width for the transparent stroke
        // and skips the fill; filled mode paints the fill and then the invisible stroke.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // Flags 4, 3, 1 and 2, applied in that order, give transparent stroke colour, butt cap,
        // miter join and a miter limit of 4 times scale.
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(0xff000000);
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
        // Undoes the 1.14 scaling.
        canvas.restore();
        configurePaints();
        // Undoes the centring translation, so the caller gets its canvas back in the state it
        // passed in.
        canvas.restore();

    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float left, float top, boolean applyXfermode) {
        // The flag stays raised for just this one draw, so later draw calls fill again.
        outlineOnly = true;
        draw(canvas, width, height, left, top, applyXfermode);
        outlineOnly = false;
    }

    // Resets both paints, then applies the given style flags in order.
    private static void configurePaints(Integer... flags) {
        // reset clears every earlier setting, including the colour and any xfermode, so each call
        // starts from defaults.
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter31 != null) {
            fillPaint.setColorFilter(colorFilter31);
            strokePaint.setColorFilter(colorFilter31);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Any flag outside 0 to 4 is ignored because the switch has no default; flag 2 at scale
        // 0.5 gives a miter limit of 2.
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
