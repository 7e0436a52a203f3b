/*
 * Serves as the base for decorations placed over a picture. It draws a white border with a remove
 * icon and a scale icon, turns touches on those icons into a delete dialog or a scale-and-rotate
 * gesture on a Matrix, and keeps a single decoration among its siblings selected. The selection,
 * hit-test and data hooks here return false, -2 or null. mapCorners must run before drawHandles,
 * touchHandles or moveHandle, since all three read the corners and center it fills. A handle
 * gesture is touchHandles on touch-down followed by moveHandle for each move, which share
 * lastDistance and lastAngle.
 */
package com.fennolor.art.studio.sticker3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import cas.sweet.snap.selfies.camera.R;

public class DecorableView extends View {

    protected DecorateTouchUpListener touchUpListener;

    /**
     * touchHandles sets NONE when the remove icon is hit and HANDLE when the scale icon is hit.
     */
    protected static final int NONE = 0, DRAG = 1, HANDLE = 2;

    // The remove and scale icons, drawn on the top left and bottom right corners of a selected
    // view, and the state of the touch on it.
    protected Bitmap removeIcon, scaleIcon;
    protected LayerHelper.LayerListener layerListener;
    protected int touchMode = NONE;
    /**
     * The finger's distance and angle in degrees from the center at the previous step of the
     * handle gesture.
     */
    protected float lastDistance, lastAngle;
    /**
     * Four x,y pairs. Pair 0 (the top left) anchors the remove icon, and pair 2 (indices 4 and 5,
     * the bottom right) anchors the scale icon.
     */
    private final float[] corners = new float[8];
    private final float[] center = new float[2];
    /**
     * Reused on every draw; its colour, style and width are set again in drawHandles.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DecorableView(Context context) {
        super(context);
    }

    public void setDecorateViewSelected(boolean selected) {

    }

    /**
     * With this default, touchHandles never takes a touch.
     */
    public boolean isDecorateViewSelected() {
        return false;
    }

    public void onDecorateRemoved(){

    }

    public boolean containsPoint(float x, float y) {
        return false;
    }

    public float getAngleAt(float x, float y) {
        return -2;
    }

    public BaseSticker getData() {
        return null;
    }

    public void setOnDecorateViewTouchUp(DecorateTouchUpListener listener) {
        touchUpListener = listener;
    }

    public void setMatrix(TransformMatrix matrix) {

    }

    /**
     * Yes removes the view only if it still has a parent, and only then calls onDecorateRemoved.
     * No does nothing, and the dialog can also be cancelled.
     */
    public void showDeleteDialog(final Context context, final View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.delete_image_message)
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.positive_dialog_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ViewGroup parentView = (ViewGroup) view.getParent();
                        if (parentView != null) {
                            parentView.removeView(view);
                            onDecorateRemoved();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.negative_dialog_button), new CancelClickListener());
        AlertDialog alert = builder.create();
        alert.show();
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }

    /**
     * Maps the view's box through its matrix into the corners (top left, top right, bottom right,
     * bottom left) and their centre, which the handles below use.
     */
    protected void mapCorners(Matrix matrix, float left, float top, float right, float bottom) {
        matrix.mapPoints(corners, new float[]{left, top, right, top, right, bottom, left, bottom});
        // The midpoint of the top-left to bottom-right diagonal is the box's centre under any
        // matrix. For the box 0,0,100,50 with an identity matrix it is (50, 25).
        center[0] = (corners[0] + corners[4]) / 2.0F;
        center[1] = (corners[1] + corners[5]) / 2.0F;
    }

    /** The white border of a selected view with its remove and scale icons. */
    protected void drawHandles(Canvas canvas) {
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A 2dp line, which is 6 pixels at a density of 3.
        borderPaint.setStrokeWidth(2.0F * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 4; i++) {
            // j wraps 3 to 0, so the four edges are top, right, bottom and left, closing the
            // border.
            int j = (i + 1) % 4;
            canvas.drawLine(corners[i * 2], corners[i * 2 + 1], corners[j * 2], corners[j * 2 + 1], borderPaint);
        }
        if (removeIcon != null) {
            // Each icon is centred on its corner.
            canvas.drawBitmap(removeIcon, corners[0] - removeIcon.getWidth() / 2.0F,
                    corners[1] - removeIcon.getHeight() / 2.0F, null);
        }
        if (scaleIcon != null) {
            canvas.drawBitmap(scaleIcon, corners[4] - scaleIcon.getWidth() / 2.0F,
                    corners[5] - scaleIcon.getHeight() / 2.0F, null);
        }
    }

    private boolean nearCorner(float x, float y, int index, Bitmap icon) {
        // The hit radius is half the icon's larger side plus 8 pixels, or 30 pixels with no icon.
        // A 48x40 icon gives 32. Comparing squared distances avoids a square root.
        float radius = icon != null ? Math.max(icon.getWidth(), icon.getHeight()) / 2.0F + 8 : 30;
        float dx = x - corners[index * 2], dy = y - corners[index * 2 + 1];
        return dx * dx + dy * dy <= radius * radius;
    }

    /**
     * On a selected view, a touch down on the remove icon asks to delete it and one on the scale
     * icon starts the handle gesture; returns whether either took the touch.
     */
    protected boolean touchHandles(float x, float y) {
        // The remove icon is tested first, so when the two corners overlap on a tiny view the
        // touch deletes rather than scales.
        if (isDecorateViewSelected() && nearCorner(x, y, 0, removeIcon)) {
            touchMode = NONE;
            showDeleteDialog(getContext(), this);
            return true;
        }
        if (isDecorateViewSelected() && nearCorner(x, y, 2, scaleIcon)) {
            touchMode = HANDLE;
            // Records the starting distance and angle, so the first moveHandle measures change
            // from the touch-down point.
            lastDistance = distance(x - center[0], y - center[1]);
            lastAngle = angle(x - center[0], y - center[1]);
            return true;
        }
        return false;
    }

    /** The handle gesture: the matrix scales and turns about the view's centre with the finger. */
    protected void moveHandle(Matrix matrix, float x, float y) {
        float distance = distance(x - center[0], y - center[1]);
        float angle = angle(x - center[0], y - center[1]);
        // Skipping a zero distance avoids dividing by zero. Going from 100 to 150 pixels scales by
        // 1.5.
        if (lastDistance > 0 && distance > 0) {
            float scale = distance / lastDistance;
            matrix.postScale(scale, scale, center[0], center[1]);
        }
        // atan2 jumps between 180 and -180, so moving from 179 to -179 degrees gives -358, which
        // turns the matrix the same as +2.
        matrix.postRotate(angle - lastAngle, center[0], center[1]);
        lastDistance = distance;
        lastAngle = angle;
    }

    /** Deselects the other decorations beside this one, then selects this one and reports it. */
    protected void selectThis() {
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
        // Reported on every selection, not only the first.
        if (layerListener != null) {
            layerListener.onDecorableAdded(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layerListener != null) {
            // The base getData gives null.
            layerListener.onStickerAdded(getData());
        }
    }

    protected static float distance(float dx, float dy) {
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(float dx, float dy) {
        // Degrees in -180 to 180. Screen y grows downward, so a positive angle is clockwise on
        // screen.
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    public interface DecorateTouchUpListener {
        void onTouchUp(BaseSticker data);
    }


}
