/*
 * Presenter for the charging prompt that checks charging state every second while a view is
 * attached. A Timer task asks the view to close when the charger is no longer connected or
 * optimizing has begun. detachView cancels that timer and disposes the disposables container.
 */
package com.obralix.fast.charger.ui.asktorun;

import android.content.Context;
import android.os.Handler;

import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.utils.AppSettings;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Timer;
import java.util.TimerTask;

public class FloatPresenterImpl<V extends FloatView> extends BasePresenter<V> implements FloatPresenter<V> {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler();
    /**
     * Once detachView cancels it, this Timer rejects new tasks with IllegalStateException, so one
     * instance supports only one attach.
     */
    private Timer timer = new Timer();

    FloatPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void attachView(final V view) {
        super.attachView(view);
        // Closes the screen once the charger is unplugged or optimizing has started.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, first 1000 ms after attach and then every 1000
                // ms until the timer is cancelled.
                if (!AppSettings.isChargerConnected(context) || AppSettings.isOptimizing(context)) {
                    getView().closeScreen();
                }
            }
        }, 1000, 1000);
    }

    @Override
    public void detachView() {
        super.detachView();
        disposables.dispose();
        timer.cancel();
    }
}
