/*
 * Loads font files from the app's assets and keeps one Typeface per file name for the whole
 * process. All lookups are serialized on the shared table.
 */
package com.fennolor.art.studio.sticker3;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {

    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

    public static Typeface loadTypeface(Context context, String filename) {
        synchronized (typefaceCache) {
            Typeface typeface = null;
            // A null or empty name returns null without touching the table.
            if (filename != null && filename.length() != 0 && filename.compareTo("") != 0) {
                if (!typefaceCache.containsKey(filename)) {
                    // When creation fails, nothing is stored, so the lookup below returns null,
                    // and the next call with that name tries the asset again.
                    try {
                        AssetManager assets = context.getAssets();
                        typeface = Typeface.createFromAsset(assets, filename);
                        typefaceCache.put(filename, typeface);
                    } catch (Exception e) {

                    }
                }
                typeface = typefaceCache.get(filename);
            }
            return typeface;
        }
    }
}
