/*
 * Holds one progress dialog and one toast in static fields, so each new one cancels or dismisses
 * the one before it. It also provides temperature conversion and formatting that reads the unit
 * from AppSettings, and a check for notification-policy access that can open the matching system
 * settings screen.
 */
package com.obralix.fast.charger.utils;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.AndroidRuntimeException;
import android.view.Gravity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.appstuoro.chargerfast.R;
import com.logging.ErrorLogger;
import com.obralix.fast.charger.BaseApplication;

public class UiHelper {
    /**
     * Held between calls so dismissProgress can close the dialog opened by showProgress.
     */
    @SuppressLint("StaticFieldLeak")
    private static MaterialDialog progressDialog = null;

    public static void showProgress(Context context, String message) {
        // Closing any earlier dialog first keeps at most one progress dialog open.
        dismissProgress();
        progressDialog = new MaterialDialog.Builder(context)
                .content(message == null || message.isEmpty() ? context.getString(R.string.msg_please_wait) : message)
                .progress(true, 0)
                .show();
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public static MaterialDialog createOkDialog(Context context) {
        return new MaterialDialog.Builder(context).cancelable(true).positiveText(context.getString(R.string.action_ok)).build();
    }

    public static boolean isLocalized(Context c) {
        // Treats the app as localized when this label differs from its English text.
        return !c.getString(R.string.lbl_report).equals("Report problem");
    }


    public static float toCelsius(float temp) {
        // For example, 212 gives (212 - 32) * 5 / 9 = 100.
        return (temp - 32) * 5 / 9;
    }


    public static int toFahrenheit(float temp) {
        // Rounds to a whole degree: 37.5 gives 99.5, which rounds to 100.
        return Math.round(temp * 9 / 5 + 32);
    }

    public static String formatTemperature(float temp) {
        // The input is divided by 10 before use, so 375 becomes 37.5, which prints as 38 in
        // Celsius or 100 in Fahrenheit.
        temp /= 10f;
        if (AppSettings.getTempUnit(BaseApplication.getInstance()) == AppSettings.UNIT_FAHRENHEIT) {
            temp = temp * 9 / 5 + 32;
        }
        if (AppSettings.getTempUnit(BaseApplication.getInstance()) == AppSettings.UNIT_FAHRENHEIT) {
            return String.format("%d%s", Math.round(temp), BaseApplication.getInstance().getString(R.string.fahrenheit));
        } else {
            return String.format("%d%s", Math.round(temp), BaseApplication.getInstance().getString(R.string.celsius));
        }
    }

    public static boolean checkNotificationPolicy(Context context, boolean permission) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Below API 23 there is no policy access to check, so this returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!notificationManager.isNotificationPolicyAccessGranted()) {
                    // The settings screen opens only when the caller asks for it, and false is
                    // returned either way.
                    if (permission) {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        context.startActivity(intent);
                    }
                    return false;
                }
            }
            return true;
        } catch (AndroidRuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as startActivity failing, so a failure reads as
        // access not granted.
        return false;
    }

    //toast object cache
    private static Toast toast = null;

    public static void showToastMessage(Context context, String message) {
        if (context == null) return;
        try {
            // Cancelling the cached toast lets a new message replace the old one instead of
            // queuing behind it.
            if (toast != null) {
                toast.cancel();
            }

            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            // Centered, then shifted 230 pixels down.
            toast.setGravity(Gravity.CENTER, 0, 230);
            toast.show();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public static void showToastResource(Context context, int strRes) {
        if (context == null) return;
        try {
            if (toast != null) {
                toast.cancel();
            }

            toast = Toast.makeText(context, context.getString(strRes), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 230);
            toast.show();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
