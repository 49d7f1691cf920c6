/*
 * Exercises the optimize flow through the main activity. A scan screen runs a series of timed
 * steps, each switching a device setting off or killing background processes, and then shows a
 * result screen with the expected charge time. setUp switches wifi, bluetooth, master sync and
 * auto-rotation on, and sets manual brightness 200 and a 60 s screen timeout, so each test can see
 * what the steps changed. Tests enter the flow by the home button, by startOptimize with or
 * without max mode, or by runOptimizeTask on an open screen. The AppSettings optimizing flag is
 * checked to be set during a scan and cleared after it.
 */
package com.obralix.fast.charger.ui.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.AppDriver;
import com.obralix.fast.charger.event.AppEvent;
import com.obralix.fast.charger.event.EventMessage;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.BatterySaverUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptimizeTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WifiManager wifi;
    private BluetoothAdapter bluetooth;

    @Before
    public void startApp() {
        controller = AppDriver.startApp();
        activity = controller.get();
        wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Gives every setting a step may touch a known starting value; otherwise a setting already
        // off would look as if its step had run.
        wifi.setWifiEnabled(true);
        shadowOf(bluetooth).setEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
        putSetting(Settings.System.ACCELEROMETER_ROTATION, 1);
        putSetting(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        putSetting(Settings.System.SCREEN_BRIGHTNESS, 200);
        putSetting(Settings.System.SCREEN_OFF_TIMEOUT, 60000);
    }

    @After
    public void closeApp() {
        controller.pause().stop().destroy();
    }

    @Test
    public void optimizeRunsTheAllowedStepsAndShowsTheResult() {
        AppDriver.click(activity.findViewById(R.id.btn_optimize));
        Fragment screen = top();
        assertTrue(screen instanceof OptimizeFragment);
        // The scan runs asynchronously, so the asserts below would otherwise see a half-finished
        // state.
        waitForResult();

        // defaults: rotation and bluetooth off, wifi and brightness left as they were
        assertEquals(0, Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertFalse(bluetooth.isEnabled());
        assertTrue(wifi.isWifiEnabled());
        assertEquals(200, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        // In default mode sync stays on; only max mode below turns it off.
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertFalse(AppSettings.isOptimizing(activity));
        assertFalse(text(R.id.tv_scan_status).isEmpty());

        // Plug type 1 is the platform's AC value. After 3 s of looper time the result shows the
        // charge time from AppSettings.getChargedCapacity at 50%, split into hours and minutes:
        // 135 minutes would read 2 and 15.
        AppDriver.deliver(AppDriver.battery(50, android.os.BatteryManager.BATTERY_STATUS_CHARGING, 1));
        AppDriver.idleFor(3000);
        int minutes = AppSettings.getChargedCapacity(activity, 50);
        assertEquals(String.valueOf(minutes / 60), text(R.id.tv_hour_value));
        assertEquals(String.valueOf(minutes % 60), text(R.id.tv_minute_value));
    }

    @Test
    public void maxModeRunsEveryStepWhateverTheSettings() {
        // The three settings that normally gate steps are turned off, so the asserts show that max
        // mode ignores them.
        AppSettings.setClearMem(activity, false);
        AppSettings.setRotateOff(activity, false);
        AppSettings.setBluetoothOff(activity, false);
        // Notification-policy access is granted so that the ringer can be set to silent under the
        // shadowed system service.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        // true selects max mode; the idle lets the fragment transaction run before the wait.
        activity.startOptimize(true);
        AppDriver.idle();
        waitForResult();

        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(0, Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertTrue(BatterySaverUtils.isBrightnessLow(activity));
        // Max mode also cuts the screen timeout from the 60 s set up to 15 s.
        assertEquals(15000, BatterySaverUtils.getScreenTimeout(activity));
        assertEquals(AudioManager.RINGER_MODE_SILENT, BatterySaverUtils.getRingerMode(activity));
        assertTrue(BatterySaverUtils.shouldRunBatteryOptimize(activity));
    }

    @Test
    public void alreadyOptimizedShowsTheResultAtOnceAndMaxButtonChecksTheMaxState() {
        // With memory just cleared, bluetooth off and rotation off, the device already counts as
        // optimized, and shouldNotifyOptimize confirms this before startOptimize.
        AppSettings.recordClearMemTime(activity);
        shadowOf(bluetooth).setEnabled(false);
        putSetting(Settings.System.ACCELEROMETER_ROTATION, 0);
        assertTrue(BatterySaverUtils.shouldNotifyOptimize(activity));
        activity.startOptimize(false);
        AppDriver.idle();
        // The result shows at once, with an empty scan status and no scan running.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_optimized_screen).getVisibility());
        assertEquals("", text(R.id.tv_scan_status));
        assertFalse(AppSettings.isOptimizing(activity));

        // not in max saving yet (wifi on): the max button restarts the scan as max
        AppDriver.click(activity.findViewById(R.id.fl_max_quick_charge));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_optimized_screen).getVisibility());
        assertTrue(AppSettings.isOptimizing(activity));
        waitForResult();

        // now in max saving: the button only says so and starts nothing
        AppDriver.click(activity.findViewById(R.id.fl_max_quick_charge));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_optimized_screen).getVisibility());
        assertFalse(AppSettings.isOptimizing(activity));
    }

    @Test
    public void leavingTheScanStopsItAndClearsTheFlag() throws InterruptedException {
        activity.startOptimize(false);
        AppDriver.idle();
        assertTrue(AppSettings.isOptimizing(activity));
        activity.onBackPressed();
        AppDriver.idle();
        assertFalse(top() instanceof OptimizeFragment);
        assertFalse(AppSettings.isOptimizing(activity));
        // Sleeps on the wall clock and then drains the looper, covering 5 s against the 4.2 s at
        // which the rotation step would have run.
        Thread.sleep(5000);
        AppDriver.idle();
        // the rotation step (the fifth tick, 4.2 s in) never ran
        assertEquals(1, Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
    }

    @Test
    public void writeSettingsGateAndOptimizingFlag() {
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // Denying the write-settings app-op makes startOptimize ask for the grant through the
        // system settings page instead of opening the scan.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.startOptimize(false);
        AppDriver.idle();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        assertFalse(top() instanceof OptimizeFragment);
        // Result code 0 is the platform's cancel value; with the grant still missing, the denial
        // toast appears.
        shadowOf(activity).receiveResult(request, 0, null);
        assertEquals(activity.getString(R.string.mgs_write_setting_permission_denied), ShadowToast.getTextOfLatestToast());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The grant is present but the optimizing flag is already set, and startOptimize must then
        // open no scan screen.
        AppSettings.setOptimizing(activity, true);
        activity.startOptimize(false);
        AppDriver.idle();
        assertFalse(top() instanceof OptimizeFragment);
    }

    @Test
    public void killStepSparesThisAppSamsungAndForegroundProcesses() {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Importance 100 is the platform's foreground level and 400 its background level. The
        // expected kills below leave out the second entry, the third entry and this app's own
        // package.
        shadowOf(manager).setProcesses(Arrays.asList(
                process("com.other.background", 400), process("com.other.visible", 100),
                process("com.sec.android.app", 400), process(activity.getPackageName(), 400),
                process("com.google.android.gms", 100)));
        // As in the test above, these lines make the device count as optimized. The screen then
        // opens showing the result, and only the step run below touches processes.
        AppSettings.recordClearMemTime(activity);
        shadowOf(bluetooth).setEnabled(false);
        putSetting(Settings.System.ACCELEROMETER_ROTATION, 0);
        activity.startOptimize(false);
        AppDriver.idle();
        OptimizeFragment screen = (OptimizeFragment) top();

        // Synchronized because an EventBus subscriber runs by default on the posting thread, which
        // need not be the test thread.
        List<String> killed = Collections.synchronizedList(new ArrayList<>());
        Object listener = new KillListener(killed);
        EventBus.getDefault().register(listener);
        try {
            // Runs step 1, the kill step, on its own; each killed package is reported as a
            // SEND_MESSAGE event.
            screen.runOptimizeTask(1);
            // Waits for two kill messages, then idles 500 ms more so that an unexpected third
            // would fail the exact list check.
            AppDriver.waitFor("the kill step", () -> killed.size() >= 2);
            AppDriver.idleFor(500);
        } finally {
            // Unregistered in finally, so the listener never stays on the default bus after this
            // test.
            EventBus.getDefault().unregister(listener);
        }
        // The kills are expected in process-list order. getBackgroundPackage reports the last
        // package passed to killBackgroundProcesses.
        assertEquals(Arrays.asList("com.other.background", "com.google.android.gms"), killed);
        assertEquals("com.google.android.gms", shadowOf(manager).getBackgroundPackage());
    }

    public static class KillListener {
        private final List<String> killed;

        KillListener(List<String> killed) {
            this.killed = killed;
        }

        @Subscribe
        public void onEvent(EventMessage message) {
            // Takes the second line of the first argument as the package name and ignores other
            // event types.
            if (message.type == AppEvent.SEND_MESSAGE) killed.add(String.valueOf(message.args[0]).split("\n")[1]);
        }
    }

    /**
     * Builds a process entry with pid 1 whose only package is its own name.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, 1, new String[]{name});
        info.importance = importance;
        return info;
    }

    private void waitForResult() {
        AppDriver.waitFor("the result screen", () -> activity.findViewById(R.id.ll_optimized_screen).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the fragment now in the container, or null when none is attached.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Reads text from the top fragment's view, so it fails if no fragment or view is present.
     */
    private String text(int id) {
        return ((TextView) top().getView().findViewById(id)).getText().toString();
    }

    /**
     * Writes to the system settings table through the activity's resolver, the same table the
     * asserts read back.
     */
    private void putSetting(String name, int value) {
        Settings.System.putInt(activity.getContentResolver(), name, value);
    }
}
