/*
 * Draws one closed path filled with a near-black color, scaled uniformly to fit a 512 by 500 box
 * and centred in the given area, or draws only its outline when drawOutline sets outlineOnly. draw
 * fixes the scale in a static field, builds the path in a shared static Path, transforms it by a
 * scale matrix and paints it. setupPaints resets the shared paints and reapplies numbered presets
 * before and after the shape. Each canvas.save is matched by a restore.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class LeafIcon2 extends VectorIcon {

	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();
	private static float scale;

	public LeafIcon2() {
	}

	@Override
	public void draw(Canvas canvas, float width, float height, float hOffset,
			float vOffset, boolean useXfermode) {
		// The art box is 512 by 500, so the two ratios differ even for a square target: for width
		// and height 100, scaleX is 0.1953125 and scaleY is 0.2, the smaller wins, and the
		// translate below centres the 97.66-tall result by adding about 1.17 vertically.
		float scaleX = width / 512;
		float scaleY = height / 500;
		scale = scaleX < scaleY ? scaleX : scaleY;
		setupPaints();
		canvas.save();
		canvas.translate(hOffset + (width - 512 * scale) / 2, vOffset
				+ (height - 500 * scale) / 2);
		matrix.reset();
		matrix.setScale(scale, scale);
		canvas.save();
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4.00f * scale);
		// This shifts the shape 0.26 units right, scaled with the icon; the scale by 1.00 that
		// follows leaves the canvas unchanged.
		canvas.translate(0.26f * scale, 0f);
		canvas.scale(1.00f, 1.00f);
		canvas.save();
		fillPaint.setColor(Color.parseColor("#010101"));
		path.reset();
		path.moveTo(357.81f, 1.35f);
		path.cubicTo(266.53f, -10.30f, 134.95f, 55.49f, 56.43f, 115.48f);
		path.cubicTo(7.13f, 153.15f, -22.24f, 231.82f, 20.98f, 334.87f);
		path.cubicTo(64.19f, 437.91f, 169.45f, 493.31f, 217.10f, 497.75f);
		path.cubicTo(265.98f, 502.30f, 310.67f, 508.42f, 374.44f, 456.75f);
		path.cubicTo(438.70f, 404.67f, 517.37f, 238.47f, 511.83f, 174.20f);
		path.cubicTo(512.94f, 114.92f, 461.97f, 14.65f, 357.81f, 1.35f);
		path.transform(matrix);
		// In outline mode only the stroke is drawn, in color at strokeWidth; otherwise the fill is
		// drawn first and the alpha-0 stroke over it.
		if (outlineOnly) {
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}
		canvas.restore();
		// This class numbers its presets differently: 3 is the transparent stroke color, 2 the
		// butt cap, 0 the miter join and 1 a miter limit of 4 × scale.
		setupPaints(3, 2, 0, 1);
		fillPaint.setColor(Color.parseColor("#010101"));
		canvas.restore();
		setupPaints();
		canvas.restore();
	}

	@Override
	public void drawOutline(Canvas canvas, float width, float height,
			float hOffset, float vOffset, boolean useXfermode) {
		// outlineOnly is set only around one draw call, so the path is stroked rather than filled.
		outlineOnly = true;
		draw(canvas, width, height, hOffset, vOffset, useXfermode);
		outlineOnly = false;
	}

	// Resets both paints, then applies each listed preset in order.
	private static void setupPaints(Integer... selections) {
		fillPaint.reset();
		strokePaint.reset();
		// Uses the inherited colorFilter; when it is null, both paints stay unfiltered after the
		// reset.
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
