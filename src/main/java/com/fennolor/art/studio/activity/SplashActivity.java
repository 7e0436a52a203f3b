/*
 * Shows a splash layout for two seconds and then opens MainActivity. Meanwhile it initializes the
 * StartApp SDK when an app id is configured, starts StatusService and resets RemoteConfig.config.
 * The activity itself is the Runnable posted to a main-looper Handler, and onDestroy removes it so
 * a splash closed early does not open the main screen.
 */
package com.fennolor.art.studio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.ads.AdConfig;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.service.StatusService;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SplashActivity extends Activity implements Runnable {

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init StartApp and disable its splash ad
        String appId = AdConfig.getStartAppId(this);
        // With a null or empty id, StartApp is neither initialized nor has its splash disabled.
        if (appId != null && !appId.equals("")) {
            StartAppSDK.init(this, appId, false);
            StartAppAd.disableSplash();
        }

        setContentView(R.layout.activity_splash);

        // Start the status service
        Intent statusService = new Intent(getApplicationContext(), StatusService.class);
        startService(statusService);

        // Start the delayed task
        handler = new Handler(Looper.getMainLooper());
        // After 2000 ms, run() calls launchMain on the main thread.
        handler.postDelayed(this, 2000);

        RemoteConfig.config = null;
        // The return value is ignored; only the call itself happens here.
        ImageUtils.isNetworkAvailable(this);
    }

    @Override
    public void run() {
        launchMain();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(this);
        }
        super.onDestroy();
    }

    private void launchMain() {
        // Finishing removes the splash from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();

        Intent splash = new Intent(this, MainActivity.class);
        startActivity(splash);
    }
}
