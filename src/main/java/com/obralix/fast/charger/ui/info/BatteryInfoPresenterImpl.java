/*
 * Delivers battery broadcasts to the battery info view while the screen is resumed. resume
 * registers the receiver and then broadcasts a request for a fresh reading. pause unregisters it,
 * so pause must follow a matching resume. Unlike the home presenter, it uses no EventBus.
 */
package com.obralix.fast.charger.ui.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BadParcelableException;
import android.os.Handler;
import android.os.Parcelable;

import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;

public class BatteryInfoPresenterImpl<V extends BatteryInfoView> extends BasePresenter<V> implements BatteryInfoPresenter<V> {
    private final CompositeDisposable disposables;
    private final Handler handler;

    BatteryInfoPresenterImpl(Context context) {
        super(context);
        this.disposables = new CompositeDisposable();
        handler = new Handler();
    }

    @Override
    public void detachView() {
        super.detachView();
        disposables.dispose();
    }

    @Override
    public void pause() {
        super.pause();
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        context.unregisterReceiver(batteryReceiver);
    }

    @Override
    public void resume() {
        super.resume();
        IntentFilter filter = new IntentFilter("com.appstuoro.chargerfast.ACTION_BATTERY_CHANGED_SEND");
        // Registering before the request below means a reply sent under the changed action can
        // already be received.
        context.registerReceiver(batteryReceiver, filter);

        // Ask for an immediate battery update so the screen fills in right away
        context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.appstuoro.chargerfast.ACTION_BATTERY_CHANGED_SEND")) {
                // readBatteryInfo returns null for a missing, foreign or unreadable extra, and
                // that skips the update. The attached check avoids calling a detached view.
                BatteryInfo info = readBatteryInfo(intent);
                if (info != null && isViewAttached())
                    getView().showBatteryInfo(info);
            }
        }
    };

    private static BatteryInfo readBatteryInfo(Intent intent) {
        try {
            Parcelable extra = intent.getParcelableExtra("BATTERY_INFO_KEY");
            return extra instanceof BatteryInfo ? (BatteryInfo) extra : null;
        } catch (BadParcelableException e) {
            return null;
        }
    }
}
