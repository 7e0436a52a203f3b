/*
 * Requests native ads from the StartApp SDK and renders the first one into a given ViewGroup.
 * loadStartAppNative stores a new ad object in a field, builds a listener and starts the load with
 * preferences. When ads arrive, the listener reads the ad list back from that field. It then
 * inflates a layout into the container, sets the image and a combined text block, registers the
 * view for clicks and reports success. A failed load reports failure.
 */
package com.fennolor.art.studio.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeHelper {
    /**
     * The listener reads this field when ads arrive; a second call replaces it, so an earlier
     * pending listener would read the newer instance's list.
     */
    private StartAppNativeAd startAppAd;
    
    private RelativeLayout adView;

    public void loadStartAppNative(final Context context, final ViewGroup container, final AdCallback callback) {
        // Create StartApp NativeAd Instance
        startAppAd = new StartAppNativeAd(context);

        // Create Ad Event Listener
        AdEventListener adEventListener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Get Native Ad Details
                ArrayList<NativeAdDetails> nativeAdsList = startAppAd.getNativeAds();

                // Get first Native Ad Details in nativeAdsList
                NativeAdDetails adDetails = null;
                // Up to three ads are requested, but only the first is rendered.
                if (nativeAdsList.size() > 0) {
                    adDetails = nativeAdsList.get(0);
                }
                // With an empty list, the callback receives neither onSuccess nor onFailure.
                if (adDetails == null) {
                    // No Ads Available...
                    return;
                }

                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated detached so the container's layout params apply, then added explicitly;
                // each received ad adds one more view.
                adView = (RelativeLayout) inflater.inflate(R.layout.start_app_native_layout, container, false);
                container.addView(adView);
                
                ImageView ivNativeAdImage = adView.findViewById(R.id.native_ad_media);
                ivNativeAdImage.setImageBitmap(adDetails.getImageBitmap());
                
                TextView tvNativeAdTxt = adView.findViewById(R.id.native_ad_title);
                // Produces labelled blocks separated by blank lines, such as "Title: Foo", blank
                // line, "Description: Bar", and so on; the trailing empty string adds nothing.
                tvNativeAdTxt.setText(
                        "Title: " + adDetails.getTitle() + "\n\n" +
                                "Description: " + adDetails.getDescription() + "\n\n" +
                                "Rating: " + adDetails.getRating() + "\n\n" +
                                "");

                // Register the ad view for clicks
                adDetails.registerViewForInteraction(adView);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        };

        // Create preferences class
        NativeAdPreferences prefs = new NativeAdPreferences()
                .setAdsNumber(3)                // Load three NativeAds
                .setAutoBitmapDownload(true)    // Retrieve NativeAd's bitmap
                .setPrimaryImageSize(3);

        // Load NativeAd
        startAppAd.loadAd(prefs, adEventListener);
    }
}
