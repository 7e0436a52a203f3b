/*
 * Wraps Facebook Audience Network banner and interstitial ads. loadBanner builds an AdView,
 * attaches it to an optional container and listener, starts the load and returns the view.
 * Interstitials take two steps: loadInterstitial creates the ad and starts loading it, and the
 * caller later passes that object to showInterstitial. showInterstitial shows the ad only when it
 * is loaded and not invalidated. In every other case it reports failure at once. After the user
 * dismisses the ad, it reloads the same object so the caller can show it again.
 */
package com.fennolor.art.studio.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.fennolor.art.studio.analytics.FbAnalytics;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Helper class for loading Facebook Audience Network ads (Banner & Interstitial).
 */
public class AdHelper {

    // ------------------------------------------------------------------
    // Banner Ads
    // ------------------------------------------------------------------

    /**
     * Loads a Facebook banner ad and optionally adds it to a container.
     *
     * @param context     Activity or Application context
     * @param placementId Facebook placement ID
     * @param adSize      Banner size
     * @param container   ViewGroup to add the ad into (can be null)
     * @param adListener  Optional ad listener (can be null)
     * @return AdView instance
     */
    public AdView loadBanner(Context context, String placementId, AdSize adSize,
                             ViewGroup container,
                             AdListener adListener) {

        // The view is created and returned whether or not a container is given; with a null
        // container the caller must add the returned view itself.
        AdView adView = new AdView(context, placementId, adSize);

        if (container != null) {
            // Attached before loading, so the ad appears in place once the load completes.
            container.addView(adView);
        }

        if (adListener != null) {
            // Installed before loadAd so the listener receives this load's events.
            adView.setAdListener(adListener);
        }

        adView.loadAd();
        return adView;
    }

    // ------------------------------------------------------------------
    // Interstitial Ads
    // ------------------------------------------------------------------

    public static InterstitialAd loadInterstitial(Context context, String placementId) {

        // A null or empty placement creates no ad and returns null, which showInterstitial reports
        // as a failure.
        if (placementId == null || placementId.equals("")) {
            return null;
        }

        InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
        // Placeholder listener with no-op methods; showInterstitial installs its own listener
        // before showing, replacing this one.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Loading is asynchronous; showInterstitial checks isAdLoaded, so calling it too early
        // yields a failure rather than a wait.
        interstitialAd.loadAd();
        return interstitialAd;
    }


    /**
     * Every path reports through the callback: failure at once when the ad is null, invalidated or
     * not yet loaded; otherwise the ad is shown, then onSuccess fires on dismissal or onFailure
     * fires on an error.
     */
    public static void showInterstitial(Context context, InterstitialAd interstitialAd, AdCallback callback) {

        if (interstitialAd != null) {
            // The listener is replaced on each call, so only the callback passed to the latest
            // call receives events for this ad object.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                // Set on dismissal so an error from the reload below, which reaches this same
                // listener, cannot send onFailure after onSuccess was already delivered.
                private boolean dismissed;

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    dismissed = true;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    // Reloads the same object, so a later showInterstitial call can show it again
                    // without a new loadInterstitial.
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (callback != null && !dismissed) {
                        callback.onFailure();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Invalidation is checked before loading state; an invalidated ad is reported as a
            // failure and logged as an analytics event without being shown.
            if (interstitialAd.isAdInvalidated()) {
                if (callback != null) {
                    callback.onFailure();
                }
                FbAnalytics.logEventName(context, "InterstitialInvalidated");
            } else {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }

    }


}
