/*
 * Writes the archive download to a file and drives the progress dialog while bytes arrive. On
 * success it hands the file's directory to an UnzipTask, whose result goes to a DownloadCallback
 * built from this handler's fields. The cancelled flag is shared with the dialog and the unzip
 * task, so one cancel reaches both.
 */
package com.fennolor.art.studio.download;

import android.content.Context;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.helpers.ProgressDialog2;
import com.fennolor.art.studio.security.AppSignatureHelper;
import com.fennolor.art.studio.utils.ImageUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

class DownloadHandler extends FileAsyncHttpResponseHandler {

    final DownloadManager downloadManager;

    final ProgressDialog2 progressDialog;

    final AtomicBoolean cancelled;

    final DownloadManager.DownloadListener listener;

    /**
     * Thumbnail file, which DownloadCallback deletes when a cancel ends extraction.
     */
    final File thumbFile;

    final Context context;

    final String name;

    DownloadHandler(DownloadManager downloadManager, File archiveFile, ProgressDialog2 progressDialog, AtomicBoolean cancelled
            , DownloadManager.DownloadListener listener, File thumbFile, Context context, String name) {

        super(archiveFile);

        this.downloadManager = downloadManager;

        this.progressDialog = progressDialog;

        this.cancelled = cancelled;

        this.listener = listener;

        this.thumbFile = thumbFile;

        this.context = context;

        this.name = name;

    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

        // With an unknown or zero length the bar keeps its value and only the text updates; 512 of
        // 2048 bytes sets the bar to 25.
        if (totalSize > 0) {

            progressDialog.setProgress((int) (100f * bytesWritten / totalSize));

        }

        String message = ImageUtils.formatMemoryUsage(bytesWritten, totalSize);

        progressDialog.setMessage(message);

    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, File file) {

        String path = file.getAbsolutePath();

        // Keeps the path up to and including the last separator, so /cache/s/sky/sky.io becomes
        // /cache/s/sky/, where the files are extracted.
        path = path.substring(0, path.lastIndexOf(File.separator) + 1);

        UnzipTask task = new UnzipTask();

        task.setCancelFlag(cancelled);

        String unzipLocation = path;

        task.setListener(new DownloadCallback(this, path));

        // Arguments go in the order UnzipTask reads them: the app signature as key, then the
        // extraction directory, then the archive name.
        task.execute(AppSignatureHelper.getInstance().getSignature(context), unzipLocation, name + ".io");

    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, File file) {

        if (listener != null) {
            listener.onFailure();
        }

        if (context != null) {

            Toast.makeText(context, R.string.download_failure, Toast.LENGTH_SHORT).show();

        }

        try {
            progressDialog.dismissDialog();
        } catch (IllegalArgumentException ignored) {
        }

    }


}
