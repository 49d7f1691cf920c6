/*
 * Stores and reads app settings, saved device states and charging timestamps in one private
 * SharedPreferences file, with one static setter and getter pair per key. Each getter supplies its
 * own default, so a key that was never written or was dropped by clearPlugState reads back as that
 * default. The two charge-time estimators also learn from the data they see. When the reported
 * percent rises above BATTERY_LEVEL, they time the gap since CURRENTTIME and, if it looks
 * plausible, store it as the new milliseconds-per-percent rate. getChargedCapacity lowers
 * BATTERY_LEVEL when the level drops, so a later rise is detected again.
 */
package com.obralix.fast.charger.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    public static final String CLEAR_MEM = "CLEAR_MEM";
    public static final String BLUETOOTH_OFF = "BLUETOOTH_OFF";
    public static final String INTERNET_OFF = "INTERNET_OFF";
    public static final String BRIGHTNESS_MIN = "BRIGHTNESS_MIN";
    public static final String SETTING_LEVEL_WARNING = "SETTING_LEVEL_WARNING";
    public static final String SETTING_TEMP_WARNING = "SETTING_TEMP_WARNING";
    public static final String TEMP_UNIT = "SETTING_TEMP_UNIT";
    /**
     * Every accessor opens this file in MODE_PRIVATE, so all keys below share one store and one
     * in-memory cache.
     */
    public static final String PREF_NAME = "SETTINGS";
    public static final String BATTERY_LEVEL = "BATTERY_LEVEL";
    /**
     * Holds the wall-clock millisecond time of the last memory clear; the key text differs from
     * the constant name.
     */
    public static final String CLEAR_MEM_TIME = "ISCLEARMEM";
    public static final String TIMECHANGING_USB = "timecharging_usb";
    /**
     * Milliseconds per percent on USB before any rate is learned: 144000 ms is 2.4 minutes, so
     * charging from 0 to 100 is estimated at 240 minutes.
     */
    public static final long TIMECHANGING_USB_DEFAULT = 144000L;
    public static final String ROTATE_OFF = "ROTATE_OFF";
    public static final String STATE_MOBILE_DATA = "STATE_MOBILE_DATA";
    public static final String STATE_WIFI = "STATE_WIFI";
    public static final String STATE_BRIGHTNESS_MODE = "STATE_BRIGHTNESS_MODE";
    public static final String STATE_SCREENTIMEOUT = "STATE_SCREENTIMEOUT";
    public static final String STATE_SYNC = "STATE_SYNC";
    public static final String STATE_BRIGHTNESS = "STATE_BRIGHTNESS";
    public static final String STATE_RINGTONE = "STATE_RINGTONE";
    /**
     * Time of the last observed percent rise, shared by the USB and AC estimators, so a rise seen
     * by either one resets the timing for both.
     */
    public static final String CURRENTTIME = "currenttime";
    public static final String TIMECHANGING_AC = "timecharging_ac";
    /**
     * Milliseconds per percent on AC before any rate is learned: 72000 ms is 1.2 minutes, or 120
     * minutes for a full charge.
     */
    public static final long TIMECHANGING_AC_DEFAULT = 72000L;
    public static final String STATE_BLUETOOTH = "STATE_BLUETOOTH";
    public static final String STATE_ROTATE = "STATE_ROTATE";
    public static final String ON_PLUG = "ON_PLUG";
    /**
     * Used as the default value returned by getOnPlug, not as a key.
     */
    public static final String ASK_TO_RUN = "ASK_2_RUN";
    public static final String EXIT_ON_DONE = "EXIT_ON_DONE";
    public static final String IS_CHARGER_CONNECTED = "IS_CHARGER_CONNECTED";
    public static final String RESTORE_STATE = "RESTORE_STATE";
    public static final String IS_OPTIMIZING = "IS_OPTIMIZING";
    public static final String START_TIME_OPTIMIZE = "START_TIME_OPTIMIZE";
    public static final String START_TIME_CONNECTED = "START_TIME_CONNECTED";
    public static final String START_TIME_DISCONNECTED = "START_TIME_DISCONNECTED";
    /**
     * Values stored under TEMP_UNIT; getTempUnit clamps anything above UNIT_FAHRENHEIT to it.
     */
    public static final int UNIT_CELSIUS = 0;
    public static final int UNIT_FAHRENHEIT = 1;
    public static final String FULL_BATTERY = "FULL_BATTERY";
    public static final String SHOW_STATE_CHARGING = "SHOW_STATE_CHARGING";
    public static final String SHOULD_ALERT = "SHOULD_ALERT";

    /**
     * Lets callers tell a stored value apart from a getter's default, since the getters cannot.
     */
    public static boolean hasKey(Context c, String key) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * apply() writes to disk in the background, but later getters in the same process already see
     * the new value.
     */
    public static void setLevelWarning(Context c, int value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(SETTING_LEVEL_WARNING, value).apply();
    }

    public static int getLevelWarning(Context c) {
        // Falls back to 15 when no warning level has been saved.
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(SETTING_LEVEL_WARNING, 15);
    }


    public static void setTempWarning(Context c, float value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putFloat(SETTING_TEMP_WARNING, value).apply();
    }


    public static float getTempWarning(Context c) {
        // Falls back to 40 when no threshold has been saved.
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getFloat(SETTING_TEMP_WARNING, 40f);
    }

    public static void setTempUnit(Context c, int value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(TEMP_UNIT, value).apply();
    }

    public static int getTempUnit(Context c) {
        int unit = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(TEMP_UNIT, UNIT_CELSIUS);
        // A stored value of 2 or more reads as Fahrenheit; negative values are not clamped and
        // come back unchanged.
        if (unit > UNIT_FAHRENHEIT) unit = UNIT_FAHRENHEIT;
        return unit;
    }

    public static void setClearMem(Context c, boolean value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(CLEAR_MEM, value).apply();
    }

    public static boolean isClearMem(Context c) {
        // Defaults to true, as do isBluetoothOff, isRotateOff, isExitOnDone, isRestoreState,
        // isFullBattery and isShowStateCharging.
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(CLEAR_MEM, true);
    }

    public static void setInternetOff(Context c, boolean value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(INTERNET_OFF, value).apply();
    }

    public static boolean isInternetOff(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(INTERNET_OFF, false);
    }

    public static void setBrightnessMin(Context c, boolean value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(BRIGHTNESS_MIN, value).apply();
    }

    public static boolean isBrightnessMin(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(BRIGHTNESS_MIN, false);
    }

    public static void setBluetoothOff(Context c, boolean value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(BLUETOOTH_OFF, value).apply();
    }

    public static boolean isBluetoothOff(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(BLUETOOTH_OFF, true);
    }

    public static void setRotateOff(Context c, boolean value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(ROTATE_OFF, value).apply();
    }

    public static boolean isRotateOff(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(ROTATE_OFF, true);
    }

    public static void setStateWifi(Context c, boolean value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(STATE_WIFI, value).apply();
    }

    public static boolean isStateWifi(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(STATE_WIFI, false);
    }

    public static void setStateMobileData(Context c, boolean value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(STATE_MOBILE_DATA, value).apply();
    }

    public static boolean isStateMobileData(Context c) {
        // Defaults to true, unlike isStateWifi, isStateSync and isStateBluetooth, which default to
        // false.
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(STATE_MOBILE_DATA, true);
    }

    public static void setStateBrightnessMode(Context c, int states) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(STATE_BRIGHTNESS_MODE, states).apply();
    }

    public static int getStateBrightnessMode(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(STATE_BRIGHTNESS_MODE, 1);
    }

    /**
     * Drops the saved device states in one batch so the getters fall back to their defaults;
     * START_TIME_CONNECTED and START_TIME_DISCONNECTED are kept.
     */
    public static void clearPlugState(Context c) {
        // The removals share one editor, so a single apply() drops them all together;
        // START_TIME_OPTIMIZE is dropped as well.
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .remove(STATE_BRIGHTNESS_MODE)
                .remove(STATE_SCREENTIMEOUT)
                .remove(STATE_SYNC)
                .remove(STATE_RINGTONE)
                .remove(STATE_BRIGHTNESS)
                .remove(STATE_BLUETOOTH)
                .remove(START_TIME_OPTIMIZE)
                .remove(STATE_ROTATE)
                .remove(STATE_WIFI)
                .remove(STATE_MOBILE_DATA)
                .apply();
    }

    public static void setStateBrightness(Context c, int states) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(STATE_BRIGHTNESS, states).apply();
    }

    public static int getStateBrightness(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(STATE_BRIGHTNESS, 1);
    }

    public static long getStartTimeConnected(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(START_TIME_CONNECTED, 0);
    }

    public static void setStartTimeConnected(Context c, long startTime) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putLong(START_TIME_CONNECTED, startTime).apply();
    }

    public static long getStartTimeDisconnected(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(START_TIME_DISCONNECTED, 0);
    }

    public static void setStartTimeDisconnected(Context c, long startTime) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putLong(START_TIME_DISCONNECTED, startTime).apply();
    }


    public static void setStateSync(Context c, boolean states) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(STATE_SYNC, states).apply();
    }

    public static boolean isStateSync(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(STATE_SYNC, false);
    }

    public static void setStateRingtone(Context c, int states) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(STATE_RINGTONE, states).apply();
    }

    public static int getStateRingtone(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(STATE_RINGTONE, 0);
    }


    public static void setStateScreenTimeout(Context c, int timeout) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(STATE_SCREENTIMEOUT, timeout).apply();
    }

    public static int getStateScreenTimeout(Context c) {
        // Falls back to 15000 when no timeout was saved.
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(STATE_SCREENTIMEOUT, 15000);
    }

    public static void setStateBluetooth(Context c, boolean states) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(STATE_BLUETOOTH, states).apply();
    }

    public static boolean isStateBluetooth(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(STATE_BLUETOOTH, false);
    }

    public static void setStateRotate(Context c, int states) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(STATE_ROTATE, states).apply();
    }

    public static int getStateRotate(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(STATE_ROTATE, 0);
    }

    public static String getOnPlug(Context c) {
        // Returns the string "ASK_2_RUN" when nothing is stored.
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(ON_PLUG, ASK_TO_RUN);
    }

    public static void setOnPlug(Context c, String onPlug) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(ON_PLUG, onPlug).apply();
    }

    public static void setExitOnDone(Context c, boolean value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(EXIT_ON_DONE, value).apply();
    }

    public static boolean isExitOnDone(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(EXIT_ON_DONE, true);
    }

    public static void setRestoreState(Context c, boolean value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(RESTORE_STATE, value).apply();
    }

    public static boolean isRestoreState(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(RESTORE_STATE, true);
    }

    public static void setFullBattery(Context c, boolean value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(FULL_BATTERY, value).apply();
    }

    public static boolean isFullBattery(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(FULL_BATTERY, true);
    }

    public static void setShowStateCharging(Context c, boolean value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHOW_STATE_CHARGING, value).apply();
    }

    public static boolean isShowStateCharging(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(SHOW_STATE_CHARGING, true);
    }

    public static int getShouldAlert(Context c) {
        // Falls back to 7 when nothing is stored.
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(SHOULD_ALERT, 7);
    }

    public static void setShouldAlert(Context c, int value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(SHOULD_ALERT, value).apply();
    }

    public static void setBatteryLevel(Context c, int value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(BATTERY_LEVEL, value).apply();
    }

    public static int getBatteryLevel(Context c) {
        // -1 means no level has been recorded yet, so any percent of 0 or more counts as a rise in
        // the estimators.
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(BATTERY_LEVEL, -1);
    }

    public static void setOptimizing(Context c, boolean value) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(IS_OPTIMIZING, value).apply();
    }

    public static boolean isOptimizing(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(IS_OPTIMIZING, false);
    }


    public static long getClearMemTime(Context c) {
        // Returns 0 until recordClearMemTime has run at least once.
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(CLEAR_MEM_TIME, 0);
    }

    public static void recordClearMemTime(Context c) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putLong(CLEAR_MEM_TIME, System.currentTimeMillis()).apply();
    }

    public static void setChargerConnected(Context c, boolean state) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(IS_CHARGER_CONNECTED, state).apply();
    }

    public static boolean isChargerConnected(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(IS_CHARGER_CONNECTED, false);
    }

    // Tinh toan thoi gian charging, calculate time charging
    public static int estimateUsbChargeTime(Context context, int percent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Minutes left from the rate stored before this call: at 40 percent with the default rate,
        // (100 - 40) * 144000 / 60000 = 144. The multiplication runs in long, so the product does
        // not overflow int.
        int time = (int) ((100 - percent) * sharedPreferences.getLong(TIMECHANGING_USB, TIMECHANGING_USB_DEFAULT) / 60000);
        // Only a rise above the last recorded level updates the rate, so repeated calls at the
        // same percent change nothing.
        if (percent > getBatteryLevel(context)) {
            setBatteryLevel(context, percent);
            long current = System.currentTimeMillis();
            // The first time this runs, CURRENTTIME is missing and defaults to now, so the gap is
            // 0 and no rate is stored.
            long lasttime = sharedPreferences.getLong(CURRENTTIME, current);
            // Only gaps strictly between 72000 and 360000 ms (half to 2.5 times the default) are
            // accepted; with a 100000 ms gap the rate becomes 100000. A gap outside this range,
            // such as one after a pause in charging, keeps the old rate.
            if (current - lasttime < TIMECHANGING_USB_DEFAULT * 5 / 2 && current - lasttime > TIMECHANGING_USB_DEFAULT / 2)
                editor.putLong(TIMECHANGING_USB, current - lasttime);
            // CURRENTTIME is updated on every rise, even when the gap was rejected, so the next
            // gap is measured from this percent.
            editor.putLong(CURRENTTIME, current);
            editor.apply();
        }
        // The new rate is applied only on the next call, because time was computed before the
        // update; the minutes are then divided by the drain factor and truncated.
        time = (int) (time / BatterySaverUtils.getDrainFactor(context));
        return time;
    }

    // Tinh toan thoi gian charging, calculate time charging
    public static int estimateAcChargeTime(Context context, int percent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // At 40 percent with the default rate, (100 - 40) * 72000 / 60000 = 72 minutes.
        int time = (int) ((100 - percent) * sharedPreferences.getLong(TIMECHANGING_AC, TIMECHANGING_AC_DEFAULT) / 60000);
        if (percent > getBatteryLevel(context)) {
            setBatteryLevel(context, percent);
            long current = System.currentTimeMillis();
            long lasttime = sharedPreferences.getLong(CURRENTTIME, current);
            // Accepts gaps strictly between 36000 and 180000 ms, half to 2.5 times the AC default.
            if (current - lasttime < TIMECHANGING_AC_DEFAULT * 5 / 2 && current - lasttime > TIMECHANGING_AC_DEFAULT / 2)
                editor.putLong(TIMECHANGING_AC, current - lasttime);
            editor.putLong(CURRENTTIME, current);
            editor.apply();
        }
        time = (int) (time / BatterySaverUtils.getDrainFactor(context));
        return time;
    }

    public static int getChargedCapacity(Context c, int newLevel) {
        // Lowering the stored level on a drop lets a later rise pass the percent > getBatteryLevel
        // check in the estimators.
        if (newLevel < getBatteryLevel(c)) {
            setBatteryLevel(c, newLevel);
        }
        // Scales the level against 1200: with a factor of 1.0 and level 50, it returns 1200 * 50 /
        // 100 = 600.
        return ((int) (BatterySaverUtils.getDrainFactor(c) * 1200f * newLevel / 100f));
    }
}
