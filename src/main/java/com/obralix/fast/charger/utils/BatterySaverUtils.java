/*
 * Reads and changes device settings that affect battery use: Wi-Fi, mobile data, Bluetooth,
 * auto-rotate, sync, ringer, screen timeout and brightness. saveCurrentState copies each readable
 * setting into AppSettings, the disable and set helpers apply the saving values, and
 * restoreSavedState writes back each value whose key was stored. Mobile data is copied separately
 * by disableConnections. shouldNotifyOptimize, shouldRunBatteryOptimize and getDrainFactor all
 * read live device state through the is helpers. Many reads and writes print and swallow their
 * failures and fall back to a default, so callers rarely learn that a change did not happen.
 */
package com.obralix.fast.charger.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.NetworkUtils;
import com.obralix.fast.charger.BaseApplication;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BatterySaverUtils {
    /**
     * Used both as the raw brightness that setManualBrightness writes and as the upper bound
     * isBrightnessLow accepts, so changing it moves both together. The value is on the raw
     * SCREEN_BRIGHTNESS scale, not a percentage.
     */
    public static int brightnessLimit = 1; //Minimum screen brightness level

    public static int getRingerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode();
    }

    public static void setRingerMode(Context context, int mode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(mode);
    }

    /**
     * Returns the timeout in milliseconds. It yields -1 when the setting is absent and 0 when the
     * read throws, and both values pass the 15000 ms check in shouldRunBatteryOptimize.
     */
    public static int getScreenTimeout(Context context) {
        int value = 0;
        try {
            value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Any exception is printed and ignored, so callers get no signal that the timeout stayed as it
     * was.
     */
    public static void setScreenTimeout(Context context, int screenOffTimeout) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the hidden getMobileDataEnabled method through reflection. When the method is missing
     * or the call fails, the error is printed and false is returned, so false means either off or
     * unknown.
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean state = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method getMobileDataEnabledMethod = Class.forName(cm.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            state = (boolean) getMobileDataEnabledMethod.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Reads the "mobile_data" key from Settings.Global on API 17 and up, or from Settings.Secure
     * below that. A missing key is treated as 1, and only the value 1 is stored as enabled.
     */
    public static void saveMobileDataState(Context context) {
        boolean state;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            state = (Settings.Global.getInt(context.getContentResolver(), "mobile_data", 1) == 1);
        } else {
            state = (Settings.Secure.getInt(context.getContentResolver(), "mobile_data", 1) == 1);
        }
        AppSettings.setStateMobileData(context, state);
    }

    /**
     * Takes one of two paths by API level. On API 21 and up it writes "svc data enable" or "svc
     * data disable" to an su shell. Below that it reaches the service behind ConnectivityManager
     * through reflection. Neither path reports success.
     */
    public static void setMobileDataEnabled(boolean enabled, Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                String command = "svc data enable\n ";
                if (!enabled) {
                    command = "svc data disable\n ";
                }
                // If su cannot be started, exec throws an IOException, which the outer catch
                // prints, and mobile data is left unchanged.
                Process suProcess = Runtime.getRuntime().exec("su");
                DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
                os.writeBytes(command);
                os.flush();
                // The trailing exit ends the su shell, so waitFor below can return instead of
                // waiting on an open session.
                os.writeBytes("exit\n");
                os.flush();
                try {
                    suProcess.waitFor();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ConnectivityManager conman = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                Class conmanClass = Class.forName(conman.getClass().getName());
                // Reads the private mService field and looks up setMobileDataEnabled on the class
                // of the object it holds.
                Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);
                Object iConnectivityManager = iConnectivityManagerField.get(conman);
                Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
                try {
                    Method method = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(iConnectivityManager, enabled);
                } catch (NoSuchMethodException e) {
                    Method method = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", String.class, Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(iConnectivityManager, context.getPackageName(), enabled);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only WIFI_STATE_ENABLED counts as on; the enabling and disabling transition states return
     * false.
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            return true;
        }
        return false;
    }

    /**
     * Mobile data state is saved before it is switched off, so restoreSavedState later puts back
     * what the user had rather than the disabled value. Wi-Fi state is not saved here;
     * saveCurrentState stores it.
     */
    public static void disableConnections(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
        saveMobileDataState(context);
        setMobileDataEnabled(false, context);
    }

    /**
     * On API 23 and up the write happens only when canWrite reports the settings-write grant.
     * Without that grant the call does nothing and rotation stays as it was.
     */
    public static void disableAutoRotate(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        }
    }

    /**
     * A device without Bluetooth has a null default adapter, and then nothing happens.
     */
    public static void disableBluetooth(Context context) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.disable();
        }
    }

    /**
     * Turns off the global auto-sync switch for all accounts; the context argument is unused.
     */
    public static void disableSync(Context context) {
        ContentResolver.setMasterSyncAutomatically(false);
    }

    public static void setSilentMode(Context context) {
        setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * 15000 ms is 15 seconds, the same bound shouldRunBatteryOptimize uses to treat the timeout as
     * already short.
     */
    public static void setShortScreenTimeout(Context context) {
        setScreenTimeout(context, 15000);
    }

    /**
     * Rotation, screen timeout and brightness are stored only when settings may be written on API
     * 23 and up, and Bluetooth only when an adapter exists. Those keys can therefore be absent,
     * and restoreSavedState then leaves the matching settings alone.
     */
    public static void saveCurrentState(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        AppSettings.setStateWifi(context, wifiManager.isWifiEnabled());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            try {
                AppSettings.setStateRotate(context, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            AppSettings.setStateBluetooth(context, mBluetoothAdapter.isEnabled());
        }
        AppSettings.setStateSync(context, ContentResolver.getMasterSyncAutomatically());
        AppSettings.setStateRingtone(context, getRingerMode(context));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            AppSettings.setStateScreenTimeout(context, getScreenTimeout(context));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            try {
                // Mode and brightness share one try block. If the mode read throws, neither value
                // is stored, and restoreSavedState, which needs both keys, skips brightness.
                int brightnessMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                AppSettings.setStateBrightnessMode(context, brightnessMode);

                int brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                AppSettings.setStateBrightness(context, brightness);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets manual mode together with brightnessLimit, because isBrightnessLow accepts only manual
     * mode at or below that limit. After this call, isBrightnessLow reports true.
     */
    public static void setManualBrightness(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.provider.Settings.System.canWrite(context)) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightnessLimit);
        }
    }

    /**
     * Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the last
     * battery intent without subscribing. The result is null if no such broadcast has been sent.
     */
    public static Intent getBatteryIntent() {
        IntentFilter batIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        return BaseApplication.getInstance().registerReceiver(null, batIntentFilter);
    }

    /**
     * Each value is written back only if its key was saved, so an entry missing from the saved set
     * leaves that setting as it currently is.
     */
    public static void restoreSavedState(Context context) {
        if (AppSettings.hasKey(context, AppSettings.STATE_BRIGHTNESS_MODE) && AppSettings.hasKey(context, AppSettings.STATE_BRIGHTNESS)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
                // Brightness is written while the mode is manual, and the saved mode, which may be
                // automatic, is put back last.
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, AppSettings.getStateBrightness(context));
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, AppSettings.getStateBrightnessMode(context));
            }
        }

        if (AppSettings.hasKey(context, AppSettings.STATE_BLUETOOTH)) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                if (AppSettings.isStateBluetooth(context)) {
                    mBluetoothAdapter.enable();
                } else {
                    mBluetoothAdapter.disable();
                }
            }
        }

        if (AppSettings.hasKey(context, AppSettings.STATE_ROTATE) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context))) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, AppSettings.getStateRotate(context));
        }

        if (AppSettings.hasKey(context, AppSettings.STATE_WIFI)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(AppSettings.isStateWifi(context));
        }
        if (AppSettings.hasKey(context, AppSettings.STATE_SYNC)) {
            ContentResolver.setMasterSyncAutomatically(AppSettings.isStateSync(context));
        }
        if (AppSettings.hasKey(context, AppSettings.STATE_RINGTONE)) {
            setRingerMode(context, AppSettings.getStateRingtone(context));
        }
        if (AppSettings.hasKey(context, AppSettings.STATE_SCREENTIMEOUT)) {
            setScreenTimeout(context, AppSettings.getStateScreenTimeout(context));
        }
        // This key is written by saveMobileDataState, which disableConnections calls;
        // saveCurrentState does not write it.
        if (AppSettings.hasKey(context, AppSettings.STATE_MOBILE_DATA)) {
            setMobileDataEnabled(AppSettings.isStateMobileData(context), context);
        }
        AppSettings.clearPlugState(context);
    }

    /**
     * Returns false as soon as an option enabled in AppSettings is not yet in effect on the
     * device. When memory clearing is enabled, the result is true only if the last clear was under
     * 300000 ms (5 minutes) ago. Otherwise, with every enabled option applied, it returns true.
     */
    public static boolean shouldNotifyOptimize(Context context) {
        if (AppSettings.isInternetOff(context) && isWifiEnabled(context)) return false;
        if (AppSettings.isBrightnessMin(context) && !isBrightnessLow(context)) return false;
        if (AppSettings.isBluetoothOff(context) && isBluetoothEnabled(context)) return false;
        if (AppSettings.isRotateOff(context) && !isAutoRotateOff(context)) return false;
        if (AppSettings.isClearMem(context)) {
            return (System.currentTimeMillis() - AppSettings.getClearMemTime(context)) < 300000;
        }
        return true;
    }

    /**
     * Returns true only when every saving is already in place: Wi-Fi and Bluetooth off, brightness
     * low, auto-rotate and sync off, screen timeout at most 15000 ms, and memory cleared under 5
     * minutes ago. A silent ringer is required only when UiHelper.checkNotificationPolicy returns
     * true.
     */
    public static boolean shouldRunBatteryOptimize(Context context) {
        if (isWifiEnabled(context)) return false;
        if (!isBrightnessLow(context)) return false;
        if (isBluetoothEnabled(context)) return false;
        if (!isAutoRotateOff(context)) return false;
        if (ContentResolver.getMasterSyncAutomatically()) return false;
        if (UiHelper.checkNotificationPolicy(context, false) && !(getRingerMode(context) == AudioManager.RINGER_MODE_SILENT))
            return false;
        if (getScreenTimeout(context) > 15000) return false;
        return (System.currentTimeMillis() - AppSettings.getClearMemTime(context)) < 300000;
    }

    /**
     * Sums a multiplier that starts at 1.1 with Wi-Fi off or 1.0 with it on, then adds small
     * amounts for each saving in effect. Example: Wi-Fi off gives 1.1, and raw brightness 1 adds
     * (100 - 1) / 100 * 0.2 = 0.198. Bluetooth off, rotate off, no connection, location off and a
     * memory clear within 5 minutes add 0.05 each, and sync off and silent add 0.01 each. That
     * gives a top total of 1.568.
     */
    public static float getDrainFactor(Context context) {
        float additionPower = 0f;
        if (!isWifiEnabled(context)) additionPower += 1.1f;
        else additionPower += 1;
        if (AppSettings.isClearMem(context))
            additionPower += ((System.currentTimeMillis() - AppSettings.getClearMemTime(context)) < 300000 ? 0.05f : 0);
        if (isBrightnessLow(context)) {
            try {
                // The raw SCREEN_BRIGHTNESS value is subtracted from 100. A brightness at or below
                // brightnessLimit, as isBrightnessLow requires here, gives 99 or 100 and a bonus
                // near 0.2.
                int percentBrightnessLevel = (100 - Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
                additionPower += ((percentBrightnessLevel / 100f) * 0.2f);
            } catch (Settings.SettingNotFoundException e) {
                additionPower += 0.1f;
            }
        }
        if (!isBluetoothEnabled(context)) additionPower += 0.05f;
        if (isAutoRotateOff(context)) additionPower += 0.05f;
        // The bonus applies only when neither a Wi-Fi connection nor enabled mobile data is
        // reported. A failed mobile-data lookup counts as off.
        if (!(NetworkUtils.isWifiConnected() || isMobileDataEnabled(context))) additionPower += 0.05f;
        if (!ContentResolver.getMasterSyncAutomatically()) additionPower += 0.01f;
        if (getRingerMode(context) == AudioManager.RINGER_MODE_SILENT) additionPower += 0.01f;
        if (!isLocationEnabled(context)) additionPower += 0.05f;

        return additionPower;
    }

    public static boolean isAutoBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Converts the raw 0 to 255 value to a whole percent with integer division, for example 128 *
     * 100 / 255 = 50. A missing setting gives 0.
     */
    public static int getBrightnessPercent(Context context) {
        try {
            int brightness_level = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return brightness_level * 100 / 255;
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    public static void setAutoBrightness(Context context, boolean auto) {
        try {
            if (auto) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Forces manual mode, then maps a percent to the raw scale with integer division, for example
     * 50 * 255 / 100 = 127. Reading that back through getBrightnessPercent gives 49, so a round
     * trip can lose a step.
     */
    public static void setBrightnessPercent(Context context, int value) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (value * 255 / 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True if either the GPS or the network provider is enabled; a missing LocationManager counts
     * as off.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return false;
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.isEnabled();
        }
        return false;
    }

    /**
     * Automatic mode always counts as not low, whatever the brightness value, and a missing
     * setting also returns false.
     */
    public static boolean isBrightnessLow(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                    && Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) <= brightnessLimit;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A missing setting returns false, so an unknown state counts as rotation being on.
     */
    public static boolean isAutoRotateOff(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the internal PowerProfile class through reflection and reads its "battery.capacity"
     * value. If construction fails, powerProfile stays null and the invoke below fails too, so
     * either failure leaves the 2000.0 default.
     */
    public static double getBatteryCapacity(Context context) {
        Object powerProfile = null;

        double batteryCapacity = 2000.0;//mAh

        try {

            powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            batteryCapacity = (double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(powerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity;
    }

}
