/*
 * Draws a bitmap sticker through the sticker's base matrix and edits that matrix from touch. A
 * touch on a handle goes to the shared handle logic, a touch on the bitmap starts a drag that a
 * second finger turns into a pinch, and releasing reports the sticker to touchUpListener.
 * Selection state lives here; changing it redraws the handles and tells editModeListener once per
 * change. The constructor either reuses a saved ImageSticker with its matrix or makes a new one
 * and places it on screen.
 */
package com.fennolor.art.studio.sticker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.fennolor.art.studio.sticker3.BaseSticker;
import com.fennolor.art.studio.sticker3.DecorableView;
import com.fennolor.art.studio.sticker3.LayerHelper;
import com.fennolor.art.studio.sticker3.TransformMatrix;

/**
 * An image sticker over the photo. The bitmap is drawn at (translateX, translateY) through the
 * sticker's base matrix. Drag moves it, the corner handle or two fingers scale it (the handle also
 * turns it), and the other corner's icon asks to delete it. Selecting it enters edit mode.
 */
public class EditorHost extends DecorableView {
    /**
     * Touch mode for a two-finger scale, kept in touchMode alongside DRAG, HANDLE and NONE.
     */
    private static final int PINCH = 3;

    public Bitmap stickerBitmap;
    /**
     * Bitmap filtering keeps the sticker smooth when the matrix scales or turns it; the paint's
     * alpha is the sticker's opacity.
     */
    public Paint stickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public ImageSticker imageSticker;

    private boolean selected;
    private StickerEditModeListener editModeListener;
    /**
     * Last pointer position in view coordinates; each drag move applies only the change since
     * then.
     */
    private float lastX, lastY;

    public EditorHost(Context context, Bitmap bitmap, ImageSticker saved, Bitmap removeIcon,
                      Bitmap scaleIcon, int resId, String path) {
        super(context);
        this.stickerBitmap = bitmap;
        this.removeIcon = removeIcon;
        this.scaleIcon = scaleIcon;
        if (saved != null) {
            imageSticker = saved;
        } else {
            imageSticker = path != null ? new ImageSticker(path) : new ImageSticker(resId);
            // A new sticker is a third of the screen width wide, centred on the screen.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The longer side is scaled to a third of the screen width; a 540x270 bitmap on a 1080
            // px wide screen gets 360/540, about 0.667, and becomes 360x180.
            float scale = metrics.widthPixels / 3.0F / Math.max(bitmap.getWidth(), bitmap.getHeight());
            imageSticker.baseMatrix.postScale(scale, scale);
            // Centring uses the scaled size: in the example above the x offset is (1080 - 360) / 2
            // = 360.
            imageSticker.baseMatrix.postTranslate((metrics.widthPixels - bitmap.getWidth() * scale) / 2.0F,
                    (metrics.heightPixels - bitmap.getHeight() * scale) / 2.0F);
        }
    }

    public int getBitmapAlpha() {
        return stickerPaint.getAlpha();
    }

    public void setBitmapAlpha(int alpha) {
        // Paint alpha runs from 0 (invisible) to 255 (opaque).
        stickerPaint.setAlpha(alpha);
        invalidate();
    }

    public ImageSticker getStickerData() {
        return imageSticker;
    }

    public void setTextAndStickerSelectedListner(LayerHelper.LayerListener listener) {
        this.layerListener = listener;
    }

    public void setStickerViewEditModeListener(StickerEditModeListener listener) {
        this.editModeListener = listener;
    }

    /** Selecting enters edit mode and deselecting leaves it, each reported once. */
    public void setViewSelected(boolean selected) {
        // Setting the same state again still redraws but does not notify the listener a second
        // time.
        boolean changed = this.selected != selected;
        this.selected = selected;
        invalidate();
        if (changed && editModeListener != null) {
            if (selected) {
                editModeListener.onEditModeEntered(this);
            } else {
                editModeListener.onEditModeExited(this);
            }
        }
    }

    @Override
    public void setDecorateViewSelected(boolean selected) {
        setViewSelected(selected);
    }

