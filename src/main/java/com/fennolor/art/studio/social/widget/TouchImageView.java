/*
 * Displays a drawable through its own matrix so it can be zoomed and panned. fitImage resets the
 * matrix to a centred fit whenever the drawable or the view size changes. Pinch and double tap
 * both go through zoomBy, which clamps the zoom and scales about the gesture point, and scrolling
 * pans only while zoomed. Every change ends in keepInside, which recentres or clamps the mapped
 * image before applying the matrix.
 */
package com.fennolor.art.studio.social.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its picture and lets the user zoom it (pinch, double tap) and pan it
 * while zoomed. Zoom stays between 1x and 4x of the fitted size.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    /**
     * Zoom relative to the fitted size, not the matrix scale; fitImage resets it to 1.
     */
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type, ImageView draws through the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From any zoom above 1x this returns to 1x (at 3x the factor is 1/3); at 1x it
                // doubles the zoom about the tap point.
                zoomBy((zoom > MIN_ZOOM ? MIN_ZOOM : 2f) / zoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the scroll is not consumed, so the image cannot be panned while it fits
                // the view.
                if (zoom <= MIN_ZOOM) {
                    return false;
                }
                // distanceX and distanceY are the amounts scrolled since the last call, so the
                // image moves against them to follow the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                keepInside();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the view keeps the gesture, so a pager around it does not turn the page.
        getParent().requestDisallowInterceptTouchEvent(zoom > MIN_ZOOM);
        return true;
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        int width = getWidth(), height = getHeight();
        // Zoom is reset even when there is nothing to fit yet.
        zoom = 1f;
        // Without a drawable, a laid-out size or a positive intrinsic size there is no rectangle
        // to map, so the matrix is left as it was.
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER scales uniformly so the whole image fits, then centres it; a 2000x1000 image in a
        // 1000x1000 view gets scale 0.5 and a 250 px top offset.
        imageMatrix.setRectToRect(
                new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        setImageMatrix(imageMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The factor is recomputed from the clamped zoom, so at 3.5x a factor of 1.5 becomes
        // 4/3.5, about 1.14, and the zoom stops at 4x.
        float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * factor));
        factor = newZoom / zoom;
        zoom = newZoom;
        imageMatrix.postScale(factor, factor, focusX, focusY);
        keepInside();
    }

    /**
     * Centres the image on an axis where it is smaller than the view, and otherwise keeps its
     * edges from moving inside the view.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The drawable's own rectangle is mapped through the current matrix to find where it now
        // lies in the view.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        if (rect.width() <= getWidth()) {
            // Example: an 800 px wide image with left 50 in a 1000 px view gets dx = 100 - 50 =
            // 50.
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }
}
