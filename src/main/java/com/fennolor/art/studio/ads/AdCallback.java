/*
 * Callback with one success hook and one failure hook for reporting ad outcomes.
 */
package com.fennolor.art.studio.ads;

public interface AdCallback {
    void onSuccess();
    void onFailure();
}
