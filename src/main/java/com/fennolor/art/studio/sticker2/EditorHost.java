package com.fennolor.art.studio.sticker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
    private static final int NONE = 0, DRAG = 1, HANDLE = 2, PINCH = 3;

    public Bitmap stickerBitmap;
    public Paint stickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public ImageSticker imageSticker;

    private Bitmap removeIcon;
    private Bitmap scaleIcon;
    private boolean selected;
    private LayerHelper.LayerListener layerListener;
    private StickerEditModeListener editModeListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] corners = new float[8];
    private int touchMode = NONE;
    private float lastX, lastY, lastDistance, lastAngle;
    private final float[] center = new float[2];

    public EditorHost(Context context, Bitmap bitmap, ImageSticker saved, Bitmap removeIcon,
                      Bitmap scaleIcon, int resId, String path) {
        super(context);
        this.stickerBitmap = bitmap;
        this.removeIcon = removeIcon;
        this.scaleIcon = scaleIcon;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.0F * getResources().getDisplayMetrics().density);
        if (saved != null) {
            imageSticker = saved;
        } else {
            imageSticker = path != null ? new ImageSticker(path) : new ImageSticker(resId);
            // A new sticker is a third of the screen width wide, centred on the screen.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float scale = metrics.widthPixels / 3.0F / Math.max(bitmap.getWidth(), bitmap.getHeight());
            imageSticker.baseMatrix.postScale(scale, scale);
            imageSticker.baseMatrix.postTranslate((metrics.widthPixels - bitmap.getWidth() * scale) / 2.0F,
                    (metrics.heightPixels - bitmap.getHeight() * scale) / 2.0F);
        }
    }

    public int getBitmapAlpha() {
        return stickerPaint.getAlpha();
    }

    public void setBitmapAlpha(int alpha) {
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
        setViewSelected(false);
    }

    @Override
    public BaseSticker getData() {
        return imageSticker;
    }

    @Override
    public void setMatrix(TransformMatrix matrix) {
        imageSticker.baseMatrix.set(matrix);
        invalidate();
    }

    @Override
    public boolean containsPoint(float x, float y) {
        if (stickerBitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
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
        float right = left + stickerBitmap.getWidth(), bottom = top + stickerBitmap.getHeight();
        corners[0] = left; corners[1] = top;
        corners[2] = right; corners[3] = top;
        corners[4] = right; corners[5] = bottom;
        corners[6] = left; corners[7] = bottom;
        imageSticker.baseMatrix.mapPoints(corners);
        center[0] = (corners[0] + corners[4]) / 2.0F;
        center[1] = (corners[1] + corners[5]) / 2.0F;
    }

    private boolean nearCorner(float x, float y, int index, Bitmap icon) {
        float radius = icon != null ? Math.max(icon.getWidth(), icon.getHeight()) / 2.0F + 8 : 30;
        float dx = x - corners[index * 2], dy = y - corners[index * 2 + 1];
        return dx * dx + dy * dy <= radius * radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stickerBitmap == null || stickerBitmap.isRecycled()) {
            return;
        }
        canvas.save();
        canvas.concat(imageSticker.baseMatrix);
        canvas.drawBitmap(stickerBitmap, imageSticker.translateX, imageSticker.translateY, stickerPaint);
        canvas.restore();
        if (selected) {
            mapCorners();
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(corners[i * 2], corners[i * 2 + 1], corners[j * 2], corners[j * 2 + 1], borderPaint);
            }
            if (removeIcon != null) {
                canvas.drawBitmap(removeIcon, corners[0] - removeIcon.getWidth() / 2.0F,
                        corners[1] - removeIcon.getHeight() / 2.0F, null);
            }
            if (scaleIcon != null) {
                canvas.drawBitmap(scaleIcon, corners[4] - scaleIcon.getWidth() / 2.0F,
                        corners[5] - scaleIcon.getHeight() / 2.0F, null);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layerListener != null) {
            layerListener.onStickerAdded(imageSticker);
        }
    }

    private void selectThis() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && child instanceof DecorableView) {
                    ((DecorableView) child).setDecorateViewSelected(false);
                }
            }
        }
        setViewSelected(true);
        if (layerListener != null) {
            layerListener.onDecorableAdded(this);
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
                mapCorners();
                if (selected && nearCorner(x, y, 0, removeIcon)) {
                    touchMode = NONE;
                    showDeleteDialog(getContext(), this);
                    return true;
                }
                if (selected && nearCorner(x, y, 2, scaleIcon)) {
                    touchMode = HANDLE;
                    lastDistance = distance(x - center[0], y - center[1]);
                    lastAngle = angle(x - center[0], y - center[1]);
                    return true;
                }
                if (!containsPoint(x, y)) {
                    return false;
                }
                touchMode = DRAG;
                lastX = x;
                lastY = y;
                if (!selected) {
                    selectThis();
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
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
                    float distance = distance(x - center[0], y - center[1]);
                    float angle = angle(x - center[0], y - center[1]);
                    if (lastDistance > 0 && distance > 0) {
                        float scale = distance / lastDistance;
                        imageSticker.baseMatrix.postScale(scale, scale, center[0], center[1]);
                    }
                    imageSticker.baseMatrix.postRotate(angle - lastAngle, center[0], center[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                } else if (touchMode == PINCH && event.getPointerCount() >= 2) {
                    float distance = distance(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    if (lastDistance > 0 && distance > 0) {
                        float scale = distance / lastDistance;
                        imageSticker.baseMatrix.postScale(scale, scale,
                                (event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
                    }
                    lastDistance = distance;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (touchMode == PINCH) {
                    touchMode = NONE;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchMode != NONE && touchUpListener != null) {
                    touchUpListener.onTouchUp(imageSticker);
                }
                touchMode = NONE;
                return true;
            default:
                return touchMode != NONE;
        }
    }

    private static float distance(float dx, float dy) {
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(float dx, float dy) {
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    public interface StickerEditModeListener {
        void onEditModeEntered(EditorHost stickerView);

        void onEditModeExited(EditorHost stickerView);
    }
}
