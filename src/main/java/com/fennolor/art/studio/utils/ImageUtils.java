/*
 * Collects static helpers for an Android photo app: decoding, downsampling, rotating and
 * EXIF-orienting bitmaps; estimating how large an image the remaining heap can hold; managing
 * files under the app's files directory, including zip extraction, recursive deletion and copying
 * into a shareable temp file; and assorted UI and device checks. The two decoders read bounds
 * first, pick a power-of-two sample size with calculateInSampleSize, decode, rotate, then swap in
 * a mutable copy, recycling each intermediate bitmap that is not returned. File helpers go through
 * getAppDirectory, which builds paths by appending subDir and dirName to the files directory. The
 * class has no fields, so no state is shared between calls.
 */
package com.fennolor.art.studio.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.helpers.BitmapUtils;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.sticker2.StickerItem;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.fragments.PostDialogFragment;
import com.fennolor.art.studio.fragments.SocialRegisterFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.lingala.zip4j.exception.ZipException;

public class ImageUtils {

    @SuppressLint("NewApi")
    public static Bitmap decodeMediaStoreBitmap(Context context, long id, int degree, int size, boolean sdk11Mutable) {

        final Uri imgUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(id));

        Bitmap bitmap = null;

        final BitmapFactory.Options dbo = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the sample
        // size can be chosen before the real decode.
        dbo.inJustDecodeBounds = true;
        AssetFileDescriptor fileDescriptor = null;

        try {
            fileDescriptor = context.getContentResolver().openAssetFileDescriptor(imgUri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fileDescriptor == null) {
            return null;
        }

        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, dbo);

        BitmapFactory.Options options = new BitmapFactory.Options();

        // The same `size` is used for width and height, so the limit is a square box, e.g. size
        // 1024 caps both sides.
        options.inSampleSize = calculateInSampleSize(dbo, size, size);

