// Stand-in for Facebook Audience Network (com.facebook.ads.Ad): no ad server here.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
