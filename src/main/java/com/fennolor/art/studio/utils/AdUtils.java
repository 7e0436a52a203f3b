package com.fennolor.art.studio.utils;

import android.content.Context;

import com.fennolor.art.studio.helper.AppPrefs;

public class AdUtils {
    /**
     * A verified (premium) device sees no ads.
     */
    public static boolean isAdFree(Context context) {
        // The only rule here: ads show unless the device is verified.
        return AppPrefs.isDeviceVerified(context);
    }
}