        // Setting inMutable lets the decoder produce a mutable bitmap directly, which usually
        // makes the copy step further down unnecessary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && sdk11Mutable) {
            options.inMutable = true;
        }

        // The same descriptor is read twice without rewinding, then closed.
        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
        try {
            fileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bitmap == null) {
            return null;
        }

        // degree goes straight to rotateBitmap, which rotates only for 90, 180 or 270; 0 returns
        // the same object, and any other nonzero value goes through createBitmap with an identity
        // matrix.
        Bitmap rotatedBitmap = rotateBitmap(bitmap, degree);

        // The source is recycled only when rotation produced a distinct bitmap, because for degree
        // 0 both references point to the same object.
        if (rotatedBitmap != null && bitmap != rotatedBitmap) {
            bitmap.recycle();
            bitmap = null;
        }

        bitmap = rotatedBitmap;

        // A copy is made only when the caller asked for mutability and the decoder did not already
        // supply it; the immutable original is then recycled.
        if (!bitmap.isMutable() && sdk11Mutable) {
            Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            if (mutableBitmap != bitmap) {
                bitmap.recycle();
                bitmap = null;
            }

            bitmap = mutableBitmap;
        }

        return bitmap;
    }

    /**
     * Fallback for getAppDirectory when getFilesDir returns null: builds "<dataDir>/files" from
     * PackageManager, and any exception gives null.
     */
    private static String getAppDataFilesPath(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.applicationInfo.dataDir + "/files";
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when there is no active network; the resulting
            // exception is caught below, so that case also yields false.
            if (cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * On API 24 and later, ExifInterface is built from the stream; otherwise it is built from the
     * path. The stream is closed once the orientation is read.
     */
    public static int getExifOrientation(String fileName) throws IOException {

        ExifInterface exif = null;

        FileInputStream in = new FileInputStream(fileName);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            exif = new ExifInterface(in);
        } else {
            exif = new ExifInterface(fileName);
        }

        // A file with no orientation tag reports ORIENTATION_NORMAL.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        in.close();

        return orientation;

    }

    public static boolean isImageFile(String fileName) {

        // Each entry is compared as a suffix of the lowercased name, so only lowercase entries in
        // IMAGE_EXTENSIONS can ever match.
        for (int i = 0; i < AppConfig.IMAGE_EXTENSIONS.length; i++) {

            if (fileName.toLowerCase().endsWith(AppConfig.IMAGE_EXTENSIONS[i])) {
                return true;
            }
        }

        return false;
    }

    private static boolean hasImageExtension(String pathName) {

        // The suffix test means "jpg" and "photo.jpg" both pass; copyToTempFile relies on this by
        // passing only the extension.
        String[] extensionList = new String[]{"png", "jpg", "jpeg", "gif", "bmp"};

        for (int i = 0; i < extensionList.length; i++) {

            if (pathName.toLowerCase().endsWith(extensionList[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Recursion goes through deletePath for every child, so directories are emptied depth-first
     * before their own delete call, which would not remove a non-empty directory.
     */
    public static void deleteFileTree(File fileOrDirectory) {

        if (fileOrDirectory.exists()) {

            if (fileOrDirectory.isDirectory()) {

                File[] fileList = fileOrDirectory.listFiles();

                for (File f : fileList) {
                    deletePath(f.getAbsolutePath());
                }

            }

            fileOrDirectory.delete();
        }

    }

    public static String getFileExtension(String file) {
        String ext = "";

        // Requiring i > 0 means a name that starts with its only dot, such as ".nomedia", has no
        // extension; "a.tar.gz" gives "gz", and a name without a dot gives "".
        int i = file.lastIndexOf('.');

        if (i > 0) {
            ext = file.substring(i + 1);
        }

        return ext;
    }

    public static boolean containsNoImages(File locatedPath) {

        String fileList[] = locatedPath.list();

        for (String file : fileList) {

            // The comparison is exact and case-sensitive, so "PNG" or "jpeg" files do not count as
            // images here, unlike isImageFile.
            if (getFileExtension(file).equals("png") || getFileExtension(file).equals("jpg")) {
                return false;
            }
        }

        return true;
    }

    public static SpannableString makeBoldSpannable(String temp) {
        SpannableString spannable = new SpannableString(temp);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Tries the Play Store app through a market: URI first; only when no activity handles it does
     * it fall back to the web URL, and a toast is shown if that also fails.
     */
    public static void openAppStore(Activity context) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "Can't open browser to go to store", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns an EXIF orientation value into degrees; only the three pure rotations are handled, and
     * every other value, including flips and undefined, returns the input bitmap unchanged.
     */
    public static Bitmap rotateByExifOrientation(Bitmap jpegBitmap, int orientation) {
        int degree = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                return jpegBitmap;
        }
        return rotateBitmap(jpegBitmap, degree);
    }

    @SuppressLint("NewApi")
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqSize, boolean sdk11Mutable) {

        Bitmap bitmap = null;

        try {
            File f = new File(path);

            BitmapFactory.Options optsx = new BitmapFactory.Options();
            optsx.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(f);
            BitmapFactory.decodeStream(boundsStream, null, optsx);
            boundsStream.close();

            // Decode bitmap with inSampleSize set
            BitmapFactory.Options options = new BitmapFactory.Options();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && sdk11Mutable) {
                options.inMutable = true;
            }

            // Example: a 4000x3000 file with reqSize 1000 gets inSampleSize 2, so the decoded
            // bitmap is 2000x1500.
            options.inSampleSize = calculateInSampleSize(optsx, reqSize, reqSize);

            // A fresh stream is opened for the second pass because the bounds pass consumed the
            // first one.
            FileInputStream decodeStream = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(decodeStream, null, options);
            decodeStream.close();

            // Starts as the normal orientation value so that, when ExifInterface cannot be
            // created, rotateByExifOrientation leaves the bitmap as decoded.
            int rotate = 1;

            ExifInterface exif = null;

            try {
                exif = new ExifInterface(path);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (exif != null) {
                try {
                    rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fall back to the normal orientation without the mutable copy
                    Bitmap fallbackBitmap = BitmapUtils.rotateBitmap(bitmap, 1);
                    return fallbackBitmap == null ? bitmap : fallbackBitmap;
                }
            }

            // rotate holds an EXIF orientation tag value rather than degrees, so it goes to
            // rotateByExifOrientation, which turns it into degrees.
            Bitmap rotatedBitmap = rotateByExifOrientation(bitmap, rotate);

            // Recycles the unrotated bitmap only when a new one was created; otherwise the decoded
            // bitmap is carried forward as the result.
            if (rotatedBitmap != null && bitmap != rotatedBitmap) {
                bitmap.recycle();
            } else {
                rotatedBitmap = bitmap;
            }

            // Unlike decodeMediaStoreBitmap, this copy does not depend on sdk11Mutable: any
            // immutable result is replaced by an ARGB_8888 mutable copy.
            if (rotatedBitmap != null && !rotatedBitmap.isMutable()) {
                Bitmap mutableBitmap = rotatedBitmap.copy(Bitmap.Config.ARGB_8888, true);

                if (mutableBitmap != rotatedBitmap) {
                    rotatedBitmap.recycle();
                }

                rotatedBitmap = mutableBitmap;
            }

            return rotatedBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns the same Bitmap object for angle 0, otherwise a new filtered bitmap built with the
     * rotation matrix; a quarter turn swaps width and height.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {

        Matrix matrix = new Matrix();
        Bitmap rotatedBitmap = null;

        if (angle == 90) {
            matrix.postRotate(90);
        } else if (angle == 180) {
            matrix.postRotate(180);
        } else if (angle == 270) {
            matrix.postRotate(270);
        }

        if (angle != 0) {
            rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } else {
            rotatedBitmap = source;
        }

        return rotatedBitmap;
    }

    /**
     * Returns the largest power of two that keeps both decoded sides at least as large as the
     * request. Options with zero or negative out sizes give 1.
     */
    public static int calculateInSampleSize(

            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int reqSize = 1;

        // Images already within the requested box keep a sample size of 1 and are never upscaled.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double the sample size while either half dimension is still larger
            // than the requested height or width.

            while ((halfHeight / reqSize) > reqHeight
                    || (halfWidth / reqSize) > reqWidth) {
                // Trace for 4000x3000 with a 1000x1000 request: halves are 2000 and 1500; at 1,
                // 1500 > 1000 so it doubles; at 2, 1000 and 750 exceed nothing, so 2 is returned.
                reqSize *= 2;
            }

        }

        return reqSize;
    }

    /**
     * Estimates free bytes as the maximum Java heap minus the heap in use, minus native heap
     * already allocated; the result is a double and can be negative.
     */
    public static double getAvailableMemory() {

        return (Double.valueOf(Runtime.getRuntime().maxMemory()) - (Double.valueOf(Runtime.getRuntime().totalMemory()) - Double.valueOf(Runtime.getRuntime().freeMemory()))) - Double.valueOf(Debug.getNativeHeapAllocatedSize());
    }

    /**
     * Takes the square root of available memory divided by a per-pixel byte budget (160 on
     * Honeycomb and older, otherwise 30) as a side length, capped by `bytes`; the cap alone is
     * returned when the estimate is not positive.
     */
    public static int getMaxImageDimension(Context context, float bytes) {

        int maxImageSize = (int) bytes;
        float typePixel = 0;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            typePixel = 160;
        } else {
            typePixel = 30;
        }

        // Example: 30,000,000 free bytes / 30 = 1,000,000, whose square root gives 1000, so with
        // bytes 2048 the result is 1000.
        double maxImageSizeXy = (getAvailableMemory() / (typePixel));

        maxImageSizeXy = Math.sqrt(maxImageSizeXy);

        int maxSize = (int) maxImageSizeXy;

        if (maxSize > 0) {
            maxImageSize = Math.min(maxSize, (int) bytes);
        }

        return maxImageSize;
    }

    private static int computeSizeLimit(int sizeSampling, float limitSize) {

        // Scales a side limit down by the square root of the sampling factor, e.g. limit 2048 with
        // sampling 4 gives 1024.
        double sizeTemp = limitSize / Math.sqrt(sizeSampling);
        double sizeResult = sizeTemp;

        return (int) sizeResult;
    }

    /**
     * Returns the direction from (x2, y2) to (x1, y1) in degrees, normalized into -180..180 by the
     * checks at the end; identical points match no branch and give 0.
     */
    public static float angleBetweenPoints(float x1, float y1, float x2, float y2) {

        float angle = 0;

        if (x1 >= x2 && y1 < y2) {

            // This quadrant yields 270 to 360 before normalization, which the later check maps to
            // -90 to 0.
            double dblAngle = Math.toDegrees(Math.atan(((double) (x1 - x2) / (double) (y2 - y1)))) + 270;

            angle = (float) dblAngle;

        } else if (x1 > x2 && y1 >= y2) {

            // Example: (10, 10) against (0, 0) lands here with atan(10 / 10), giving 45.
            double dblAngle = Math.toDegrees(Math.atan(((double) (y1 - y2) / (double) (x1 - x2))));

            angle = (float) dblAngle;

        } else if (x1 <= x2 && y1 > y2) {

            // Example: (0, 10) against (10, 0) lands here with atan(10 / 10) + 90, giving 135.
            double dblAngle = Math.toDegrees(Math.atan(((double) (x2 - x1) / (double) (y1 - y2)))) + 90;

            angle = (float) dblAngle;

        } else if (x1 < x2 && y1 <= y2) {

            double dblAngle = Math.toDegrees(Math.atan(((double) (y2 - y1) / (double) (x2 - x1)))) + 180;

            // This branch casts through int, dropping the fractional part, so its results are
            // whole degrees; 180 to 270 later becomes -180 to -90.
            angle = (int) dblAngle;
        }

        if (angle < -180) {
            angle = angle + 360;
        }
        if (angle > 180) {
            angle = angle - 360;
        }

        return angle;
    }

    /**
     * Like getMaxImageDimension but the memory budget is divided by `sampling` as well, and the
     * result is always capped by computeSizeLimit(sampling, bytes).
     */
    public static int getMaxSampleDimension(Context context, int sampling, float bytes) {

        float typePixel = 0;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            typePixel = 160;
        } else {

            typePixel = 30;
        }

        // Example: 120,000,000 free bytes / (30 * 4) = 1,000,000, whose square root is 1000; with
        // bytes 2048 the cap is 1024, so 1000 is returned.
        double maxImageSizeXy = (getAvailableMemory() / (typePixel * sampling));
        maxImageSizeXy = Math.sqrt(maxImageSizeXy);

        int maxSize = (int) maxImageSizeXy;

        if (maxSize <= 0) {
            maxSize = computeSizeLimit(sampling, bytes);
        }

        maxSize = Math.min(maxSize, computeSizeLimit(sampling, bytes));

        return maxSize;
    }

    public static void applyCustomFont(Context context, TextView textView) {
        // The typeface is loaded from assets again on every call.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/nabila.ttf");
        textView.setTypeface(tf);
    }

    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();

        // Resolves the theme's actionBarSize and converts it to pixels; returns 0 when the theme
        // does not define it.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }

        return 0;
    }

    /**
     * Creates the directory if needed but not the file itself; returns null when the context is
     * null or no directory could be resolved.
     */
    public static File getCacheFile(String fileName, Context context, String subDir, String dirName) {

        if (context == null) {
            return null;
        }

        File dir = getOrCreateAppDirectory(context, subDir, dirName);

        if (dir == null) {
            return null;
        }

        File cacheFile = new File(dir, fileName);

        return cacheFile;
    }

    public static File getAppDirectory(Context context, String subDir, String dirName, boolean createIfNotExists) {
        if (context == null) {
            return null;
        }

        // Example: subDir "/stickers" and dirName "/pack1" give "<files dir>/stickers/pack1"; with
        // both empty the result is the files directory itself.
        File dir = context.getFilesDir();

        if (dir == null) {

            String filesPath = getAppDataFilesPath(context);

            if (filesPath == null) {
                return null;
            } else {
                // Unlike the branch below, mkdir here creates only the last path component.
                // subDir and dirName are concatenated without a separator, so they must
                // supply their own slashes.
                dir = new File(filesPath + subDir + dirName);
                if (createIfNotExists && !dir.exists()) {
                    dir.mkdir();
                }
            }

        } else {

            // With createIfNotExists false the returned File may name a directory that does not
            // exist yet.
            dir = new File(dir.getAbsolutePath() + subDir + dirName);
            if (createIfNotExists && !dir.exists()) {
                dir.mkdirs();
            }
        }

        return dir;

    }

    public static File getOrCreateAppDirectory(Context context, String subDir, String dirName) {
        return getAppDirectory(context, subDir, dirName, true);
    }

    /**
     * Extracts the archive at dir + zipFile into dir, then renames each non-.io entry found
     * directly in dir to a .bin extension and returns those paths. Returns null when the archive
     * is missing or cancellation is seen.
     */
    public static List<String> extractZipFiles(String password, String dir, String zipFile, AtomicBoolean isCancelled) throws ZipException {

        List<String> mResult = new ArrayList<String>();

        // dir and zipFile are concatenated directly, so dir must end with a separator.
        File zFile = new File(dir + zipFile);

        if (!zFile.exists()) {
            return null;
        }

        net.lingala.zip4j.core.ZipFile zipInput = new net.lingala.zip4j.core.ZipFile(zFile);

        if (zipInput.isEncrypted()) {
            // The password is applied only to encrypted archives; for plain archives it is
            // ignored.
            zipInput.setPassword(password);
        }

        String outPath = new String(dir);

        File filePath = new File(outPath);

        // Cancellation is checked before extraction and between files, but not while extractAll
        // runs.
        if (isCancelled.get())
            return null;

        zipInput.extractAll(outPath);

        // The scan covers everything directly in dir, not only what this extraction wrote, and
        // subdirectories are treated like files.
        for (File tempFile : filePath.listFiles()) {

            if (isCancelled.get())
                return null;

            boolean isIoFile = tempFile.getName().endsWith(".io");

            if (!isIoFile) {

                File origFile = null;

                int index = tempFile.getAbsolutePath().lastIndexOf('.');

                // Rename the extracted file to a .bin extension; the list keeps the renamed path
                if (index > 0) {

                    String orgPath = tempFile.getAbsolutePath().substring(0, index) + ".bin";

                    origFile = new File(orgPath);

                    tempFile.renameTo(origFile);
                }

                // Example: "a.png" becomes "a.bin" and that path is listed; when the rename fails,
                // the original path is listed instead.
                mResult.add(origFile != null && origFile.exists() ? origFile.getAbsolutePath() : tempFile.getAbsolutePath());
            }
        }

        return mResult;
    }

    /**
     * Example: 5,242,880 and 16,777,216 give "5.00MB /16.00MB"; the default locale's decimal
     * separator is used, and a zero maximum gives an empty string.
     */
    public static String formatMemoryUsage(float bytes, float maxBytes) {

        if (maxBytes == 0) {
            return "";
        }

        StringBuilder result = new StringBuilder();

        result.append(String.format("%.2f", bytes / (1024 * 1024)));
        result.append("MB /");
        result.append(String.format("%.2f", maxBytes / (1024 * 1024)));
        result.append("MB");

        return result.toString();
    }

    public static int dpToPx(Context context, int dp) {

        Resources r = context.getResources();

        // Scales by the display density and rounds, e.g. 16 dp at density 2.0 gives 32 px.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));

        return px;
    }

    public static void deletePath(String filePath) {

        File file = new File(filePath);

        if (file.exists()) {

            if (file.isDirectory()) {

                File[] files = file.listFiles();

                // Children are deleted before their parent because File.delete does not remove
                // non-empty directories.
                for (File f : files) {

                    ImageUtils.deletePath(f.getAbsolutePath());
                }
            }

            file.delete();
        }

    }

    /**
     * Deletes `file` first, then deletes `path` recursively, which may be a directory tree.
     */
    public static void deleteFileAndPath(File file, String path) {

        if (file.exists()) {
            file.delete();
        }

        deletePath(path);
    }

    public static void deleteWithDatFile(File file) {

        // The companion file is the same path with ".dat" appended, e.g. "/x/pack" pairs with
        // "/x/pack.dat".
        File datFile = new File(file.getAbsolutePath() + ".dat");

        if (datFile.exists()) {
            datFile.delete();
        }

        deleteFileTree(file);
    }

    /**
     * Keeps only enabled items, in their original order, and at most the first 16 of them; a null
     * list gives an empty list.
     */
    public static List<StickerItem> filterSelectable(List<StickerItem> unfiltered) {

        if (unfiltered == null) {
            return new ArrayList<StickerItem>();
        }

        int count = 0;
        List<StickerItem> result = new ArrayList<StickerItem>();

        for (StickerItem item : unfiltered) {

            if (item.isEnabled() && count < 16) {
                result.add(item);
                count++;
            }
        }

        return result;
    }

    /**
     * Overwrites dst byte for byte; the nested finally blocks close both streams even when a read
     * or write throws, and the exception still propagates.
     */
    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);

        try {
            OutputStream out = new FileOutputStream(dst);

            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Copies to a fixed name in the files directory, so each call overwrites the previous temp
     * copy. A copy failure is only printed, and the returned File may then be missing or hold
     * older content.
     */
    private static File copyToTempFile(File original, Context context) {

        String extension = ImageUtils.getFileExtension(original.getName());
        // Unknown extensions are saved as .jpg
        File file = ImageUtils.getCacheFile(ImageUtils.hasImageExtension(extension) ? "tmppic2211." + extension : "tmppic2211" + ".jpg", context, "", "");

        try {
            ImageUtils.copyFile(original, file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    public static Uri getShareUri(Context context, File shareTempFile, boolean forceOriginal) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !forceOriginal) {

            if (!shareTempFile.getName().equals("tmppic209.jpg")) {
                shareTempFile = copyToTempFile(shareTempFile, context);
            }

            return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", shareTempFile);
        } else {
            return Uri.fromFile(shareTempFile);
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Hide soft keyboard.
        View view = activity.getCurrentFocus();

        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns true when the size cannot be determined: for an unknown scheme, on an error, or when
     * the size is -1. For content URIs, available() is only an estimate of the readable bytes.
     */
    public static boolean isWithinSizeLimit(Uri uri, Context context) {

        long length = -1;
        String scheme = uri.getScheme();

        if (scheme.equals("content")) {

            try {
                InputStream in = context.getApplicationContext().getContentResolver().openInputStream(uri);
                length = in.available();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                length = -1;
            }

        } else if (scheme.equals("file")) {

            String path = uri.getPath();

            try {
                length = new File(path).length();
            } catch (Exception e) {
                e.printStackTrace();
                length = -1;
            }

        } else {
            length = -1;
        }

        // The check is inclusive: a size equal to the remote limit is accepted.
        if (length == -1 || length <= RemoteConfig.getMaxImageUploadSize()) {
            return true;
        }

        return false;
    }

    /**
     * Compares the file length with the remote GIF or image limit; when the file is larger it
     * shows a toast and returns false. An equal size passes.
     */
    public static boolean isFileSizeAllowed(File file, Context context, boolean isGif) {

        boolean result = true;

        long maxUploadSize = 0;

        if (isGif) {
            maxUploadSize = RemoteConfig.getMaxGifUploadSize();
        } else {
            maxUploadSize = RemoteConfig.getMaxImageUploadSize();
        }

        if (file.length() > maxUploadSize) {
            // Integer division rounds the limit down to whole megabytes for the message, e.g.
            // 5,500,000 bytes shows as 5MB.
            long mbSize = maxUploadSize / (1024 * 1024);

            Toast.makeText(context, context.getString(R.string.exceeded_upload_photo) + " " + mbSize + "MB", Toast.LENGTH_LONG).show();
            result = false;
        }

        return result;
    }

    public static void doNothing(Context context) {

    }

    /**
     * Opens the post fragment at once for a signed-in user; otherwise it shows the register
     * fragment first and opens the post fragment only after a successful login. A failed login
     * leaves the screen as it is.
     */
    public static void showPostAfterSignIn(final FragmentActivity activity,
                                            final String imagePath,
                                            final int containerId,
                                            final int registerContainerId,
                                            final String message,
                                            final String logEvent, final PostDialogFragment.OnPostSavedListener listener) {

        if (RemoteConfig.currentUser == null) {

            FragmentHelper.showRegisterFragment(activity, new SocialRegisterFragment.LoginListener() {
                @Override
                public void onLoginSucceeded() {
                    FragmentHelper.showPostFragment(activity, containerId, imagePath, message, logEvent, listener);
                }

                @Override
                public void onLoginFailed() {

                }
            }, registerContainerId);

        } else {

            FragmentHelper.showPostFragment(activity, containerId, imagePath, message, logEvent, listener);
        }

    }

    /**
     * Tints the progress drawable and, from API 16 on, the thumb with the same color using SRC_IN;
     * SeekBar.getThumb exists only from API 16.
     */
    public static void tintSeekBar(Context context, SeekBar seekBar) {
        seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.red_main), PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            seekBar.getThumb().setColorFilter(ContextCompat.getColor(context, R.color.red_main), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Only NameNotFoundException means not installed; any other exception from the lookup
     * propagates to the caller.
     */
    public static boolean isPackageInstalled(String packagename, Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
