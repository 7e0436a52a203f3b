/*
 * Pairs two StickerItem lists with name and label lists, and offers static helpers that build
 * resource paths under one base directory. That base is the result of AppSignatureHelper's encrypt
 * on a fixed string. It is cached in a static field, so every helper shares one value once it is
 * non-empty. Category and name arguments have their spaces replaced by %20 before they become path
 * segments.
 */
package com.fennolor.art.studio.model;

import android.content.Context;

import com.fennolor.art.studio.security.AppSignatureHelper;
import com.fennolor.art.studio.sticker2.StickerItem;

import java.util.List;

public class ResourcePaths {

    private List<StickerItem> primaryItems;
    private List<StickerItem> secondaryItems;
    private List<String> labels;
    private List<String> names;


    public ResourcePaths(List<StickerItem> primaryItems, List<StickerItem> secondaryItems, List<String> names, List<String> labels) {
        this.primaryItems = primaryItems;
        this.secondaryItems = secondaryItems;
        this.names = names;
        this.labels = labels;
    }

    public List<StickerItem> getSecondaryItems() {
        return secondaryItems;
    }

    public List<String> getLabels() {
        return labels;
    }

    public List<StickerItem> getPrimaryItems() {
        return primaryItems;
    }

    public List<String> getNames() {
        return names;
    }

    /**
     * This field is static, so one cached value serves every instance and every helper below.
     */
    private static String baseDirCache = null;

    public static String thumbPath(Context context, String category, boolean isFull, int index){
        // Thumbnail names are 1-based, so index 0 gives thumb/1.png in the full set and
        // thumb/1.jpg otherwise.
        return getResourcePath(context, category, isFull) + "/thumb" +  "/" + (index + 1) + (isFull ? ".png" : ".jpg");
    }

    public static String coverPath(Context context, String category, boolean isFull){
        return getResourcePath(context, category, isFull) + "/cover" + ".png";
    }

    public static String getStoragePath(Context context){
        return getBaseDir(context) + AppSignatureHelper.getInstance().encrypt(context, "Cs9LWean84K85dLAfS/AWQ==");
    }

    private static String getResourcePath(Context context, String category, boolean isFull){

        // isFull selects the f or s subfolder; for example, category "Two Words" becomes
        // /resource/f/Two%20Words under the base.
        return getBaseDir(context) + "/resource" + "/" + (isFull ? "f" : "s") + "/" + "" + category.replaceAll(" ", "%20");
    }

    public static String getSharedPath(Context context) {
        return getBaseDir(context) + AppSignatureHelper.getInstance().encrypt(context, "0DpJCY83DsUJmUa2j/tS+xGgqKc9aHza0IOnw0Phmq4=");
    }

    public static String withDatSuffix(String name){
        return name + ".dat";
    }

    public static String getCodefPath(Context context, String name) {
        return getBaseDir(context) + "/libs/codef/" + name.replaceAll(" ", "%20") + ".io";
    }

    public static String getBaseDir(Context context) {

        // The value is recomputed while the cache is null or empty, so an empty result is
        // requested again on the next call.
        if (baseDirCache == null || baseDirCache.equals("")) {
            baseDirCache = AppSignatureHelper.getInstance().encrypt(context, "q20uwU+Gs1MzHQoEZPgiVUib7h8oh4Tn2EVOcBWnQRNM5vkELTktysuzaIKwC7Fcf7l78WIWr79RgimP146sRqRYgUDE9fzqEUljLZG0Hts=");
        }
        return baseDirCache;
    }

    public static String getFunnyPath(Context context, boolean isMeme, boolean thumb) {
        // Chooses meme or troll, then thumb or origin, under base/resource/funny.
        return getBaseDir(context) + "/resource" + "/" + "funny" + "/" + (isMeme ? "meme" : "troll") + "/" + (thumb ? "thumb" : "origin");
    }
}
