package com.fennolor.art.studio.helpers;

import android.app.Activity;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.utils.ImageUtils;

import java.io.File;

/**
 * Resources and shared state of the effect panel (AdjustFragment): the texture and overlay images
 * with their thumbnails, each texture's blend mode, and the callbacks the panel reports to.
 * Position 0 of every list means "none".
 */
public class FilterUtils {

    /**
     * These values are what textureModes stores; the code that reads them must use the same
     * numbers.
     */
    public static final int BLEND_SCREEN = 0;
    public static final int BLEND_MULTIPLY = 1;
    public static final int BLEND_OVERLAY = 2;

    /**
     * When set, every click in the texture and overlay lists is committed at once.
     */
    public static boolean autoApply;

    /**
     * Index 0 is "none". Index i here pairs with textureModes[i], so both arrays must keep the
     * same length and order.
     */
    public static final int[] textureIds = new int[]{
            R.drawable.no_pattern, R.drawable.texture_01, R.drawable.texture_02, R.drawable.texture_03,
            R.drawable.texture_04, R.drawable.texture_05, R.drawable.texture_06, R.drawable.texture_07,
            R.drawable.texture_08
    };

    /**
     * The same array object, so the full texture images double as thumbnails, and a write to one
     * shows in the other.
     */
    public static final int[] textureThumbIds = textureIds;

    public static final int[] textureModes = new int[]{
            BLEND_SCREEN, BLEND_MULTIPLY, BLEND_OVERLAY, BLEND_SCREEN, BLEND_MULTIPLY,
            BLEND_OVERLAY, BLEND_SCREEN, BLEND_MULTIPLY, BLEND_OVERLAY
    };

    public static final int[] overlayIds = new int[]{
            R.drawable.no_pattern, R.drawable.overlay_01, R.drawable.overlay_02, R.drawable.overlay_03,
            R.drawable.overlay_04, R.drawable.overlay_05, R.drawable.overlay_06, R.drawable.overlay_07,
            R.drawable.overlay_08
    };

    /**
     * The same holds for the overlays.
     */
    public static final int[] overlayThumbIds = overlayIds;

    public interface UpdateCallback {
        void onUpdate();
    }

    public interface DoneCallback {
        void onDone();
    }

    public interface ReadyCallback {
        void onReady();
    }

    /**
     * Free heap in bytes: what the VM may still allocate before reaching its limit.
     */
    public static double getAvailableMemory() {
        // A double, counted in bytes.
        return ImageUtils.getAvailableMemory();
    }

    /**
     * Deletes the files the panel left in the app's cache directory.
     */
    public static void clearCache(Activity activity) {
        File[] files = activity.getCacheDir().listFiles();
        // listFiles returns null when the directory can't be listed.
        if (files == null) {
            return;
        }
        // Every entry in the cache directory is deleted, not only the panel's own files.
        for (File file : files) {
            ImageUtils.deleteFileTree(file);
        }
    }
}
