/*
 * Draws one vector icon: a rounded square frame with several straight-edged shapes inside it,
 * scaled to fit a cw by ch cell and centered with an extra ox, oy offset. draw works out one
 * uniform scale and builds the path in design units. It then transforms the path and fills and
 * strokes it with two paints that applyPaintOptions resets and sets up. drawOutline reuses draw
 * with the inherited outlineOnly flag set. The matrix, paints, path and scale are static, so all
 * instances share them and each draw call overwrites them.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class SquareIconShape extends VectorIcon {

	/**
	 * Working objects shared by every instance; draw resets each one before use.
	 */
	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();
	/**
	 * Scale from the latest draw call; applyPaintOptions also reads it for the miter limit.
	 */
	private static float scale;
	protected static ColorFilter colorFilter2;

	public SquareIconShape() {
		super();
	}

	@Override
	public void draw(Canvas canvas, float cw, float ch, float ox, float oy,
			boolean erasing) {
		// The icon is designed on a 512x512 grid.
		float sx = cw / 512f;
		float sy = ch / 512f;
		// Taking the smaller ratio keeps the aspect ratio: for cw 256 and ch 128, sx is 0.5 and sy
		// is 0.25, so scale is 0.25.
		scale = (sx < sy) ? sx : sy;

		applyPaintOptions();

		canvas.save();
		// Centers the scaled 512-unit box: with that example the x shift is (256 - 128) / 2 = 64
		// plus ox, and the y shift is 0 plus oy.
		canvas.translate((cw - 512f * scale) / 2f + ox, (ch - 512f
				* scale)
				/ 2f + oy);

		matrix.reset();
		// Scale is applied to the path itself rather than the canvas, so the outline stroke width
		// is not multiplied by scale, only by the 0.84 canvas scale below.
		matrix.setScale(scale, scale);

		{
			canvas.save();

			// Fully transparent, so the stroke drawn in fill mode adds no colour unless outline
			// mode sets one.
			strokePaint.setColor(Color.argb(0, 0, 0, 0));
			strokePaint.setStrokeCap(Paint.Cap.BUTT);
			strokePaint.setStrokeJoin(Paint.Join.MITER);
			strokePaint.setStrokeMiter(4.0f * scale);

			{
				// Path coordinates run from 0 to 612, and 612 × 0.84 ≈ 514, so the shrunken shape
				// roughly fills the 512-unit grid.
				canvas.scale(0.84f, 0.84f);
				canvas.save();
				canvas.save();
				fillPaint.setColor(Color.parseColor("#000000"));
				path.reset();
				// The inner contour of the frame runs clockwise and the outer one below runs the
				// other way. Under the default winding fill the inner one cuts a hole, leaving a
				// border about 32 units wide.
				path.moveTo(530.53f, 32.08f);
				path.cubicTo(557.77f, 32.08f, 579.92f, 54.23f, 579.92f, 81.47f);
				path.lineTo(579.92f, 530.63f);
				path.cubicTo(579.92f, 557.81f, 557.76f, 579.92f, 530.53f,
						579.92f);
				path.lineTo(81.36f, 579.92f);
				path.cubicTo(54.19f, 579.92f, 32.07f, 557.81f, 32.07f, 530.63f);
				path.lineTo(32.07f, 81.47f);
				path.cubicTo(32.07f, 54.23f, 54.19f, 32.08f, 81.36f, 32.08f);
				path.lineTo(530.53f, 32.08f);
				path.moveTo(530.53f, 0.0f);
				path.lineTo(81.36f, 0.0f);
				path.cubicTo(36.57f, 0.0f, 0.0f, 36.57f, 0.0f, 81.47f);
				path.lineTo(0.0f, 530.63f);
				path.cubicTo(0.0f, 575.54f, 36.57f, 612.0f, 81.36f, 612.0f);
				path.lineTo(530.53f, 612.0f);
				path.cubicTo(575.43f, 612.0f, 612.0f, 575.54f, 612.0f, 530.64f);
				path.lineTo(612.0f, 81.47f);
				path.cubicTo(612.0f, 36.57f, 575.43f, 0.0f, 530.53f, 0.0f);
				path.lineTo(530.53f, 0.0f);
				// Separate shapes inside the frame; the fill closes any contour left open.
				path.moveTo(292.31f, 557.58f);
				path.lineTo(292.31f, 487.44f);
				path.lineTo(218.06f, 557.58f);
				path.lineTo(292.31f, 557.58f);
				path.moveTo(431.85f, 557.58f);
				path.lineTo(431.85f, 355.48f);
				path.lineTo(319.8f, 461.45f);
				path.lineTo(319.8f, 557.58f);
				path.lineTo(431.85f, 557.58f);
				path.moveTo(530.53f, 557.58f);
				path.cubicTo(545.45f, 557.58f, 557.58f, 545.5f, 557.58f, 530.64f);
				path.lineTo(557.58f, 236.72f);
				path.lineTo(459.32f, 329.52f);
				path.lineTo(459.32f, 557.58f);
				path.lineTo(530.53f, 557.58f);
				path.lineTo(530.53f, 557.58f);
				path.moveTo(178.1f, 557.58f);
				path.lineTo(557.58f, 198.88f);
				path.lineTo(557.58f, 81.48f);
				path.cubicTo(557.58f, 66.56f, 545.44f, 54.42f, 530.53f, 54.42f);
				path.lineTo(469.18f, 54.42f);
				path.lineTo(54.42f, 446.48f);
				path.lineTo(54.42f, 530.64f);
				path.cubicTo(54.42f, 545.49f, 66.5f, 557.57f, 81.36f, 557.57f);
				path.lineTo(178.1f, 557.57f);
				path.moveTo(319.8f, 157.95f);
				path.lineTo(429.19f, 54.42f);
				path.lineTo(319.8f, 54.42f);
				path.lineTo(319.8f, 157.95f);
				path.moveTo(180.16f, 289.99f);
				path.lineTo(292.31f, 183.91f);
				path.lineTo(292.31f, 54.42f);
				path.lineTo(180.16f, 54.42f);
				path.lineTo(180.16f, 289.99f);
				path.moveTo(54.42f, 408.78f);
				path.lineTo(152.68f, 315.84f);
				path.lineTo(152.68f, 54.42f);
				path.lineTo(81.36f, 54.42f);
				path.cubicTo(66.51f, 54.42f, 54.42f, 66.56f, 54.42f, 81.48f);
				path.lineTo(54.42f, 408.78f);
				path.lineTo(54.42f, 408.78f);
				path.transform(matrix);

				// Both paints take the inherited xfermode; the next reset in applyPaintOptions
				// clears it again.
				if (erasing) {
					fillPaint.setXfermode(xfermode);
					strokePaint.setXfermode(xfermode);
				}

				// Outline mode draws only the stroke, using the inherited color and strokeWidth;
				// otherwise the shape is filled black and then stroked.
				if (outlineOnly) {
					strokePaint.setColor(color);
					strokePaint.setStrokeWidth(strokeWidth);

					canvas.drawPath(path, strokePaint);
				} else {
					canvas.drawPath(path, fillPaint);
					canvas.drawPath(path, strokePaint);
				}
			}
			canvas.restore();

			applyPaintOptions(4, 3, 1, 2);
			fillPaint.setColor(Color.parseColor("#000000"));
		}
		canvas.restore();

		applyPaintOptions(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.save();
		canvas.restore();
		applyPaintOptions(4, 3, 1, 2, 0);
		canvas.restore();

		// Leaves both paints in their reset base state for the next call.
		applyPaintOptions();

		canvas.restore();
	}

	@Override
	public void drawOutline(Canvas canvas, float cw, float ch, float ox,
			float oy, boolean erasing) {
		// Set only while the delegated draw runs, so later plain draw calls fill again.
		outlineOnly = true;
		draw(canvas, cw, ch, ox, oy, erasing);
		outlineOnly = false;
	}

	// Resets both paints, then applies the given option codes in order.
	private static void applyPaintOptions(Integer... options) {
		fillPaint.reset();
		strokePaint.reset();
		if (colorFilter2 != null) {
			fillPaint.setColorFilter(colorFilter2);
			strokePaint.setColorFilter(colorFilter2);
		}
		fillPaint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint.setStyle(Paint.Style.STROKE);

		// Codes apply in order, and a later code overrides an earlier one on the same property;
		// codes outside 0 to 4 match no case and are ignored.
		for (int o : options) {
			switch (o) {
			case 0: {
				fillPaint.setColor(Color.parseColor("#000000"));
			}
				break;

			case 1: {
				strokePaint.setStrokeJoin(Paint.Join.MITER);
			}
				break;

			case 2: {
				// Uses the static scale from the latest draw; at scale 0.5 the miter limit is 2.
				strokePaint.setStrokeMiter(4.0f * scale);
			}
				break;

			case 3: {
				strokePaint.setStrokeCap(Paint.Cap.BUTT);
			}
				break;

			case 4: {
				strokePaint.setColor(Color.argb(0, 0, 0, 0));
			}
				break;
			}
		}
	}
}
