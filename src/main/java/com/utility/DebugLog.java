package com.utility;

import android.util.Log;

/**
 * Logs errors only while enabled; BaseApplication turns it off once start-up is done.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    /**
     * Public and mutable; while it is false, both methods drop everything.
     */
    public static boolean enabled = true;

    /**
     * Exceptions are logged at warn level and errors at error level, both under one tag.
     */
    public static void logException(Throwable throwable) {
        if (enabled) Log.w(TAG, "Exception", throwable);
    }

    public static void logError(Throwable throwable) {
        if (enabled) Log.e(TAG, "Error", throwable);
    }
}
