/*
 * Drives the main activity under Robolectric to check the battery info screen. A battery broadcast
 * from AppDriver fills its rows, and a later broadcast must update them while the screen stays
 * open. Its back button must return to home. A second test calls showBatteryInfo directly with
 * each health code and checks the health row's text and colour. Each test starts a fresh activity
 * through AppDriver.startApp and tears it down afterwards.
 */
package com.obralix.fast.charger.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.BatteryManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.AppDriver;
import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.home.HomeFragment;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.utils.BatterySaverUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        controller = AppDriver.startApp();
        activity = controller.get();
    }

    @After
    public void closeApp() {
        // Runs the activity through the rest of its lifecycle after each test, the reverse of how
        // startApp brought it up.
        controller.pause().stop().destroy();
    }

    @Test
    public void batteryInfoShowsTheStateAndBackReturnsHome() {
        // A full status with the AC plug is expected to read as the charging text below, not as a
        // separate full label.
        AppDriver.deliver(AppDriver.battery(80, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        AppDriver.click(activity.findViewById(R.id.btn_battery_info));
        Fragment info = top();
        assertTrue(info instanceof BatteryInfoFragment);

        // Expected capacity values come from BatterySaverUtils rather than fixed numbers. With
        // 3000 mAh the total row reads 3000mAh, and the 80% row reads round(80 * 3000 / 100) =
        // 2400mAh.
        double capacity = BatterySaverUtils.getBatteryCapacity(activity);
        assertEquals(activity.getString(R.string.txt_good), text(info, R.id.tv_health_status));
        assertEquals(activity.getString(R.string.txt_charging), text(info, R.id.tv_status));
        assertEquals("Li-ion", text(info, R.id.tv_technology_status));
        assertEquals(Math.round(capacity) + "mAh", text(info, R.id.tv_capacity_status));
        assertEquals("31°C", info.getView().findViewById(R.id.pb_temperature).getContentDescription());
        assertEquals("4.2V", info.getView().findViewById(R.id.pb_voltage).getContentDescription());
        assertEquals(Math.round(80 * capacity / 100) + "mAh", info.getView().findViewById(R.id.pb_capacity).getContentDescription());

        // the screen stays up to date while shown
        AppDriver.deliver(AppDriver.battery(79, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // The same fragment reference is read again, so the new status must land in the views
        // already shown, with no new screen.
        assertEquals(activity.getString(R.string.txt_discharging), text(info, R.id.tv_status));

        AppDriver.click(info.getView().findViewById(R.id.iv_btn_back));
        assertTrue(top() instanceof HomeFragment);
        // Back must pop the info screen's entry, leaving an empty back stack with home on top.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void everyHealthCodeHasItsTextAndColour() {
        AppDriver.click(activity.findViewById(R.id.btn_battery_info));
        // No broadcast is delivered here; each row below feeds showBatteryInfo directly.
        BatteryInfoFragment info = (BatteryInfoFragment) top();
        // Each row holds a health code, the expected string resource and the expected colour
        // resource.
        int[][] health = {
                {BatteryManager.BATTERY_HEALTH_GOOD, R.string.txt_good, R.color.white},
                {BatteryManager.BATTERY_HEALTH_COLD, R.string.txt_cold, R.color.yellow},
                {BatteryManager.BATTERY_HEALTH_DEAD, R.string.txt_dead, R.color.red},
                {BatteryManager.BATTERY_HEALTH_OVERHEAT, R.string.txt_over_heat, R.color.red},
                {BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, R.string.txt_over_voltage, R.color.red},
                {BatteryManager.BATTERY_HEALTH_UNKNOWN, R.string.txt_unknown, R.color.yellow},
                {BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, R.string.txt_unspecified_failure, R.color.yellow},
                // a code not listed keeps the previous text
                {99, R.string.txt_unspecified_failure, R.color.yellow}};
        // Rows run in order on one screen, and the last row relies on that. Code 99 is expected to
        // leave the unspecified-failure text and yellow set by the row before it.
        for (int[] code : health) {
            BatteryInfo state = new BatteryInfo();
            state.health = code[0];
            // Only health and level are set; every other field keeps what a new BatteryInfo holds.
            state.level = 50;
            info.showBatteryInfo(state);
            TextView view = info.getView().findViewById(R.id.tv_health_status);
            // The message names the code, so a failure points to its row.
            assertEquals("health " + code[0], activity.getString(code[1]), view.getText().toString());
            assertEquals("health " + code[0], ContextCompat.getColor(activity, code[2]), view.getCurrentTextColor());
        }
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Casts the view found by id to TextView, so an id of another view type fails with
     * ClassCastException.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
