/*
 * Reads and writes boolean values in the default shared preferences; writes use apply, so the new
 * value is visible at once and saved to disk in the background.
 */
package com.common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean values in the default preferences.
 */
public class PreferenceHelper {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
