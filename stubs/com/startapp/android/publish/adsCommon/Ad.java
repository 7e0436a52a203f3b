// Stand-in for the StartApp SDK (com.startapp.android.publish.adsCommon.Ad): the base of its ads.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public abstract class Ad {
    protected final Context context;

    public Ad(Context context) {
        this.context = context;
    }
}
