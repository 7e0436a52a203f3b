/*
 * Draws one fixed vector glyph, built from five filled Bézier shapes laid out in a 512-unit
 * square, scaled to fit the requested box and centered within it. draw computes a uniform fit
 * scale, shifts the canvas, then for each shape rebuilds a shared Path, maps it through a scaling
 * Matrix and paints it. Before each shape, applyPaintStyles resets two shared Paints and
 * re-applies style codes. All of this working state is static, so every instance shares it and
 * each call overwrites it. drawOutline reuses draw with the static outlineOnly flag raised, which
 * swaps filling for a stroke in the base class color and width.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

/**
 * Subclass of VectorIcon that supplies the glyph geometry; it reads the base class's xfermode,
 * outlineOnly, color and strokeWidth.
 */
public class GlyphIcon extends VectorIcon {
	/**
	 * When non-null, every applyPaintStyles call re-attaches this filter to both paints after
	 * their reset; when null, the paints carry no filter.
	 */
	protected static ColorFilter colorFilter54;

	private static final Matrix matrix = new Matrix();
	private static final Paint fillPaint = new Paint();
	private static final Paint strokePaint = new Paint();

	/**
	 * Reused for every shape: it is reset before each shape is built, so the matrix transform is
	 * never applied twice to the same points.
	 */
	private static final Path path = new Path();
	/**
	 * Written at the start of draw and read by applyPaintStyles code 2; before the first draw it
	 * is 0, which gives a miter limit of 0.
	 */
	private static float scale;

	public GlyphIcon() {
	}

	@Override
	public void draw(Canvas canvas, float width, float height, float offsetX,
			float offsetY, boolean erasing) {
		// Example: width 256 and height 128 give 0.5 and 0.25; the smaller value, 0.25, is kept so
		// the whole 512 square fits both dimensions.
		float vscale = width / 512f;
		float hscale = height / 512f;
		scale = (vscale < hscale) ? vscale : hscale;

		applyPaintStyles();
		canvas.save();
		// Centers a 512*scale square in the box: with 256x128 and scale 0.25 the origin moves to
		// (64 + offsetX, 0 + offsetY).
		canvas.translate((width - 512f * scale) / 2f + offsetX,
				(height - 512f * scale) / 2f + offsetY);
		matrix.reset();
		// The path points get an extra factor of 1.13 on top of the fit scale. With scale 0.25, a
		// glyph point at x = 400 lands at 113 from the translated origin.
		matrix.setScale(scale * 1.13f, scale * 1.13f);

		canvas.save();
		// Alpha 0 keeps the stroke invisible in normal mode; only the outline branch gives it a
		// visible color.
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4.0f * scale);

		// Five saves are now open. Each shape below opens one more and closes it, so each shape
		// starts from the same canvas state.
		canvas.save();
		canvas.save();
		canvas.save();

		fillPaint.setColor(Color.parseColor("#000000"));
		path.reset();
		path.moveTo(44.15F, 227.68F);
		path.cubicTo(46.46F, 232.32F, 49.44F, 233.64F, 52.75F, 234.97F);
		path.cubicTo(56.06F, 236.29F, 61.02F, 236.96F, 67.31F, 236.96F);
		path.cubicTo(90.14F, 236.96F, 108.67F, 225.04F, 108.67F, 217.77F);
		path.cubicTo(108.67F, 217.11F, 108.67F, 216.77F, 108.34F, 216.11F);
		path.cubicTo(99.41F, 200.89F, 98.08F, 148.6F, 98.08F, 111.54F);
		path.cubicTo(98.08F, 78.12F, 102.06F, 18.22F, 103.38F, 11.92F);
		path.cubicTo(103.38F, 11.92F, 103.71F, 10.6F, 103.71F, 9.94F);
		path.cubicTo(103.71F, 0.0F, 82.19F, 0.0F, 82.19F, 0.0F);
		path.cubicTo(61.35F, 0.0F, 48.77F, 7.29F, 45.79F, 10.26F);
		path.cubicTo(44.14F, 11.91F, 43.8F, 13.23F, 43.8F, 14.56F);
		path.cubicTo(43.8F, 16.22F, 44.14F, 17.55F, 44.14F, 17.55F);
		path.cubicTo(46.13F, 29.46F, 47.12F, 47.0F, 47.12F, 67.19F);
		path.cubicTo(47.12F, 106.23F, 42.48F, 182.02F, 42.48F, 215.44F);
		path.cubicTo(42.49F, 220.07F, 42.82F, 224.38F, 44.15F, 227.68F);
		// The points are written in glyph units and mapped to canvas units only here, after the
		// whole shape is built.
		path.transform(matrix);
		// Set again for each shape because applyPaintStyles resets both paints, and that reset
		// drops any xfermode.
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		// Outline mode draws only the stroke, with the base class color and width. Otherwise the
		// fill is drawn, then the transparent stroke on top of it.
		if (outlineOnly) {
			strokePaint.setColor(VectorIcon.color);
			strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}

