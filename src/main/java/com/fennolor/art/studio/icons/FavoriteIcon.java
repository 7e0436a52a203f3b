/*
 * Draws two closed black vector paths, laid out on a 512-unit grid, into a width × height box on a
 * canvas, centred and scaled evenly to fit. draw works out the fit scale and applies the centring
 * translation and a fixed canvas scale. For each shape it then clears the shared Path, rebuilds
 * it, scales it with the shared Matrix and paints it, and configurePaints resets both Paints
 * between steps. All drawing state is static, so every instance and every call shares it and calls
 * must not overlap. drawOutline switches draw to stroke-only output through the inherited static
 * outlineOnly flag.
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

/**
 * This class depicts the favorite icon.
 * 
 */
public class FavoriteIcon extends VectorIcon {

	//Holds any scaling matrices applied when drawing
	private static final Matrix matrix = new Matrix();

	/**
	 * Fill paint for normal mode; configurePaints resets it before each shape, so a setting made
	 * for one shape does not carry over to the next.
	 */
	private static final Paint fillPaint = new Paint();
	/**
	 * In normal mode this paint's colour has alpha 0, so stroking with it adds nothing visible;
	 * only outline mode gives it the inherited color and strokeWidth.
	 */
	private static final Paint strokePaint = new Paint();
	/**
	 * When non-null, configurePaints puts this filter on both paints after every reset, because
	 * reset clears it; as a static field it affects every later draw of this class.
	 */
	protected static ColorFilter colorFilter29 = null;
	/**
	 * Fit factor from the latest draw; configurePaints code 2 reads it for the miter limit, so it
	 * must be set first, as draw does.
	 */
	private static float scale;
	private static final Path path = new Path();

	@Override
	public void draw(
			Canvas canvas, 
			float width, 
			float height, 
			float xOffset, 
			float yOffset, 
			boolean erasing) {

		//Keep the scale proportional
		float a = width / 512;
		float b = height / 512;
		// The smaller ratio lets the 512-unit grid fit both sides: width 512 and height 256 give a
		// = 1, b = 0.5, so scale is 0.5; a zero side gives scale 0 and the shapes shrink to a
		// point.
		FavoriteIcon.scale = a < b ? a : b;
		
		configurePaints();

		canvas.save();
		// Centres the scaled square in the box: with width 512, height 256 and scale 0.5 the
		// square is 256 wide, so x moves by xOffset + 128 and y by yOffset + 0.
		canvas.translate(
				xOffset + (width - 512*FavoriteIcon.scale) / 2f, 
				yOffset + (height - 512*FavoriteIcon.scale) / 2f);
		matrix.reset();
		// The matrix applies the fit scale to path coordinates only, so it does not widen strokes.
		matrix.setScale(FavoriteIcon.scale, FavoriteIcon.scale);
		canvas.save();

		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Cap.BUTT);
		strokePaint.setStrokeJoin(Join.MITER);
		strokePaint.setStrokeMiter(4f*FavoriteIcon.scale);
		// The widest coordinate used, 297, times 1.72 is about 511, so the drawing spans almost
		// the whole square; this canvas scale also widens strokes, so an outline is about 1.72 ×
		// strokeWidth thick.
		canvas.scale(1.72f, 1.72f);
		canvas.save();

		canvas.save();
		canvas.save();
		fillPaint.setColor(Color.parseColor("#000000"));
		// Clearing the shared path stops the previous shape's segments from being drawn again.
		path.reset();
		path.moveTo(171.77f, 242.26f);
		path.cubicTo(171.45f, 244.31f, 172.28f, 245.52f, 173.73f, 245.52f);
		path.cubicTo(174.26f, 245.52f, 174.88f, 245.36f, 175.55f, 245.01f);
		path.lineTo(209.66f, 227.73f);
		path.cubicTo(210.92f, 227.09f, 212.58f, 226.77f, 214.23f, 226.77f);
		path.cubicTo(215.89f, 226.77f, 217.55f, 227.09f, 218.81f, 227.73f);
		path.lineTo(252.91f, 245.01f);
		path.cubicTo(253.59f, 245.36f, 254.2f, 245.52f, 254.74f, 245.52f);
		path.cubicTo(256.19f, 245.52f, 257.02f, 244.31f, 256.7f, 242.26f);
		path.lineTo(250.8f, 204.49f);
		path.cubicTo(250.37f, 201.7f, 251.64f, 197.78f, 253.63f, 195.78f);
		path.lineTo(280.61f, 168.69f);
		path.cubicTo(282.6f, 166.69f, 281.95f, 164.69f, 279.16f, 164.24f);
		path.lineTo(241.41f, 158.18f);
		path.cubicTo(238.62f, 157.73f, 235.29f, 155.31f, 234f, 152.8f);
		path.lineTo(216.57f, 118.77f);
		path.cubicTo(215.93f, 117.51f, 215.08f, 116.88f, 214.23f, 116.88f);
		path.cubicTo(213.39f, 116.88f, 212.54f, 117.51f, 211.9f, 118.77f);
		path.lineTo(194.46f, 152.8f);
		path.cubicTo(193.18f, 155.31f, 189.85f, 157.73f, 187.06f, 158.18f);
		path.lineTo(149.31f, 164.24f);
		path.cubicTo(146.52f, 164.69f, 145.87f, 166.69f, 147.86f, 168.69f);
		path.lineTo(174.84f, 195.78f);
		path.cubicTo(176.83f, 197.78f, 178.1f, 201.7f, 177.67f, 204.49f);
		path.lineTo(171.77f, 242.26f);
		path.transform(matrix);
		// Erase mode puts the inherited xfermode on both paints; configurePaints resets remove it,
		// so it is set again before each shape.
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		// Outline mode strokes only, in the inherited colour and width; otherwise the black fill
		// is drawn and then the transparent stroke over it.
		if (VectorIcon.outlineOnly) {
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}
		canvas.restore();

