/*
 * Draws a flat-topped hexagon centred in any requested area of an Android canvas, either filled,
 * as a coloured outline, or in erase mode. draw computes a uniform scale for a 512-unit box,
 * translates the canvas to centre it, then scales and paints the hexagon's points. applyPaintFlags
 * rebuilds the shared static paints before and after drawing, using its own numbering of flag
 * codes.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class HexagonIcon2 extends VectorIcon{

    /**
     * Written by draw before applyPaintFlags runs; flag 1 uses it for the miter limit.
     */
    private static float scale;
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float width, float height, float xOffset, float yOffset, boolean erasing) {

        float baseWidth = 512;
        float baseHeight = 512;

        float scaleWidth = width / baseWidth;
        float scaleHeight = height / baseHeight;

        // The smaller ratio fits the square box undistorted. A 300 by 600 area gives ratios of
        // about 0.586 and 1.17, so scale is about 0.586.
        scale = (scaleWidth < scaleHeight) ? scaleWidth : scaleHeight;

        applyPaintFlags();
        canvas.save();

        canvas.translate((width - (baseWidth * scale)) / 2f + xOffset, (height - (baseHeight * scale)) / 2f + yOffset);
        matrix.reset();
        // The hexagon spans 184.75 by 160 units, so the extra factor of 2.77 stretches it to about
        // 511.76 by 443.2 units, filling the box's width while running vertically from about 34.3
        // to 477.5.
        matrix.setScale(scale * 2.77f, scale * 2.77f);
        canvas.save();

        // The stroke is transparent, so normal mode shows only the fill drawn before it.
        strokePaint.setColor(Color.argb(0,0,0,0)); // Clear out stroke color
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);

        canvas.save();
        path.reset();
        path.moveTo(0, 92.38f);
        path.lineTo(46.19f, 12.38f);
        path.lineTo(138.57f, 12.38f);
        path.lineTo(184.75f, 92.38f);
        path.lineTo(138.57f, 172.38f);
        path.lineTo(46.19f, 172.38f);
        path.lineTo(0, 92.38f);
        path.transform(matrix);
        if(erasing){ fillPaint.setXfermode(xfermode); strokePaint.setXfermode(xfermode); }
        // Outline mode strokes alone using color and strokeWidth; otherwise the fill is drawn
        // first, then the transparent stroke.
        if(outlineOnly){ strokePaint.setColor(color); strokePaint.setStrokeWidth(strokeWidth); canvas.drawPath(path, strokePaint); }else {canvas.drawPath(path, fillPaint); canvas.drawPath(path, strokePaint); } // < draw

        // Three saves precede this, and only three restores are unpaired: this one, the
        // second-last and the last, which removes the centring translate. The counts must stay
        // equal.
        canvas.restore();
        // These codes differ from EmblemIcon's: 3 gives a transparent stroke, 2 butt caps, 0 miter
        // joins, and 1 a miter limit of four times scale.
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyPaintFlags(3, 2, 0, 1);

        canvas.restore();
        // The bare reset drops any xfermode or outline colour set during this call.
        applyPaintFlags();

        canvas.restore(); // Restore the state you saved at the very beginning
    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float xOffset, float yOffset, boolean erasing) {
        // outlineOnly is cleared only if draw returns normally.
        outlineOnly = true;
        draw(canvas, width, height, xOffset, yOffset, erasing);
        outlineOnly = false;
    }
    /**
     * Works like EmblemIcon's reset, but it reads the colorFilter field and has no fill-colour
     * code; codes outside 0 to 3 are ignored.
     */
    private static void applyPaintFlags(Integer... flags) {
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

        for (int i:flags) {
            switch (i){
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;

                case 1:
                    strokePaint.setStrokeMiter(4 * scale);
                    break;

                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;

                case 3:
                    strokePaint.setColor(Color.argb(0,0,0,0));
                    break;
            }

        }}
}
