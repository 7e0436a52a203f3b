// Stand-in for the StartApp SDK (com.startapp.android.publish.ads.nativead.NativeAdDetails): one
// received native ad. No ad server here, so none is ever received.
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public interface NativeAdDetails {
    String getTitle();

    String getDescription();

    float getRating();

    Bitmap getImageBitmap();

    void registerViewForInteraction(View view);
}
