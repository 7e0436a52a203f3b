/*
 * Draws a fixed badge outline, built from straight-line subpaths, into a width-by-height box,
 * centred and scaled uniformly to fit. draw takes the smaller of the two fit factors and moves the
 * canvas so that a 512-unit square sits in the middle. It then scales the path with a static
 * matrix and fills it black, or only strokes it when drawOutline has set outlineOnly. The matrix,
 * paints, path and scale are static, so every instance shares them, and each draw call rebuilds
 * them. configurePaints reads scale, so scale must be set before configurePaints is called with
 * code 2.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class BadgeIcon2 extends VectorIcon {
    /**
     * Optional filter that configurePaints applies to both paints after every reset; when it is
     * null the paints keep their own colours. It is static, so setting it affects every instance
     * of this class.
     */
    protected static ColorFilter colorFilter57;

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path outlinePath = new Path();
    /**
     * Fit factor from the latest draw call, kept so that configurePaints can scale the miter
     * limit; it stays 0 until draw first runs.
     */
    private static float scale;

    // Resets both paints, then applies each listed setting code in order.
    private static void configurePaints(Integer... paintsStates) {
        // Paint.reset clears colour, filter, xfermode and style, so the filter, anti-aliasing and
        // styles are set again on every call. An empty argument list leaves the paints in this
        // base state.
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter57 != null) {
            fillPaint.setColorFilter(colorFilter57);
            strokePaint.setColorFilter(colorFilter57);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Each code touches a different setting, so the order of codes in the list does not change
        // the result; codes outside 0 to 4 match no case and are ignored.
        for (int paintState : paintsStates) {
            switch (paintState) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    // Worked example: with scale 0.5 the miter limit becomes 2.0.
                    strokePaint.setStrokeMiter(4.0f * scale);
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

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean erasing) {
        float sf;
        // Worked example: width 1024 and height 512 give f = 2 and f2 = 1, so sf is 1 and the
        // square fits the shorter side without distortion.
        float f = width / 512.0f;
        float f2 = height / 512.0f;
        sf = f < f2 ? f : f2;
        scale = sf;
        configurePaints();
        canvas.save();
        // Centres the square: with the numbers above, the x offset is (1024 - 512) / 2 = 256 and
        // the y offset is 0.
        canvas.translate(x + ((width - (512.0f * sf)) / 2.0f), y + ((height - (sf * 512.0f)) / 2.0f));
        matrix.reset();
        // Path coordinates reach about 255.41, so doubling them and then applying sf keeps them
        // within 512 * sf; at sf 1, 255.41 becomes 510.82.
        matrix.setScale(2.0f * sf, 2.0f * sf);
        {
            canvas.save();
            // The stroke is fully transparent, so in the fill branch the second drawPath adds
            // nothing visible and only the black fill shows.
            strokePaint.setColor(Color.argb(0, 0, 0, 0));
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeMiter(4.0f * sf);
            canvas.save();
            fillPaint.setColor(Color.parseColor("#000000"));
            // The path is static and still holds the previous call's contours, so it is cleared
            // before the new ones are added.
            outlinePath.reset();
            outlinePath.moveTo(164.02f, 62.98f);
            outlinePath.lineTo(127.71f, 0.0f);
            outlinePath.lineTo(91.39f, 62.98f);
            outlinePath.lineTo(16.73f, 62.98f);
            outlinePath.lineTo(54.06f, 127.71f);
            outlinePath.lineTo(16.73f, 192.44f);
            outlinePath.lineTo(91.39f, 192.44f);
            outlinePath.lineTo(127.71f, 255.41f);
            outlinePath.lineTo(164.02f, 192.44f);
            outlinePath.lineTo(238.68f, 192.44f);
            outlinePath.lineTo(201.35f, 127.71f);
            outlinePath.lineTo(238.68f, 62.98f);
            outlinePath.lineTo(164.02f, 62.98f);
            // The inner triangles and hexagon are added as extra subpaths of the same path and are
            // drawn by the same drawPath call as the outer shape; whether they appear as holes
            // depends on their winding under the path's fill type.
            outlinePath.moveTo(68.52f, 162.35f);
            outlinePath.lineTo(79.37f, 143.52f);
            outlinePath.lineTo(90.23f, 162.35f);
            outlinePath.lineTo(68.52f, 162.35f);
            outlinePath.moveTo(79.37f, 111.89f);
            outlinePath.lineTo(68.52f, 93.07f);
            outlinePath.lineTo(90.23f, 93.07f);
            outlinePath.lineTo(79.37f, 111.89f);
            outlinePath.moveTo(127.71f, 59.71f);
            outlinePath.lineTo(137.83f, 77.27f);
            outlinePath.lineTo(117.58f, 77.27f);
            outlinePath.lineTo(127.71f, 59.71f);
            outlinePath.moveTo(127.71f, 195.7f);
            outlinePath.lineTo(117.58f, 178.15f);
            outlinePath.lineTo(137.83f, 178.15f);
            outlinePath.lineTo(127.71f, 195.7f);
            outlinePath.moveTo(139.37f, 149.77f);
            outlinePath.lineTo(116.04f, 149.77f);
            outlinePath.lineTo(103.32f, 127.71f);
            outlinePath.lineTo(116.04f, 105.65f);
            outlinePath.lineTo(139.37f, 105.65f);
            outlinePath.lineTo(152.1f, 127.71f);
            outlinePath.lineTo(139.37f, 149.77f);
            outlinePath.moveTo(165.19f, 162.35f);
            outlinePath.lineTo(176.04f, 143.52f);
            outlinePath.lineTo(186.9f, 162.35f);
            outlinePath.lineTo(165.19f, 162.35f);
            outlinePath.moveTo(176.04f, 111.89f);
            outlinePath.lineTo(165.19f, 93.07f);
            outlinePath.lineTo(186.9f, 93.07f);
            outlinePath.lineTo(176.04f, 111.89f);
            // The path is scaled here rather than the canvas, so in outline mode the stroke width
            // stays in canvas units and is not multiplied by 2 * sf.
            outlinePath.transform(matrix);
            // Once set, the inherited xfermode stays on both paints until the next configurePaints
            // reset clears it.
            if (erasing) {
                fillPaint.setXfermode(xfermode);
                strokePaint.setXfermode(xfermode);
            }
            // Outline mode strokes the path with the inherited color and strokeWidth and skips the
            // fill.
            if (outlineOnly) {
                strokePaint.setColor(color);
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawPath(outlinePath, strokePaint);
            } else {
                canvas.drawPath(outlinePath, fillPaint);
                canvas.drawPath(outlinePath, strokePaint);
            }
            canvas.restore();
            // Resets the paints to the transparent-stroke settings again; the reset also drops any
            // xfermode set for erasing.
            configurePaints(4, 3, 1, 2);
            fillPaint.setColor(Color.parseColor("#000000"));
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            canvas.save();
            {
                canvas.restore();
            }
            configurePaints(4, 3, 1, 2, 0);
            // Balances the outermost save inside the block, so the only transform still applied is
            // the centring translate.
            canvas.restore();
        }
        // Leaves the shared paints in their base state, without the xfermode that erasing may
        // have set.
        configurePaints();
        // Undoes the centring translate, returning the caller's canvas matrix and clip unchanged.
        canvas.restore();
    }

    /**
     * Sets outlineOnly only for the length of one draw call, so the same geometry is stroked
     * instead of filled, and then sets it back to false so that later draw calls fill again.
     */
    @Override
    public void drawOutline(Canvas canvas, float width, float height, float x, float y, boolean erasing) {
        outlineOnly = true;
        // erasing is passed on to draw, which turns on the xfermode for both
        // paints.
        draw(canvas, width, height, x, y, erasing);
        outlineOnly = false;
    }
}
