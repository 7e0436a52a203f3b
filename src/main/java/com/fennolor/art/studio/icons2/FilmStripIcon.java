/*
 * Draws a black film-strip icon into a requested box. The shape is laid out in a 512-unit square,
 * scaled uniformly to fit the box, centred, and then filled, or only stroked when drawOutline sets
 * the outline flag. The matrix, paints and path are static and reset on each draw, so draw calls
 * on any FilmStripIcon share them and must not overlap.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.fennolor.art.studio.icons.VectorIcon;

public class FilmStripIcon extends VectorIcon {
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * Fit factor from the latest draw, kept static so applyPaintOps op 2 can derive the miter
     * limit from it; it must be set before that op runs.
     */
    private static float scale;
    /**
     * When non-null, applyPaintOps re-applies this filter after every paint reset, so it affects
     * both fill and stroke.
     */
    protected static ColorFilter colorFilter45;

    @Override
    public void draw(Canvas canvas, float 
width, float 
height, float 
x, float 
y,boolean useXfermode) {

        float 
scaleX = width / 512.0f,
                scaleY = height / 512.0f;
        // Takes the smaller axis so the design keeps its proportions; for a 1024 by 512 box,
        // scaleX is 2 and scaleY is 1, so scale is 1.
        scale = scaleX < scaleY ? scaleX : scaleY;

        applyPaintOps();

        canvas.save();
        // Centres the scaled square; in the 1024 by 512 example the offset is x + 256 and y + 0.
        canvas.translate(x + (width - 512.0f * scale) / 2, y + (height - 512.0f * scale) / 2);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        FilmStripIcon.strokePaint.setColor(Color.argb(0, 0, 0, 0));
        FilmStripIcon.strokePaint.setStrokeCap(Paint.Cap.BUTT);
        FilmStripIcon.strokePaint.setStrokeJoin(Paint.Join.MITER);
        // Miter limit tracks the fit, e.g. 8 when scale is 2; the fully transparent stroke color
        // means the fill-mode stroke pass leaves no visible mark.
        FilmStripIcon.strokePaint.setStrokeMiter(scale * 4f);
        // The 1.06 enlargement pivots on the centred square's top-left corner and also widens any
        // stroke by that factor, since the fit scale is applied to the path instead.
        canvas.scale(1.06f, 1.06f);
        canvas.save();
        canvas.save();
        FilmStripIcon.fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        // Outer outline: a frame from x 0 to 485.21 and y 60.65 to 424.56, with two notches 30.33
        // deep cut into both the top and bottom edges.
        path.moveTo(454.89f, 60.65f);
        path.lineTo(454.89f, 90.98f);
        path.lineTo(394.24f, 90.98f);
        path.lineTo(394.24f, 60.65f);
        path.lineTo(90.98f, 60.65f);
        path.lineTo(90.98f, 90.98f);
        path.lineTo(30.33f, 90.98f);
        path.lineTo(30.33f, 60.65f);
        path.lineTo(0.0f, 60.65f);
        path.lineTo(0.0f, 424.56f);
        path.lineTo(30.33f, 424.56f);
        path.lineTo(30.33f, 394.24f);
        path.lineTo(90.98f, 394.24f);
        path.lineTo(90.98f, 424.56f);
        path.lineTo(394.24f, 424.56f);
        path.lineTo(394.24f, 394.24f);
        path.lineTo(454.89f, 394.24f);
        path.lineTo(454.89f, 424.56f);
        path.lineTo(485.21f, 424.56f);
        path.lineTo(485.21f, 60.65f);
        path.lineTo(454.89f, 60.65f);
        // Four 60.65-unit squares, traced in the opposite turning direction to the outer outline,
        // so the default winding fill leaves them as holes.
        path.moveTo(90.98f, 333.58f);
        path.lineTo(30.33f, 333.58f);
        path.lineTo(30.33f, 272.93f);
        path.lineTo(90.98f, 272.93f);
        path.lineTo(90.98f, 333.58f);
        path.moveTo(90.98f, 212.28f);
        path.lineTo(30.33f, 212.28f);
        path.lineTo(30.33f, 151.63f);
        path.lineTo(90.98f, 151.63f);
        path.lineTo(90.98f, 212.28f);
        path.moveTo(454.89f, 333.58f);
        path.lineTo(394.24f, 333.58f);
        path.lineTo(394.24f, 272.93f);
        path.lineTo(454.89f, 272.93f);
        path.lineTo(454.89f, 333.58f);
        path.moveTo(454.89f, 212.28f);
        path.lineTo(394.24f, 212.28f);
        path.lineTo(394.24f, 151.63f);
        path.lineTo(454.89f, 151.63f);
        path.lineTo(454.89f, 212.28f);
        path.transform(matrix);
        if (useXfermode){
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // In outline mode only the stroke is drawn, using the inherited color and width instead of
        // the transparent default.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2);
        FilmStripIcon.fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2);
        FilmStripIcon.fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        FilmStripIcon.applyPaintOps(4,3,1,2,0);
        // Pops the save taken before the 1.06 scale; the final restore then undoes the centring,
        // returning the canvas matrix to the caller's state.
        canvas.restore();
        applyPaintOps();


        canvas.restore();

    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float x, float y,boolean useXfermode) {
        outlineOnly = true;
        draw(canvas, width, height, x, y,useXfermode);
        outlineOnly = false;
    }



    /**
     * Resets both paints to anti-aliased fill and stroke styles with the color filter, then
     * applies each code in order: 0 black fill, 1 miter join, 2 miter limit of scale times 4, 3
     * butt cap, 4 transparent stroke. Other codes are ignored, and a null element throws on
     * unboxing.
     */
    private static void applyPaintOps(Integer... ops) {
        fillPaint.reset();
        strokePaint.reset();
        if(colorFilter45 != null) {
            FilmStripIcon.fillPaint.setColorFilter(colorFilter45);
            FilmStripIcon.strokePaint.setColorFilter(colorFilter45);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for (int op : ops) {
            switch(op) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    strokePaint.setStrokeMiter(scale * 4f);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    strokePaint.setColor(Color.argb(0,0,0,0));
                    break;
            }
        }
    }
}
