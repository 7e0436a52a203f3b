// Stand-in for the StartApp SDK (com.startapp.android.publish.ads.banner.Mrec): the view starts
// its load when built; no ad server here, so it stays empty and the listener gets
// onFailedToReceiveAd on the main thread.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Mrec extends FrameLayout {
    public Mrec(Context context, final BannerListener listener) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(Mrec.this);
                }
            }
        });
    }
}
