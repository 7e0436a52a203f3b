/*
 * Draws a fixed two-part vector shape onto an Android Canvas. The shape is fitted into the largest
 * centred square that the given width and height allow, then shifted by the placement offset. draw
 * builds the path from hard-coded curves, scales it with a shared Matrix and paints it with a fill
 * Paint and a stroke Paint. drawOutline reuses draw with the inherited outlineOnly flag set. All
 * drawing state is held in static fields that every instance shares.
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

public class PinIcon extends VectorIcon {


    /**
     * Copied onto both paints each time configurePaint resets them; when null, the paints are left
     * unfiltered.
     */
    protected static ColorFilter colorFilter24;
	private static float scale;
	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();
	
	
	@Override
	public void draw(Canvas canvas, float width_screen, float height_screen, float placement_x, float placement_y, boolean erasing) {
	float scale_x = width_screen / 512f;
	float scale_y = height_screen / 512f;
	// The smaller ratio keeps the icon square and inside the area: for 1024 by 768, scale_x is 2
	// and scale_y is 1.5, so scale is 1.5.
	scale = (scale_x < scale_y ? scale_x :  scale_y);
	
	configurePaint();

	canvas.save();
	// Centres the square in the leftover space: at scale 1.5 the square is 768 wide, so x shifts
	// by (1024 - 768) / 2 = 128 plus placement_x.
	canvas.translate((width_screen - (scale * 512f)) / 2f + placement_x,
	                 (height_screen - (scale * 512f)) / 2f + placement_y);
	matrix.reset();
	// Path coordinates span about 0 to 90, and 90 times 5.69 is about 512, so this factor
	// stretches them to fill the fitted square.
	matrix.setScale(scale * 5.69f, scale * 5.69f);	
	canvas.save();
	// The stroke colour has zero alpha, so the stroke pass adds nothing visible unless outline
	// mode gives it a real colour.
	strokePaint.setColor(Color.argb(0, 0, 0, 0));
	strokePaint.setStrokeCap(Cap.BUTT);
	strokePaint.setStrokeJoin(Join.MITER);
	strokePaint.setStrokeMiter(4f * scale);
	canvas.save();
	canvas.save();
	fillPaint.setColor(Color.parseColor("#000000"));
	
	// The static path is transformed in place, so it must be reset on every call or earlier
	// scaling would build up.
	path.reset();
	path.moveTo(49.65f, 6.82f);
	path.cubicTo(52.88f, 3.02f, 58.34f, 0.19f, 62.85f, 0.0f);
	path.cubicTo(63.42f, 5.28f, 61.31f, 10.56f, 58.18f, 14.37f);
	path.cubicTo(55.05f, 18.18f, 49.92f, 21.14f, 44.89f, 20.74f);
	path.cubicTo(44.20f, 15.58f, 46.74f, 10.19f, 49.65f, 6.82f);
	path.moveTo(75.29f, 78.83f);
	path.cubicTo(71.55f, 84.31f, 67.68f, 89.77f, 61.57f, 89.88f);
	path.cubicTo(55.56f, 89.99f, 53.63f, 86.31f, 46.77f, 86.31f);
	path.cubicTo(39.91f, 86.31f, 37.76f, 89.77f, 32.08f, 90.0f);
	path.cubicTo(26.19f, 90.22f, 21.7f, 84.07f, 17.93f, 78.61f);
	path.cubicTo(10.23f, 67.44f, 4.35f, 47.03f, 12.25f, 33.26f);
	path.cubicTo(16.17f, 26.42f, 23.19f, 22.09f, 30.79f, 21.98f);
	path.cubicTo(36.58f, 21.87f, 42.05f, 25.89f, 45.59f, 25.89f);
	path.cubicTo(49.13f, 25.89f, 55.78f, 21.06f, 62.76f, 21.77f);
	path.cubicTo(65.68f, 21.89f, 73.88f, 22.95f, 79.15f, 30.68f);
	path.cubicTo(78.73f, 30.96f, 69.36f, 36.43f, 69.47f, 47.82f);
	path.cubicTo(69.58f, 61.44f, 81.36f, 65.96f, 81.50f, 66.02f);
	path.cubicTo(81.39f, 66.34f, 79.62f, 72.48f, 75.29f, 78.83f);
	
	
	path.transform(matrix);
	// This is set after configurePaint, because a reset would clear it.
	if (erasing) {
	fillPaint.setXfermode(xfermode);
	strokePaint.setXfermode(xfermode);
	}
	if (outlineOnly) {
	// The stroke width counts in screen pixels, because scaling was applied to the path rather
	// than to the canvas.
	strokePaint.setColor(color);
	strokePaint.setStrokeWidth(strokeWidth);
	canvas.drawPath(path, strokePaint);
	} else {
	canvas.drawPath(path, fillPaint);
	canvas.drawPath(path, strokePaint);
	}
	// Saves and restores in this method pair up four to four, which returns the canvas matrix to
	// the caller's state.
	canvas.restore();
	 configurePaint(4, 3, 1, 2);
	fillPaint.setColor(Color.parseColor("#000000"));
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
	// This last reset clears any erasing xfermode and outline colour, so they do not carry into
	// the next use of these shared paints.
	configurePaint();
	canvas.restore();
}

	@Override
	public void drawOutline(Canvas canvas, float width_screen, float height_screen, float placement_x, float placement_y, boolean erasing) {

	outlineOnly = true;
	draw(canvas, width_screen, height_screen, placement_x, placement_y, erasing);
	outlineOnly = false;
}



	// Resets both paints and applies the style options selected by keys.
	private static void configurePaint(Integer... keys) {
	fillPaint.reset();
	strokePaint.reset();
	if(colorFilter24 != null) {
	fillPaint.setColorFilter(colorFilter24);
	strokePaint.setColorFilter(colorFilter24);
	}

	fillPaint.setAntiAlias(true);
	strokePaint.setAntiAlias(true);

	fillPaint.setStyle(Style.FILL);
	strokePaint.setStyle(Style.STROKE);
	// Each key sets a different property, so their order does not matter, and keys outside 0 to 4
	// are ignored. Key 2 reads the static scale, so draw must set scale before calling with it.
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
