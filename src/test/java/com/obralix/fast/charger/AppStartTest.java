/*
 * Checks the cold start end to end under Robolectric. The launcher screen comes up with its splash
 * hidden and asks for the battery service, and a battery broadcast then reaches the home level
 * label.
 */
package com.obralix.fast.charger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.services.BatteryStateService;
import com.obralix.fast.charger.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsAndBatteryBroadcastReachesHomeLevel() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.fr_splash).getVisibility());

        // setup() only records the service start, so the test checks which service was asked for
        // and then creates and starts it by hand before any broadcast is sent.
        Intent serviceIntent = shadowOf(AppDriver.app()).getNextStartedService();
        assertEquals(BatteryStateService.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildService(BatteryStateService.class, serviceIntent).create().startCommand(0, 1);

        AppDriver.deliver(AppDriver.battery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));

        TextView level = activity.findViewById(R.id.tv_battery_level);
        // Level 57 on a scale of 100 is expected to read as 57%.
        assertEquals("57%", level.getText().toString());
        controller.pause().stop().destroy();
    }
}
