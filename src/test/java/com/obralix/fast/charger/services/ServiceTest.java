/*
 * Checks the battery service's lifecycle and the paths that keep it alive. These are the
 * foreground start, the actions that hide and show its status notification, and the restart on
 * destroy. A locale change is expected to close the main screen. The boot receiver is expected to
 * start the service and schedule a periodic keep-alive job, which starts the service only while
 * the ActivityManager does not list it as running. The notification helper singleton is reset
 * before each test so that it is rebuilt for that test's application.
 */
package com.obralix.fast.charger.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.obralix.fast.charger.AppDriver;
import com.obralix.fast.charger.BaseApplication;
import com.obralix.fast.charger.receivers.BootUpReceiver;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.utils.MyNotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private BaseApplication app;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(MyNotificationManager.class, "instance", null);
        app = AppDriver.app();
    }

    @Test
    public void serviceRunsInTheForegroundTakesNotificationActionsAndRestarts() {
        ServiceController<BatteryStateService> service = Robolectric.buildService(BatteryStateService.class).create().startCommand(0, 1);
        // 10002 is the id expected for the foreground notification, kept apart from the status
        // notification's id 5.
        assertEquals(10002, shadowOf(service.get()).getLastForegroundNotificationId());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.deliver(AppDriver.battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        assertNotNull(shadowOf(notifications).getNotification(5));

        // Start ids rise with each command (1, 2, 3), as the system would give them. The stop
        // action is expected to remove status notification 5.
        service.withIntent(new Intent("com.appstuoro.chargerfast.ACTION_STOP_FOREGROUND_NOTIFICATION")).startCommand(0, 2);
        assertNull(shadowOf(notifications).getNotification(5));
        // Clears earlier broadcasts so that index 0 is the first broadcast the show action sends,
        // which is expected to be a forced battery update.
        shadowOf(app).clearBroadcastIntents();
        service.withIntent(new Intent("com.appstuoro.chargerfast.ACTION_START_FOREGROUND_NOTIFICATION")).startCommand(0, 3);
        assertEquals("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Drains the starts recorded so far, so the check after destroy sees only the start made
        // by the destroy.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the starts so far
        }
        service.destroy();
        assertEquals(BatteryStateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void localeChangeClosesTheMainScreen() {
        ActivityController<MainActivity> controller = AppDriver.startApp();
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        AppDriver.idle();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void bootStartsTheServiceAndTheKeepAliveJobRestartsItWhenStopped() {
        // Cancels any earlier jobs so that the first request for the keep-alive tag is the one the
        // boot receiver scheduled.
        JobManager.instance().cancelAll();
        new BootUpReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(BatteryStateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        JobRequest request = JobManager.instance().getAllJobRequestsForTag("job_keep_service_running").iterator().next();
        assertTrue(request.isPeriodic());

        // JobProxy.Common runs the job on this thread. The shadow ActivityManager lists no running
        // services yet, so the job is expected to start the service.
        assertEquals(Job.Result.SUCCESS, new JobProxy.Common(app, new JobCat("test"), request.getJobId()).executeJobRequest(request, null));
        assertEquals(BatteryStateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // with the service running, the job starts nothing
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BatteryStateService.class);
        // The shadow now lists the service by its component, so the same job run must start
        // nothing.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        new JobProxy.Common(app, new JobCat("test"), request.getJobId()).executeJobRequest(request, null);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
