/*
 * Drives the power connect and disconnect broadcasts through the running app. The tests check what
 * each plug setting opens, what an unplug restores, the debounce windows, and the alert and status
 * notifications that battery reports raise. Each test starts from a fresh app with the service
 * started, a discharging battery at 50 % delivered, and the activities opened by the start
 * drained. Alerts are tracked as bits in the shouldAlert mask: the tests expect a shown alert to
 * clear its own bit, and a dismissal to clear only that alert's bit.
 */
package com.obralix.fast.charger.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.AppDriver;
import com.obralix.fast.charger.BaseApplication;
import com.obralix.fast.charger.ui.asktorun.FloatActivity;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.MyNotificationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlugTest {
    private BaseApplication app;
    private ActivityController<MainActivity> controller;
    private NotificationManager notifications;

    @Before
    public void startApp() {
        // the notification helper is a process-wide singleton: each test's application gets its own
        ReflectionHelpers.setStaticField(MyNotificationManager.class, "instance", null);
        app = AppDriver.app();
        controller = AppDriver.startApp();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.deliver(AppDriver.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // Drains every recorded start, so later getNextStartedActivity calls see only what a plug
        // opens.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
    }

    @After
    public void closeApp() {
        controller.pause().stop().destroy();
    }

    @Test
    public void plugInActsByTheWhenPluggedInSetting() {
        // ASK_2_RUN is expected to open the FloatActivity prompt, mark the charger connected and
        // arm bits 1 and 2 of the alert mask; the mask may hold other bits, which & 3 hides.
        assertEquals(FloatActivity.class.getName(), plugIn("ASK_2_RUN").getComponent().getClassName());
        assertTrue(AppSettings.isChargerConnected(app));
        assertEquals(3, AppSettings.getShouldAlert(app) & 3);
        // The defaults passed to getBooleanExtra are the opposite of the expected values, so a
        // missing MAX_OPTIMAL extra makes the assertion fail.
        Intent auto = plugIn("AUTO_RUN");
        assertEquals(Intent.ACTION_POWER_CONNECTED, auto.getAction());
        assertFalse(auto.getBooleanExtra("MAX_OPTIMAL", true));
        assertTrue(plugIn("MAX_AUTO_RUN").getBooleanExtra("MAX_OPTIMAL", false));
        assertNull(plugIn("NO_RUN"));
        // While optimizing is set, even AUTO_RUN is expected to open nothing.
        AppSettings.setOptimizing(app, true);
        assertNull(plugIn("AUTO_RUN"));
        AppSettings.setOptimizing(app, false);
        // A full battery report before the plug is expected to suppress even the prompt.
        AppDriver.deliver(AppDriver.battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        assertNull(plugIn("ASK_2_RUN"));
    }

    @Test
    public void unplugRestoresTheSavedStateAndExitsWhenDone() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is on at plug time so that the plug has an on state to save.
        wifi.setWifiEnabled(true);
        plugIn("NO_RUN");
        // Moves the connect time 2 s into the past, so the unplug falls outside the one-second
        // window in which nothing is restored.
        AppSettings.setStartTimeConnected(app, System.currentTimeMillis() - 2000);
        wifi.setWifiEnabled(false);
        // Leaves only bit 1 set, so the expected 6 after the unplug shows that bits 2 and 4 were
        // re-armed.
        AppSettings.setShouldAlert(app, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Runs the main looper 100 ms ahead so that delayed work from the broadcast also runs.
        AppDriver.idleFor(100);

        assertTrue(wifi.isWifiEnabled());
        assertFalse(AppSettings.isChargerConnected(app));
        // -1 is the expected reset value for the stored level after an unplug.
        assertEquals(-1, AppSettings.getBatteryLevel(app));
        assertEquals(6, AppSettings.getShouldAlert(app) & 6);
        // The exit-on-done setting is left as it stands here, and the main screen is expected to
        // finish.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void debounceWindowsForPlugAndUnplug() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        plugIn("NO_RUN");
        long connectedAt = AppSettings.getStartTimeConnected(app);
        // a second connect while connected within 5 s is dropped
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        AppDriver.idle();
        assertEquals(connectedAt, AppSettings.getStartTimeConnected(app));

        // unplugged after less than a second: nothing restored
        wifi.setWifiEnabled(false);
        // Turned off so that the main screen stays open through the later steps of this test.
        AppSettings.setExitOnDone(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        AppDriver.idle();
        assertFalse(wifi.isWifiEnabled());
        long disconnectedAt = AppSettings.getStartTimeDisconnected(app);
        // a second disconnect within 5 s is dropped
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        AppDriver.idle();
        assertEquals(disconnectedAt, AppSettings.getStartTimeDisconnected(app));

        // replugged within a second of the unplug: the state saved before is kept
        AppSettings.setStateWifi(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        AppDriver.idle();
        assertTrue(AppSettings.isStateWifi(app));
    }

    @Test
    public void batteryChangesDriveTheStatusNotificationAndEachAlertOnce() {
        // 7 arms all three alert bits. Level 10 with 450 tenths (45.0 °C) is expected to raise
        // notification 4 and notification 2, leaving only bit 1 set.
        AppSettings.setShouldAlert(app, 7);
        AppDriver.deliver(AppDriver.battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING, 0)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 450));
        assertNotNull(shadowOf(notifications).getNotification(4));
        assertNotNull(shadowOf(notifications).getNotification(2));
        assertEquals(1, AppSettings.getShouldAlert(app));
        Notification status = shadowOf(notifications).getNotification(5);
        FrameLayout parent = new FrameLayout(app);
        // The status notification's RemoteViews are inflated into a throwaway parent so its level
        // text can be read.
        TextView level = status.contentView.apply(app, parent).findViewById(R.id.battery_num);
        assertEquals("10%", level.getText().toString());

        // once shown, an alert stays quiet until its bit is armed again
        notifications.cancelAll();
        // Same low level and heat with both notifications cancelled; neither may return, because
        // their bits were cleared.
        AppDriver.deliver(AppDriver.battery(9, BatteryManager.BATTERY_STATUS_DISCHARGING, 0)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 450));
        assertNull(shadowOf(notifications).getNotification(4));
        assertNull(shadowOf(notifications).getNotification(2));

        // A full report while connected is expected to post notification 1 and clear bit 1.
        AppSettings.setChargerConnected(app, true);
        AppDriver.deliver(AppDriver.battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        assertNotNull(shadowOf(notifications).getNotification(1));
        assertEquals(0, AppSettings.getShouldAlert(app) & 1);

        // dismissing an alert clears only its own bit
        AppSettings.setShouldAlert(app, 7);
        // Dismissing the temperature alert clears bit 2 only: 7 minus 2 leaves 5.
        new MyNotificationManager.MyBroadcastReceiver().onReceive(app, new Intent("BATTERY_WARNING_TEMP"));
        assertEquals(5, AppSettings.getShouldAlert(app));
    }

    @Test
    public void statusNotificationIconFollowsTheLevelBands() {
        // Each pair holds a level and the icon expected for it. 14 and 15 check the boundary at
        // 15, 29 and 30 the boundary at 30, and 60 and 90 the higher bands.
        int[][] bands = {{14, R.drawable.ic_notification_battery5}, {15, R.drawable.ic_notification_battery4},
                {29, R.drawable.ic_notification_battery4}, {30, R.drawable.ic_notification_battery1},
                {60, R.drawable.ic_notification_battery2}, {90, R.drawable.ic_notification_battery3}};
        for (int[] band : bands) {
            MyNotificationManager.getInstance(app).showOptimizeNotification(band[0], "30°C", 1, 2, false);
            Notification status = shadowOf(notifications).getNotification(5);
            TextView level = status.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.battery_num);
            // Index 0 of getCompoundDrawables is the left drawable. The level goes into the
            // message so a failure names the band.
            assertEquals("level " + band[0], band[1], shadowOf(level.getCompoundDrawables()[0]).getCreatedFromResId());
        }
    }

    /**
     * Clearing the connected flag first makes each connect count as a new plug, not as a repeat
     * while connected inside the 5 s debounce.
     */
    private Intent plugIn(String onPlug) {
        AppSettings.setOnPlug(app, onPlug);
        AppSettings.setChargerConnected(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        AppDriver.idleFor(100);
        // Returns the first activity started, or null if none was, and drains the rest so the next
        // call starts clean.
        Intent started = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only the first one counts
        }
        return started;
    }
}
