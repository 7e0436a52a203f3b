/*
 * Draws an icon made of nine filled shapes, scaled to fit a box the caller gives: one shape each
 * above, right of, below and left of a centre point, four diagonal ones, and a round disc in the
 * middle. draw works out a fit scale and centres a 512-unit square in the box. It then builds each
 * shape in artwork units, scales it to pixels through the shared matrix and paints it. Between
 * shapes, applyPaintOptions resets the static paints and reapplies anti-aliasing, styles, the
 * optional colorFilter32 and the chosen stroke and fill settings. drawOutline runs the same pass
 * with VectorIcon.outlineOnly raised, which swaps the black fill for a stroke in the icon's color.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Reads the outlineOnly flag, color, strokeWidth and xfermode through VectorIcon and keeps its own
 * drawing state in static fields, so one set of paints, path and matrix serves every instance.
 */
public class FlowerIcon extends VectorIcon {

    /**
     * Maps artwork units to pixels; it is reset and set to the fit scale at the start of each draw
     * and applied to every path with transform, so the geometry is scaled before drawing rather
     * than by the canvas.
     */
    private static final Matrix matrix = new Matrix();
    /**
     * Shared by every FlowerIcon and rewritten throughout draw, so two draw calls on these fields
     * must not run at the same time.
     */
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    /**
     * Rebuilt from scratch for each shape: reset, curves in artwork units, then transform by
     * matrix before it is painted.
     */
    private static final Path path = new Path();

    /**
     * Written at the top of draw before any option needs it, because applyPaintOptions reads it
     * for MITER_MITER to set the miter limit to 4 times this value.
     */
    private static float scale;
    /**
     * When non-null, applyPaintOptions attaches it to both paints after every reset, so it tints
     * every shape; it is not assigned anywhere in this class.
     */
    protected static ColorFilter colorFilter32;

