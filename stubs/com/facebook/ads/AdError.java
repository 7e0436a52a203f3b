// Stand-in for Facebook Audience Network (com.facebook.ads.AdError).
package com.facebook.ads;

public class AdError {
    public static final AdError NETWORK_ERROR = new AdError(1000, "Network Error");

    /**
     * Code and message are dropped here; the SDK's AdError keeps them.
     */
    public AdError(int errorCode, String errorMessage) {
    }
}
