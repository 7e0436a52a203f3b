/*
 * Loads and shows banner, native, interstitial and rewarded ads on the network that AdConfig
 * currently names. AdMob and Facebook back each other up: the callback for the first attempt
 * starts the other network, and only the second attempt reports to the caller's callback. StartApp
 * runs alone, with no fallback. Each instance keeps the SDK objects it creates, so later calls can
 * pause, resume, show or destroy them. That makes call order matter: initAds should run before
 * showInterstitial, and under StartApp setRewardVideoListener must run before showRewardedVideo.
 */
package com.fennolor.art.studio.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.fennolor.art.studio.utils.ads.AppManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class AdLoader {

    /**
     * loadAdMobBanner replaces this on every call, so pauseBanner, resumeBanner and destroyAds act
     * only on the most recent banner.
     */
    private com.google.android.gms.ads.AdView adMobBanner;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private StartAppAd startAppInterstitial;
    /**
     * initAds sets this from AdHelper.loadInterstitial. It stays null when initAds was not called
     * or the network is StartApp, and it is then passed to AdHelper.showInterstitial as it is.
     */
    private InterstitialAd fbInterstitial;
    private AdView fbBanner;
    /**
     * setRewardVideoListener creates this under StartApp. showRewardedVideo dereferences it
     * without a null check.
     */
    private StartAppAd startAppRewarded;

    public void pauseBanner() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
    }

    /**
     * Fills the view with id containerId with a native ad. Under AdMob, NativeAdLoader tries
     * bannerId first and NativeAdHelper tries mrecId second. Under Facebook the order is reversed.
     * Under StartApp only StartAppNativeHelper is used. Any other network reports onFailure
     * synchronously.
     */
    public void showBanner(
            final Activity activity, final int containerId, final AdCallback callback) {
        // Try the configured network first and fall back to the other one on failure.
        final String bannerId = AdConfig.getInstance().getBannerAdId(activity);
        // Both ids are resolved before any load starts, so the fallback closures reuse them
        // instead of querying AdConfig again.
        final String mrecId = AdConfig.getInstance().getMrecAdId(activity);

        if (AdConfig.getInstance().isStartAppNetwork()) {
            ViewGroup viewGroup = activity.findViewById(containerId);
            new StartAppNativeHelper().loadStartAppNative(activity, viewGroup, callback);
        } else if (AdConfig.getInstance().isAdMobNetwork()) {
            NativeAdLoader.loadNativeAd(
                    activity,
                    activity.findViewById(containerId),
                    bannerId,
                    new AdCallback() {
                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure() {
                            // The fallback receives the caller's callback directly, so its result
                            // is final and no third attempt follows.
                            new NativeAdHelper()
                                    .loadNativeAd(
                                            activity,
                                            containerId,
                                            mrecId,
                                            callback);
                        }
                    });
        } else if (AdConfig.getInstance().isFacebookNetwork()) {
            new NativeAdHelper()
                    .loadNativeAd(
                            activity,
                            containerId,
                            mrecId,
                            new AdCallback() {
                                @Override
                                public void onSuccess() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    ViewGroup viewGroup = activity.findViewById(containerId);
                                    NativeAdLoader.loadNativeAd(
                                            activity,
                                            viewGroup,
                                            bannerId,
                                            callback);
                                }
                            });
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    public void resumeBanner() {
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }

    /**
     * An empty id fails synchronously before any view is built, so a fallback chain ending here
     * finishes at once. Size example: type 2 gives RECTANGLE_HEIGHT_250, and type 0 gives
     * BANNER_HEIGHT_50.
     */
    private void loadFbBanner(
            Context context,
            final ViewGroup container,
            int type,
            String adUnitId,
            final AdCallback callback) {
        if (adUnitId == null || adUnitId.equals("")) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        AdSize adSize;
        switch (type) {
            case AdConfig.AD_RECTANGLE:
                adSize = AdSize.RECTANGLE_HEIGHT_250;
                break;
            default:
                adSize = AdSize.BANNER_HEIGHT_50;
        }

        // The returned view is kept so that destroyAds can release it. Only the last one is kept.
        fbBanner =
                new AdHelper()
                        .loadBanner(
                                context,
                                adUnitId,
                                adSize,
                                container,
                                new AdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        if (callback != null) {
                                            callback.onFailure();
                                        }
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {}

                                    @Override
                                    public void onLoggingImpression(Ad ad) {}
                                });
    }

    /**
     * This releases only the Facebook banner and interstitial and the AdMob banner. StartApp
     * objects and adMobInterstitial are untouched, and the fields keep their references
     * afterwards.
     */
    public void destroyAds() {
        if (fbBanner != null) {
            fbBanner.destroy();
        }
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        if (adMobBanner != null) {
            // Child views are removed before destroy() is called on the banner.
            adMobBanner.removeAllViews();
            adMobBanner.destroy();
        }
    }

    /**
     * With a null callback, every step of the fallback chain skips its notification.
     */
    public void loadBanner(Context context, final ViewGroup container, int type) {
        loadBannerWithCallback(context, container, type, null);
    }

    public void loadBannerWithCallback(
            Context context, final ViewGroup container, final int type, final AdCallback callback) {
        // The AdMob attempt always uses the primary id, while the Facebook id depends on type. For
        // example, type 2 uses getRewardedAdId and type 0 uses getNativeAdId.
        String admobId = AdConfig.getInstance().getPrimaryAdId(context);
        final String fbId =
                type == AdConfig.AD_RECTANGLE
                        ? AdConfig.getInstance().getRewardedAdId(context)
                        : AdConfig.getInstance().getNativeAdId(context);

        if (AdConfig.getInstance().isAdMobNetwork()) {
            loadAdMobBanner(
                    context,
                    container,
                    type,
                    admobId,
                    new AdCallback() {
                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure() {
                            // The second attempt reports straight to the caller's callback, so a
                            // Facebook failure ends the chain.
                            loadFbBanner(
                                    context,
                                    container,
                                    type,
                                    fbId,
                                    callback);
                        }
                    });
        } else if (AdConfig.getInstance().isStartAppNetwork()) {
            // StartApp views take no ad id and are added to the container immediately, before any
            // ad arrives. The listener reports the load result later.
            if (type == AdConfig.AD_RECTANGLE) {
                container.addView(
                        new Mrec(
                                context,
                                new BannerListener() {
                                    @Override
                                    public void onReceiveAd(View view) {
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }

                                    @Override
                                    public void onFailedToReceiveAd(View view) {
                                        if (callback != null) {
                                            callback.onFailure();
                                        }
                                    }

                                    @Override
                                    public void onClick(View view) {}
                                }));
            } else {
                container.addView(
                        new Banner(
                                context,
                                new BannerListener() {
                                    @Override
                                    public void onReceiveAd(View view) {
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }

                                    @Override
                                    public void onFailedToReceiveAd(View view) {
                                        if (callback != null) {
                                            callback.onFailure();
                                        }
                                    }

                                    @Override
                                    public void onClick(View view) {}
                                }));
            }
        } else if (AdConfig.getInstance().isFacebookNetwork()) {
            loadFbBanner(
                    context,
                    container,
                    type,
                    fbId,
                    new AdCallback() {
                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure() {
                            // The AdMob attempt comes second here and reports straight to the
                            // caller's callback.
                            loadAdMobBanner(context, container, type, admobId, callback);
                        }
                    });
        } else {
            // An unknown network code: nothing is loaded and failure is reported at once.
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Replaces adMobBanner with a new view on each call. AD_RECTANGLE selects MEDIUM_RECTANGLE, and
     * any other type selects SMART_BANNER.
     */
    private void loadAdMobBanner(
            Context context,
            ViewGroup container,
            int type,
            String adUnitId,
            final AdCallback callback) {
        // An empty id fails before a view is created, so adMobBanner keeps its previous value.
        if (adUnitId == null || adUnitId.equals("")) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // The previous adMobBanner is not destroyed here. It stays in whichever container it was
        // added to.
        adMobBanner = new com.google.android.gms.ads.AdView(context);
        adMobBanner.setAdUnitId(adUnitId);

        com.google.android.gms.ads.AdSize adSize;
        switch (type) {
            case AdConfig.AD_RECTANGLE:
                adSize = com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
                break;
            default:
                adSize = com.google.android.gms.ads.AdSize.SMART_BANNER;
        }
        adMobBanner.setAdSize(adSize);

        // The view is added before loading starts, so the container holds it even if the load
        // fails.
        container.addView(adMobBanner);
        // The listener is attached only when a callback exists. Plain loadBanner leaves the SDK's
        // default listener in place.
        if (callback != null) {
            adMobBanner.setAdListener(
                    new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
        }
        adMobBanner.loadAd(
                new AdRequest.Builder()
                        .build());
    }

    /**
     * Under StartApp, only the StartApp interstitial is created and the method returns early, so
     * both other interstitial fields stay null. Otherwise the AdMob interstitial loads only if the
     * secondary id is non-empty, and the Facebook interstitial is always requested with the
     * interstitial id.
     */
    public void initAds(Context context) {
        if (AdConfig.getInstance().isStartAppNetwork()) {
            startAppInterstitial = new StartAppAd(context);
            return;
        }
        String adUnit = AdConfig.getInstance().getSecondaryAdId(context);
        if (adUnit != null && !adUnit.equals("")) {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            adMobInterstitial.setAdUnitId(adUnit);
            adMobInterstitial.loadAd(
                    new AdRequest.Builder()
                            .build());
        }
        fbInterstitial =
                AdHelper.loadInterstitial(context, AdConfig.getInstance().getInterstitialAdId(context));
    }

    /**
     * callback.onFailure is the only method ever invoked, on success and failure alike, so it acts
     * as the single "continue" signal. Under StartApp without initAds there is no ad and the
     * action goes on at once.
     */
    public void showInterstitial(final Context context, final AdErrorCallback callback) {
        if (AdConfig.getInstance().isAdMobNetwork()) {
            // AdMob is tried first through AppManager with adMobInterstitial, which may be null.
            // AppManager's onFailure moves on to the Facebook interstitial, and its onSuccess
            // continues the action at once.
            AppManager.showInterstitialAd(
                    new AdCallback() {
                        @Override
                        public void onFailure() {
                            AdHelper.showInterstitial(
                                    context,
                                    fbInterstitial,
                                    new AdCallback() {
                                        @Override
                                        public void onSuccess() {
                                            if (callback != null) {
                                                callback.onFailure();
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            if (callback != null) {
                                                callback.onFailure();
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    },
                    adMobInterstitial);
        } else if (AdConfig.getInstance().isStartAppNetwork()) {
            if (startAppInterstitial == null) {
                if (callback != null) {
                    callback.onFailure();
                }
                return;
            }
            // The StartApp interstitial is shown without a prior load call in this class.
            startAppInterstitial.showAd(
                    new AdDisplayListener() {
                        @Override
                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {}

                        @Override
                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {}

                        @Override
                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
        } else if (AdConfig.getInstance().isFacebookNetwork()) {
            // Facebook is tried first here, and AppManager with the AdMob interstitial is the
            // fallback.
            AdHelper.showInterstitial(
                    context,
                    fbInterstitial,
                    new AdCallback() {
                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onFailure() {
                            AppManager.showInterstitialAd(
                                    new AdCallback() {
                                        @Override
                                        public void onSuccess() {
                                            if (callback != null) {
                                                callback.onFailure();
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            if (callback != null) {
                                                callback.onFailure();
                                            }
                                        }
                                    },
                                    adMobInterstitial);
                        }
                    });
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Hands an ad object to callback.onSuccess instead of placing it in a container. The object
     * depends on the network: a StartApp Mrec view, an AdMob AdView, a UnifiedNativeAd from
     * loadNativeAdForList, or whatever NativeAdHelper.loadNativeAdAsync delivers.
     */
    public void loadNativeAd(Context context, NativeAdLoadCallback callback) {
        if (AdConfig.getInstance().isStartAppNetwork()) {
            // The Mrec is passed on synchronously with a listener that ignores all events, so
            // onSuccess here means the view was created, not that an ad loaded.
            Mrec nativeView =
                    new Mrec(
                            context,
                            new BannerListener() {
                                @Override
                                public void onReceiveAd(View view) {}

                                @Override
                                public void onFailedToReceiveAd(View view) {}

                                @Override
                                public void onClick(View view) {}
                            });
            if (callback != null) {
                callback.onSuccess(nativeView);
            }
        } else if (AdConfig.getInstance().isAdMobNetwork()) {
            String adMobBannerId = AdConfig.getInstance().getBannerAdId(context);
            // With no banner id, an AdView is built from the primary id with MEDIUM_RECTANGLE and handed
            // over without loadAd, so the receiver has to start the load.
            if (isEmptyKey(adMobBannerId)) {
                String adUnitId = AdConfig.getInstance().getPrimaryAdId(context);
                if (isEmptyKey(adUnitId)) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                } else {
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
                    adView.setAdUnitId(adUnitId);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                    if (callback != null) {
                        callback.onSuccess(adView);
                    }
                }
            } else {
                // The non-empty check above is the only id check on this path, because
                // loadNativeAdForList does not test the id itself.
                NativeAdLoader.loadNativeAdForList(
                        context,
                        adMobBannerId,
                        callback);
            }
        } else if (AdConfig.getInstance().isFacebookNetwork()) {
            String fbId = AdConfig.getInstance().getNativeAdId(context);
            // Facebook native ads have no fallback here. An empty native id ends in onFailure.
            if (isEmptyKey(fbId)) {
                if (callback != null) {
                    callback.onFailure();
                }
            } else {
                NativeAdHelper.loadNativeAdAsync(
                        context,
                        fbId,
                        callback);
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    private boolean isEmptyKey(String key) {
        return key == null || key.equals("");
    }

    /**
     * Under StartApp, each call creates a new startAppRewarded that reports only completed videos
     * (true) and never false. Under AdMob, the listener goes to the shared RewardedAdManager,
     * which is created on first use and starts a load. For any other network this does nothing.
     */
    public void setRewardVideoListener(
            Context context, final ResultCallback resultCallback) {
        if (AdConfig.getInstance().isStartAppNetwork()) {
            startAppRewarded = new StartAppAd(context);
            startAppRewarded.setVideoListener(
                    new VideoListener() {
                        @Override
                        public void onVideoCompleted() {
                            if (resultCallback != null) {
                                resultCallback.onResult(true);
                            }
                        }
                    });
        } else if (AdConfig.getInstance().isAdMobNetwork()) {
            RewardedAdManager.getInstance(context).setRewardListener(resultCallback);
        }
    }

    /**
     * onOpen means a show was requested, and onClose means no ad is shown this time. Whether a
     * reward was earned arrives separately, through the ResultCallback given to
     * setRewardVideoListener.
     */
    public void showRewardedVideo(Context context, final AdLifecycleCallback callback) {
        if (AdConfig.getInstance().isStartAppNetwork()) {
            // On devices below Jelly Bean, StartApp rewarded video is skipped and onClose is
            // reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startAppRewarded.loadAd(
                        StartAppAd.AdMode.REWARDED_VIDEO,
                        new AdEventListener() {
                            @Override
                            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                                // StartApp loads a rewarded video on every call and shows it as
                                // soon as it arrives, so onOpen follows a successful load.
                                startAppRewarded.showAd();
                                if (callback != null) {
                                    callback.onOpen();
                                }
                            }

                            @Override
                            public void onFailedToReceiveAd(
                                    com.startapp.android.publish.adsCommon.Ad ad) {
                                if (callback != null) {
                                    callback.onClose();
                                }
                            }
                        });
            } else {
                if (callback != null) {
                    callback.onClose();
                }
            }
        } else if (AdConfig.getInstance().isAdMobNetwork()) {
            // An ad is shown only when the shared manager reports it loaded.
            if (RewardedAdManager.getInstance(context).getRewardedAd() != null
                    && RewardedAdManager.getInstance(context).isAdLoaded()) {
                RewardedAdManager.getInstance(context).showAd();
                if (callback != null) {
                    callback.onOpen();
                }
            } else {
                // When no ad is ready, a load starts for the next call and onClose is reported
                // immediately.
                RewardedAdManager.getInstance(context).loadAd();
                if (callback != null) {
                    callback.onClose();
                }
            }
        } else {
            // Facebook and unknown networks have no rewarded path and report onClose.
            if (callback != null) {
                callback.onClose();
            }
        }
    }
}
