package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws a drop shape and a small leaf above it, fitted and centred in a w by h box at left, top.
 * The geometry is designed on a 512 by 512 area and the path data is on a 50 unit grid.
 */
public class DropIcon extends VectorIcon
{
    /**
     * Shared static state: every DropIcon uses the same matrix, paints, path and scale, so draw
     * calls must not overlap across threads.
     */
    private static final Matrix  m        = new Matrix();
    private static final Paint   p1       = new Paint();
    private static final Paint   p2       = new Paint();
    private static final Path    pa       = new Path();
    private static       float   scale;

	@Override
    public void draw(Canvas cs, float w, float h, float left, float top, boolean clear)
    {
		float sX = (w/512f);
		float sY = (h/512f);
		// Uses the smaller ratio so the square design fits without distortion. Example: w=256,
		// h=1024 gives scale 0.5.
		scale = sX < sY ? sX : sY;                                       
		configurePaints();                                               
		cs . save();                                         
		// Centres the scaled 512 square in the box. With w=256, h=1024, scale 0.5, the x offset is
		// 0 and the y offset is (1024-256)/2 = 384, plus left and top.
		cs . translate((w-(512f*scale))/2f+left, (h-(512f*scale))/2f+top);                          
		m.reset();                                               
		// 10.24 maps the 50 unit path grid onto 512, so 50 path units become 512*scale pixels.
		m.setScale(10.24f*scale, 10.24f*scale);                               
		
        cs.save();         
        // The stroke paint starts fully transparent, so in normal mode only the fill shows.
        p2.setColor(Color.argb(0,0,0,0)); 
        p2.setStrokeCap(Paint.Cap.BUTT); 
        p2.setStrokeJoin(Paint.Join.MITER);  
        p2.setStrokeMiter(4f * scale); 
        // The offset is 0.01*scale pixels along x, smaller than a pixel at any normal size.
        cs.translate(0.01f * scale, 0.00f); 
        cs.save();         
        cs.save();         
        cs.save();         
        p1.setColor(Color.parseColor("#000000"));      
        pa.reset();
        pa.moveTo(26.12f, 14.49f);
        pa.cubicTo(27f, 13.02f, 28.39f, 10.92f, 30.15f, 8.9f);
        pa.lineTo(30.15f, 8.9f);
        pa.cubicTo(31.64f, 7.19f, 34.55f, 5f, 34.55f, 5f);
        pa.cubicTo(34.99f, 4.66f, 34.94f, 4.2f, 34.44f, 3.97f);
        pa.lineTo(30.92f, 2.33f);
        pa.cubicTo(30.42f, 2.09f, 29.75f, 2.26f, 29.42f, 2.7f);
        pa.cubicTo(29.42f, 2.7f, 26.81f, 6.44f, 23.75f, 14.39f);
        pa.cubicTo(14.27f, 10.11f, 5.26f, 16.11f, 5.26f, 26.56f);
        pa.cubicTo(5.26f, 37.46f, 13.65f, 54.04f, 25f, 49.03f);
        pa.cubicTo(36.95f, 54.21f, 44.75f, 37.47f, 44.75f, 26.56f);
        pa.cubicTo(44.75f, 16.02f, 36.65f, 9.85f, 26.12f, 14.49f);
        pa.transform(m);
        // In clear mode both paints take the shared xfermode, so the shape changes existing pixels
        // rather than painting black. The mode lasts only until the next configurePaints resets
        // the paints.
        if ( clear ) { p1.setXfermode(xfermode); p2.setXfermode(xfermode); }; 
        // Outline mode strokes the path once in the icon's color and strokeWidth and skips the
        // fill.
        if ( outlineOnly ) { 
		   p2.setColor(color);
		   p2.setStrokeWidth(strokeWidth);
		   cs.drawPath(pa, p2); 
		} else { 
		   cs.drawPath(pa, p1); 
		   cs.drawPath(pa, p2); 
		};
        cs.restore();
        // The codes restore the transparent stroke, butt cap, miter join and miter limit that
        // reset cleared.
        configurePaints(4, 3, 1, 2);  
        p1.setColor(Color.parseColor("#000000"));      
        cs.save();         
        pa.reset();
        pa.moveTo(24f, 10.96f);
        pa.cubicTo(24.55f, 10.91f, 25.03f, 10.42f, 25.07f, 9.88f);
        pa.cubicTo(25.07f, 9.88f, 25.43f, 5.61f, 22.45f, 2.64f);
        pa.cubicTo(19.47f, -0.34f, 15.21f, 0.01f, 15.21f, 0.01f);
        pa.cubicTo(14.66f, 0.06f, 14.18f, 0.54f, 14.14f, 1.09f);
        pa.cubicTo(14.14f, 1.09f, 13.78f, 5.36f, 16.75f, 8.34f);
        pa.cubicTo(19.73f, 11.31f, 24f, 10.96f, 24f, 10.96f);
        pa.transform(m);
        if ( clear ) { p1.setXfermode(xfermode); p2.setXfermode(xfermode); }; 
        if ( outlineOnly ) { 
		   p2.setColor(color);
		   p2.setStrokeWidth(strokeWidth);
		   cs.drawPath(pa, p2); 
		} else { 
		   cs.drawPath(pa, p1); 
		   cs.drawPath(pa, p2); 
		};
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.restore();
        configurePaints(4, 3, 1, 2);  
        p1.setColor(Color.parseColor("#000000"));      
        cs.restore();
        configurePaints(4, 3, 1, 2);  
        p1.setColor(Color.parseColor("#000000"));      
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.save();         
        cs.restore();
        configurePaints(4, 3, 1, 2, 0);  
        cs.restore();
		configurePaints();                                               
		// Pops the first save; every save in this method has a matching restore before this one.
		cs . restore();                                          
    }
	
	@Override
    public void drawOutline(Canvas cs, float w, float h, float left, float top, boolean clear)
    { outlineOnly = true;
      draw( cs, w, h, left, top, clear );
      outlineOnly = false;
    }
  
    /**
     * Resets both paints to antialiased fill and stroke, then applies each code in order: 0 black
     * fill, 1 miter join, 2 miter limit 4*scale, 3 butt cap, 4 transparent stroke. Unknown codes
     * are ignored. Because miter uses the current scale, scale must be set first.
     */
    private static void configurePaints(final Integer... params)
    { p1.reset();
      p2.reset();
      // When set, the filter is applied to both paints after every reset.
      if ( colorFilter22 != null ) { 
         p1.setColorFilter(colorFilter22);
	     p2.setColorFilter(colorFilter22);
      };
      p1.setAntiAlias(true); 
      p2.setAntiAlias(true);  
      p1.setStyle(Paint.Style.FILL); 
      p2.setStyle(Paint.Style.STROKE); 
      for (int p: params)
       switch (p)
        {case 0: p1.setColor(Color.parseColor("#000000"));    
                 break; 
         case 1: p2.setStrokeJoin(Paint.Join.MITER);
                 break;
         case 2: p2.setStrokeMiter(4f * scale);
                 break;  
         case 3: p2.setStrokeCap(Paint.Cap.BUTT); 
                 break; 
         case 4: p2.setColor(Color.argb(0,0,0,0)); 
                 break; 
        };
    };
  
    protected static ColorFilter colorFilter22;
}
