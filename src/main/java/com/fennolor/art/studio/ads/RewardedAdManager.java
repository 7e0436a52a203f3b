/*
 * Manages one AdMob RewardedVideoAd behind a lazily created singleton, and the constructor starts
 * a load using AdConfig.getFallbackAdId. showAd clears rewardEarned. onRewarded in the listener
 * from setRewardListener sets it again, and onRewardedVideoAdClosed reports it to the
 * ResultCallback and reloads. AdConfig.isVideoReady and AdLoader use the shared static instance.
 */
package com.fennolor.art.studio.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedAdManager {

    /**
     * Package-private so AdConfig.isVideoReady can test it without creating one. It keeps the
     * Context from the first getInstance call, because no shown code clears it.
     */
    static RewardedAdManager instance;
    private Context context;
    private RewardedVideoAd rewardedAd;
    /**
     * Counts failed loads and is never reset. Automatic retries therefore stop once 20 failures
     * have been counted over the object's lifetime, though direct loadAd calls still load.
     */
    private int retryCount = 0;
    private boolean rewardEarned;

    public RewardedAdManager(Context context) {
        this.context = context;
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this.context);
        loadAd();
    }

    public static RewardedAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new RewardedAdManager(context);
        }
        return instance;
    }

    public RewardedVideoAd getRewardedAd() {
        return rewardedAd;
    }

    public void showAd() {
        rewardEarned = false;
        rewardedAd.show();
    }

    public boolean isAdLoaded() {
        return rewardedAd.isLoaded();
    }

    public void loadAd() {

        String rewardAdId = AdConfig.getInstance().getFallbackAdId(context);
        // Skips the load when an ad is already loaded, so calls from the close and show paths
        // never replace a ready ad. It also skips when the id is null or empty.
        if (rewardedAd.isLoaded() || (rewardAdId == null || rewardAdId.equals(""))) return;
        rewardedAd.loadAd(
                rewardAdId,
                new AdRequest.Builder()
                        .build());
    }

    /**
     * Replaces any earlier listener. Until this runs, a failed load is not retried and no reward
     * result is reported.
     */
    public void setRewardListener(ResultCallback resultCallback) {
        rewardedAd.setRewardedVideoAdListener(
                new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {}

                    @Override
                    public void onRewardedVideoAdOpened() {}

                    @Override
                    public void onRewardedVideoStarted() {}

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        // Example: failures with retryCount 0 through 19 each trigger a reload.
                        // The count then reaches 20, and later failures only increment it.
                        if (retryCount < 20) {
                            loadAd();
                        }
                        retryCount++;
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {}

                    // Reloads the ad and reports whether a reward was earned.
                    @Override
                    public void onRewardedVideoAdClosed() {
                        loadAd();
                        // The flag is cleared before the callback, so a later close without a new
                        // onRewarded reports false.
                        if (rewardEarned) {
                            rewardEarned = false;
                            if (resultCallback != null) {
                                resultCallback.onResult(true);
                            }
                        } else {
                            if (resultCallback != null) {
                                resultCallback.onResult(false);
                            }
                        }
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        // Only records the reward. The result is delivered later from onRewardedVideoAdClosed().
                        rewardEarned = true;
                    }

                    @Override
                    public void onRewardedVideoCompleted() {}
                });
    }
}
