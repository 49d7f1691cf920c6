/*
 * Watches device settings on behalf of an attached view, using two sources that share the view and
 * the force-update broadcast. A broadcast receiver reacts to Bluetooth, ringer-mode, Wi-Fi
 * network, sync and location-provider broadcasts. A timer polls brightness percent and mobile-data
 * state once a second against the last values it reported. attachView registers the receiver and
 * starts the timer, and detachView unregisters and cancels them, so calls are expected in
 * attach-then-detach order. Each accepted change sends the app's force-update battery broadcast
 * and then notifies the view; timer notifications go through a Handler.
 */
package com.obralix.fast.charger.ui.custom;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.logging.ErrorLogger;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.utils.BatterySaverUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ExtendOptimizePresenter<V extends ExtendOptimizeCallback> extends BasePresenter<V> {

    private BroadcastReceiver stateReceiver;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the presenter; timer callbacks are posted through it.
     */
    private Handler uiHandler;
    private boolean lastMobileData;
    /**
     * Baselines for the poll: a value is reported only when it differs from these, and they
     * advance only while a view is attached.
     */
    private int lastBrightness;
    private Timer pollTimer;

    ExtendOptimizePresenter(Context context) {
        super(context);
        uiHandler = new Handler();
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents without an action are ignored before anything is logged or forwarded.
                if (intent == null || intent.getAction() == null) return;
                ErrorLogger.log("Action: " + intent.getAction());
                if (isViewAttached()) {
                    if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        // Transitional TURNING_ON and TURNING_OFF states are dropped, so a
                        // Bluetooth toggle reaches the view once it settles rather than at each
                        // step; ERROR and settled states pass through.
                        if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_TURNING_ON) {
                            return;
                        }
                    }
                    // Bỏ qua trường hợp Wifi bị thay đổi trạng thái trước và sau khi Wifi bị tắt bật
                    if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                        // A network-state intent without NetworkInfo is not filtered and is
                        // forwarded like any other action.
                        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        if (info != null && (NetworkInfo.State.DISCONNECTING.equals(info.getState())
                                || NetworkInfo.State.CONNECTING.equals(info.getState()))) {
                            return;
                        }
                    }
                    // The force-update broadcast goes out before the view hears of the change, and
                    // only while a view is attached.
                    ExtendOptimizePresenter.this.context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
                    getView().onStateBroadcast(intent.getAction());
                }
            }
        };
        lastBrightness = BatterySaverUtils.getBrightnessPercent(context);
        lastMobileData = BatterySaverUtils.isMobileDataEnabled(context);
    }

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        registerReceiver();
        startPolling();
    }

    @Override
    public void detachView() {
        try {
            context.unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops all future polls; a run already under way can still finish.
        pollTimer.cancel();
        super.detachView();
    }

    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The sync status action is given as a literal string and is matched like the platform
        // constants above.
        filter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

        // Registered on every attach; detachView undoes it, and any failure there is caught and
        // printed rather than thrown.
        context.registerReceiver(stateReceiver, filter);
    }

    private void startPolling() {
        // Cancels any earlier timer so that repeated attaches never leave two timers polling at
        // once.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        pollTimer = new Timer();
        // First run after 1000 ms, then every 1000 ms on the Timer's own background thread, which
        // is why view calls are posted to uiHandler.
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int brightness = BatterySaverUtils.getBrightnessPercent(context);
                boolean mobileData = BatterySaverUtils.isMobileDataEnabled(context);
                // lastBrightness advances only while a view is attached. A change seen while
                // detached is therefore reported on the next attached poll.
                if (brightness != lastBrightness) {
                    if (isViewAttached()) {
                        lastBrightness = brightness;
                        uiHandler.post(this::notifyBrightnessChanged);
                        context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
                    }
                }
                // Checked separately from brightness, so if both change in one tick the view gets
                // two notifications and two force-update broadcasts are sent.
                if (lastMobileData != mobileData) {
                    if (isViewAttached()) {
                        lastMobileData = mobileData;
                        uiHandler.post(this::notifyMobileDataChanged);
                        context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
                    }
                }
            }

            // Runs on the uiHandler thread, after the attach check made on the timer thread.
            private void notifyBrightnessChanged() {
                getView().updateBrightnessIcon();
            }

            private void notifyMobileDataChanged() {
                getView().updateMobileDataIcon();
            }
        }, 1000, 1000);
    }
}
