// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdBase): the assets of a native ad.
// No ad server here, so no ad ever loads and the assets stay empty.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void unregisterView() {
    }
}
