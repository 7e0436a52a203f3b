/*
 * Fills one closed outline onto an Android Canvas, fitted into a w-by-h box at left/top from a
 * 512-by-424 unit frame. draw computes the fit scale, centres the frame and transforms the path
 * through the static Matrix before filling it. configurePaints resets both paints before and after
 * drawing.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ShieldIcon2 extends VectorIcon
{
    private static final Matrix matrix        = new Matrix();
    private static final Paint  fillPaint       = new Paint();
    private static final Paint  strokePaint       = new Paint();
    private static final Path   path       = new Path();
    private static       float  scale;

	@Override
    public void draw(Canvas canvas, float w, float h, float left, float top, boolean clear)
    {
		float sX = (w/512f);
		// The ratios use a 512-wide by 424-tall frame. Example: w=h=424 gives scale=0.828125, so
		// the frame is about 424 by 351 px, with no left margin and about 36.4 px on top.
		float sY = (h/424f);
		scale = sX < sY ? sX : sY;                                       
		configurePaints();                                               
		canvas . save();                                         
		canvas . translate((w-(512f*scale))/2f+left, (h-(424f*scale))/2f+top);                          
		matrix.reset();                                               
		matrix.setScale(1f*scale, 1f*scale);                               
		canvas.save();         
        // This is set once, after the initial paint reset, so it applies to the single path. The
        // later configurePaints call clears it again.
        if ( clear ) { fillPaint.setXfermode(xfermode); strokePaint.setXfermode(xfermode); }; 
        strokePaint.setColor(Color.argb(0,0,0,0)); 
        strokePaint.setStrokeCap(Paint.Cap.BUTT); 
        strokePaint.setStrokeJoin(Paint.Join.MITER);  
        strokePaint.setStrokeMiter(4f * scale); 
        canvas.scale(1f, 1f); 
        canvas.save();         
        fillPaint.setColor(Color.parseColor("#020202"));      
        path.reset();
        path.moveTo(257.06f, 58.4f);
        path.cubicTo(186.36f, -28.51f, -11.65f, -28.14f, 0.54f, 126.22f);
        path.cubicTo(6.14f, 189.84f, 32.1f, 229.04f, 65.18f, 270.78f);
        path.cubicTo(110.62f, 328.09f, 254.03f, 416.35f, 256.06f, 424.5f);
        path.cubicTo(258.1f, 416.35f, 401.98f, 328.09f, 447.41f, 270.78f);
        path.cubicTo(480.49f, 229.04f, 506.45f, 189.84f, 512.05f, 126.22f);
        path.cubicTo(524.24f, -28.14f, 327.75f, -28.51f, 257.06f, 58.4f);
        path.transform(matrix);
        // There is no outlineOnly branch here, so the path is always filled and then stroked with
        // the transparent stroke paint.
        canvas.drawPath(path, fillPaint); 
        canvas.drawPath(path, strokePaint); 
        canvas.restore();
        configurePaints(3, 2, 0, 1);  
        fillPaint.setColor(Color.parseColor("#020202"));      
        canvas.restore();
		configurePaints();                                               
		canvas . restore();                                          
    }
  
    /**
     * Same reset-and-rebuild as the other icons, but the codes differ: 0 miter join, 1 miter limit
     * 4*scale, 2 butt cap, 3 transparent stroke. There is no fill-colour code, so the fill is set
     * separately.
     */
    private static void configurePaints(final Integer... params)
    { fillPaint.reset();
      strokePaint.reset();
      if ( colorFilter != null ) { 
         fillPaint.setColorFilter(colorFilter);
	     strokePaint.setColorFilter(colorFilter);
      };
      fillPaint.setAntiAlias(true); 
      strokePaint.setAntiAlias(true);  
      fillPaint.setStyle(Paint.Style.FILL); 
      strokePaint.setStyle(Paint.Style.STROKE); 
      for (int p: params)
       switch (p)
        {case 0: strokePaint.setStrokeJoin(Paint.Join.MITER);
                 break;
         case 1: strokePaint.setStrokeMiter(4f * scale);
                 break;  
         case 2: strokePaint.setStrokeCap(Paint.Cap.BUTT); 
                 break; 
         case 3: strokePaint.setColor(Color.argb(0,0,0,0)); 
                 break; 
        };
    };
}
