package com.fennolor.art.studio.utils;

import com.fennolor.art.studio.model.ResourcePaths;

/**
 * Process-wide app settings: the pack catalog StatusService publishes, the image file endings
 * (downloaded pack images are stored as .bin, see ImageUtils.extractZipFiles),
 * the preview width measured once, and whether the signing-certificate check runs.
 */
public class AppConfig {
    public static AppConfig instance = new AppConfig();
    public static ResourcePaths resourcePaths;
    /**
     * Order matters to callers that try each ending in turn; .bin comes first.
     */
    public static final String[] IMAGE_EXTENSIONS = new String[]{".bin", ".png", ".jpg", ".jpeg"};
    public static int cachedWidth = 0;

    public static boolean isEnabled() {
        // Always true here, so the signing-certificate check always runs.
        return true;
    }
}
