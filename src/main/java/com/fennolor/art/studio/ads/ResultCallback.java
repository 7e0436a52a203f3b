/*
 * Reports an outcome as one boolean, true meaning success.
 */
package com.fennolor.art.studio.ads;

public interface ResultCallback {
    void onResult(boolean success);
}
