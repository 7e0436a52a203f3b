/*
 * Keeps one shared set of ad settings: the active network code and the ad unit id for each slot,
 * all set together by configure. Each id getter passes the configured id through
 * AppSignatureHelper.encrypt and returns the result. When the id is null or empty, the getter
 * returns a key from AdKeyProvider instead. The pairing of getter and fallback does not follow the
 * names: for example, getBannerAdId falls back to resolveMrecKey(context, true) and
 * getFallbackAdId falls back to resolveRewardedKey. AdLoader reads the network code on every call
 * to choose its SDK branch, and the code is "am" until configure changes it.
 */
package com.fennolor.art.studio.ads;

import android.content.Context;

import com.fennolor.art.studio.security.AppSignatureHelper;

public class AdConfig {

    /**
     * Layout type that AdLoader's banner loaders compare against. A value of 2 selects the
     * rectangle sizes there, and any other int selects a standard banner size.
     */
    public static final int AD_RECTANGLE = 2;

    /**
     * getInstance creates this on its first call, with no synchronization.
     */
    private static AdConfig instance;

    private String primaryAdId;
    private String secondaryAdId;
    private String fallbackAdId;
    private String bannerAdId;
    private String mrecAdId;
    private String nativeAdId;
    private String interstitialAdId;
    private String rewardedAdId;
    /**
     * Two-letter code matched case-insensitively by the three is...Network checks, so "AM" also
     * counts as AdMob. If configure passes null, those checks throw NullPointerException.
     */
    private String network = "";

    /**
     * The constructor is public, so instances made here are separate from the getInstance
     * singleton. Each instance starts on the "am" network.
     */
    public AdConfig() {
        network = "am";
    }

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * Every field is overwritten, including with null, so callers must pass all ids on each call.
     * The parameter order differs from the field order: mrecAdId comes last.
     */
    public void configure(
            String network,
            String primaryAdId,
            String secondaryAdId,
            String fallbackAdId,
            String bannerAdId,
            String nativeAdId,
            String interstitialAdId,
            String rewardedAdId,
            String mrecAdId) {
        this.network = network;
        this.primaryAdId = primaryAdId;
        this.secondaryAdId = secondaryAdId;
        this.fallbackAdId = fallbackAdId;
        this.bannerAdId = bannerAdId;
        this.nativeAdId = nativeAdId;
        this.interstitialAdId = interstitialAdId;
        this.rewardedAdId = rewardedAdId;
        this.mrecAdId = mrecAdId;
    }

    public String getMrecAdId(Context context) {
        // Example: mrecAdId "" or null returns resolveMrecKey(context, false). Any other value
        // returns encrypt(context, mrecAdId).
        return mrecAdId == null || mrecAdId.equals("")
                ? AdKeyProvider.resolveMrecKey(context, false)
                : AppSignatureHelper.getInstance().encrypt(context, mrecAdId);
    }

    public String getNativeAdId(Context context) {
        // The native id falls back to the primary key with hasPrefix false.
        return nativeAdId == null || nativeAdId.equals("")
                ? AdKeyProvider.resolvePrimaryKey(context, false)
                : AppSignatureHelper.getInstance().encrypt(context, nativeAdId);
    }

    public String getPrimaryAdId(Context context) {
        return primaryAdId == null || primaryAdId.equals("")
                ? AdKeyProvider.resolvePrimaryKey(context, true)
                : AppSignatureHelper.getInstance().encrypt(context, primaryAdId);
    }

    public String getSecondaryAdId(Context context) {
        // The secondary id falls back to the banner key with hasPrefix true. AdLoader.initAds uses
        // this value as the AdMob interstitial unit.
        return secondaryAdId == null || secondaryAdId.equals("")
                ? AdKeyProvider.resolveBannerKey(context, true)
                : AppSignatureHelper.getInstance().encrypt(context, secondaryAdId);
    }

    public String getBannerAdId(Context context) {
        return bannerAdId == null || bannerAdId.equals("")
                ? AdKeyProvider.resolveMrecKey(context, true)
                : AppSignatureHelper.getInstance().encrypt(context, bannerAdId);
    }

    public String getFallbackAdId(Context context) {
        // RewardedAdManager.loadAd uses this value as its rewarded unit. When no fallback id is
        // configured, it comes from resolveRewardedKey.
        return fallbackAdId == null || fallbackAdId.equals("")
                ? AdKeyProvider.resolveRewardedKey(context)
                : AppSignatureHelper.getInstance().encrypt(context, fallbackAdId);
    }

    public String getRewardedAdId(Context context) {
        // AdLoader uses this value as the Facebook banner id for AD_RECTANGLE. When unset, it
        // falls back to resolveSecondaryKey(context, false).
        return rewardedAdId == null || rewardedAdId.equals("")
                ? AdKeyProvider.resolveSecondaryKey(context, false)
                : AppSignatureHelper.getInstance().encrypt(context, rewardedAdId);
    }

    public String getInterstitialAdId(Context context) {
        return interstitialAdId == null || interstitialAdId.equals("")
                ? AdKeyProvider.resolveBannerKey(context, false)
                : AppSignatureHelper.getInstance().encrypt(context, interstitialAdId);
    }

    public boolean isAdMobNetwork() {
        // A network code outside "am", "sa" and "fb" matches none of these three checks, and
        // AdLoader then reports failure at once.
        return network.equalsIgnoreCase("am");
    }

    public boolean isStartAppNetwork() {
        return network.equalsIgnoreCase("sa");
    }

    public boolean isFacebookNetwork() {
        return network.equalsIgnoreCase("fb");
    }

    /**
     * The StartApp app id; the server's answer carries none, so it comes from AdKeyProvider.
     */
    public static String getStartAppId(Context context) {
        return AdKeyProvider.resolveFallbackKey(context);
    }

    /**
     * True once RewardedAdManager's rewarded video has loaded; false before the manager exists.
     */
    public boolean isVideoReady() {
        return RewardedAdManager.instance != null && RewardedAdManager.instance.isAdLoaded();
    }
}
