/*
 * Serves as the common type for sticker data that can be both Java-serialized and parcelled. At
 * this level the matrix getters return null, setMatrix does nothing, and nothing is written to or
 * read from a parcel.
 */
package com.fennolor.art.studio.sticker3;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaseSticker implements Serializable, android.os.Parcelable {
    protected BaseSticker() {
    }
    public TransformMatrix getMatrix(){
        return null;
    }
    public void setMatrix(Matrix m){

    }
    public TransformMatrix getOriginMatrix(){
        return null;
    }

    /**
     * Copies the element references into a typed array. An element that is not a BaseSticker makes
     * System.arraycopy throw ArrayStoreException. A null input gives null, and an empty one gives
     * an empty array.
     */
    public static BaseSticker[] toStickerArray(Parcelable[] parc) {
        if (parc == null) {
            return null;
        } else {
            BaseSticker[] res = new BaseSticker[parc.length];
            System.arraycopy(parc, 0, res, 0, parc.length);
            return res;
        }
    }

    /**
     * createFromParcel always builds a plain BaseSticker through the Parcel constructor.
     */
    static class StickerCreator implements Parcelable.Creator<BaseSticker> {
        public BaseSticker createFromParcel(Parcel source) {
            return new BaseSticker(source);
        }

        public BaseSticker[] newArray(int size) {
            return new BaseSticker[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected BaseSticker(Parcel in) {
    }

    public static final Parcelable.Creator<BaseSticker> CREATOR = new StickerCreator();
}
