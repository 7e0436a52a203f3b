/*
 * Draws a fixed eight-pointed seal shape, a single closed polygon of sixteen vertices, centred and
 * scaled uniformly into a width-by-height box. draw picks the smaller fit factor, centres a
 * 512-unit square, shrinks the path with a static matrix, and fills it black, or strokes it when
 * drawOutline sets outlineOnly. The paints, path, matrix and scale are static, so all instances
 * share them, and draw rebuilds them on each call. scale is set before configurePaints runs,
 * because code 2 reads it.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class SealIcon extends VectorIcon {
    /**
     * Filter that configurePaints puts back on both paints after each reset; when it is null no
     * filter is applied. It is static, so it affects every instance.
     */
    protected static ColorFilter colorFilter58;

    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path outlinePath = new Path();
    /**
     * Fit factor from the latest draw, read by configurePaints for the miter limit; it stays 0
     * until draw first runs.
     */
    private static float scale;

    // Resets both paints, then applies each listed setting code in order.
    private static void configurePaints(Integer... paintsStates) {
        // reset clears every paint setting, including any erasing xfermode, so the filter,
        // anti-aliasing and styles are applied again on each call.
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter58 != null) {
            fillPaint.setColorFilter(colorFilter58);
            strokePaint.setColorFilter(colorFilter58);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The codes set separate properties, so their order does not matter; unknown codes are
        // ignored.
        for (int paintState : paintsStates) {
            switch (paintState) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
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
        // Worked example: width 300 and height 600 give f ≈ 0.586 and f2 ≈ 1.172, so sf ≈ 0.586
        // and the shape fills the width.
        float f = width / 512.0f;
        float f2 = height / 512.0f;
        sf = f < f2 ? f : f2;
        scale = sf;
        configurePaints();
        canvas.save();
        // With those numbers the x offset is 0 and the y offset is (600 - 300) / 2 = 150, which
        // centres the square vertically.
        canvas.translate(x + ((width - (512.0f * sf)) / 2.0f), y + ((height - (sf * 512.0f)) / 2.0f));
        matrix.reset();
        // The path spans about 0 to 543.99 units, and 543.99 * 0.94 ≈ 511.35, so the scaled shape
        // fits inside the 512 * sf square.
        matrix.setScale(0.94f * sf, 0.94f * sf);
        {
            canvas.save();
            // The stroke is fully transparent, so a normal draw shows only the black fill.
            strokePaint.setColor(Color.argb(0, 0, 0, 0));
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeMiter(4.0f * sf);
            canvas.save();
            {
                canvas.save();
                {
                    canvas.save();
                    fillPaint.setColor(Color.parseColor("#000000"));
                    // The static path keeps the previous call's points until it is reset.
                    outlinePath.reset();
                    outlinePath.moveTo(540.95f, 156.29f);
                    outlinePath.lineTo(431.27f, 105.36f);
                    outlinePath.lineTo(380.35f, 0.0f);
                    outlinePath.lineTo(270.21f, 40.3f);
                    outlinePath.lineTo(159.45f, 1.71f);
                    outlinePath.lineTo(110.17f, 107.84f);
                    outlinePath.lineTo(1.29f, 160.46f);
                    outlinePath.lineTo(42.75f, 273.77f);
                    outlinePath.lineTo(3.05f, 387.7f);
                    outlinePath.lineTo(112.73f, 438.63f);
                    outlinePath.lineTo(163.64f, 543.99f);
                    outlinePath.lineTo(273.79f, 503.69f);
                    outlinePath.lineTo(384.54f, 542.29f);
                    outlinePath.lineTo(433.82f, 436.15f);
                    outlinePath.lineTo(542.7f, 383.54f);
                    outlinePath.lineTo(501.25f, 270.23f);
                    outlinePath.lineTo(540.95f, 156.29f);
                    // Scaling the path instead of the canvas keeps the outline stroke width
                    // unscaled by sf.
                    outlinePath.transform(matrix);
                    // The xfermode set here stays on both paints until the next configurePaints
                    // call resets them.
                    if (erasing) {
                        fillPaint.setXfermode(xfermode);
                        strokePaint.setXfermode(xfermode);
                    }
                    // In outline mode the path is stroked with the inherited color and
                    // strokeWidth, and the fill is skipped.
                    if (outlineOnly) {
                        strokePaint.setColor(color);
                        strokePaint.setStrokeWidth(strokeWidth);
                        canvas.drawPath(outlinePath, strokePaint);
                    } else {
                        canvas.drawPath(outlinePath, fillPaint);
                        canvas.drawPath(outlinePath, strokePaint);
                    }
                    canvas.restore();
                    // Restores the transparent-stroke settings with a black fill and clears any
                    // erasing xfermode.
                    configurePaints(4, 3, 1, 2);
                    fillPaint.setColor(Color.parseColor("#000000"));
                    canvas.restore();
                    configurePaints(4, 3, 1, 2);
                    fillPaint.setColor(Color.parseColor("#000000"));
                    canvas.restore();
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
                    canvas.save();
                    {
                        canvas.restore();
                    }
                    configurePaints(4, 3, 1, 2, 0);
                    // Closes the last nested save, so the only transform still applied is the
                    // centring translate.
                    canvas.restore();
                }
            }
        }
        configurePaints();
        // Undoes the centring translate, so the caller's canvas matrix and clip come back
        // unchanged.
        canvas.restore();
    }

    /**
     * Sets outlineOnly only while the single draw call runs, so the same geometry is stroked
     * instead of filled, then clears it so that later draw calls fill again.
     */
    @Override
    public void drawOutline(Canvas canvas, float width, float height, float x, float y, boolean erasing) {
        outlineOnly = true;
        // erasing is passed on to draw, which applies the xfermode.
        draw(canvas, width, height, x, y, erasing);
        outlineOnly = false;
    }
}
