/*
 * Describes one frame choice, built either from a path and name or from an index. Its display name
 * maps the hidden state and the default-frame marker to fixed labels.
 */
package com.fennolor.art.studio.model;

public class FrameItem {

    public static final String FRAME_DEFAULT = "_default_frame";
    public static final String FRAME_NONE = "None";

    public String path;
    private boolean file;

    /**
     * When file is true the path gets a .dat suffix, so "a/b" yields "a/b.dat"; otherwise the path
     * is returned unchanged.
     */
    public String getFilePath() {
        return file ? (path + ".dat") : path ;
    }

    private String name;

    private boolean hidden;

    public int index;
    public boolean selected;

    public String getDisplayName() {
        // hidden is checked first, so a hidden frame reads as None whatever its name, and only a
        // visible frame named FRAME_DEFAULT reads as Default.
        if (hidden)
            return FRAME_NONE;
        if(name.equals(FRAME_DEFAULT)){
            return "Default";
        }
        return name;
    }

    public FrameItem(String path, String name, boolean isFile) {
        this.path = path;
        // Frames built from a path start selected, while the index constructors start unselected.
        this.selected = true;
        this.name = name;
        this.file = isFile;
    }

    public FrameItem(int index) {
        this.index = index;
        this.selected = false;
    }

    public FrameItem(int index, String name, boolean isFile) {
        this.index = index;
        this.selected = false;
        this.name = name;
        this.file = isFile;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isFile() {
        return file;
    }

    public String getName() {
        return name;
    }
}
