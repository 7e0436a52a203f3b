/*
 * Describes one sticker entry, built in three forms told apart by kind: 0 for a typed item, 1 for
 * a thumbnail with a sort order, and 2 for a named file. Kinds 1 and 2 are marked as coming from
 * assets. An item can travel in a Parcel, and items sort by folder name.
 */
package com.fennolor.art.studio.sticker2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 贴纸存根类，记录贴纸所在的文件夹和名称
 */
public class StickerItem implements Comparable<StickerItem>, Parcelable {
    public String name;
    public String thumbUrl;
    public int type;
    String sourceName;
    boolean fromAsset;
    private int sortOrder;
    private int kind;
    private String folder;
    private String category;
    private String tag;
    private String label;
    private boolean enabled;

    public StickerItem(int type) {
        this.type = type;
        fromAsset = false;
        // Kind 0, not from assets; name, folder and tag stay null.
        this.kind = 0;
    }

    public StickerItem(String thumbUrl, String sourceName, String folder, String tag, int sortOrder) {
        this.thumbUrl = thumbUrl;
        this.fromAsset = true;
        this.folder = folder;
        this.kind = 1;
        // The sourceName argument is stored as category, and the sourceName field stays null.
        this.category = sourceName;
        this.tag = tag;
        this.sortOrder = sortOrder;
    }

    public StickerItem(String fileName, String sourceName, String folder, String tag) {
        this.name = fileName;
        this.fromAsset = true;
        this.folder = folder;
        this.kind = 2;
        this.tag = tag;
        this.category = sourceName;
    }

    /**
     * Reads in exactly the order writeToParcel writes; booleans travel as one byte, nonzero
     * meaning true.
     */
    protected StickerItem(Parcel in) {
        this.sourceName = in.readString();
        this.fromAsset = in.readByte() != 0;
        this.name = in.readString();
        this.type = in.readInt();
        this.thumbUrl = in.readString();
        this.folder = in.readString();
        this.kind = in.readInt();
        this.category = in.readString();
        this.tag = in.readString();
        this.enabled = in.readByte() != 0;
        this.sortOrder = in.readInt();
        this.label = in.readString();
    }

    public static final Creator<StickerItem> CREATOR = new Creator<StickerItem>() {
        @Override
        public StickerItem createFromParcel(Parcel in) {
            return new StickerItem(in);
        }

        @Override
        public StickerItem[] newArray(int size) {
            return new StickerItem[size];
        }
    };

    public String getLabel() {
        return label;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getFolder() {
        return folder;
    }

    public String getName() {
        return name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getKind() {
        return kind;
    }

    public String getCategory() {
        return category;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPremium() {
        // Requires a non-null tag; the case-sensitive match can be anywhere in the tag.
        return getTag().contains("Premium");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sourceName);
        dest.writeByte((byte) (fromAsset ? 1 : 0));
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.folder);
        dest.writeInt(this.kind);
        dest.writeString(this.category);
        dest.writeString(tag);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(sortOrder);
        dest.writeString(label);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int compareTo(StickerItem another) {
        // Orders by folder string, so both items must have a non-null folder.
        return getFolder().compareTo(another.getFolder());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
