/*
 * Feeds the home view from two sources: battery broadcasts carrying a BatteryInfo extra, and
 * EventBus messages asking to start optimization. attachView and detachView subscribe and
 * unsubscribe on the default EventBus. resume and pause register and unregister the broadcast
 * receiver, so each pause must follow a resume. Both paths check that a view is still attached
 * before calling it.
 */
package com.obralix.fast.charger.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BadParcelableException;
import android.os.Handler;
import android.os.Parcelable;

import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.event.AppEvent;
import com.obralix.fast.charger.event.EventMessage;
import com.obralix.fast.charger.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.CompositeDisposable;

public class HomePresenterImpl<V extends HomeView> extends BasePresenter<V> implements HomePresenter<V> {
    private final CompositeDisposable disposables;
    private final Handler handler;

    HomePresenterImpl(Context context) {
        super(context);
        this.disposables = new CompositeDisposable();
        handler = new Handler();
    }

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        // EventBus registration needs at least one @Subscribe method on this class, which
        // onMessageEvent supplies.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        disposables.dispose();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void pause() {
        super.pause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so
        // pause relies on a preceding resume.
        context.unregisterReceiver(batteryReceiver);
    }

    @Override
    public void resume() {
        super.resume();
        IntentFilter filter = new IntentFilter("com.appstuoro.chargerfast.ACTION_BATTERY_CHANGED_SEND");
        context.registerReceiver(batteryReceiver, filter);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.appstuoro.chargerfast.ACTION_BATTERY_CHANGED_SEND")) {
                BatteryInfo info = readBatteryInfo(intent);
                if (info != null && isViewAttached())
                    getView().showBatteryInfo(info);
            }
        }
    };

    /**
     * Returns null when the extra is missing, is some other Parcelable type, or cannot be
     * unparcelled, so onReceive skips the update instead of crashing.
     */
    private static BatteryInfo readBatteryInfo(Intent intent) {
        try {
            Parcelable extra = intent.getParcelableExtra("BATTERY_INFO_KEY");
            return extra instanceof BatteryInfo ? (BatteryInfo) extra : null;
        } catch (BadParcelableException e) {
            return null;
        }
    }

    /**
     * MAIN mode delivers on the UI thread, so startOptimize can touch views even when the event is
     * posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        if (message.type == AppEvent.START_OPTIMIZE) {
            if (isViewAttached())
                getView().startOptimize(false);
        }
    }
}
