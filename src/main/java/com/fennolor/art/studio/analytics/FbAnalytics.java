/*
 * Sends analytics events with their properties in a Bundle. logEvent puts the action string under
 * the key "action" and passes it to sendEvent. sendEvent returns early on a null context or
 * bundle, and its catch records any exception's message to Crashlytics. logEventName has the same
 * null check and catch around its own name check.
 */
package com.fennolor.art.studio.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public class FbAnalytics {

    public static void logEvent(Context context, String event, String action) {
        // Each call builds a fresh Bundle, so "action" holds only this call's action string, even
        // when that is null.
        Bundle properties = new Bundle();
        properties.putString("action", action);
        sendEvent(context, event, properties);
    }

    public static void logEventName(Context context, String name)
    {
        if (context == null) {
            return;
        }

        try {
            if(!TextUtils.isEmpty(name)) {
            }
        }
        catch (Exception ex) {
            // Log error
            com.crashlytics.android.Crashlytics.log("Exception in log-fb analytics " + ex.getMessage());
        }
    }

    private static void sendEvent(Context context, String event, Bundle properties) {
        if (context == null || properties == null)  {
            return;
        }

        try {
            if(!TextUtils.isEmpty(event)) {

            }
        }
        catch (Exception ex) {
            com.crashlytics.android.Crashlytics.log("Exception in log-fb analytics " + ex.getMessage());
        }
    }
}
