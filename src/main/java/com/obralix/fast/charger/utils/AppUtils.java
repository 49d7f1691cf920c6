/*
 * Checks whether a network is connected, and shows a dialog inviting the user to rate the app at
 * most once while its flag stays in the default preferences.
 */
package com.obralix.fast.charger.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.utils.links.AppLinks;

/**
 * Network check and the one-time invitation to rate the app.
 */
public class AppUtils {
    private static final String KEY_RATE_ASKED = "pref_app_rate_asked";

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    /**
     * Shows the invitation the first time only; rate opens the store page.
     */
    public static void showAppRate(Activity activity, DialogInterface.OnDismissListener onDismiss) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Once the user has been asked, this returns at once without showing anything, and
        // onDismiss is not called on that path.
        if (preferences.getBoolean(KEY_RATE_ASKED, false)) return;
        // The flag is saved before the dialog appears, so closing it with Later or the back key
        // still counts as asked.
        preferences.edit().putBoolean(KEY_RATE_ASKED, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.msg_rate_app)
                .setPositiveButton(R.string.lbl_rate, (dialog, which) -> AppLinks.rateApp(activity))
                .setNegativeButton(R.string.lbl_later, null)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
