package com.utility;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Int values in the default preferences. put writes at once (commit), since the crash handler
 * kills the process right after it.
 */
public class Prefs {

    public static int get(Context context, String key, int defaultValue) {
        // Returns defaultValue when the key is absent. A value of another type under the key
        // throws ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void put(Context context, String key, int value) {
        // commit blocks the calling thread until the value is written.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }
}
