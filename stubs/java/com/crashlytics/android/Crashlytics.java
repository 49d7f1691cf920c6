package com.crashlytics.android;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the crash-reporting kit (its reporting server is not rebuilt): keeps each uncaught
 * crash's stack trace in files/crash-reports/ on the device and returns; the app's own crash
 * handler ends the process.
 */
public class Crashlytics extends Kit {

    @Override
    protected void onStart(Context context) {
        File folder = new File(context.getFilesDir(), "crash-reports");
        // Drops the handler it replaces; Crashlytics passes each crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) ->
                keepReport(folder, thread, throwable));
    }

    static void keepReport(File folder, Thread thread, Throwable throwable) {
        folder.mkdirs();
        File report = new File(folder, "crash-" + System.currentTimeMillis() + ".txt");
        try (PrintWriter writer = new PrintWriter(new FileWriter(report))) {
            writer.println("Thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException ignored) {
            // Nothing more can be done while the process is crashing.
        }
    }
}
