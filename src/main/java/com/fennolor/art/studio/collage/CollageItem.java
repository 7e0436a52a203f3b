/*
 * Holds one piece of a collage: a shape (a polygon path, a vector icon or an overlay bitmap),
 * placed at an offset, and a bitmap positioned inside it by the transform matrix. The constructors
 * store the vertices, build and offset the path, and then initPaints snapshots the bounds. It then
 * either lays the bitmap out as a tilted locked card (initLayout) or cover-fits it into the shape
 * (fitToFrame). Editing calls such as handleAction, translateBy and scaleAt change transform, and
 * clampScale and clampTranslation then keep it within minScale/maxScale and, when
 * CollageArtActivity.fillFrame is set, keep the shape covered. draw masks the bitmap into the
 * shape through an offscreen layer, while drawFrame paints the card with its nine-patch frame,
 * handles and guides; several float buffers are shared, so values returned from them are
 * overwritten by the next call.
 */
package com.fennolor.art.studio.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.NinePatchDrawable;

import com.fennolor.art.studio.layout.LayoutBase;
import com.fennolor.art.studio.icons.VectorIcon;

public class CollageItem
{
	private Bitmap bitmap;
	private Paint pathPaint;
	/**
	 * Copy of path taken in initPaints after the offset is applied; adjustPath scales it for shape
	 * types other than 1, 2 and 4, and draw clears the picture with it.
	 */
	Path originalPath;

	/**
	 * Shape corners in layout coordinates, before offsetX/offsetY are added; updatePath needs at
	 * least one entry and buildOutline at least two.
	 */
	PointF[] vertices;

	/**
	 * Pixel size of the bitmap, which is the local coordinate space that transform maps onto the
	 * canvas.
	 */
	int width, height;
	
	/**
	 * Reference size for decorations: handles are sized to sizeHint/10 and strokes to
	 * sizeHint/120, and updateHandles replaces a non-positive value with 720.
	 */
	int sizeHint;

	/**
	 * Current mask shape in canvas coordinates; bounds is recomputed from it after each rebuild.
	 */
	Path path;
	Region region;
	Matrix tempMatrix;
	Paint borderPaint;

	Paint maskPaint;

	Paint bitmapPaint;

	private Paint clearPaint;

	private Paint handlePaint;

	/**
	 * Locked items are laid out as tilted cards by initLayout, get limits of half to double the
	 * fitted scale, and skip clampTranslation after moves.
	 */
	boolean locked;

	/**
	 * Selects the mask: 5 draws a VectorIcon, 3 draws overlayBitmap, and any other value fills
	 * path; adjustPath insets types 1 and 4 as polygons, type 2 as a rectangle, and the rest by
	 * scaling originalPath.
	 */
	int shapeType;

	Bitmap topLeftBitmap, bottomRightBitmap;

	/**
	 * Bounds of the path as first laid out in initPaints; fitToFrame(true), the clearing pass in
	 * draw and the scaling branch of adjustPath read it.
	 */
	RectF initialBounds;

	private Bitmap overlayBitmap = null; // The bitmap to draw as overlay
	private Matrix overlayMatrix = new Matrix(); // Matrix for the overlay
	Matrix overlayTargetMatrix = new Matrix(); // Matrix to draw the overlay in the initial bounds
	boolean clockwise = false;
	
	int offsetX = 0, offsetY = 0;

	/**
	 * offsetCorner doubles the inset of an edge lying on x=edgeX or y=edgeY, and setVertices
	 * passes these values to initLayout as the area size.
	 */
	int edgeX, edgeY;
	/**
	 * Index into VectorIcon.icons used when shapeType is 5; it stays -1 unless the constructor
	 * taking styleIndex sets it.
	 */
	int styleIndex = -1;

	/**
	 * Order matters here: vertices and offsets must be set before updatePath, and width/height
	 * must be read from the bitmap before initPaints, because fitting and layout divide by them.
	 * The clockwise field is taken from clockwise2.
	 */
	public CollageItem(PointF[] vertices, Bitmap bitmap, int[] scaleXY, int offsetX, int offsetY, boolean locked, int angleIndex, boolean clockwise, Bitmap topLeftBitmap, Bitmap bottomRightBitmap, int sizeHint, int shapeType, boolean clockwise2, int edgeX, int edgeY)
	{
		this.vertices = vertices;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.topLeftBitmap = topLeftBitmap;
		this.bottomRightBitmap = bottomRightBitmap;
		this.sizeHint = sizeHint;
		this.locked = locked;
		this.clockwise = clockwise2;

		updatePath(false);

		// The path is built in layout coordinates, so it is moved by the item offset here, before
		// initPaints takes originalPath and bounds from it.
		path.offset(offsetX, offsetY);

		this.bitmap = bitmap;
		width = this.bitmap.getWidth();
		height = this.bitmap.getHeight();
		this.shapeType = shapeType;
		this.edgeX = edgeX;
		this.edgeY = edgeY;

		initPaints(locked, angleIndex, false, 0, 0);
	}


	/**
	 * Tilts in degrees for new locked cards, picked by angleIndex in initLayout.
	 */
	static final int[] rotationAngles = {13, -13, -7, -12, 11, 8, -9, 10, 9};

