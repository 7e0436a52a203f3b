/*
 * Receives the outcome of UnzipTask for a DownloadHandler. It tells the download listener, shows a
 * toast and closes the handler's progress dialog in both outcomes. A failure during a user cancel
 * is reported as onCancel, and its files are removed.
 */
package com.fennolor.art.studio.download;

import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.utils.ImageUtils;

import java.util.List;

class DownloadCallback implements UnzipTask.UnzipListener {

    final DownloadHandler handler;

    final String directory;

    DownloadCallback(DownloadHandler handler, String directory) {

        this.handler = handler;

        this.directory = directory;
    }

    @Override
    public void onSuccess(List<String> strings) {

        if (handler.listener != null) {

            if (strings == null) {

                handler.listener.onFailure();


            } else {

                if (handler.downloadManager.context != null) {

                    Toast.makeText(handler.downloadManager.context, handler.downloadManager.context.getString(R.string.download_completed), Toast.LENGTH_SHORT).show();

                }

                handler.listener.onSuccess(strings);

            }

        }

        // An IllegalArgumentException from dismissing is ignored, so the outcome already sent to
        // the listener stands.
        try {

            handler.progressDialog.dismissDialog();

        } catch (IllegalArgumentException ignored) {
        }

    }

    @Override
    public void onFailure() {

        // The flag set by the dialog's cancel button turns an interrupted extraction into a
        // cancel. The thumbnail file and extraction directory are passed to
        // ImageUtils.deleteFileAndPath.
        if (handler.cancelled.get()) {

            ImageUtils.deleteFileAndPath(handler.thumbFile, directory);

            if (handler.listener != null) {
                handler.listener.onCancel();
            }

        } else {

            if (handler.listener != null) {

                handler.listener.onFailure();

            }

            if (handler.context != null) {

                Toast.makeText(handler.context, R.string.download_failure, Toast.LENGTH_SHORT).show();

            }


        }

        try {
            handler.progressDialog.dismissDialog();
        } catch (IllegalArgumentException ignored) {
        }
    }
}
