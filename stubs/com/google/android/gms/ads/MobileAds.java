// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): no ad server here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    public static void initialize(Context context) {
    }

    /** A rewarded video whose loads all fail: onRewardedVideoAdFailedToLoad on the main thread. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call builds a new object with its own listener, whereas the SDK hands back one
        // shared instance.
        return new RewardedVideoAd() {
            private RewardedVideoAdListener listener;

            @Override
            public void loadAd(String adUnitId, AdRequest request) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                        }
                    }
                });
            }

            @Override
            public boolean isLoaded() {
                return false;
            }

            @Override
            public void show() {
            }

            @Override
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
                this.listener = listener;
            }
        };
    }
}
