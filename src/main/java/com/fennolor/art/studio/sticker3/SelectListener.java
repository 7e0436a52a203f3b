/*
 * Callback that receives the TextOverlayData a selection picked.
 */
package com.fennolor.art.studio.sticker3;

public interface SelectListener {
    void onSelect(TextOverlayData model);
}
