/*
 * Shows one TextOverlayData as a movable, selectable layer. Drawing and hit testing both go
 * through TextOverlayManager with the text's matrix and the screen width, so the box the user
 * touches matches the drawn box and its padding. Touch handling checks the handles first, then
 * drags the text itself, and on release reports the text to touchUpListener. The manager passed in
 * is called back to reopen the editor.
 */
package com.fennolor.art.studio.sticker3;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import cas.sweet.snap.selfies.camera.R;

/**
 * A text sticker over the photo, drawn by TextOverlayManager.drawText through the text's matrix.
 * Drag moves it, the corner handle scales and turns it, the other corner's icon asks to delete
 * it, and a tap on the selected text opens it in the text editor again.
 */
public class LayerHelper extends DecorableView {
    private TextOverlayData textData;
    private TextOverlayManager manager;
    private boolean selected;
    /**
     * Reused for every bounds calculation so the draw and touch paths do not allocate.
     */
    private final RectF bounds = new RectF();
    /**
     * Whether the finger moved more than 10 px on either axis from the down point during this
     * gesture.
     */
    private boolean moved;
    /**
     * Selection state at the down, before this touch could select the text, so the first tap only
     * selects and a later tap edits.
     */
    private boolean wasSelected;
    private float downX, downY, lastX, lastY;

    public LayerHelper(Context context, TextOverlayData textData, TextOverlayManager manager) {
        super(context);
        this.textData = textData;
        this.manager = manager;
        // The icons are decoded from resources for each text view.
        removeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.remove_text);
        scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.scale_text);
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
        // Selection here only redraws; no edit-mode listener is told.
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
        // A singular matrix cannot map the point back, so nothing hits.
        if (!textData.matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Bounds are computed in the text's own coordinates, which is why they are compared with
        // the inverse-mapped point.
        TextOverlayManager.getTextBounds(textData, getResources().getDisplayMetrics().widthPixels, bounds);
        return bounds.contains(point[0], point[1]);
    }

    private void mapCorners() {
        TextOverlayManager.getTextBounds(textData, getResources().getDisplayMetrics().widthPixels, bounds);
        mapCorners(textData.matrix, bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(textData.matrix);
        TextOverlayManager.drawText(canvas, textData, getResources().getDisplayMetrics().widthPixels);
        canvas.restore();
        if (selected) {
            mapCorners();
            drawHandles(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are mapped before the handle test so the test uses the current matrix.
                mapCorners();
                if (touchHandles(x, y)) {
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
                    // Example: down at (100,100), a move to (105,108) still counts as a tap, a
                    // move to (112,100) does not; once set, moved stays true for the rest of the
                    // gesture.
                    if (Math.abs(x - downX) > 10 || Math.abs(y - downY) > 10) {
                        moved = true;
                    }
                    // The text follows the finger even below the threshold, which only decides tap
                    // versus drag.
                    textData.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (touchMode == HANDLE) {
                    moveHandle(textData.matrix, x, y);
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

    public interface LayerListener {
        void onDecorableAdded(DecorableView decorable);

        void onStickerAdded(BaseSticker sticker);
    }
}
