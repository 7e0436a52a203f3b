/*
 * Extracts a downloaded archive on a background thread and reports the file list, or a failure, to
 * its listener on the UI thread. setListener and setCancelFlag must be called before execute.
 * execute takes the key, the extraction directory and the archive name, in that order.
 */
package com.fennolor.art.studio.download;

import android.os.AsyncTask;

import com.fennolor.art.studio.utils.ImageUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.lingala.zip4j.exception.ZipException;

public class UnzipTask extends AsyncTask<String, Void, List<String>> {

    private UnzipListener listener;

    private AtomicBoolean cancelFlag;

    public void setListener(UnzipListener listener) {

        this.listener = listener;

    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

    }

    public void setCancelFlag(AtomicBoolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    @Override
    protected List<String> doInBackground(String... params) {

        String key = params[0];

        String unzipLocation = params[1];

        String archiveName = params[2];

        try {
            // The cancel flag is passed to the extractor. A ZipException turns into null, which
            // onPostExecute reports as onFailure.
            return ImageUtils.extractZipFiles(key, unzipLocation, archiveName, cancelFlag);

        } catch (ZipException e) {

            return null;

        }

    }

    @Override
    protected void onPostExecute(List<String> strings) {

        super.onPostExecute(strings);

        if (listener != null) {

            if (strings == null) {

                listener.onFailure();

            } else {

                listener.onSuccess(strings);

            }

        }


    }

    public interface UnzipListener {

        void onSuccess(List<String> strings);

        void onFailure();

    }

}
