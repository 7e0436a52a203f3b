/*
 * Draws one closed path, scaled uniformly to fit a 512 by 512 box and centred in the given area,
 * always painting the fill and then the stroke. draw sets the static scale, builds the path in the
 * shared static Path, transforms it by the scale matrix and draws it. setupPaints resets both
 * paints and reapplies presets before and after the shape. Every canvas.save is matched by a
 * restore.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class WedgeIcon extends VectorIcon {

	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();
	private static float scale;

	public WedgeIcon() {
	}

	@Override
	public void draw(Canvas canvas, float width, float height, float hOffset,
			float vOffset, boolean useXfermode) {
		// Taking the smaller ratio keeps the aspect: for width 300 and height 150, scale is
		// 150/512 ≈ 0.293, and the translate below adds (300 - 150) / 2 = 75 horizontally and 0
		// vertically.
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
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4.00f * scale);
		// This shifts the shape 0.13 units right, scaled with the icon; the scale by 1.00 that
		// follows does not change the canvas.
		canvas.translate(0.13f * scale, 0f);
		canvas.scale(1.00f, 1.00f);
		canvas.save();
		path.reset();
		path.moveTo(512.33f, 448.7f);
		path.cubicTo(512.33f, 448.7f, 499.13f, 456.93f, 479.36f, 469.7f);
		path.cubicTo(448.92f, 486.73f, 387.33f, 516.39f, 338.16f, 512.17f);
		path.cubicTo(310.11f, 483.15f, 241.38f, 395.1f, 241.38f, 395.1f);
		path.lineTo(179.39f, 303.59f);
		path.lineTo(104.6f, 238.64f);
		path.lineTo(0.3f, 176.65f);
		path.cubicTo(0.3f, 176.65f, -2.33f, 149.75f, 8.00f, 112.36f);
		path.cubicTo(18.54f, 71.88f, 39.38f, 29.88f, 64.44f, 1.15f);
		path.lineTo(511.51f, 0.00f);
		path.lineTo(512.33f, 448.70f);
		// The matrix scales path coordinates of up to about 512 into the target size. No fill
		// color is set, so the fill uses the paint's default color after reset, and the alpha-0
		// stroke is drawn over it.
		path.transform(matrix);
		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);
		canvas.restore();
		// Presets here are 3 for the transparent stroke color, 2 for the butt cap, 0 for the miter
		// join and 1 for a miter limit of 4 × scale; scale is already set at this point, which
		// preset 1 needs.
		setupPaints(3, 2, 0, 1);
		canvas.restore();
		setupPaints();
		canvas.restore();
	}

	// Resets both paints, then applies each listed preset in order.
	private static void setupPaints(Integer... selections) {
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
		for (Integer selection : selections) {
			switch (selection) {
			case 0:
				strokePaint.setStrokeJoin(Paint.Join.MITER);
				break;
			case 1:
				strokePaint.setStrokeMiter(4.00f * scale);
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
