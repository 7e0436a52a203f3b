package com.fennolor.art.studio.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDKs once per process, from MainApplication. Audience Network and StartApp are
 * started by MainApplication and SplashActivity themselves.
 */
public class AdsInitializer {

    public static void initialize(Context context) {
        // Uses the overload without a completion listener, so nothing here waits for or hears of
        // the SDK being ready.
        MobileAds.initialize(context);
    }
}
