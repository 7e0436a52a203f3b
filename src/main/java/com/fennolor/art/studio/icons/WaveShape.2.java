/*
 * Draws a closed area whose top edge is a chain of cubic curves and whose bottom edge is straight,
 * laid out in a 511 by 204 unit box and scaled uniformly to fit and centre in the given rectangle.
 * draw sets the shared scale, resets the paints through configurePaints, shifts the canvas, maps
 * the path through a scale matrix, then fills and strokes it. Each save is balanced by a restore
 * before draw returns.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class WaveShape extends VectorIcon {
	/**
	 * Static, so all instances share these and each draw call rewrites them.
	 */
	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();
	private static float scale;

	@Override
	public void draw(Canvas canvas, float width, float height, float x, float y, boolean useOldPaint) {
		// The wide box means height often decides; for 511 by 408, scale = min(1, 2) = 1.
		scale = Math.min(width / 511f, height / 204f);

		configurePaints();

		canvas.save();

		// With the 511 by 408 example the x offset is 0 and the y offset is (408 - 204) / 2 = 102.
		canvas.translate(x + (width - 511f * scale) / 2f, y + (height - 204f * scale) / 2f);

		matrix.reset();
		matrix.setScale(scale, scale);

		canvas.save();

		// Alpha 0 leaves the stroke colour transparent.
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4f * scale);
		canvas.scale(1f, 1f);
		canvas.save();

		path.reset();
		// The top curve starts at the left edge, 82.12 units down, and ends at the right edge at
		// 48.26 units.
		path.moveTo(0.0f, 82.12f);
		path.cubicTo(0.0f, 82.12f, 48.44f, 95.78f, 123.99f, 76.72f);
		path.cubicTo(184.68f, 60.35f, 230.81f, 34.88f, 263.54f, 18.61f);
		path.cubicTo(304.62f, -2.06f, 332.08f, -0.02f, 358.03f, 0.11f);
		path.cubicTo(391.48f, 1.67f, 427.95f, 12.91f, 449.81f, 21.64f);
		path.cubicTo(461.92f, 25.54f, 474.94f, 31.4f, 484.93f, 35.7f);
		path.cubicTo(500.69f, 42.47f, 511.51f, 48.26f, 511.51f, 48.26f);
		// Straight down the right edge to the bottom, y = 204.2; the next two curves run along the
		// bottom and back up the left edge to the start.
		path.lineTo(511.51f, 204.2f);
		path.cubicTo(511.51f, 204.2f, 87.47f, 204.2f, 0.17f, 204.2f);
		path.cubicTo(0.52f, 204.55f, 0.0f, 82.12f, 0.0f, 82.12f);

		path.transform(matrix);

		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);

		canvas.restore();
		// configurePaints resets both paints first, so these settings end at the next call.
		configurePaints(3, 2, 0, 1);
		canvas.restore();
		configurePaints();
		canvas.restore();
	}

	/**
	 * Resets both paints, applies the inherited colorFilter when it is non-null, sets
	 * anti-aliasing and the fill and stroke styles, then applies each id in order: 0 miter join, 1
	 * miter limit 4 × scale, 2 butt cap, 3 transparent colour; ids outside 0 to 3 are ignored.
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
