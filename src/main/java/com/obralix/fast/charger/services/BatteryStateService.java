/*
 * Runs a long-lived background service that registers the battery charge-state receiver and a
 * locale-change receiver. On Android 8.0 and later it also keeps itself in the foreground with an
 * ongoing low-importance notification. onCreate registers both receivers, and when the
 * charging-state setting is on it broadcasts a forced battery update. onDestroy unregisters them
 * and immediately asks the system to start the service again. onStartCommand handles two control
 * actions from the start intent and then posts the foreground notification on a channel that
 * createForegroundChannel rebuilds on every call.
 */
package com.obralix.fast.charger.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.event.AppEvent;
import com.obralix.fast.charger.receivers.BatteryChargeStateReceiver;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.MyNotificationManager;

import org.greenrobot.eventbus.EventBus;

public class BatteryStateService extends Service {
    /**
     * Registered in onCreate and unregistered in onDestroy; unregisterReceiver needs this same
     * instance to match the registration.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Locale changes are relayed to the app-wide EventBus.
            EventBus.getDefault().post(AppEvent.LOCALE_CHANGED);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means nothing can bind to the service; it only runs as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BatteryChargeStateReceiver.register(this);

        registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        // Forced updates are sent only when the show-charging-state setting is enabled, so
        // listeners refresh right away instead of waiting for the next battery change.
        if (AppSettings.isShowStateCharging(BatteryStateService.this)) {
            sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the two registrations made in onCreate before the restart request below.
        unregisterReceiver(localeReceiver);
        BatteryChargeStateReceiver.unregister(this);
        // Start the service again so it keeps running
        ContextCompat.startForegroundService(this, new Intent(this, BatteryStateService.class));
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system recreates the service after killing it, because
        // the default onStartCommand result asks for a sticky restart.
        if (intent != null && intent.getAction() != null) {
            // The stop action cancels only the optimize notification; the foreground notification
            // below is still posted.
            if (intent.getAction().equals("com.appstuoro.chargerfast.ACTION_STOP_FOREGROUND_NOTIFICATION")) {
                MyNotificationManager.cancelOptimizeNotification(BatteryStateService.this);
            } else if (intent.getAction().equals("com.appstuoro.chargerfast.ACTION_START_FOREGROUND_NOTIFICATION")) {
                sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
            }
        }
        // Run as a foreground service on Android 8.0 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(getBaseContext(), createForegroundChannel(getApplicationContext()))
                    .setSmallIcon(R.drawable.app_icon_black_white)
                    .setContentTitle(getString(R.string.txt_running))
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setContentText(getString(R.string.txt_should_keep)).build();
            // A service launched with startForegroundService, as KeepServiceJob and onDestroy do,
            // must call startForeground shortly afterwards or the platform stops the app.
            startForeground(10002, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Only defers to the base class, so removing the task adds no behaviour of its own.
        super.onTaskRemoved(rootIntent);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static String createForegroundChannel(Context context) {
        String channelId = "com.appstuoro.chargerfast.services.BatteryStateService.Foreground";

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Deleting first lets the low importance and silent settings below take effect, since
            // an app cannot change an existing channel's importance or sound; a failed delete is
            // ignored so creation still happens.
            mNotificationManager.deleteNotificationChannel(channelId);
        } catch (Exception ignored) {
        }

        NotificationChannel mChannel = new NotificationChannel(
                channelId,
                "FastCharger_Foreground", NotificationManager.IMPORTANCE_LOW);
        mChannel.enableVibration(false);
        mChannel.setVibrationPattern(null);
        mChannel.setSound(null, null);
        mNotificationManager.createNotificationChannel(mChannel);
        return channelId;
    }
}
