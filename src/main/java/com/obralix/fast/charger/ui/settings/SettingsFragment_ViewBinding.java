/*
 * Wires the settings fragment to its layout. The constructor finds each view by id and stores it
 * in the fragment's field. It routes every check box and switch to target.onCheckedChanged and
 * every clickable row or button to target.onViewClicked, so the fragment tells views apart by the
 * one it receives. Views with a listener are also kept here, so unbind can clear the fragment's
 * fields, detach each listener and drop its own references. unbind may run only once; a second
 * call throws.
 */
package com.obralix.fast.charger.ui.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appstuoro.chargerfast.R;

/**
 * Binds the settings screen's fields, its OnCheckedChanged check boxes and switches and its OnClick
 * rows; unbind removes the listeners and may run only once.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, which treats null as the sign that the
   * bindings are already gone.
   */
  private SettingsFragment target;

  /**
   * Kept so unbind can remove the listeners it set.
   */
  private View cbAutoExitAppView;

  /**
   * Like the field above, each check-box and switch reference down to the wifi switch exists only
   * so unbind can detach its checked-change listener.
   */
  private View cbAutoRestoreStateWhenUnplugChargerView;

  private View cbBatteryStatusBarView;

  private View cbAlertWhenTheBatteryIsFullView;

  private View swOptimizeMemoryView;

  private View swOptimizeBrightnessView;

  private View swOptimizeBluetoothView;

  private View swOptimizeRotationView;

  private View swOptimizeWifiView;

  /**
   * From here on the references are clicked views, and unbind detaches their click listeners.
   */
  private View frBuyProVersionView;

  private View llPromotionAdsView;

  /**
   * The fragment has no field for this row or any below it, so this reference is the only handle
   * the binding keeps on them.
   */
  private View levelWarningView;

  private View temperatureWarningView;

  private View temperatureUnitView;

  private View backView;

  private View shareAppView;

  private View rateUsView;

  private View moreAppView;

  private View reportProblemView;

  private View promotionAdsButtonView;

  /**
   * target is final so the anonymous listeners can capture it; they keep calling the fragment
   * until unbind removes them, even after this.target is cleared.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, holding the uncast View for the
    // listener step.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type; the description string only serves to name the field in that error.
    target.rgActionWhenPlug = Utils.findRequiredViewAsType(source, R.id.rg_action_when_plug, "field 'rgActionWhenPlug'", RadioGroup.class);
    target.rbDoNothing = Utils.findRequiredViewAsType(source, R.id.rb_do_nothing, "field 'rbDoNothing'", RadioButton.class);
    target.rbShowAskDialog = Utils.findRequiredViewAsType(source, R.id.rb_show_ask_dialog, "field 'rbShowAskDialog'", RadioButton.class);
    target.rbAutoOptimize = Utils.findRequiredViewAsType(source, R.id.rb_auto_optimize, "field 'rbAutoOptimize'", RadioButton.class);
    // The radio group and its buttons get fields but no listener here, so a change of choice does
    // not reach onCheckedChanged through this binding.
    target.rbAutoMaxOptimize = Utils.findRequiredViewAsType(source, R.id.rb_auto_optimize_max, "field 'rbAutoMaxOptimize'", RadioButton.class);
    // The description names both the field and the method because this view serves both, and it
    // appears only in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.cb_auto_exit_app, "field 'cbAutoExitApp' and method 'onCheckedChanged'");
    // castView checks the found view against AppCompatCheckBox. The field gets the cast view, and
    // the listener below works on the same object through CompoundButton.
    target.cbAutoExitApp = Utils.castView(view, R.id.cb_auto_exit_app, "field 'cbAutoExitApp'", AppCompatCheckBox.class);
    cbAutoExitAppView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every check box and switch forwards here, and buttonView tells the fragment which one
        // changed. A setChecked call the fragment makes later, such as showing saved values, also
        // arrives here whenever it changes the state.
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_auto_restore_state_when_unplug_charger, "field 'cbAutoRestoreStateWhenUnplugCharger' and method 'onCheckedChanged'");
    target.cbAutoRestoreStateWhenUnplugCharger = Utils.castView(view, R.id.cb_auto_restore_state_when_unplug_charger, "field 'cbAutoRestoreStateWhenUnplugCharger'", AppCompatCheckBox.class);
    cbAutoRestoreStateWhenUnplugChargerView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_battery_status_bar, "field 'cbBatteryStatusBar' and method 'onCheckedChanged'");
    target.cbBatteryStatusBar = Utils.castView(view, R.id.cb_battery_status_bar, "field 'cbBatteryStatusBar'", AppCompatCheckBox.class);
    cbBatteryStatusBarView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_alert_when_the_battery_is_full, "field 'cbAlertWhenTheBatteryIsFull' and method 'onCheckedChanged'");
    target.cbAlertWhenTheBatteryIsFull = Utils.castView(view, R.id.cb_alert_when_the_battery_is_full, "field 'cbAlertWhenTheBatteryIsFull'", AppCompatCheckBox.class);
    cbAlertWhenTheBatteryIsFullView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // These text views have fields but no listeners, so unbind only nulls them.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvVersion'", TextView.class);
    target.tvLevelWarning = Utils.findRequiredViewAsType(source, R.id.tv_level_warning, "field 'tvLevelWarning'", TextView.class);
    target.tvTemperatureWarning = Utils.findRequiredViewAsType(source, R.id.tv_temperature_warning, "field 'tvTemperatureWarning'", TextView.class);
    target.tvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
    // The switches share the check boxes' handler; SwitchCompat is a CompoundButton, which is why
    // the cast for the listener holds.
    view = Utils.findRequiredView(source, R.id.sw_optimize_memory, "field 'swOptimizeMemory' and method 'onCheckedChanged'");
    target.swOptimizeMemory = Utils.castView(view, R.id.sw_optimize_memory, "field 'swOptimizeMemory'", SwitchCompat.class);
    swOptimizeMemoryView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_optimize_brightness, "field 'swOptimizeBrightness' and method 'onCheckedChanged'");
    target.swOptimizeBrightness = Utils.castView(view, R.id.sw_optimize_brightness, "field 'swOptimizeBrightness'", SwitchCompat.class);
    swOptimizeBrightnessView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_optimize_bluetooth, "field 'swOptimizeBluetooth' and method 'onCheckedChanged'");
    target.swOptimizeBluetooth = Utils.castView(view, R.id.sw_optimize_bluetooth, "field 'swOptimizeBluetooth'", SwitchCompat.class);
    swOptimizeBluetoothView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_optimize_rotation, "field 'swOptimizeRotation' and method 'onCheckedChanged'");
    target.swOptimizeRotation = Utils.castView(view, R.id.sw_optimize_rotation, "field 'swOptimizeRotation'", SwitchCompat.class);
    swOptimizeRotationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_optimize_wifi, "field 'swOptimizeWifi' and method 'onCheckedChanged'");
    target.swOptimizeWifi = Utils.castView(view, R.id.sw_optimize_wifi, "field 'swOptimizeWifi'", SwitchCompat.class);
    swOptimizeWifiView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // The buy-pro frame and the promotion row each keep both a field and a click listener.
    view = Utils.findRequiredView(source, R.id.fr_buy_pro_version, "field 'frBuyProVersion' and method 'onViewClicked'");
    target.frBuyProVersion = Utils.castView(view, R.id.fr_buy_pro_version, "field 'frBuyProVersion'", FrameLayout.class);
    frBuyProVersionView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any such view until a
    // re-enable step posted to the main thread runs, so a fast double tap reaches onViewClicked
    // once; doClick is its callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked view; every row below forwards here too, so onViewClicked tells them
        // apart by v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_promotion_ads, "field 'llPromotionAds' and method 'onViewClicked'");
    target.llPromotionAds = Utils.castView(view, R.id.ll_promotion_ads, "field 'llPromotionAds'", LinearLayout.class);
    llPromotionAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound for its click only: the fragment has no field for this row, so the description names
    // just the method.
    view = Utils.findRequiredView(source, R.id.ll_level_warning, "method 'onViewClicked'");
    levelWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_temperature_warning, "method 'onViewClicked'");
    temperatureWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_temperature_unit, "method 'onViewClicked'");
    temperatureUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button goes through the same onViewClicked as the settings rows.
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_app, "method 'onViewClicked'");
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rate_us, "method 'onViewClicked'");
    rateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more_app, "method 'onViewClicked'");
    moreAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_report_problem, "method 'onViewClicked'");
    reportProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last click binding; any view added to the constructor needs a matching entry in
    // unbind, or its listener and captured target outlive the unbind.
    view = Utils.findRequiredView(source, R.id.iv_btn_promotion_ads, "method 'onViewClicked'");
    promotionAdsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reads target into a local and clears this.target before anything else, so a second call stops
   * at the check below instead of dereferencing views that are already null.
   */
  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // The binding cannot be reused: once unbound, every later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to these views, and any use of them after
    // unbind fails with a null reference.
    target.rgActionWhenPlug = null;
    target.rbDoNothing = null;
    target.rbShowAskDialog = null;
    target.rbAutoOptimize = null;
    target.rbAutoMaxOptimize = null;
    target.cbAutoExitApp = null;
    target.cbAutoRestoreStateWhenUnplugCharger = null;
    target.cbBatteryStatusBar = null;
    target.cbAlertWhenTheBatteryIsFull = null;
    target.tvVersion = null;
    target.tvLevelWarning = null;
    target.tvTemperatureWarning = null;
    target.tvTemperatureUnit = null;
    target.swOptimizeMemory = null;
    target.swOptimizeBrightness = null;
    target.swOptimizeBluetooth = null;
    target.swOptimizeRotation = null;
    target.swOptimizeWifi = null;
    target.frBuyProVersion = null;
    target.llPromotionAds = null;

    ((CompoundButton) cbAutoExitAppView).setOnCheckedChangeListener(null);
    // Each checked-change listener captured target, so it is detached before the reference here is
    // dropped; the cast mirrors the one used when it was set.
    cbAutoExitAppView = null;
    ((CompoundButton) cbAutoRestoreStateWhenUnplugChargerView).setOnCheckedChangeListener(null);
    cbAutoRestoreStateWhenUnplugChargerView = null;
    ((CompoundButton) cbBatteryStatusBarView).setOnCheckedChangeListener(null);
    cbBatteryStatusBarView = null;
    ((CompoundButton) cbAlertWhenTheBatteryIsFullView).setOnCheckedChangeListener(null);
    cbAlertWhenTheBatteryIsFullView = null;
    ((CompoundButton) swOptimizeMemoryView).setOnCheckedChangeListener(null);
    swOptimizeMemoryView = null;
    ((CompoundButton) swOptimizeBrightnessView).setOnCheckedChangeListener(null);
    swOptimizeBrightnessView = null;
    ((CompoundButton) swOptimizeBluetoothView).setOnCheckedChangeListener(null);
    swOptimizeBluetoothView = null;
    ((CompoundButton) swOptimizeRotationView).setOnCheckedChangeListener(null);
    swOptimizeRotationView = null;
    ((CompoundButton) swOptimizeWifiView).setOnCheckedChangeListener(null);
    swOptimizeWifiView = null;
    // Click listeners are removed the same way, one view at a time, before each reference is
    // dropped.
    frBuyProVersionView.setOnClickListener(null);
    frBuyProVersionView = null;
    llPromotionAdsView.setOnClickListener(null);
    llPromotionAdsView = null;
    levelWarningView.setOnClickListener(null);
    levelWarningView = null;
    temperatureWarningView.setOnClickListener(null);
    temperatureWarningView = null;
    temperatureUnitView.setOnClickListener(null);
    temperatureUnitView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    rateUsView.setOnClickListener(null);
    rateUsView = null;
    moreAppView.setOnClickListener(null);
    moreAppView = null;
    reportProblemView.setOnClickListener(null);
    reportProblemView = null;
    promotionAdsButtonView.setOnClickListener(null);
    promotionAdsButtonView = null;
  }
}
