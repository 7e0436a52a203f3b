package com.fennolor.art.studio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Rules the home jobs rest on: picked photos are turned upright, downloaded pack files are listed where they are. */
@RunWith(RobolectricTestRunner.class)
public class HomeImageUtilsTest {

    private File jpeg(File dir, String name) throws Exception {
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void sampledDecodeTurnsExifRotatedPhotoUpright() throws Exception {
        File f = jpeg(RuntimeEnvironment.getApplication().getFilesDir(), "rot.jpg");
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap b = ImageUtils.decodeSampledBitmapFromPath(f.getAbsolutePath(), 100, false);
        assertEquals(20, b.getWidth());
        assertEquals(40, b.getHeight());
    }

    @Test
    public void extractedPackFilesAreListedUnderTheirBinNames() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pack");
        dir.mkdirs();
        File src = jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "sticker1.png");
        ZipFile zip = new ZipFile(new File(dir, "pack.io"));
        zip.addFile(src, new ZipParameters());
        List<String> paths = ImageUtils.extractZipFiles(null, dir.getAbsolutePath() + "/", "pack.io", new AtomicBoolean(false));
        assertEquals(1, paths.size());
        assertTrue(paths.get(0).endsWith("sticker1.bin"));
        assertTrue(new File(paths.get(0)).exists());
        assertTrue(ImageUtils.isImageFile(new File(paths.get(0)).getName()));
    }
}
