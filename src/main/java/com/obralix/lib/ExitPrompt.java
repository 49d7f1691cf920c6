package com.obralix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.utils.links.AppLinks;

/**
 * The invitation to rate the app, shown on leaving until the user rated or was asked the given
 * number of times. isClosed turns true once the dialog is gone; shouldFinish is true when the user
 * chose exit or rate.
 */
public class ExitPrompt {
    private static final String KEY_RATED = "pref_exit_prompt_rated";
    private static final String KEY_TIMES_ASKED = "pref_exit_prompt_times_asked";

    private static boolean closed;
    private static boolean shouldFinish;

    /**
     * Returns whether the prompt was shown.
     */
    public static boolean showIfNeeded(Context context, int times, String email, String appName) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int timesAsked = preferences.getInt(KEY_TIMES_ASKED, 0);
        // After a rating the prompt never returns. With times of zero or less it is never shown.
        if (preferences.getBoolean(KEY_RATED, false) || timesAsked >= times) return false;
        // The count rises before the dialog opens, so every showing counts even when closed
        // without a choice. With times 3, the prompt shows at most three times.
        preferences.edit().putInt(KEY_TIMES_ASKED, timesAsked + 1).apply();
        // Both flags are static and would still hold the previous showing's result, so they are
        // reset here.
        closed = false;
        shouldFinish = false;
        new AlertDialog.Builder(context)
                .setTitle(appName)
                .setMessage(R.string.msg_rate_app)
                .setPositiveButton(R.string.lbl_rate, (dialog, which) -> {
                    // Only rate marks the app as rated. Feedback leaves shouldFinish false.
                    preferences.edit().putBoolean(KEY_RATED, true).apply();
                    shouldFinish = true;
                    AppLinks.rateApp(context);
                })
                .setNeutralButton(R.string.lbl_feedback, (dialog, which) -> AppLinks.sendMail(context, email))
                .setNegativeButton(R.string.lbl_exit, (dialog, which) -> shouldFinish = true)
                .setOnDismissListener(dialog -> closed = true)
                .show();
        return true;
    }

    public static boolean isClosed() {
        return closed;
    }

    public static void setClosed(boolean closed) {
        ExitPrompt.closed = closed;
    }

    public static boolean shouldFinish() {
        return shouldFinish;
    }

    public static void setShouldFinish(boolean shouldFinish) {
        ExitPrompt.shouldFinish = shouldFinish;
    }
}
