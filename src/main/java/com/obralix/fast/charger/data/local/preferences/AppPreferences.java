/*
 * Typed getters and setters over the default SharedPreferences for the exit-dialog and pro-upgrade
 * settings. Writes use apply, so they are stored asynchronously. Every getter returns a fixed
 * fallback when preferences is null.
 */
package com.obralix.fast.charger.data.local.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obralix.fast.charger.data.local.store.LocalStore;

public class AppPreferences implements LocalStore {
    private SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setShowExitDialog(boolean status) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("pref_show_exit_dialog", status);
            editor.apply();
        }
    }

    public boolean isShowExitDialog() {
        if (preferences != null) {
            // Defaults to true when nothing is stored, but the null-preferences fallback below is
            // false.
            return preferences.getBoolean("pref_show_exit_dialog", true);
        }
        return false;
    }

    public void setProVersionDisabled(boolean status) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("pref_get_pro_version_disable", status);
            editor.apply();
        }
    }

    public boolean isProVersionEnabled() {
        if (preferences != null) {
            // Stored inverted: the key records "disabled", so an unset key (false) reads as
            // enabled.
            return !preferences.getBoolean("pref_get_pro_version_disable", false);
        }
        return false;
    }

    public void setProVersionCount(int count) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("pref_get_pro_version_count", count);
            editor.apply();
        }
    }

    public int getProVersionCount() {
        if (preferences != null) {
            // Starts at 0 when no count has been written.
            return preferences.getInt("pref_get_pro_version_count", 0);
        }
        return 0;
    }
}
