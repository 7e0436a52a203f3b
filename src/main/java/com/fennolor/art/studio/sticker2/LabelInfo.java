/*
 * Holds label text and a flag that starts false; progress and max are not stored.
 */
package com.fennolor.art.studio.sticker2;

public class LabelInfo {
    public String text;
    private boolean flagged;

    public LabelInfo(String text, int progress, int max) {
        this.text = text;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
