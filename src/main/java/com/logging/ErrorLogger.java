package com.logging;

import android.util.Log;

/**
 * Writes the app's errors and trace messages to the system log.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Throwable throwable) {
        // getMessage may be null. String.valueOf then gives the text "null", so a message is
        // always passed.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Exception", throwable);
    }
}
