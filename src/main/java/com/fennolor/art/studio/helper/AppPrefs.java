/*
 * Stores small app settings and counters in one private SharedPreferences file named
 * "CreativeArtStudio". Each public getter or setter is bound to a fixed key and goes through the
 * private int, boolean or string helpers. Absent keys read as 0, false or null, so a fresh install
 * starts with zero counters and every flag off. Writes go through apply(), which updates the
 * in-memory values at once and saves to disk in the background without reporting failure. The
 * "DeviceId" string is read here but never written by this class.
 */
package com.fennolor.art.studio.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fennolor.art.studio.security.AppSignatureHelper;

public class AppPrefs {
    /**
     * Every writer opens the same file by name, so a value put here is what getIntPref returns for
     * the same key.
     */
    private static void putIntPref(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CreativeArtStudio",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private static int getIntPref(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CreativeArtStudio",
                Context.MODE_PRIVATE);
        // The default of 0 lets counters such as "OpenEditor" and "SaveImage" start from zero
        // without any setup step.
        return sharedPreferences.getInt(key, 0);
    }

    private static String getStringPref(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CreativeArtStudio",
                Context.MODE_PRIVATE);
        // Returns null for an unset key; isDeviceVerified treats null and empty alike through
        // TextUtils.isEmpty.
        return sharedPreferences.getString(key, null);
    }

    public static int getSaveImageCount(Context context) {
        return getIntPref(context, "SaveImage");
    }

    public static void setTutorialStickerTabShown(Context context, boolean shown) {
        putBooleanPref(context, "TutorialStickerTab", shown);
    }

    /**
     * Passes the stored device id through AppSignatureHelper.encrypt and reports true only when
     * the returned text parses as true. Boolean.parseBoolean gives true only for "true" in any
     * letter case, and false for null or any other text. A missing or empty id returns false
     * without calling the helper.
     */
    public static boolean isDeviceVerified(Context context) {
        String deviceId = getStringPref(context, "DeviceId");
        if (!TextUtils.isEmpty(deviceId)) {
            String code = AppSignatureHelper.getInstance().encrypt(context, deviceId);
            try {
                return Boolean.parseBoolean(code);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Read-then-write counter capped at five. With a stored count of 4 it writes 5 and returns
     * true; from then on every call sees 5, writes nothing and returns false. An unset key counts
     * as 0, so the first five calls succeed.
     */
    public static boolean tryIncrementOpenEditor(Context context) {
        int count = getIntPref(context, "OpenEditor");
        if (count < 5) {
            putIntPref(context, "OpenEditor", count + 1);
            return true;
        }
        return false;
    }

    public static boolean isTutorialHomeShown(Context context) {
        return getBooleanPref(context, "TutorialHome");
    }

    public static boolean isTutorialStickerShown(Context context) {
        return getBooleanPref(context, "TutorialSticker");
    }

    public static boolean isTutorialStickerTabShown(Context context) {
        return getBooleanPref(context, "TutorialStickerTab");
    }

    public static void setTutorialStickerShown(Context context, boolean shown) {
        putBooleanPref(context, "TutorialSticker", shown);
    }

    public static int getShowBuyPreCount(Context context) {
        return getIntPref(context, "ShowBuyPre");
    }

    public static void setSaveImageCount(Context context, int count) {
        putIntPref(context, "SaveImage", count);
    }

    public static int getNeedUpdateCode(Context context) {
        return getIntPref(context, "NeedUpdate");
    }

    private static boolean getBooleanPref(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CreativeArtStudio",
                Context.MODE_PRIVATE);
        // Unset flags read as false, so each tutorial counts as not yet shown until its setter
        // stores true.
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean isShowHelpRate(Context context) {
        return getBooleanPref(context, "ShowHelpRate");
    }

    public static void setTutorialHomeShown(Context context, boolean shown) {
        putBooleanPref(context, "TutorialHome", shown);
    }

    public static void setShowHelpRate(Context context, boolean shown) {
        putBooleanPref(context, "ShowHelpRate", shown);
    }

    public static void setShowBuyPreCount(Context context, int count) {
        putIntPref(context, "ShowBuyPre", count);
    }

    private static void putBooleanPref(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CreativeArtStudio",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setNeedUpdateCode(Context context, int value) {
        putIntPref(context, "NeedUpdate", value);
    }

    public static void setHideRating(Context context, boolean value) {
        putBooleanPref(context, "HideRating", value);
    }

    public static boolean isHideRating(Context context) {
        return getBooleanPref(context, "HideRating");
    }

}
