/*
 * Writes debug messages under one fixed tag; a null message is logged as the text "null".
 */
package com.fennolor.art.studio.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "PhotoStudio";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
