package com.fennolor.art.studio.sticker3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import cas.sweet.snap.selfies.camera.R;

/**
 * Base decoration view. By default it is never selected, contains no point and carries no data,
 * until a subclass overrides these.
 */
public class DecorableView extends View {

    protected DecorateTouchUpListener touchUpListener;

    public DecorableView(Context context) {
        super(context);
    }

    public void setDecorateViewSelected(boolean selected) {

    }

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

    /**
     * Only one listener is kept. A new call replaces the previous one.
     */
    public void setOnDecorateViewTouchUp(DecorateTouchUpListener listener) {
        touchUpListener = listener;
    }

    public void setMatrix(TransformMatrix matrix) {

    }

    public void showDeleteDialog(final Context context, final View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.delete_image_message)
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.positive_dialog_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The cast assumes the parent is a ViewGroup.
                        ViewGroup parentView = (ViewGroup) view.getParent();
                        // onDecorateRemoved runs only when the view was actually detached.
                        // Confirming for a view that has no parent does nothing.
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

    public interface DecorateTouchUpListener {
        void onTouchUp(BaseSticker data);
    }


}
