/*
 * Draws a two-part icon whose outlines are designed at one tenth size, in roughly a 51 by 51 box
 * inside a 512 by 512 layout. A matrix multiplies them by ten times the fit scale. Each part is
 * drawn in one of two ways, chosen by VectorIcon.outlineOnly: normally as a black fill plus a
 * transparent stroke, or, in outline mode, as a stroke only in VectorIcon.color and strokeWidth.
 * drawOutline turns outline mode on around a call to draw. The paints, path, matrix and scale are
 * static and shared by all instances.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ToggleIcon extends VectorIcon {
    /**
     * A separate filter from VectorIcon.colorFilter; only this class's applyPaintOptions attaches
     * it to the paints.
     */
    protected static ColorFilter colorFilter20;
    private static final Matrix matrix = new Matrix();
    private static float scale;
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float width, float height, float left, float top, boolean erasing) {
        float w = 512;
        float h = 512;
        float scaleX = width / w;
        float scaleY = height / h;
        scale = scaleX < scaleY ? scaleX : scaleY;

        applyPaintOptions();
        canvas.save();
        canvas.translate(left + (width - w * scale) / 2, top + (height - h * scale) / 2);
        matrix.reset();
        // The factor of ten brings the small source coordinates up to the 512 layout. For example,
        // a 256 by 256 target gives scale 0.5, so the matrix factor is 5 and the point (37.81,
        // 0.83) maps to about (189.1, 4.2).
        matrix.setScale(scale * 10, scale * 10);
        canvas.save();

        strokePaint.setColor(Color.argb(0, 0, 0, 0));

        strokePaint.setStrokeCap(Paint.Cap.BUTT);

        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // The miter limit uses scale alone, without the factor of ten that the path gets.
        strokePaint.setStrokeMiter(4f * scale);

        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));

        path.reset();
        // The contour is not closed explicitly; filling still treats it as closed, while the
        // stroke in outline mode follows only the drawn segments.
        path.moveTo(29.28f, 33.33f);
        path.lineTo(26.1f, 41.61f);
        path.cubicTo(25.93f, 42.05f, 25.51f, 42.34f, 25.04f, 42.35f);
        path.cubicTo(25.03f, 42.35f, 25.03f, 42.35f, 25.03f, 42.35f);
        path.cubicTo(24.56f, 42.35f, 24.13f, 42.06f, 23.96f, 41.62f);
        path.lineTo(15.31f, 20.18f);
        path.lineTo(12.21f, 26.55f);
        path.cubicTo(12.02f, 26.95f, 11.62f, 27.2f, 11.17f, 27.2f);
        path.lineTo(3.73f, 27.2f);
        path.cubicTo(3.82f, 27.34f, 3.89f, 27.48f, 3.97f, 27.63f);
        path.lineTo(5.98f, 30.53f);
        path.cubicTo(6.48f, 31.17f, 7.02f, 31.81f, 7.61f, 32.45f);
        path.cubicTo(14.33f, 39.7f, 18.96f, 45.06f, 21.82f, 48.51f);
        path.cubicTo(23.88f, 51.0f, 27.13f, 51.03f, 29.2f, 48.55f);
        path.cubicTo(31.94f, 45.24f, 36.3f, 40.14f, 42.54f, 33.33f);
        path.lineTo(29.28f, 33.33f);
        path.lineTo(29.28f, 33.33f);
        path.transform(matrix);
        // Applied after the path is built and before either draw call, so the clearing mode covers
        // both fill and outline drawing.
        if(erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if(outlineOnly) {
            strokePaint.setColor(color);
            // The width is in canvas pixels, because scaling is applied to the path and not to the
            // canvas. The 9 pixel default therefore stays the same at any icon size.
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        }
        else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // The option codes here differ from the other icons: 4 is the transparent stroke, 3 the
        // butt cap, 1 the miter join and 2 the miter limit.
        applyPaintOptions(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        canvas.save();
        path.reset();
        path.moveTo(37.81f, 0.83f);
        path.cubicTo(34.34f, 0.84f, 31.17f, 2.18f, 28.79f, 4.35f);
        path.cubicTo(26.41f, 6.55f, 24.51f, 6.55f, 22.12f, 4.37f);
        path.cubicTo(19.73f, 2.19f, 16.57f, 0.87f, 13.09f, 0.88f);
        path.cubicTo(7.72f, 0.89f, 3.1f, 4.05f, 0.98f, 8.61f);
        path.cubicTo(-0.38f, 11.54f, -0.18f, 16.93f, 0.69f, 20.05f);
        path.cubicTo(1.11f, 21.54f, 1.73f, 23.24f, 2.58f, 25.02f);
        path.cubicTo(2.73f, 24.94f, 2.9f, 24.89f, 3.08f, 24.89f);
        path.lineTo(10.46f, 24.89f);
        path.lineTo(14.37f, 16.83f);
        path.cubicTo(14.57f, 16.42f, 15.05f, 16.16f, 15.45f, 16.19f);
        path.cubicTo(15.91f, 16.2f, 16.31f, 16.48f, 16.48f, 16.91f);
        path.lineTo(25.0f, 38.04f);
        path.lineTo(27.41f, 31.76f);
        path.cubicTo(27.59f, 31.32f, 28.02f, 31.02f, 28.49f, 31.02f);
        path.lineTo(43.4f, 31.02f);
        path.cubicTo(43.71f, 31.02f, 43.99f, 31.15f, 44.2f, 31.35f);
        path.cubicTo(44.55f, 30.87f, 44.97f, 30.28f, 45.39f, 29.7f);
        path.cubicTo(46.47f, 28.2f, 48.71f, 24.71f, 49.76f, 21.65f);
        path.cubicTo(51.22f, 17.36f, 51.22f, 14.19f, 51.22f, 14.19f);
        path.cubicTo(51.21f, 6.79f, 45.2f, 0.81f, 37.81f, 0.83f);
        path.transform(matrix);
        if(erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if(outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        }
        else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // Option 0 restores the black fill colour after the reset.
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));

        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.restore();

        applyPaintOptions();

        // This final restore matches the save made before the translate, leaving the canvas matrix
        // and clip as the caller had them.
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float left, float top, boolean erasing) {
        outlineOnly = true;
        draw(canvas, width, height, left, top, erasing);
        outlineOnly = false;
    }

    /**
     * Resets both paints, attaches colorFilter20 when it is non-null, and sets antialiased fill
     * and stroke styles. It then applies each code in order: 0 sets a black fill, 1 the miter
     * join, 2 the miter limit of 4 * scale, 3 the butt cap, and 4 a transparent stroke.
     */
    private static void applyPaintOptions(Integer... options) {
        fillPaint.reset();
        strokePaint.reset();
        if(colorFilter20 != null) {
            fillPaint.setColorFilter(colorFilter20);
            strokePaint.setColorFilter(colorFilter20);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for(int opt : options) {
            switch (opt) {
                case 0: {
                fillPaint.setColor(Color.parseColor("#000000"));
                }
                break;
                case 1: {
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                }
                break;
                case 2: {
                    strokePaint.setStrokeMiter(4f * scale);
                }
                break;
                case 3: {
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                }
                break;
                case 4: {
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                }
                break;

            }
        }
    }
}
