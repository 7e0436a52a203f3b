/*
 * Holds a sticker's position state: a translation, a base matrix, a derived transform, and an
 * index or label. It can be written through Java serialization or through a Parcel, and each pair
 * of read and write methods must keep the same field order. setMatrix derives transform from the
 * inverse of a given matrix combined with the base matrix. copyFrom copies the geometry and index
 * from another sticker.
 */
package com.fennolor.art.studio.sticker2;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import com.fennolor.art.studio.sticker3.BaseSticker;
import com.fennolor.art.studio.sticker3.TransformMatrix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ImageSticker extends BaseSticker implements Serializable, Parcelable {
    // 所有的成员变量都必须是可以序列化的
    public float translateX;
    public float translateY;
    TransformMatrix baseMatrix;
    TransformMatrix transform; // active state transaction，保存操作状态
    int index;

    String label;

    /**
     * 只是用于保存状态（索引和图层位置）
     */
    public ImageSticker(int index) {
        // The translation defaults to 0, and transform stays null until setMatrix or copyFrom sets
        // it.
        baseMatrix = new TransformMatrix();
        baseMatrix.reset();
        this.index = index;
    }

    public ImageSticker(String label) {
        baseMatrix = new TransformMatrix();
        baseMatrix.reset();
        this.label = label;
    }

    /**
     * Reads in exactly the order writeObject writes: two floats, two matrices, an int and the
     * label.
     */
    private void readObject(ObjectInputStream in) throws Exception, ClassNotFoundException {
        in.defaultReadObject();
        translateX = in.readFloat();
        translateY = in.readFloat();
        baseMatrix = (TransformMatrix) in.readObject();
        transform = (TransformMatrix) in.readObject();
        index = in.readInt();
        label = (String) in.readObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // defaultWriteObject first writes the non-transient fields by the default mechanism, then
        // the explicit values follow.
        out.defaultWriteObject();
        out.writeFloat(translateX);
        out.writeFloat(translateY);
        out.writeObject(baseMatrix);
        out.writeObject(transform);
        out.writeInt(index);
        out.writeObject(label);
    }

    @Override
    public TransformMatrix getMatrix() {
        return baseMatrix;
    }

    @Override
    public TransformMatrix getOriginMatrix() {
        // Null until setMatrix or copyFrom sets it.
        return transform;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Must read in the same order writeToParcel writes.
     */
    public ImageSticker(Parcel in) {
        this.translateX = in.readFloat();
        this.translateY = in.readFloat();
        this.baseMatrix = in.readParcelable(TransformMatrix.class.getClassLoader());
        this.transform = in.readParcelable(TransformMatrix.class.getClassLoader());
        this.index = in.readInt();
        this.label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.translateX);
        dest.writeFloat(this.translateY);
        dest.writeParcelable(this.baseMatrix, flags);
        dest.writeParcelable(this.transform, flags);
        dest.writeInt(this.index);
        dest.writeString(this.label);
    }

    public static final Parcelable.Creator<ImageSticker> CREATOR = new StickerCreator();

    static class StickerCreator implements Parcelable.Creator<ImageSticker> {
        @Override
        public ImageSticker createFromParcel(Parcel source) {
            return new ImageSticker(source);
        }

        @Override
        public ImageSticker[] newArray(int size) {
            return new ImageSticker[size];
        }
    }

    /**
     * Matrices are copied into new objects, so later changes to the source do not reach this
     * sticker; a null matrix in the source leaves this one's in place, and the label is not
     * copied.
     */
    public void copyFrom(ImageSticker source) {
        if (source.baseMatrix != null) {
            baseMatrix = new TransformMatrix(source.baseMatrix);
        }
        if (source.transform != null) {
            transform = new TransformMatrix(source.transform);
        }
        translateX = source.translateX;
        translateY = source.translateY;

        index = source.index;
    }

    /**
     * 保存操作状态
     *
     * @param matrix 图层相对于画布的位置矩阵
     */
    @Override
    public void setMatrix(Matrix matrix) {
        // A null matrix leaves transform unchanged.
        if (matrix != null) {
            TransformMatrix inverse = new TransformMatrix();
            matrix.invert(inverse);
            TransformMatrix base = new TransformMatrix();
            base.set(baseMatrix);
            // preConcat yields inverse(matrix) * base, so a mapped point goes through baseMatrix
            // first and then the inverse of the given matrix.
            inverse.preConcat(base); // 这里使用倒置矩阵乘母矩阵，完成状态得转换
            transform = inverse; // update the transform matrix
        }
    }
}
