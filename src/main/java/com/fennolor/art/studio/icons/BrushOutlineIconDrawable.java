/*
 * Draws one closed filled shape, defined on a 512 by 487 grid, into a box given by the caller,
 * scaled evenly to fit and centred in it. draw stores the fit scale in a static field, resets the
 * static paints through configurePaints, builds the path and maps it to pixels with the matrix. It
 * then fills the path in near-black #030303 and strokes it with a transparent paint. The erasing
 * argument only switches both paints to the inherited xfermode. The paints, path, matrix and scale
 * are static and shared by every instance.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BrushOutlineIconDrawable extends VectorIcon
{
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * draw sets this at its start, and configurePaints code 1 reads it for the miter limit, so it
     * always holds the value from the latest call.
     */
    private static float scale;

    public BrushOutlineIconDrawable() {
    }

    @Override
    public void draw(Canvas canvas, float w, float h, float left, float top, boolean erasing) {
        float sx = w / 512.0f;
        // The grid is 487 units tall rather than square; for a 100 by 100 box, sx = 0.195 and sy =
        // 0.205, so width limits the scale to 0.195, and the roughly 95.1-pixel-tall grid leaves
        // 2.44 pixels above and below after centring.
        float sy = h / 487.0f;
        BrushOutlineIconDrawable.scale = ((sx < sy) ? sx : sy);
        configurePaints();
        canvas.save();
        canvas.translate((w - 512.0f * BrushOutlineIconDrawable.scale) / 2.0f + left, (h - 487.0f * BrushOutlineIconDrawable.scale) / 2.0f + top);
        BrushOutlineIconDrawable.matrix.reset();
        BrushOutlineIconDrawable.matrix.setScale(BrushOutlineIconDrawable.scale, BrushOutlineIconDrawable.scale);
        canvas.save();
        // When erasing is true both paints take the inherited xfermode; configurePaints resets them
        // afterwards, so later draws are unaffected.
        if (erasing) {
            BrushOutlineIconDrawable.fillPaint.setXfermode(BrushOutlineIconDrawable.xfermode);
            BrushOutlineIconDrawable.strokePaint.setXfermode(BrushOutlineIconDrawable.xfermode);
        }
        BrushOutlineIconDrawable.strokePaint.setColor(Color.argb(0, 0, 0, 0));
        BrushOutlineIconDrawable.strokePaint.setStrokeCap(Paint.Cap.BUTT);
        BrushOutlineIconDrawable.strokePaint.setStrokeJoin(Paint.Join.MITER);
        BrushOutlineIconDrawable.strokePaint.setStrokeMiter(4.0f * BrushOutlineIconDrawable.scale);
        // Moves the drawing down by 0.19 grid units, converted to pixels with the same scale as
        // the path.
        canvas.translate(0.0f, 0.19f * BrushOutlineIconDrawable.scale);
        canvas.scale(1.0f, 1.0f);
        canvas.save();
        BrushOutlineIconDrawable.fillPaint.setColor(Color.parseColor("#030303"));
        // The static path still holds the previous call's transformed points, so it must be
        // cleared first.
        BrushOutlineIconDrawable.path.reset();
        BrushOutlineIconDrawable.path.moveTo(417.68f, 16.27f);
        BrushOutlineIconDrawable.path.cubicTo(368.92f, -1.32f, 309.6f, 16.0f, 266.85f, 89.28f);
        BrushOutlineIconDrawable.path.cubicTo(244.57f, 21.31f, 180.9f, -17.31f, 107.53f, 8.63f);
        BrushOutlineIconDrawable.path.cubicTo(56.81f, 26.09f, 32.75f, 47.89f, 7.36f, 104.92f);
        BrushOutlineIconDrawable.path.cubicTo(-19.62f, 174.5f, 36.35f, 242.91f, 96.86f, 313.95f);
        BrushOutlineIconDrawable.path.cubicTo(159.1f, 374.84f, 245.35f, 444.43f, 258.34f, 485.93f);
        BrushOutlineIconDrawable.path.cubicTo(264.86f, 452.11f, 313.98f, 409.83f, 367.87f, 359.52f);
        BrushOutlineIconDrawable.path.cubicTo(423.52f, 311.6f, 487.02f, 264.52f, 500.72f, 215.06f);
        BrushOutlineIconDrawable.path.cubicTo(534.37f, 119.91f, 491.8f, 38.07f, 417.68f, 16.27f);
        BrushOutlineIconDrawable.path.transform(BrushOutlineIconDrawable.matrix);
        // The fill and the stroke are both drawn; the stroke colour set above has zero alpha.
        canvas.drawPath(BrushOutlineIconDrawable.path, BrushOutlineIconDrawable.fillPaint);
        canvas.drawPath(BrushOutlineIconDrawable.path, BrushOutlineIconDrawable.strokePaint);
        canvas.restore();
        // Resets the paints and reapplies the stroke defaults once the shape is done; nothing else
        // is drawn, and the final restore below removes the centring translate taken first.
        configurePaints(3, 2, 0, 1);
        BrushOutlineIconDrawable.fillPaint.setColor(Color.parseColor("#030303"));
        canvas.restore();
        configurePaints();
        canvas.restore();
    }

    // Resets both paints, then applies each listed setting code in order.
    private static void configurePaints(final Integer... settings) {
        BrushOutlineIconDrawable.fillPaint.reset();
        BrushOutlineIconDrawable.strokePaint.reset();
        // This class takes its colour filter from VectorIcon rather than from a field of its own;
        // when the filter is null, the paints stay unfiltered.
        if (VectorIcon.colorFilter != null) {
            BrushOutlineIconDrawable.fillPaint.setColorFilter(VectorIcon.colorFilter);
            BrushOutlineIconDrawable.strokePaint.setColorFilter(VectorIcon.colorFilter);
        }
        BrushOutlineIconDrawable.fillPaint.setAntiAlias(true);
        BrushOutlineIconDrawable.strokePaint.setAntiAlias(true);
        BrushOutlineIconDrawable.fillPaint.setStyle(Paint.Style.FILL);
        BrushOutlineIconDrawable.strokePaint.setStyle(Paint.Style.STROKE);
        // Codes apply in order, and an unknown code matches no case; the numbering differs from
        // BrushIconDrawable, since here 0 sets the join, 1 the miter limit, 2 the cap and 3 the
        // transparent stroke colour.
        for (final int s : settings) {
            switch (s) {
                case 0: {
                    BrushOutlineIconDrawable.strokePaint.setStrokeJoin(Paint.Join.MITER);
                    continue;
                }
                case 1: {
                    BrushOutlineIconDrawable.strokePaint.setStrokeMiter(4.0f * BrushOutlineIconDrawable.scale);
                    continue;
                }
                case 2: {
                    BrushOutlineIconDrawable.strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    continue;
                }
                case 3: {
                    BrushOutlineIconDrawable.strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    continue;
                }
            }
        }
    }
}
