/*
 * Draws one filled vector shape, authored on a 512 by 512 unit grid, scaled uniformly to fit a w
 * by h box and centred inside it. draw builds every contour into one shared static Path, maps it
 * through a shared Matrix, and paints it with a fill paint followed by a stroke paint, or with
 * only the stroke when the inherited outlineOnly flag is set. drawOutline turns that flag on for a
 * single draw call. setupPaints resets both shared paints and reapplies chosen attributes. Because
 * the paints, path, matrix and scale are static, every instance writes to the same objects during
 * a draw.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Renders the icon's geometry; colour, stroke width, xfermode and the outline flag come from the
 * inherited VectorIcon fields.
 */
public class IconPathDrawer extends VectorIcon {

	// Attribute ids understood by setupPaints
	private static final int COLOR = 0;        // fill colour black
	private static final int MITER = 1;        // stroke join MITER
	private static final int STROKE_MITER = 2; // stroke miter scaled
	private static final int STROKE = 3;       // stroke cap BUTT
	private static final int GROUP = 4;        // transparent stroke colour

	/**
	 * When non-null, setupPaints reattaches this filter to both paints after every reset, so it
	 * tints every fill and stroke drawn afterwards.
	 */
	protected static ColorFilter colorFilter26;

	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();
	/**
	 * Written by draw before any path work, and read by setupPaints when STROKE_MITER is
	 * requested.
	 */
	private static float scale;

