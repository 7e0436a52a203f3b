package com.fennolor.art.studio.sticker3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cas.sweet.snap.selfies.camera.R;

/**
 * A text sticker over the photo, drawn by TextOverlayManager.drawText through the text's matrix.
 * Drag moves it, the corner handle scales and turns it, the other corner's icon asks to delete
 * it, and a tap on the selected text opens it in the text editor again.
 */
public class LayerHelper extends DecorableView {
    private static final int NONE = 0, DRAG = 1, HANDLE = 2;

    private TextOverlayData textData;
    private TextOverlayManager manager;
    private LayerListener layerListener;
    private boolean selected;
    private Bitmap removeIcon;
    private Bitmap scaleIcon;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float[] corners = new float[8];
    private final float[] center = new float[2];
    private int touchMode = NONE;
    private boolean moved;
    private boolean wasSelected;
    private float downX, downY, lastX, lastY, lastDistance, lastAngle;

    public LayerHelper(Context context, TextOverlayData textData, TextOverlayManager manager) {
        super(context);
        this.textData = textData;
        this.manager = manager;
        removeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.remove_text);
        scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.scale_text);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.0F * getResources().getDisplayMetrics().density);
    }

    public TextOverlayData getTextData() {
        return textData;
    }

    public void setLayerListener(LayerListener listener) {
        this.layerListener = listener;
    }

    @Override
    public BaseSticker getData() {
        return textData;
    }

    @Override
    public void setMatrix(TransformMatrix matrix) {
        textData.matrix.set(matrix);
        invalidate();
    }

    @Override
    public void setDecorateViewSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    public boolean isDecorateViewSelected() {
        return selected;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        if (!textData.matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        TextOverlayManager.getTextBounds(textData, getResources().getDisplayMetrics().widthPixels, bounds);
        return bounds.contains(point[0], point[1]);
    }

    private void mapCorners() {
        TextOverlayManager.getTextBounds(textData, getResources().getDisplayMetrics().widthPixels, bounds);
        corners[0] = bounds.left; corners[1] = bounds.top;
        corners[2] = bounds.right; corners[3] = bounds.top;
        corners[4] = bounds.right; corners[5] = bounds.bottom;
        corners[6] = bounds.left; corners[7] = bounds.bottom;
        textData.matrix.mapPoints(corners);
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
        canvas.save();
        canvas.concat(textData.matrix);
        TextOverlayManager.drawText(canvas, textData, getResources().getDisplayMetrics().widthPixels);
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
            layerListener.onStickerAdded(textData);
        }
    }

    void selectThis() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && child instanceof DecorableView) {
                    ((DecorableView) child).setDecorateViewSelected(false);
                }
            }
        }
        setDecorateViewSelected(true);
        if (layerListener != null) {
            layerListener.onDecorableAdded(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
                moved = false;
                wasSelected = selected;
                downX = lastX = x;
                downY = lastY = y;
                if (!selected) {
                    selectThis();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    if (Math.abs(x - downX) > 10 || Math.abs(y - downY) > 10) {
                        moved = true;
                    }
                    textData.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (touchMode == HANDLE) {
                    float distance = distance(x - center[0], y - center[1]);
                    float angle = angle(x - center[0], y - center[1]);
                    if (lastDistance > 0 && distance > 0) {
                        float scale = distance / lastDistance;
                        textData.matrix.postScale(scale, scale, center[0], center[1]);
                    }
                    textData.matrix.postRotate(angle - lastAngle, center[0], center[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchMode != NONE && touchUpListener != null) {
                    touchUpListener.onTouchUp(textData);
                }
                // A tap on text that was already selected opens it for editing.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && touchMode == DRAG
                        && wasSelected && !moved && manager != null) {
                    manager.editText(this);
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

    public interface LayerListener {
        void onDecorableAdded(DecorableView decorable);

        void onStickerAdded(BaseSticker sticker);
    }
}
