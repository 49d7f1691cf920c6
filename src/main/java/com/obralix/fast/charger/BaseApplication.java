/*
 * Application entry point that sets up crash reporting, background job creation, the shared
 * DataManager and a process-wide singleton reference. Uncaught crashes go to handleCrash, which
 * logs the error. It then either schedules MainActivity to relaunch through AlarmManager or, after
 * too many restarts, clears the counter and exits. A CompositeDisposable collects Rx subscriptions
 * registered through addListener and is disposed in onTerminate.
 */
package com.obralix.fast.charger;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;

import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.Utils;
import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.JobManager;
import com.obralix.fast.charger.data.DataManager;
import com.obralix.fast.charger.services.job.KeepServiceJobCreator;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.utility.DebugLog;
import com.utility.Prefs;

import io.fabric.sdk.android.Fabric;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseApplication extends MultiDexApplication {

    private CompositeDisposable listenerHolder;
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static BaseApplication instance;
    private Handler mainHandler;

    public static BaseApplication getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        try {
            // A failure here is logged rather than thrown, so the rest of start-up still runs.
            JobManager.create(this)
                    .addJobCreator(new KeepServiceJobCreator());
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        instance = this;
        // Bound to the looper of the thread running onCreate, the main thread, so work posted to
        // it runs there.
        mainHandler = new Handler();
        DebugLog.enabled = false;
        DataManager.getInstance().init(getApplicationContext());
        Utils.init(this);

        initCrashHandler();

    }


    public void addListener(Disposable listener) {
        if (listenerHolder == null)
        {
            // Created lazily on the first registration.
            listenerHolder = new CompositeDisposable();
        }
        listenerHolder.add(listener);
    }

    public Handler getMainHandler() {
        return  mainHandler;
    }

    @SuppressLint("MissingPermission")
    private void initCrashHandler() {
        CrashUtils.init(info -> handleCrash(info.toString(), info.getThrowable()));
    }

    private void handleCrash(String s, Throwable throwable) {
        DebugLog.logError(throwable);
        scheduleRestart();
    }

    private void scheduleRestart() {
        // The AUTO_RESTART counter caps relaunches: at 0, 1 and 2 a crash schedules a restart and
        // bumps the counter, while at 3 the counter is reset to 0 and the app just exits.
        if (!canAutoRestart()) {
            Prefs.put(this, "AUTO_RESTART", 0);
            exitApp();
            return;
        }
        incrementRestartCount();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        AlarmManager am = ((AlarmManager) getSystemService(Context.ALARM_SERVICE));
        if (am == null) return;
        // Scheduled through AlarmManager so the relaunch is carried out by the system after
        // exitApp kills this process.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 1, pendingIntent);

        exitApp();
    }

    private void exitApp() {
        ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    private boolean canAutoRestart() {
        return Prefs.get(this, "AUTO_RESTART", 0) < 3;
    }

    private void incrementRestartCount() {
        Prefs.put(this, "AUTO_RESTART", Prefs.get(this, "AUTO_RESTART", 0) + 1);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        DataManager.getInstance().reset();
        if (listenerHolder != null) {
            listenerHolder.dispose();
        }
    }

}
