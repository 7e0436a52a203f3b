// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAd): no ad server here, so every load
// ends in NativeAdListener.onError on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Loads never succeed here because no ad server is reached.
 */
public class NativeAd extends NativeAdBase {
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, AdError.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * Tracks no clicks or impressions for these views, unlike the SDK, which registers them for
     * the ad.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
    }

    public void registerViewForInteraction(View view, MediaView mediaView, ImageView adIconView,
                                           List<View> clickableViews) {
    }

    @Override
    public void destroy() {
        adListener = null;
    }
}
