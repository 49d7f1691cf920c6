/*
 * Periodic job that starts BatteryStateService again whenever it is found not running; schedule
 * registers it under the tag that KeepServiceJobCreator maps back to this class.
 */
package com.obralix.fast.charger.services.job;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.obralix.fast.charger.services.BatteryStateService;
import com.utils.ServiceChecker;

import java.util.concurrent.TimeUnit;

public class KeepServiceJob extends Job {

    @Override
    public Result onRunJob(Params params) {
        Context context = getContext();
        // Starts the service only when it is not running; startForegroundService relies on
        // onStartCommand calling startForeground.
        if (!ServiceChecker.isServiceRunning(context, BatteryStateService.class)) {
            ContextCompat.startForegroundService(context, new Intent(context, BatteryStateService.class));
        }
        // Reports success in both branches, so the periodic schedule continues.
        return Result.SUCCESS;
    }

    public static void schedule() {
        // Runs every 15 minutes with a 5-minute flex window; setUpdateCurrent replaces an existing
        // request with this tag rather than adding a duplicate.
        new JobRequest.Builder("job_keep_service_running") // job request tag
                .setPeriodic(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }
}
