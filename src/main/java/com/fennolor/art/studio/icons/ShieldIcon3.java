/*
 * Draws a fixed three-part vector shape onto an Android Canvas, fitted into the largest centred
 * square of the given area and shifted by the placement offset. draw scales the path with a shared
 * Matrix by the fit ratio and scales the canvas itself by a further fixed factor. It then paints
 * the path with a fill Paint and a stroke Paint, which configurePaint resets between steps.
 * drawOutline reuses draw with the inherited outlineOnly flag set. The paints, the path and scale
 * are static, so every instance shares them.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class ShieldIcon3 extends VectorIcon {


    /**
     * Copied onto both paints whenever configurePaint resets them; when null, no filter is
     * applied.
     */
    protected static ColorFilter colorFilter25;
	private static float scale;
	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();
	
	
	@Override
	public void draw(Canvas canvas, float width_screen, float height_screen, float placement_x, float placement_y, boolean erasing) {
	float scale_x = width_screen / 512f;
	float scale_y = height_screen / 512f;
	// Taking the smaller ratio keeps the drawing square: for 600 by 1200, scale is 600 / 512,
	// about 1.17.
	scale = (scale_x < scale_y ? scale_x :  scale_y);
	
	configurePaint();

	canvas.save();
	canvas.translate((width_screen - (scale * 512f)) / 2f + placement_x,
	                 (height_screen - (scale * 512f)) / 2f + placement_y);
	matrix.reset();
	// Unlike a plain fit, the matrix only applies the fit ratio, and the canvas.scale call below
	// supplies the rest of the enlargement.
	matrix.setScale(scale , scale);	
	canvas.save();
	strokePaint.setColor(Color.argb(0, 0, 0, 0));
	strokePaint.setStrokeCap(Cap.BUTT);
	strokePaint.setStrokeJoin(Join.MITER);
	strokePaint.setStrokeMiter(4f * scale);
	// Path coordinates reach about 222, and 222 times 2.3 is about 511, so this factor fills the
	// 512-unit square.
	canvas.scale(2.3f, 2.3f);
	canvas.save();
	fillPaint.setColor(Color.parseColor("#000000"));
	
	// The shared path is transformed in place, so resetting it here keeps earlier calls from
	// compounding.
	path.reset();
	path.moveTo(209.13f, 109.10f);
	path.cubicTo(208.40f, 94.01f, 202.50f, 79.82f, 192.80f, 69.14f);
	path.cubicTo(186.55f, 62.27f, 178.84f, 57.32f, 170.84f, 54.59f);
	path.lineTo(170.84f, 0.0f);
	path.lineTo(49.84f, 0.0f);
	path.lineTo(49.84f, 54.96f);
	path.cubicTo(42.84f, 57.75f, 35.21f, 62.55f, 29.22f, 69.14f);
	path.cubicTo(19.52f, 79.82f, 13.87f, 94.01f, 13.14f, 109.10f);
	path.cubicTo(12.42f, 124.12f, 15.90f, 137.18f, 24.33f, 151.47f);
	path.cubicTo(37.90f, 174.46f, 105.64f, 218.63f, 108.52f, 220.50f);
	path.lineTo(111.25f, 222.27f);
	path.lineTo(113.98f, 220.50f);
	path.cubicTo(116.84f, 218.64f, 184.33f, 174.65f, 197.98f, 151.46f);
	path.cubicTo(206.41f, 137.15f, 209.84f, 124.08f, 209.13f, 109.10f);
	// The second subpath starts here and is closed back to its own start.
	path.moveTo(100.77f, 132.88f);
	path.cubicTo(98.27f, 130.04f, 96.98f, 126.53f, 96.98f, 123.00f);
	path.cubicTo(96.98f, 115.28f, 103.35f, 109.00f, 111.13f, 109.00f);
	path.cubicTo(118.76f, 109.00f, 124.99f, 115.28f, 124.99f, 123.00f);
	path.cubicTo(124.99f, 127.12f, 123.45f, 130.40f, 120.74f, 132.74f);
	path.lineTo(118.84f, 134.24f);
	path.lineTo(118.84f, 162.0f);
	path.lineTo(101.84f, 162.0f);
	path.lineTo(101.84f, 134.30f);
	path.lineTo(100.77f, 132.88f);
	// The third subpath is a separate band near the top edge of the outer shape.
	path.moveTo(145.84f, 25.0f);
	path.lineTo(145.84f, 53.09f);
	path.cubicTo(129.84f, 56.17f, 116.94f, 65.85f, 110.92f, 71.16f);
	path.cubicTo(104.92f, 65.66f, 91.84f, 55.65f, 74.84f, 52.86f);
	path.lineTo(74.84f, 25.0f);
	path.lineTo(145.84f, 25.0f);
	
	
	path.transform(matrix);
	// This is set after configurePaint, because a later reset would wipe it.
	if (erasing) {
	fillPaint.setXfermode(xfermode);
	strokePaint.setXfermode(xfermode);
	}
	if (outlineOnly) {
	strokePaint.setColor(color);
	// The canvas is scaled by 2.3 at this point, so the visible outline is 2.3 times strokeWidth.
	strokePaint.setStrokeWidth(strokeWidth);
	canvas.drawPath(path, strokePaint);
	} else {
	canvas.drawPath(path, fillPaint);
	canvas.drawPath(path, strokePaint);
	}
	// Saves and restores in this method pair up three to three, which leaves the caller's canvas
	// matrix unchanged.
	canvas.restore();
	 configurePaint(4, 3, 1, 2);
	fillPaint.setColor(Color.parseColor("#000000"));
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.save();
	canvas.restore();
	  configurePaint(4, 3, 1, 2, 0);
	canvas.restore();
	// Resetting at the end drops the erasing xfermode and outline colour before other icons reuse
	// the static paints.
	configurePaint();
	canvas.restore();
}

	@Override
	public void drawOutline(Canvas canvas, float width_screen, float height_screen, float placement_x, float placement_y, boolean erasing) {

	// The flag is true only for the duration of this call, so later draw calls fill again.
	outlineOnly = true;
	draw(canvas, width_screen, height_screen, placement_x, placement_y, erasing);
	outlineOnly = false;
}



	// Resets both paints and applies the style options selected by keys.
	private static void configurePaint(Integer... keys) {
	fillPaint.reset();
	strokePaint.reset();
	if(colorFilter25 != null) {
	fillPaint.setColorFilter(colorFilter25);
	strokePaint.setColorFilter(colorFilter25);
	}

	fillPaint.setAntiAlias(true);
	strokePaint.setAntiAlias(true);

	fillPaint.setStyle(Style.FILL);
	strokePaint.setStyle(Style.STROKE);
	// Keys outside 0 to 4 are ignored, and an empty call leaves only the reset, filter,
	// anti-aliasing and styles. Key 2 uses the static scale, so it depends on draw having set
	// scale first.
	for (int i : keys) {
	switch (i) {
	case 4:
	strokePaint.setColor(Color.argb(0, 0, 0, 0));
	break;
	case 3:
	strokePaint.setStrokeCap(Cap.BUTT);
	break;
	case 2:
	strokePaint.setStrokeMiter(4f * scale);
	break;
	case 1:
	strokePaint.setStrokeJoin(Join.MITER);
	break;
	case 0:
	fillPaint.setColor(Color.parseColor("#000000"));
	}
	}
	}



}
