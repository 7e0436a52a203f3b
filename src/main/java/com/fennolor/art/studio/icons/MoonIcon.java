/*
 * Paints two closed black vector paths, scaled evenly and centred in a caller-given box on a
 * canvas. draw sets a fit scale from the smaller side, translates the canvas to centre a 512-unit
 * square, adds a fixed canvas scale, then builds each shape in one shared static Path, scales it
 * with a shared Matrix and fills or strokes it. Paints, path, matrix and scale are static, so all
 * instances share them and calls must not overlap. drawOutline turns on the inherited static
 * outlineOnly flag around draw so that only strokes are drawn.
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
 * This class depicts the moon icon.
 * 
 */
public class MoonIcon extends VectorIcon {

	//Holds any scaling matrices applied when drawing
	private static final Matrix matrix = new Matrix();

	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	/**
	 * If set, configurePaints puts this filter on both paints after every reset; it is static, so
	 * it applies to every later draw of this class.
	 */
	protected static ColorFilter colorFilter28 = null;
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
		// Taking the smaller ratio keeps the whole grid inside the box: width 300 and height 600
		// give a ≈ 0.586 and b ≈ 1.17, so scale ≈ 0.586.
		MoonIcon.scale = a < b ? a : b;
		
		configurePaints();

		canvas.save();
		// Centres the square: in that example the square is 300 × 300, so x moves by xOffset + 0
		// and y by yOffset + 150.
		canvas.translate(
				xOffset + (width - 512*MoonIcon.scale) / 2f, 
				yOffset + (height - 512*MoonIcon.scale) / 2f);
		matrix.reset();
		matrix.setScale(MoonIcon.scale, MoonIcon.scale);
		canvas.save();

		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Cap.BUTT);
		strokePaint.setStrokeJoin(Join.MITER);
		strokePaint.setStrokeMiter(4f*MoonIcon.scale);
		// The largest x coordinate used, 878.43, times 0.58 is about 509, which brings these
		// larger coordinates back inside the 512 square; strokes are also scaled by 0.58.
		canvas.scale(0.58f, 0.58f);
		canvas.save();

		canvas.save();
		canvas.save();
		fillPaint.setColor(Color.parseColor("#000000"));
		// Clearing the shared path keeps the previous shape's segments out of this one.
		path.reset();
		path.moveTo(447.02f, 0);
		path.cubicTo(447.52f, 6.5f, 447.72f, 13f, 447.72f, 19.5f);
		path.cubicTo(447.72f, 88.9f, 420.72f, 154.1f, 371.63f, 203.2f);
		path.lineTo(293.52f, 281.3f);
		path.cubicTo(252.92f, 321.9f, 230.62f, 375.8f, 230.62f, 433.2f);
		path.cubicTo(230.62f, 490.6f, 252.92f, 544.5f, 293.52f, 585.1f);
		path.cubicTo(334.13f, 625.7f, 388.02f, 648, 445.43f, 648);
		path.cubicTo(502.82f, 648, 556.73f, 625.7f, 597.32f, 585.1f);
		path.lineTo(675.43f, 507f);
		path.cubicTo(724.53f, 457.9f, 789.73f, 430.9f, 859.13f, 430.9f);
		path.cubicTo(865.63f, 430.9f, 872.02f, 431.1f, 878.43f, 431.6f);
		path.cubicTo(876.53f, 321.7f, 833.73f, 212.5f, 749.82f, 128.6f);
		path.cubicTo(666.02f, 44.8f, 556.83f, 2, 447.02f, 0);
		path.transform(matrix);
		// configurePaints resets clear any xfermode, so erase mode sets it again for each shape.
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		// Outline mode strokes only, using the inherited colour and width; normal mode fills black
		// and then strokes with the transparent paint.
		if (VectorIcon.outlineOnly) {
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}
		canvas.restore();

		// Fresh paints for the second shape: transparent stroke, butt cap, miter join and a miter
		// limit of 4 × scale, then a black fill.
		configurePaints(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));
		canvas.save();
		path.reset();
		// Second closed shape; its control points reach about −43 and 921, beyond the 0 to 878
		// range of the first shape.
		path.moveTo(707.23f, 538.8f);
		path.lineTo(629.13f, 616.9f);
		path.cubicTo(580.02f, 666, 514.83f, 693, 445.43f, 693);
		path.cubicTo(376.02f, 693, 310.82f, 666, 261.73f, 616.9f);
		path.cubicTo(212.63f, 567.8f, 185.63f, 502.6f, 185.63f, 433.2f);
		path.cubicTo(185.63f, 363.8f, 212.63f, 298.6f, 261.73f, 249.5f);
		path.lineTo(339.83f, 171.4f);
		path.cubicTo(380.43f, 130.8f, 402.73f, 76.9f, 402.73f, 19.5f);
		path.cubicTo(402.73f, 13.5f, 402.43f, 7.5f, 401.93f, 1.5f);
		path.cubicTo(302.23f, 9.9f, 204.83f, 52.3f, 128.63f, 128.6f);
		path.cubicTo(-42.88f, 300.1f, -42.88f, 578.2f, 128.63f, 749.8f);
		path.cubicTo(300.13f, 921.3f, 578.23f, 921.3f, 749.83f, 749.8f);
		path.cubicTo(826.03f, 673.6f, 868.43f, 576.3f, 876.93f, 476.6f);
		path.cubicTo(871.03f, 476.1f, 865.13f, 475.9f, 859.13f, 475.9f);
		path.cubicTo(801.73f, 475.9f, 747.73f, 498.2f, 707.23f, 538.8f);
		// Only path coordinates are scaled here; stroke width gets the canvas's 0.58 alone.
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

		configurePaints(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));
		// Pops the state saved just after the 0.58 scale; the scale itself is popped by the
		// restore near the end.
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
		// Pops the state saved before the 0.58 scale, and the final restore pops the centring
		// translation, so every save is matched and the canvas matrix returns to the caller's.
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
		// The flag is static in VectorIcon and shared by all icon classes, so it must be cleared
		// after draw returns, as the line after the call does.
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
	 * Each call starts from reset paints with the filter, anti-aliasing and styles restored, then
	 * applies the codes in order; unknown codes are skipped, and code 2 uses the scale set by
	 * draw.
	 */
	private static void configurePaints(Integer... conf) {

		fillPaint.reset();
		strokePaint.reset();
		if (colorFilter28 != null) {
			fillPaint.setColorFilter(colorFilter28);
			strokePaint.setColorFilter(colorFilter28);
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
				strokePaint.setStrokeMiter(4f * MoonIcon.scale);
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
