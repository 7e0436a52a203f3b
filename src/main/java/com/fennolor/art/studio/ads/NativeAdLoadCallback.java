/*
 * Receives a loaded native ad as a plain Object, or a failure.
 */
package com.fennolor.art.studio.ads;

public interface NativeAdLoadCallback {
    public void onSuccess(Object nativeAd);
    public void onFailure();
}
