/*
 * Tracks charger and battery state from system broadcasts and drives sounds, screens, alerts and
 * notifications from it. register installs one dynamic receiver for power, battery, locale, radio
 * and mode changes, plus two app-defined actions, and then fires a force update. A force update or
 * radio change re-reads battery data into a shared static BatteryInfo and broadcasts a
 * need-update, which publishes the snapshot and refreshes notifications. A bit mask kept in
 * settings records which alerts may fire again: 1 for full charge, 2 for temperature and 4 for low
 * level.
 */
package com.obralix.fast.charger.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import androidx.core.content.ContextCompat;

import com.appstuoro.chargerfast.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.gms.ads.AdActivity;
import com.obralix.fast.charger.BaseApplication;
import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.services.BatteryStateService;
import com.obralix.fast.charger.ui.asktorun.FloatActivity;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.BatterySaverUtils;
import com.obralix.fast.charger.utils.MyNotificationManager;
import com.obralix.fast.charger.utils.UiHelper;

public class BatteryChargeStateReceiver extends BroadcastReceiver {
    /**
     * Shared by every instance and updated in place on each battery read, so the latest snapshot
     * survives between broadcasts. It keeps its defaults until the first read.
     */
    private static BatteryInfo batteryInfo = new BatteryInfo();
    /**
     * Holds the instance from the last register call so that unregister can remove it. It is null
     * when nothing is registered.
     */
    private static BatteryChargeStateReceiver receiver;

