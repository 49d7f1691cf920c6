/*
 * Binds ExtendOptimizeView's fields to views in a layout and routes clicks on eight controls to
 * target.onViewClicked, then undoes this on unbind. The constructor handles each clickable control
 * in the same order: find it, cast it into the target's field, keep the View, and attach a
 * debouncing listener. The text labels are then bound without listeners. unbind clears the
 * target's fields, detaches every listener and can succeed only once, because a second call finds
 * target null and throws.
 */
package com.obralix.fast.charger.ui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appstuoro.chargerfast.R;

/**
 * The eight View fields exist only so that unbind can remove their listeners. target is non-null
 * exactly until unbind runs.
 */
public class ExtendOptimizeView_ViewBinding implements Unbinder {
  private ExtendOptimizeView target;

  private View wifiView;

  private View mobileView;

  private View bluetoothView;

  private View syncView;

  private View soundView;

  private View brightView;

  private View delayView;

  private View gpsView;

  /**
   * Every lookup is required: a missing id fails here, with the quoted field and method
   * description used in the error message, instead of leaving a null field.
   */
  public ExtendOptimizeView_ViewBinding(ExtendOptimizeView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_wifi, "field 'ivWifi' and method 'onViewClicked'");
    target.ivWifi = Utils.castView(view, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    wifiView = view;
    // All eight controls share one handler, target.onViewClicked, so that method has to tell them
    // apart by the clicked view. Butterknife's debouncing listener drops a click that comes right
    // after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mobile, "field 'ivMobile' and method 'onViewClicked'");
    target.ivMobile = Utils.castView(view, R.id.iv_mobile, "field 'ivMobile'", ImageView.class);
    mobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bluetooth, "field 'ivBluetooth' and method 'onViewClicked'");
    target.ivBluetooth = Utils.castView(view, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
    bluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sync, "field 'ivSync' and method 'onViewClicked'");
    target.ivSync = Utils.castView(view, R.id.iv_sync, "field 'ivSync'", ImageView.class);
    syncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sound, "field 'ivSound' and method 'onViewClicked'");
    target.ivSound = Utils.castView(view, R.id.iv_sound, "field 'ivSound'", ImageView.class);
    soundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bright, "field 'ivBright' and method 'onViewClicked'");
    target.ivBright = Utils.castView(view, R.id.iv_bright, "field 'ivBright'", ImageView.class);
    brightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delay, "field 'ivDelay' and method 'onViewClicked'");
    // Unlike the other seven clickable controls, iv_delay is cast to TextView, so the layout must
    // declare a TextView for this id.
    target.ivDelay = Utils.castView(view, R.id.iv_delay, "field 'ivDelay'", TextView.class);
    delayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gps, "field 'ivGps' and method 'onViewClicked'");
    target.ivGps = Utils.castView(view, R.id.iv_gps, "field 'ivGps'", ImageView.class);
    gpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The label views are found and cast in one step, and no listener is attached to them.
    target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
    target.tvSync = Utils.findRequiredViewAsType(source, R.id.tv_sync, "field 'tvSync'", TextView.class);
    target.tvSound = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'tvSound'", TextView.class);
    target.tvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_brightness, "field 'tvBrightness'", TextView.class);
    target.tvTimeout = Utils.findRequiredViewAsType(source, R.id.tv_timeout, "field 'tvTimeout'", TextView.class);
    target.tvGps = Utils.findRequiredViewAsType(source, R.id.tv_gps, "field 'tvGps'", TextView.class);
  }

  @Override
  public void unbind() {
    ExtendOptimizeView target = this.target;
    // Nulling target right after this check is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every bound field leaves the target holding no views from the released layout.
    target.ivWifi = null;
    target.ivMobile = null;
    target.ivBluetooth = null;
    target.ivSync = null;
    target.ivSound = null;
    target.ivBright = null;
    target.ivDelay = null;
    target.ivGps = null;
    target.tvWifi = null;
    target.tvMobile = null;
    target.tvBluetooth = null;
    target.tvSync = null;
    target.tvSound = null;
    target.tvBrightness = null;
    target.tvTimeout = null;
    target.tvGps = null;

    // Each listener is removed before its View reference is cleared, so the views can no longer
    // call back into the target.
    wifiView.setOnClickListener(null);
    wifiView = null;
    mobileView.setOnClickListener(null);
    mobileView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    syncView.setOnClickListener(null);
    syncView = null;
    soundView.setOnClickListener(null);
    soundView = null;
    brightView.setOnClickListener(null);
    brightView = null;
    delayView.setOnClickListener(null);
    delayView = null;
    gpsView.setOnClickListener(null);
    gpsView = null;
  }
}