    /**
     * Paints the nine shapes in a fixed order inside nested canvas saves and leaves the canvas in
     * the state it was given, because every save is matched by a restore. useXfermode puts the
     * inherited xfermode on both paints for each shape, and VectorIcon.outlineOnly chooses between
     * filling and outlining.
     */
    @Override
    public void draw(Canvas canvas, float width, float height, float posX, float posY, boolean useXfermode) {

        // Fit the 512 x 512 artwork into the given box, keeping its aspect ratio
        float xScale = width / 512;
        float yScale = height / 512;
        // Takes the smaller of the two ratios so the square fits whichever side is tighter; for a
        // 200 x 100 box, xScale is 0.390625 and yScale is 0.1953125, so scale becomes 0.1953125
        // and the artwork is 100 pixels on each side.
        scale = xScale < yScale ? xScale : yScale;

        // Starts from clean paints so no xfermode, color or stroke setting from an earlier call
        // carries into this one.
        applyPaintOptions();
        
        canvas.save();
        // Centres the fitted square in the box and then shifts it by posX and posY; with the 200 x
        // 100 example the offset is (200 - 100) / 2 = 50 across and 0 down.
        canvas.translate((width - 512 * scale) / 2f + posX, (height - 512 * scale) / 2f + posY);

        matrix.reset();
        // Only a uniform scale, with no translation, because the canvas translate already places
        // the origin.
        matrix.setScale(scale, scale);

        // Paired with the next-to-last restore, which pops it and undoes the 0.88 scale below
        // while keeping the centring translate until the final restore.
        canvas.save();
        {
            {
                // A fully transparent stroke colour makes the stroke pass after each fill
                // invisible in fill mode, so filled shapes show only their black fill.
                strokePaint.setColor(Color.argb(0, 0, 0, 0));
                strokePaint.setStrokeCap(Paint.Cap.BUTT);
                strokePaint.setStrokeJoin(Paint.Join.MITER);
                // The miter limit follows the fit scale, so at a scale of 0.5 it is 2.
                strokePaint.setStrokeMiter(4 * scale);

                // The shapes reach 579.31 units, past the 512 box; shrinking by 0.88 brings that
                // to about 509.8 so they fit. The centre at 289.65 lands near 254.9, close to the
                // box centre of 256. This canvas scale also scales stroke widths, so an outline
                // drawn with strokeWidth shows at 0.88 of it.
                canvas.scale(0.88f, 0.88f);
                canvas.save();
                {
                    canvas.save();
                    {
                        canvas.save();
                        {
                            // Fill mode always uses this fixed colour, whatever color is set; only
                            // outline mode uses color.
                            fillPaint.setColor(Color.parseColor("#000000"));
                            path.reset();

                            // Shape above the centre: it runs from the central area at y 109 to
                            // 120 up to the top edge at y 0 and back.
                            path.moveTo(289.65f, 109.2f);
                            path.cubicTo(311.33f, 109.2f, 332.12f, 113.05f, 351.38f, 120.08f);
                            path.cubicTo(352.34f, 102.35f, 349.91f, 70.25f, 323.49f, 50.66f);
                            path.cubicTo(285.53f, 22.52f, 312.76f, 0f, 312.76f, 0f);
                            path.cubicTo(312.76f, 0f, 242.74f, 14.96f, 252.21f, 113.13f);
                            path.cubicTo(264.29f, 110.57f, 276.81f, 109.2f, 289.65f, 109.2f);
                            // Must follow the last curve and come before drawing, since the curves
                            // are given in artwork units and only this call turns them into
                            // pixels.
                            path.transform(matrix);

                            // Repeated for every shape because each applyPaintOptions call resets
                            // the paints, which drops any xfermode set earlier.
                            if(useXfermode) {
                                fillPaint.setXfermode(xfermode);
                                strokePaint.setXfermode(xfermode);
                            }

                            // Outline mode strokes with color at strokeWidth and skips the fill.
                            // It sets these on strokePaint again for each shape because the
                            // previous reset cleared them.
                            if(VectorIcon.outlineOnly) {
                                strokePaint.setColor(color);
                                strokePaint.setStrokeWidth(strokeWidth);
                                canvas.drawPath(path, strokePaint);
                            }
                            else {
                                // Fill first, then the transparent stroke, so in fill mode only
                                // the fill is visible.
                                canvas.drawPath(path, fillPaint);
                                canvas.drawPath(path, strokePaint);
                            }
                        }
                        canvas.restore();
                        // This reset leaves out PAINT_FILL, so the fill colour falls back to the
                        // Paint default until the next line sets it again.
                        applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                            PaintOption.MITER_JOIN, PaintOption.MITER_MITER);

                        fillPaint.setColor(Color.parseColor("#000000"));
                        canvas.save();
                        {
                            {
                                path.reset();

                                // Shape to the right of the centre: it starts near x 459 to 470
                                // and reaches the widest point of the artwork at x 579.3.
                                path.moveTo(528.65f, 255.82f);
                                path.cubicTo(509.06f, 229.4f, 476.95f, 226.96f, 459.22f, 227.92f);
                                path.cubicTo(466.26f, 247.19f, 470.11f, 267.98f, 470.11f, 289.65f);
                                path.cubicTo(470.11f, 302.49f, 468.74f, 315.01f, 466.17f, 327.1f);
                                path.cubicTo(564.35f, 336.57f, 579.3f, 266.54f, 579.3f, 266.54f);
                                path.cubicTo(579.3f, 266.54f, 556.79f, 293.78f, 528.65f, 255.82f);
                                path.transform(matrix);

                                if(useXfermode) {
                                    fillPaint.setXfermode(xfermode);
                                    strokePaint.setXfermode(xfermode);
                                }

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
                        // Including PAINT_FILL sets the fill colour here, so the next shape needs
                        // no separate setColor before it is drawn.
                        applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                            PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                            PaintOption.PAINT_FILL);

                        canvas.save();
                        {
                            {
                                path.reset();

                                // Shape below the centre, reaching down to y 579.31, the lowest
                                // point of the artwork.
                                path.moveTo(266.55f, 579.31f);
                                path.cubicTo(266.55f, 579.31f, 336.57f, 564.35f, 327.1f, 466.18f);
                                path.cubicTo(315.02f, 468.74f, 302.5f, 470.11f, 289.66f, 470.11f);
                                path.cubicTo(267.98f, 470.11f, 247.19f, 466.26f, 227.93f, 459.23f);
                                path.cubicTo(226.97f, 476.96f, 229.4f, 509.06f, 255.82f, 528.65f);
                                path.cubicTo(293.78f, 556.79f, 266.55f, 579.31f, 266.55f, 579.31f);
                                path.transform(matrix);

                                if(useXfermode) {
                                    fillPaint.setXfermode(xfermode);
                                    strokePaint.setXfermode(xfermode);
                                }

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
                            PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                            PaintOption.PAINT_FILL);

                        canvas.save();
                        {
                            {
                                path.reset();

                                // Shape to the left of the centre, reaching x 0, the artwork's
                                // left edge.
                                path.moveTo(50.66f, 323.5f);
                                path.cubicTo(70.25f, 349.91f, 102.36f, 352.35f, 120.09f, 351.39f);
                                path.cubicTo(113.05f, 332.12f, 109.21f, 311.33f, 109.21f, 289.66f);
                                path.cubicTo(109.21f, 276.82f, 110.58f, 264.3f, 113.14f, 252.21f);
                                path.cubicTo(14.96f, 242.74f, 0f, 312.76f, 0f, 312.76f);
                                path.cubicTo(0f, 312.76f, 22.52f, 285.53f, 50.66f, 323.5f);
                                path.transform(matrix);

                                if(useXfermode) {
                                    fillPaint.setXfermode(xfermode);
                                    strokePaint.setXfermode(xfermode);
                                }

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
                            PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                            PaintOption.PAINT_FILL);

                        canvas.save();
                        {
                            {
                                path.reset();

                                // Upper-right diagonal shape, between about x 365 and 517 and y 68
                                // and 191.
                                path.moveTo(440.88f, 191.37f);
                                path.cubicTo(517.1f, 128.63f, 478.13f, 68.5f, 478.13f, 68.5f);
                                path.cubicTo(478.13f, 68.5f, 481.47f, 103.68f, 434.72f, 96.73f);
                                path.cubicTo(402.16f, 91.89f, 377.72f, 112.93f, 365.87f, 126.14f);
                                path.cubicTo(396.54f, 140.5f, 422.52f, 163.22f, 440.88f, 191.37f);
                                path.transform(matrix);

                                if(useXfermode) {
                                    fillPaint.setXfermode(xfermode);
                                    strokePaint.setXfermode(xfermode);
                                }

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
                            PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                            PaintOption.PAINT_FILL);

                        canvas.save();
                        {
                            {
                                path.reset();

                                // Upper-left diagonal shape, the mirror of the upper-right one
                                // about x 289.65: 440.88 maps to 138.43.
                                path.moveTo(138.43f, 191.37f);
                                path.cubicTo(156.79f, 163.22f, 182.77f, 140.5f, 213.44f, 126.14f);
                                path.cubicTo(201.6f, 112.93f, 177.15f, 91.89f, 144.59f, 96.73f);
                                path.cubicTo(97.84f, 103.68f, 101.18f, 68.5f, 101.18f, 68.5f);
                                path.cubicTo(101.18f, 68.5f, 62.22f, 128.63f, 138.43f, 191.37f);
                                path.transform(matrix);

                                if(useXfermode) {
                                    fillPaint.setXfermode(xfermode);
                                    strokePaint.setXfermode(xfermode);
                                }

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
                            PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                            PaintOption.PAINT_FILL);

                        canvas.save();
                        {
                            {
                                path.reset();

                                // Lower-left diagonal shape, the mirror of the upper-left one
                                // about y 289.65: 191.37 maps to 387.94.
                                path.moveTo(144.59f, 482.57f);
                                path.cubicTo(177.15f, 487.41f, 201.6f, 466.38f, 213.44f, 453.17f);
                                path.cubicTo(182.77f, 438.82f, 156.79f, 416.09f, 138.43f, 387.94f);
                                path.cubicTo(62.22f, 450.68f, 101.18f, 510.81f, 101.18f, 510.81f);
                                path.cubicTo(101.18f, 510.81f, 97.84f, 475.63f, 144.59f, 482.57f);
                                path.transform(matrix);

                                if(useXfermode) {
                                    fillPaint.setXfermode(xfermode);
                                    strokePaint.setXfermode(xfermode);
                                }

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
                            PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                            PaintOption.PAINT_FILL);

                        canvas.save();
                        {
                            {
                                path.reset();

                                // Lower-right diagonal shape, which completes the four-way
                                // symmetry about the centre point 289.65, 289.65.
                                path.moveTo(440.88f, 387.94f);
                                path.cubicTo(422.52f, 416.09f, 396.54f, 438.82f, 365.87f, 453.17f);
                                path.cubicTo(377.71f, 466.38f, 402.16f, 487.41f, 434.72f, 482.57f);
                                path.cubicTo(481.47f, 475.63f, 478.13f, 510.81f, 478.13f, 510.81f);
                                path.cubicTo(478.13f, 510.81f, 517.1f, 450.69f, 440.88f, 387.94f);
                                path.transform(matrix);

                                if(useXfermode) {
                                    fillPaint.setXfermode(xfermode);
                                    strokePaint.setXfermode(xfermode);
                                }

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
                            PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                            PaintOption.PAINT_FILL);

                        canvas.save();
                        {
                            {
                                path.reset();

                                // Central disc made of 20 cubic segments that span 125.52 to
                                // 453.79 on both axes, so it is centred on 289.66 with a radius of
                                // about 164 units. It is drawn last, so it paints over the inner
                                // ends of the surrounding shapes.
                                path.moveTo(427.9f, 378.08f);
                                path.cubicTo(438.19f, 362.04f, 445.76f, 344.1f, 449.96f, 324.89f);
                                path.cubicTo(452.44f, 313.53f, 453.79f, 301.75f, 453.79f, 289.66f);
                                path.cubicTo(453.79f, 272.73f, 451.22f, 256.4f, 446.47f, 241.04f);
                                path.cubicTo(442.07f, 226.84f, 435.76f, 213.49f, 427.9f, 201.23f);
                                path.cubicTo(412.63f, 177.4f, 391.39f, 157.78f, 366.26f, 144.49f);
                                path.cubicTo(357.37f, 139.8f, 348.02f, 135.87f, 338.27f, 132.85f);
                                path.cubicTo(322.91f, 128.09f, 306.58f, 125.52f, 289.66f, 125.52f);
                                path.cubicTo(277.56f, 125.52f, 265.78f, 126.87f, 254.42f, 129.35f);
                                path.cubicTo(239.81f, 132.55f, 225.93f, 137.69f, 213.05f, 144.49f);
                                path.cubicTo(187.92f, 157.78f, 166.68f, 177.4f, 151.41f, 201.23f);
                                path.cubicTo(141.12f, 217.27f, 133.55f, 235.21f, 129.35f, 254.43f);
                                path.cubicTo(126.87f, 265.78f, 125.52f, 277.56f, 125.52f, 289.66f);
                                path.cubicTo(125.52f, 306.58f, 128.09f, 322.91f, 132.84f, 338.27f);
                                path.cubicTo(137.24f, 352.47f, 143.55f, 365.82f, 151.41f, 378.08f);
                                path.cubicTo(166.68f, 401.91f, 187.92f, 421.53f, 213.05f, 434.82f);
                                path.cubicTo(221.94f, 439.51f, 231.29f, 443.45f, 241.04f, 446.47f);
                                path.cubicTo(256.4f, 451.22f, 272.73f, 453.79f, 289.66f, 453.79f);
                                path.cubicTo(301.75f, 453.79f, 313.54f, 452.44f, 324.89f, 449.96f);
                                path.cubicTo(339.5f, 446.76f, 353.38f, 441.62f, 366.26f, 434.82f);
                                path.cubicTo(391.39f, 421.53f, 412.63f, 401.91f, 427.9f, 378.08f);
                                path.transform(matrix);

                                if(useXfermode) {
                                    fillPaint.setXfermode(xfermode);
                                    strokePaint.setXfermode(xfermode);
                                }

                                // Same outline-or-fill choice as the other shapes; in outline mode
                                // the disc appears as a ring over the shape outlines.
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
                            PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                            PaintOption.PAINT_FILL);

                    }
                    // Pops the nested save that wrapped all nine shapes; the 0.88 scale stays in
                    // force because it was applied before that save.
                    canvas.restore();
                    applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                        PaintOption.MITER_JOIN, PaintOption.MITER_MITER);

                    fillPaint.setColor(Color.parseColor("#000000"));
                }
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER);

                fillPaint.setColor(Color.parseColor("#000000"));

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);

                canvas.save();
                canvas.restore();
                applyPaintOptions(PaintOption.STROKE_STYLE, PaintOption.BUTT_STROKE,
                    PaintOption.MITER_JOIN, PaintOption.MITER_MITER,
                    PaintOption.PAINT_FILL);
            }

        }
        // Pops the save made just before the 0.88 scale, which removes it.
        canvas.restore();
        // Leaves the shared paints in their base state for whatever uses them next.
        applyPaintOptions();
        // Pops the first save, removing the centring translate, so the caller gets its canvas back
        // unchanged.
        canvas.restore();
    }

    /**
     * Raises the shared VectorIcon.outlineOnly flag only while this draw runs. Every shape is then
     * stroked in color at strokeWidth with no fill, and the flag is set back to false afterwards.
     */
    @Override
    public void drawOutline(Canvas canvas, float width, float height, float posX, float posY, boolean useXfermode) {
        VectorIcon.outlineOnly = true;
        draw(canvas, width, height, posX, posY, useXfermode);
        VectorIcon.outlineOnly = false;
    }

    // Resets both paints, then applies the requested stroke and fill settings
    private static void applyPaintOptions(PaintOption... options) {
        // Paint.reset restores defaults, which clears the xfermode, the color filter, colours and
        // stroke width, so anything draw set earlier must be set again afterwards.
        fillPaint.reset();
        strokePaint.reset();

        // Reattached after every reset so the filter applies to each shape, not only to the first.
        if(colorFilter32 != null) {
            fillPaint.setColorFilter(colorFilter32);
            strokePaint.setColorFilter(colorFilter32);
        }

        // These four settings apply whatever options are passed, so a call with no options still
        // gives an anti-aliased fill paint and stroke paint.
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Each option touches a different property, so order and duplicates do not change the
        // result, and an empty list leaves only the base settings.
        for (PaintOption option : options) {
            switch(option) {
                case BUTT_STROKE: {
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                }
                break;
                case MITER_JOIN: {
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                }
                break;
                case STROKE_STYLE: {
                    // Transparent, matching the setting made at the start of draw, so the stroke
                    // pass stays invisible in fill mode.
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                }
                break;
                case MITER_MITER: {
                    // Uses the static scale, so this is only correct after draw has computed it
                    // for the current call.
                    strokePaint.setStrokeMiter(4 * scale);
                }
                break;
                case PAINT_FILL: {
                    fillPaint.setColor(Color.parseColor("#000000"));
                }
                break;
            }
        }
    }

    /**
     * Each constant selects one setting in applyPaintOptions: stroke cap, stroke join, miter
     * limit, transparent stroke colour, or the fixed fill colour.
     */
    private enum PaintOption
    {
        BUTT_STROKE, MITER_JOIN, MITER_MITER,
        STROKE_STYLE, PAINT_FILL
    }
}
