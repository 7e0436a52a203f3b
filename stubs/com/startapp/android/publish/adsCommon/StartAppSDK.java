// Stand-in for the StartApp SDK (com.startapp.android.publish.adsCommon.StartAppSDK): no ad server here.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
