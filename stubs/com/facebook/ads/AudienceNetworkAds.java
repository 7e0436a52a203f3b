// Stand-in for Facebook Audience Network (com.facebook.ads.AudienceNetworkAds): no ad server here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
