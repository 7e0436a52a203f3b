/*
 * Extends Paint so that colour, text size, text alignment and alpha survive both Java
 * serialization and parcelling. Both writers store int colour, float size, int alignment code and
 * int alpha in that order, and both readers read them back in the same order. The alignment and
 * alpha reads sit in try blocks, so input that stops after the text size still yields a usable
 * paint. Every constructor and reader turns anti-aliasing on.
 */
package com.fennolor.art.studio.sticker3;

import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SerializablePaint extends Paint implements Serializable, android.os.Parcelable {
    int color;
    float textSize;

    /**
     * super(paint) copies the source's settings; alignToCode reads the source's actual alignment
     * rather than its cached field.
     */
    public SerializablePaint(SerializablePaint paint) {
        super(paint);
        color = paint.color;
        textSize = paint.textSize;
        align = alignToCode(paint);
        setTextAlign(codeToAlign(align));
        super.setAntiAlias(true);
    }

    public SerializablePaint() {
        super();
        super.setAntiAlias(true);
    }

    /**
     * LEFT is 0, CENTER is 1 and RIGHT is 2; a null alignment also gives 0.
     */
    public static int alignToCode(Paint paint) {
        Paint.Align align = paint.getTextAlign();
        if (align == Paint.Align.RIGHT) {
            return 2;
        } else if (align == Paint.Align.CENTER) {
            return 1;
        } else if (align == Paint.Align.LEFT) {
            return 0; //left align
        }
        return 0; //left align
    }


    static class PaintCreator implements Parcelable.Creator<SerializablePaint>{
        @Override
        public SerializablePaint createFromParcel(Parcel source) {
            return new SerializablePaint(source);
        }

        @Override
        public SerializablePaint[] newArray(int size) {
            return new SerializablePaint[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order must match writeToParcel. Alpha is applied after the colour, so the stored
     * alpha wins over the colour's own alpha byte.
     */
    public SerializablePaint(Parcel in) {
        color = in.readInt();
        textSize = in.readFloat();
        super.setColor(color);
        super.setTextSize(textSize);
        super.setAntiAlias(true);
        try {
            align = in.readInt();
            super.setTextAlign(codeToAlign(align));
        } catch (Exception e) {
        }
        try {
            alpha = in.readInt();
            super.setAlpha(alpha);
        } catch (Exception e) {
        }
    }

    /**
     * Any code other than 1 or 2 maps to LEFT, so 5 gives LEFT.
     */
    public static Paint.Align codeToAlign(int code) {
        return (code == 2) ? Paint.Align.RIGHT : (code == 1) ? Paint.Align.CENTER : Paint.Align.LEFT;
    }

    /**
     * Paint is not Serializable, so its no-argument constructor runs on read, and only these
     * explicit values rebuild its state. The explicit values written after the default fields are
     * what the paint is rebuilt from.
     */
    private void readObject(java.io.ObjectInputStream stream)
            throws Exception, ClassNotFoundException {
        stream.defaultReadObject();
        color = stream.readInt();
        textSize = stream.readFloat();
        super.setColor(color);
        super.setTextSize(textSize);
        super.setAntiAlias(true);
        try {
            align = stream.readInt();
            super.setTextAlign(codeToAlign(align));
        } catch (Exception e) {
        }
        try {
            alpha = stream.readInt();
            super.setAlpha(alpha);
        } catch (Exception e) {
        }
    }

    int align;
    int alpha;

    private void writeObject(java.io.ObjectOutputStream stream)
            throws java.io.IOException {
        stream.defaultWriteObject();
        // The cached fields are refreshed from the live paint only after defaultWriteObject, so
        // the explicit values that follow are the current ones.
        color = super.getColor();
        textSize = super.getTextSize();
        align = alignToCode(this);
        stream.writeInt(color);
        stream.writeFloat(textSize);
        stream.writeInt(align);
        stream.writeInt(super.getAlpha());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        color = super.getColor();
        textSize = super.getTextSize();
        align = alignToCode(this);
        alpha = getAlpha();
        dest.writeInt(color);
        dest.writeFloat(textSize);
        dest.writeInt(align);
        dest.writeInt(alpha);
    }

    public static final Parcelable.Creator<SerializablePaint> CREATOR = new PaintCreator();
}
