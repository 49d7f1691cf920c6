/*
 * Tells whether a service class is among the running services the ActivityManager lists, comparing
 * fully qualified class names, and shows a short toast from a string resource.
 */
package com.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

/**
 * Tells whether a service of this app runs, and shows short messages.
 */
public class ServiceChecker {

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE sets no limit on the list; the first name match returns true.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void showMessage(Context context, int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }
}
