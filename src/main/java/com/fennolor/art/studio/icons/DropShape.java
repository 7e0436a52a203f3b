/*
 * Draws one fixed closed curve, laid out in a 512 by 505 unit box, scaled uniformly to fit the
 * given rectangle and centred in it. draw sets the shared scale, resets the paints through
 * configurePaints, shifts the canvas, maps the path through a scale matrix and paints a fill and
 * then a stroke. Each canvas save is paired with a restore, so the caller's canvas comes back
 * unchanged.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class DropShape extends VectorIcon {
	/**
	 * These fields are static, so every instance shares them and each draw call overwrites them.
	 */
	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();
	private static float scale;

	@Override
	public void draw(Canvas canvas, float width, float height, float x, float y, boolean erasing) {
		// The smaller ratio keeps the whole box inside both sides; for a 256 by 256 area, scale =
		// min(0.5, 0.507) = 0.5.
		scale = Math.min(width / 512f, height / 505f);

		configurePaints();

		canvas.save();

		// Centres the scaled box, then shifts it 4 left and 3 up in canvas units; in the 256 by
		// 256 example the offset from (x, y) is (-4, -1.25).
		canvas.translate(x + (width - 512f * scale) / 2f - 4f, y + (height - 505f * scale) / 2f - 3f);

		matrix.reset();
		matrix.setScale(scale, scale);

		canvas.save();

		// The stroke colour has alpha 0, so the stroke pass adds no visible colour under the
		// paint's default blending.
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4f * scale);
		canvas.translate(0.14f * scale, 0f);
		canvas.scale(1f, 1f);
		canvas.save();

		path.reset();
		path.moveTo(0.0f, 498.31f);
		path.cubicTo(0.0f, 467.67f, 0.32f, 327.96f, 0.32f, 205.28f);
		path.cubicTo(0.32f, 95.63f, 0.33f, 0.0f, 0.33f, 0.0f);
		path.cubicTo(0.33f, 0.0f, 359.13f, 0.0f, 432.71f, 0.0f);
		path.cubicTo(505.1f, 54.89f, 581.21f, 330.75f, 399.36f, 502.26f);
		path.cubicTo(399.36f, 502.26f, 345.23f, 468.93f, 280.11f, 454.61f);
		path.cubicTo(211.49f, 439.98f, 113.07f, 429.96f, 0.0f, 504.94f);
		path.cubicTo(0.16f, 504.94f, 0.0f, 508.14f, 0.0f, 498.31f);

		// Path coordinates are in layout units; the matrix multiplies them by scale before
		// drawing.
		path.transform(matrix);

		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);

		canvas.restore();
		// Each configurePaints call starts from reset paints, so settings made here do not carry
		// into the next call.
		configurePaints(3, 2, 0, 1);
		canvas.restore();
		configurePaints();
		canvas.restore();
	}

	/**
	 * Resets both paints, applies the inherited colorFilter when it is non-null, sets
	 * anti-aliasing and the fill and stroke styles, then applies each id in order: 0 miter join, 1
	 * miter limit 4 × scale, 2 butt cap, 3 transparent colour; any other id is ignored. Id 1 reads
	 * the static scale, so draw sets scale first.
	 */
	private static void configurePaints(Integer... paints) {
		fillPaint.reset();
		strokePaint.reset();

		if (colorFilter != null) {
			fillPaint.setColorFilter(colorFilter);
			strokePaint.setColorFilter(colorFilter);
		}

		fillPaint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);

		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);

		for (int paintId : paints) {
			switch (paintId) {
				case 0:
					strokePaint.setStrokeJoin(Paint.Join.MITER);
					break;
				case 1:
					strokePaint.setStrokeMiter(4f * scale);
					break;
				case 2:
					strokePaint.setStrokeCap(Paint.Cap.BUTT);
					break;
				case 3:
					strokePaint.setColor(Color.argb(0, 0, 0, 0));
					break;

			}
		}

	}

}
