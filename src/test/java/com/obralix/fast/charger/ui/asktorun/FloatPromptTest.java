/*
 * Opens the plug prompt directly with the charger marked connected. It checks that each of its
 * three choices closes it: normal charge starts nothing, while quick and max charge start the main
 * screen with ACTION_POWER_CONNECTED and MAX_OPTIMAL false or true. It also checks that an unplug
 * or the optimizing flag closes the prompt. open() replaces the prompt field each time, and the
 * tests destroy each prompt before opening the next.
 */
package com.obralix.fast.charger.ui.asktorun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.AppDriver;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FloatPromptTest {
    private ActivityController<FloatActivity> prompt;

    @Before
    public void plugged() {
        // Each prompt opens as if the charger were plugged in.
        AppSettings.setChargerConnected(AppDriver.app(), true);
    }

    @After
    public void closePrompt() {
        // Closes only the last prompt opened; the tests destroy the earlier ones themselves.
        prompt.pause().stop().destroy();
    }

    @Test
    public void promptButtonsChooseTheCharge() {
        // AppDriver.click resets both debounce guards, so three clicks in quick succession within
        // one test all count.
        AppDriver.click(open().findViewById(R.id.tv_normal_charge));
        assertTrue(prompt.get().isFinishing());
        // The normal choice is expected to finish the prompt without starting any activity.
        assertEquals(null, shadowOf(prompt.get()).getNextStartedActivity());
        prompt.pause().stop().destroy();

        AppDriver.click(open().findViewById(R.id.tv_quick_charge));
        Intent quick = shadowOf(prompt.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), quick.getComponent().getClassName());
        assertEquals(Intent.ACTION_POWER_CONNECTED, quick.getAction());
        assertFalse(quick.getBooleanExtra("MAX_OPTIMAL", true));
        assertTrue(prompt.get().isFinishing());
        prompt.pause().stop().destroy();

        AppDriver.click(open().findViewById(R.id.fl_max_quick_charge));
        assertTrue(shadowOf(prompt.get()).getNextStartedActivity().getBooleanExtra("MAX_OPTIMAL", false));
        assertTrue(prompt.get().isFinishing());
    }

    @Test
    public void unplugOrAnOptimizationClosesThePrompt() {
        open();
        AppDriver.app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        AppDriver.idle();
        assertTrue(prompt.get().isFinishing());
        prompt.pause().stop().destroy();

        open();
        AppSettings.setOptimizing(AppDriver.app(), true);
        // This close comes from work on the app's own threads or timers, so the test polls with
        // waitFor instead of idling the looper once.
        AppDriver.waitFor("the prompt to close", () -> prompt.get().isFinishing());
    }

    private FloatActivity open() {
        prompt = Robolectric.buildActivity(FloatActivity.class).setup();
        return prompt.get();
    }
}
