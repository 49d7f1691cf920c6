/*
 * Checks what the home fragment shows for battery reports, and the time estimates behind them, the
 * write-settings request and the quick toggle panel. Reports arrive either as sticky broadcasts
 * through the service, which runs the whole estimate, or straight into showBatteryInfo, which
 * tests the band and branch logic with fixed times. setUp starts the app, finds the home fragment
 * in the main container and registers a receiver that records each BatteryInfo the app sends. The
 * tests can then compare the screen with the numbers behind it.
 */
package com.obralix.fast.charger.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.AppDriver;
import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.custom.ExtendOptimizePresenter;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.BatterySaverUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Grows by one for each ACTION_BATTERY_CHANGED_SEND; the last element is the newest report.
     */
    private final List<BatteryInfo> sent = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void startApp() {
        controller = AppDriver.startApp();
        activity = controller.get();
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        AppDriver.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getParcelableExtra("BATTERY_INFO_KEY"));
            }
        }, new IntentFilter("com.appstuoro.chargerfast.ACTION_BATTERY_CHANGED_SEND"));
    }

    @After
    public void closeApp() {
        // The toggle test destroys the controller itself and sets it to null, so the null check
        // avoids a second destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void dischargingBatteryStateShowsOnHome() {
        AppDriver.deliver(AppDriver.battery(8, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // Two seconds of looper time let delayed view updates finish before the text is read.
        AppDriver.idleFor(2000);

        // Hours and minutes are taken from the sent report, because the estimate depends on stored
        // rates and device settings.
        BatteryInfo info = sent.get(sent.size() - 1);
        assertEquals("8%", text(R.id.tv_battery_level));
        assertEquals(activity.getString(R.string.lb_time_left), text(R.id.tv_title_time));
        assertEquals(String.valueOf(info.hourleft), text(R.id.tv_hour_value));
        assertEquals(String.valueOf(info.minleft), text(R.id.tv_minute_value));
        // The driver sends 315 tenths, which shows as 31°C, and 4200 mV shows as 4.2V.
        assertEquals("31°C", gauge(R.id.pb_temperature));
        assertEquals("4.2V", gauge(R.id.pb_voltage));
        // The charge gauge shows 8 % of the reported capacity in mAh, rounded.
        assertEquals(Math.round(8 * BatterySaverUtils.getBatteryCapacity(activity) / 100) + "mAh", gauge(R.id.pb_capacity));
        // Below level 10 the picture is image_battery_0, and the bubble stays hidden while
        // discharging.
        assertEquals(R.drawable.image_battery_0, shadowOf(activity.findViewById(R.id.iv_battery).getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lav_bubble).getVisibility());

        // a screen at its manual minimum counts as 0.99 * 0.2 more saving: 8 % lasts 19 min longer
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // 200 is a manual brightness above the minimum, used as the baseline.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        AppDriver.deliver(AppDriver.battery(8, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // Total minutes left are hourleft times 60 plus minleft.
        int bright = sent.get(sent.size() - 1).hourleft * 60 + sent.get(sent.size() - 1).minleft;
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, BatterySaverUtils.brightnessLimit);
        AppDriver.deliver(AppDriver.battery(8, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // The delta of 1 allows for rounding to whole minutes on either side.
        assertEquals(bright + 19, sent.get(sent.size() - 1).hourleft * 60 + sent.get(sent.size() - 1).minleft, 1);
    }

    @Test
    public void deniedWriteSettingsIsAskedForOnce() {
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED denies write-settings, and the pause and resume make the screen check
        // again.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        controller.pause().resume();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        // back without granting: neither the result, the next resume nor a battery report opens it again
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        controller.pause().resume();
        AppDriver.deliver(AppDriver.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // Null means that nothing new was started after the denied result.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void levelBandsPickPictureAndStateIcon() {
        // Each row holds a level, the expected picture and the expected state icon. The state icon
        // is red below 15, orange from 15 to 59 and green from 60, and the rows check both sides
        // of each boundary.
        int[][] bands = {
                {9, R.drawable.image_battery_0, R.drawable.img_battery_red},
                {10, R.drawable.image_battery_1, R.drawable.img_battery_red},
                {14, R.drawable.image_battery_1, R.drawable.img_battery_red},
                {15, R.drawable.image_battery_2, R.drawable.img_battery_orange},
                {40, R.drawable.image_battery_3, R.drawable.img_battery_orange},
                {59, R.drawable.image_battery_3, R.drawable.img_battery_orange},
                {60, R.drawable.image_battery_4, R.drawable.img_battery_green},
                {89, R.drawable.image_battery_4, R.drawable.img_battery_green},
                {90, R.drawable.image_battery_5, R.drawable.img_battery_green}};
        for (int[] band : bands) {
            home.showBatteryInfo(info(band[0], BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 0));
            assertEquals("picture at " + band[0], band[1],
                    shadowOf(activity.findViewById(R.id.iv_battery).getBackground()).getCreatedFromResId());
            assertEquals("state icon at " + band[0], band[2],
                    shadowOf(((ImageView) activity.findViewById(R.id.iv_battery_state)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void chargingFullAndDischargingBranches() {
        // The charging branch is expected to show the charging title, the time row and the bubble.
        home.showBatteryInfo(info(50, BatteryManager.BATTERY_STATUS_CHARGING, 1, 5));
        assertEquals(activity.getString(R.string.lb_charging_left), text(R.id.tv_title_time));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_show_time).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lav_bubble).getVisibility());

        // A full battery is expected to hide the time row.
        home.showBatteryInfo(info(100, BatteryManager.BATTERY_STATUS_FULL, 0, 0));
        assertEquals(activity.getString(R.string.battery_full), text(R.id.tv_title_time));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_show_time).getVisibility());

        // NOT_CHARGING is expected to take the discharging branch even at 100 %, hiding the bubble
        // and the state icon.
        home.showBatteryInfo(info(100, BatteryManager.BATTERY_STATUS_NOT_CHARGING, 9, 0));
        assertEquals(activity.getString(R.string.lb_time_left), text(R.id.tv_title_time));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_show_time).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lav_bubble).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_battery_state).getVisibility());
        // no blink is left running once unplugged: as many animations run as for a discharging report alone
        int running = ValueAnimator.getCurrentAnimationsCount();
        AppDriver.idleFor(2500);
        home.showBatteryInfo(info(100, BatteryManager.BATTERY_STATUS_NOT_CHARGING, 9, 0));
        assertEquals(running, ValueAnimator.getCurrentAnimationsCount());
    }

    @Test
    public void timeLabelsArePluralOnlyAboveOne() {
        // Zero minutes also takes the singular label, since only values above one are plural.
        home.showBatteryInfo(info(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 1, 0));
        assertEquals(activity.getString(R.string.lbl_hour), text(R.id.tv_hour));
        assertEquals(activity.getString(R.string.lbl_minute), text(R.id.tv_minute));
        home.showBatteryInfo(info(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 2, 2));
        assertEquals(activity.getString(R.string.lbl_hours), text(R.id.tv_hour));
        assertEquals(activity.getString(R.string.lbl_minutes), text(R.id.tv_minute));
        AppDriver.idleFor(2000);
        // Read after the delayed updates have run, once the view shows the final value.
        assertEquals("2", text(R.id.tv_minute_value));
    }

    @Test
    public void temperatureFollowsTheChosenUnit() {
        BatteryInfo info = info(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 0);
        // 319 tenths is 31.9 °C. Celsius shows 31, so the fraction is dropped. Fahrenheit shows
        // 89, from 31.9 × 9 / 5 + 32 = 89.42.
        info.temperature = 319;
        home.showBatteryInfo(info);
        assertEquals("31°C", gauge(R.id.pb_temperature));
        AppSettings.setTempUnit(activity, AppSettings.UNIT_FAHRENHEIT);
        home.showBatteryInfo(info);
        assertEquals("89°F", gauge(R.id.pb_temperature));
    }

    @Test
    public void chargeTimeLearnsOnlyGapsInsideTheWindow() {
        // Opens the same private preferences file that AppSettings writes its rates to.
        android.content.SharedPreferences prefs = activity.getSharedPreferences(AppSettings.PREF_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // Stores a last reading of 40 % taken 100 s ago. A reading of 41 then learns about 100 s
        // per percent, and the upper bound allows for time spent in the test.
        prefs.edit().putInt(AppSettings.BATTERY_LEVEL, 40).putLong(AppSettings.CURRENTTIME, now - 100000).commit();
        AppSettings.estimateAcChargeTime(activity, 41);
        long learned = prefs.getLong(AppSettings.TIMECHANGING_AC, 0);
        assertTrue(learned >= 100000 && learned < 110000);

        // the same reading again teaches nothing; a gap over 2.5x the AC default is dropped
        prefs.edit().putLong(AppSettings.CURRENTTIME, now - 200000).commit();
        AppSettings.estimateAcChargeTime(activity, 41);
        AppSettings.estimateAcChargeTime(activity, 42);
        assertEquals(learned, prefs.getLong(AppSettings.TIMECHANGING_AC, 0));

        // the USB window is twice as wide, so 300 s per percent is kept there
        prefs.edit().putLong(AppSettings.CURRENTTIME, System.currentTimeMillis() - 300000).commit();
        AppSettings.estimateUsbChargeTime(activity, 43);
        // The lower bound of 300000 ms shows the USB gap was stored, not dropped.
        assertTrue(prefs.getLong(AppSettings.TIMECHANGING_USB, 0) >= 300000);
        // minutes left come from the stored rate: 50 % at 300 s per percent is 250 min before the drain factor
        int minutes = AppSettings.estimateUsbChargeTime(activity, 50);
        // The delta of 1 allows for the cast truncating the minutes.
        assertEquals((int) (250 / BatterySaverUtils.getDrainFactor(activity)), minutes, 1);
    }

    @Test
    public void receiverCapsHoursByCapacityAndShowsAtLeastOneMinute() {
        android.content.SharedPreferences prefs = activity.getSharedPreferences(AppSettings.PREF_NAME, Context.MODE_PRIVATE);
        // 90 % left at 10,000 s per percent would be 250 hours; the receiver is expected to cap
        // the shown hours at 12.
        prefs.edit().putLong(AppSettings.TIMECHANGING_USB, 10_000_000L).commit();
        AppDriver.deliver(AppDriver.battery(10, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals(12, sent.get(sent.size() - 1).hourleft);

        // At 30 s per percent, 1 % left comes to about half a minute, which is expected to show as
        // 0 h 1 min.
        prefs.edit().putLong(AppSettings.TIMECHANGING_AC, 30000L).commit();
        AppDriver.deliver(AppDriver.battery(99, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        BatteryInfo info = sent.get(sent.size() - 1);
        assertEquals(0, info.hourleft);
        assertEquals(1, info.minleft);
    }

    @Test
    public void quickTogglesCycleSoundBrightnessAndTimeout() {
        View panel = activity.findViewById(R.id.extend_optimize_view);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Granting notification policy access lets the ringer be set to silent.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Starting from normal, each tap moves to the next mode: silent, then vibrate, then normal
        // again.
        int[] ringer = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL};
        for (int mode : ringer) {
            AppDriver.click(panel.findViewById(R.id.iv_sound));
            assertEquals(mode, audio.getRingerMode());
        }

        // Starting from automatic brightness, each tap switches to manual at 80 %, then 49 %, then
        // 24 %, and a fourth tap returns to automatic.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        int[][] brightness = {{80, R.drawable.toggle_brightness_max}, {49, R.drawable.toggle_brightness_half},
                {24, R.drawable.toggle_brightness_dark}};
        for (int[] step : brightness) {
            AppDriver.click(panel.findViewById(R.id.iv_bright));
            assertFalse(BatterySaverUtils.isAutoBrightness(activity));
            assertEquals(step[0], BatterySaverUtils.getBrightnessPercent(activity));
            assertEquals(step[1], shadowOf(((ImageView) panel.findViewById(R.id.iv_bright)).getDrawable()).getCreatedFromResId());
        }
        AppDriver.click(panel.findViewById(R.id.iv_bright));
        assertTrue(BatterySaverUtils.isAutoBrightness(activity));

        // 45 s is not on the ladder, so the first tap is expected to go to 15 s. After 30 minutes
        // the ladder wraps back to 15 s.
        int[] ladder = {15000, 30000, 60000, 120000, 300000, 600000, 1800000, 15000};
        BatterySaverUtils.setScreenTimeout(activity, 45000);
        for (int timeout : ladder) {
            AppDriver.click(panel.findViewById(R.id.iv_delay));
            assertEquals(timeout, BatterySaverUtils.getScreenTimeout(activity));
        }
        // iv_delay is read as a TextView, and its label follows the timeout.
        assertEquals("15s", text(R.id.iv_delay));

        // the panel's icons follow the system broadcasts until home is destroyed
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // The panel's Wi-Fi icon is expected to follow each network state broadcast.
        AppDriver.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        AppDriver.idle();
        assertFalse(panel.findViewById(R.id.iv_wifi).isSelected());
        wifi.setWifiEnabled(true);
        AppDriver.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        AppDriver.idle();
        assertTrue(panel.findViewById(R.id.iv_wifi).isSelected());
        controller.pause().stop().destroy();
        controller = null;
        // Matching on the class name prefix also catches the presenter's nested and anonymous
        // receivers, since their names begin with the outer class name.
        for (ShadowApplication.Wrapper wrapper : shadowOf(AppDriver.app()).getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver.getClass().getName().startsWith(ExtendOptimizePresenter.class.getName()));
        }
    }

    /**
     * The fixed values are 300 tenths (30.0 °C) and 4000 mV, so only level, status and time vary
     * between calls.
     */
    private static BatteryInfo info(int level, int status, int hourLeft, int minuteLeft) {
        BatteryInfo info = new BatteryInfo();
        info.level = level;
        info.status = status;
        info.hourleft = hourLeft;
        info.minleft = minuteLeft;
        info.temperature = 300;
        info.voltage = 4000;
        return info;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String gauge(int id) {
        return String.valueOf(activity.findViewById(id).getContentDescription());
    }
}
