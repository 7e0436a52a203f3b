/*
 * Extends Matrix so that it can be Java-serialized and parcelled by storing its nine values in
 * getValues order. Each writer saves one float[9], and each reader restores it with setValues.
 */
package com.fennolor.art.studio.sticker3;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TransformMatrix extends Matrix implements Serializable, android.os.Parcelable {
    public TransformMatrix(){

    }

    static class MatrixCreator implements Parcelable.Creator<TransformMatrix>{
        @Override
        public TransformMatrix createFromParcel(Parcel source) {
            return new TransformMatrix(source);
        }

        @Override
        public TransformMatrix[] newArray(int size) {
            return new TransformMatrix[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readFloatArray fills a caller-sized array, so it expects exactly the nine values
     * writeToParcel wrote.
     */
    public TransformMatrix(Parcel in){
        float[] t = new float[9];
        in.readFloatArray(t);
        super.setValues(t);
    }

    /**
     * Starts with a copy of the given matrix's values.
     */
    public TransformMatrix(Matrix m) {
        super(m);
    }

    private void readObject(java.io.ObjectInputStream stream)
            throws Exception, ClassNotFoundException {
        stream.defaultReadObject();
        // Reads back the single float array that writeObject stored after the default fields.
        float[] t = (float[])stream.readObject();
        super.setValues(t);
    }

    private void writeObject(java.io.ObjectOutputStream stream)
            throws java.io.IOException {
        stream.defaultWriteObject();
        float[] t = new float[9];
        super.getValues(t);
        stream.writeObject(t);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        float[] t = new float[9];
        super.getValues(t);
        dest.writeFloatArray(t);
    }

    public static final Parcelable.Creator<TransformMatrix> CREATOR = new MatrixCreator();
}
