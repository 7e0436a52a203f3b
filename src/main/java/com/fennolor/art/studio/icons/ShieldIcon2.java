package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws a shield in a 512 by 424 layout area, with no outline mode.
 */
public class ShieldIcon2 extends VectorIcon
{
    private static final Matrix m        = new Matrix();
    private static final Paint  p1       = new Paint();
    private static final Paint  p2       = new Paint();
    private static final Path   pa       = new Path();
    private static       float  scale;

	@Override
    public void draw(Canvas cs, float w, float h, float left, float top, boolean clear)
    {
		float sX = (w/512f);
		// The height reference is 424, matching the shield's aspect. Example: w=h=512 gives scale
		// min(1, 1.2075) = 1.
		float sY = (h/424f);
		scale = sX < sY ? sX : sY;                                       
		configurePaints();                                               
		cs . save();                                         
		// Centres the 512 by 424 box. With w=h=512 and scale 1, the y offset is (512-424)/2 = 44.
		cs . translate((w-(512f*scale))/2f+left, (h-(424f*scale))/2f+top);                          
		m.reset();                                               
		m.setScale(1f*scale, 1f*scale);                               
		cs.save();         
        // Xfermode is set before drawing. The colour and stroke setters that follow leave it in
        // place until configurePaints runs.
        if ( clear ) { p1.setXfermode(xfermode); p2.setXfermode(xfermode); }; 
        p2.setColor(Color.argb(0,0,0,0)); 
        p2.setStrokeCap(Paint.Cap.BUTT); 
        p2.setStrokeJoin(Paint.Join.MITER);  
        p2.setStrokeMiter(4f * scale); 
        cs.scale(1f, 1f); 
        cs.save();         
        p1.setColor(Color.parseColor("#020202"));      
        pa.reset();
        pa.moveTo(257.06f, 58.4f);
        pa.cubicTo(186.36f, -28.51f, -11.65f, -28.14f, 0.54f, 126.22f);
        pa.cubicTo(6.14f, 189.84f, 32.1f, 229.04f, 65.18f, 270.78f);
        pa.cubicTo(110.62f, 328.09f, 254.03f, 416.35f, 256.06f, 424.5f);
        pa.cubicTo(258.1f, 416.35f, 401.98f, 328.09f, 447.41f, 270.78f);
        pa.cubicTo(480.49f, 229.04f, 506.45f, 189.84f, 512.05f, 126.22f);
        pa.cubicTo(524.24f, -28.14f, 327.75f, -28.51f, 257.06f, 58.4f);
        pa.transform(m);
        cs.drawPath(pa, p1); 
        // The stroke paint is transparent, so this draw adds nothing visible except under the
        // xfermode.
        cs.drawPath(pa, p2); 
        cs.restore();
        configurePaints(3, 2, 0, 1);  
        p1.setColor(Color.parseColor("#020202"));      
        cs.restore();
		configurePaints();                                               
		cs . restore();                                          
    }
  
    /**
     * Same role as in the other icons, but with different codes: 0 miter join, 1 miter limit
     * 4*scale, 2 butt cap, 3 transparent stroke. There is no code for a black fill.
     */
    private static void configurePaints(final Integer... params)
    { p1.reset();
      p2.reset();
      if ( colorFilter != null ) { 
         p1.setColorFilter(colorFilter);
	     p2.setColorFilter(colorFilter);
      };
      p1.setAntiAlias(true); 
      p2.setAntiAlias(true);  
      p1.setStyle(Paint.Style.FILL); 
      p2.setStyle(Paint.Style.STROKE); 
      for (int p: params)
       switch (p)
        {case 0: p2.setStrokeJoin(Paint.Join.MITER);
                 break;
         case 1: p2.setStrokeMiter(4f * scale);
                 break;  
         case 2: p2.setStrokeCap(Paint.Cap.BUTT); 
                 break; 
         case 3: p2.setColor(Color.argb(0,0,0,0)); 
                 break; 
        };
    };
}