    @Override
    public boolean isDecorateViewSelected() {
        return selected;
    }

    @Override
    public void onDecorateRemoved() {
        // Removal goes through deselection, so editModeListener hears onEditModeExited if the
        // sticker was selected.
        setViewSelected(false);
    }

    @Override
    public BaseSticker getData() {
        return imageSticker;
    }

    @Override
    public void setMatrix(TransformMatrix matrix) {
        // The given matrix's values are copied into the base matrix; the reference is not kept.
        imageSticker.baseMatrix.set(matrix);
        invalidate();
    }

    @Override
    public boolean containsPoint(float x, float y) {
        if (stickerBitmap == null) {
            return false;
        }
        // Hit testing maps the touch back into the bitmap's own coordinates, so a turned or scaled
        // sticker is tested against its real outline and not its bounding box.
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to zero, hits nothing.
        if (!imageSticker.baseMatrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= imageSticker.translateX && point[0] <= imageSticker.translateX + stickerBitmap.getWidth()
                && point[1] >= imageSticker.translateY && point[1] <= imageSticker.translateY + stickerBitmap.getHeight();
    }

    private void mapCorners() {
        float left = imageSticker.translateX, top = imageSticker.translateY;
        mapCorners(imageSticker.baseMatrix, left, top, left + stickerBitmap.getWidth(), top + stickerBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stickerBitmap == null || stickerBitmap.isRecycled()) {
            return;
        }
        // The matrix applies only between save and restore, so the handles drawn afterwards stay
        // in view coordinates.
        canvas.save();
        canvas.concat(imageSticker.baseMatrix);
        canvas.drawBitmap(stickerBitmap, imageSticker.translateX, imageSticker.translateY, stickerPaint);
        canvas.restore();
        if (selected) {
            // Corners are mapped again before drawing so the handles follow the latest matrix.
            mapCorners();
            drawHandles(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (stickerBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are refreshed from the current matrix before the handle test, and a
                // handle hit takes priority over the bitmap.
                mapCorners();
                if (touchHandles(x, y)) {
                    return true;
                }
                // Returning false on a down outside the sticker lets the gesture go to views
                // beneath it.
                if (!containsPoint(x, y)) {
                    return false;
                }
                touchMode = DRAG;
                lastX = x;
                lastY = y;
                if (!selected) {
                    // The first touch selects an unselected sticker and starts dragging it in the
                    // same gesture.
                    selectThis();
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch begins only from a drag, so a second finger during a handle gesture is
                // ignored.
                if (touchMode == DRAG && event.getPointerCount() >= 2) {
                    touchMode = PINCH;
                    lastDistance = distance(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    imageSticker.baseMatrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (touchMode == HANDLE) {
                    moveHandle(imageSticker.baseMatrix, x, y);
                } else if (touchMode == PINCH && event.getPointerCount() >= 2) {
                    float distance = distance(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    // Scaling is by the ratio to the previous distance, applied on each move about
                    // the fingers' midpoint; going from 200 px to 250 px scales by 1.25. Zero
                    // distances are skipped so no division by zero occurs.
                    if (lastDistance > 0 && distance > 0) {
                        float scale = distance / lastDistance;
                        imageSticker.baseMatrix.postScale(scale, scale,
                                (event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
                    }
                    // The distance is stored on every move so the next ratio is incremental.
                    lastDistance = distance;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (touchMode == PINCH) {
                    touchMode = DRAG;
                    // Tracking resumes from a finger that stays down, so the drag carries on
                    // without a jump; if finger 0 lifts, finger 1 is used.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that actually engaged the sticker is reported.
                if (touchMode != NONE && touchUpListener != null) {
                    touchUpListener.onTouchUp(imageSticker);
                }
                touchMode = NONE;
                return true;
            default:
                // Other actions are consumed only while a gesture is active.
                return touchMode != NONE;
        }
    }

    public interface StickerEditModeListener {
        void onEditModeEntered(EditorHost stickerView);

        void onEditModeExited(EditorHost stickerView);
    }
}
