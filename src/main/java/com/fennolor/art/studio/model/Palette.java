/*
 * Holds either a name or a colour array; each constructor sets only one of them and leaves the
 * other null.
 */
package com.fennolor.art.studio.model;

public class Palette {
    private String name;
    private int[] colors;

    public Palette( String name) {
        this.name = name;
    }

    public Palette(int[] colors) {
        this.colors = colors;
    }

    public String getName() {
        return name;
    }

    public int[] getColors() {
        return colors;
    }
}
