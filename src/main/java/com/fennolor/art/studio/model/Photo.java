package com.fennolor.art.studio.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.fennolor.art.studio.helpers.BitmapUtils;

/**
 * Photo holds an Activity reference, which goes to BitmapUtils on every load.
 */
public class Photo implements Parcelable {

    Activity activity;

    private String name;
    private String path;
    int index;

    long imageId;
    int orientation;
    int count = 0;

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    /**
     * The shared flag is accepted but not stored, and name stays null with this constructor.
     */
    public Photo(Activity activity, String path, int index, boolean shared, long imageId, int orientation) {
        this.path = path;
        this.index = index;
        this.activity = activity;
        this.imageId = imageId;
        this.orientation = orientation;
    }

    public Photo(Activity activity, String path, int index, boolean shared, long imageId, int orientation, String originFilePath) {
        this(activity, path, index, shared, imageId, orientation);
        this.name = originFilePath;
    }

    /**
     * This constructor sets only activity, orientation and name. path stays null, index is 0 and
     * imageId is 0.
     */
    public Photo(Activity activity, int orientation, String originFilePath) {
        this.activity = activity;
        this.orientation = orientation;
        name = originFilePath;
    }

    public Bitmap loadBitmap(int size) {
        // The stored orientation and the requested size both go to the loader. name is used as the
        // file path, so this needs a constructor that set name.
        return BitmapUtils.loadBitmapFromPath(activity, name, this.orientation, size);
    }

    public String getPath() {
        return path;
    }

    public Bitmap loadThumbnail() {
        // The thumbnail is looked up by imageId, not by path or name.
        return BitmapUtils.loadImageThumbnail(activity, imageId, this.orientation);
    }

    public long getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * Fields are read in a fixed order: index, path, imageId, one ignored byte, orientation, count.
     * The reads consume the parcel sequentially, so this order is the format. activity and name stay
     * null after unparcelling.
     */
    protected Photo(Parcel in) {
        index = in.readInt();
        path = in.readString();
        imageId = in.readLong();
        in.readByte();
        orientation = in.readInt();
        count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order Photo(Parcel) reads them.
        dest.writeInt(index);
        dest.writeString(path);
        dest.writeLong(imageId);
        dest.writeByte((byte) 0);
        dest.writeInt(orientation);
        dest.writeInt(count);
    }

    public int getIndex() {
        return index;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
