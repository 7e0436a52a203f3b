// Stand-in for the StartApp SDK (com.startapp.android.publish.adsCommon.StartAppAd): no ad server
// here, so every load ends in onFailedToReceiveAd and every show in adNotDisplayed, on the main thread.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
        super(context);
    }

    public static void disableSplash() {
    }

    /** No video ever plays here, so the listener is never called. */
    public void setVideoListener(VideoListener videoListener) {
    }

    public void loadAd(AdMode mode, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public boolean showAd() {
        return showAd(null);
    }

    public boolean showAd(final AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.adNotDisplayed(StartAppAd.this);
                }
            }
        });
        return false;
    }
}
