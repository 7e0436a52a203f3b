/*
 * Draws a vector icon made of four paths, scaled uniformly to fit a width-by-height box and
 * centred in it, either filled or, through drawOutline, as an outline only. draw computes one
 * scale factor and stores it in a static field. It then works through the canvas save stack,
 * building each path in a shared static Path, transforming it by a shared scale matrix and
 * painting it. Before and after each path, setupPaints resets both shared paints and reapplies
 * numbered presets, so paint settings do not carry over from one path to the next. Every
 * canvas.save is matched by a restore, so the canvas ends as it was on entry.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class CloudIcon extends VectorIcon {

	/**
	 * These objects are shared by every instance of this class and overwritten on each draw call:
	 * matrix holds the uniform scale, path is rebuilt for each shape, and setupPaints resets the
	 * two paints between shapes.
	 */
	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();
	/**
	 * When non-null, setupPaints applies this filter to both paints after every reset; it starts
	 * as null, so the paints are unfiltered until it is assigned.
	 */
	protected static ColorFilter colorFilter18 = null;
	/**
	 * Holds the uniform scale from the latest draw call; setupPaints reads it for preset 2, so
	 * draw must set it before calling setupPaints with that preset.
	 */
	private static float scale;

	public CloudIcon() {
	}

	@Override
	public void draw(Canvas canvas, float width, float height, float hOffset,
			float vOffset, boolean erasing) {
		// The artwork sits in a 512 by 512 box, and taking the smaller ratio keeps its aspect; for
		// width 200 and height 100, scale is 100/512 = 0.1953125, the art is 100 wide, and the
		// translate below adds (200 - 100) / 2 = 50 horizontally and 0 vertically.
		float scaleX = width / 512;
		float scaleY = height / 512;
		scale = scaleX < scaleY ? scaleX : scaleY;
		setupPaints();
		canvas.save();
		canvas.translate(hOffset + (width - 512 * scale) / 2, vOffset
				+ (height - 512 * scale) / 2);
		matrix.reset();
		matrix.setScale(scale, scale);
		canvas.save();
		// Alpha 0 makes the stroke paint's color fully transparent; only the outline-only branch
		// below replaces this color and sets a width.
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		// The miter limit grows with the icon: 4 units at scale 1.
		strokePaint.setStrokeMiter(4.00f * scale);
		// Path coordinates run up to about 920 before the matrix, so this extra canvas scale
		// brings them near the 512 box: at scale 1, 880.55 × 0.56 ≈ 493 and 920 × 0.56 ≈ 515.
		canvas.scale(0.56f, 0.56f);
		// The third of these saves is restored right after the first shape and the other two after
		// the last shape; each shape section below saves and restores one level of its own.
		canvas.save();
		canvas.save();
		canvas.save();
		fillPaint.setColor(Color.parseColor("#000000"));
		// The same Path object is reused for every shape, so reset clears the previous shape's
		// segments first.
		path.reset();
		path.moveTo(39.45f, 803.1f);
		path.cubicTo(39.45f, 803.0f, 39.45f, 803.0f, 39.45f, 803.1f);
		path.cubicTo(39.45f, 803.0f, 39.45f, 803.0f, 39.45f, 803.1f);
		path.lineTo(39.45f, 803.1f);
		// The matrix scales the path in place, while the canvas carries the centring translate and
		// the 0.56 scale, so both apply to the drawn result.
		path.transform(matrix);
		// This has to be repeated before each shape because setupPaints resets the paints, which
		// clears any transfer mode set earlier.
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		// In outline mode only the stroke is drawn, in color at strokeWidth; otherwise the fill is
		// drawn first and the alpha-0 stroke is drawn over it.
		if (outlineOnly) {
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}
		canvas.restore();
		// After the reset, this reapplies the stroke presets 4, 3, 1 and 2: transparent color,
		// butt cap, miter join and a miter limit of 4 × scale; the fill color is then set again.
		setupPaints(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));
		canvas.save();
		path.reset();
		path.moveTo(795.95f, 690.6f);
		path.cubicTo(795.95f, 690.5f, 795.95f, 690.5f, 795.95f, 690.6f);
		path.cubicTo(795.95f, 690.5f, 795.95f, 690.5f, 795.95f, 690.6f);
		path.cubicTo(805.85f, 673.3f, 811.45f, 653.4f, 811.45f, 632.1f);
		path.cubicTo(811.45f, 567.8f, 759.75f, 515.7f, 695.65f, 515.1f);
		path.lineTo(695.65f, 515.1f);
		path.cubicTo(706.45f, 488.8f, 706.45f, 464.8f, 706.45f, 464.8f);
		path.cubicTo(706.45f, 304.0f, 597.25f, 273.6f, 547.55f, 268.1f);
		path.cubicTo(539.45f, 267.2f, 533.75f, 275.8f, 537.75f, 282.9f);
		path.cubicTo(542.45f, 291.2f, 545.45f, 302.7f, 541.45f, 317.2f);
		path.cubicTo(531.45f, 353.0f, 492.75f, 348.0f, 474.05f, 348.0f);
		path.lineTo(335.05f, 348.0f);
		path.cubicTo(270.65f, 348.0f, 218.45f, 400.2f, 218.45f, 464.6f);
		path.lineTo(218.45f, 464.9f);
		path.cubicTo(218.45f, 482.8f, 222.45f, 500.0f, 229.65f, 515.0f);
		path.lineTo(225.85f, 515.0f);
		path.cubicTo(161.25f, 515.0f, 108.45f, 567.4f, 108.45f, 632.0f);
		path.lineTo(108.45f, 632.0f);
		path.cubicTo(108.45f, 653.3f, 114.35f, 673.3f, 124.35f, 690.5f);
		path.cubicTo(124.35f, 690.5f, 124.35f, 690.5f, 124.55f, 690.5f);
		path.cubicTo(124.35f, 690.5f, 124.35f, 690.5f, 124.35f, 690.5f);
		path.cubicTo(75.45f, 704.5f, 39.45f, 749.6f, 39.45f, 803.0f);
		path.cubicTo(39.45f, 867.6f, 92.15f, 920.0f, 156.85f, 920.0f);
		path.lineTo(763.75f, 920.0f);
		path.cubicTo(828.35f, 920.0f, 880.55f, 867.7f, 880.55f, 803.0f);
		path.cubicTo(880.45f, 749.6f, 844.85f, 704.6f, 795.95f, 690.6f);
		path.transform(matrix);
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		if (outlineOnly) {
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}
		canvas.restore();
		// Preset 0 also sets the black fill here, so the next shape gets its fill color without a
		// separate setColor call.
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		path.reset();
		path.moveTo(335.65f, 304.3f);
		path.cubicTo(346.05f, 301.8f, 356.85f, 295.7f, 364.85f, 289.4f);
		path.cubicTo(401.55f, 260.8f, 412.25f, 209.3f, 397.65f, 166.4f);
		path.cubicTo(385.55f, 131.0f, 361.25f, 101.6f, 346.05f, 67.8f);
		path.cubicTo(343.35f, 61.8f, 340.95f, 55.8f, 339.25f, 49.8f);
		path.cubicTo(334.75f, 34.9f, 334.85f, 18.8f, 336.15f, 3.4f);
		path.lineTo(336.15f, 3.3f);
		path.cubicTo(336.35f, 1.1f, 334.15f, -0.6f, 332.05f, 0.2f);
		path.lineTo(332.05f, 0.2f);
		path.cubicTo(298.85f, 11.7f, 280.05f, 45.7f, 277.75f, 79.3f);
		path.cubicTo(275.55f, 111.1f, 286.35f, 141.9f, 301.05f, 169.6f);
		path.cubicTo(315.45f, 196.8f, 331.35f, 220.8f, 334.55f, 252.5f);
		path.cubicTo(336.05f, 267.1f, 333.25f, 291.3f, 331.95f, 300.9f);
		path.cubicTo(331.75f, 303.0f, 333.65f, 304.7f, 335.65f, 304.3f);
		path.transform(matrix);
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		if (outlineOnly) {
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		path.reset();
		path.moveTo(137.75f, 420.9f);
		path.cubicTo(148.15f, 418.4f, 158.95f, 412.3f, 166.95f, 406.0f);
		path.cubicTo(203.65f, 377.4f, 214.35f, 325.9f, 199.75f, 283.0f);
		path.cubicTo(187.65f, 247.6f, 163.35f, 218.2f, 148.15f, 184.4f);
		path.cubicTo(145.45f, 178.4f, 143.05f, 172.4f, 141.35f, 166.4f);
		path.cubicTo(136.85f, 151.5f, 136.95f, 135.4f, 138.25f, 120.0f);
		path.lineTo(138.25f, 119.9f);
		path.cubicTo(138.45f, 117.7f, 136.25f, 116.0f, 134.15f, 116.8f);
		path.lineTo(134.15f, 116.8f);
		path.cubicTo(100.95f, 128.3f, 82.15f, 162.3f, 79.85f, 195.9f);
		path.cubicTo(77.65f, 227.7f, 88.45f, 258.5f, 103.15f, 286.2f);
		path.cubicTo(117.55f, 313.4f, 133.45f, 337.4f, 136.65f, 369.1f);
		path.cubicTo(138.15f, 383.7f, 135.35f, 407.9f, 134.05f, 417.5f);
		path.cubicTo(133.85f, 419.7f, 135.75f, 421.4f, 137.75f, 420.9f);
		path.transform(matrix);
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		if (outlineOnly) {
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		// These two restores undo the second and the first of the three nested saves taken before
		// the first shape.
		canvas.restore();
		setupPaints(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));
		canvas.restore();
		setupPaints(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));
		// The save and restore pairs that follow draw nothing; each is followed by a setupPaints
		// call that returns the paints to the same preset state.
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		setupPaints(4, 3, 1, 2, 0);
		// This undoes the save taken before the 0.56 scale; the setupPaints call with no presets
		// leaves the paints plainly reset, and the last restore drops the centring translate.
		canvas.restore();
		setupPaints();
		canvas.restore();
	}

	@Override
	public void drawOutline(Canvas canvas, float width, float height,
			float hOffset, float vOffset, boolean erasing) {
		// outlineOnly is set only for the length of one draw call, so draw strokes each path in
		// color at strokeWidth instead of filling it.
		outlineOnly = true;
		draw(canvas, width, height, hOffset, vOffset, erasing);
		outlineOnly = false;
	}

	// Resets both paints, then applies each listed preset in order.
	private static void setupPaints(Integer... selections) {
		// Reset returns each paint to its defaults, which clears any transfer mode and color
		// filter; that is why the filter is reapplied here and why draw reapplies the erase mode
		// after each call.
		fillPaint.reset();
		strokePaint.reset();
		if (colorFilter18 != null) {
			fillPaint.setColorFilter(colorFilter18);
			strokePaint.setColorFilter(colorFilter18);
		}
		fillPaint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);
		// A call with no arguments applies no presets, and numbers outside 0 to 4 match no case
		// and are skipped.
		for (Integer selection : selections) {
			switch (selection) {
			case 0:
				fillPaint.setColor(Color.parseColor("#000000"));
				break;
			case 1:
				strokePaint.setStrokeJoin(Paint.Join.MITER);
				break;
			case 2:
				strokePaint.setStrokeMiter(4.00f * scale);
				break;
			case 3:
				strokePaint.setStrokeCap(Paint.Cap.BUTT);
				break;
			case 4:
				strokePaint.setColor(Color.argb(0, 0, 0, 0));
				break;
			}
		}
	}
}
