package com.fennolor.art.studio.download;

import android.content.Context;

import com.fennolor.art.studio.utils.Logger;
import com.loopj.android.http.l;

public class RequestHelper {

    /**
     * One shared client serves every request, so cancelRequests on a context cancels all requests
     * started with that context, whichever caller sent them.
     */
    private static com.loopj.android.http.a_2 client = new com.loopj.android.http.a_2();

    public static void sendRequest(Context context, String url, l params, com.loopj.android.http.c_2 responseHandler) {

        if (client == null) {

            client = new com.loopj.android.http.a_2();

            Logger.log("null client");

        }

        // With a null context the request is silently dropped and the handler never hears back.
        if (context != null) {
            client.a(context, url, params, responseHandler);
        }

    }

    public static void cancelRequests(Context context) {

        client.a(context, true);
    }

}
