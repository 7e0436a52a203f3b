/*
 * Draws one filled near-black vector shape onto an Android Canvas, fitted uniformly from a 506x512
 * design box into the view and centred with fixed pixel nudges. draw sets the static scale, resets
 * the static paints through configurePaints, builds the path, scales it with the shared matrix,
 * fills it and then strokes it with a transparent paint. The matrix, scale, paints and path are
 * static, so all instances share them and each draw overwrites them.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BookmarkIcon extends VectorIcon {

    private static final Matrix matrix = new Matrix();
    private static float scale;
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float viewWidth, float viewHeight, float PIVOT_X, float PIVOT_Y, final boolean xfermode) {
        final float xScale = viewWidth / 506.000000f;
        final float yScale = viewHeight / 512.000000f;
        // The smaller ratio wins so the aspect is kept; for a 253x512 view both ratios are 0.5, so
        // scale is 0.5.
        scale = (xScale<yScale?xScale:yScale);
        configurePaints();
        canvas.save();
        // With scale 0.5 the box is 253x256 pixels and is centred, then shifted by fixed -9 and -7
        // pixels, which stay the same at every view size because they are not multiplied by scale.
        canvas.translate((viewWidth-506.000000f *scale)/2+PIVOT_X -9, (viewHeight-512.000000f *scale)/2+PIVOT_Y -7);
        matrix.reset();
        matrix.setScale(scale,scale);
        //-------------------------------------------------------------------------path0-----------------------------------------------------------------------
        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4.000000f);
        // A 0.34-unit downward shift, converted to pixels by scale.
        canvas.translate(0.000000f,0.340000f *scale);
        canvas.scale(1.000000f,1.000000f);
        //-------------------------------------------------------------------------path1-----------------------------------------------------------------------
        canvas.save();
        fillPaint.setColor(Color.parseColor("#010101"));
        path.reset();
        // Curves run from this lower-left start up to the top edge at x 462.88, then straight
        // lines go to the origin and back down to the start.
        path.moveTo(0.000000f, 452.620000f);
        path.cubicTo(0.000000f, 452.620000f, 334.030000f, 325.880000f, 334.940000f, 477.060000f);
        path.cubicTo(341.270000f, 531.370000f, 432.250000f, 518.700000f, 463.930000f, 467.100000f);
        path.cubicTo(453.070000f, 458.870000f, 381.220000f, 398.410000f, 427.270000f, 358.470000f);
        path.cubicTo(439.960000f, 349.210000f, 458.280000f, 343.200000f, 470.740000f, 339.260000f);
        path.cubicTo(494.260000f, 329.280000f, 508.860000f, 306.760000f, 506.480000f, 261.730000f);
        path.cubicTo(505.790000f, 249.260000f, 504.560000f, 238.530000f, 503.310000f, 225.060000f);
        path.cubicTo(501.390000f, 185.460000f, 496.320000f, 148.750000f, 491.260000f, 120.420000f);
        path.cubicTo(486.210000f, 88.530000f, 481.030000f, 63.970000f, 476.950000f, 45.630000f);
        path.cubicTo(471.490000f, 21.610000f, 467.020000f, 8.290000f, 465.090000f, 4.210000f);
        path.cubicTo(463.740000f, 1.350000f, 462.880000f, 0.000000f, 462.880000f, 0.000000f);
        path.lineTo(0.000000f, 0.000000f);
        path.lineTo(0.000000f, 452.620000f);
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
