/*
 * Draws a black T-shirt icon, built as one closed outline in a 512-unit square, into a requested
 * box. draw fits and centres the square, then fills the path, or strokes it alone when drawOutline
 * sets the outline flag. Because the matrix, paints, path and scale are static, every TshirtIcon
 * shares them and draw calls must not overlap.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.fennolor.art.studio.icons.VectorIcon;

public class TshirtIcon extends VectorIcon {
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    private static float scale;
    /**
     * When set, this filter survives each paint reset because applyPaintOps re-applies it to both
     * paints.
     */
    protected static ColorFilter colorFilter44;

    @Override
    public void draw(Canvas canvas, float 
width, float 
height, float 
x, float 
y,boolean useXfermode) {

        float 
scaleX = width / 512.0f,
                scaleY = height / 512.0f;
        // Uniform fit: a 300 by 600 box gives scaleX 0.586 and scaleY 1.17, so scale is 0.586 and
        // the icon is centred vertically.
        scale = scaleX < scaleY ? scaleX : scaleY;

        applyPaintOps();

        canvas.save();
        // For the 300 by 600 example the square is 300 units wide, so the offset is x + 0 and y +
        // 150.
        canvas.translate(x + (width - 512.0f * scale) / 2, y + (height - 512.0f * scale) / 2);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        TshirtIcon.strokePaint.setColor(Color.argb(0, 0, 0, 0));
        TshirtIcon.strokePaint.setStrokeCap(Paint.Cap.BUTT);
        TshirtIcon.strokePaint.setStrokeJoin(Paint.Join.MITER);
        TshirtIcon.strokePaint.setStrokeMiter(scale * 4f);
        // After the fit, the 1.09 enlargement keeps the shape inside the square: the largest y,
        // 468.45, becomes about 510.6 and the largest x, 421.31, about 459.2.
        canvas.scale(1.09f, 1.09f);
        canvas.save();
        canvas.save();
        TshirtIcon.fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        // A cross: a vertical bar from x 177.94 to 290.52 spanning y 0 to 468.45, crossed by a bar
        // from x 47.14 to 421.31 between y 99.02 and 211.6. Points 30 units from each corner lie
        // on straight edges and add no extra corners.
        path.moveTo(290.52f, 0.0f);
        path.lineTo(260.52f, 0.0f);
        path.lineTo(207.94f, 0.0f);
        path.lineTo(177.94f, 0.0f);
        path.lineTo(177.94f, 30.0f);
        path.lineTo(177.94f, 99.02f);
        path.lineTo(77.14f, 99.02f);
        path.lineTo(47.14f, 99.02f);
        path.lineTo(47.14f, 129.02f);
        path.lineTo(47.14f, 181.6f);
        path.lineTo(47.14f, 211.6f);
        path.lineTo(77.14f, 211.6f);
        path.lineTo(177.94f, 211.6f);
        path.lineTo(177.94f, 438.45f);
        path.lineTo(177.94f, 468.45f);
        path.lineTo(207.94f, 468.45f);
        path.lineTo(260.52f, 468.45f);
        path.lineTo(290.52f, 468.45f);
        path.lineTo(290.52f, 438.45f);
        path.lineTo(290.52f, 211.6f);
        path.lineTo(391.31f, 211.6f);
        path.lineTo(421.31f, 211.6f);
        path.lineTo(421.31f, 181.6f);
        path.lineTo(421.31f, 129.02f);
        path.lineTo(421.31f, 99.02f);
        path.lineTo(391.31f, 99.02f);
        path.lineTo(290.52f, 99.02f);
        path.lineTo(290.52f, 30.0f);
        path.lineTo(290.52f, 0.0f);
        path.lineTo(290.52f, 0.0f);
        // Scales the coordinates in place, so the stroke width is not multiplied by scale, only by
        // the canvas 1.09.
        path.transform(matrix);
        if (useXfermode){
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Outline mode skips the fill and draws the stroke in the inherited color and width;
        // otherwise the fill is black and the stroke is transparent.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        // The two restores pop the inner saves, and the paints are reset to the stroke defaults
        // with a black fill.
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2);
        TshirtIcon.fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2);
        TshirtIcon.fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        canvas.save();
        canvas.restore();
        TshirtIcon.applyPaintOps(4,3,1,2,0);
        // This restore removes the 1.09 scale and the final one removes the centring translation,
        // so the canvas matrix ends where the caller left it.
        canvas.restore();
        applyPaintOps();


        canvas.restore();

    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float x, float y,boolean useXfermode) {
        // The flag is set only for the nested draw call and cleared afterwards, so a later draw
        // fills again.
        outlineOnly = true;
        draw(canvas, width, height, x, y,useXfermode);
        outlineOnly = false;
    }



    /**
     * Clears both paints, restores anti-aliasing, styles and the color filter, then applies the op
     * codes in order; code 2 reads the static scale, so it uses the value from the current draw.
     */
    private static void applyPaintOps(Integer... ops) {
        fillPaint.reset();
        strokePaint.reset();
        if(colorFilter44 != null) {
            TshirtIcon.fillPaint.setColorFilter(colorFilter44);
            TshirtIcon.strokePaint.setColorFilter(colorFilter44);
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
