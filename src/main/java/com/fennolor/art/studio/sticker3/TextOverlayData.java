/*
 * Holds one text overlay: its text, paint, position, size, font path, transform matrices, id,
 * shadow radius, shrink flag, and background color with its alpha. Java serialization and Parcel
 * use their own writers and readers, and both follow the same field order. Fields from fontPath
 * onward are each read in their own try block and fall back to a default if the read throws. The
 * background color is stored without alpha; backgroundAlpha is combined in only when the color is
 * read. setMatrix derives the origin matrix that getOriginMatrix returns.
 */
package com.fennolor.art.studio.sticker3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

public class TextOverlayData extends BaseSticker
        implements Serializable, Parcelable {
    public static final Parcelable.Creator<TextOverlayData> CREATOR = new TextStickerCreator();
    /**
     * NO_COLOR is not final. DEFAULT_COLOR copies it once, in the static block, so later changes
     * to NO_COLOR do not reach DEFAULT_COLOR.
     */
    public static int NO_COLOR = 0xffffff;
    public static final int DEFAULT_COLOR;
    public float shadowRadius = 0;
    int backgroundAlpha = 255;
    /**
     * TextEditFragment treats this placeholder as meaning no text has been entered.
     */
    public String text = "Preview Text";
    public TransformMatrix matrix;
    public SerializablePaint paint;
    public float positionX;
    public float positionY;
    public float textSize;
    private String fontPath;
    String uuid;
    private boolean shrunk = false;
    private int backgroundColor = DEFAULT_COLOR;
    /**
     * Stays null until setMatrix receives a non-null matrix, or until it is restored by copyFrom
     * or a reader. getOriginMatrix returns it as it is.
     */
    private TransformMatrix inverseMatrix;

    static {
        DEFAULT_COLOR = NO_COLOR;
    }

    public TextOverlayData(float textSize) {
        matrix = new TransformMatrix();

        paint = new SerializablePaint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        this.textSize = textSize;
        paint.setTextSize(textSize);

        fontPath = null;

        // Every new instance gets a random id; copyFrom later replaces it with the source's id.
        uuid = randomUuid();

        shadowRadius = 0;
        shrunk = false;
        backgroundColor = DEFAULT_COLOR;
        backgroundAlpha = 255;
    }

    public static String randomUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * The read order must match writeObject exactly: the default fields first, then three floats
     * and four objects, then the optional fields. Each optional field is read in its own try
     * block, so a failed read sets just that field to its default.
     */
    private void readObject(ObjectInputStream aInputStream)
            throws Exception, ClassNotFoundException {
        aInputStream.defaultReadObject();

        positionX = aInputStream.readFloat();
        positionY = aInputStream.readFloat();
        textSize = aInputStream.readFloat();
        paint = (SerializablePaint) aInputStream.readObject();
        text = (String) aInputStream.readObject();
        matrix = (TransformMatrix) aInputStream.readObject();
        inverseMatrix = (TransformMatrix) aInputStream.readObject();

        try {
            fontPath = (String) aInputStream.readObject();
        } catch (Exception e) {
            fontPath = null;
        }

        try {
            uuid = (String) aInputStream.readObject();
        } catch (Exception e) {
            uuid = randomUuid();
        }
        try {
            shadowRadius = aInputStream.readFloat();
        } catch (Exception e) {
            shadowRadius = 0;
        }

        try {
            shrunk = aInputStream.readBoolean();
        } catch (Exception e) {
            shrunk = false;
        }

        try {
            backgroundColor = aInputStream.readInt();
        } catch (Exception e) {
            backgroundColor = DEFAULT_COLOR;
        }

        try {
            backgroundAlpha = aInputStream.readInt();
        } catch (Exception e) {
            backgroundAlpha = 255;
        }

        // Antialiasing is turned on again on the restored paint, just as the constructors and
        // copyFrom do.
        paint.setAntiAlias(true);
    }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {
        aOutputStream.defaultWriteObject();
        aOutputStream.writeFloat(positionX);
        aOutputStream.writeFloat(positionY);
        aOutputStream.writeFloat(textSize);
        aOutputStream.writeObject(paint);
        aOutputStream.writeObject(text);
        aOutputStream.writeObject(matrix);
        aOutputStream.writeObject(inverseMatrix);
        aOutputStream.writeObject(fontPath);
        aOutputStream.writeObject(uuid);
        aOutputStream.writeFloat(shadowRadius);
        aOutputStream.writeBoolean(shrunk);
        aOutputStream.writeInt(backgroundColor);
        aOutputStream.writeInt(backgroundAlpha);
    }

    /**
     * Replaces only the alpha channel. For example, alpha 128 applied to 0xFF112233 gives
     * 0x80112233.
     */
    int applyAlpha(int alpha, int color) {
        return Color.argb(alpha, Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    public void setBackgroundColor(int imported) {
        backgroundColor = imported;
    }

    /**
     * The paint's current alpha wins over the picked color's alpha. For example, with paint alpha
     * 100, picking opaque red stores and returns argb(100, 255, 0, 0).
     */
    public int applyTextColor(int color) {
        int alpha = paint.getAlpha();
        int result = applyAlpha(alpha, color);
        paint.setColor(result);
        return result;
    }

    /**
     * NO_COLOR yields 0 whatever backgroundAlpha is set to. Any other color is returned with
     * backgroundAlpha as its alpha.
     */
    public int getBackgroundColor() {
        if (backgroundColor == NO_COLOR) {
            return 0;
        }
        return applyAlpha(backgroundAlpha, backgroundColor);
    }

    public String getFontPath() {
        return fontPath;
    }

    public boolean isShrunk() {
        return shrunk;
    }

    /**
     * A fixed text is drawn without its own matrix. No text is fixed yet.
     */
    public boolean isFixed() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor. shrunk is written as a single byte, 1 or
     * 0.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(positionX);
        out.writeFloat(positionY);
        out.writeFloat(textSize);
        out.writeParcelable(paint, flags);
        out.writeString(text);
        out.writeParcelable(matrix, flags);
        out.writeParcelable(inverseMatrix, flags);
        out.writeString(fontPath);
        out.writeString(uuid);
        out.writeFloat(shadowRadius);
        out.writeByte((byte) (shrunk ? 1 : 0));
        out.writeInt(backgroundColor);
        out.writeInt(backgroundAlpha);
    }

    public void setBackgroundAlpha(int imported) {
        backgroundAlpha = imported;
    }

    @Override
    public TransformMatrix getOriginMatrix() {
        return inverseMatrix;
    }

    /**
     * Scales the paint size by 0.8 or 1.25, factors that undo each other, but does not check the
     * previous state. Calling it with true twice shrinks twice: 60 becomes 48, then 38.4. The
     * textSize field itself is not changed.
     */
    public void setShrunk(boolean imported) {
        shrunk = imported;
        float oldSize = paint.getTextSize();

        if (shrunk) {
            paint.setTextSize(oldSize * .8f);
        } else {
            paint.setTextSize(oldSize * 1.25f);
        }
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    @Override
    public TransformMatrix getMatrix() {
        return matrix;
    }

    /**
     * The path is stored even when it is null or its typeface fails to load. The paint's typeface
     * changes only if loading succeeds.
     */
    public void setFont(String fontPath, Context context) {
        this.fontPath = fontPath;
        if (fontPath != null) {
            Typeface typeface = TypefaceCache.loadTypeface(context, fontPath);
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
        }
    }

    /**
     * Builds a new matrix and a new paint from the source. fontPath and inverseMatrix keep their
     * current values when the source's are null. The uuid is copied, and a new one is generated if
     * the source has none.
     */
    public void copyFrom(TextOverlayData save) {
        matrix = new TransformMatrix(save.matrix);
        paint = new SerializablePaint(save.paint);
        if (save.inverseMatrix != null) {
            inverseMatrix = new TransformMatrix(save.inverseMatrix);
        }
        paint.setAntiAlias(true);

        text = new String(save.text);
        textSize = save.textSize;

        positionX = save.positionX;
        positionY = save.positionY;

        if (save.fontPath != null) {
            fontPath = save.fontPath;
        }

        uuid = save.uuid;

        if (uuid == null) {
            uuid = randomUuid();
        }

        shadowRadius = save.shadowRadius;
        shrunk = save.shrunk;
        backgroundColor = save.backgroundColor;
        backgroundAlpha = save.backgroundAlpha;
    }

    public TextOverlayData() {
        matrix = new TransformMatrix();

        paint = new SerializablePaint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Without a size argument the text size defaults to 60.
        this.textSize = 60f;
        paint.setTextSize(textSize);

        fontPath = null;

        uuid = randomUuid();

        shadowRadius = 0;
        shrunk = false;
        backgroundColor = DEFAULT_COLOR;
        backgroundAlpha = 255;
    }

    /**
     * Stores the inverse of mat multiplied by the current matrix, with matrix applied first. For
     * example, with matrix a translation by (10, 0) and mat a scale of 2, the point (0, 0) moves
     * to (10, 0) and then to (5, 0). A null mat leaves inverseMatrix unchanged.
     */
    @Override
    public void setMatrix(Matrix mat) {
        if (mat != null) {
            TransformMatrix inverse = new TransformMatrix();
            mat.invert(inverse);
            // The current matrix is copied into a separate object, so preConcat reads a snapshot
            // and the inverse never shares state with matrix.
            Matrix baseCopy = new TransformMatrix();
            baseCopy.set(matrix);
            inverse.preConcat(baseCopy);
            inverseMatrix = inverse;
        }
    }

    /**
     * Reads fields in writeToParcel's order. The trailing fields fall back to defaults if a read
     * throws.
     */
    public TextOverlayData(Parcel in) {
        positionX = in.readFloat();
        positionY = in.readFloat();
        textSize = in.readFloat();
        paint = in.readParcelable(SerializablePaint.class.getClassLoader());
        text = in.readString();
        matrix =
                in.readParcelable(TransformMatrix.class.getClassLoader());
        inverseMatrix =
                in.readParcelable(TransformMatrix.class.getClassLoader());
        try {
            fontPath = in.readString();
        } catch (Exception e) {
            fontPath = null;
        }

        try {
            uuid = in.readString();
        } catch (Exception e) {
            uuid = randomUuid();
        }

        try {
            shadowRadius = in.readFloat();
        } catch (Exception e) {
            shadowRadius = 0.0f;
        }

        try {
            shrunk = in.readByte() != 0;
        } catch (Exception e) {
            shrunk = false;
        }

        try {
            backgroundColor = in.readInt();
        } catch (Exception e) {
            backgroundColor = DEFAULT_COLOR;
        }

        try {
            backgroundAlpha = in.readInt();
        } catch (Exception e) {
            backgroundAlpha = 255;
        }

        paint.setAntiAlias(true);
    }

    static class TextStickerCreator implements Parcelable.Creator<TextOverlayData> {
        @Override
        public TextOverlayData createFromParcel(Parcel in) {
            return new TextOverlayData(in);
        }

        @Override
        public TextOverlayData[] newArray(int x) {
            return new TextOverlayData[x];
        }
    }
}