	/**
	 * Recycles the main bitmap; the overlay is released only by dropping the reference.
	 */
	public void recycleBitmaps()
	{
		if ((bitmap != null) && !bitmap.isRecycled())
			bitmap.recycle();

		if ((overlayBitmap != null) && !overlayBitmap.isRecycled())
		{
			overlayBitmap = null;
		}
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	/**
	 * Cover-fits the bitmap into initialBounds (bigFit) or the current bounds and centres it.
	 * Example: a 200x100 bitmap in a 100x100 rect gets scale max(0.5, 1) = 1, dx = left - 50 and
	 * dy = top, so it overflows by 50 px on each side. A new Matrix replaces transform, and the
	 * scale limits are then derived from the fit scale.
	 */
	private void fitToFrame(boolean bigFit)
	{
		RectF rect;
		
		if (bigFit)
		{
			rect = initialBounds;
		}
		else
		{
			rect = bounds;
		}
		
		float scale = fitScale(rect);
		float dy = rect.top - ((height * scale) - rect.height()) / 2.0f;
		float dx = rect.left - ((width * scale) - rect.width()) / 2.0f;

		transform = new Matrix();

		transform.reset();

		transform.postScale(scale, scale);
		transform.postTranslate(dx, dy);

		// Type 3 shapes also need their overlay matrices recomputed for the new bounds.
		if (shapeType == 3) // Bitmap fill
			updateOverlayMatrix();

		setScaleBounds(scale);
	}

	/**
	 * The larger ratio makes the scaled bitmap cover the rect in both directions.
	 */
	private float fitScale(RectF rect)
	{
		return Math.max(rect.width() / width, rect.height() / height);
	}

	/**
	 * Cover scale for the current bounds that accounts for quarter turns: when getRotation reads
	 * ±90 or ±270, the bitmap width lies along the vertical, so bounds.width is paired with
	 * height. Example: a 200x100 bitmap turned 90 degrees in a 100x100 shape gives max(100/100,
	 * 100/200) = 1.
	 */
	private float minFitScale()
	{
		float scale;
		float rotation = getRotation(transform);

		if ((rotation == 90) || (rotation == 270) || (rotation == -90) || (rotation == -270))
		{
			scale = Math.max(bounds.width() / height, bounds.height() / width);
		}
		else
			scale = Math.max(bounds.width() / width, bounds.height() / height);

		return scale;
	}

	/**
	 * Does nothing while overlayBitmap is null. Both matrices contain-fit the overlay with the
	 * smaller ratio and centre it: overlayMatrix in the current bounds for the layer mask, and
	 * overlayTargetMatrix in initialBounds for clearing the picture.
	 */
	private void updateOverlayMatrix()
	{
		if (overlayBitmap != null)
		{
			int w = overlayBitmap.getWidth();
			int h = overlayBitmap.getHeight();

			// 1.. Calculate the matrix to draw the bitmap in the current bounds
			float overlayScale = Math.min(bounds.width() / w, bounds.height() / h);
			// Equals top + (bounds.height - h*scale)/2, which centres the spare space; e.g. h =
			// 50, scale 2 and height 200 give top + 50.
			float dy = bounds.top - ((h * overlayScale) - bounds.height()) / 2.0f;
			float dx = bounds.left - (w * overlayScale - bounds.width()) / 2.0f;

			overlayMatrix = new Matrix();
			overlayMatrix.reset();
			overlayMatrix.postScale(overlayScale, overlayScale);
			overlayMatrix.postTranslate(dx, dy);

			// 2.. Calculate the matrix to draw the overlay in the initial bounds (used in the draw function)
			overlayScale = Math.min(initialBounds.width() / w, initialBounds.height() / h);
			dy = initialBounds.top - ((h * overlayScale) - initialBounds.height()) / 2.0f;
			dx = initialBounds.left - (w * overlayScale - initialBounds.width()) / 2.0f;

			overlayTargetMatrix = new Matrix();
			overlayTargetMatrix.reset();
			overlayTargetMatrix.postScale(overlayScale, overlayScale);
			overlayTargetMatrix.postTranslate(dx, dy);
		}
	}

	/**
	 * Replaces the shape for a new layout and reruns initPaints with keepTransform true. A locked
	 * item keeps its transform and is only nudged vertically back toward the area of size edgeX by
	 * edgeY, while an unlocked item is refitted. initPaints recreates every paint, so an effect
	 * set by setPathEffect must be applied again afterwards.
	 */
	public void setVertices(PointF[] vertices, int[] scaleXY, int offsetX, int offsetY, boolean locked, int angleIndex, int edgeX, int edgeY)
	{
		this.vertices = vertices;
		this.offsetX = offsetX;
		this.offsetY = offsetY;

		updatePath(false);

		path.offset(this.offsetX, this.offsetY);

		this.edgeX = edgeX;
		this.edgeY = edgeY;

		initPaints(locked, angleIndex, true, edgeX, edgeY);
	}


	/**
	 * Rebuilds path from vertices without the offset, so callers apply path.offset themselves.
	 * With reset true an existing Path is reused; otherwise a new object replaces it. EVEN_ODD
	 * fill treats areas where a self-crossing polygon overlaps itself as outside.
	 */
	void updatePath(boolean reset)
	{
		if (reset && (path != null))
		{
			path.reset();
		}
		else
			path = new Path();

		path.setFillType(Path.FillType.EVEN_ODD);
		path.moveTo(vertices[0].x, vertices[0].y);
		
		for (int i = 1; i < vertices.length; i++)
		{
			path.lineTo(vertices[i].x, vertices[i].y);
		}
		path.lineTo(vertices[0].x, vertices[0].y);
		path.close();
	}


	/**
	 * Moves the shape without touching transform, initialBounds or originalPath; only path, bounds
	 * and region follow the new vertices. bounds must already exist, so initPaints has to have run
	 * first.
	 */
	public void setVertices(PointF[] vertices)
	{
		this.vertices = vertices;

		updatePath(true);

		path.offset(this.offsetX, this.offsetY);

		path.computeBounds(bounds, true);

		if (CollageArtActivity.fillFrame)
		{
			region = new Region();
			region.setPath(path, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		}
		else
		{
			region = new Region();
			region.setPath(path, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		}
	}

	/**
	 * Rectangle that updateInsetPath insets; it must be assigned before a type 2 shape is
	 * adjusted.
	 */
	RectF borderBounds;
	RectF bounds;

	/**
	 * Uses integer halves of the bitmap size and returns the shared mappedPoint array, so the
	 * result is overwritten by the next hit test; copy it to keep it.
	 */
	float[] getMappedCenter()
	{
		mappedPoint[0] = width / 2;
		mappedPoint[1] = height / 2;

		transform.mapPoints(mappedPoint, mappedPoint);

		return mappedPoint;
	}

	/**
	 * Tests against the bitmap rectangle, not the shape: the point is mapped back into bitmap
	 * pixels through the inverse of transform and checked against 0..width and 0..height, edges
	 * included. If transform cannot be inverted, inverseMatrix stays at the identity from reset.
	 */
	public boolean containsPoint(float x,  float y)
	{
		mappedPoint[0] = x;
		mappedPoint[1] = y;

		inverseMatrix.reset();

		transform.invert(inverseMatrix);
		inverseMatrix.mapPoints(mappedPoint, mappedPoint);

		float mappedX = mappedPoint[0];
		float mappedY = mappedPoint[1];

		return !((mappedX < 0) || (mappedX > width) || (mappedY < 0) || (mappedY > height));
	}

	/**
	 * Limits enforced by clampScale and checked by the scale actions, as measured by getScale.
	 */
	float minScale = 1.0f, maxScale = 1.0f;

	Matrix topLeftHandleMatrix, bottomRightHandleMatrix;
	RectF handleBounds;

	RectF scratchRect = new RectF();

	Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint bitmapDrawPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	/**
	 * Scratch buffers shared by the hit tests and mapping helpers; each call overwrites them.
	 */
	float[] mappedPoint = new float[2];
	Matrix inverseMatrix = new Matrix();
	RectF mappedBounds = new RectF(); // Bounds being mapped
	float[] centerPoints = new float[2];
	PointF centerPoint = new PointF();

	/**
	 * Gap in bitmap pixels between the bitmap edge and the handle rectangle; initLayout divides 25
	 * by the fitted scale so the gap stays about 25 px on screen.
	 */
	float handleOffset = 25;
	float baseStrokeWidth = 8;
	float strokeWidth = baseStrokeWidth;
	float stepX = 0, stepY = 0;
	float[] values = new float[9];
	int padding = 2;
	NinePatchDrawable frame;
	Path guideHorizontal;
	int framePadding = 6;
	Path guideVertical;
	Paint guidePaint = new Paint();
	int bitmapWidth = 0;

	Matrix transform;

	float handleRadius = 0;
	int shadowInset = 16;
	/**
	 * Each scale-up or scale-down action changes the size by 5 percent.
	 */
	float scaleUpFactor = 1.05f;
	float scaleDownFactor = 0.95f;
	float[] pointBuffer = new float[2];

	/**
	 * Gives the mask fill and the clearing paint the same corner rounding, so both trace the same
	 * outline; the paints exist only after initPaints.
	 */
	public void setPathEffect(CornerPathEffect pathEffect)
	{
		pathPaint.setPathEffect(pathEffect);
		clearPaint.setPathEffect(pathEffect);
	}


	/**
	 * Snapshots the offset path as originalPath and its bounds as both bounds and initialBounds,
	 * creates the paints, and then positions the bitmap. maskPaint uses SRC_IN so the bitmap
	 * survives only where the mask was drawn in draw's layer, and clearPaint uses CLEAR to punch
	 * the shape out of the picture. maxX and maxY matter only for a locked item with
	 * keepTransform, where they give the area size.
	 */
	public void initPaints(boolean isLocked, int angleIndex, boolean keepTransform, int maxX, int maxY)
	{
		bounds = new RectF();

		originalPath = new Path(path);
		path.computeBounds(bounds, true);

		initialBounds = new RectF(bounds);

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(VectorIcon.strokeWidth);
		borderPaint.setColor(VectorIcon.color);
		
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setFilterBitmap(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pathPaint.setFilterBitmap(true);

		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setFilterBitmap(true);

		handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		handlePaint.setColor(Color.GREEN);
		handlePaint.setStyle(Paint.Style.STROKE);
		handlePaint.setStrokeWidth(10);

		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint.setFilterBitmap(true);

		if (isLocked)
		{
			// Constructors pass keepTransform false, which builds a fresh transform. setVertices
			// passes true, which keeps the existing transform and only nudges it back toward the
			// area.
			initLayout(angleIndex, keepTransform, maxX, maxY);
		}
		else
			fitToFrame(!CollageArtActivity.fillFrame);

		// Set after the layout call, and it replaces any effect applied earlier through
		// setPathEffect.
		pathPaint.setPathEffect(new CornerPathEffect(3));

		tempMatrix = new Matrix();

		region = new Region();
		region.setPath(path, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int) bounds.bottom));

		if (isLocked)
		{
			guidePaint.setColor(Color.GRAY);
			guidePaint.setStyle(Paint.Style.STROKE);
			// Dash length and gap both follow sizeHint/120; e.g. 600 gives 5 px dashes with 5 px
			// gaps, and a non-positive hint falls back to 5.
			float scale = sizeHint / 120.0f;
			if (scale <= 0)
				scale = 5.0f; // Set a safe default
			guidePaint.setStrokeWidth(scale);
			guidePaint.setPathEffect(new DashPathEffect(new float[] { scale, scale }, 0));
			guideVertical = new Path();
			guideHorizontal = new Path();
			buildGuides();
		}
	}

	/**
	 * Builds a dashed cross in bitmap pixels through the centre, reaching a fifth of the size past
	 * each edge; drawFrame draws it under transform, so it turns with the card. Integer maths: a
	 * 500x300 bitmap gives a vertical line at x = 250 from y = -60 to 360.
	 */
	public void buildGuides()
	{
		if (guideVertical == null)
			guideVertical = new Path();

		guideVertical.reset();

		guideVertical.moveTo(width / 2, -height / 5);
		guideVertical.lineTo(width / 2, height * 6 / 5);

		if (guideHorizontal == null)
			guideHorizontal = new Path();

		guideHorizontal.reset();

		guideHorizontal.moveTo(-width / 5, height / 2);
		guideHorizontal.lineTo(width * 6 / 5, height / 2);
	}

	/**
	 * Reads the scale as the length of the first column (MSCALE_X, MSKEW_Y), which does not change
	 * under rotation and stays positive after a flip. Example: scale 2 rotated 90 degrees gives
	 * sqrt(0 + 4) = 2. A zero result becomes 1, so callers can divide by it.
	 */
	float getScale()
	{
		transform.getValues(values);

		float scale = (float)Math.sqrt(values[0] * values[0] + values[3] * values[3]);

		if (scale <= 0)
			scale = 1;

		return scale;
	}


	/**
	 * Builds the matrices that draw the two handle bitmaps centred on the corners of handleBounds,
	 * which initLayout or drawFrame must already have set. Handles are sized to sizeHint/10 local
	 * pixels and then shrunk by 1/getScale about their corner, so their on-screen size stays
	 * fixed. Example: sizeHint 720 and a 48 px handle give handleScale 1.5 and handleRadius
	 * 48*1.5/1.4 ≈ 51.4.
	 */
	void updateHandles()
	{
		if (topLeftHandleMatrix == null)
			topLeftHandleMatrix = new Matrix();

		if (bottomRightHandleMatrix == null)
			bottomRightHandleMatrix = new Matrix();

		topLeftHandleMatrix.reset();
		bottomRightHandleMatrix.reset();

		// The width is read once from topLeftBitmap and cached, and the same width is used for
		// both handles.
		if (bitmapWidth == 0)
			bitmapWidth = topLeftBitmap.getWidth();

		if (sizeHint <= 0)
			sizeHint = 720;

		float scale = (sizeHint / 20.0f) * 2.0f;
		float handleScale = scale / bitmapWidth;
		handleRadius = bitmapWidth * handleScale / 1.4f;

		topLeftHandleMatrix.postScale(handleScale, handleScale);
		topLeftHandleMatrix.postTranslate(-handleOffset - (bitmapWidth * handleScale) / 2.0f, -handleOffset - (bitmapWidth * handleScale) / 2.0f);

		bottomRightHandleMatrix.postScale(handleScale, handleScale);
		bottomRightHandleMatrix.postTranslate(width + handleOffset - (bitmapWidth * handleScale) / 2.0f, height + handleOffset - (bitmapWidth * handleScale) / 2.0f);

		float currentScale = getScale();
		float invScale = 1.0f / currentScale;
		bottomRightHandleMatrix.postScale(invScale, invScale, handleBounds.right, handleBounds.bottom);
		topLeftHandleMatrix.postScale(invScale, invScale, handleBounds.left, handleBounds.top);

		if (sizeHint > 0)
			baseStrokeWidth = sizeHint / 120.0f;
	}
	
	/**
	 * Contain-fits the bitmap with the smaller ratio and centres it in bounds, shrinking it
	 * further by LayoutBase.lockedScale for locked items. Example: 400x200 in a 200x200 shape
	 * gives scale 0.5, dx = left and dy = top + 50.
	 */
	void fitCenter()
	{
		float scale = Math.min(bounds.width() / width, bounds.height() / height); 
		
		if (locked)
			  scale *= LayoutBase.lockedScale;

		float dy = bounds.top + (bounds.height() - (height * scale)) / 2.0f;
		float dx = bounds.left + (bounds.width() - (width * scale)) / 2.0f;

		transform.reset();

		transform.postScale(scale, scale);
		transform.postTranslate(dx, dy);
	}


	/**
	 * With fillFrame, the bitmap is pushed back to cover bounds by clamping scale and position
	 * against rotation-aware limits; otherwise only the limits are recomputed from the cover
	 * scale, and transform is left alone.
	 */
	void resetTransform()
	{
		if (CollageArtActivity.fillFrame)
		{
			updateScaleLimits();
			clampScale();
			clampTranslation(false);
		}
		else
		{
			float scale = fitScale(bounds);
			setScaleBounds(scale);
		}
	}

	/**
	 * The lower limit is the rotation-aware cover scale, and zoom is allowed up to four times
	 * that.
	 */
	void updateScaleLimits()
	{
		minScale = minFitScale();

		maxScale = minScale * 4;
	}
	
	/**
	 * Smallest Manhattan distance (|dx| + |dy|) between any two vertices, capped at 1500 and
	 * halved for shape types 3, 4 and 5. Example: (0,0), (100,0) and (100,50) give pair distances
	 * 100, 150 and 50, so 50 is returned. With fewer than two vertices the cap, or its half, is
	 * returned.
	 */
	public float getMinEdgeDistance()
	{
		float min = 1500;
		
		for (int i = 0; i < vertices.length; i++)
		{
			for (int j = 0; j < vertices.length; j++)
			{
				if (i != j)
				{
					float distance = Math.abs(vertices[i].x - vertices[j].x) + Math.abs(vertices[i].y - vertices[j].y);

					if (distance < min)
						min = distance;
				}
			}
		}

		if ((shapeType == 3) || (shapeType == 4) || (shapeType == 5))
			return min / 2;
		
		return min;
	}

	/**
	 * Locked items, or any item when fillFrame is off, may shrink to half the given scale, while
	 * unlocked fillFrame items may not go below it. Example: unlocked with fillFrame at scale 0.8
	 * gives limits 0.8 to 3.2; locked gives 0.4 to 1.6.
	 */
	void setScaleBounds(float scale)
	{
		if (locked || !CollageArtActivity.fillFrame)
		{
			minScale = scale / 2.0f;
		}
		else
		{
			minScale = scale;
		}

		if (locked)
			maxScale = scale * 2.0f;
		else
			maxScale = scale * 4.0f;
	}


	/**
	 * Replaces path with a rectangle inset by the given amount on every side of borderBounds.
	 */
	void updateInsetPath(float inset)
	{
		float top = borderBounds.top;
		float left = borderBounds.left;
		float bottom = borderBounds.bottom;

		insetBounds.set(left + inset, top + inset, borderBounds.right - inset, bottom - inset);
		path.rewind();
		path.addRect(insetBounds, Path.Direction.CCW);
	}

	/**
	 * Shrinks the shape inward from its layout outline and refreshes bounds, which later fitting
	 * and clamping read. The fallback branch scales originalPath about the centre of
	 * initialBounds, so each side moves in by 2*innerOffset: a 200-wide shape with innerOffset 5
	 * gets xScale 0.9 and becomes 180 wide. Type 4 polygons are inset twice as far as type 1.
	 */
	public void adjustPath(float innerOffset, float maxX, float maxY)
	{
		if ((shapeType == 1) || (shapeType == 4))
		{
			float offset = innerOffset;

			if (shapeType == 4)
				offset *= 2.0f;

			buildOutline(vertices, path, offset);
		}
		else if (shapeType == 2)
			updateInsetPath(innerOffset);
		else
		{
			float drawLength = initialBounds.width();

			float xScale = (drawLength - (innerOffset * 4)) / initialBounds.width();

			drawLength = initialBounds.height();
			float yScale = (drawLength - (innerOffset * 4)) / initialBounds.height();

			tempMatrix.reset();

			tempMatrix.setScale(xScale, yScale, initialBounds.centerX(), initialBounds.centerY());

			originalPath.transform(tempMatrix, path);
		}

		path.computeBounds(bounds, true);

		if (shapeType == 3)
		{
			updateOverlayMatrix();
		}
	}

	RectF insetBounds = new RectF();

	/**
	 * Rebuilds the given path from the vertices parameter by moving each corner to
	 * offsetCorner(previous, corner, next), wrapping around at both ends, and then applies the
	 * item offset. After the loop next is 0, so the closing point repeats the first corner,
	 * offsetCorner(last, v0, v1).
	 */
	void buildOutline(PointF[] vertices, Path path, float inset)
	{
		path.rewind();
		path.setFillType(Path.FillType.EVEN_ODD);
		int count = vertices.length;
		PointF prev = offsetCorner(vertices[vertices.length - 1], vertices[0], vertices[1], inset);
		path.moveTo(prev.x, prev.y);
		int next = 0;
		for (int i = 1; i < count; i++)
		{
			next = (i + 1) == count ? 0 : (i + 1);
			prev = offsetCorner(vertices[i - 1], vertices[i], vertices[next], inset);
			path.lineTo(prev.x, prev.y);
		}
		prev = offsetCorner(vertices[vertices.length - 1], vertices[0], vertices[next + 1], inset);
		path.lineTo(prev.x, prev.y);
		path.close();
		path.offset(offsetX, offsetY);
	}

	/**
	 * Returns corner b moved by inset toward its neighbours a (previous) and c (next): each
	 * adjacent edge is shifted along a unit normal, and the two shifted lines are intersected.
	 * Worked example with clockwise false: a=(10,60), b=(10,10), c=(60,10) and inset 5 give the
	 * lines y=15 and x=15, so the corner becomes (15,15).
	 */
	PointF offsetCorner(PointF a, PointF b, PointF c, float inset)
	{
		float x1 = b.x;
		float x2 = a.x;
		float x3 = c.x;
		float y1 = b.y;
		float y2 = a.y;
		float y3 = c.y;
		int dir = 1;
		
		// dir is the sign of the cross product of the two edges, which tells which way the outline
		// turns at b; a negative turn reflects the result through b at the end. Without the
		// clockwise flag, dir stays 1.
		if (clockwise)
			dir = (int)Math.signum( (x1-x2)*(y3-y1) - (x3-x1)*(y1-y2));

		float insetX = inset;
		float insetY = inset;

		// An edge whose two ends lie on x=0, y=0, x=edgeX or y=edgeY gets twice the inset along
		// that axis.
		if ((c.x == 0) && (b.x == 0))
			insetX = inset * 2.0f;

		if ((c.y == 0) && (b.y == 0))
			insetY = inset * 2.0f;

		if ((c.x == edgeX) && (b.x == edgeX))
			insetX = inset * 2.0f;

		if ((c.y == edgeY) && (b.y == edgeY))
			insetY = inset * 2.0f;

		// The two opposite unit normals of edge b→c; both endpoints move by the same vector, so
		// each shifted line stays parallel to the edge. If b equals c, the normal has zero length
		// and the division yields NaN.
		PointF inb = new PointF(-(c.y - b.y), c.x - b.x);
		PointF inb2 = new PointF(c.y - b.y, -(c.x - b.x));
		float normalizer = inb.length();
		inb.set(inb.x / normalizer, inb.y / normalizer);
		PointF p1 = new PointF(c.x + inb.x * insetX, c.y + inb.y * insetY);
		PointF p2 = new PointF(b.x + inb.x * insetX, b.y + inb.y * insetY);
		normalizer = inb2.length();
		inb2.set(inb2.x / normalizer, inb2.y / normalizer);
		PointF p3 = new PointF(c.x + inb2.x * insetX, c.y + inb2.y * insetY);
		PointF p4 = new PointF(b.x + inb2.x * insetX, b.y + inb2.y * insetY);

		x1 = a.x;
		x2 = p1.x;
		y1 = a.y;
		y2 = p1.y;

		x3 = a.x;
		float x4 = p3.x;
		float h1Y1 = a.y;
		float h2Y1 = p3.y;

		// Keeps the shifted edge whose c end lies nearer a, which is the side facing the previous
		// vertex.
		if ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) < (x3 - x4) * (x3 - x4) + (h1Y1 - h2Y1) * (h1Y1 - h2Y1))
		{
			p3 = p1;
			p4 = p2;
		}

		insetX = inset;
		insetY = inset;

		if ((a.x == 0) && (b.x == 0))
			insetX = inset * 2.0f;

		if ((a.y == 0) && (b.y == 0))
			insetY = inset * 2.0f;

		if ((a.x == edgeX) && (b.x == edgeX))
			insetX = inset * 2.0f;

		if ((a.y == edgeY) && (b.y == edgeY))
			insetY = inset * 2.0f;

		inb = new PointF(-(b.y - a.y), b.x - a.x);
		inb2 = new PointF(b.y - a.y, -(b.x - a.x));
		normalizer = inb.length();
		inb.set(inb.x / normalizer, inb.y / normalizer);
		PointF q2 = new PointF(b.x + inb.x * insetX, b.y + inb.y * insetY);
		PointF q1 = new PointF(a.x + inb.x * insetX, a.y + inb.y * insetY);
		normalizer = inb2.length();
		inb2.set(inb2.x / normalizer, inb2.y / normalizer);
		PointF q4 = new PointF(b.x + inb2.x * insetX, b.y + inb2.y * insetY);
		PointF q3 = new PointF(a.x + inb2.x * insetX, a.y + inb2.y * insetY);
		x1 = c.x;
		x2 = q2.x;
		y1 = c.y;
		y2 = q2.y;
		x3 = c.x;
		x4 = q4.x;
		h1Y1 = c.y;
		h2Y1 = q4.y;
		// Same choice for edge a→b: the side whose shifted b end is nearer c is kept, as line
		// q2–q1 or line q4–q3.
		if ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) < (x3 - x4) * (x3 - x4) + (h1Y1 - h2Y1) * (h1Y1 - h2Y1))
		{
			q4 = q2;
		}
		else
		{
			q1 = q3;
		}

		// Intersecting the two kept lines gives the moved corner.
		PointF res = lineIntersection(p3, p4, q4, q1);
		PointF r = new PointF();
		r.set(res);
		
		if (dir < 0)
			r.set(b.x * 2 - r.x, b.y * 2 - r.y);
		
		return r;
	}

	/**
	 * Intersection of the infinite lines AB and CD: each line is written as a11·x + a12·y + b = 0
	 * and solved by Cramer's rule, with y taken from the first line unless it is vertical (a12 ==
	 * 0). Parallel lines give a zero denominator, so the float result is infinite or NaN. Example:
	 * AB from (60,15) to (10,15) and CD from (15,10) to (15,60) give x = -37500 / -2500 = 15 and y
	 * = 15.
	 */
	PointF lineIntersection(PointF A, PointF B, PointF C, PointF D)
	{
		float a1 = A.x;
		float b1 = A.y;
		float a2 = B.x;
		float b2 = B.y;
		float c1 = C.x;
		float d1 = C.y;
		float c2 = D.x;
		float d2 = D.y;
		float a11 = b1 - b2;
		float a12 = a2 - a1;
		float b1_ = (a1 - a2) * b1 + (b2 - b1) * a1;
		float a21 = d1 - d2;
		float a22 = c2 - c1;
		float b2_ = (c1 - c2) * d1 + (d2 - d1) * c1;

		float x = (b2_ * a12 - b1_ * a22) / (a22 * a11 - a12 * a21);
		float y = a12 != 0 ? (-a11 * x - b1_) / a12 : (-a21 * x - b2_) / a22; 
		return new PointF(x, y);
	}
	
	/**
	 * Hit test in bitmap pixels: the touch is mapped through the inverse transform and compared
	 * with the bottom-right corner of handleBounds. The radius is divided by the scale to match
	 * the handles, which updateHandles shrinks by 1/scale, so the touch area keeps a fixed screen
	 * size. handleRadius is 0 until updateHandles runs, so nothing hits before then.
	 */
	boolean isInBottomRightHandle(float rx, float ry)
	{
		mappedPoint[0] = rx;
		mappedPoint[1] = ry;

		transform.invert(inverseMatrix);
		inverseMatrix.mapPoints(mappedPoint, mappedPoint);
		float mappedX = mappedPoint[0];
		float mappedY = mappedPoint[1];
		float scale = getScale();

		float distanceSquared = (mappedX - handleBounds.right) * (mappedX - handleBounds.right) + (mappedY - handleBounds.bottom) * (mappedY - handleBounds.bottom);
		float handleRadiusSquared = (handleRadius * handleRadius);
		
		return distanceSquared < (handleRadiusSquared / (scale * scale)); // Consider scale so that it also works
	}
	
	/**
	 * Same test against the top-left corner of handleBounds.
	 */
	boolean containsTopLeft(float rx, float ry)
	{
		mappedPoint[0] = rx;
		mappedPoint[1] = ry;

		transform.invert(inverseMatrix);
		inverseMatrix.mapPoints(mappedPoint, mappedPoint);
		float mappedX = mappedPoint[0];
		float mappedY = mappedPoint[1];
		float scale = getScale();

		float distanceSquared = (mappedX - handleBounds.left) * (mappedX - handleBounds.left) + (mappedY - handleBounds.top) * (mappedY - handleBounds.top);
		float handleRadiusSquared = (handleRadius * handleRadius);
		return distanceSquared < (handleRadiusSquared / (scale * scale)); // Consider scale so that it also works
	}
	
	/**
	 * Moves the bitmap in canvas pixels; for unlocked items clampTranslation then pulls it back to
	 * cover bounds when fillFrame is set, while locked cards move freely.
	 */
	void translateBy(float dx, float dy)
	{
		transform.postTranslate(dx, dy);

		if (!locked)
			clampTranslation(false);
	}

	/**
	 * Returns the shared centerPoint field, so a later call overwrites the point returned earlier.
	 */
	PointF getCenter()
	{
		if (centerPoint == null)
			centerPoint = new PointF();

		if (centerPoints == null)
			centerPoints = new float[2];

		centerPoints[0] = width / 2.0f;
		centerPoints[1] = height / 2.0f;
		transform.mapPoints(centerPoints);

		centerPoint.set(centerPoints[0], centerPoints[1]);

		return centerPoint;
	}

	/**
	 * Only adjusts the scale: the lower limit is set from the cover scale of bounds, and
	 * clampScale brings the bitmap within the limits; no translation is applied.
	 */
	public void fitAndCenter(boolean bigMode)
	{
		float scale = fitScale(bounds);
		
        setMinScaleFor(scale, bigMode);
        
        clampScale();
	}
	
	/**
	 * Stores the nine-patch that drawFrame draws around the card; handleBounds must already exist
	 * when this runs.
	 */
	public void applyFrame(NinePatchDrawable ninePatch)
	{
		frame = ninePatch;
		
		handleBounds.round(new Rect());
	}

	// Returns 0 on success, or a non-zero code when a limit was reached
	public int handleAction(int action)
	{
		// Move steps default to a hundredth of the bitmap size, e.g. 12 for a 1200-wide bitmap,
		// and are kept once they exceed 0.5.
		if (stepX <= 0.5f) 
			stepX = (float)width / 100.0f;
		if (stepY <= 0.5f) 
			stepY = (float)height / 100.0f;

		// This is the same object as the centerPoint field and is taken before the action;
		// rotations, flips and scales pivot on it, so the image centre stays in place.
		PointF centerPoint = getCenter();
		
		if (action == 0) // fit center
		{
			fitCenter();
		}
		else if (action == 1) // fit frame
		{
			fitToFrame(false);
		}
		else if (action == 3) // Rotate by 90 anticlockwise
		{
			// A quarter turn changes the cover scale, so an unlocked fillFrame item is rescaled to
			// exactly the new minScale; e.g. a 200x100 bitmap in a 100x50 shape needs scale 0.5
			// upright but 1 after the turn.
			transform.postRotate(-90, centerPoint.x, centerPoint.y);
			
			if (!locked && CollageArtActivity.fillFrame)
			{
				updateScaleLimits();
				float scale = getScale();
				float scaleDelta = minScale / scale;
				transform.postScale(scaleDelta, scaleDelta, centerPoint.x, centerPoint.y);
			}
		}
		else if (action == 2) // Rotate by 90 clockwise
		{
				transform.postRotate(90, centerPoint.x, centerPoint.y);
			
			if (!locked && CollageArtActivity.fillFrame)
			{
				updateScaleLimits();
				float scale = getScale();
				float scaleDelta = minScale / scale;
				transform.postScale(scaleDelta, scaleDelta, centerPoint.x, centerPoint.y);
			}
		}
		else if (action == 4) // Flip horizontal
		{
			transform.postScale(-1, 1, centerPoint.x, centerPoint.y);
		}
		else if (action == 5) // Flip vertical
		{
			transform.postScale(1, -1, centerPoint.x, centerPoint.y);
		}
		else if (action == 6) // Rotate left
		{
			transform.postRotate(-10, centerPoint.x, centerPoint.y);
		}
		else if (action == 7) // Rotate right
		{
			transform.postRotate(10, centerPoint.x, centerPoint.y);
		}
		else if (action == 8) // Scale up
		{
			float scale = getScale();
			
			// Returns without change once at the limit; otherwise the 5 percent step may
			// overshoot, and clampScale below trims it, e.g. 3.9 × 1.05 = 4.095 clamped to a max
			// of 4.
			if (scale >= maxScale)
			{
				return 1; // Maximum upscale reached
			}
			
			transform.postScale(scaleUpFactor, scaleUpFactor, centerPoint.x, centerPoint.y);
		}
		else if (action == 9) // Scale down 
		{
			float scale = getScale();

			if (scale <= minScale)
			{
				return 2; // Maximum downscale reached
			}

			transform.postScale(scaleDownFactor, scaleDownFactor, centerPoint.x, centerPoint.y);
		}
		else if (action == 10) // Move left
		{
			mappedBounds.set(0, 0, width, height);
			transform.mapRect(mappedBounds);
			// With fillFrame, an unlocked bitmap cannot move left once its right edge is at or
			// inside the shape's right edge, since moving further would uncover the shape; the
			// other moves test the opposite edge the same way.
			if ((mappedBounds.right <= bounds.right) && !locked && CollageArtActivity.fillFrame)
			{
				return 3; // Cannot go further
			}
			transform.postTranslate(-stepX, 0);
		}
		else if (action == 11) // Move right
		{
			mappedBounds.set(0, 0, width, height);
			transform.mapRect(mappedBounds);
			if ((mappedBounds.left >= bounds.left) && !locked && CollageArtActivity.fillFrame)
			{
				return 4; // Cannot go further
			}
			transform.postTranslate(stepX, 0);
		}
		else if (action == 12) // Move up
		{
			mappedBounds.set(0, 0, width, height);
			transform.mapRect(mappedBounds);
			if ((mappedBounds.bottom <= bounds.bottom) && !locked && CollageArtActivity.fillFrame)
			{
				return 5; // Cannot go further
			}
			transform.postTranslate(0, -stepY);
		}
		else if (action == 13) // Move down
		{
			mappedBounds.set(0, 0, width, height);
			transform.mapRect(mappedBounds);
			if ((mappedBounds.top >= bounds.top) && !locked && CollageArtActivity.fillFrame)
			{
				return 6; // Cannot go further
			}
			transform.postTranslate(0, stepY);
		}

		// Every action that did not return early ends here, so the limits are reapplied even after
		// flips and small rotations.
		clampScale();

		if (!locked)
			clampTranslation(false);
		
		return 0;
	}

	/**
	 * Scales about the mapped centre back into [minScale, maxScale]; e.g. scale 0.5 with minScale
	 * 0.8 applies a factor of 1.6.
	 */
	void clampScale()
	{
		float scale = getScale();
		PointF centerPoint = getCenter();
		
		if (scale < minScale)
		{
			transform.postScale(minScale / scale, minScale / scale, centerPoint.x, centerPoint.y);
		}
		
		if (scale > maxScale)
			transform.postScale(maxScale / scale, maxScale / scale, centerPoint.x, centerPoint.y);
	}

	/**
	 * The locked parameter shadows the field, so callers decide; translateBy and handleAction pass
	 * false, which leaves the check to fillFrame. Each gap is closed by translation only: an image
	 * left edge at 10 against a bounds left of 0 gives dx = -10. When the image is narrower than
	 * bounds, both horizontal tests fire and the right-edge correction wins; bottom likewise wins
	 * over top.
	 */
	public void clampTranslation(boolean locked)
	{
		if (CollageArtActivity.fillFrame || locked)
		{
			mappedBounds.set(0, 0, width, height);
			
			transform.mapRect(mappedBounds);

			float dx = 0, dy = 0;
			
			if (mappedBounds.left > bounds.left)
				dx = bounds.left - mappedBounds.left;

			if (mappedBounds.top > bounds.top)
				dy = bounds.top - mappedBounds.top;

			if (mappedBounds.right < bounds.right)
				dx = bounds.right - mappedBounds.right;

			if (mappedBounds.bottom < bounds.bottom)
				dy = bounds.bottom - mappedBounds.bottom;

			transform.postTranslate(dx, dy);
		}
	}


	float[] matrixValues = new float[9];

	void getMatrixValues(float[] values)
	{
		transform.getValues(values);
	}

	/**
	 * Pivots on the mapped bitmap centre, using integer halves of width and height and the shared
	 * pointBuffer.
	 */
	void rotateAtCenter(float angle)
	{
		pointBuffer[0] = width / 2;
		pointBuffer[1] = height / 2;
		transform.mapPoints(pointBuffer);
		transform.postRotate(angle, pointBuffer[0], pointBuffer[1]);
	}

	/**
	 * Angle in whole degrees from atan2(MSKEW_X, MSCALE_X), within -180..180; for a pure rotation
	 * by θ, MSKEW_X is -sin θ, so postRotate(90) reads as -90.
	 */
	float getRotation(Matrix matrix)
	{
		matrix.getValues(matrixValues);
		
		return Math.round(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
	}

	/**
	 * Sets only the lower limit, as setScaleBounds does, except that bigMode also gives unlocked
	 * items the full scale as their minimum.
	 */
	void setMinScaleFor(float scale, boolean bigMode)
	{
		if (locked || (!CollageArtActivity.fillFrame && !bigMode))
			minScale = scale / 2;
		else
			minScale = scale;
	}

	void scaleAtCenter(float sx, float sy)
	{
		pointBuffer[0] = width / 2;
		pointBuffer[1] = height / 2;
		transform.mapPoints(pointBuffer);
		transform.postScale(sx, sy, pointBuffer[0], pointBuffer[1]);
		clampScale();
	}

	/**
	 * Scales about a canvas point such as a pinch focus and then clamps the scale; translation is
	 * not clamped here.
	 */
	void scaleAt(float scaleXBy, float scaleYBy, float px, float py)
	{
		transform.postScale(scaleXBy, scaleYBy, px, py);
		clampScale();
	}

	/**
	 * Renders the masked image. With drawingPicture, the item first erases its original shape from
	 * the picture using CLEAR, then restores the canvas to the caller's clipBottom save count. The
	 * mask (vector icon, overlay bitmap or path) is then drawn into an offscreen layer sized to
	 * the mapped bitmap, and the bitmap is drawn over it with SRC_IN so that only pixels inside
	 * the mask remain; the mask must therefore be drawn first.
	 */
	public void draw(Canvas canvas, int screenWidth, int screenHeight, int clipBottom, boolean drawingPicture, boolean fitScreen, boolean overlays)
	{		
		if (drawingPicture)
		{	
			if (shapeType == 5)
			{
				VectorIcon vectorIcon = VectorIcon.icons[styleIndex];

				vectorIcon.draw(canvas, initialBounds.width() - (2 * padding), initialBounds.height() - (2 * padding), initialBounds.left + padding, initialBounds.top + padding, true);
			}
			else if (shapeType != 3)
				canvas.drawPath(originalPath, clearPaint);				
			else if ((overlayBitmap != null) && !overlayBitmap.isRecycled())
				canvas.drawBitmap(overlayBitmap, overlayTargetMatrix, clearPaint);
			
			canvas.restoreToCount(clipBottom);
		}
		
		scratchRect.set(0, 0, width, height);
		
		transform.mapRect(scratchRect);
		
		// Without fitScreen, the layer is limited to the visible screen area.
		if (!fitScreen)
			scratchRect.intersect(0, 0, screenWidth, screenHeight);

		final int layerSaveCount = canvas.saveLayer(scratchRect, null, Canvas.ALL_SAVE_FLAG);
		
		if (shapeType == 5)
		{
			VectorIcon vectorIcon = VectorIcon.icons[styleIndex];

			vectorIcon.draw(canvas, bounds.width(), bounds.height(), bounds.left, bounds.top, false);
		}
		else if (shapeType != 3)
			canvas.drawPath(path, pathPaint);
		else if ((overlayBitmap != null) && !overlayBitmap.isRecycled())
			canvas.drawBitmap(overlayBitmap, overlayMatrix, bitmapPaint);
				
		canvas.drawBitmap(bitmap, transform, maskPaint);
		
		canvas.restoreToCount(layerSaveCount);

		// The outline is drawn after the layer is restored, so it is not masked; it reads the
		// stroke width and colour from VectorIcon each time and is skipped when the width is 0.
		if (overlays && (VectorIcon.strokeWidth > 0))
		{
			if (shapeType == 5)
			{
				VectorIcon vectorIcon = VectorIcon.icons[styleIndex];

				vectorIcon.drawOutline(canvas, bounds.width(), bounds.height(), bounds.left, bounds.top, false);
			}
			else
			{
				borderPaint.setStrokeWidth(VectorIcon.strokeWidth);
				borderPaint.setColor(VectorIcon.color);
				canvas.drawPath(path, borderPaint);
			}
		}
	}
	
	/**
	 * Draws the card in bitmap pixels by concatenating transform. The nine-patch extends 22 px
	 * (shadowInset + framePadding) past each edge; then come the bitmap, the optional selection
	 * rectangle, handles and guides, and last a white border centred 3 px (framePadding/2, integer
	 * division) outside the bitmap. frame must be set through setFrame first.
	 */
	public void drawFrame(Canvas canvas, int screenWidth, int screenHeight, boolean drawHandle, boolean drawGuide)
	{
		// Refreshed on each draw so it follows the current bitmap size before updateHandles reads
		// it.
		handleBounds.set(-handleOffset, -handleOffset, width + handleOffset, height + handleOffset);

		canvas.save();
		canvas.concat(transform);
		frame.setBounds(-shadowInset - framePadding, -shadowInset - framePadding, width + shadowInset + framePadding, height + shadowInset + framePadding);
		frame.draw(canvas);
		
		if ((bitmap != null) && !bitmap.isRecycled())
			canvas.drawBitmap(bitmap, 0, 0, bitmapDrawPaint);
		
		if (drawHandle)
		{
			float scale = getScale();
			// Dividing by the scale keeps the selection stroke the same thickness on screen; e.g.
			// base 6 at scale 2 becomes 3 bitmap pixels, which is 6 on screen.
			strokeWidth = baseStrokeWidth * (1 / scale);
			
			framePaint.setStrokeWidth(strokeWidth);
			canvas.drawRect(handleBounds, framePaint);

			updateHandles();

			if ((topLeftBitmap != null) && !topLeftBitmap.isRecycled())
				canvas.drawBitmap(topLeftBitmap, topLeftHandleMatrix, framePaint);

			if ((bottomRightBitmap != null) && !bottomRightBitmap.isRecycled())
				canvas.drawBitmap(bottomRightBitmap, bottomRightHandleMatrix, framePaint);

			if (drawGuide)
			{
				canvas.drawPath(guideVertical, guidePaint);
				canvas.drawPath(guideHorizontal, guidePaint);
			}
		}
		canvas.drawRect(-(framePadding / 2), -(framePadding / 2), width + (framePadding / 2), height + (framePadding / 2), outlinePaint);
		canvas.restore();
	}

	/**
	 * Perpendicular distance from point to the infinite line through lineStart and lineEnd: the
	 * cross-product magnitude divided by the segment length. Example: the line (0,0)-(10,0) and
	 * the point (3,4) give |0 - 40| / 10 = 4. Equal endpoints divide by zero.
	 */
	public float distanceToLine(PointF lineStart, PointF lineEnd, PointF point)
	{
		return Math.abs(((point.x - lineStart.x) * (lineEnd.y - lineStart.y)) -
				((point.y - lineStart.y) * (lineEnd.x - lineStart.x)))/
				  (float) Math.sqrt(((lineEnd.x - lineStart.x) * (lineEnd.x - lineStart.x)) +
						  ((lineEnd.y - lineStart.y) * (lineEnd.y - lineStart.y)));
	}

	/**
	 * The width and height parameters shadow the fields and give the size of the target area,
	 * whose top-left corner is offsetX, offsetY.
	 */
	private void initLayout(int angleIndex, boolean keepTransform, int width, int height)
	{
		if (keepTransform)
		{
			float[] matrixPoints = new float[] { 0, 0, this.width, 0, this.width, this.height, 0, this.height };

			transform.mapPoints(matrixPoints);

			RectF area = new RectF(offsetX, offsetY, offsetX + width, offsetY + height);

			int nearestIndex;
			float y, distance;
			PointF top1, top2, current;

			// If any mapped corner still lies inside the area, the card stays where it is;
			// otherwise it is moved vertically only.
			if (area.contains(matrixPoints[0], matrixPoints[1]) ||
					area.contains(matrixPoints[2], matrixPoints[3]) ||
					area.contains(matrixPoints[4], matrixPoints[5]) ||
					area.contains(matrixPoints[6], matrixPoints[7]))
			{
			}
			else
			{
				float minDistance;
				top1 = new PointF(offsetX, offsetY);
				top2 = new PointF(offsetX + width, offsetY);

				current = new PointF();
				float[] distances = new float[4];

				// When the first mapped corner is above the area, the corner nearest the top edge
				// is placed 120 px below it; e.g. a top of 200 and a nearest corner at y = 50
				// translate by 270. Otherwise the corner nearest the bottom edge goes 120 px above
				// that edge.
				if (matrixPoints[1] < offsetY)
				{
					// This is an up movement
					minDistance = Integer.MAX_VALUE;
					nearestIndex = 0;

					/* Calculate the distances to the top line
					 * */

					current.set(matrixPoints[0], matrixPoints[1]);
					distance = distanceToLine(top1, top2, current);
					distances[0] = distance;


					current.set(matrixPoints[2], matrixPoints[3]);
					distance = distanceToLine(top1, top2, current);
					distances[1] = distance;

					current.set(matrixPoints[4], matrixPoints[5]);
					distance = distanceToLine(top1, top2, current);
					distances[2] = distance;

					current.set(matrixPoints[6], matrixPoints[7]);
					distance = distanceToLine(top1, top2, current);
					distances[3] = distance;

					for (int i = 0; i < 4; i++)
					{
						if (distances[i] < minDistance)
						{
							minDistance = distances[i];
							nearestIndex = i;
						}
					}

					y = matrixPoints[nearestIndex * 2 + 1];

					transform.postTranslate(0, (top1.y + 120) - y);

				}
				else
				{
					top1 = new PointF(offsetX, offsetY + height);
					top2 = new PointF(offsetX + width, offsetY + height);

					// This is a down movement
					minDistance = Integer.MAX_VALUE;
					nearestIndex = 0;

					// Calculate the distances to the bottom line
					current.set(matrixPoints[0], matrixPoints[1]);
					distance = distanceToLine(top1, top2, current);
					distances[0] = distance;


					current.set(matrixPoints[2], matrixPoints[3]);
					distance = distanceToLine(top1, top2, current);
					distances[1] = distance;

					current.set(matrixPoints[4], matrixPoints[5]);
					distance = distanceToLine(top1, top2, current);
					distances[2] = distance;

					current.set(matrixPoints[6], matrixPoints[7]);
					distance = distanceToLine(top1, top2, current);
					distances[3] = distance;

					for (int i = 0; i < 4; i++)
					{
						if (distances[i] < minDistance)
						{
							minDistance = distances[i];
							nearestIndex = i;
						}
					}

					y = matrixPoints[nearestIndex * 2 + 1];

					transform.postTranslate(0, (top1.y - 120) - y);

				}
			}
		}
		else
		{
			// Fresh layout: contain-fit and centre, derive the limits from that scale, then tilt
			// by rotationAngles[angleIndex] about the centre of bounds, so angleIndex must be
			// 0..8. Stroke width and handle offset are divided by the scale to keep their screen
			// size; at scale 0.5 the offset is 50 bitmap pixels, which is 25 on screen.
			transform = new Matrix();
			fitCenter();
			
			float scale = getScale();
			setScaleBounds(scale);
			
			scale = (1 / scale);
			strokeWidth = baseStrokeWidth * scale;
			handleOffset = 25 * scale; 
			transform.postRotate(rotationAngles[angleIndex], bounds.left + bounds.width() / 2, bounds.top + bounds.height() / 2);
			handleBounds = new RectF(-handleOffset, -handleOffset, this.width + handleOffset, this.height + handleOffset);
			framePaint.setColor(0xFFEC4F4F);
			framePaint.setFilterBitmap(true);
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setStrokeWidth(strokeWidth);
			
			outlinePaint.setColor(Color.WHITE);
			outlinePaint.setStyle(Paint.Style.STROKE);
			outlinePaint.setStrokeWidth(framePadding);
			
			outlinePaint.setAntiAlias(true);
		}
	}

	public void setFrame(NinePatchDrawable ninePatch)
	{
		applyFrame(ninePatch);
	}

	/**
	 * Same setup as the first constructor, but it always makes a vector-icon item (shapeType 5)
	 * and stores styleIndex, which draw uses to pick the icon.
	 */
	public CollageItem(PointF[] vertices, Bitmap bitmap, int[] scaleXY, int offsetX, int offsetY, boolean locked, int angleIndex, boolean clockwise, Bitmap topLeftBitmap, Bitmap bottomRightBitmap, int sizeHint, boolean clockwise2, int styleIndex, int edgeX, int edgeY)
	{
		this.vertices = vertices;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.topLeftBitmap = topLeftBitmap;
		this.bottomRightBitmap = bottomRightBitmap;
		this.sizeHint = sizeHint;
		this.locked = locked;
		this.clockwise = clockwise2;

		updatePath(false);

		path.offset(offsetX, offsetY);

		this.bitmap = bitmap;
		width = this.bitmap.getWidth();
		height = this.bitmap.getHeight();
		shapeType = 5;
		this.styleIndex = styleIndex;
		this.edgeX = edgeX;
		this.edgeY = edgeY;

		initPaints(locked, angleIndex, false, 0, 0);
	}

	/**
	 * Swaps in the new bitmap and its size without recycling the old one; with keepAngle false the
	 * new bitmap is cover-fitted again, otherwise transform is kept, so a bitmap of another size
	 * appears at the old scale.
	 */
	public void setBitmap(Bitmap bm, boolean keepAngle)
	{
		bitmap = bm;

		width = bitmap.getWidth();
		height = bitmap.getHeight();

		if (!keepAngle)
		{
			fitToFrame(!CollageArtActivity.fillFrame);
		}
	}
}
