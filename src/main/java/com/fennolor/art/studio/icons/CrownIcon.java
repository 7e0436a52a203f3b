/*
 * Draws two closed outlines onto an Android Canvas, fitted into a w-by-h box whose top-left corner
 * is at left/top. draw picks a uniform scale from a 512-unit square, centres that square with a
 * translate, and scales each hard-coded path through the shared Matrix before painting it.
 * configurePaints rebuilds both paints between paths, so settings made for one path do not leak
 * into the next. drawOutline runs the same sequence with outlineOnly set, which swaps the fill for
 * a coloured stroke.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class CrownIcon extends VectorIcon
{
    /**
     * These are static, so every instance shares them and each draw call rewrites them before use.
     * configurePaints reads scale, so scale must be set before it runs.
     */
    private static final Matrix matrix        = new Matrix();
    private static final Paint  fillPaint       = new Paint();
    private static final Paint  strokePaint       = new Paint();
    private static final Path   path       = new Path();
    private static       float  scale;

	@Override
    public void draw(Canvas canvas, float w, float h, float left, float top, boolean clear)
    {
		// The smaller ratio keeps the square undistorted inside the box. Example: w=256, h=128
		// gives sX=0.5, sY=0.25 and scale=0.25, so the square is 128 px wide, and the translate
		// adds 64 px of margin on the left and none on top.
		float sX = (w/512f);
		float sY = (h/512f);
		scale = sX < sY ? sX : sY;                                       
		configurePaints();                                               
		canvas . save();                                         
		canvas . translate((w-(512f*scale))/2f+left, (h-(512f*scale))/2f+top);                          
		matrix.reset();                                               
		matrix.setScale(1f*scale, 1f*scale);                               
		
        canvas.save();         
        // Color.argb(0,0,0,0) is fully transparent, so in normal mode the stroke pass after each
        // fill leaves no visible mark.
        strokePaint.setColor(Color.argb(0,0,0,0)); 
        strokePaint.setStrokeCap(Paint.Cap.BUTT); 
        strokePaint.setStrokeJoin(Paint.Join.MITER);  
        strokePaint.setStrokeMiter(4f * scale); 
        // This applies after the translate, so it magnifies from the centred origin on top of the
        // matrix scale. The paths reach about x=195, and 195*2.62 is about 511. In outline mode
        // the stroke width is also multiplied by 2.62 on screen.
        canvas.scale(2.62f, 2.62f); 
        canvas.save();         
        canvas.save();         
        fillPaint.setColor(Color.parseColor("#000000"));      
        path.reset();
        path.moveTo(6.17f, 98.51f);
        path.lineTo(68.88f, 98.51f);
        path.lineTo(78.74f, 52.06f);
        path.cubicTo(79.24f, 49.7f, 81.34f, 48.02f, 83.77f, 48.1f);
        path.cubicTo(86.18f, 48.16f, 88.2f, 49.94f, 88.57f, 52.32f);
        path.lineTo(96.79f, 104.66f);
        path.lineTo(101.91f, 88.33f);
        path.cubicTo(102.51f, 86.42f, 104.18f, 85.06f, 106.16f, 84.85f);
        path.cubicTo(108.14f, 84.64f, 110.06f, 85.63f, 111.04f, 87.37f);
        path.lineTo(118.23f, 100.13f);
        path.lineTo(188.58f, 99.59f);
        path.cubicTo(191.39f, 94.11f, 193.46f, 88.12f, 194.48f, 81.49f);
        path.cubicTo(197.34f, 63.05f, 192.57f, 44.49f, 181.74f, 31.85f);
        path.cubicTo(172.14f, 20.66f, 158.49f, 14.74f, 142.28f, 14.74f);
        path.cubicTo(117.11f, 14.74f, 102.82f, 31.64f, 97.65f, 39.26f);
        path.cubicTo(92.48f, 31.64f, 78.18f, 14.74f, 53.02f, 14.74f);
        path.cubicTo(36.8f, 14.74f, 23.16f, 20.66f, 13.56f, 31.85f);
        path.cubicTo(2.73f, 44.49f, -2.04f, 63.05f, 0.81f, 81.49f);
        path.cubicTo(1.77f, 87.68f, 3.63f, 93.33f, 6.17f, 98.51f);
        // transform rewrites the points in place, which is why the path is reset and rebuilt
        // before each transform.
        path.transform(matrix);
        // This must come after the last configurePaints, because a paint reset drops any xfermode.
        if ( clear ) { fillPaint.setXfermode(xfermode); strokePaint.setXfermode(xfermode); }; 
        // Outline mode draws only the stroke, using the color and strokeWidth fields. Otherwise
        // the fill is drawn first and the transparent stroke over it.
        if ( outlineOnly ) { 
		   strokePaint.setColor(color);
		   strokePaint.setStrokeWidth(strokeWidth);
		   canvas.drawPath(path, strokePaint); 
		} else { 
		   canvas.drawPath(path, fillPaint); 
		   canvas.drawPath(path, strokePaint); 
		};
        canvas.restore();
        // This clears the outline colour and width left by the first path. Codes 4, 3, 1 and 2
        // restore the transparent, butt-capped, mitered stroke.
        configurePaints(4, 3, 1, 2);  
        fillPaint.setColor(Color.parseColor("#000000"));      
        canvas.save();         
        path.reset();
        path.moveTo(115.36f, 110.16f);
        path.cubicTo(113.57f, 110.13f, 111.86f, 109.2f, 110.97f, 107.61f);
        path.lineTo(108f, 102.34f);
        path.lineTo(99.93f, 128.05f);
        path.cubicTo(99.27f, 130.15f, 97.33f, 131.55f, 95.16f, 131.55f);
        path.cubicTo(95.04f, 131.55f, 94.91f, 131.55f, 94.79f, 131.54f);
        path.cubicTo(92.47f, 131.37f, 90.58f, 129.62f, 90.22f, 127.33f);
        path.lineTo(82.89f, 80.65f);
        path.lineTo(77.82f, 104.55f);
        path.cubicTo(77.33f, 106.86f, 75.29f, 108.51f, 72.93f, 108.51f);
        path.lineTo(12.25f, 108.51f);
        path.cubicTo(24.14f, 124.72f, 42.53f, 135.64f, 57.25f, 144.37f);
        path.cubicTo(64.46f, 148.64f, 71.28f, 152.68f, 76.01f, 156.55f);
        path.cubicTo(93.51f, 170.82f, 95.11f, 178.02f, 95.17f, 178.32f);
        path.cubicTo(95.32f, 179.57f, 96.38f, 180.56f, 97.64f, 180.56f);
        path.cubicTo(98.94f, 180.56f, 100.01f, 179.62f, 100.13f, 178.33f);
        path.cubicTo(100.14f, 178.26f, 101.5f, 171.06f, 119.28f, 156.55f);
        path.cubicTo(124.02f, 152.68f, 130.84f, 148.64f, 138.05f, 144.37f);
        path.cubicTo(152.42f, 135.84f, 170.3f, 125.23f, 182.2f, 109.64f);
        path.lineTo(115.36f, 110.16f);
        path.transform(matrix);
        if ( clear ) { fillPaint.setXfermode(xfermode); strokePaint.setXfermode(xfermode); }; 
        if ( outlineOnly ) { 
		   strokePaint.setColor(color);
		   strokePaint.setStrokeWidth(strokeWidth);
		   canvas.drawPath(path, strokePaint); 
		} else { 
		   canvas.drawPath(path, fillPaint); 
		   canvas.drawPath(path, strokePaint); 
		};
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);  
        canvas.restore();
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
        canvas.save();         
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);  
        canvas.save();         
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);  
        // This pops the save taken before canvas.scale. The final restore then removes the
        // centring translate, leaving the caller's canvas matrix unchanged.
        canvas.restore();
		configurePaints();                                               
		canvas . restore();                                          
    }
	
	@Override
    public void drawOutline(Canvas canvas, float w, float h, float left, float top, boolean clear)
    { outlineOnly = true;
      draw( canvas, w, h, left, top, clear );
      outlineOnly = false;
    }
  
    /**
     * Resets both paints, then reapplies the optional filter, anti-aliasing and styles, then each
     * code in turn. The codes are: 0 black fill, 1 miter join, 2 miter limit 4*scale, 3 butt cap,
     * 4 transparent stroke. Other values are ignored, and an empty call leaves only the base
     * state.
     */
    private static void configurePaints(final Integer... params)
    { fillPaint.reset();
      strokePaint.reset();
      if ( colorFilter23 != null ) { 
         fillPaint.setColorFilter(colorFilter23);
	     strokePaint.setColorFilter(colorFilter23);
      };
      fillPaint.setAntiAlias(true); 
      strokePaint.setAntiAlias(true);  
      fillPaint.setStyle(Paint.Style.FILL); 
      strokePaint.setStyle(Paint.Style.STROKE); 
      for (int p: params)
       switch (p)
        {case 0: fillPaint.setColor(Color.parseColor("#000000"));    
                 break; 
         case 1: strokePaint.setStrokeJoin(Paint.Join.MITER);
                 break;
         case 2: strokePaint.setStrokeMiter(4f * scale);
                 break;  
         case 3: strokePaint.setStrokeCap(Paint.Cap.BUTT); 
                 break; 
         case 4: strokePaint.setColor(Color.argb(0,0,0,0)); 
                 break; 
        };
    };
  
    /**
     * Null by default, in which case no filter is set. Once assigned, every later configurePaints
     * call in this class applies it to both paints.
     */
    protected static ColorFilter colorFilter23;
}
