/*
 * Draws two closed outlines onto an Android Canvas, centred and uniformly scaled into a w-by-h box
 * at left/top. The path coordinates are small, so the shared Matrix multiplies them by 10.24 and
 * then by the fit scale before each path is painted. Both static paints are rebuilt by
 * configurePaints between paths. drawOutline reuses draw with outlineOnly set, so only a coloured
 * stroke is painted.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class DropIcon extends VectorIcon
{
    /**
     * These are shared by all instances and overwritten on every draw. The scale field feeds the
     * miter limit set by configurePaints code 2.
     */
    private static final Matrix  matrix        = new Matrix();
    private static final Paint   fillPaint       = new Paint();
    private static final Paint   strokePaint       = new Paint();
    private static final Path    path       = new Path();
    private static       float   scale;

	@Override
    public void draw(Canvas canvas, float w, float h, float left, float top, boolean clear)
    {
		// Example: w=100, h=200 gives sX=0.1953125 and sY=0.390625, so scale is 0.1953125. The
		// 512-unit square becomes 100 px, and the translate adds 50 px on top.
		float sX = (w/512f);
		float sY = (h/512f);
		scale = sX < sY ? sX : sY;                                       
		configurePaints();                                               
		canvas . save();                                         
		canvas . translate((w-(512f*scale))/2f+left, (h-(512f*scale))/2f+top);                          
		matrix.reset();                                               
		// 10.24 maps a 50-unit span of path coordinates onto the 512-unit square, and scale then
		// fits that square to the box.
		matrix.setScale(10.24f*scale, 10.24f*scale);                               
		
        canvas.save();         
        // The stroke is transparent, so without outline mode the second drawPath adds nothing
        // visible.
        strokePaint.setColor(Color.argb(0,0,0,0)); 
        strokePaint.setStrokeCap(Paint.Cap.BUTT); 
        strokePaint.setStrokeJoin(Paint.Join.MITER);  
        strokePaint.setStrokeMiter(4f * scale); 
        // A horizontal shift of 0.01 square units, which is about 0.002 px at scale 0.195.
        canvas.translate(0.01f * scale, 0.00f); 
        canvas.save();         
        canvas.save();         
        canvas.save();         
        fillPaint.setColor(Color.parseColor("#000000"));      
        path.reset();
        path.moveTo(26.12f, 14.49f);
        path.cubicTo(27f, 13.02f, 28.39f, 10.92f, 30.15f, 8.9f);
        path.lineTo(30.15f, 8.9f);
        path.cubicTo(31.64f, 7.19f, 34.55f, 5f, 34.55f, 5f);
        path.cubicTo(34.99f, 4.66f, 34.94f, 4.2f, 34.44f, 3.97f);
        path.lineTo(30.92f, 2.33f);
        path.cubicTo(30.42f, 2.09f, 29.75f, 2.26f, 29.42f, 2.7f);
        path.cubicTo(29.42f, 2.7f, 26.81f, 6.44f, 23.75f, 14.39f);
        path.cubicTo(14.27f, 10.11f, 5.26f, 16.11f, 5.26f, 26.56f);
        path.cubicTo(5.26f, 37.46f, 13.65f, 54.04f, 25f, 49.03f);
        path.cubicTo(36.95f, 54.21f, 44.75f, 37.47f, 44.75f, 26.56f);
        path.cubicTo(44.75f, 16.02f, 36.65f, 9.85f, 26.12f, 14.49f);
        // The points are changed in place, so the path has to be reset and rebuilt before each
        // transform.
        path.transform(matrix);
        // This is applied after the last paint reset so that it survives until drawPath. With
        // clear set, both passes composite with the xfermode field.
        if ( clear ) { fillPaint.setXfermode(xfermode); strokePaint.setXfermode(xfermode); }; 
        // In outline mode the stroke takes the color and strokeWidth fields and the fill is
        // skipped.
        if ( outlineOnly ) { 
		   strokePaint.setColor(color);
		   strokePaint.setStrokeWidth(strokeWidth);
		   canvas.drawPath(path, strokePaint); 
		} else { 
		   canvas.drawPath(path, fillPaint); 
		   canvas.drawPath(path, strokePaint); 
		};
        canvas.restore();
        // This wipes the outline colour and width from the first path. Codes 4, 3, 1 and 2 put the
        // stroke back to transparent, butt cap, miter join and a 4*scale limit.
        configurePaints(4, 3, 1, 2);  
        fillPaint.setColor(Color.parseColor("#000000"));      
        canvas.save();         
        path.reset();
        // The second outline is drawn under its own save, with the same clear and outline handling
        // as the first.
        path.moveTo(24f, 10.96f);
        path.cubicTo(24.55f, 10.91f, 25.03f, 10.42f, 25.07f, 9.88f);
        path.cubicTo(25.07f, 9.88f, 25.43f, 5.61f, 22.45f, 2.64f);
        path.cubicTo(19.47f, -0.34f, 15.21f, 0.01f, 15.21f, 0.01f);
        path.cubicTo(14.66f, 0.06f, 14.18f, 0.54f, 14.14f, 1.09f);
        path.cubicTo(14.14f, 1.09f, 13.78f, 5.36f, 16.75f, 8.34f);
        path.cubicTo(19.73f, 11.31f, 24f, 10.96f, 24f, 10.96f);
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
        // These two restores pop the nested saves taken before the first path, so saves and
        // restores stay paired.
        canvas.restore();
        configurePaints(4, 3, 1, 2);  
        fillPaint.setColor(Color.parseColor("#000000"));      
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
        // This pops the save that wrapped the 0.01 translate. The last restore then removes the
        // centring translate.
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
     * Both paints go back to anti-aliased fill and stroke with the optional filter, then each code
     * is applied: 0 black fill, 1 miter join, 2 miter limit 4*scale, 3 butt cap, 4 transparent
     * stroke. Unknown codes do nothing.
     */
    private static void configurePaints(final Integer... params)
    { fillPaint.reset();
      strokePaint.reset();
      if ( colorFilter22 != null ) { 
         fillPaint.setColorFilter(colorFilter22);
	     strokePaint.setColorFilter(colorFilter22);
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
     * When this stays null, the paints of this class get no colour filter.
     */
    protected static ColorFilter colorFilter22;
}
