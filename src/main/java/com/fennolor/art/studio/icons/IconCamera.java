/*
 * Draws a rounded body with a raised section on its top edge and a circular opening, plus a
 * smaller disc inside that opening, scaled to fit and centred in a w×h area at (x, y). draw
 * derives one uniform scale, builds each shape in the shared path, maps it through the matrix and
 * paints it with the fill and stroke paints, which setupPaints resets between shapes. drawOutline
 * runs the same draw with the inherited outlineOnly flag set, so both modes trace identical
 * geometry. The scale, matrix, paints and path are static, so every instance shares them and each
 * draw call overwrites them.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class IconCamera extends VectorIcon {
    /**
     * Uniform design-to-pixel factor, set at the start of draw and read by setupPaints for the
     * miter limit, so within a call it must be set before setupPaints runs.
     */
    private static float scale;
    /**
     * Scales raw design coordinates to pixels. It is rebuilt in every draw before any path is
     * transformed.
     */
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * When non-null, setupPaints attaches this filter to both paints after every reset, so it
     * applies to every shape drawn.
     */
    protected static ColorFilter colorFilter10;
    /**
     * Fits the 512-unit box using the smaller axis ratio: w=300 and h=200 give scaleX≈0.586,
     * scaleY≈0.391, scale≈0.391, a 200×200 drawing, px=50+x and py=y. Each save here has a
     * matching restore before return, so the caller's canvas comes back unchanged; adding a save
     * without its restore would shift every later restore onto the wrong layer.
     */
    @Override
    public void draw(Canvas canvas, float w, float h, float x, float y, boolean clear) {
        float scaleX = w / 512;
        float scaleY = h / 512;
        scale = (scaleX < scaleY) ? scaleX : scaleY;
        setupPaints();
        canvas.save();
        float drawWidth = 512 * scale;
        float px = (w - drawWidth) / 2 + x;
        float drawHeight = 512 * scale;
        float py = (h - drawHeight) / 2 + y;
        canvas.translate(px, py);
        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();

        // The stroke colour has zero alpha, so outside outline mode the stroke pass leaves nothing
        // visible and only the fill shows.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // The miter limit tracks the scale, e.g. 4 × 0.5 = 2 at scale 0.5.
        strokePaint.setStrokeMiter(scale * 4f);

        // The body is 548.16 units wide, more than the 512 box; scaling by 0.93 makes it about
        // 509.8 wide and its 511.63 height about 475.8. The scale pivots on the already-translated
        // top-left corner and also thins any outline stroke by the same factor.
        canvas.scale(0.93f,0.93f);
        canvas.save();
        canvas.save();
        canvas.save();

        fillPaint.setColor(Color.parseColor("#000000"));


        path.reset();
        path.moveTo (526.76f, 131.04f);
        path.cubicTo (512.48f, 116.77f, 495.26f, 109.63f, 475.08f, 109.63f);
        path.lineTo (411.13f, 109.63f);
        path.lineTo (396.57f, 70.81f);
        path.cubicTo (392.96f, 61.48f, 386.34f, 53.44f, 376.73f, 46.68f);
        path.cubicTo (367.11f, 39.92f, 357.27f, 36.54f, 347.18f, 36.54f);
        path.lineTo (201f, 36.54f);
        path.cubicTo (190.91f, 36.54f, 181.06f, 39.92f, 171.44f, 46.68f);
        path.cubicTo (161.83f, 53.44f, 155.22f, 61.48f, 151.6f, 70.81f);
        path.lineTo (137.04f, 109.63f);
        path.lineTo (73.09f, 109.63f);
        path.cubicTo (52.91f, 109.63f, 35.69f, 116.77f, 21.41f, 131.04f);
        path.cubicTo (7.14f, 145.32f, 0f, 162.54f, 0f, 182.72f);
        path.lineTo (0f, 438.53f);
        path.cubicTo (0f, 458.71f, 7.14f, 475.94f, 21.41f, 490.21f);
        path.cubicTo (35.69f, 504.49f, 52.91f, 511.63f, 73.09f, 511.63f);
        path.lineTo (475.08f, 511.63f);
        path.cubicTo (495.25f, 511.63f, 512.48f, 504.49f, 526.75f, 490.21f);
        path.cubicTo (541.03f, 475.94f, 548.16f, 458.71f, 548.16f, 438.53f);
        path.lineTo (548.16f, 182.72f);
        path.cubicTo (548.17f, 162.54f, 541.03f, 145.32f, 526.76f, 131.04f);
        // This lens subpath winds opposite to the outer contour, so under the default winding fill
        // rule it cuts a hole through the body instead of filling over it.
        path.moveTo (364.45f, 400.99f);
        path.cubicTo (339.42f, 426.02f, 309.3f, 438.54f, 274.08f, 438.54f);
        path.cubicTo (238.87f, 438.54f, 208.75f, 426.02f, 183.72f, 400.99f);
        path.cubicTo (158.69f, 375.97f, 146.18f, 345.84f, 146.18f, 310.63f);
        path.cubicTo (146.18f, 275.42f, 158.7f, 245.3f, 183.72f, 220.27f);
        path.cubicTo (208.75f, 195.24f, 238.87f, 182.73f, 274.08f, 182.73f);
        path.cubicTo (309.3f, 182.73f, 339.42f, 195.24f, 364.45f, 220.27f);
        path.cubicTo (389.48f, 245.3f, 401.99f, 275.42f, 401.99f, 310.63f);
        path.cubicTo (401.99f, 345.84f, 389.48f, 375.96f, 364.45f, 400.99f);
        // Scaling the points, not the canvas, keeps stroke widths in pixels, apart from the 0.93
        // canvas scale above.
        path.transform(matrix);
        
        // setupPaints resets both paints, which drops any Xfermode, so the clear mode must be
        // applied again before every shape.
        if (clear) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        // Outline mode draws only the stroke, in the inherited color and strokeWidth. Otherwise
        // the fill is drawn, then the transparent stroke.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();


        // Before the next shape: transparent stroke, butt caps, miter joins and the scaled miter
        // limit. Adding code 0, as in later calls, also sets a black fill.
        setupPaints(4, 3, 1, 2);

        fillPaint.setColor(Color.parseColor("#000000"));

        canvas.save();
        // Disc of radius about 82.2 units (356.31 − 274.08) centred at (274.08, 310.63). It sits
        // inside the 127.9-unit hole, leaving a ring-shaped gap.
        path.reset();
        path.moveTo (274.08f, 228.4f);
        path.cubicTo (251.43f, 228.4f, 232.07f, 236.44f, 215.98f, 252.53f);
        path.cubicTo (199.9f, 268.62f, 191.86f, 287.98f, 191.86f, 310.63f);
        path.cubicTo (191.86f, 333.28f, 199.9f, 352.65f, 215.98f, 368.73f);
        path.cubicTo (232.07f, 384.81f, 251.43f, 392.86f, 274.08f, 392.86f);
        path.cubicTo (296.73f, 392.86f, 316.1f, 384.81f, 332.19f, 368.73f);
        path.cubicTo (348.27f, 352.65f, 356.31f, 333.28f, 356.31f, 310.63f);
        path.cubicTo (356.31f, 287.98f, 348.27f, 268.62f, 332.19f, 252.53f);
        path.cubicTo (316.1f, 236.45f, 296.73f, 228.4f, 274.08f, 228.4f);
        path.transform(matrix);
        
        if (clear) {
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

        setupPaints(4, 3, 1, 2, 0);


        // Pops the inner groups saved before the first shape. The restore below pops the one after
        // it, still under the 0.93 scale.
        canvas.restore();

        setupPaints(4, 3, 1, 2);

        fillPaint.setColor(Color.parseColor("#000000"));


        canvas.restore();

        setupPaints(4, 3, 1, 2);

        fillPaint.setColor(Color.parseColor("#000000"));

        // Empty groups: each one only resets the paints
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

        // Undoes the 0.93 scale. The final restore then undoes the centring translate.
        canvas.restore();

        setupPaints();
        canvas.restore();

    }

    /**
     * Sets the flag that draw checks before each shape, then clears it so later draw calls fill
     * normally.
     */
    @Override
    public void drawOutline(Canvas canvas, float w, float h, float x, float y, boolean clear) {
        outlineOnly = true;
        draw(canvas, w, h, x, y, clear);
        outlineOnly = false;
    }

    // Resets both paints, then applies the listed attributes
    private static void setupPaints(Integer... attributes) {
        fillPaint.reset();
        strokePaint.reset();
        // The filter must be reattached here because reset removes it along with every other paint
        // setting.
        if (colorFilter10 != null) {
            fillPaint.setColorFilter(colorFilter10);
            strokePaint.setColorFilter(colorFilter10);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Codes in this class: 0 black fill, 1 miter join, 2 miter limit of 4 × scale, 3 butt cap,
        // 4 transparent stroke. Unlisted codes are skipped, and a call with no codes leaves only
        // antialiasing and the two styles.
        for (int attribute : attributes) {
            switch (attribute) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    strokePaint.setStrokeMiter(4f * scale);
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
