/*
 * Draws a single hexagon, filled white with a black edge, fitted and centred in a box the caller
 * gives. draw scales the 723 x 625.77 artwork, builds the six-sided path, scales it to pixels
 * through the shared matrix and paints it. applyPaintOptions resets the static paints around the
 * drawing, and drawOutline reuses draw with VectorIcon.outlineOnly raised so the shape is only
 * stroked in color.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class HexagonIcon extends VectorIcon {

    /**
     * Static and shared by every HexagonIcon, so draw calls must not overlap.
     */
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    /**
     * Set at the start of each draw and read by applyPaintOptions for the miter limit.
     */
    private static float scale;

    @Override
    public void draw(Canvas canvas, float width, float height, float posX, float posY, boolean useXfermode) {

        // Fit the 723 x 625.77 artwork into the given box, keeping its aspect ratio
        float xScale = width / 723;
        float yScale = height / 625.77f;
        // For a 100 x 100 box, xScale is about 0.1383 and yScale about 0.1598, so the width limits
        // the scale and the hexagon is about 86.6 pixels tall.
        scale = xScale < yScale ? xScale : yScale;

        applyPaintOptions();
        
        canvas.save();
        // Centres the fitted artwork; in the 100 x 100 example the vertical offset is (100 - 86.6)
        // / 2, about 6.7, plus posY.
        canvas.translate((width - 723 * scale) / 2f + posX, (height - 625.77f * scale) / 2f + posY);

        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();
        {
            {
                strokePaint.setColor(Color.argb(0, 0, 0, 0));
                strokePaint.setStrokeCap(Paint.Cap.BUTT);
                strokePaint.setStrokeJoin(Paint.Join.MITER);
                strokePaint.setStrokeMiter(4 * scale);

                canvas.save();
                {
                    {
                        fillPaint.setColor(Color.parseColor("#FFFFFF"));
                        strokePaint.setColor(Color.parseColor("#000000"));
                        // The edge width follows the fit scale, about 0.55 pixels at a scale of
                        // 0.1383. The top and bottom edges lie on the box border, so half of the
                        // stroke, 2 * scale, falls outside the box.
                        strokePaint.setStrokeWidth(4 * scale);
                        path.reset();

                        // Six vertices: the left and right points at x 0 and 723 at height 314,
                        // and flat top and bottom edges from x 183 to 543.
                        path.moveTo(723f, 314f);
                        path.lineTo(543f, 625.77f);
                        path.lineTo(183f, 625.77f);
                        path.lineTo(0f, 314f);
                        path.lineTo(183f, 0f);
                        path.lineTo(543f, 0f);
                        path.lineTo(723f, 314f);
                        path.lineTo(723f, 314f);
                        path.transform(matrix);

                        // Reapplied here because the reset in applyPaintOptions would have cleared
                        // any earlier xfermode.
                        if(useXfermode) {
                            fillPaint.setXfermode(xfermode);
                            strokePaint.setXfermode(xfermode);
                        }

                        // Outline mode replaces the black edge colour and width with color and
                        // strokeWidth and skips the white fill.
                        if(VectorIcon.outlineOnly) {
                            strokePaint.setColor(color);
                            strokePaint.setStrokeWidth(strokeWidth);
                            canvas.drawPath(path, strokePaint);
                        }
                        else {
                            canvas.drawPath(path, fillPaint);
                            canvas.drawPath(path, strokePaint);
                        }
                    }

                }
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER);

                fillPaint.setColor(Color.parseColor("#FFFFFF"));
                strokePaint.setColor(Color.parseColor("#000000"));
                strokePaint.setStrokeWidth(4 * scale);
            }

        }
        // Pops the inner save, then resets the paints and pops the translate, so the caller's
        // canvas and the shared paints are returned to their starting state.
        canvas.restore();
        applyPaintOptions();
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float posX, float posY, boolean useXfermode) {
        // Raises the flag only while this draw runs, then sets it back to false.
        VectorIcon.outlineOnly = true;
        draw(canvas, width, height, posX, posY, useXfermode);
        VectorIcon.outlineOnly = false;
    }

    // Resets both paints, then applies the requested stroke settings
    private static void applyPaintOptions(PaintOption... options) {
        // Paint.reset clears the xfermode, the filter, colours and widths, so draw sets them again
        // after each call.
        fillPaint.reset();
        strokePaint.reset();

        // Uses the colorFilter field inherited through VectorIcon, not a field of its own, and
        // reattaches it after each reset whenever it is non-null.
        if(colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Each option sets a separate stroke property, so order and repeats make no difference and
        // an empty list keeps only the base settings.
        for (PaintOption option : options) {
            switch(option) {
                case MITER_JOIN: {
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                }
                break;
                case MITER_MITER: {
                    strokePaint.setStrokeMiter(4 * scale);
                }
                break;
                case BUTT_STROKE: {
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                }
                break;
                case STROKE_STYLE: {
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                }
                break;
            }
        }
    }

    private enum PaintOption
    {
        MITER_JOIN, MITER_MITER, BUTT_STROKE, STROKE_STYLE
    }
}
