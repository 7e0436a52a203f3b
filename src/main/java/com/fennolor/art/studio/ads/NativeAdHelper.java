/*
 * Loads Facebook native ads in two ways. loadNativeAd keeps the ad in a field. When that ad loads,
 * it inflates a layout into a container view of the activity, fills in the ad's text, registers
 * click targets and then calls onSuccess. The static loadNativeAdAsync only loads the ad and hands
 * the NativeAd to its callback, so the caller does the rendering. The instance fields hold the
 * latest requested ad, the container it was rendered into and the inflated ad view.
 */
package com.fennolor.art.studio.ads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdHelper {

    /**
     * Latest requested ad; each loadNativeAd call with a valid id replaces it, and onAdLoaded
     * compares the loaded ad against it.
     */
    private NativeAd nativeAd;

    /**
     * Set by renderNativeAd to the view found under the caller's container id.
     */
    private RelativeLayout container;

    private RelativeLayout nativeAdView;

    /**
     * A null or empty id reports failure immediately with no request; otherwise onSuccess fires
     * only after the ad has been rendered.
     */
    public void loadNativeAd(Activity activity, int containerId, String nativeId, AdCallback callback) {
        if (nativeId != null && !nativeId.equals("")) {
            nativeAd = new NativeAd(activity, nativeId);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The field is read when the callback runs, so a request superseded by a later
                    // loadNativeAd call never reaches its callback.
                    if (nativeAd == null || nativeAd != ad) {
                        // Ignore ads other than the one currently requested
                        return;
                    }
                    // Inflate Native Ad into Container
                    renderNativeAd(nativeAd, activity, containerId);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            });
            nativeAd.loadAd();
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }

    }

    /**
     * The activity's layout must contain both the container id and ad_choices_container, since
     * findViewById returns null for a missing view and the following calls would then throw.
     */
    private void renderNativeAd(NativeAd nativeAd, Activity activity, int containerId) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        container = activity.findViewById(containerId);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        nativeAdView = (RelativeLayout) inflater.inflate(R.layout.facebook_native_layout, container, false);
        container.addView(nativeAdView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the title and call-to-action button as clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // The whole ad view is registered, but only the title and button are clickable; the media
        // and icon views are passed so the SDK fills them.
        nativeAd.registerViewForInteraction(
                nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Loads without rendering; the NativeAd reaches onSuccess typed as Object, so the caller must
     * cast it and register its own views.
     */
    public static void loadNativeAdAsync(Context context, String nativeId, NativeAdLoadCallback callback) {
        final NativeAd nativeAd = new NativeAd(context, nativeId);
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }

                if (callback != null) {
                    callback.onSuccess(nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };
        nativeAd.setAdListener(listener);
        nativeAd.loadAd();
    }
}
