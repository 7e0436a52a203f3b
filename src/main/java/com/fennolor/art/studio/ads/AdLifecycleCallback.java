/*
 * Callback pair signalling when an ad opens and when it closes.
 */
package com.fennolor.art.studio.ads;

public interface AdLifecycleCallback {
    void onOpen();
    void onClose();
}
