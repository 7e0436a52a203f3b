package com.fennolor.art.studio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

    /**
     * A dialog with one button labelled positiveText that runs listener; showCancel adds a Cancel
     * button that only closes it.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String positiveText,
                                                boolean cancelable, boolean showCancel, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title leaves the dialog with no title text.
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveText, listener);
        if (showCancel) {
            // A null listener still closes the dialog when Cancel is tapped.
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        // show() creates and displays the dialog at once; the returned dialog lets callers dismiss
        // it later.
        return builder.show();
    }

    /**
     * A one-button alert with an OK button.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message, boolean cancelable,
                                              DialogInterface.OnClickListener listener) {
        // Passing showCancel false leaves OK as the only button.
        return showConfirmDialog(context, title, message, context.getString(android.R.string.ok), cancelable, false, listener);
    }
}
