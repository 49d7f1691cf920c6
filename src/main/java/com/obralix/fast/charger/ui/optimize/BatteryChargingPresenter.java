/*
 * Drives the optimize screen from three sources. A broadcast receiver forwards battery snapshots
 * to the view, an EventBus subscriber forwards status text, and a Timer ticks a counter into the
 * view. attachView registers the receiver and the bus subscription. detachView undoes both,
 * cancels any running timer and clears the optimizing flag, so the two calls must alternate.
 */
package com.obralix.fast.charger.ui.optimize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obralix.fast.charger.event.AppEvent;
import com.obralix.fast.charger.event.EventMessage;
import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.utils.AppSettings;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BatteryChargingPresenter<V extends OptimizeView> extends BasePresenter<V> implements OptimizePresenter<V> {
  private Timer timer;
  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("com.appstuoro.chargerfast.ACTION_BATTERY_CHANGED_SEND")) {
        BatteryInfo batteryInfo = intent.getParcelableExtra("BATTERY_INFO_KEY");
        getView().showBatteryInfo(batteryInfo);
      }
    }
  };
  int count = 0;

  BatteryChargingPresenter(Context context) {
    super(context);
  }

  @Override
  public void attachView(V view) {
    super.attachView(view);
    registerBatteryReceiver();
    EventBus.getDefault().register(this);
  }

  @Override
  public void detachView() {
    if (getView() != null) {
      getView().resetViews();
    }

    super.detachView();

    AppSettings.setOptimizing(context, false);
    context.unregisterReceiver(batteryReceiver);

    if (timer != null) {
      timer.cancel();
    }
    EventBus.getDefault().unregister(this);
  }

  private void registerBatteryReceiver() {
    IntentFilter intentFilter = new IntentFilter("com.appstuoro.chargerfast.ACTION_BATTERY_CHANGED_SEND");
    context.registerReceiver(batteryReceiver, intentFilter);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EventMessage event) {
    if (event.type == AppEvent.SEND_MESSAGE && isViewAttached()) {
      getView().showScanStatus(String.valueOf(event.args[0]));
    }
  }

  @Override
  public void startScan() {
    // Cancelling the old timer and zeroing count means a repeated call restarts from 1 instead of
    // adding a second ticking task.
    if (timer != null) {
      timer.cancel();
    }
    count = 0;
    timer = new Timer();
    // The first tick comes after 1000 ms, then one every 800 ms, on the Timer's own thread rather
    // than the main thread. count climbs only while a view is attached, so the third tick that
    // finds a view passes 3.
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        if (isViewAttached()) {
          count++;
          getView().runOptimizeTask(count);
        }
      }
    }, 1000, 800);
  }
}
