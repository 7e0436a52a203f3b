/*
 * Holds one set of image edit values (crop size, offsets, brightness, contrast, saturation,
 * quality, opacity, rotation, scale, alpha) plus an id, and carries them through Java
 * serialization, Parcel and copying. writeObject/readObject and writeToParcel/the Parcel
 * constructor all use one fixed field order, so a new field must go in at the same position in all
 * four. The no-argument constructor draws a fresh id from the shared idCounter, while copies and
 * restored instances keep their source's id.
 */
package com.fennolor.art.studio.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class EditSettings implements Serializable,Parcelable {

    private int cropWidth;
    private int cropHeight;
    public int brightness;
    int saturation;
    public int contrast;
    int quality;
    int offsetX;
    int offsetY;
    float opacity;
    float scale,alpha;
    public int rotation = 0;
    public int id;

    /**
     * Shared by all instances; getAndIncrement hands out 0, 1, 2 and so on, in creation order, to
     * no-argument constructions only.
     */
    public static AtomicInteger idCounter = new AtomicInteger();

    /**
     * Takes every field from other, id included, so the copy shares its source's id and does not
     * advance idCounter; other must not be null.
     */
    public EditSettings(EditSettings other) {
        this.copyFrom(other);
    }

    /**
     * Reads the explicit values in exactly the order writeObject wrote them: offsetX, offsetY,
     * cropWidth, quality, cropHeight, brightness, contrast and saturation, then the trailing
     * block.
     */
    private void readObject(ObjectInputStream in) throws Exception, ClassNotFoundException {
        in.defaultReadObject();
        offsetX = in.readInt();
        offsetY = in.readInt();
        cropWidth = in.readInt();
        quality = in.readInt();
        cropHeight = in.readInt();
        brightness = in.readInt();
        contrast = in.readInt();
        saturation = in.readInt();

        // If the stream ends partway through this block, the fields from that point on keep the
        // values defaultReadObject restored.
        try {
            opacity = in.readFloat();
            rotation = in.readInt();
            scale = in.readFloat();
            alpha = in.readFloat();
            id = in.readInt();
        }catch(Exception e){
            // trailing fields may be absent
        }
    }

    /**
     * This order is the contract readObject depends on; swapping two ints, such as cropWidth and
     * quality, would silently load each value into the other field.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(offsetX);
        out.writeInt(offsetY);
        out.writeInt(cropWidth);
        out.writeInt(quality);
        out.writeInt(cropHeight);
        out.writeInt(brightness);
        out.writeInt(contrast);
        out.writeInt(saturation);
        out.writeFloat(opacity);
        out.writeInt(rotation);
        out.writeFloat(scale);
        out.writeFloat(alpha);
        out.writeInt(id);

    }
    public int getId() {
        return id;
    }

    /**
     * Copies all thirteen instance fields including id; call setId afterwards when the copy needs
     * an identity of its own.
     */
    public void copyFrom(EditSettings other) {
        this.offsetX = other.offsetX;
        this.cropWidth = other.cropWidth;
        this.offsetY = other.offsetY;
        this.quality = other.quality;
        this.cropHeight = other.cropHeight;
        this.brightness = other.brightness;
        this.contrast = other.contrast;
        this.opacity = other.opacity;
        this.rotation = other.rotation;
        this.scale = other.scale;
        this.alpha = other.alpha;
        this.saturation = other.saturation;
        this.id = other.id;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Follows the serialization order; the Parcel constructor reads back in the same sequence
     * because Parcel values carry no names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(offsetX);
        dest.writeInt(offsetY);
        dest.writeInt(cropWidth);
        dest.writeInt(quality);
        dest.writeInt(cropHeight);
        dest.writeInt(brightness);
        dest.writeInt(contrast);
        dest.writeInt(saturation);
        dest.writeFloat(opacity);
        dest.writeInt(rotation);
        dest.writeFloat(scale);
        dest.writeFloat(alpha);
        dest.writeInt(id);
    }
    public void setId(int id)
    {
        this.id = id;
    }
    /**
     * reset does not touch saturation or id, which is why both are set here; a fresh instance has
     * quality 50 and every other value zero.
     */
    public EditSettings()
    {
        reset();
        id = idCounter.getAndIncrement();
        saturation = 0;
    }

    /**
     * Restores defaults without changing id or saturation, so an existing saturation value
     * survives a reset.
     */
    public void reset()
    {
        offsetX =0;
        offsetY = 0;
        cropWidth = 0;
        quality = 50;
        cropHeight = 0;
        brightness = 0;
        contrast = 0;
        opacity = 0.0f;
        rotation = 0;
        scale = 0.0f;
        alpha = 0.0f;

    }

    public boolean isEqualTo(EditSettings other)
    {
        return false;
    }

    /**
     * Called through CREATOR and must read in writeToParcel's order; like the copy constructor, it
     * takes id from the source rather than from idCounter.
     */
    public EditSettings(Parcel dest)
    {
        offsetX = dest.readInt();
        offsetY = dest.readInt();
        cropWidth = dest.readInt();
        quality = dest.readInt();
        cropHeight = dest.readInt();
        brightness = dest.readInt();
        contrast = dest.readInt();
        saturation = dest.readInt();
        opacity = dest.readFloat();
        rotation = dest.readInt();
        scale = dest.readFloat();
        alpha = dest.readFloat();
        id = dest.readInt();
    }
    /**
     * Android's Parcelable machinery finds this static field by the name CREATOR when it rebuilds
     * instances from a Parcel.
     */
    public static final Creator<EditSettings> CREATOR = new EditSettingsCreator();
    static class EditSettingsCreator implements Creator<EditSettings>
    {

        @Override
        public EditSettings createFromParcel(Parcel source) {
            return new EditSettings(source);
        }

        @Override
        public EditSettings[] newArray(int size) {
            return new EditSettings[size];
        }
    }

}
