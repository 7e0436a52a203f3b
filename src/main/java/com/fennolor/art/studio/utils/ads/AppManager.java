package com.fennolor.art.studio.utils.ads;

import com.fennolor.art.studio.ads.AdCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows a loaded AdMob interstitial and reports how it ended.
 */
public class AppManager {

    /**
     * onFailure at once when there is no loaded ad; otherwise onSuccess when the shown ad is
     * closed (the same ad then reloads for the next call) and onFailure on an ad error before it
     * closes.
     */
    public static void showInterstitialAd(final AdCallback callback, final InterstitialAd interstitialAd) {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // This replaces any listener set earlier on the same ad object.
        interstitialAd.setAdListener(new AdListener() {
            // Once the ad has closed, a failure of the reload below must not report onFailure
            // after onSuccess was already reported.
            private boolean closed;

            @Override
            public void onAdClosed() {
                closed = true;
                if (callback != null) {
                    callback.onSuccess();
                }
                // Reloads the same ad object so the next call finds it loaded.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (callback != null && !closed) {
                    callback.onFailure();
                }
            }
        });
        interstitialAd.show();
    }
}
