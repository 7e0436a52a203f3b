/*
 * Builds analytics Bundles keyed by "action" and hands them to a private sendEvent under an event
 * name. sendEvent returns early on a null context or bundle and reports any caught exception's
 * message to Crashlytics. The make-meme and help-rate helpers choose a single action from their
 * boolean flags.
 */
package com.fennolor.art.studio.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public class ScreenAnalytics {
    public static void trackScreen(Activity activity, String screenName) {
    }

    public static void logScreenName(Context context, String name)
    {
    }

    public static void trackScreenExit(Activity activity, String screenName) {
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
            com.crashlytics.android.Crashlytics.log("Exception in log-screen analytics " + ex.getMessage());
        }
    }

    public static void logEvent(Context context, String event, String action) {
        Bundle properties = new Bundle();
        properties.putString("action", action);
        sendEvent(context, event, properties);
    }

    /**
     * The flags are tested in the order camera, gallery, category, and the first true one wins, so
     * (false, true, true) gives "MakeMeme_Save"; with all three false the bundle stays empty but
     * is still sent.
     */
    public static void logMakeMeme(Context context, boolean fromCamera, boolean fromGallery, boolean fromCategory) {
        Bundle properties = new Bundle();
        if (fromCamera) {
            properties.putString("action", "MakeMeme_Show");
        }
        else if (fromGallery) {
            properties.putString("action", "MakeMeme_Save");
        }
        else if (fromCategory) {
            properties.putString("action", "MakeMeme_Post");
        }
        sendEvent(context, "MakeMeme", properties);
    }

    /**
     * Unlike logMakeMeme, this always sets an action: both flags false yields "HelpRate_No".
     */
    public static void logHelpRate(Context context, boolean fromCamera, boolean fromGallery) {
        Bundle properties = new Bundle();
        if (fromCamera) {
            properties.putString("action", "HelpRate_Show");
        }
        else if (fromGallery) {
            properties.putString("action", "HelpRate_Rate");
        }
        else {
            properties.putString("action", "HelpRate_No");
        }
        sendEvent(context, "HelpRate", properties);
    }

}
