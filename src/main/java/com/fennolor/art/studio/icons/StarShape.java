/*
 * Draws a shape made of eight separate three-point outlines, laid out in a 417 by 417 unit box,
 * scaled uniformly and centred in the given rectangle. draw either fills and strokes the path or,
 * while the shared outlineOnly flag is set, strokes it alone with the shared colour and stroke
 * width. drawOutline sets that flag around a draw call. Paints are rebuilt by configurePaints from
 * this class's own colorFilter11 rather than the inherited filter. Every canvas save in draw is
 * matched by a restore, so the caller's canvas state is unchanged afterwards.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class StarShape extends VectorIcon {
	/**
	 * Static, so every instance shares these and each draw call overwrites them.
	 */
	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();
	private static float scale;

	/**
	 * Applied to both paints by configurePaints whenever it is non-null.
	 */
	protected static ColorFilter colorFilter11;

	@Override
	public void draw(Canvas canvas, float width, float height, float x, float y, boolean erasing) {
		// The box is square, so one ratio of the shorter side decides; for 834 by 417, scale =
		// min(2, 1) = 1.
		scale = Math.min(width / 417f, height / 417f);

		configurePaints();

		canvas.save();

		// In the 834 by 417 example the box is 417 wide, so x gains (834 - 417) / 2 = 208.5 and y
		// gains 0.
		canvas.translate(x + (width - 417f * scale) / 2f, y + (height - 417f * scale) / 2f);

		matrix.reset();
		matrix.setScale(scale, scale);

		canvas.save();

		// Alpha 0 makes the default stroke colour transparent; only the outline branch below gives
		// it a visible colour.
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4f * scale);
		canvas.scale(1f, 1f);

		// These two saves are undone by the two restores that follow drawing, before the save and
		// restore pairs.
		canvas.save();
		canvas.save();

		path.reset();
		// Each moveTo starts a new sub-path whose last point returns to, or within 0.01 units of,
		// its start, so the eight pieces are separate outlines in layout units.
		path.moveTo(333.23f, 39.55f);
		path.lineTo(278.31f, 122.56f);
		path.lineTo(221.55f, 39.55f);
		path.lineTo(333.23f, 39.55f);
		path.moveTo(269.59f, 141.54f);
		path.lineTo(147.76f, 141.54f);
		path.lineTo(208.67f, 373.21f);
		path.lineTo(269.59f, 141.54f);
		path.moveTo(151.82f, 127.94f);
		path.lineTo(265.51f, 127.94f);
		path.lineTo(208.66f, 44.79f);
		path.lineTo(151.82f, 127.94f);
		path.moveTo(139.03f, 122.56f);
		path.lineTo(195.79f, 39.55f);
		path.lineTo(84.12f, 39.55f);
		path.lineTo(139.03f, 122.56f);
		path.moveTo(195.76f, 377.58f);
		path.lineTo(133.7f, 141.54f);
		path.lineTo(0.0f, 141.54f);
		path.lineTo(195.76f, 377.58f);
		path.moveTo(0.19f, 127.94f);
		path.lineTo(126.29f, 127.94f);
		path.lineTo(71.36f, 44.91f);
		path.lineTo(0.19f, 127.94f);
		path.moveTo(345.89f, 45.06f);
		path.lineTo(291.05f, 127.95f);
		path.lineTo(416.94f, 127.95f);
		path.lineTo(345.89f, 45.06f);
		path.moveTo(283.64f, 141.54f);
		path.lineTo(221.58f, 377.56f);
		path.lineTo(417.13f, 141.55f);
		path.lineTo(283.64f, 141.55f);
		path.transform(matrix);
		// The erase transfer mode is set after configurePaints, so the later resets clear it once
		// drawing is done.
		if (erasing) {
			fillPaint.setXfermode(VectorIcon.xfermode);
			strokePaint.setXfermode(VectorIcon.xfermode);

		}
		// The outline branch paints with the stroke paint only, so no fill is drawn.
		if (VectorIcon.outlineOnly) {
			strokePaint.setColor(VectorIcon.color);
			strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}

		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		// Each save is followed at once by its restore, so these pairs leave the canvas matrix and
		// clip unchanged; each configurePaints call resets both paints again.
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);
		canvas.save();
		canvas.restore();
		configurePaints(3, 2, 0, 1);

		// The last two restores undo the first two saves, including the centring translate.
		canvas.restore();
		configurePaints();
		canvas.restore();
	}

	@Override
	public void drawOutline(Canvas canvas, float width, float height, float x, float y, boolean erasing) {
		VectorIcon.outlineOnly = true;
		draw(canvas, width, height, x, y, erasing);
		VectorIcon.outlineOnly = false;
	}

	/**
	 * Resets both paints, applies colorFilter11 when non-null, sets anti-aliasing and the fill and
	 * stroke styles, then applies each id in order: 0 miter join, 1 miter limit 4 × scale, 2 butt
	 * cap, 3 transparent colour; other ids are ignored. Id 1 uses the static scale set by draw.
	 */
	private static void configurePaints(Integer... paints) {
		fillPaint.reset();
		strokePaint.reset();

		if (colorFilter11 != null) {
			fillPaint.setColorFilter(colorFilter11);
			strokePaint.setColorFilter(colorFilter11);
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
