/*
 * Runs as a single JUnit method so that Robolectric supplies the Android runtime. The fixed
 * qualifiers give a 360 by 720 dp window at hdpi, and native graphics mode makes the decor view
 * render real pixels. Every input has a default, so a run with no properties shows a charging
 * battery on AC at 57 %, 31.5 °C and 4200 mV. The printed values are read back from the same views
 * and content descriptions that the tests check.
 */
package com.obralix.fast.charger;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.services.BatteryStateService;
import com.obralix.fast.charger.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start here, with Robolectric as the device: starts the launcher activity, creates the
 * service it asks for, delivers the battery state given as system properties (level, charging,
 * plug = ac/usb/none, temperature in degrees Celsius, voltage in mV) as the sticky battery
 * broadcast, lets the main looper run, prints what the home screen shows and writes a PNG of the
 * window (property png). Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Robolectric records the start that setup() asked for without running it, so the service
        // is built and started here from that recorded intent.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BatteryStateService.class, serviceIntent).create().startCommand(0, 1);

        // Boolean.parseBoolean treats anything but "true" (in any case) as false, so any other
        // value gives a discharging status.
        boolean charging = Boolean.parseBoolean(System.getProperty("charging", "true"));
        // Any plug value other than usb or ac sends 0, which marks the battery as unplugged.
        String plug = System.getProperty("plug", "ac");
        // The temperature extra is in tenths of a degree, so the property is multiplied by ten and
        // rounded. For example, 31.5 becomes 315.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 57))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, charging
                        ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plug.equals("usb") ? BatteryManager.BATTERY_PLUGGED_USB
                        : plug.equals("ac") ? BatteryManager.BATTERY_PLUGGED_AC : 0)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE,
                        Math.round(Float.parseFloat(System.getProperty("temperature", "31.5")) * 10))
                .putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("voltage", 4200))
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        // Three seconds of looper time let posted and delayed main-thread work run before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Only VISIBLE counts as shown; GONE and INVISIBLE both print false.
        System.out.println("splash shown: " + (activity.findViewById(R.id.fr_splash).getVisibility() == View.VISIBLE));
        System.out.println("level:        " + text(activity, R.id.tv_battery_level));
        System.out.println("title:        " + text(activity, R.id.tv_title_time));
        System.out.println("time left:    " + text(activity, R.id.tv_hour_value) + " " + text(activity, R.id.tv_hour)
                + " " + text(activity, R.id.tv_minute_value) + " " + text(activity, R.id.tv_minute));
        System.out.println("temperature:  " + gauge(activity, R.id.pb_temperature));
        System.out.println("voltage:      " + gauge(activity, R.id.pb_voltage));
        System.out.println("charge:       " + gauge(activity, R.id.pb_capacity));

        // The decor view has its size from the layout pass under the configured qualifiers, so the
        // bitmap matches the window and drawing it onto the Canvas captures the whole screen.
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, and the folder must already
        // exist for FileOutputStream to open the file.
        File png = new File(System.getProperty("png", "target/home.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window PNG:   " + png.getAbsolutePath());
        // The activity is taken through its closing callbacks so that it releases its resources
        // before the runner ends.
        controller.pause().stop().destroy();
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass of it.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gauges expose their value as a content description; String.valueOf prints "null" when none
     * is set instead of throwing.
     */
    private static String gauge(MainActivity activity, int id) {
        return String.valueOf(activity.findViewById(id).getContentDescription());
    }
}
