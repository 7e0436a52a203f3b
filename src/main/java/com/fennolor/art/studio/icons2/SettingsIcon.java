/*
 * Draws a settings-style vector icon onto an Android Canvas, fitting a 512-unit square into the
 * given width and height with one uniform scale, centring it, then shifting it by x and y. draw
 * computes that scale, builds one multi-contour Path from fixed coordinates, scales the path with
 * a Matrix, and paints it filled or as a coloured outline, with an erase transfer mode on request.
 * The paints, path, matrix and scale are static, so all instances share them, and draw resets each
 * before use. drawOutline reuses draw by toggling the inherited outlineOnly flag around the call.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.fennolor.art.studio.icons.VectorIcon;

public class SettingsIcon extends VectorIcon {
        
    /**
     * When non-null, configurePaints attaches this filter to both paints after every reset, so it
     * affects everything draw paints; null leaves colors unfiltered.
     */
    protected static ColorFilter colorFilter38;
        
    /**
     * Written at the start of each draw and read by configurePaints option 2, which sets the miter
     * limit to four times this value.
     */
    private static float scale;
    /**
     * Shared by every call and instance; draw resets it before setting a new scale.
     */
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    
    @Override
    public void draw(Canvas canvas, float canvasW, float canvasH, float x, float y, boolean erasing) {
        
        // Example: canvasW 1024 and canvasH 768 give scaleX 2 and scaleY 1.5; the smaller, 1.5, is
        // kept so the 512 box fits both dimensions without distortion.
        float scaleX = canvasW / 512;
        float scaleY = canvasH / 512;
        scale = scaleX < scaleY ? scaleX:scaleY;
        
        // Clears any xfermode, color or stroke settings left on the shared paints by an earlier
        // call before anything is drawn.
        configurePaints();
        
        canvas.save();
        // Centres the fitted box: continuing the example, the x offset is (1024 - 768) / 2 = 128
        // plus x, and the y offset is 0 plus y.
        canvas.translate((canvasW - scale * 512) / 2 + x, (canvasH - scale * 512) / 2 + y);
        
        matrix.reset();
        // The scale goes into the path coordinates, not the canvas, so stroke widths stay in
        // canvas pixels. With scale 1.5 the factor is 17.43, placing the path point 44.04 at about
        // 767.6 from the translated origin.
        matrix.setScale(scale * 11.62f, scale * 11.62f);
        
            canvas.save();
            
            // Alpha is zero, so in the filled case the stroke pass draws with a fully transparent
            // color.
            strokePaint.setColor(Color.argb(0,0,0,0));
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            // The miter limit grows with the fit scale, the same value option 2 of configurePaints
            // produces.
            strokePaint.setStrokeMiter(scale * 4f);
        
                canvas.save();
                
                    canvas.save();
                    
                    fillPaint.setColor(Color.parseColor("#000000"));
                    // Reset drops the contours from the previous draw, since the path object is
                    // shared.
                    path.reset();
        // Outer outline: one long contour of curves and short line spikes, left open; filling
        // closes it implicitly.
        path.moveTo(44.04f, 16.04f);
        path.cubicTo(43.97f, 15.64f, 43.90f, 15.24f, 43.79f, 14.84f);
        path.cubicTo(43.64f, 14.41f, 43.46f, 13.98f, 43.26f, 13.57f);
        path.cubicTo(43.01f, 13.15f, 42.72f, 12.74f, 42.42f, 12.35f);
        path.cubicTo(42.08f, 12.00f, 41.73f, 11.65f, 41.35f, 11.34f);
        path.cubicTo(40.97f, 11.07f, 40.57f, 10.84f, 40.18f, 10.62f);
        path.cubicTo(39.79f, 10.45f, 39.41f, 10.31f, 39.03f, 10.19f);
        path.cubicTo(38.65f, 10.07f, 38.31f, 10.04f, 37.96f, 9.99f);
        path.cubicTo(37.26f, 9.88f, 36.66f, 9.97f, 36.07f, 10.02f);
        path.cubicTo(35.51f, 10.13f, 34.99f, 10.26f, 34.53f, 10.45f);
        path.cubicTo(34.07f, 10.64f, 33.65f, 10.85f, 33.29f, 11.06f);
        path.cubicTo(32.93f, 11.27f, 32.61f, 11.53f, 32.36f, 11.73f);
        path.cubicTo(32.29f, 11.78f, 32.23f, 11.84f, 32.16f, 11.9f);
        path.cubicTo(29.22f, 9.25f, 25.21f, 7.45f, 20.67f, 7.09f);
        path.cubicTo(19.28f, 6.97f, 17.92f, 7.02f, 16.6f, 7.17f);
        path.lineTo(15.42f, 4.73f);
        path.lineTo(15.32f, 7.35f);
        path.cubicTo(12.06f, 7.95f, 9.15f, 9.34f, 6.85f, 11.28f);
        path.cubicTo(6.81f, 10.21f, 5.94f, 9.36f, 4.86f, 9.36f);
        path.cubicTo(3.76f, 9.36f, 2.86f, 10.26f, 2.86f, 11.36f);
        path.cubicTo(2.86f, 13.02f, 2.74f, 13.66f, 2.66f, 13.9f);
        path.cubicTo(2.55f, 13.92f, 2.35f, 13.94f, 2.0f, 13.94f);
        path.cubicTo(0.9f, 13.94f, 0.0f, 14.84f, 0.0f, 15.94f);
        path.cubicTo(0.0f, 17.05f, 0.9f, 17.94f, 2.0f, 17.94f);
        path.cubicTo(2.12f, 17.94f, 2.22f, 17.93f, 2.34f, 17.93f);
        path.cubicTo(2.05f, 18.84f, 1.86f, 19.79f, 1.78f, 20.78f);
        path.cubicTo(1.65f, 22.43f, 1.84f, 24.05f, 2.3f, 25.59f);
        path.lineTo(0.92f, 26.71f);
        path.lineTo(2.57f, 26.39f);
        path.cubicTo(3.18f, 28.05f, 4.1f, 29.59f, 5.3f, 30.97f);
        path.lineTo(4.02f, 33.09f);
        path.lineTo(6.09f, 31.85f);
        path.cubicTo(6.71f, 32.47f, 7.4f, 33.05f, 8.13f, 33.58f);
        path.lineTo(7.53f, 36.61f);
        path.lineTo(9.34f, 34.4f);
        path.cubicTo(10.85f, 35.33f, 12.54f, 36.08f, 14.36f, 36.58f);
        path.lineTo(14.8f, 39.35f);
        path.lineTo(15.64f, 36.89f);
        path.cubicTo(16.5f, 37.07f, 17.36f, 37.21f, 18.26f, 37.29f);
        path.cubicTo(20.01f, 37.43f, 21.71f, 37.34f, 23.34f, 37.06f);
        path.lineTo(24.63f, 39.18f);
        path.lineTo(24.49f, 36.82f);
        path.cubicTo(27.51f, 36.12f, 30.22f, 34.76f, 32.35f, 32.88f);
        path.lineTo(34.89f, 34.59f);
        path.lineTo(33.42f, 31.84f);
        path.cubicTo(34.81f, 30.35f, 35.87f, 28.62f, 36.51f, 26.72f);
        path.lineTo(38.08f, 26.89f);
        path.lineTo(36.72f, 25.97f);
        path.cubicTo(36.93f, 25.2f, 37.09f, 24.41f, 37.16f, 23.6f);
        path.cubicTo(37.22f, 22.81f, 37.19f, 22.04f, 37.11f, 21.27f);
        path.cubicTo(37.63f, 21.1f, 38.13f, 20.88f, 38.63f, 20.63f);
        path.cubicTo(39.07f, 21.25f, 39.55f, 21.85f, 39.93f, 22.3f);
        path.cubicTo(40.12f, 22.54f, 40.34f, 22.74f, 40.46f, 22.86f);
        path.cubicTo(40.6f, 23.0f, 40.68f, 23.07f, 40.68f, 23.07f);
        path.cubicTo(40.68f, 23.07f, 40.76f, 23.01f, 40.92f, 22.89f);
        path.cubicTo(41.05f, 22.78f, 41.3f, 22.61f, 41.51f, 22.39f);
        path.cubicTo(41.74f, 22.17f, 42.04f, 21.92f, 42.3f, 21.6f);
        path.cubicTo(42.57f, 21.27f, 42.84f, 20.89f, 43.1f, 20.45f);
        path.cubicTo(43.35f, 20.01f, 43.56f, 19.52f, 43.76f, 18.99f);
        path.cubicTo(43.85f, 18.71f, 43.89f, 18.41f, 43.96f, 18.1f);
        path.cubicTo(44.04f, 17.8f, 44.08f, 17.48f, 44.08f, 17.12f);
        path.cubicTo(44.08f, 16.77f, 44.09f, 16.43f, 44.04f, 16.04f);
        // Each following moveTo starts a small round contour inside the outline; all belong to the
        // same path and are filled by the same drawPath call under the path's fill rule.
        path.moveTo(14.97f, 26.12f);
        path.cubicTo(14.18f, 26.12f, 13.53f, 25.47f, 13.53f, 24.68f);
        path.cubicTo(13.53f, 23.88f, 14.17f, 23.24f, 14.97f, 23.24f);
        path.cubicTo(15.77f, 23.24f, 16.41f, 23.88f, 16.41f, 24.68f);
        path.cubicTo(16.41f, 25.47f, 15.77f, 26.12f, 14.97f, 26.12f);
        path.moveTo(13.83f, 15.94f);
        path.cubicTo(12.30f, 15.94f, 11.07f, 14.71f, 11.07f, 13.19f);
        path.cubicTo(11.07f, 11.66f, 12.30f, 10.43f, 13.83f, 10.43f);
        path.cubicTo(15.35f, 10.43f, 16.58f, 11.66f, 16.58f, 13.19f);
        path.cubicTo(16.58f, 14.71f, 15.35f, 15.94f, 13.83f, 15.94f);
        path.moveTo(18.26f, 19.75f);
        path.cubicTo(17.79f, 19.75f, 17.4f, 19.37f, 17.4f, 18.9f);
        path.cubicTo(17.4f, 18.42f, 17.79f, 18.04f, 18.26f, 18.04f);
        path.cubicTo(18.73f, 18.04f, 19.12f, 18.42f, 19.12f, 18.9f);
        path.cubicTo(19.12f, 19.37f, 18.73f, 19.75f, 18.26f, 19.75f);
        path.moveTo(23.09f, 31.13f);
        path.cubicTo(22.62f, 31.13f, 22.23f, 30.75f, 22.23f, 30.28f);
        path.cubicTo(22.23f, 29.8f, 22.62f, 29.42f, 23.09f, 29.42f);
        path.cubicTo(23.56f, 29.42f, 23.95f, 29.81f, 23.95f, 30.28f);
        path.cubicTo(23.95f, 30.75f, 23.56f, 31.13f, 23.09f, 31.13f);
        path.moveTo(23.09f, 23.93f);
        path.cubicTo(22.49f, 23.93f, 22.01f, 23.45f, 22.01f, 22.85f);
        path.cubicTo(22.01f, 22.26f, 22.49f, 21.77f, 23.09f, 21.77f);
        path.cubicTo(23.69f, 21.77f, 24.17f, 22.26f, 24.17f, 22.85f);
        path.cubicTo(24.17f, 23.45f, 23.69f, 23.93f, 23.09f, 23.93f);
        // Transforming the finished path maps every contour at once; the scaled coordinates stay
        // in the shared path until the next reset.
        path.transform(matrix);

        if (erasing) {
            // The xfermode comes from VectorIcon. It is set only when erasing is true;
            // configurePaints resets it on the next call.
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        // outlineOnly, color and strokeWidth are inherited from VectorIcon. In this branch only
        // the stroke is drawn, with color replacing the transparent stroke color, and strokeWidth
        // counts in canvas pixels because the path is already scaled.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        }
        else {
            // Fill is painted first so the stroke pass lands on top of it.
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
                    
                    canvas.restore();
                
                // Resetting the paints here also drops the xfermode set for the first path;
                // options 4, 3, 1 and 2 then restore the transparent stroke color, butt cap, miter
                // join and scaled miter limit.
                configurePaints(4, 3, 1, 2);
                    
                fillPaint.setColor(Color.parseColor("#000000"));
                    
                    canvas.save();
                    
                    path.reset();
        path.transform(matrix);

        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                
                configurePaints(4, 3, 1, 2);
                    
                fillPaint.setColor(Color.parseColor("#000000"));
                    
                
                configurePaints(4, 3, 1, 2);
                    
                fillPaint.setColor(Color.parseColor("#000000"));
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                    
                    canvas.save();
                    
                    canvas.restore();
                
                configurePaints(4, 3, 1, 2, 0);
                
                // Together with the two restores that follow, this balances the saves opened at
                // the start of draw, so the canvas leaves draw with the transform it had on entry.
                canvas.restore();
                
            // Leaves the shared paints at their base settings, with no xfermode, once drawing is
            // done.
            configurePaints();
            
            canvas.restore();
        
        canvas.restore();
    }
    
    @Override
    public void drawOutline(Canvas canvas, float canvasW, float canvasH, float x, float y, boolean erasing) {
        // draw reads this flag only when choosing how to paint the first path; it is set back to
        // false after the call returns.
        outlineOnly = true;
        draw(canvas, canvasW, canvasH, x, y, erasing);
        outlineOnly = false;
    }
    
    /**
     * Resets both shared paints, reapplies colorFilter38 when set, turns on antialiasing and the
     * fill and stroke styles, then applies each option code in order: 0 black fill, 1 miter join,
     * 2 miter limit of scale times four, 3 butt cap, 4 transparent stroke. Codes outside 0 to 4
     * match no case and are ignored, and an empty call yields only the base settings.
     */
    private static void configurePaints(Integer... options) {
        fillPaint.reset();
        strokePaint.reset();
        if (colorFilter38 != null) {
            fillPaint.setColorFilter(colorFilter38);
            strokePaint.setColorFilter(colorFilter38);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        
        // The varargs array holds Integer objects that are unboxed here, so a null element would
        // throw NullPointerException.
        for (int option: options) {
            switch (option) {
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
