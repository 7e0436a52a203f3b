/*
 * Callback with a single hook that reports only that an ad operation failed.
 */
package com.fennolor.art.studio.ads;

public interface AdErrorCallback {
    void onFailure();
}
