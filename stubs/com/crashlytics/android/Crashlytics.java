// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): its log and user id go to the
// Android log instead of a crash server.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static final String TAG = "CrashlyticsCore";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "User: " + identifier);
    }
}
