/*
 * Loads AdMob unified native ads in two forms. loadNativeAd inflates layout_ads_admob_unified,
 * fills it through populateNativeAdView and adds it to the given container. loadNativeAdForList
 * passes the raw UnifiedNativeAd to the callback for the receiver to render. Load failures reach
 * callers through onFailure from the AdListener. loadNativeAd also calls onFailure synchronously
 * for an empty id.
 */
package com.fennolor.art.studio.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdLoader {

    public static void loadNativeAd(
            final Activity activity,
            final ViewGroup container,
            String adUnitId,
            final AdCallback callback) {
        // An empty id fails synchronously, which lets AdLoader.showBanner move to its fallback at
        // once.
        if (adUnitId == null || adUnitId.equals("")) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        com.google.android.gms.ads.AdLoader.Builder builder =
                new com.google.android.gms.ads.AdLoader.Builder(activity, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // The layout is inflated with a null parent, so its root layout params are dropped
                // and the container's defaults apply when the view is added.
                final UnifiedNativeAdView adView =
                        (UnifiedNativeAdView)
                                activity.getLayoutInflater().inflate(R.layout.layout_ads_admob_unified, null);
                populateNativeAdView(nativeAd, adView);
                // onSuccess runs before addView, so the callback runs while the container does not
                // yet hold the ad.
                if (callback != null) {
                    callback.onSuccess();
                }
                container.addView(adView);
            }
        });
        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
        builder
                .build()
                .loadAd(
                        new AdRequest.Builder()
                                .build());
    }

    /**
     * Unlike loadNativeAd, this method does not check the id. AdLoader.loadNativeAd checks it
     * before calling.
     */
    public static void loadNativeAdForList(
            final Context context, String adUnitId, final NativeAdLoadCallback callback) {
        com.google.android.gms.ads.AdLoader.Builder builder =
                new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        if (callback != null) {
                            callback.onSuccess(nativeAd);
                        }
                    }
                });
        // The loader built here is not used. The one that loads comes from the build() below, made
        // after the failure listener is attached.
        builder.build();
        builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
        builder
                .build()
                .loadAd(
                        new AdRequest.Builder()
                                .build());
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView the view to be populated
     */
    private static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the video lifecycle callbacks.
        nativeAd
                .getVideoController()
                .setVideoLifecycleCallbacks(
                        new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {
                                super.onVideoEnd();
                            }
                        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The media view is registered so the SDK renders the main image or video into it.
        adView.setMediaView(mediaView);

        // Each ImageView the MediaView adds gets a fixed height of max_height_media_view_admob and
        // CENTER_CROP scaling, which caps the height of image assets.
        mediaView.setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        if (child instanceof ImageView) {
                            ImageView imageView = (ImageView) child;
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // getDimension returns pixels as a float, and the int cast truncates
                            // it. For example, 200.7 becomes 200.
                            params.height =
                                    (int)
                                            parent
                                                    .getContext()
                                                    .getResources()
                                                    .getDimension(R.dimen.max_height_media_view_admob);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.requestLayout();
                        }
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {}
                });

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Each asset view is registered on adView before setNativeAd, and the getters below read
        // them back for filling.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getIcon() == null) {
            // A missing icon is set to GONE, which frees its space. The other optional assets use
            // INVISIBLE and keep their layout space.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }
}
