package com.fennolor.art.studio.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Download progress dialog: a title, a horizontal bar from 0 to 100, a size message and a cancel
 * button.
 */
public class ProgressDialog2 {

    private final Context context;
    private final ProgressDialog dialog;

    public ProgressDialog2(Context context) {
        this.context = context;
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With a maximum of 100, setProgress takes a percent.
        dialog.setMax(100);
        // Back and outside taps don't close it; only the cancel button or dismissDialog does.
        dialog.setCancelable(false);
        // A dialog shown without a message hides its message view, and the size text set later
        // would never show.
        dialog.setMessage("");
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setProgress(int progress) {
        dialog.setProgress(progress);
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    /**
     * The listener runs on a tap of the cancel button, which also closes the dialog.
     */
    public void setCancelListener(DialogInterface.OnClickListener listener) {
        // A null listener still gets a button, which just closes the dialog.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), listener);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
