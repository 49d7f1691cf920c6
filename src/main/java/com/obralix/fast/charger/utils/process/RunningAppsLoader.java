/*
 * Turns ActivityManager's list of running processes into AppInfo records, one per process.
 */
package com.obralix.fast.charger.utils.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the running processes, one AppInfo each, named by the packages that run in it.
 */
public class RunningAppsLoader {

    public static List<AppInfo> load(Context context) {
        List<AppInfo> apps = new ArrayList<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null; the caller then gets an empty list, never null.
        if (processes == null) return apps;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            AppInfo info = new AppInfo();
            // packageName receives the process name, and processNames receives the packages loaded
            // in that process.
            info.packageName = process.processName;
            info.importance = process.importance;
            // A null package list becomes an empty list; otherwise Arrays.asList gives a
            // fixed-size list backed by the array.
            info.processNames = process.pkgList != null ? Arrays.asList(process.pkgList) : new ArrayList<>();
            apps.add(info);
        }
        return apps;
    }
}
