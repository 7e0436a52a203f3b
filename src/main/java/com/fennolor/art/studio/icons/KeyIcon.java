/*
 * Draws a key-shaped icon whose path is defined in a design space about 896 units tall, shrunk to
 * fit 512 units and then fitted and centred in a width-by-height area. draw sets a uniform scale,
 * translates, scales the canvas by 0.57 and the path through a shared matrix, then fills or
 * strokes the path. The matrix, paints, path and scale are static and shared by every instance.
 * applyPaintSettings resets the paints and reapplies colorFilter8 and the listed settings.
 */
package com.fennolor.art.studio.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class KeyIcon extends VectorIcon{

	private static float scale;
	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();
	private static final Path path = new Path();

	/**
	 * Applied to both paints after each reset when non-null.
	 */
	protected static ColorFilter colorFilter8;

	@Override
	public void draw(Canvas canvas, float width, float height, float tx, float ty, boolean erasing){
		float scaleWidth = width / 512;
		float scaleHeight = height / 512;
		// Uses the smaller ratio so the icon fits inside both sides.
		KeyIcon.scale = (scaleWidth < scaleHeight) ? scaleWidth : scaleHeight;

		applyPaintSettings();

		canvas.save();

		// Centres the 512-unit box and adds the caller's offset.
		canvas.translate(
				(width - 512 * KeyIcon.scale) / 2f + tx,
				(height - 512 * KeyIcon.scale) / 2f + ty
		);

		matrix.reset();
		matrix.setScale(KeyIcon.scale, KeyIcon.scale);



		canvas.save();
		// A transparent stroke makes the stroke pass invisible unless outline mode sets a color.
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4*KeyIcon.scale);

		// Brings the path into the 512-unit box: its 896-unit height becomes about 510.7.
		canvas.scale(0.57f, 0.57f);

		canvas.save();

		// Saves and restores are paired (384/644, 396/642, 404/448, 406/437 and the pairs after
		// them), so the canvas ends as it started.
		canvas.save();
		fillPaint.setColor(Color.parseColor("#000000"));

		path.reset();
		// The outer subpath is a near-circle closed by two straight lines that meet at an inner
		// point (428.37, 478.82), which cuts a wedge notch.
		path.moveTo(850.32f, 663.51f);
		path.cubicTo(774.05f, 802.06f, 626.63f, 896.0f, 457.17f, 896.0f);
		path.cubicTo(209.48f, 896.0f, 8.69f, 695.43f, 8.69f, 448.0f);
		path.cubicTo(8.69f, 200.58f, 209.48f, 0.0f, 457.17f, 0.0f);
		path.cubicTo(660.97f, 0.0f, 832.75f, 135.92f, 887.31f, 321.88f);
		path.lineTo(428.37f, 478.82f);
		path.lineTo(850.32f, 663.51f);
		// The second subpath is a smaller round shape; how it fills against the outer one depends
		// on the path fill type and direction.
		path.moveTo(614.34f, 318.94f);
		path.cubicTo(657.97f, 318.94f, 693.34f, 283.25f, 693.34f, 239.21f);
		path.cubicTo(693.34f, 195.17f, 657.97f, 159.47f, 614.34f, 159.47f);
		path.cubicTo(570.71f, 159.47f, 535.34f, 195.17f, 535.34f, 239.21f);
		path.cubicTo(535.34f, 283.25f, 570.71f, 318.94f, 614.34f, 318.94f);
		// Transforms the points in place; the path is rebuilt from a reset each draw.
		path.transform(matrix);
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		// Outline mode strokes with the inherited color and width; fill mode fills black and then
		// makes a transparent stroke pass.
		if (outlineOnly) {
			strokePaint.setColor(color);
			strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
			canvas.drawPath(path, strokePaint);
		}
		else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}

		canvas.restore();

		// Index order gives transparent stroke, butt cap, miter join and miter limit; the black
		// fill is set again directly on the next line.
		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2
		});
		fillPaint.setColor(Color.parseColor("#000000"));
	

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2
		});
		fillPaint.setColor(Color.parseColor("#000000"));

		canvas.save();

		canvas.restore();

		// Index 0 here sets the black fill inside the call instead of after it.
		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});
	

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});
	

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});
	

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});

		canvas.save();

		canvas.restore();

		applyPaintSettings(new Integer[]{
				4,
				3,
				1,
				2,
				0
		});


		// Undoes the 0.57 scale; the reset between the two restores drops any xfermode left from
		// erasing.
		canvas.restore();
		applyPaintSettings();
		canvas.restore();
	}

	/**
	 * Keeps outline mode on only for this one draw call.
	 */
	@Override
	public void drawOutline(Canvas canvas, float width, float height, float tx, float ty, boolean useXfermode) {
		outlineOnly = true;
		draw(canvas, width, height, tx, ty, useXfermode);
		outlineOnly = false;
	}

	// Resets both paints, then applies each listed setting by its index
	private static void applyPaintSettings(Integer... indices){
		fillPaint.reset();
		strokePaint.reset();

		// Needed after each reset, because reset removes the filter.
		if (colorFilter8 != null) {
			fillPaint.setColorFilter(colorFilter8);
			strokePaint.setColorFilter(colorFilter8);
		}

		fillPaint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);

		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);

		// Settings are applied in array order; unknown indices are ignored.
		for (int i : indices) {
			switch (i) {
				case 0: {
					fillPaint.setColor(Color.parseColor("#000000"));
					break;
				}
				case 1: {
					strokePaint.setStrokeJoin(Paint.Join.MITER);
					break;
				}
				case 2: {
					// Depends on the static scale set earlier in draw.
					strokePaint.setStrokeMiter(4*KeyIcon.scale);
					break;
				}
				case 3: {
					strokePaint.setStrokeCap(Paint.Cap.BUTT);
					break;
				}
				case 4: {
					strokePaint.setColor(Color.argb(0, 0, 0, 0));
					break;
				}
			}
		}
	}
}
