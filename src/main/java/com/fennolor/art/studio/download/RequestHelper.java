/*
 * Sends GET requests through one shared AsyncHttpClient and cancels them by the context they were
 * sent with.
 */
package com.fennolor.art.studio.download;

import android.content.Context;

import com.fennolor.art.studio.utils.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class RequestHelper {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void sendRequest(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {

        if (client == null) {

            client = new AsyncHttpClient();

            Logger.log("null client");

        }

        // A null context drops the request, so its handler gets no callback.
        if (context != null) {
            client.get(context, url, params, responseHandler);
        }

    }

    public static void cancelRequests(Context context) {

        // Passing true allows requests that are already running to be interrupted.
        client.cancelRequests(context, true);
    }

}
