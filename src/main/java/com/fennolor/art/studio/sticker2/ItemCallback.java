/*
 * Receives sticker item actions by kind code, plus label and level changes.
 */
package com.fennolor.art.studio.sticker2;

public interface ItemCallback
{
    void onItemAction(StickerItem stickerItem, int kind);
    void onLabelChanged(String label);
    void onLevelChanged(int level);
}