		// Codes give a transparent stroke, butt cap, miter join and miter limit; the fill colour
		// is then set to black explicitly.
		configurePaints(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));
		canvas.restore();

		configurePaints(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));
		canvas.save();

		canvas.save();
		// Second closed shape, spanning x 0 to 297 and y about 23 to 274 in grid units.
		path.reset();
		path.moveTo(285.54f, 151.19f);
		path.cubicTo(293.14f, 134.89f, 297, 118.56f, 297, 102.42f);
		path.cubicTo(297, 58.65f, 261.39f, 23.04f, 217.62f, 23.04f);
		path.cubicTo(188.01f, 23.04f, 162.14f, 39.33f, 148.5f, 63.41f);
		path.cubicTo(134.85f, 39.33f, 108.98f, 23.04f, 79.38f, 23.04f);
		path.cubicTo(35.61f, 23.04f, 0, 58.65f, 0, 102.42f);
		path.cubicTo(0, 125.5f, 7.85f, 148.98f, 23.32f, 172.19f);
		path.cubicTo(35.34f, 190.21f, 51.99f, 208.15f, 72.81f, 225.5f);
		path.cubicTo(107.88f, 254.73f, 142.46f, 272.15f, 143.91f, 272.88f);
		path.cubicTo(145.35f, 273.6f, 146.93f, 273.96f, 148.5f, 273.96f);
		path.cubicTo(150.07f, 273.96f, 151.64f, 273.6f, 153.09f, 272.88f);
		path.cubicTo(153.82f, 272.51f, 162.97f, 267.9f, 176.35f, 259.68f);
		path.cubicTo(175.48f, 259.81f, 174.61f, 259.89f, 173.73f, 259.89f);
		path.cubicTo(168.93f, 259.89f, 164.41f, 257.82f, 161.34f, 254.23f);
		path.cubicTo(158.08f, 250.42f, 156.74f, 245.38f, 157.57f, 240.05f);
		path.lineTo(163.14f, 204.4f);
		path.lineTo(137.68f, 178.83f);
		path.cubicTo(132.87f, 173.99f, 131.16f, 167.5f, 133.13f, 161.45f);
		path.cubicTo(135.09f, 155.4f, 140.29f, 151.14f, 147.03f, 150.05f);
		path.lineTo(182.66f, 144.33f);
		path.lineTo(199.11f, 112.22f);
		path.cubicTo(202.22f, 106.14f, 207.87f, 102.52f, 214.23f, 102.52f);
		path.cubicTo(220.59f, 102.52f, 226.25f, 106.14f, 229.36f, 112.22f);
		path.lineTo(245.81f, 144.33f);
		path.lineTo(285.54f, 151.19f);
		path.transform(matrix);
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		if (VectorIcon.outlineOnly) {
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}
		canvas.restore();

		configurePaints(4, 3, 1, 2, 0);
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
		// Pops the state saved before the 1.72 scale; the next restore pops the centring
		// translation, so each save in draw is matched and the caller's canvas matrix is left
		// unchanged.
		canvas.restore();

		configurePaints();
		canvas.restore();
	}

	@Override
	public void drawOutline(
			Canvas canvas, 
			float width, 
			float height, 
			float xOffset, 
			float yOffset, 
			boolean erasing) {
		// outlineOnly is static in VectorIcon, so every icon class that reads it sees outline mode
		// while draw runs; if draw throws, the reset after it is not reached and the flag stays
		// true.
		VectorIcon.outlineOnly = true;
		draw(
				canvas, 
				width, 
				height, 
				xOffset, 
				yOffset, 
				erasing);
		VectorIcon.outlineOnly = false;
	}

	/**
	 * Resets both paints, reapplies the filter, anti-aliasing and fill or stroke style, then
	 * applies each code in conf in the given order; codes outside 0 to 4 are ignored, and an empty
	 * call leaves only this base setup.
	 */
	private static void configurePaints(Integer... conf) {

		fillPaint.reset();
		strokePaint.reset();
		if (colorFilter29 != null) {
			fillPaint.setColorFilter(colorFilter29);
			strokePaint.setColorFilter(colorFilter29);
		}
		fillPaint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);
		strokePaint.setStyle(Style.STROKE);

		for (int c : conf) {
			switch (c) {
			// 0: fillPaint: fill color is black
			case 0:
				fillPaint.setColor(Color.parseColor("#000000"));
				break;
			// 1: strokePaint: join is miter
			case 1:
				strokePaint.setStrokeJoin(Join.MITER);
				break;
			// 2: strokePaint: miter limit is 4 times the scale
			case 2:
				strokePaint.setStrokeMiter(4f * FavoriteIcon.scale);
				break;
			// 3: strokePaint: cap is butt
			case 3:
				strokePaint.setStrokeCap(Cap.BUTT);
				break;
			// 4: strokePaint: stroke color is transparent
			case 4:
				strokePaint.setColor(Color.argb(0, 0, 0, 0));
				break;
			default:
				break;

			}
		}
	}
}
