package com.obralix.fast.charger;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.obralix.fast.charger.services.BatteryStateService;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.utils.DebouncedClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does the device's part in the tests: starts the launcher activity and the service it asks for,
 * and delivers battery states as the system's sticky broadcast.
 */
public final class AppDriver {

    private AppDriver() {
    }

    public static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Starts MainActivity, then creates and starts the service that it asked for.
     */
    public static ActivityController<MainActivity> startApp() {
        // setup runs create, start and resume. Robolectric only records startService, so the
        // service is taken from that record and started by hand with flags 0 and start id 1.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent serviceIntent = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(BatteryStateService.class, serviceIntent).create().startCommand(0, 1);
        // Runs the tasks the service posted to the main looper.
        idle();
        return controller;
    }

    public static Intent battery(int level, int status, int plugged) {
        // Scale 100 makes the level a percentage. Temperature is in tenths of a degree (315 is
        // 31.5 °C) and voltage is in mV.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    public static void deliver(Intent battery) {
        // Sent sticky, so a receiver registered later still gets this state when it registers.
        app().sendStickyBroadcast(battery);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the main looper run until the condition holds, for work done on the app's own threads
     * and timers (which run in real time).
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Waits at most 20 s of wall-clock time, checking every 50 ms. The looper runs between
        // checks so results posted from other threads are handled.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /**
     * The debounce of the app's and ButterKnife's click listeners: the app's window is in
     * wall-clock time, and ButterKnife's flag stays down when a test ends before its view re-arms it.
     */
    public static void click(android.view.View view) {
        // Zero puts the last click far outside the app's window, so this click is not swallowed.
        DebouncedClickListener.lastClickTime = 0;
        // Re-arms ButterKnife's static flag, which an earlier test may have left down.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        idle();
    }
}
