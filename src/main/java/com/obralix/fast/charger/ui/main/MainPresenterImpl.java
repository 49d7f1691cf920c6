/*
 * Drives MainActivity's splash and exit behaviour. Back presses first offer the external
 * ExitPrompt; if it shows, a runnable polls its closed flag every 100 ms and finishes the activity
 * when the prompt asks for that. Otherwise the stored exit-dialog preference decides between the
 * view's exit ad and finishing at once. While attached, it listens on the default EventBus and
 * finishes on a locale change; detachView unregisters, stops polling and disposes the
 * subscriptions.
 */
package com.obralix.fast.charger.ui.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.data.DataManager;
import com.obralix.fast.charger.data.local.preferences.AppPreferences;
import com.obralix.fast.charger.event.AppEvent;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.lib.ExitPrompt;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainPresenterImpl<V extends MainView> extends BasePresenter<V>
        implements MainPresenter<V> {
    private final CompositeDisposable disposables;
    private final Handler handler;
    // Polls until the exit prompt is closed, then finishes the activity if requested
    private Runnable exitCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (ExitPrompt.isClosed()) {
                // Drops any other queued copy of this runnable, such as one from a second back
                // press, so only one check acts on the closed prompt.
                handler.removeCallbacks(exitCheckRunnable);
                if (ExitPrompt.shouldFinish()) {
                    ((Activity) context).finish();
                }

                // Both flags are reset after each prompt so the next back press does not see a
                // stale close or finish request.
                ExitPrompt.setShouldFinish(false);
                ExitPrompt.setClosed(false);
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    MainPresenterImpl(Context context) {
        super(context);
        disposables = new CompositeDisposable();
        handler = new Handler();
    }

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        // Stops the polling loop so it cannot finish a detached activity.
        handler.removeCallbacks(exitCheckRunnable);
        disposables.dispose();
    }

    @Override
    public void onSplashFinished() {
        // Views may already be detached when a delayed splash callback arrives.
        if (!isViewAttached()) return;
        getView().hideSplash();
    }

    @Override
    public void handleBackPress() {
        // Returns true when ExitPrompt showed its own dialog; the exit decision then waits for
        // that dialog to close instead of continuing here.
        boolean showExitRateDialog = ExitPrompt.showIfNeeded(context,
                1, "feedback@mail.example", context.getString(R.string.app_name));
        if (showExitRateDialog) {
            scheduleExitCheck();
        } else {
            AppPreferences appPreferences = DataManager.getInstance().getAppPreferences();
            boolean showExitDialog = appPreferences.isShowExitDialog();
            if (showExitDialog) {
                if (!isViewAttached()) return;
                getView().showExitAd();
            } else {
                ((Activity) context).finish();
            }
        }
    }

    private void scheduleExitCheck() {
        handler.postDelayed(exitCheckRunnable, 100);
    }

    @Subscribe
    public void onEvent(AppEvent event) {
        // Other AppEvent values are ignored.
        if (event == AppEvent.LOCALE_CHANGED) {
            ((Activity) context).finish();
        }
    }
}