    public static void register(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            // App-defined actions. The first forces a re-read and the second publishes the current
            // snapshot, and both come back through this same receiver.
            intentFilter.addAction("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE");
            intentFilter.addAction("com.appstuoro.chargerfast.ACTION_BATTERY_NEED_UPDATE");
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            intentFilter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");

            receiver = new BatteryChargeStateReceiver();
            context.registerReceiver(receiver, intentFilter);
            // Triggers an immediate battery read, so the snapshot and notifications fill in
            // without waiting for the next system battery broadcast.
            context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregister(Context context) {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                // Cleared so that a second unregister call does nothing.
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        // One timestamp per broadcast serves both the debounce checks and the stored connect or
        // disconnect time.
        long intentTime = System.currentTimeMillis();
        String action = intent.getAction();
        switch (action) {
            case Intent.ACTION_POWER_CONNECTED: {

                // Drops a repeated connect: if the charger is already marked connected and the
                // last connect was under 5000 ms ago, nothing runs. For example, a connect at
                // 10000 followed by a repeat at 13000 gives 3000, which is below 5000.
                if (AppSettings.isChargerConnected(context) &&
                        intentTime - AppSettings.getStartTimeConnected(context) < 5000)
                    return;
                // Saves the current device state for later restore only when the last disconnect
                // was more than 1000 ms ago. A replug within one second keeps the previously saved
                // state.
                if (intentTime - AppSettings.getStartTimeDisconnected(context) > 1000)
                    BatterySaverUtils.saveCurrentState(context);
                // Stored before the steps below, so the next connect broadcast is measured against
                // this time.
                AppSettings.setStartTimeConnected(context, intentTime);

                playSound(context, R.raw.charging);
                AppSettings.setChargerConnected(context, true);
                int shouldAlert = AppSettings.getShouldAlert(context);
                // Re-arms the temperature alert (bit 2) and the full-charge alert (bit 1) for this
                // charging session.
                shouldAlert |= 2;
                shouldAlert |= 1;
                AppSettings.setShouldAlert(context, shouldAlert);
                // sendBroadcast is asynchronous, so the check below still sees the level from the
                // previous read.
                context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
                //start our batteryStateService
                ContextCompat.startForegroundService(context, new Intent(context, BatteryStateService.class));


                // Start front activity
                MyNotificationManager.cancelNotification(context, 4);
                // Clears any shown notifications with ids 4 and 2, the ids used below for the
                // low-level and temperature alerts.
                MyNotificationManager.cancelNotification(context, 2);
                // A battery already at 100 opens no screen.
                if (batteryInfo.level != 100) {
                    // The on-plug setting picks the screen. ASK_TO_RUN shows FloatActivity, while
                    // AUTO_RUN and MAX_AUTO_RUN open MainActivity with MAX_OPTIMAL false or true.
                    // Any other value, or an optimization marked as running, opens nothing, and
                    // each start is posted 50 ms later on the main handler.
                    if (AppSettings.getOnPlug(context).equals(AppSettings.ASK_TO_RUN)) {
                        if (!AppSettings.isOptimizing(context)) {
                            BaseApplication.getInstance().getMainHandler().postDelayed(() -> startFloatActivity(context), 50L);
                        }

                    } else if (AppSettings.getOnPlug(context).equals("AUTO_RUN")) {
                        if (!AppSettings.isOptimizing(context)) {
                            BaseApplication.getInstance().getMainHandler().postDelayed(() -> startMainActivityAuto(context), 50L);
                        }

                    } else if (AppSettings.getOnPlug(context).equals("MAX_AUTO_RUN")) {
                        if (!AppSettings.isOptimizing(context)) {
                            BaseApplication.getInstance().getMainHandler().postDelayed(() -> startMainActivityMax(context), 50L);
                        }
                    }
                }
                break;
            }
            case Intent.ACTION_POWER_DISCONNECTED: {
                // Ignore a repeated disconnect within five seconds of the last one
                long now = System.currentTimeMillis();
                // Drops a disconnect only when the connected flag exists in settings, is already
                // false, and the last disconnect was under 5000 ms ago. The key check keeps a
                // disconnect that arrives before any flag was stored from being dropped.
                if (AppSettings.hasKey(context, AppSettings.IS_CHARGER_CONNECTED) &&
                        !AppSettings.isChargerConnected(context) &&
                        now - AppSettings.getStartTimeDisconnected(context) < 5000)
                    return;
                // Restores the saved state only after a connection that lasted more than 1000 ms,
                // with restore enabled and no optimization running.
                if (now - AppSettings.getStartTimeConnected(context) > 1000 &&
                        AppSettings.isRestoreState(context) && !AppSettings.isOptimizing(context))
                    BatterySaverUtils.restoreSavedState(context);
                AppSettings.setStartTimeDisconnected(context, now);

                playSound(context, R.raw.charging);
                AppSettings.setChargerConnected(context, false);
                int shouldAlert = AppSettings.getShouldAlert(context);
                shouldAlert |= 2;
                // Re-arms the temperature alert (bit 2) and the low-level alert (bit 4) for time
                // spent on battery.
                shouldAlert |= 4;
                AppSettings.setShouldAlert(context, shouldAlert);
                AppSettings.setBatteryLevel(context, -1);
                // Removes notification 1, the id used for the full-charge alert.
                MyNotificationManager.cancelNotification(context, 1);
                context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));

                // After 50 ms, if exit-on-done is enabled, clears the optimizing flag, broadcasts
                // the exit action and finishes any open AdActivity.
                BaseApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppSettings.isExitOnDone(context)) {
                            AppSettings.setOptimizing(context, false);
                            context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_EXIT_APP"));
                            ActivityUtils.finishActivity(AdActivity.class);
                        }
                    }
                }, 50);
                break;
            }
            case Intent.ACTION_BATTERY_CHANGED: {
                updateBatteryInfo(context, intent);
                break;
            }
            case "com.appstuoro.chargerfast.ACTION_BATTERY_NEED_UPDATE": {
                // Publishes the shared snapshot as a Parcelable extra under BATTERY_INFO_KEY.
                context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_CHANGED_SEND")
                        .putExtra("BATTERY_INFO_KEY", batteryInfo));
                updateNotifications(context);
                // The status notification gets the level, the formatted temperature, the remaining
                // time and whether the status is charging or full.
                if (AppSettings.isShowStateCharging(context))
                    MyNotificationManager.getInstance(context).showOptimizeNotification(batteryInfo.level,
                            UiHelper.formatTemperature(batteryInfo.temperature),
                            batteryInfo.hourleft, batteryInfo.minleft,
                            batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING
                                    || batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL);
                break;
            }
            // Each of these actions leads to one fresh read through
            // BatterySaverUtils.getBatteryIntent. A null intent makes updateBatteryInfo do
            // nothing.
            case "com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE":
            case BluetoothAdapter.ACTION_STATE_CHANGED:
            case AudioManager.RINGER_MODE_CHANGED_ACTION:
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
            case LocationManager.PROVIDERS_CHANGED_ACTION:
            case "com.android.sync.SYNC_CONN_STATUS_CHANGED": {
                Intent batteryIntent = BatterySaverUtils.getBatteryIntent();
                updateBatteryInfo(context, batteryIntent);
                break;
            }

            // Cancels the alert and status notifications, then forces a re-read so the next update
            // recreates them.
            case Intent.ACTION_LOCALE_CHANGED: {
                MyNotificationManager.cancelNotification(context, 4);
                MyNotificationManager.cancelNotification(context, 2);
                MyNotificationManager.cancelOptimizeNotification(context);

                context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
                break;
            }
            case Intent.ACTION_SCREEN_ON: {
                context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
                break;
            }

        }
    }

    /**
     * NEW_TASK is required when starting an activity from a non-activity context. CLEAR_TOP
     * together with SINGLE_TOP reuses an existing instance rather than stacking another.
     */
    private static void startFloatActivity(Context context) {
        Intent intent = new Intent(context, FloatActivity.class).addFlags(
                (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        context.startActivity(intent);
    }

    /**
     * Differs from startMainActivityMax only in the MAX_OPTIMAL extra. Both carry
     * ACTION_POWER_CONNECTED as the intent action.
     */
    private static void startMainActivityAuto(Context context) {
        Intent intent = new Intent(context, MainActivity.class).addFlags(
                (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP))
                .putExtra("MAX_OPTIMAL", false)
                .setAction(Intent.ACTION_POWER_CONNECTED);
        context.startActivity(intent);
    }

    private static void startMainActivityMax(Context context) {
        Intent intent = new Intent(context, MainActivity.class).addFlags((Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP))
                .putExtra("MAX_OPTIMAL", true)
                .setAction(Intent.ACTION_POWER_CONNECTED);
        context.startActivity(intent);
    }

    /**
     * create returns null when the sound cannot be loaded; the player is released once it has
     * played.
     */
    public static void playSound(Context context, int id) {
        MediaPlayer mPlayer = MediaPlayer.create(context, id);
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(MediaPlayer::release);
            mPlayer.start();
        }
    }

    /**
     * Rebuilds the shared snapshot from a battery intent, then broadcasts a need-update that comes
     * back here to publish it. The cap on hours left depends on capacity: over 3500 gives 25, over
     * 3000 gives 20, over 2500 gives 15, and anything else gives 12. For example, a capacity of
     * 3200 gives a cap of 20.
     */
    private void updateBatteryInfo(Context context, Intent intent) {
        if (intent != null) {
            double mCapacity = BatterySaverUtils.getBatteryCapacity(context);
            int maxTime = 12;
            if (mCapacity > 3500)
                maxTime = 25;
            else if (mCapacity > 3000)
                maxTime = 20;
            else if (mCapacity > 2500)
                maxTime = 15;
            //charge bar
            batteryInfo.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Converts the level to a percentage of scale with integer math. Level 45 on scale 100
            // gives 45, and level 90 on scale 200 also gives 45.
            batteryInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / batteryInfo.scale;
            batteryInfo.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            batteryInfo.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            batteryInfo.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
            batteryInfo.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            batteryInfo.setTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));

            // && binds tighter than ||, so "not charging and not full" is one condition. Bit 1 is
            // re-armed if that holds, or the level is under 100, or the charger is not marked
            // connected, or the full-battery setting is off. Only when none of these applies and
            // bit 1 is still set does the code clear the bit and show alert 1, so the full-charge
            // alert fires once until it is re-armed.
            if (batteryInfo.status != BatteryManager.BATTERY_STATUS_CHARGING
                    && batteryInfo.status != BatteryManager.BATTERY_STATUS_FULL
                    || batteryInfo.level != 100
                    || !AppSettings.isChargerConnected(context)
                    || !AppSettings.isFullBattery(context)) {
                AppSettings.setShouldAlert(context, AppSettings.getShouldAlert(context) | 1);
            } else if ((AppSettings.getShouldAlert(context) & 1) != 0) {
                int shouldAlert = AppSettings.getShouldAlert(context);
                shouldAlert &= ~1;
                AppSettings.setShouldAlert(context, shouldAlert);
                MyNotificationManager.getInstance(context).showAlertNotification(1);
            }

            // AppSettings results are split as minutes into hours and minutes, so 135 gives 2 h 15
            // min.
            int chargedCapacity;
            if (batteryInfo.status != BatteryManager.BATTERY_STATUS_CHARGING &&
                    batteryInfo.status != BatteryManager.BATTERY_STATUS_FULL) {
                chargedCapacity = AppSettings.getChargedCapacity(context, batteryInfo.level);
                batteryInfo.hourleft = chargedCapacity / 60;
                batteryInfo.minleft = chargedCapacity % 60;
            } else {
                // plugged is refreshed only while the battery is charging or full, so on battery
                // it keeps its previous value.
                batteryInfo.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                if (batteryInfo.plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                    chargedCapacity = AppSettings.estimateUsbChargeTime(context, batteryInfo.level);
                } else {
                    chargedCapacity = AppSettings.estimateAcChargeTime(context, batteryInfo.level);
                }
                batteryInfo.hourleft = chargedCapacity / 60;
                // Only the hours are capped, and the minutes keep the remainder. For example, 1570
                // minutes with a cap of 25 gives 26 hours capped to 25, plus 10 minutes.
                if (batteryInfo.hourleft > maxTime) {
                    batteryInfo.hourleft = maxTime;
                }
                batteryInfo.minleft = chargedCapacity % 60;
                // Shows at least one minute while the level is below 100, so an estimate of zero
                // does not read as finished.
                if (batteryInfo.minleft == 0 &&
                        batteryInfo.hourleft == 0 && batteryInfo.level != 100) {
                    batteryInfo.minleft = 1;
                }
            }
            // Sent after every read, even when no value changed.
            context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_NEED_UPDATE"));
        }
    }


    private void updateNotifications(Context context) {
        // Runs only on battery and only while bit 4 is armed. With a positive warning level, a
        // level below it clears bit 4 and shows alert 4 once; otherwise notification 4 is
        // cancelled. For example, with a warning of 20, level 15 alerts and level 25 cancels.
        if (batteryInfo.status != BatteryManager.BATTERY_STATUS_CHARGING
                && batteryInfo.status != BatteryManager.BATTERY_STATUS_FULL
                && (AppSettings.getShouldAlert(context) & 4) != 0) {
            if (AppSettings.getLevelWarning(context) > 0 && batteryInfo.level < AppSettings.getLevelWarning(context)) {
                int shouldAlert = AppSettings.getShouldAlert(context);
                shouldAlert &= ~4;
                AppSettings.setShouldAlert(context, shouldAlert);
                MyNotificationManager.getInstance(context).showAlertNotification(4);
            } else {
                MyNotificationManager.cancelNotification(context, 4);
            }
        }
        // Runs while bit 2 is armed. The warning is in whole degrees and the stored temperature in
        // tenths, so a warning of 45 compares against 450. Above it, bit 2 is cleared and alert 2
        // shows once; otherwise, or when the warning is not positive, notification 2 is cancelled.
        if ((AppSettings.getShouldAlert(context) & 2) != 0) {
            if (!(AppSettings.getTempWarning(context) > 0.0f &&
                    batteryInfo.temperature > 10.0f * AppSettings.getTempWarning(context))) {
                MyNotificationManager.cancelNotification(context, 2);
            } else {
                int shouldAlert = AppSettings.getShouldAlert(context);
                shouldAlert &= ~2;
                AppSettings.setShouldAlert(context, shouldAlert);
                MyNotificationManager.getInstance(context).showAlertNotification(2);
            }
        }
    }
}
