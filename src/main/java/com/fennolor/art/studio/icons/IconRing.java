/*
 * Draws one filled disc scaled to fit a 386×377 design box, centred in the w×h area at (x, y) and
 * then moved right by 16 pixels. draw sizes and positions the circle path through the shared
 * static matrix and paints, resetting the paints with setupPaints between groups. drawOutline sets
 * the inherited outlineOnly flag so the same circle is stroked with color and strokeWidth instead
 * of filled. When clear is set, the inherited xfermode goes on both paints before drawing.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class IconRing extends VectorIcon {
    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    /**
     * With w=h=386, scaleX=1 and scaleY≈1.024 give scale 1, a 386×377 box, px=x+16 and py=4.5+y.
     * Each save is matched by a restore before return.
     */
    @Override
    public void draw(Canvas canvas, float w, float h, float x, float y, boolean clear) {
        float scaleX = w / 386;
        float scaleY = h / 377;
        scale = (scaleX < scaleY) ? scaleX : scaleY;
        setupPaints();
        canvas.save();
        float drawWidth = 386 * scale;
        // The 16 is added after scaling, so the shift stays 16 pixels at any size.
        float px = (w - drawWidth) / 2 + x + 16;
        float drawHeight = 377 * scale;
        float py = (h - drawHeight) / 2 + y;
        canvas.translate(px, py);
        matrix.reset();
        matrix.setScale(scale, scale);

        canvas.save();

        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4f);

        // This group sets a white fill and restores without drawing. The next setupPaints discards
        // that colour.
        canvas.save();
        fillPaint.setColor(Color.parseColor("#FFFFFF"));


        canvas.restore();

        setupPaints(3, 2, 0, 1);

        canvas.save();
        canvas.restore();

        setupPaints(3, 2, 0, 1);

        canvas.save();
        // The two offsets net to (−165.71, −335.22) design units, the circle's left and top
        // extremes. Its bounding box therefore starts at the box corner: centre (354.29, 523.79),
        // radius 188.57, diameter 377.14. That matches the 377 height and leaves about 8.86 units
        // spare across the 386 width.
        canvas.translate(scale*-197.14f,scale*-338.08f);
        canvas.save();
        fillPaint.setColor(Color.argb(255,0,0,0));
        canvas.translate(scale*31.43f,scale*2.86f);
        path.reset();
        path.moveTo (542.86f, 523.79f);
        path.cubicTo (542.86f, 627.94f, 458.43f, 712.36f, 354.29f, 712.36f);
        path.cubicTo (250.14f, 712.36f, 165.71f, 627.94f, 165.71f, 523.79f);
        path.cubicTo (165.71f, 419.65f, 250.14f, 335.22f, 354.29f, 335.22f);
        path.cubicTo (458.43f, 335.22f, 542.86f, 419.65f, 542.86f, 523.79f);
        path.transform(matrix);

        // setupPaints reset both paints and dropped any Xfermode, so clear is applied here, just
        // before the disc is drawn.
        if (clear) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        // Outline mode draws only the stroke, in the inherited color and strokeWidth. Otherwise
        // the black fill is drawn, then the zero-alpha stroke.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        setupPaints(3, 2, 0, 1);

        fillPaint.setColor(Color.argb(255,0,0,0));

        canvas.restore();

        setupPaints(3, 2, 0, 1);


        fillPaint.setColor(Color.argb(255,0,0,0));

        canvas.restore();

        setupPaints();
        canvas.restore();

    }

    /**
     * Sets the flag that draw checks, then clears it so later draw calls fill the disc again.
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
        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Codes here: 0 miter joins, 1 miter limit of 4 × scale, 2 butt caps, 3 transparent
        // stroke. Any other code is ignored.
        for (int attribute : attributes) {
            switch (attribute) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    // Reads the static scale, so this is only meaningful after draw has computed
                    // scale for the current size.
                    strokePaint.setStrokeMiter(4f * scale);
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 3:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;

            }
        }
    }

}
