package com.fennolor.art.studio.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;

import com.fennolor.art.studio.icons.VectorIcon;
import com.fennolor.art.studio.model.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * Slips mended in the collage's parts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageSlipsTest {

    /** CollageItem draws a shape inside its own layer: no shape may restore that layer away. */
    @Test
    public void everyShapeKeepsTheCallersSaveCount() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        canvas.save();
        for (int i = 0; i < VectorIcon.icons.length; i++) {
            VectorIcon.icons[i].draw(canvas, 100, 80, 0, 10, false);
            VectorIcon.icons[i].drawOutline(canvas, 100, 80, 0, 10, false);
            assertEquals("shape " + i, 2, canvas.getSaveCount());
        }
    }

    @Test
    public void photoReadsBackFromAParcelWhatItWrote() {
        Photo photo = new Photo(null, "Camera", 3, true, 42L, 90);
        photo.setCount(2);
        Parcel parcel = Parcel.obtain();
        photo.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Photo read = Photo.CREATOR.createFromParcel(parcel);
        assertEquals("Camera", read.getPath());
        assertEquals(3, read.getIndex());
        assertEquals(42L, read.getTimestamp());
        assertEquals(2, read.getCount());
    }
}