		canvas.restore();
		// No code 0 is passed here, so the next line sets the black fill color explicitly instead.
		applyPaintStyles(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));

		canvas.save();
		path.reset();
		path.moveTo(82.19F, 383.93F);
		path.cubicTo(83.36F, 391.18F, 83.82F, 398.9F, 83.82F, 406.16F);
		path.cubicTo(83.82F, 419.72F, 81.72F, 433.29F, 81.72F, 447.33F);
		path.cubicTo(81.72F, 448.73F, 82.65F, 452.7F, 94.11F, 452.7F);
		path.cubicTo(106.04F, 452.7F, 125.92F, 444.98F, 125.92F, 435.63F);
		path.cubicTo(125.92F, 427.68F, 125.45F, 419.72F, 125.45F, 408.96F);
		path.cubicTo(125.45F, 399.14F, 125.68F, 389.31F, 126.62F, 385.1F);
		path.cubicTo(134.34F, 352.59F, 165.22F, 300.2F, 176.67F, 284.76F);
		path.cubicTo(177.61F, 283.6F, 178.08F, 282.42F, 178.08F, 281.49F);
		path.cubicTo(178.08F, 277.05F, 168.26F, 276.58F, 164.52F, 276.58F);
		path.cubicTo(149.31F, 276.58F, 135.98F, 281.02F, 134.34F, 287.57F);
		path.cubicTo(130.6F, 301.6F, 115.4F, 341.83F, 109.31F, 341.83F);
		path.cubicTo(103.47F, 341.83F, 85.69F, 285.46F, 85.69F, 285.46F);
		path.cubicTo(84.06F, 280.32F, 81.25F, 278.91F, 73.06F, 278.91F);
		path.cubicTo(59.26F, 278.91F, 38.45F, 289.2F, 38.45F, 299.03F);
		path.cubicTo(38.45F, 300.67F, 38.91F, 302.3F, 40.08F, 303.71F);
		path.cubicTo(53.88F, 321.95F, 77.98F, 366.16F, 82.19F, 383.93F);
		path.transform(matrix);
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		if (outlineOnly) {
			strokePaint.setColor(VectorIcon.color);
			strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();
		path.reset();
		path.moveTo(194.19F, 310.73F);
		path.cubicTo(181.56F, 322.18F, 167.76F, 341.36F, 167.76F, 377.38F);
		path.cubicTo(167.76F, 419.72F, 187.17F, 454.1F, 225.07F, 454.1F);
		path.cubicTo(268.81F, 454.1F, 293.13F, 418.32F, 293.13F, 360.78F);
		path.cubicTo(293.13F, 300.9F, 261.32F, 277.98F, 229.75F, 277.98F);
		path.cubicTo(199.81F, 277.98F, 182.04F, 294.35F, 182.04F, 299.04F);
		path.cubicTo(182.04F, 303.49F, 193.49F, 308.63F, 193.49F, 308.63F);
		path.cubicTo(195.83F, 309.56F, 194.19F, 310.73F, 194.19F, 310.73F);
		// Starts a second closed contour in the same path; both contours are filled and stroked by
		// the same draw calls.
		path.moveTo(230.68F, 314.23F);
		path.cubicTo(237.7F, 314.23F, 260.38F, 324.76F, 260.38F, 369.9F);
		path.cubicTo(260.38F, 390.95F, 253.6F, 421.59F, 230.91F, 421.59F);
		path.cubicTo(220.85F, 421.59F, 204.72F, 410.13F, 204.72F, 365.93F);
		path.cubicTo(204.72F, 337.85F, 217.58F, 314.23F, 230.68F, 314.23F);
		path.transform(matrix);
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		if (outlineOnly) {
			strokePaint.setColor(VectorIcon.color);
			strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();
		path.reset();
		path.moveTo(377.06F, 290.38F);
		path.cubicTo(376.13F, 291.31F, 375.89F, 293.18F, 375.89F, 295.99F);
		path.cubicTo(375.89F, 306.05F, 379.87F, 328.73F, 379.87F, 370.13F);
		path.cubicTo(379.87F, 377.38F, 379.64F, 384.86F, 379.4F, 393.52F);
		path.cubicTo(379.4F, 393.52F, 379.63F, 420.18F, 361.62F, 420.18F);
		path.cubicTo(348.75F, 420.18F, 344.08F, 411.29F, 344.08F, 372.46F);
		path.cubicTo(344.08F, 339.48F, 348.06F, 288.02F, 348.06F, 288.02F);
		path.cubicTo(348.06F, 283.81F, 340.11F, 281.94F, 335.43F, 281.94F);
		path.cubicTo(318.59F, 281.94F, 306.89F, 288.02F, 304.55F, 290.36F);
		path.cubicTo(303.61F, 291.29F, 302.92F, 292.23F, 302.92F, 293.87F);
		path.cubicTo(302.92F, 299.95F, 303.85F, 305.8F, 303.85F, 334.32F);
		path.cubicTo(303.85F, 360.76F, 302.69F, 389.52F, 302.69F, 404.02F);
		path.cubicTo(302.69F, 416.89F, 306.2F, 452.91F, 356.49F, 452.91F);
		path.cubicTo(393.44F, 452.91F, 412.62F, 426.71F, 412.62F, 407.52F);
		path.cubicTo(412.62F, 402.38F, 411.21F, 397.7F, 411.21F, 372.67F);
		path.cubicTo(411.21F, 331.5F, 415.66F, 285.42F, 415.66F, 284.26F);
		path.cubicTo(415.66F, 280.05F, 408.17F, 279.58F, 408.17F, 279.58F);
		path.cubicTo(397.65F, 279.62F, 384.08F, 283.36F, 377.06F, 290.38F);
		path.transform(matrix);
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		if (outlineOnly) {
			strokePaint.setColor(VectorIcon.color);
			strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();
		path.reset();
		path.moveTo(272.89F, 34.65F);
		path.lineTo(272.43F, 34.65F);
		path.cubicTo(272.43F, 34.65F, 209.47F, -30.35F, 154.53F, 20.01F);
		path.cubicTo(99.58F, 70.38F, 147.66F, 188.41F, 272.43F, 238.78F);
		path.lineTo(274.43F, 239.31F);
		path.cubicTo(399.21F, 188.94F, 445.74F, 70.38F, 390.8F, 20.01F);
		path.cubicTo(335.85F, -30.35F, 272.89F, 34.65F, 272.89F, 34.65F);
		path.transform(matrix);
		if (erasing) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		if (outlineOnly) {
			strokePaint.setColor(VectorIcon.color);
			strokePaint.setStrokeWidth(VectorIcon.strokeWidth);
			canvas.drawPath(path, strokePaint);
		} else {
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		// These two restores close saves opened before the first shape, leaving two levels open
		// for the steps below.
		canvas.restore();
		applyPaintStyles(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2);
		fillPaint.setColor(Color.parseColor("#000000"));

		// Each save in this run is restored right away, so the save depth stays at two; between
		// them, only the paint resets change any state.
		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);

		canvas.save();

		canvas.restore();
		applyPaintStyles(4, 3, 1, 2, 0);
		// The last two restores close the saves from the translate step, so the canvas leaves draw
		// with the same matrix and save depth it had on entry.
		canvas.restore();
		applyPaintStyles();
		canvas.restore();
	}

	@Override
	public void drawOutline(Canvas canvas, float width, float height,
			float offsetX, float offsetY, boolean applyOutlineAdjustments) {
		// The last argument is passed through as draw's erasing flag. The static flag is raised
		// only for the length of this one draw call.
		VectorIcon.outlineOnly = true;
		draw(canvas, width, height, offsetX, offsetY, applyOutlineAdjustments);
		VectorIcon.outlineOnly = false;
	}

	// Resets both paints, then applies each style code:
	// 0 black fill, 1 miter join, 2 scaled miter limit, 3 butt cap, 4 transparent stroke.
	private static void applyPaintStyles(Integer... styles) {
		// Resetting clears color, xfermode, stroke width and all other properties. Every shape
		// therefore starts from defaults plus the codes given here.
		fillPaint.reset();
		strokePaint.reset();

		if (colorFilter54 != null) {
			fillPaint.setColorFilter(colorFilter54);
			strokePaint.setColorFilter(colorFilter54);
		}

		fillPaint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);

		// An empty call applies no codes, and codes outside 0 to 4 are ignored. Each code touches
		// a different property, so their order does not change the result.
		for (Integer style : styles) {
			switch (style) {
			case 0:
				fillPaint.setColor(Color.parseColor("#000000"));
				break;
			case 1:
				strokePaint.setStrokeJoin(Paint.Join.MITER);
				break;
			case 2:
				strokePaint.setStrokeMiter(4.0f * scale);
				break;
			case 3:
				strokePaint.setStrokeCap(Paint.Cap.BUTT);
				break;
			case 4:
				strokePaint.setColor(Color.argb(0, 0, 0, 0));
				break;
			}
		}
	}
}
