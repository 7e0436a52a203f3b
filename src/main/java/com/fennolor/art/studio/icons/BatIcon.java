/*
 * Draws a bat silhouette from one fixed path in a 512-unit design space, fitted and centred in a
 * width-by-height area. draw computes a uniform scale, moves the canvas, scales the path
 * coordinates through a shared matrix, and then fills it or, when outline-only, strokes it. The
 * scale, matrix, paints and path are static, so every instance shares them and each draw resets
 * them before use. applyPaintSettings resets both paints and reapplies the color filter plus a
 * chosen set of stroke settings. drawOutline sets the outline flag only for the length of one draw
 * call.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BatIcon extends VectorIcon{

	/**
	 * Uniform scale from the design space to the target area; applyPaintSettings reads it for the
	 * miter limit, so it must be set before the first call of each draw.
	 */
	private static float scale;
	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();

	/**
	 * When non-null, it is reapplied to both paints on every applyPaintSettings call, so a change
	 * takes effect at the next reset.
	 */
	protected static ColorFilter colorFilter7;

	/**
	 * Every save is matched by a restore (29/308, 41/306, 49/127 and the paired calls between
	 * them), so the canvas matrix is back to its entry state on return.
	 */
	@Override
	public void draw(Canvas canvas, float width, float height, float tx, float ty, boolean erasing){
		float scaleWidth = width / 512;
		float scaleHeight = height / 512;
		// The smaller ratio keeps the whole icon inside both sides; for example, 200×100 gives
		// 0.390 and 0.195, so the scale is 0.195.
		BatIcon.scale = (scaleWidth < scaleHeight) ? scaleWidth : scaleHeight;

		// Clears paint state left by a previous draw, including any xfermode set while erasing.
		applyPaintSettings();

		canvas.save();

		// Centres the scaled 512-unit box and then adds the caller's offset; with 200×100 and
		// scale 0.195, x moves (200−99.84)/2 ≈ 50 and y moves about 0.
		canvas.translate(
				(width - 512 * BatIcon.scale) / 2f + tx,
				(height - 512 * BatIcon.scale) / 2f + ty
		);

		matrix.reset();
		// Scaling is applied to the path points and not to the canvas, so the stroke width is not
		// multiplied by it.
		matrix.setScale(BatIcon.scale, BatIcon.scale);



		canvas.save();
		// A fully transparent stroke makes the second pass in fill mode invisible; outline mode
		// replaces this color.
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4*BatIcon.scale);

		// This scales about the translated corner, so the shape grows 4% to the right and
		// downward: 512 units become 532.48.
		canvas.scale(1.04f, 1.04f);

		canvas.save();

		// The path is shared, so it must be cleared before it is rebuilt.
		path.reset();
		path.moveTo(481.45f, 72.88f);
		path.cubicTo(467.9f, 58.95f, 446.79f, 55.62f, 429.62f, 64.73f);
		path.cubicTo(371.1f, 95.71f, 303.93f, 150.16f, 262.71f, 244.29f);
		path.cubicTo(266.77f, 154.39f, 266.55f, 160.12f, 266.49f, 158.77f);
		path.cubicTo(266.27f, 153.93f, 264.28f, 149.61f, 261.21f, 146.33f);
		path.cubicTo(269.07f, 139.24f, 294.21f, 115.29f, 314.16f, 82.04f);
		path.cubicTo(329.78f, 56.01f, 337.9f, 37.59f, 341.66f, 27.91f);
		path.cubicTo(342.41f, 25.98f, 342.27f, 23.82f, 341.27f, 22.01f);
		path.cubicTo(340.27f, 20.2f, 338.52f, 18.91f, 336.49f, 18.52f);
		path.lineTo(330.75f, 17.4f);
		path.cubicTo(327.41f, 16.74f, 324.1f, 18.59f, 322.9f, 21.77f);
		path.cubicTo(318.31f, 33.85f, 307.15f, 62.56f, 300.31f, 74.99f);
		path.cubicTo(284.59f, 103.51f, 265.92f, 127.2f, 256.28f, 138.69f);
		path.cubicTo(253.95f, 141.47f, 250.51f, 143.08f, 246.88f, 143.08f);
		path.lineTo(246.86f, 143.08f);
		path.cubicTo(243.28f, 143.08f, 239.88f, 141.49f, 237.58f, 138.75f);
		path.cubicTo(227.95f, 127.28f, 209.25f, 103.56f, 193.51f, 74.99f);
		path.cubicTo(186.66f, 62.56f, 175.51f, 33.85f, 170.92f, 21.77f);
		path.cubicTo(169.71f, 18.59f, 166.4f, 16.74f, 163.06f, 17.4f);
		path.lineTo(157.32f, 18.52f);
		path.cubicTo(155.29f, 18.91f, 153.54f, 20.2f, 152.54f, 22.01f);
		path.cubicTo(151.55f, 23.82f, 151.4f, 25.98f, 152.15f, 27.91f);
		path.cubicTo(155.91f, 37.59f, 164.03f, 56.01f, 179.65f, 82.04f);
		path.cubicTo(199.74f, 115.53f, 225.12f, 139.59f, 232.78f, 146.49f);
		path.cubicTo(229.27f, 150.17f, 227.07f, 155.06f, 227.33f, 160.54f);
		path.lineTo(231.11f, 244.33f);
		path.cubicTo(189.88f, 150.16f, 122.7f, 95.71f, 64.19f, 64.71f);
		path.cubicTo(47.01f, 55.61f, 25.9f, 58.92f, 12.36f, 72.86f);
		path.cubicTo(-1.18f, 86.79f, -3.89f, 107.99f, 5.7f, 124.89f);
		path.lineTo(10.86f, 133.97f);
		path.cubicTo(25.84f, 160.35f, 32.67f, 190.57f, 30.49f, 220.81f);
		path.cubicTo(29.53f, 234.17f, 34.16f, 247.32f, 43.28f, 257.12f);
		path.cubicTo(52.4f, 266.92f, 65.18f, 272.49f, 78.57f, 272.49f);
		path.lineTo(131.08f, 272.49f);
		path.cubicTo(111.36f, 277.07f, 90.9f, 283.62f, 71.64f, 293.14f);
		path.cubicTo(63.74f, 297.05f, 57.54f, 303.73f, 54.24f, 311.91f);
		path.lineTo(23.29f, 388.68f);
		path.cubicTo(17.36f, 403.41f, 21.68f, 420.28f, 33.95f, 430.34f);
		path.lineTo(80.38f, 468.4f);
		path.cubicTo(91.0f, 477.1f, 105.67f, 478.99f, 118.16f, 473.26f);
		path.cubicTo(148.12f, 459.53f, 200.82f, 427.34f, 220.3f, 365.18f);
		path.lineTo(232.68f, 279.12f);
		path.lineTo(238.67f, 411.65f);
		path.cubicTo(238.87f, 415.85f, 242.25f, 419.33f, 246.54f, 419.52f);
		path.cubicTo(251.09f, 419.72f, 254.95f, 416.2f, 255.16f, 411.65f);
		path.lineTo(261.14f, 279.16f);
		path.lineTo(273.52f, 365.18f);
		path.cubicTo(292.98f, 427.33f, 345.69f, 459.52f, 375.66f, 473.28f);
		path.cubicTo(388.13f, 479.0f, 402.81f, 477.11f, 413.43f, 468.41f);
		path.lineTo(459.86f, 430.34f);
		path.cubicTo(472.13f, 420.3f, 476.45f, 403.41f, 470.53f, 388.69f);
		path.lineTo(439.58f, 311.92f);
		path.cubicTo(436.28f, 303.73f, 430.08f, 297.05f, 422.19f, 293.15f);
		path.cubicTo(402.92f, 283.62f, 382.45f, 277.07f, 362.72f, 272.49f);
		path.lineTo(415.25f, 272.49f);
		path.cubicTo(428.64f, 272.49f, 441.42f, 266.92f, 450.54f, 257.12f);
		path.cubicTo(459.66f, 247.33f, 464.28f, 234.18f, 463.31f, 220.83f);
		path.cubicTo(461.14f, 190.57f, 467.98f, 160.35f, 482.95f, 133.97f);
		path.lineTo(488.12f, 124.91f);
		path.cubicTo(497.71f, 108.0f, 494.99f, 86.81f, 481.45f, 72.88f);
		// Transforms the points in place into target-size coordinates, once per draw.
		path.transform(matrix);
		// Both paints get the inherited xfermode, so erasing affects the fill pass and the stroke
		// pass alike.
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		// Outline mode strokes only, with the inherited color and width. Otherwise the fill uses
		// the default color of the reset paint, and is then passed through colorFilter7 when that
		// is set.
		if (outlineOnly) {
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
			canvas.drawPath(path, strokePaint);
		}
		else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}

		canvas.restore();

		// Resets the paints and then, in index order, restores transparent stroke color, butt cap,
		// miter join and a miter limit of 4×scale, matching 42–45.
		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});
	

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});
	

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});
	

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});
	

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				3,
				2,
				0,
				1
		});


		// Pops the save at 41, which undoes the 1.04 scale; the reset on the next line leaves no
		// erase mode behind; the last restore undoes the translation.
		canvas.restore();
		applyPaintSettings();
		canvas.restore();
	}

	/**
	 * Forwards useXfermode as erasing, so outlines can also be drawn in erase mode.
	 */
	@Override
	public void drawOutline(Canvas canvas, float width, float height, float tx, float ty, boolean useXfermode) {
		outlineOnly = true;
		draw(canvas, width, height, tx, ty, useXfermode);
		outlineOnly = false;
	}

	// Resets both paints, then applies each listed setting by its index
	private static void applyPaintSettings(Integer... indices){
		// Reset also clears the color filter and antialiasing, which is why both are set again
		// below.
		fillPaint.reset();
		strokePaint.reset();

		if (colorFilter7 != null) {
			fillPaint.setColorFilter(colorFilter7);
			strokePaint.setColorFilter(colorFilter7);
		}

		fillPaint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);

		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);

		// Settings are applied in array order; unmatched indices are ignored, and an empty call
		// leaves only the filter, antialiasing and styles.
		for (int i : indices) {
			switch (i) {
				case 0: {
					strokePaint.setStrokeJoin(Paint.Join.MITER);
					break;
				}
				case 1: {
					// Reads the static scale, so it reflects the most recent draw.
					strokePaint.setStrokeMiter(4*BatIcon.scale);
					break;
				}
				case 2: {
					strokePaint.setStrokeCap(Paint.Cap.BUTT);
					break;
				}
				case 3: {
					strokePaint.setColor(Color.argb(0, 0, 0, 0));
					break;
				}
			}
		}
	}
}
