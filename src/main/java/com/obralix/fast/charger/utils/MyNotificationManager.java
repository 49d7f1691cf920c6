/*
 * Posts and cancels this app's notifications through one lazily created instance that holds the
 * application context and the NotificationManager. showOptimizeNotification posts an ongoing
 * custom notification with battery level, temperature and time left. Its button reopens
 * MainActivity with ACTION_POWER_CONNECTED. showAlertNotification posts dismissible alerts of type
 * 1, 2 or 4. When an alert is cleared, its delete intent reaches MyBroadcastReceiver, which
 * removes that type's bit from the AppSettings alert mask. Both kinds of notification share one
 * channel.
 */
package com.obralix.fast.charger.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import com.appstuoro.chargerfast.R;
import com.blankj.utilcode.util.AppUtils;
import com.obralix.fast.charger.ui.main.MainActivity;

public class MyNotificationManager {
    /**
     * Both the ongoing optimize notification and the alert notifications post on this one
     * low-importance channel.
     */
    private static String channelId = "my_battery_saver";
    /**
     * A fixed ID, so each showOptimizeNotification call replaces the previous ongoing notification
     * and cancelOptimizeNotification can remove it. Alerts use IDs 1, 2 and 4, which never equal
     * 5.
     */
    private static int notificationId = 5;
    private static MyNotificationManager instance;
    /**
     * Holds the last optimize notification built; showAlertNotification builds into a local
     * variable and leaves this field unchanged.
     */
    public Notification notification;
    private Context context;
    private NotificationManager notificationManager;

