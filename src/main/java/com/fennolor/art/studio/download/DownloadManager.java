/*
 * Starts a resource pack download. It picks a cache location, shows a cancellable progress dialog,
 * and fetches the thumbnail without tracking the result. It fetches the archive through
 * DownloadHandler, which unzips it and reports to the DownloadListener. One AtomicBoolean, created
 * per call, links the dialog's cancel button, the handler and the unzip task.
 */
package com.fennolor.art.studio.download;

import android.content.Context;
import android.content.DialogInterface;

import com.fennolor.art.studio.helpers.ProgressDialog2;
import com.fennolor.art.studio.model.ResourcePaths;
import com.fennolor.art.studio.utils.ImageUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadManager {

    Context context;

    public DownloadManager(Context context) {
        this.context = context;
    }

    public void startDownload(final Context context, String thumbUrl, String url, String title, final String name
            , final DownloadListener listener, boolean isFeature) {


        String subDir;

        // Feature packs use /f/ and others use /s/. The archive file is looked up under subDir +
        // name, and the thumbnail under subDir alone.
        if (isFeature) {

            subDir = "/f/";

        } else {

            subDir = "/s/";

        }

        // The archive path uses the manager's context, while the dialog and the requests use the
        // context argument.
        final File file = ImageUtils.getCacheFile(name + ".io", this.context, subDir + name, "");

        final AtomicBoolean cancelled = new AtomicBoolean(false);

        // If no cache file is available, nothing is shown or requested and no listener method is
        // called.
        if (file != null && file.getParentFile().isDirectory()) {

            File thumbFile = ImageUtils.getCacheFile(ResourcePaths.withDatSuffix(name), context, subDir, "");

            final ProgressDialog2 progressDialog = new ProgressDialog2(context);

            progressDialog.setTitle(title);

            progressDialog.setProgress(0);

            progressDialog.setCancelListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Only the first cancel cancels the requests sent with this context. The flag
                    // then makes later clicks skip that step while still calling onCancel.
                    if (!cancelled.get()) {

                        RequestHelper.cancelRequests(context);

                    }

                    cancelled.set(true);

                    if (listener != null) {
                        listener.onCancel();
                    }

                }
            });

            progressDialog.showDialog();

            RequestHelper.sendRequest(context, thumbUrl, null, new FileAsyncHttpResponseHandler(thumbFile) {
                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, File file) {
                    //Do nothing
                }

                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, File file) {
                    //Do nothing
                }
            });

            RequestHelper.sendRequest(context, url, null,
                    new DownloadHandler(this, file, progressDialog, cancelled, listener, thumbFile, context, name));

        }

    }

    public interface DownloadListener {

        void onSuccess(List<String> strings);

        void onFailure();

        void onCancel();

    }

}
