/*
 * Draws a fixed vector picture onto an Android Canvas, scaled evenly to fit a given box and
 * centred in it. draw derives one scale from the box, builds each shape in a shared static Path,
 * scales it with a shared Matrix and paints it with two shared Paints that configurePaints
 * rebuilds between shapes. drawOutline reruns draw with the inherited outlineOnly flag set, so
 * shapes are stroked in the inherited color and strokeWidth instead of filled. The matrix, paints,
 * path and scale are static, so every instance shares them and draw calls must not overlap.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class FrameIcon extends VectorIcon {

	protected static ColorFilter colorFilter;

	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();
	private static float scale;

	@Override
	public void draw(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean drawXfermode) {
		float scaleX = width / (512);
		float scaleY = height / (512);
		// The smaller ratio keeps the whole 512-unit square inside the box: for 1024 by 512, scale
		// is min(2, 1) = 1, and the translate below shifts right by (1024 - 512) / 2 = 256 and
		// down by 0.
		scale = scaleX < scaleY ? scaleX : scaleY;
		configurePaints();
		canvas.save();
		canvas.translate(offsetX + (width - (512 * scale)) / 2,
				offsetY + (height - (512 * scale)) / 2);

	// icon
		 	matrix.reset();
			// The outline spans 0 to 236 units across and 236 * 2.17 is about 512, so it fills the
			// square's width; its 23.5 to 212.5 height maps to about 51 to 461.
			matrix.setScale(2.1700001f*scale,2.1700001f*scale);;
			canvas.save();
			// fill with transparent so the alpha will be 0
			strokePaint.setColor(Color.argb(0,0, 0, 0));
			strokePaint.setStrokeCap(Paint.Cap.BUTT);
			strokePaint.setStrokeJoin(Paint.Join.MITER);
			strokePaint.setStrokeMiter(4f*scale);

			canvas.save();
			canvas.save();
		fillPaint.setColor(Color.parseColor("#000000"));
		path.reset();
		path.moveTo(229,51.5f);
		path.lineTo(229,23.5f);
		path.lineTo(189,23.5f);
		path.lineTo(189,51.5f);
		path.lineTo(185.15f,51.5f);
		path.lineTo(168.55f,23.5f);
		path.lineTo(68.11f,23.5f);
		path.lineTo(51.52f,51.5f);
		path.lineTo(0,51.5f);
		path.lineTo(0,212.5f);
		path.lineTo(236,212.5f);
		path.lineTo(236,51.5f);
		path.lineTo(229,51.5f);
		// The circle runs in the opposite turning direction to the outer outline, so the default
		// winding fill leaves it as a hole.
		path.moveTo(118.33f,71.39f);
		path.cubicTo(151.2f,71.39f,177.94f,98.13f,177.94f,131);
		path.cubicTo(177.94f,163.87f,151.2f,190.61f,118.33f,190.61f);
		path.cubicTo(85.47f,190.61f,58.73f,163.87f,58.73f,131);
		path.cubicTo(58.73f,98.13f,85.47f,71.39f,118.33f,71.39f);
		// Scaling the path, not the canvas, keeps the stroke width in canvas pixels at any icon
		// size.
		path.transform(matrix);
		if (drawXfermode) {
			// Paint.reset in configurePaints clears any transfer mode, so the inherited xfermode
			// is set again for each shape.
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		if (outlineOnly) {
			// Outline mode recolours the otherwise transparent stroke and skips the fill; in fill
			// mode the transparent stroke leaves only the fill visible.
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}
		canvas.restore();
		configurePaints(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));
			canvas.save();
		path.reset();
		// A closed two-lobed shape, symmetric about x near 118.35, drawn inside the circular hole.
		path.moveTo(118.37f,167.25f);
		path.cubicTo(118.37f,167.25f,147.71f,148.19f,153.31f,138.68f);
		path.cubicTo(156.1f,133.94f,158.07f,128.74f,157.75f,121.89f);
		path.cubicTo(157.17f,109.77f,148.29f,99.75f,137.42f,99.75f);
		path.cubicTo(126.73f,99.75f,118.33f,108.65f,118.33f,108.65f);
		path.cubicTo(118.33f,108.65f,110.42f,99.75f,99.25f,99.75f);
		path.cubicTo(88.38f,99.75f,79.5f,109.77f,78.92f,121.89f);
		path.cubicTo(78.59f,128.74f,80.57f,133.96f,83.36f,138.68f);
		path.cubicTo(88.92f,148.11f,118.37f,167.25f,118.37f,167.25f);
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
		// Leaves the shared paints in their base state; the last restore undoes the centring
		// translate.
		configurePaints();
		canvas.restore();
	}

	@Override
	public void drawOutline(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean drawXfermode) {
		outlineOnly = true;
		draw(canvas, width, height, offsetX, offsetY, drawXfermode);
		outlineOnly = false;
	}

	// Resets both paints, then applies each listed setting code (0-4).
	private static void configurePaints(Integer... objFillColor) {
		// Paint.reset also drops the color, xfermode and stroke settings of the previous shape, so
		// each shape starts from the same base.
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
