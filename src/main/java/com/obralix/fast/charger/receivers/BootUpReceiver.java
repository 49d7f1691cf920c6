/*
 * Starts the battery state service through ContextCompat, which makes a foreground-service start
 * on platform versions that require one, and then schedules the keep-service job. It does not
 * check the intent's action.
 */
package com.obralix.fast.charger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.obralix.fast.charger.services.BatteryStateService;
import com.obralix.fast.charger.services.job.KeepServiceJob;

public class BootUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            // start our batteryStateService
            ContextCompat.startForegroundService(context, new Intent(context, BatteryStateService.class));
            KeepServiceJob.schedule();

        }

    }
}
