/*
 * Checks the ways the main activity is left and the prompts shown around launch and exit. On
 * successive launches, back on home shows a rating prompt, then an exit dialog, then finishes with
 * no dialog. ExitPrompt counts how often it has asked and stops once the user rates. A pro-version
 * dialog shows on some launches, chosen by a stored launch count, and a rate invitation shows once
 * and only with a network. Dialogs are found through ShadowDialog. State carried between launches
 * lives in the AppPreferences taken from the DataManager singleton in setUp.
 */
package com.obralix.fast.charger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.AppDriver;
import com.obralix.fast.charger.BaseApplication;
import com.obralix.fast.charger.data.DataManager;
import com.obralix.fast.charger.data.local.preferences.AppPreferences;
import com.obralix.lib.ExitPrompt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeavingTest {
    private BaseApplication app;
    private AppPreferences preferences;

    @Before
    public void setUp() {
        app = AppDriver.app();
        // One preferences object is read and written across the several launches inside a test;
        // this is how counts and flags carry from launch to launch.
        preferences = DataManager.getInstance().getAppPreferences();
    }

    @Test
    public void backOnHomeOffersTheRatePromptThenTheExitDialogThenLeavesAtOnce() {
        ActivityController<MainActivity> controller = AppDriver.startApp();
        controller.get().onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first back press shows the prompt titled with the app name. Its negative button
        // still leaves, once 200 ms of looper time have passed.
        assertEquals(app.getString(R.string.app_name), title(prompt));
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idleFor(200);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        controller = AppDriver.startApp();
        controller.get().onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_exit_app), title(exit));
        ((CheckBox) exit.findViewById(R.id.cb_never_show_again)).setChecked(true);
        assertFalse(preferences.isShowExitDialog());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleFor(200);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        // Third launch: the rate prompt has been used and the exit dialog switched off, so back
        // finishes at once.
        controller = AppDriver.startApp();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void exitPromptShowsUntilRatedOrAskedTheGivenTimes() {
        ActivityController<MainActivity> controller = AppDriver.startApp();
        MainActivity activity = controller.get();
        // The second argument is how many times the prompt may be shown; true means it showed on
        // this call.
        assertTrue(ExitPrompt.showIfNeeded(activity, 2, "me@mail.example", "App"));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button opens a mailto intent and closes the prompt without asking the
        // activity to finish.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppDriver.idle();
        assertEquals("mailto:me@mail.example", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(ExitPrompt.isClosed());
        assertFalse(ExitPrompt.shouldFinish());

        // With a limit of 2 this call still shows and the next one is refused. Raising the limit
        // to 3 allows one more.
        assertTrue(ExitPrompt.showIfNeeded(activity, 2, "me@mail.example", "App"));
        assertFalse(ExitPrompt.showIfNeeded(activity, 2, "me@mail.example", "App"));
        assertTrue(ExitPrompt.showIfNeeded(activity, 3, "me@mail.example", "App"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        // Once the positive button has opened the store page, shouldFinish turns true and no later
        // call shows, even with a limit of 10.
        assertTrue(ExitPrompt.shouldFinish());
        assertFalse(ExitPrompt.showIfNeeded(activity, 10, "me@mail.example", "App"));
        controller.pause().stop().destroy();
    }

    @Test
    public void proPromptComesAtLaunchThreeThenEveryFifth() {
        // Each row is the stored launch count before starting, then 1 if the pro dialog must be on
        // screen, then the count expected afterwards. For {3, 0, 4} the launch only raises 3 to 4
        // with no dialog. For {2, 1, 5} the dialog shows and the count ends at 5.
        int[][] launches = {{2, 1, 5}, {3, 0, 4}, {4, 1, 5}, {5, 0, 6}, {9, 1, 10}};
        for (int[] launch : launches) {
            preferences.setProVersionCount(launch[0]);
            ActivityController<MainActivity> controller = AppDriver.startApp();
            // Lets 600 ms of looper time pass before looking, so a dialog posted to run later is
            // also caught.
            AppDriver.idleFor(600);
            assertEquals("after " + launch[0] + " launches", launch[1] == 1, proPrompt() != null);
            assertEquals(launch[2], preferences.getProVersionCount());
            controller.pause().stop().destroy();
            // Clearing the shown-dialog list stops a dialog from one row's launch matching in the
            // next row.
            ShadowDialog.reset();
        }

        // not over a plug-in launch, which opens optimize (here the system page asking for the grant)
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        preferences.setProVersionCount(2);
        ActivityController<MainActivity> plugged = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setAction(Intent.ACTION_POWER_CONNECTED)).setup();
        AppDriver.idleFor(600);
        assertNull(proPrompt());
        // The count stays at 2: a plug-in launch neither shows the dialog nor counts as a launch.
        assertEquals(2, preferences.getProVersionCount());
        plugged.pause().stop().destroy();
    }

    @Test
    public void proPromptButtons() {
        preferences.setProVersionCount(2);
        ActivityController<MainActivity> controller = AppDriver.startApp();
        AppDriver.idleFor(600);
        // Neutral is expected to leave the pro flag enabled. Positive turns it off and opens the
        // store page; negative, after the flag is reset, turns it off too.
        proPrompt().getActionButton(DialogAction.NEUTRAL).performClick();
        assertTrue(preferences.isProVersionEnabled());
        // showProDialog is called directly to put the dialog back on screen for the next button.
        controller.get().showProDialog();
        proPrompt().getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(preferences.isProVersionEnabled());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        preferences.setProVersionDisabled(false);
        controller.get().showProDialog();
        proPrompt().getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(preferences.isProVersionEnabled());
        controller.pause().stop().destroy();
    }

    @Test
    public void rateInvitationShowsOnceAndOnlyOnline() {
        // With no active network, the launch must show no invitation.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<MainActivity> offline = AppDriver.startApp();
        assertNull(rateInvitation());
        offline.pause().stop().destroy();

        // A connected wifi network lets the next launch show the invitation.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        android.net.NetworkInfo.State.CONNECTED));
        ActivityController<MainActivity> first = AppDriver.startApp();
        AlertDialog invitation = rateInvitation();
        invitation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        first.pause().stop().destroy();
        // Clearing shown dialogs keeps the first launch's invitation from being found on the
        // second launch.
        ShadowDialog.reset();

        ActivityController<MainActivity> second = AppDriver.startApp();
        // Once accepted, the invitation does not come back on a later launch.
        assertNull(rateInvitation());
        second.pause().stop().destroy();
    }

    private static MaterialDialog proPrompt() {
        // Scans every dialog shown so far and returns the first still-showing MaterialDialog whose
        // title is the pro title, or null if there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && dialog.isShowing() && ((MaterialDialog) dialog).getTitleView().getText().toString()
                    .equals(dialog.getContext().getString(R.string.lbl_get_pro_version_title))) {
                return (MaterialDialog) dialog;
            }
        }
        return null;
    }

    private AlertDialog rateInvitation() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Returns the first AlertDialog still showing, whatever its title, so it identifies
            // the invitation only while no other AlertDialog is open.
            if (dialog instanceof AlertDialog && dialog.isShowing()) return (AlertDialog) dialog;
        }
        return null;
    }

    private static String title(AlertDialog dialog) {
        // Reads the title from appcompat's alert title view inside the dialog.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
