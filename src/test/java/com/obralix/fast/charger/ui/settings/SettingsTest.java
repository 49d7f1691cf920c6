/*
 * Robolectric tests of the settings screen, each run on a freshly started app. A test opens
 * settings through the main screen's settings button, clicks controls or dialog buttons, then
 * checks what AppSettings now holds, the labels shown, and the intents or services recorded by
 * Robolectric's shadow of the application. A python server process runs for the whole class, and
 * its URL goes into the moreapps.url system property before any test starts the app. The settings
 * field is filled only by openSettings, so text, clickRow and openValueDialog must come after it.
 */
package com.obralix.fast.charger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appstuoro.chargerfast.R;
import com.cncoderx.wheelview.Wheel3DView;
import com.obralix.fast.charger.AppDriver;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.utils.AppSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Shared by all tests of the class: created once in the class setup and destroyed in the class
     * teardown.
     */
    private static Process moreAppsServer;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Root view of the fragment in R.id.container, and the root for every findViewById in the
     * helpers; null until openSettings runs.
     */
    private View settings;

    /**
     * The more-apps server stand-in, on a free port of this machine; the app is pointed at it
     * before it starts.
     */
    @BeforeClass
    public static void startMoreAppsServer() throws Exception {
        // The argument "0" is given to the script as its port; readLine on the next line blocks
        // until the script prints its first line.
        moreAppsServer = new ProcessBuilder("python3", "stubs/moreapps/server.py", "0").start();
        // If the process ends without printing, line is null and the split on the next line
        // throws, failing the whole class.
        String line = new BufferedReader(new InputStreamReader(moreAppsServer.getInputStream())).readLine();
        System.setProperty("moreapps.url", "http://127.0.0.1:" + line.split(" ")[1] + "/");
    }

    @AfterClass
    public static void stopMoreAppsServer() {
        moreAppsServer.destroy();
        // Cleared so that test classes run later in the same JVM do not see this URL.
        System.clearProperty("moreapps.url");
    }

    @Before
    public void startApp() {
        controller = AppDriver.startApp();
        activity = controller.get();
    }

    @After
    public void closeApp() {
        // Winds the activity down in Android's lifecycle order, so the next test's startApp begins
        // from a destroyed activity.
        controller.pause().stop().destroy();
    }

    @Test
    public void eachControlWritesItsSettingAtOnce() {
        openSettings();
        assertEquals(activity.getString(R.string.app_name) + " version 1.0", text(R.id.tv_app_version));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fr_buy_pro_version).getVisibility());

        // Each click below is checked right after it, with no save step, so each control must
        // write its setting during its own click.
        AppDriver.click(settings.findViewById(R.id.sw_optimize_wifi));
        assertTrue(AppSettings.isInternetOff(activity));
        AppDriver.click(settings.findViewById(R.id.rb_auto_optimize_max));
        assertEquals("MAX_AUTO_RUN", AppSettings.getOnPlug(activity));
        AppDriver.click(settings.findViewById(R.id.cb_battery_status_bar));
        assertFalse(AppSettings.isShowStateCharging(activity));
        Intent last = null;
        // Drains the queue of started services and keeps only the most recent one; if none was
        // started, last stays null and the next assert throws.
        for (Intent next; (next = shadowOf(AppDriver.app()).getNextStartedService()) != null; ) last = next;
        assertEquals("com.appstuoro.chargerfast.ACTION_STOP_FOREGROUND_NOTIFICATION", last.getAction());

        MaterialDialog dialog = openValueDialog(R.id.ll_level_warning);
        ((Wheel3DView) dialog.findViewById(R.id.wheel_value)).setCurrentIndex(29);
        // Index 29, set just above, must store 30, so the level wheel's first entry is 1.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs the tasks posted to the main looper, so the dialog's callback has written the value
        // and refreshed the label before the asserts.
        AppDriver.idle();
        assertEquals(30, AppSettings.getLevelWarning(activity));
        assertEquals("30 %", text(R.id.tv_level_warning));
    }

    @Test
    public void moreAppsOpensTheLinkTheServerHoldsForThisApp() throws Exception {
        // The expected link is the entry of moreapps.json under the app's package name.
        String link = new JSONObject(new String(Files.readAllBytes(new File("stubs/moreapps/moreapps.json").toPath())))
                .getString(activity.getPackageName());
        openSettings();
        AppDriver.click(settings.findViewById(R.id.ll_more_app));
        // A one-element array, because the lambda below can only capture effectively final locals
        // and must still hand the intent back.
        Intent[] opened = new Intent[1];
        // Each call of the condition takes one started activity off the queue and keeps it only if
        // it is ACTION_VIEW; other intents are dropped.
        AppDriver.waitFor("the more-apps link", () -> {
            Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) opened[0] = next;
            return opened[0] != null;
        });
        assertEquals(link, opened[0].getDataString());
    }

    @Test
    public void linkRowsOpenTheStoreTheShareSheetAndTheMail() {
        openSettings();
        String pkg = activity.getPackageName();
        assertEquals("market://details?id=" + pkg, clickRow(R.id.ll_rate_us).getDataString());
        assertEquals("market://details?id=" + pkg + ".pro", clickRow(R.id.fr_buy_pro_version).getDataString());
        Intent share = clickRow(R.id.ll_share_app);
        // Sharing is wrapped in a chooser; the intent actually shared is its EXTRA_INTENT, and its
        // text must end with the store id.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + pkg));
        Intent mail = clickRow(R.id.ll_report_problem);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
    }

    @Test
    public void temperatureWarningIsKeptInCelsiusAndOffIsNegative() {
        // Alert flags are cleared first, so the bit checked later can only have been set by saving
        // the warning.
        AppSettings.setTempUnit(activity, AppSettings.UNIT_FAHRENHEIT);
        AppSettings.setShouldAlert(activity, 0);
        openSettings();
        MaterialDialog dialog = openValueDialog(R.id.ll_temperature_warning);
        Wheel3DView wheel = (Wheel3DView) dialog.findViewById(R.id.wheel_value);
        // 1 to 100 degrees Celsius in Fahrenheit, opened on the stored 40 degrees
        assertEquals("34", wheel.getDisplayedValues()[0]);
        assertEquals("212", wheel.getDisplayedValues()[wheel.getMaxValue()]);
        assertEquals("104", wheel.getCurrentItem().toString());
        // The Fahrenheit wheel has one entry per whole degree from 34, so index 122 − 34 = 88
        // selects 122 °F, and (122 − 32) × 5 / 9 = 50 °C is what gets stored.
        wheel.setCurrentIndex(122 - 34);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(50f, AppSettings.getTempWarning(activity), 0.01f);
        assertEquals("122°F", text(R.id.tv_temperature_warning));
        // Only the flag with value 2 is checked; saving a temperature warning must set it whatever
        // the other flags hold.
        assertEquals(2, AppSettings.getShouldAlert(activity) & 2);

        dialog = openValueDialog(R.id.ll_temperature_warning);
        ((CompoundButton) dialog.findViewById(R.id.sw_OnOff)).setChecked(false);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fake_view).getVisibility());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle();
        // Switching off stores the previous 50 °C negated, and a negative value is shown as the
        // off text.
        assertEquals(-50f, AppSettings.getTempWarning(activity), 0.01f);
        assertEquals(activity.getString(R.string.txt_off), text(R.id.tv_temperature_warning));

        // in Celsius the wheel runs 1 to 100; the level warning switched off keeps its value negative
        AppSettings.setTempUnit(activity, AppSettings.UNIT_CELSIUS);
        dialog = openValueDialog(R.id.ll_temperature_warning);
        wheel = (Wheel3DView) dialog.findViewById(R.id.wheel_value);
        assertEquals("1", wheel.getDisplayedValues()[0]);
        // The Celsius wheel opens on 50, the magnitude of the stored −50, so the value switched
        // off is still what the wheel shows.
        assertEquals("50", wheel.getCurrentItem().toString());
        // Dismissed without the positive button, so nothing is written.
        dialog.dismiss();
        dialog = openValueDialog(R.id.ll_level_warning);
        ((Switch) dialog.findViewById(R.id.sw_OnOff)).setChecked(false);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Asserted without AppDriver.idle, so the negated level must be written during the
        // positive click itself.
        assertEquals(-15, AppSettings.getLevelWarning(activity));
    }

    @Test
    public void temperatureUnitChooserStoresTheUnit() {
        // Flags cleared so that the check of value 2 below is caused by choosing a unit.
        AppSettings.setShouldAlert(activity, 0);
        openSettings();
        // Row 1 of the unit list is Fahrenheit and row 0 is Celsius; the warning label is redrawn
        // in the new unit, 40 °C showing as 104°F.
        chooseTemperatureUnit(1);
        assertEquals(AppSettings.UNIT_FAHRENHEIT, AppSettings.getTempUnit(activity));
        assertEquals("°F", text(R.id.tv_temperature_unit));
        assertEquals("104°F", text(R.id.tv_temperature_warning));
        assertEquals(2, AppSettings.getShouldAlert(activity) & 2);

        // a warning switched off stays "Off" whatever the unit
        AppSettings.setTempWarning(activity, -37.8f);
        chooseTemperatureUnit(0);
        assertEquals(activity.getString(R.string.txt_off), text(R.id.tv_temperature_warning));
    }

    private void chooseTemperatureUnit(int position) {
        AppDriver.click(settings.findViewById(R.id.ll_temperature_unit));
        AppDriver.idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Under Robolectric the list has no size until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        dialog.getRecyclerView().measure(0, 0);
        // A 500 by 500 layout must be tall enough to bind the row at the given position, or the
        // click below throws on null.
        dialog.getRecyclerView().layout(0, 0, 500, 500);
        dialog.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.idle();
    }

    @Test
    public void plugActionRadioMapsBothWays() {
        // Paired by index with radios; "UNKNOWN" has no radio of its own and must fall back to the
        // auto optimize one.
        String[] stored = {"NO_RUN", "ASK_2_RUN", "AUTO_RUN", "MAX_AUTO_RUN", "UNKNOWN"};
        int[] radios = {R.id.rb_do_nothing, R.id.rb_show_ask_dialog, R.id.rb_auto_optimize, R.id.rb_auto_optimize_max,
                R.id.rb_auto_optimize};
        for (int i = 0; i < stored.length; i++) {
            AppSettings.setOnPlug(activity, stored[i]);
            openSettings();
            // The stored string is the failure message, naming the case that broke.
            assertEquals(stored[i], radios[i], ((RadioGroup) settings.findViewById(R.id.rg_action_when_plug)).getCheckedRadioButtonId());
            // Leaves settings, so each stored value is shown only when settings opens again.
            activity.onBackPressed();
            AppDriver.idle();
        }
        openSettings();
        // Goes from max down to do-nothing; the last stored "UNKNOWN" left auto optimize checked,
        // so starting at max makes every click change the checked radio.
        for (int i = 3; i >= 0; i--) {
            AppDriver.click(settings.findViewById(radios[i]));
            assertEquals(stored[i], AppSettings.getOnPlug(activity));
        }
    }

    private void openSettings() {
        AppDriver.click(activity.findViewById(R.id.iv_btn_setting));
        // Whatever fragment fills R.id.container after the click is taken as the settings screen.
        settings = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private Intent clickRow(int row) {
        // Empties the queue of started activities; otherwise the next read could return an older
        // intent, such as one from app start or a previous row.
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        AppDriver.click(settings.findViewById(row));
        AppDriver.idle();
        // Gives null if the row started no activity.
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    private MaterialDialog openValueDialog(int row) {
        AppDriver.click(settings.findViewById(row));
        AppDriver.idle();
        // The last dialog shown is taken to be this row's; the cast throws if it is not a
        // MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }
}
