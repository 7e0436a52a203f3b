// Stand-in for Google Mobile Ads (com.google.android.gms.ads.VideoController).
package com.google.android.gms.ads;

public final class VideoController {
    /**
     * Callbacks are dropped, so onVideoEnd never fires.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
