/*
 * Draws a fixed vector figure made of twelve filled paths onto an Android Canvas. The figure is
 * scaled uniformly to fit the requested width and height, centred, and then shifted by the given
 * offsets. draw computes one scale factor, moves the canvas origin, and builds each path in design
 * units before scaling it with a shared matrix. Between paths, applyPaintSettings resets both
 * paints and reapplies a list of numbered settings. All drawing state (matrix, path, both paints,
 * scale and the colour filter) is static, so every instance shares it and each draw overwrites
 * what the previous one left. drawOutline reuses draw with the inherited outlineOnly flag set, so
 * each path is stroked in the inherited color and strokeWidth instead of filled.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

/**
 * Reads outlineOnly, color, strokeWidth and xfermode inherited from VectorIcon; of these, only
 * outlineOnly is written here, by drawOutline.
 */
public class SunCloudIcon extends VectorIcon {

    /**
     * Holds only a uniform scale of scale * 11.19 from design units to pixels; it is reset and set
     * again on each draw before any path is transformed.
     */
    private static final Matrix matrix = new Matrix();
    /**
     * Fill paint for every path; it is black after each settings call that includes code 0, or
     * after the explicit setColor calls in draw.
     */
    private static final Paint fillPaint = new Paint();
    /**
     * Stroke paint drawn over each fill; after code 4 its colour is fully transparent, so only
     * outline mode, which replaces its colour and width, gives it a visible colour.
     */
    private static final Paint strokePaint = new Paint();
    /**
     * Optional filter applied to both paints whenever applyPaintSettings runs; because it is
     * static, setting it changes the output of every instance from the next settings call on, and
     * null leaves the paints unfiltered.
     */
    protected static ColorFilter colorFilter41;
    /**
     * Single path reused for each shape: it is reset, rebuilt in design units, then transformed in
     * place, so its points are in pixels only after the transform.
     */
    private static final Path path = new Path();
    /**
     * Last fit factor computed by draw; code 2 of applyPaintSettings reads it for the miter limit,
     * so it must be set before that code runs, which draw does before its first settings call.
     */
    private static float scale;
    @Override
    public void draw(Canvas canvas, float canvasWidth, float canvasHeight, float offsetX, float offsetY, boolean applyXfermode) {

        // Treats the figure as a 512 by 512 box and computes how far each axis would need to
        // stretch.
        float scaleX = canvasWidth / 512f;
        float scaleY = canvasHeight / 512f;
        // Takes the smaller factor so the whole box fits without distortion; for a 256 by 128
        // canvas, scaleX is 0.5 and scaleY is 0.25, so scale is 0.25 and the box is drawn 128
        // pixels square.
        scale = scaleX < scaleY ? scaleX : scaleY;
        applyPaintSettings();
        canvas.save();
        // Centres the scaled box and adds the offsets; in the 256 by 128 example the shift is (256
        // - 128) / 2 = 64 across and 0 down, before offsetX and offsetY are added. The save just
        // above is paired with the final restore of draw.
        canvas.translate((canvasWidth - scale * 512f) / 2 + offsetX, (canvasHeight - scale * 512f) / 2 + offsetY);
        matrix.reset();
        // Path coordinates reach about 45.74 units, and 45.74 * 11.19 is about 511.8, so with
        // scale 1 the figure fills the 512-pixel box; the canvas already holds the translation, so
        // the matrix only scales.
        matrix.setScale(scale * 11.19f, scale * 11.19f);
        canvas.save();
        // Sets the same stroke values as codes 4, 3, 1 and 2 of applyPaintSettings, preparing the
        // paints for the first path.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4f);
        // Three nested saves: the innermost is restored after the first path, and the other two
        // after the last path, so every save has a matching restore.
        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        // First shape: a small closed piece above the point (29.25, 17.38), spanning y from about
        // 0.89 to 5.37 in design units.
        path.moveTo(31.41f, 5.37f);
        path.lineTo(31.41f, 4.34f);
        path.cubicTo(31.41f, 3.95f, 31.3f, 3.58f, 31.11f, 3.25f);
        path.lineTo(29.91f, 1.25f);
        path.cubicTo(29.77f, 1.02f, 29.52f, 0.89f, 29.26f, 0.89f);
        path.cubicTo(28.99f, 0.89f, 28.74f, 1.03f, 28.61f, 1.25f);
        path.lineTo(27.42f, 3.25f);
        path.cubicTo(27.22f, 3.58f, 27.12f, 3.96f, 27.12f, 4.34f);
        path.lineTo(27.12f, 5.37f);
        path.cubicTo(27.79f, 5.25f, 28.53f, 5.18f, 29.27f, 5.18f);
        path.cubicTo(30f, 5.18f, 30.7f, 5.25f, 31.41f, 5.37f);
        // Scales the finished path to pixels; this must follow the last path command and precede
        // drawing, since commands added afterwards would stay in design units.
        path.transform(matrix);
        // The paint reset in applyPaintSettings clears any transfer mode, so the mode is set again
        // for each path rather than once per draw.
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Outline mode strokes only, using the inherited colour and width; the fill is skipped, so
        // shapes appear hollow.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        // Restores the innermost of the three saves made before the first shape.
        canvas.restore();
        // Resets both paints after the first shape; this call has no code 0, so the next line sets
        // the fill back to black explicitly, giving the same result as the five-code calls used
        // after later shapes.
        applyPaintSettings(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        path.reset();
        path.moveTo(39.26f, 10.41f);
        path.lineTo(40f, 9.68f);
        path.cubicTo(40.27f, 9.41f, 40.46f, 9.07f, 40.55f, 8.69f);
        path.lineTo(41.12f, 6.44f);
        path.cubicTo(41.18f, 6.18f, 41.11f, 5.9f, 40.92f, 5.71f);
        path.cubicTo(40.73f, 5.53f, 40.45f, 5.45f, 40.19f, 5.51f);
        path.lineTo(37.94f, 6.08f);
        path.cubicTo(37.56f, 6.17f, 37.23f, 6.37f, 36.95f, 6.64f);
        path.lineTo(36.22f, 7.37f);
        path.cubicTo(37.4f, 8.2f, 38.43f, 9.23f, 39.26f, 10.41f);
        path.transform(matrix);
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // The same codes 4, 3, 1, 2 and 0 precede every later shape, so each path starts from
        // identical paint state whatever the previous path changed.
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(45.38f, 16.72f);
        path.lineTo(43.38f, 15.52f);
        path.cubicTo(43.05f, 15.32f, 42.67f, 15.22f, 42.29f, 15.22f);
        path.lineTo(41.26f, 15.22f);
        path.cubicTo(41.38f, 15.92f, 41.45f, 16.65f, 41.45f, 17.38f);
        path.cubicTo(41.45f, 18.12f, 41.38f, 18.84f, 41.26f, 19.55f);
        path.lineTo(42.29f, 19.55f);
        path.cubicTo(42.67f, 19.55f, 43.05f, 19.43f, 43.38f, 19.23f);
        path.lineTo(45.38f, 18.03f);
        path.cubicTo(45.6f, 17.89f, 45.74f, 17.64f, 45.74f, 17.38f);
        path.cubicTo(45.74f, 17.11f, 45.6f, 16.86f, 45.38f, 16.72f);
        path.transform(matrix);
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(17.96f, 8.7f);
        path.cubicTo(18.05f, 9.07f, 18.25f, 9.41f, 18.52f, 9.68f);
        path.lineTo(19.25f, 10.41f);
        path.cubicTo(20.08f, 9.23f, 21.11f, 8.2f, 22.29f, 7.37f);
        path.lineTo(21.56f, 6.64f);
        path.cubicTo(21.29f, 6.37f, 20.95f, 6.17f, 20.58f, 6.08f);
        path.lineTo(18.32f, 5.52f);
        path.cubicTo(18.06f, 5.45f, 17.78f, 5.53f, 17.6f, 5.72f);
        path.cubicTo(17.41f, 5.9f, 17.33f, 6.18f, 17.4f, 6.44f);
        path.lineTo(17.96f, 8.7f);
        path.transform(matrix);
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(40.72f, 26.73f);
        path.lineTo(40.55f, 26.05f);
        path.cubicTo(40.46f, 25.68f, 40.27f, 25.34f, 39.99f, 25.07f);
        path.lineTo(39.26f, 24.34f);
        path.cubicTo(38.99f, 24.72f, 38.71f, 25.08f, 38.4f, 25.43f);
        path.cubicTo(39.23f, 25.77f, 40.01f, 26.21f, 40.72f, 26.73f);
        path.transform(matrix);
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(36.26f, 6.17f);
        path.cubicTo(36.41f, 5.81f, 36.46f, 5.43f, 36.4f, 5.05f);
        path.lineTo(36.06f, 2.75f);
        path.cubicTo(36.03f, 2.48f, 35.85f, 2.26f, 35.6f, 2.15f);
        path.cubicTo(35.36f, 2.05f, 35.08f, 2.08f, 34.86f, 2.24f);
        path.lineTo(32.99f, 3.62f);
        path.cubicTo(32.68f, 3.85f, 32.44f, 4.16f, 32.29f, 4.51f);
        path.lineTo(31.89f, 5.47f);
        path.cubicTo(33.33f, 5.79f, 34.67f, 6.36f, 35.86f, 7.13f);
        path.lineTo(36.26f, 6.17f);
        path.transform(matrix);
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(39.53f, 10.82f);
        path.cubicTo(40.3f, 12.02f, 40.86f, 13.36f, 41.17f, 14.8f);
        path.lineTo(42.13f, 14.4f);
        path.cubicTo(42.48f, 14.26f, 42.79f, 14.02f, 43.02f, 13.71f);
        path.lineTo(44.41f, 11.84f);
        path.cubicTo(44.57f, 11.63f, 44.61f, 11.35f, 44.51f, 11.1f);
        path.cubicTo(44.4f, 10.85f, 44.18f, 10.68f, 43.91f, 10.64f);
        path.lineTo(41.62f, 10.29f);
        path.cubicTo(41.24f, 10.23f, 40.85f, 10.28f, 40.49f, 10.43f);
        path.lineTo(39.53f, 10.82f);
        path.transform(matrix);
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(14.43f, 12.18f);
        path.cubicTo(14.58f, 12.18f, 14.73f, 12.17f, 14.88f, 12.17f);
        path.cubicTo(15.97f, 12.17f, 17.03f, 12.31f, 18.06f, 12.56f);
        path.cubicTo(18.33f, 11.93f, 18.65f, 11.34f, 19.01f, 10.77f);
        path.lineTo(18.05f, 10.37f);
        path.cubicTo(17.7f, 10.23f, 17.31f, 10.18f, 16.93f, 10.23f);
        path.lineTo(14.63f, 10.57f);
        path.cubicTo(14.36f, 10.61f, 14.14f, 10.78f, 14.04f, 11.03f);
        path.cubicTo(13.93f, 11.28f, 13.97f, 11.56f, 14.13f, 11.77f);
        path.lineTo(14.43f, 12.18f);
        path.transform(matrix);
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(43.01f, 21.1f);
        path.cubicTo(42.78f, 20.79f, 42.47f, 20.55f, 42.12f, 20.41f);
        path.lineTo(41.16f, 20.01f);
        path.cubicTo(40.84f, 21.44f, 40.27f, 22.78f, 39.5f, 23.98f);
        path.lineTo(40.46f, 24.38f);
        path.cubicTo(40.81f, 24.52f, 41.2f, 24.57f, 41.58f, 24.52f);
        path.lineTo(43.88f, 24.18f);
        path.cubicTo(44.15f, 24.14f, 44.38f, 23.97f, 44.48f, 23.72f);
        path.cubicTo(44.58f, 23.47f, 44.55f, 23.19f, 44.39f, 22.98f);
        path.lineTo(43.01f, 21.1f);
        path.transform(matrix);
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        path.moveTo(22.7f, 7.1f);
        path.cubicTo(23.9f, 6.33f, 25.24f, 5.77f, 26.68f, 5.46f);
        path.lineTo(26.28f, 4.5f);
        path.cubicTo(26.14f, 4.15f, 25.9f, 3.84f, 25.59f, 3.61f);
        path.lineTo(23.73f, 2.22f);
        path.cubicTo(23.51f, 2.06f, 23.23f, 2.03f, 22.98f, 2.13f);
        path.cubicTo(22.73f, 2.23f, 22.56f, 2.45f, 22.52f, 2.72f);
        path.lineTo(22.17f, 5.02f);
        path.cubicTo(22.11f, 5.39f, 22.16f, 5.78f, 22.31f, 6.14f);
        path.lineTo(22.7f, 7.1f);
        path.transform(matrix);
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        // Shape whose outer edge is a circle of radius about 10.2 centred near (29.25, 17.37); its
        // lower-left edge follows an inward curve instead of the circle.
        path.moveTo(29.25f, 7.17f);
        path.cubicTo(25.12f, 7.17f, 21.56f, 9.63f, 19.96f, 13.17f);
        path.cubicTo(22.62f, 14.26f, 24.88f, 16.19f, 26.37f, 18.7f);
        path.cubicTo(26.82f, 18.64f, 27.28f, 18.61f, 27.73f, 18.61f);
        path.cubicTo(31.67f, 18.61f, 35.14f, 20.85f, 36.82f, 24.22f);
        path.cubicTo(38.46f, 22.41f, 39.46f, 20.01f, 39.46f, 17.37f);
        path.cubicTo(39.46f, 11.74f, 34.89f, 7.17f, 29.25f, 7.17f);
        path.transform(matrix);
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        path.reset();
        // Largest shape, spanning x from 0 to 42.32 and y from 15.16 to 44.86; it is drawn last,
        // so it lies on top of any earlier shape it overlaps.
        path.moveTo(34.81f, 27.59f);
        path.cubicTo(34.24f, 24.19f, 31.3f, 21.59f, 27.74f, 21.59f);
        path.cubicTo(26.66f, 21.59f, 25.66f, 21.83f, 24.74f, 22.25f);
        path.cubicTo(23.35f, 18.13f, 19.47f, 15.16f, 14.88f, 15.16f);
        path.cubicTo(9.12f, 15.16f, 4.46f, 19.82f, 4.46f, 25.58f);
        path.cubicTo(4.46f, 26.55f, 4.52f, 27.49f, 4.77f, 28.38f);
        path.cubicTo(2f, 29.71f, 0f, 32.54f, 0f, 35.82f);
        path.lineTo(0f, 36.17f);
        path.cubicTo(0f, 40.73f, 3.88f, 44.86f, 8.44f, 44.86f);
        path.lineTo(34.12f, 44.86f);
        path.cubicTo(38.68f, 44.86f, 42.32f, 40.74f, 42.32f, 36.17f);
        path.lineTo(42.32f, 35.82f);
        path.cubicTo(42.32f, 31.5f, 39.04f, 27.96f, 34.81f, 27.59f);
        path.transform(matrix);
        if (applyXfermode) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        // These two restores close the remaining outer saves from before the first shape; the
        // settings and black-fill calls around them only reset paint state, since nothing more is
        // drawn.
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        // Each following save is restored at once with nothing drawn in between, so the canvas is
        // unchanged; only the settings calls alter state, leaving both paints reset with codes 4,
        // 3, 1, 2 and 0 applied.
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        // Balances the save made right after the matrix was set.
        canvas.restore();
        // With no codes, leaves both paints in their base state: reset, filtered if colorFilter41
        // is set, anti-aliased, and styled as fill and stroke.
        applyPaintSettings();
        // Undoes the centring translation, returning the canvas to the transform and clip it had
        // when draw was called.
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float canvasWidth, float canvasHeight, float offsetX, float offsetY, boolean applyXfermode) {
        // Every path in draw reads this flag; it is cleared only after draw returns normally.
        outlineOnly = true;
        draw(canvas, canvasWidth, canvasHeight, offsetX, offsetY, applyXfermode);
        outlineOnly = false;
    }

    /**
     * Returns both paints to a known base before each shape, then applies the given codes in
     * order: 0 black fill, 1 miter join, 2 miter limit of scale * 4 (2 when scale is 0.5), 3 butt
     * cap, 4 transparent stroke. Codes outside 0 to 4 match no case and are ignored, and
     * duplicates just repeat the same setting.
     */
    private static void applyPaintSettings(Integer... operations) {
        // Reset also clears the transfer mode, colour filter and stroke width, which is why the
        // filter is reapplied below and draw sets the xfermode again for each path.
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter41 != null) {
            fillPaint.setColorFilter(colorFilter41);
            strokePaint.setColorFilter(colorFilter41);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // An empty argument list skips this loop, leaving only the base settings.
        for (int v : operations) {
            switch (v) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                // Uses the scale from the most recent draw call; before any draw, the static field
                // is 0, which gives a miter limit of 0.
                case 2:
                    strokePaint.setStrokeMiter(scale * 4f);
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