	@Override
	public void draw(Canvas canvas, float w, float h, float ox, float oy, boolean applyXfermode) {
		// The smaller ratio keeps the aspect square: w=1024, h=512 gives scaleX=2, scaleY=1, so
		// scale=1.
		float scaleX = w / 512;
		float scaleY = h / 512;
		scale = scaleX < scaleY ? scaleX : scaleY;
		setupPaints();
		canvas.save();

		// Centres the scaled 512 square; with w=1024, h=512 and scale 1 the offset is
		// (1024-512)/2=256 across and 0 down.
		canvas.translate(ox + (w - 512 * scale) / 2, oy + (h - 512 * scale) / 2);

		matrix.reset();
		// The scale goes into the path coordinates, not the canvas, so the stroke width set in
		// outline mode is not multiplied by scale.
		matrix.setScale(scale, scale);
		canvas.save();
		// Alpha 0 keeps the stroke pass invisible in fill mode unless outline mode replaces this
		// colour.
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		// The miter limit grows with the icon, so at scale 2 it is 8.
		strokePaint.setStrokeMiter(4 * scale);
		// Enlarges everything by 3% about the translated origin, so the 512 grid covers about
		// 527.36 units at scale 1 and can reach past the right and bottom edges of the box.
		canvas.scale(1.03f, 1.03f);
		// Five saves are open at this point; the later restores unwind them one by one, and an
		// extra restore would make Canvas throw on underflow.
		canvas.save();
		canvas.save();
		canvas.save();
		fillPaint.setColor(Color.parseColor("#000000"));
		// The path is static and reused, so without this reset the contours from earlier calls
		// would pile up.
		path.reset();
		// Outer contour: starts and ends at the same point, and fill closes it implicitly.
		path.moveTo(303.96f, 129.45f);
		path.cubicTo(318.19f, 110.7f, 334.86f, 93.62f, 351.19f, 78.84f);
		path.cubicTo(361.92f, 69.13f, 353.66f, 55.17f, 342.61f, 52.79f);
		path.cubicTo(341.04f, 52.32f, 339.36f, 51.99f, 337.43f, 52.03f);
		path.cubicTo(312.5f, 52.55f, 292.66f, 60.35f, 276.11f, 73.31f);
		path.cubicTo(279.75f, 56.24f, 284.81f, 39.5f, 291.97f, 23.31f);
		path.cubicTo(297.82f, 10.07f, 288.43f, -1.88f, 274.18f, 0.25f);
		path.cubicTo(260.57f, 2.29f, 247.05f, 1.21f, 233.49f, 4.18f);
		path.cubicTo(225.96f, 5.82f, 222.52f, 11.22f, 222.21f, 17.03f);
		path.cubicTo(221.9f, 18.52f, 221.74f, 20.12f, 221.93f, 21.94f);
		path.cubicTo(223.95f, 40.8f, 224.76f, 59.69f, 224.33f, 78.56f);
		path.cubicTo(207.24f, 64.31f, 184.69f, 56.37f, 161.55f, 54.66f);
		path.cubicTo(145.13f, 53.45f, 141.16f, 76.12f, 153.61f, 83.92f);
		path.cubicTo(174.25f, 96.87f, 191.71f, 113.31f, 201.21f, 133.82f);
		path.cubicTo(168.14f, 115.26f, 122.37f, 104.93f, 79.91f, 148.29f);
		path.cubicTo(1.54f, 228.34f, 70.12f, 416.14f, 248.09f, 496.2f);
		path.lineTo(250.95f, 497.25f);
		path.cubicTo(428.92f, 417.19f, 495.3f, 228.33f, 416.92f, 148.29f);
		path.cubicTo(377.94f, 108.47f, 336.14f, 113.92f, 303.96f, 129.45f);
		// Eight rounded vertical bars follow, each 19.13 units wide (110.63 - 91.5) and 57.37 tall
		// (297.36 - 239.99) including the rounded ends.
		path.moveTo(110.63f, 287.8f);
		path.cubicTo(110.63f, 293.09f, 106.35f, 297.36f, 101.06f, 297.36f);
		path.cubicTo(95.78f, 297.36f, 91.5f, 293.09f, 91.5f, 287.8f);
		path.lineTo(91.5f, 249.55f);
		path.cubicTo(91.5f, 244.26f, 95.78f, 239.99f, 101.06f, 239.99f);
		path.cubicTo(106.35f, 239.99f, 110.63f, 244.26f, 110.63f, 249.55f);
		path.lineTo(110.63f, 287.8f);
		path.moveTo(177.56f, 364.3f);
		path.cubicTo(177.56f, 369.59f, 173.29f, 373.86f, 168.0f, 373.86f);
		path.cubicTo(162.71f, 373.86f, 158.44f, 369.59f, 158.44f, 364.3f);
		path.lineTo(158.44f, 326.05f);
		path.cubicTo(158.44f, 320.76f, 162.71f, 316.49f, 168.0f, 316.49f);
		path.cubicTo(173.29f, 316.49f, 177.56f, 320.76f, 177.56f, 326.05f);
		path.lineTo(177.56f, 364.3f);
		path.moveTo(177.56f, 201.74f);
		path.cubicTo(177.56f, 207.03f, 173.29f, 211.3f, 168.0f, 211.3f);
		path.cubicTo(162.71f, 211.3f, 158.44f, 207.03f, 158.44f, 201.74f);
		path.lineTo(158.44f, 163.49f);
		path.cubicTo(158.44f, 158.2f, 162.71f, 153.93f, 168.0f, 153.93f);
		path.cubicTo(173.29f, 153.93f, 177.56f, 158.2f, 177.56f, 163.49f);
		path.lineTo(177.56f, 201.74f);
		path.moveTo(254.06f, 459.93f);
		path.cubicTo(254.06f, 465.22f, 249.79f, 469.49f, 244.5f, 469.49f);
		path.cubicTo(239.21f, 469.49f, 234.94f, 465.22f, 234.94f, 459.93f);
		path.lineTo(234.94f, 421.68f);
		path.cubicTo(234.94f, 416.39f, 239.21f, 412.12f, 244.5f, 412.12f);
		path.cubicTo(249.79f, 412.12f, 254.06f, 416.39f, 254.06f, 421.68f);
		path.lineTo(254.06f, 459.93f);
		path.moveTo(254.06f, 287.8f);
		path.cubicTo(254.06f, 293.09f, 249.79f, 297.36f, 244.5f, 297.36f);
		path.cubicTo(239.21f, 297.36f, 234.94f, 293.09f, 234.94f, 287.8f);
		path.lineTo(234.94f, 249.55f);
		path.cubicTo(234.94f, 244.26f, 239.21f, 239.99f, 244.5f, 239.99f);
		path.cubicTo(249.79f, 239.99f, 254.06f, 244.26f, 254.06f, 249.55f);
		path.lineTo(254.06f, 287.8f);
		path.moveTo(340.13f, 364.3f);
		path.cubicTo(340.13f, 369.59f, 335.85f, 373.86f, 330.56f, 373.86f);
		path.cubicTo(325.27f, 373.86f, 321.0f, 369.59f, 321.0f, 364.3f);
		path.lineTo(321.0f, 326.05f);
		path.cubicTo(321.0f, 320.76f, 325.27f, 316.49f, 330.56f, 316.49f);
		path.cubicTo(335.85f, 316.49f, 340.12f, 320.76f, 340.12f, 326.05f);
		path.lineTo(340.12f, 364.3f);
		path.moveTo(340.13f, 201.74f);
		path.cubicTo(340.13f, 207.03f, 335.85f, 211.3f, 330.56f, 211.3f);
		path.cubicTo(325.27f, 211.3f, 321.0f, 207.03f, 321.0f, 201.74f);
		path.lineTo(321.0f, 163.49f);
		path.cubicTo(321.0f, 158.2f, 325.27f, 153.93f, 330.56f, 153.93f);
		path.cubicTo(335.85f, 153.93f, 340.12f, 158.2f, 340.12f, 163.49f);
		path.lineTo(340.12f, 201.74f);
		path.moveTo(407.06f, 287.8f);
		path.cubicTo(407.06f, 293.09f, 402.79f, 297.36f, 397.5f, 297.36f);
		path.cubicTo(392.21f, 297.36f, 387.94f, 293.09f, 387.94f, 287.8f);
		path.lineTo(387.94f, 249.55f);
		path.cubicTo(387.94f, 244.26f, 392.21f, 239.99f, 397.5f, 239.99f);
		path.cubicTo(402.79f, 239.99f, 407.06f, 244.26f, 407.06f, 249.55f);
		path.lineTo(407.06f, 287.8f);
		// Maps all contours from grid units to screen units in one step.
		path.transform(matrix);
		// The xfermode stays on both paints only until the next setupPaints reset.
		if (applyXfermode) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		// Outline mode swaps the transparent stroke for the icon colour and width and skips the
		// fill.
		if (outlineOnly) {
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}
		canvas.restore();
		// No drawing happens for the rest of the method; these calls only rewrite paint state
		// while the canvas stack unwinds, and each save/restore pair nets to zero.
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER);
		fillPaint.setColor(Color.parseColor("#000000"));
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER);
		fillPaint.setColor(Color.parseColor("#000000"));
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER);
		fillPaint.setColor(Color.parseColor("#000000"));
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		canvas.save();
		canvas.restore();
		setupPaints(GROUP, STROKE, MITER, STROKE_MITER, COLOR);
		// Pops the save that holds the 1.03 scale.
		canvas.restore();
		// Leaves both paints in their base state (anti-alias, styles, colour filter), dropping
		// this call's xfermode and colours.
		setupPaints();
		// Pops the outermost save, undoing the centring translation.
		canvas.restore();
	}

	@Override
	public void drawOutline(Canvas canvas, float w, float h, float ox, float oy, boolean applyXfermode) {
		// Sets the flag only for this call; draw reads it to choose stroke-only painting.
		outlineOnly = true;
		draw(canvas, w, h, ox, oy, applyXfermode);
		outlineOnly = false;
	}

	// Resets both paints and applies the listed attributes
	private static void setupPaints(Integer... ids) {
		// reset clears colour, width, join, cap, miter, xfermode and filter, so each call starts
		// from defaults before the ids are applied in the given order.
		fillPaint.reset();
		strokePaint.reset();
		// Reapplied here because reset removed it.
		if (colorFilter26 != null) {
			fillPaint.setColorFilter(colorFilter26);
			strokePaint.setColorFilter(colorFilter26);
		}
		fillPaint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);

		// Each Integer is unboxed, so a null element throws NullPointerException; ids without a
		// case are ignored, and no ids gives the base state.
		for (int id : ids) {
			switch (id) {
				case COLOR:
					fillPaint.setColor(Color.parseColor("#000000"));
					break;
				case MITER:
					strokePaint.setStrokeJoin(Paint.Join.MITER);
					break;
				case STROKE:
					strokePaint.setStrokeCap(Paint.Cap.BUTT);
					break;
				case STROKE_MITER:
					// Uses the scale from the latest draw call.
					strokePaint.setStrokeMiter(4 * scale);
					break;
				case GROUP:
					strokePaint.setColor(Color.argb(0, 0, 0, 0));
					break;
			}
		}
	}
}
