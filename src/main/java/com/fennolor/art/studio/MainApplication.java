package com.fennolor.art.studio;

import core.app.base.BaseApplication;

import com.android.billingclient.api.a_2;
import com.fennolor.art.studio.ads.AdsInitializer;
import com.fennolor.art.studio.config.RemoteConfig;
import com.facebook.ads.AudienceNetworkAds;

public class MainApplication extends BaseApplication {


    public String appName;
    public String appKey;

    public a_2 billingClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Resets the shared static user and config before any SDK starts in this process.
        RemoteConfig.currentUser = null;
        RemoteConfig.config = null;
        // Ads, Firebase and Audience Network are started in this order on every launch.
        AdsInitializer.initialize(getApplicationContext());
        com.google.firebase.a_2.a(getApplicationContext());
        AudienceNetworkAds.initialize(this);
        init();

    }

    private void init() {
    }
}
