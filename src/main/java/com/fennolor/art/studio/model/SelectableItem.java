/*
 * Pairs a label with a selection index that starts at -1; nothing in this class changes the index.
 */
package com.fennolor.art.studio.model;

public class SelectableItem {
    private String label;
    private int selection = -1;

    public SelectableItem(String label){
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getSelection() {
        return selection;
    }
}
