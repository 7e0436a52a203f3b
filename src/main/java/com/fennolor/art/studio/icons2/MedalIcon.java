/*
 * Draws a fixed vector picture of three filled shapes onto an Android Canvas, scaled evenly to fit
 * and centred in a given box. draw derives one scale from the box, then for each shape rebuilds a
 * shared static Path, scales it with a shared Matrix and paints it with two shared Paints that
 * configurePaints resets between shapes. drawOutline reruns draw with the inherited outlineOnly
 * flag set, so every shape is stroked in the inherited color and strokeWidth rather than filled.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class MedalIcon extends VectorIcon {

	/**
	 * Static, so one filter is shared by every MedalIcon; when non-null, configurePaints applies
	 * it to both paints on each rebuild.
	 */
	protected static ColorFilter colorFilter;

	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();
	/**
	 * Pixels per icon unit from the latest draw call; configurePaints code 2 reads it, so draw
	 * sets it before rebuilding the paints.
	 */
	private static float scale;

	@Override
	public void draw(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean drawXfermode) {
		float scaleX = width / (512);
		float scaleY = height / (512);
		// For a 300 by 600 box, scale is min(300/512, 600/512), about 0.586, so the 512-unit
		// square is 300 pixels wide and the translate below centres it with a vertical shift of
		// (600 - 300) / 2 = 150.
		scale = scaleX < scaleY ? scaleX : scaleY;
		configurePaints();
		canvas.save();
		canvas.translate(offsetX + (width - (512 * scale)) / 2,
				offsetY + (height - (512 * scale)) / 2);

	// icon
		 	matrix.reset();
			// The coordinates reach about 45.4 units, and 45.4 * 11.28 is about 512, so the
			// picture fills the square.
			matrix.setScale(11.28f*scale,11.28f*scale);;
			canvas.save();
			// fill with transparent so the alpha will be 0
			strokePaint.setColor(Color.argb(0,0, 0, 0));
			strokePaint.setStrokeCap(Paint.Cap.BUTT);
			strokePaint.setStrokeJoin(Paint.Join.MITER);
			strokePaint.setStrokeMiter(4f*scale);
			// Shifts all three shapes down by 0.01 units of the square; the matching restore comes
			// near the end of draw.
			canvas.translate(0f, 0.01f*scale);
			canvas.save();
			canvas.save();
			canvas.save();
		fillPaint.setColor(Color.parseColor("#000000"));
		path.reset();
		path.moveTo(39.69f,26.02f);
		path.cubicTo(39.55f,25.74f,39.26f,25.56f,38.94f,25.55f);
		path.cubicTo(38.63f,25.55f,38.34f,25.73f,38.2f,26.02f);
		path.cubicTo(36.39f,29.74f,33.1f,31.36f,30.76f,32.05f);
		path.cubicTo(30.42f,32.15f,30.18f,32.46f,30.17f,32.82f);
		path.cubicTo(30.17f,33.18f,30.39f,33.51f,30.73f,33.62f);
		path.cubicTo(32.38f,34.18f,33.76f,34.43f,34.85f,34.54f);
		path.cubicTo(34.47f,35.15f,33.91f,35.88f,33.08f,36.7f);
		path.cubicTo(30.92f,38.84f,23.62f,41.78f,18.7f,41.37f);
		path.cubicTo(17.63f,41.28f,16.23f,40.98f,15.58f,40.08f);
		path.cubicTo(14.9f,39.13f,14.69f,38.2f,14.92f,37.15f);
		path.cubicTo(15.37f,35.07f,17.4f,32.97f,19.33f,31.41f);
		path.cubicTo(20.1f,32.17f,20.78f,32.85f,21.32f,33.39f);
		path.cubicTo(22.06f,34.13f,23.26f,34.13f,24f,33.39f);
		path.cubicTo(27.68f,29.73f,37.66f,19.8f,37.86f,19.6f);
		path.cubicTo(40.13f,17.32f,41.17f,14.28f,40.98f,11.3f);
		path.cubicTo(40.82f,11.42f,40.65f,11.51f,40.46f,11.57f);
		path.cubicTo(39.76f,11.8f,39.07f,11.92f,38.4f,11.92f);
		path.cubicTo(34.52f,11.92f,32.46f,8.25f,31.86f,6.08f);
		path.cubicTo(31.56f,5.02f,32.18f,3.92f,33.24f,3.62f);
		path.cubicTo(34.07f,3.38f,34.81f,3f,35.46f,2.57f);
		path.cubicTo(31.38f,0.3f,26.14f,0.89f,22.66f,4.34f);
		path.cubicTo(19.18f,0.89f,13.94f,0.3f,9.86f,2.57f);
		path.cubicTo(10.52f,3f,11.25f,3.38f,12.09f,3.62f);
		path.cubicTo(13.14f,3.92f,13.76f,5.02f,13.46f,6.08f);
		path.cubicTo(12.86f,8.25f,10.8f,11.92f,6.93f,11.92f);
		path.cubicTo(6.25f,11.92f,5.56f,11.8f,4.86f,11.57f);
		path.cubicTo(4.67f,11.51f,4.5f,11.42f,4.34f,11.3f);
		path.cubicTo(4.15f,14.28f,5.19f,17.32f,7.46f,19.6f);
		path.cubicTo(7.6f,19.74f,12.33f,24.44f,16.48f,28.57f);
		path.cubicTo(14.21f,30.46f,11.7f,33.16f,11.02f,36.28f);
		path.cubicTo(10.54f,38.43f,11f,40.55f,12.33f,42.41f);
		path.cubicTo(13.56f,44.13f,15.59f,45.12f,18.36f,45.35f);
		path.cubicTo(18.77f,45.39f,19.2f,45.4f,19.63f,45.4f);
		path.cubicTo(25.47f,45.4f,33.04f,42.38f,35.9f,39.54f);
		path.cubicTo(37.13f,38.32f,37.96f,37.19f,38.52f,36.19f);
		path.cubicTo(39.28f,37.55f,39.96f,38.99f,40.46f,40.13f);
		path.cubicTo(40.6f,40.46f,40.95f,40.66f,41.3f,40.62f);
		path.cubicTo(41.66f,40.58f,41.95f,40.31f,42.02f,39.96f);
		path.cubicTo(43.13f,34.27f,40.97f,28.68f,39.69f,26.02f);
		// Transforming the path rather than the canvas keeps the stroke width in canvas pixels
		// regardless of scale.
		path.transform(matrix);
		if (drawXfermode) {
			// configurePaints resets both paints, which clears the transfer mode, so the inherited
			// xfermode is reapplied before every shape.
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		// In outline mode the stroke is given the inherited color and width and the fill is
		// skipped; otherwise the stroke keeps its zero-alpha color, so only the fill shows.
		if (outlineOnly) {
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}
		canvas.restore();
		// Rebuilds the paints with a zero-alpha stroke, butt caps, miter joins and a 4 * scale
		// miter limit; the next line adds the black fill that code 0 would set.
		configurePaints(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));
			canvas.save();
		path.reset();
		// This shape and the next mirror each other about x near 22.66, the x of the point (22.66,
		// 4.34) on the main outline: 5.48 + 39.84 and 11.54 + 33.79 both come to about 45.33.
		path.moveTo(5.48f,9.67f);
		path.cubicTo(6f,9.84f,6.48f,9.92f,6.93f,9.92f);
		path.cubicTo(10.32f,9.92f,11.54f,5.54f,11.54f,5.54f);
		path.cubicTo(8.19f,4.59f,6.09f,2.04f,5.03f,0.38f);
		path.cubicTo(4.88f,0.14f,4.61f,0f,4.33f,0f);
		path.cubicTo(4.3f,0f,4.26f,0f,4.22f,0.01f);
		path.cubicTo(3.9f,0.05f,3.63f,0.28f,3.54f,0.59f);
		path.cubicTo(1.81f,6.41f,5.48f,9.67f,5.48f,9.67f);
		path.transform(matrix);
		if (drawXfermode) {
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
		configurePaints(4, 3, 1, 2, 0);
			canvas.save();
		path.reset();
		path.moveTo(38.4f,9.92f);
		path.cubicTo(38.84f,9.92f,39.32f,9.84f,39.84f,9.67f);
		path.cubicTo(39.84f,9.67f,43.52f,6.41f,41.78f,0.59f);
		path.cubicTo(41.69f,0.28f,41.43f,0.05f,41.1f,0.01f);
		path.cubicTo(41.06f,0f,41.03f,0f,40.99f,0f);
		path.cubicTo(40.71f,0f,40.45f,0.14f,40.3f,0.38f);
		path.cubicTo(39.24f,2.04f,37.14f,4.59f,33.79f,5.54f);
		path.cubicTo(33.79f,5.54f,35.01f,9.92f,38.4f,9.92f);
		path.transform(matrix);
		if (drawXfermode) {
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
		configurePaints(4, 3, 1, 2, 0);
			canvas.restore();
		configurePaints(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));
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
			canvas.restore();
		// Leaves the shared paints in their base state for the next draw; the final restore
		// removes the centring translate.
		configurePaints();
		canvas.restore();
	}

	@Override
	public void drawOutline(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean drawXfermode) {
		// outlineOnly is inherited instance state, raised only for the length of this draw call so
		// later plain draws fill again.
		outlineOnly = true;
		draw(canvas, width, height, offsetX, offsetY, drawXfermode);
		outlineOnly = false;
	}

	// Resets both paints, then applies each listed setting code (0-4).
	private static void configurePaints(Integer... objFillColor) {
		// Resetting drops the previous shape's colour, xfermode and stroke settings, so each shape
		// starts from the same base.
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
		// Each Integer is unboxed to int, so a null element throws; values outside 0 to 4 match no
		// case and are ignored, and an empty call leaves only Paint defaults plus antialiasing,
		// the style and any colour filter.
		for (int obj : objFillColor) {
			switch (obj) {
				case 0:fillPaint.setColor(Color.parseColor("#000000")); break;
				case 1:strokePaint.setStrokeJoin(Paint.Join.MITER);break;
				case 2:strokePaint.setStrokeMiter(4f*scale);break;
				case 3:strokePaint.setStrokeCap(Paint.Cap.BUTT);break;
				case 4:strokePaint.setColor(Color.argb(0,0, 0, 0));break;
			}
		}
	}
}
