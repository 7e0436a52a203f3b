/*
 * Draws a straight-edged rectangle laid out in a 509 by 512 unit box, scaled uniformly to fit the
 * given rectangle and centred in it. draw sets the shared scale, resets the paints, optionally
 * switches both paints to the inherited erase transfer mode, maps the path through a scale matrix
 * and paints a fill then a stroke. The canvas saves are all restored before draw returns.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class RoundedSquareShape extends VectorIcon {
	/**
	 * Static, so all instances share these and each draw call overwrites them.
	 */
	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();
	private static float scale;

	@Override
	public void draw(Canvas canvas, float width, float height, float x, float y, boolean erasing) {
		// For a 254.5 by 512 area, scale = min(0.5, 1.0) = 0.5, so the drawn box is 254.5 by 256
		// and is centred with a y offset of 128.
		scale = Math.min(width / 509f, height / 512f);

		configurePaints();

		canvas.save();

		canvas.translate(x + (width - 509f * scale) / 2f, y + (height - 512f * scale) / 2f);

		matrix.reset();
		matrix.setScale(scale, scale);

		canvas.save();

		// The transfer mode is set after configurePaints, so it applies to this draw only; the
		// next configurePaints reset clears it.
		if (erasing) {
			fillPaint.setXfermode(VectorIcon.xfermode);
			strokePaint.setXfermode(VectorIcon.xfermode);
		}

		// Alpha 0 makes the stroke colour fully transparent.
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4f * scale);
		// The offset of 0.2 layout units is multiplied by scale here because it is applied to the
		// canvas, not to the path.
		canvas.translate(0f, 0.2f * scale);
		canvas.scale(1f, 1f);
		canvas.save();

		path.reset();
		// Corners run from (72.73, 74.72) to (434.39, 437.59), a 361.66 by 362.87 unit rectangle
		// inside the box.
		path.moveTo(72.73f, 74.72f);
		path.lineTo(434.39f, 74.72f);
		// Each quadTo has its control and end at the current point, so it adds no length and the
		// corners stay sharp.
		path.quadTo(434.39f, 74.72f, 434.39f, 74.72f);
		path.lineTo(434.39f, 437.59f);
		path.quadTo(434.39f, 437.59f, 434.39f, 437.59f);
		path.lineTo(72.73f, 437.59f);
		path.quadTo(72.73f, 437.59f, 72.73f, 437.59f);
		path.lineTo(72.73f, 74.72f);
		path.quadTo(72.73f, 74.72f, 72.73f, 74.72f);

		path.transform(matrix);

		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);

		canvas.restore();
		// configurePaints resets both paints first, so these ids and the erase mode last only
		// until the next call.
		configurePaints(3, 2, 0, 1);
		canvas.restore();
		configurePaints();
		canvas.restore();
	}

	/**
	 * Resets both paints, reapplies the inherited colorFilter when non-null, anti-aliasing and
	 * fill and stroke styles, then applies each id in order: 0 miter join, 1 miter limit 4 ×
	 * scale, 2 butt cap, 3 transparent colour; unknown ids do nothing.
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
