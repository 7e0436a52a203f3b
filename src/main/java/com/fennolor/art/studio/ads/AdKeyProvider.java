/*
 * Supplies the built-in fallback keys that AdConfig uses when a configured id is missing. Each
 * resolver hands a fixed string to AppSignatureHelper.encrypt and returns the result unchanged. In
 * the four resolvers that take a hasPrefix flag, the flag chooses between a non-empty constant
 * (true) and an empty string (false). resolveFallbackKey always passes the empty string, and
 * resolveRewardedKey always passes a constant.
 */
package com.fennolor.art.studio.ads;

import android.content.Context;

import com.fennolor.art.studio.security.AppSignatureHelper;

public class AdKeyProvider {
    /**
     * resolvePrimaryKey and resolveSecondaryKey pass the same constant when hasPrefix is true, so
     * both return the same key.
     */
    public static String resolvePrimaryKey(Context context, boolean hasPrefix) {
        if (hasPrefix) {
            return AppSignatureHelper.getInstance()
                    .encrypt(context, "QZ51Kplbq4d0GWXTE1sj9w32Glou8SuUKfXmL6tTH1yWDVMPvkclDiFXX8TEAHOP");
        }
        // This returns whatever encrypt gives for an empty input. Callers such as loadAdMobBanner
        // and RewardedAdManager.loadAd test the result for null or empty before using it.
        return AppSignatureHelper.getInstance()
                .encrypt(context, "");
    }

    public static String resolveSecondaryKey(Context context, boolean hasPrefix) {
        if (hasPrefix) {
            return AppSignatureHelper.getInstance()
                    .encrypt(context, "QZ51Kplbq4d0GWXTE1sj9w32Glou8SuUKfXmL6tTH1yWDVMPvkclDiFXX8TEAHOP");
        }
        return AppSignatureHelper.getInstance()
                .encrypt(context, "");
    }

    public static String resolveBannerKey(Context context, boolean hasPrefix) {
        if (hasPrefix) {
            return AppSignatureHelper.getInstance()
                    .encrypt(context, "QZ51Kplbq4d0GWXTE1sj94UBqAyXcVPRfdJddUEPWDBF6/iU1vbs8k5QZoqOiMGt");
        }
        return AppSignatureHelper.getInstance()
                .encrypt(context, "");
    }

    public static String resolveMrecKey(Context context, boolean hasPrefix) {
        if (hasPrefix) {
            return AppSignatureHelper.getInstance()
                    .encrypt(context, "QZ51Kplbq4d0GWXTE1sj9+aoqAof+figBtFn7uCd+NskW3uYR9OudKTns4Iom/hy");
        }
        return AppSignatureHelper.getInstance()
                .encrypt(context, "");
    }

    /**
     * This takes no flag and always passes the empty string. AdConfig.getStartAppId returns the
     * result directly.
     */
    public static String resolveFallbackKey(Context context) {
        return AppSignatureHelper.getInstance()
                .encrypt(context, "");
    }

    public static String resolveRewardedKey(Context context) {
        return AppSignatureHelper.getInstance()
                .encrypt(context, "QZ51Kplbq4d0GWXTE1sj939vW4w2N89iSKTYDpnpCCgwF+fWspK4rTved7Sdi3JA");
    }
}
