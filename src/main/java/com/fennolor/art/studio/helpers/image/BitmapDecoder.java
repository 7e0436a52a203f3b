/*
 * Decodes images in two passes: the first reads only the size, which picks a power-of-two sample
 * size, and scaleDown then brings the longer side exactly to maxSize. File decodes can also turn
 * the image by a given EXIF orientation code, and any replaced bitmap is recycled so the caller
 * holds only the result. decodeFile and decodeAsset pass straight through to decode. shareImage
 * sends a file to the Twitter app through an ACTION_SEND intent.
 */
package com.fennolor.art.studio.helpers.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.utils.ImageUtils;

import java.io.File;

/**
 * Decodes images from files and resources, sampled down so the longer side is at most maxSize
 * (a maxSize of 0 or less keeps the full size), and shares an image to the Twitter app.
 */
public class BitmapDecoder {

    /**
     * Passes the EXIF code for normal orientation as the turn to apply.
     */
    public static Bitmap decode(String filePath, int maxSize) {
        return decode(filePath, maxSize, ExifInterface.ORIENTATION_NORMAL);
    }

    /**
     * exifOrientation is an EXIF orientation code (as ImageUtils.getExifOrientation reads it).
     */
    public static Bitmap decode(String filePath, int maxSize, int exifOrientation) {
        // A null path or a missing file returns null before anything is decoded.
        if (filePath == null || !new File(filePath).exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the width and height are read and no pixels are
        // allocated.
        BitmapFactory.decodeFile(filePath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A maxSize of 0 or less leaves the default sample size, so the image decodes at full
        // size.
        if (maxSize > 0) {
            options.inSampleSize = ImageUtils.calculateInSampleSize(bounds, maxSize, maxSize);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        // Sampling works only in coarse steps, so the decoded image can still be larger than
        // maxSize; scaleDown trims it to the exact limit.
        bitmap = scaleDown(bitmap, maxSize);
        Bitmap rotated = ImageUtils.rotateByExifOrientation(bitmap, exifOrientation);
        // The bitmap before rotation is freed only when rotation made a new one, since the same
        // object may come back.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static Bitmap decodeFile(String filePath, int maxSize, int exifOrientation) {
        return decode(filePath, maxSize, exifOrientation);
    }

    public static Bitmap decodeFile(File file, int maxSize) {
        return decode(file.getAbsolutePath(), maxSize);
    }

    /**
     * Decodes an image given by its file path (downloaded pack stickers).
     */
    public static Bitmap decodeAsset(String filePath, int maxSize) {
        return decode(filePath, maxSize);
    }

    /**
     * Works like decode, but reads a resource and applies no rotation.
     */
    public static Bitmap decodeResource(Resources resources, int resId, int maxSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxSize > 0) {
            options.inSampleSize = ImageUtils.calculateInSampleSize(bounds, maxSize, maxSize);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        return bitmap == null ? null : scaleDown(bitmap, maxSize);
    }

    /**
     * A 3000 by 2000 image with a maxSize of 1080 gets a scale of 0.36 and becomes 1080 by 720.
     * Math.max keeps each side at least 1 px, so a 2000 by 1 strip scaled to 100 keeps a height of
     * 1.
     */
    private static Bitmap scaleDown(Bitmap bitmap, int maxSize) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize <= 0 || longer <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longer;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // The input is recycled only when a new bitmap came back, because createScaledBitmap may
        // return the same object.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Opens the Twitter app's share screen with the message and the image; false when the app
     * can't take it.
     */
    public static boolean shareImage(Activity activity, String message, String imagePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            // Setting the package sends the intent straight to that app with no chooser, so
            // ActivityNotFoundException means the app can't take it.
            intent.setPackage(activity.getString(R.string.twitter_package));
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.putExtra(Intent.EXTRA_STREAM, ImageUtils.getShareUri(activity, new File(imagePath), false));
            // Lets the receiving app read the image URI passed in EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
