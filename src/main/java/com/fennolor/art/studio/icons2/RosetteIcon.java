/*
 * Draws a fixed rosette outline, designed in a 512-unit square, onto a Canvas of any size by
 * fitting and centering it while keeping its aspect ratio. draw computes a fit factor, moves the
 * canvas origin so the square sits in the middle plus padding, builds one closed path, scales it,
 * and paints it with either a fill pass and a stroke pass or, in outline mode, a single colored
 * stroke. The matrix, paints, path and scale are static, so every instance shares them and each
 * draw call overwrites them. drawOutline reuses draw by setting the inherited outlineOnly flag
 * around the call.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class RosetteIcon extends VectorIcon {

    /**
     * Reused by every draw call. It is reset and rescaled each time, so nothing carries over from
     * an earlier icon size.
     */
    private static final Matrix matrix = new Matrix();
    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();
    /**
     * Set by draw before any paint setup, because option 2 in applyPaintOptions reads it to scale
     * the miter limit.
     */
    private static float scale;
    
    /**
     * When non-null, applyPaintOptions attaches it to both paints on every reset, so a new filter
     * takes effect from the next reset onward.
     */
    protected static ColorFilter colorFilter56;

    

    @Override
    public void draw(Canvas canvas, float width, float height, float paddingX, float paddingY, boolean erasing) {
        // Picks the smaller of the two axis ratios so the whole 512 square fits. For example,
        // width 256 and height 128 give 0.5 and 0.25, so scale is 0.25.
        float targetWidth = width / 512f;
        float targetHeight = height / 512f;
        
        scale = targetWidth < targetHeight ? targetWidth : targetHeight;


        applyPaintOptions();
        canvas.save();
        // Centers the scaled 512 square in the space left over. With the numbers above, x shifts
        // by (256 - 128) / 2 = 64 plus paddingX, and y shifts by 0 plus paddingY.
        canvas.translate((width - scale * 512f) / 2f + paddingX, (height - scale * 512f) / 2f + paddingY);
        
        matrix.reset();
        // The extra 1.08 enlarges the artwork to fill the square: its lowest point, y 474, maps to
        // about 511.9 and its widest x, 452.52, to about 488.7, both inside 512.
        matrix.setScale(scale * 1.08f, scale * 1.08f);
        canvas.save();
        strokePaint.setColor(Color.argb(0,0,0,0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4);
        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        // A single closed contour spanning about x 21.5 to 452.5 and y 0 to 474 in path units. The
        // transform below applies the 1.08 scale; the canvas translation supplies the offset.
        path.moveTo(421.52f, 160.0f);
        path.cubicTo(424.19f, 126.0f, 434.52f, 95.0f, 452.52f, 67.0f);
        path.lineTo(383.52f, 0.0f);
        path.cubicTo(361.52f, 18.67f, 336.52f, 28.67f, 308.52f, 30.0f);
        path.cubicTo(282.52f, 32.67f, 258.19f, 28.0f, 235.52f, 16.0f);
        path.cubicTo(212.19f, 27.33f, 187.85f, 32.0f, 162.52f, 30.0f);
        path.cubicTo(135.85f, 28.0f, 112.19f, 19.0f, 91.52f, 3.0f);
        path.lineTo(22.52f, 69.0f);
        path.cubicTo(39.19f, 98.33f, 48.52f, 128.67f, 50.52f, 160.0f);
        path.cubicTo(51.19f, 174.67f, 46.85f, 195.0f, 37.52f, 221.0f);
        path.cubicTo(32.19f, 235.0f, 28.19f, 247.33f, 25.52f, 258.0f);
        path.cubicTo(23.52f, 268.67f, 22.19f, 277.0f, 21.52f, 283.0f);
        path.cubicTo(20.85f, 310.33f, 28.85f, 335.0f, 45.52f, 357.0f);
        path.cubicTo(58.19f, 373.67f, 79.52f, 391.67f, 109.52f, 411.0f);
        path.cubicTo(141.52f, 427.0f, 166.19f, 437.0f, 183.52f, 441.0f);
        path.cubicTo(185.52f, 441.67f, 188.02f, 442.83f, 191.02f, 444.5f);
        path.cubicTo(194.02f, 446.17f, 196.52f, 447.33f, 198.52f, 448.0f);
        path.lineTo(212.52f, 454.0f);
        path.cubicTo(223.85f, 460.67f, 231.52f, 467.33f, 235.52f, 474.0f);
        path.cubicTo(240.19f, 466.67f, 247.85f, 460.0f, 258.52f, 454.0f);
        path.cubicTo(267.19f, 450.67f, 273.52f, 448.0f, 277.52f, 446.0f);
        path.cubicTo(284.19f, 443.33f, 287.85f, 441.67f, 288.52f, 441.0f);
        path.cubicTo(292.52f, 439.67f, 297.52f, 437.67f, 303.52f, 435.0f);
        path.lineTo(325.52f, 427.0f);
        path.cubicTo(342.19f, 421.67f, 354.52f, 416.33f, 362.52f, 411.0f);
        path.cubicTo(391.19f, 391.67f, 412.19f, 374.0f, 425.52f, 358.0f);
        path.cubicTo(442.19f, 336.0f, 450.52f, 311.0f, 450.52f, 283.0f);
        path.cubicTo(449.19f, 270.33f, 443.52f, 250.33f, 433.52f, 223.0f);
        path.cubicTo(424.19f, 195.67f, 420.19f, 174.67f, 421.52f, 160.0f);

        path.transform(matrix);

        // applyPaintOptions resets both paints and clears any transfer mode, so the inherited
        // xfermode has to be set here, after the last reset and just before drawing.
        if (erasing) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        
        // Outline mode replaces the transparent stroke color with the inherited color and stroke
        // width and skips the fill. Otherwise the fill draws the shape and the stroke pass uses
        // the transparent color set earlier.
        if (outlineOnly) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        
        // Each restore is followed by a fresh paint reset with transparent stroke, butt cap, miter
        // join and scaled miter limit, plus a black fill.
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        // Each save is paired at once with a restore, so these pairs leave the canvas matrix and
        // clip unchanged; only the paint resets between them take effect.
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        // Closes the save made before the stroke setup, leaving only the outer save opened before
        // the translation.
        canvas.restore();
        applyPaintOptions();

        // Undoes the centering translation, so after draw returns the caller's canvas is in the
        // same state it passed in.
        canvas.restore();
    }
    
    @Override
    public void drawOutline(Canvas canvas, float width, float height, float paddingX, float paddingY, boolean erasing) {
        // The flag must be true before draw runs so the outline branch is taken, and it is cleared
        // afterwards so later draw calls fill again.
        outlineOnly = true;
        draw(canvas, width, height, paddingX, paddingY, erasing);
        outlineOnly = false;
    }


    // Option codes: 0 black fill, 1 miter join, 2 miter limit, 3 butt cap, 4 transparent stroke
    private static void applyPaintOptions(Integer... args) {
        // Both paints are reset first, so each call starts from defaults and only the listed
        // option codes are reapplied.
        fillPaint.reset();
        strokePaint.reset();
        
        if (colorFilter56 != null) {
            fillPaint.setColorFilter(colorFilter56);
            strokePaint.setColorFilter(colorFilter56);
        }

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        
        // Codes are applied in the order given and unknown values are ignored. An empty call
        // leaves only anti-aliasing, the fill and stroke styles, and any color filter.
        for (int arg : args) {
            switch (arg) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 4:
                    strokePaint.setColor(Color.argb(0,0,0,0));
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    // Uses the current static scale, so the limit is 4 at scale 1 and 1 at scale
                    // 0.25.
                    strokePaint.setStrokeMiter(scale * 4);
                    break;
                default:
                    break;
            }
        }
    }
}
