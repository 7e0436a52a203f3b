// Stand-in for Facebook Audience Network (com.facebook.ads.AdView): no ad server here, so every load
// ends in AdListener.onError on the main thread and the banner stays empty.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(AdView.this, AdError.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    public void destroy() {
        adListener = null;
    }
}
