// Stand-in for Facebook Audience Network (com.facebook.ads.AdSize).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(-1, 250);

    /**
     * Width and height are dropped here, unlike the SDK's AdSize.
     */
    public AdSize(int width, int height) {
    }
}
