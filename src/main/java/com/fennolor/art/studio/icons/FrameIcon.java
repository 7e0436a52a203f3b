/*
 * Draws one filled near-black vector shape from a 512x483 design box, fitted uniformly and centred
 * in the view with the pivot offset added. draw computes the static scale and resets the shared
 * static paints with configurePaints. It then builds a closed path, scales it with the shared
 * matrix, fills it and strokes it with a transparent paint. The static state is shared by all
 * instances and overwritten on every call.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class FrameIcon extends VectorIcon {


    private static final Matrix matrix = new Matrix();
    private static float scale;
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float viewWidth, float viewHeight, float PIVOT_X, float PIVOT_Y, final boolean xfermode) {
        final float xScale = viewWidth / 512.000000f;
        final float yScale = viewHeight / 483.000000f;
        // A 256x483 view gives xScale 0.5 and yScale 1, so scale is 0.5 and the shape is 256x241.5
        // pixels.
        scale = (xScale<yScale?xScale:yScale);
        configurePaints();
        canvas.save();
        // For that example the x offset is (256-256)/2 = 0 and the y offset is (483-241.5)/2 =
        // 120.75, each before the pivot is added.
        canvas.translate((viewWidth-512.000000f *scale)/2+PIVOT_X, (viewHeight-483.000000f *scale)/2+PIVOT_Y);
        matrix.reset();
        matrix.setScale(scale,scale);
        //-------------------------------------------------------------------------path0-----------------------------------------------------------------------
        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4.000000f);
        // Nudges the shape right by 0.05 design units, converted to pixels by scale.
        canvas.translate(0.050000f *scale,0.000000f);
        canvas.scale(1.000000f,1.000000f);
        //-------------------------------------------------------------------------path1-----------------------------------------------------------------------
        canvas.save();
        fillPaint.setColor(Color.parseColor("#010101"));
        path.reset();
        // The bottom, right and top edges are cubics whose control points lie on the edge, so they
        // draw straight; two curves round the bottom-right and top-left corners.
        path.moveTo(0.680000f, 483.060000f);
        path.cubicTo(0.680000f, 483.060000f, 346.100000f, 483.060000f, 360.410000f, 483.060000f);
        path.cubicTo(391.750000f, 484.080000f, 499.400000f, 456.830000f, 512.000000f, 347.820000f);
        path.cubicTo(512.000000f, 326.500000f, 512.000000f, 0.010000f, 512.000000f, 0.010000f);
        path.cubicTo(512.000000f, 0.010000f, 189.060000f, 0.010000f, 144.100000f, 0.010000f);
        path.cubicTo(93.340000f, -1.010000f, 2.730000f, 53.500000f, 0.000000f, 142.580000f);
        path.cubicTo(0.000000f, 182.600000f, 0.680000f, 483.060000f, 0.680000f, 483.060000f);
        // Must follow the last segment so every segment is scaled.
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        // The stroke paint is fully transparent, so only the fill shows.
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        //-------------------------------------------------------------------------/path1----------------------------------------------------------------------
        configurePaints(3,2,0,1);
        fillPaint.setColor(Color.parseColor("#010101"));
        canvas.restore();
        //-------------------------------------------------------------------------/path0----------------------------------------------------------------------
        configurePaints();
        canvas.restore();
    }

    // Resets both paints, then applies the listed style presets in order.
    private static void configurePaints(Integer... conf){

        // reset clears the filter, so the inherited colorFilter is applied again whenever it is
        // non-null.
        fillPaint.reset();
        strokePaint.reset();
        if(colorFilter!=null){
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Values outside 0 to 3 are ignored; the miter preset reads the static scale, so it
        // depends on draw having assigned it first.
        for(Integer i : conf){
            switch (i){
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(4.000000f * scale);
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