    /**
     * Keeps the application context, so the singleton does not hold on to whichever component
     * first created it.
     */
    private MyNotificationManager(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Created on the first call; after that the stored instance is returned and any context passed
     * is ignored.
     */
    public static MyNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new MyNotificationManager(context);
        }
        return instance;
    }


    /**
     * Fills the custom layout with level, temperature, state label and time left, wires the
     * optimize button, and posts it as ongoing under notificationId. Hour and minute are shown as
     * given.
     */
    public void showOptimizeNotification(int batLevel, String temp, int hour, int minute, boolean isCharging) {
        RemoteViews notificationView = new RemoteViews(AppUtils.getAppPackageName(), R.layout.layout_notification_optimize);
        notificationView.setTextViewText(R.id.battery_num, String.format("%d%%", batLevel));
        notificationView.setTextViewText(R.id.temperature, temp);
        notificationView.setTextViewCompoundDrawables(R.id.temperature, R.drawable.ic_notification_temp, 0, 0, 0);
        // Picks the battery icon by level bucket: below 15, 15 to 29, 30 to 59, 60 to 89, and 90
        // or more. For example, 45 falls in the third bucket and uses ic_notification_battery1.
        if (batLevel < 15) {
            notificationView.setTextViewCompoundDrawables(R.id.battery_num, R.drawable.ic_notification_battery5, 0, 0, 0);
        } else if (batLevel < 30) {
            notificationView.setTextViewCompoundDrawables(R.id.battery_num, R.drawable.ic_notification_battery4, 0, 0, 0);
        } else if (batLevel < 60) {
            notificationView.setTextViewCompoundDrawables(R.id.battery_num, R.drawable.ic_notification_battery1, 0, 0, 0);
        } else if (batLevel < 90) {
            notificationView.setTextViewCompoundDrawables(R.id.battery_num, R.drawable.ic_notification_battery2, 0, 0, 0);
        } else {
            notificationView.setTextViewCompoundDrawables(R.id.battery_num, R.drawable.ic_notification_battery3, 0, 0, 0);
        }

        notificationView.setTextViewText(R.id.tv_battery_state, getBatteryStateText(batLevel, isCharging));
        notificationView.setTextViewText(R.id.tv_battery_time, getTimeLeftText(batLevel, hour, minute, isCharging));
        Intent activityIntent = new Intent(context, MainActivity.class);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification body opens MainActivity with request code 0 and no action.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, activityIntent, 0);

        Intent optimizeIntent = new Intent(context, MainActivity.class);
        // The optimize button carries ACTION_POWER_CONNECTED and request code 1, and the different
        // action keeps this PendingIntent distinct from the body's.
        optimizeIntent.setAction(Intent.ACTION_POWER_CONNECTED);
        optimizeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingOptimizeIntent = PendingIntent.getActivity(context, 1, optimizeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.tv_button_optimize, pendingOptimizeIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //create the channel object with the channel ID, name, and importance level
            NotificationChannel channel = new NotificationChannel(channelId, context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification
                    .Builder(context, channelId)
                    .setSmallIcon(R.drawable.app_icon_black_white)
                    .setCustomContentView(notificationView)
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentIntent(pendingIntent)
                    .build();
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
            }
        } else {
            // Before API 26 there are no channels. The custom view is set through setContent, and
            // versions below API 21 use the mipmap icon.
            Notification.Builder builder = new Notification
                    .Builder(context)
                    .setSmallIcon(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.mipmap.app_icon : R.drawable.app_icon_black_white)
                    .setContent(notificationView)
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setContentIntent(pendingIntent);

            notification = builder.build();
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
            }
        }
    }


    /**
     * Not charging shows the time-left label. Charging at exactly 100 shows the app name, and
     * charging below 100 shows the charging-left label.
     */
    private String getBatteryStateText(int batLevel, boolean isCharging) {
        if (!isCharging) {
            return context.getResources().getString(R.string.lb_time_left);
        } else {
            if (batLevel == 100) {
                return context.getResources().getString(R.string.app_name);
            } else {
                return context.getResources().getString(R.string.lb_charging_left);
            }
        }
    }

    /**
     * While charging at 100 it returns the full-charge title instead of a time. Otherwise it
     * builds HTML with large numbers and small lowercase unit labels. Plural labels are chosen
     * only above 1, so 0 and 1 use the singular; for example, hour 2 and minute 1 use the hours
     * label and the singular minute label.
     */
    private CharSequence getTimeLeftText(int batLevel, int hour, int minute, boolean isCharging) {
        if (isCharging && batLevel == 100) {
            return context.getResources().getString(R.string.nof_title_full);
        }
        String lblHour = context.getString(R.string.lbl_hour);
        String lblHours = hour > 1 ? context.getString(R.string.lbl_hours) : lblHour;

        String lblMinute = context.getString(R.string.lbl_minute);
        String lblMinutes = minute > 1 ? context.getString(R.string.lbl_minutes) : lblMinute;
        String format = "<big>" + String.format("%d", hour) + "</big><small> " + lblHours.toLowerCase() + " </small><big>" + String.format("%d", minute) + "</big><small> " + lblMinutes.toLowerCase() + " </small>";
        return Html.fromHtml(format);
    }

    /**
     * Cancels any notification by ID, such as an alert posted under its msgType.
     */
    public static void cancelNotification(Context context, int notifyId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(notifyId);
    }

    public static void cancelOptimizeNotification(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(notificationId);
    }

    //show charge-full, temperature or battery level alert
    public void showAlertNotification(int msgType) {
        // msgType 1, 2 or 4 selects the message and broadcast action, and also serves as
        // notification ID and group. A repeat of one type therefore replaces its earlier alert.
        // Any other value posts an empty message whose delete intent has no action.
        Intent intent = new Intent(context, MyBroadcastReceiver.class);
        String msg = "";
        switch (msgType) {
            case 1:
                msg = context.getString(R.string.notify_charge_full_text);
                intent.setAction("BATTERY_ALERT_FULL");
                break;
            case 2:
                msg = context.getString(R.string.msg_warning_temp) + " (" + UiHelper.formatTemperature(AppSettings.getTempWarning(context) * 10.0F) + ")";
                intent.setAction("BATTERY_WARNING_TEMP");
                break;
            case 4:
                msg = context.getString(R.string.msg_warning_level) + " (" + AppSettings.getLevelWarning(context) + "%)";
                intent.setAction("BATTERY_WARNING_LEVEL");
                break;
        }
        RemoteViews notificationView = new RemoteViews(AppUtils.getAppPackageName(), R.layout.notification_charge_full);
        notificationView.setTextViewText(R.id.tv_message, msg);
        // All three types share request code 0, but their different actions keep the
        // PendingIntents apart. The broadcast is sent to MyBroadcastReceiver when the user clears
        // the alert.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 0);

        Intent activityIntent = new Intent(context, MainActivity.class);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingActivityIntent = PendingIntent.getActivity(context, 0, activityIntent, 0);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification
                    .Builder(context, channelId)
                    .setSmallIcon(R.drawable.app_icon_black_white)
                    .setCustomContentView(notificationView)
                    .setContentIntent(pendingActivityIntent)
                    .setAutoCancel(true)
                    .setDeleteIntent(pendingIntent)
                    .setGroup(String.valueOf(msgType))
                    .build();
        } else {
            // Only the pre-API 26 path sets vibration, a red light and the default notification
            // sound.
            Notification.Builder builder = new Notification
                    .Builder(context)
                    .setSmallIcon(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.mipmap.app_icon : R.drawable.app_icon_black_white)
                    .setContent(notificationView)
                    .setContentIntent(pendingActivityIntent)
                    .setAutoCancel(true)
                    .setDeleteIntent(pendingIntent)
                    .setVibrate(new long[]{1000, 1000})
                    .setLights(Color.RED, 3000, 3000)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setGroup(String.valueOf(msgType));
            }
            notification = builder.build();
        }
        if (notificationManager != null) {
            // Using the type number as the ID keeps each alert kind separate from the others and
            // from the ongoing notification under ID 5.
            notificationManager.notify(msgType, notification);
        }
    }

    /**
     * The bits 1, 2 and 4 cleared here match the msgType values that showAlertNotification uses.
     */
    public static class MyBroadcastReceiver extends BroadcastReceiver {
        // Clears the matching alert flag when an alert notification is dismissed
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "BATTERY_ALERT_FULL":
                        AppSettings.setShouldAlert(context, AppSettings.getShouldAlert(context) & (~1));
                        break;
                    case "BATTERY_WARNING_TEMP":
                        // Clears one bit and keeps the rest; for example, a mask of 7 becomes 7 &
                        // ~2 = 5 when the temperature alert is dismissed.
                        AppSettings.setShouldAlert(context, AppSettings.getShouldAlert(context) & (~2));
                        break;
                    case "BATTERY_WARNING_LEVEL":
                        AppSettings.setShouldAlert(context, AppSettings.getShouldAlert(context) & (~4));
                        break;
                }
            }
        }
    }
}
