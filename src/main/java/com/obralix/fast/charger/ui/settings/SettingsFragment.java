/*
 * Shows and edits the app's persisted settings. Each control is loaded from AppSettings when the
 * view is created and writes back as soon as the user changes it, with no separate save step.
 * Toggles share one checked-change handler, and the on-plug behaviour goes through a radio-group
 * listener. The two warning thresholds go through a wheel dialog whose OK callback stores the
 * value, updates the label and broadcasts a force-update intent. Thresholds keep their on/off
 * state in the sign of the stored number, so turning one off preserves its last magnitude.
 */
package com.obralix.fast.charger.ui.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appstuoro.chargerfast.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.cncoderx.wheelview.Wheel3DView;
import com.obralix.fast.charger.AppConfig;
import com.obralix.fast.charger.services.BatteryStateService;
import com.obralix.fast.charger.ui.base.BaseFragment;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.utils.links.AppLinks;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.MyNotificationManager;
import com.obralix.fast.charger.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsFragment extends BaseFragment<SettingsPresenter> implements SettingsView {
  @BindView(R.id.rg_action_when_plug)
  RadioGroup rgActionWhenPlug;
  @BindView(R.id.rb_do_nothing)
  RadioButton rbDoNothing;
  @BindView(R.id.rb_show_ask_dialog)
  RadioButton rbShowAskDialog;
  @BindView(R.id.rb_auto_optimize)
  RadioButton rbAutoOptimize;
  @BindView(R.id.rb_auto_optimize_max)
  RadioButton rbAutoMaxOptimize;
  @BindView(R.id.cb_auto_exit_app)
  AppCompatCheckBox cbAutoExitApp;
  @BindView(R.id.cb_auto_restore_state_when_unplug_charger)
  AppCompatCheckBox cbAutoRestoreStateWhenUnplugCharger;
  @BindView(R.id.cb_battery_status_bar)
  AppCompatCheckBox cbBatteryStatusBar;
  @BindView(R.id.cb_alert_when_the_battery_is_full)
  AppCompatCheckBox cbAlertWhenTheBatteryIsFull;
  @BindView(R.id.tv_app_version)
  TextView tvVersion;
  @BindView(R.id.tv_level_warning)
  TextView tvLevelWarning;
  @BindView(R.id.tv_temperature_warning)
  TextView tvTemperatureWarning;
  @BindView(R.id.tv_temperature_unit)
  TextView tvTemperatureUnit;
  @BindView(R.id.sw_optimize_memory)
  SwitchCompat swOptimizeMemory;
  @BindView(R.id.sw_optimize_brightness)
  SwitchCompat swOptimizeBrightness;
  @BindView(R.id.sw_optimize_bluetooth)
  SwitchCompat swOptimizeBluetooth;
  @BindView(R.id.sw_optimize_rotation)
  SwitchCompat swOptimizeRotation;
  @BindView(R.id.sw_optimize_wifi)
  SwitchCompat swOptimizeWifi;
  @BindView(R.id.fr_buy_pro_version)
  FrameLayout frBuyProVersion;
  @BindView(R.id.ll_promotion_ads)
  LinearLayout llPromotionAds;

  /**
   * Shared by the wheel dialogs and the temperature-unit list. Each new dialog replaces the
   * reference, so only the most recent one is dismissed in onDestroyView.
   */
  private MaterialDialog dialog;

  public static SettingsFragment newInstance() {
    Bundle args = new Bundle();
    SettingsFragment fragment = new SettingsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected BasePresenter createPresenter() {
    return new SettingsPresenterImpl<>(context);
  }

  @SuppressLint("DefaultLocale")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_settings, container, false);
    // Binding must come first: every @BindView field is null until here, and the @OnCheckedChanged
    // and @OnClick handlers are attached at this point too. So a setChecked below that changes a
    // control's state from its layout default runs onCheckedChanged and writes the same value
    // back.
    ButterKnife.bind(this, view);
    // Must follow bind because it touches the bound radio buttons and check boxes.
    updateLayoutDirection();

    // A positive stored level shows as a percentage, e.g. 20 becomes "20%". Zero or a negative
    // value, which is a turned-off warning, shows the off text.
    tvLevelWarning.setText(
        AppSettings.getLevelWarning(context) > 0 ? String.format("%d%%",
            AppSettings.getLevelWarning(context)) : getString(R.string.txt_off));


    // Same sign rule for temperature. The stored value is scaled by ten before UiHelper formats
    // it, matching the refresh done in onTemperatureUnitSelected.
    tvTemperatureWarning.setText(AppSettings.getTempWarning(context) > 0
        ? UiHelper.formatTemperature(AppSettings.getTempWarning(context) * 10)
        : getString(R.string.txt_off));

    // The stored unit is used directly as an index into the temp_units array, so it must stay
    // within that array's bounds.
    tvTemperatureUnit.setText(
        StringUtils.getStringArray(R.array.temp_units)[AppSettings.getTempUnit(context)]);

    swOptimizeMemory.setChecked(AppSettings.isClearMem(context));
    swOptimizeBrightness.setChecked(AppSettings.isBrightnessMin(context));
    swOptimizeBluetooth.setChecked(AppSettings.isBluetoothOff(context));
    swOptimizeRotation.setChecked(AppSettings.isRotateOff(context));
    swOptimizeWifi.setChecked(AppSettings.isInternetOff(context));

    cbAutoExitApp.setChecked(AppSettings.isExitOnDone(context));
    cbAutoRestoreStateWhenUnplugCharger.setChecked(AppSettings.isRestoreState(context));
    cbAlertWhenTheBatteryIsFull.setChecked(AppSettings.isFullBattery(context));
    // If this call changes the box from its layout state, the bound handler also sends a start or
    // stop action to BatteryStateService.
    cbBatteryStatusBar.setChecked(AppSettings.isShowStateCharging(context));

    // Any stored on-plug value other than the three named ones falls through to the auto optimize
    // button.
    rgActionWhenPlug.check(
        AppSettings.getOnPlug(context).equals("NO_RUN")
            ? rbDoNothing.getId()
            : (AppSettings.getOnPlug(context).equals(AppSettings.ASK_TO_RUN)
                ? rbShowAskDialog.getId()
                : (AppSettings.getOnPlug(context).equals("MAX_AUTO_RUN")
                    ? rbAutoMaxOptimize.getId()
                    : rbAutoOptimize.getId())));
    // Attached only after the initial check, so restoring the selection does not write the setting
    // back through setPlugAction.
    rgActionWhenPlug.setOnCheckedChangeListener((group, checkedId) -> {
      setPlugAction(group, checkedId);
    });

    tvVersion.setText(String.format("%s %s %s",
        AppUtils.getAppName(),
        getString(R.string.lbl_version),
        AppUtils.getAppVersionName()
    ));
    // Promotions start hidden, and onResume() fills them later.
    llPromotionAds.setVisibility(View.INVISIBLE);
    if (AppConfig.isPro) {
      frBuyProVersion.setVisibility(View.GONE);
    }
    return view;
  }

  /**
   * Maps each radio button to the string stored as the on-plug setting. The group argument is
   * unused, and an unknown id leaves the setting unchanged.
   */
  private void setPlugAction(RadioGroup group, int checkedId) {
    switch (checkedId) {
      case R.id.rb_auto_optimize:
        AppSettings.setOnPlug(context, "AUTO_RUN");
        break;
      case R.id.rb_auto_optimize_max:
        AppSettings.setOnPlug(context, "MAX_AUTO_RUN");
        break;
      case R.id.rb_do_nothing:
        AppSettings.setOnPlug(context, "NO_RUN");
        break;
      case R.id.rb_show_ask_dialog:
        AppSettings.setOnPlug(context, AppSettings.ASK_TO_RUN);
        break;
      default:
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Recomputed so the button directions follow a locale change without recreating the view.
    updateLayoutDirection();
  }

  private void updateLayoutDirection() {
    // True only when the default locale is right-to-left and its language equals the system
    // configuration's language.
    final boolean isRtl =
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
            && Locale.getDefault().getLanguage()
            .equals(Resources.getSystem().getConfiguration().locale.getLanguage());
    // An RTL locale matching the system language gets LTR buttons; every other case gets RTL
    if (isRtl) {
      rbDoNothing.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
      rbShowAskDialog.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
      rbAutoOptimize.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
      rbAutoMaxOptimize.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
      cbAutoExitApp.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
      cbAutoRestoreStateWhenUnplugCharger.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
      cbAlertWhenTheBatteryIsFull.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
      cbBatteryStatusBar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    } else {
      rbDoNothing.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
      rbShowAskDialog.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
      rbAutoOptimize.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
      rbAutoMaxOptimize.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
      cbAutoExitApp.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
      cbAutoRestoreStateWhenUnplugCharger.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
      cbAlertWhenTheBatteryIsFull.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
      cbBatteryStatusBar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so the promotion container is refreshed each time the fragment
    // returns.
    showPromotionView(llPromotionAds);
  }

  @OnCheckedChanged({
      R.id.cb_auto_restore_state_when_unplug_charger,
      R.id.cb_alert_when_the_battery_is_full,
      R.id.cb_auto_exit_app,
      R.id.cb_battery_status_bar,
      R.id.sw_optimize_wifi,
      R.id.sw_optimize_bluetooth,
      R.id.sw_optimize_rotation,
      R.id.sw_optimize_brightness,
      R.id.sw_optimize_memory
  })
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Each toggle is written straight to AppSettings the moment it flips.
    switch (buttonView.getId()) {
      case R.id.cb_auto_exit_app:
        AppSettings.setExitOnDone(context, isChecked);
        break;
      case R.id.cb_auto_restore_state_when_unplug_charger:
        AppSettings.setRestoreState(context, isChecked);
        break;
      case R.id.cb_alert_when_the_battery_is_full:
        AppSettings.setFullBattery(context, isChecked);
        break;
      // The service is started in both directions; the intent's action tells it whether to start
      // or stop its foreground notification.
      case R.id.cb_battery_status_bar:
        AppSettings.setShowStateCharging(context, isChecked);
        Intent intent = new Intent(context, BatteryStateService.class);
        if (isChecked) {
          intent.setAction("com.appstuoro.chargerfast.ACTION_START_FOREGROUND_NOTIFICATION");
        } else {
          intent.setAction("com.appstuoro.chargerfast.ACTION_STOP_FOREGROUND_NOTIFICATION");
        }
        ContextCompat.startForegroundService(context, intent);
        break;
      case R.id.sw_optimize_memory:
        AppSettings.setClearMem(context, isChecked);
        break;
      case R.id.sw_optimize_brightness:
        AppSettings.setBrightnessMin(context, isChecked);
        break;
      case R.id.sw_optimize_bluetooth:
        AppSettings.setBluetoothOff(context, isChecked);
        break;
      case R.id.sw_optimize_rotation:
        AppSettings.setRotateOff(context, isChecked);
        break;
      case R.id.sw_optimize_wifi:
        AppSettings.setInternetOff(context, isChecked);
        break;
    }
  }

  @OnClick({
      R.id.ll_level_warning,
      R.id.ll_temperature_warning,
      R.id.ll_temperature_unit,
      R.id.iv_btn_back,
      R.id.ll_share_app,
      R.id.ll_rate_us,
      R.id.ll_more_app,
      R.id.ll_report_problem,
      R.id.fr_buy_pro_version,
      R.id.iv_btn_promotion_ads,
      R.id.ll_promotion_ads
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_btn_back:
        getHostActivity().onBackPressed();
        break;
      case R.id.ll_level_warning:
        // The dialog opens with the switch on only for a positive level. Math.abs restores the
        // wheel to the last magnitude even when off, e.g. a stored -20 opens switched off at 20.
        showValueDialog("%", AppSettings.getLevelWarning(context) > 0,
            Math.abs(AppSettings.getLevelWarning(context)), new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dlg, DialogAction type) {
                // Clears notification 4 and sets bit 4 in the should-alert mask before storing the
                // new level.
                MyNotificationManager.cancelNotification(context, 4);
                AppSettings.setShouldAlert(context,
                    AppSettings.getShouldAlert(context) | 4);
                Switch sw = (Switch) dlg.findViewById(R.id.sw_OnOff);
                Wheel3DView wv = (Wheel3DView) dlg.findViewById(R.id.wheel_value);

                // Wheel entries are plain decimal strings, so parsing the current item gives the
                // chosen number directly.
                int value = Integer.parseInt(wv.getCurrentItem().toString());
                if (sw.isChecked()) {
                  AppSettings.setLevelWarning(context, value);
                  tvLevelWarning.setText(String.format("%d", value) + " %");
                } else {
                  // Turning off stores the negative of the wheel value, keeping the magnitude for
                  // the next time the dialog opens; e.g. off at 30 stores -30.
                  AppSettings.setLevelWarning(context, -value);
                  tvLevelWarning.setText(R.string.txt_off);
                }

                // Broadcast after the setting is written, so receivers read the new threshold.
                context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
              }
            });
        break;
      case R.id.ll_temperature_warning:
        // The unit label chooses the wheel range in showValueDialog: the Fahrenheit label gets a
        // Fahrenheit list, anything else gets 1 to 100.
        showValueDialog(
            StringUtils.getStringArray(R.array.temp_units)[AppSettings.getTempUnit(context)],
            AppSettings.getTempWarning(context) > 0,
            Math.abs(AppSettings.getTempWarning(context)), new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dlg, DialogAction type) {
                // Same pattern as the level dialog, using 2 for both the notification id and the
                // should-alert bit.
                MyNotificationManager.cancelNotification(context, 2);
                AppSettings.setShouldAlert(context,
                    AppSettings.getShouldAlert(context) | 2);
                Switch sw = (Switch) dlg.findViewById(R.id.sw_OnOff);
                Wheel3DView wv = (Wheel3DView) dlg.findViewById(R.id.wheel_value);

                int value = Integer.parseInt(wv.getCurrentItem().toString());
                if (sw.isChecked()) {

                  // When the unit is Fahrenheit, the picked value is converted with
                  // UiHelper.toCelsius before storing; otherwise it is stored as picked.
                  AppSettings.setTempWarning(context,
                      AppSettings.getTempUnit(context) == AppSettings.UNIT_FAHRENHEIT ? UiHelper.toCelsius(value) : value);
                  // The label uses the picked value and the unit label as shown, without
                  // conversion.
                  tvTemperatureWarning.setText(String.valueOf(value) +
                      StringUtils.getStringArray(R.array.temp_units)[AppSettings.getTempUnit(
                          context)]);
                } else {
                  // Off stores the negated value, converted the same way, mirroring the level
                  // warning's sign rule.
                  AppSettings.setTempWarning(context,
                      AppSettings.getTempUnit(context) == AppSettings.UNIT_FAHRENHEIT ? -UiHelper.toCelsius(value) : -value);
                  tvTemperatureWarning.setText(R.string.txt_off);
                }

                context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
              }
            });
        break;
      case R.id.ll_rate_us:
        AppLinks.rateUs(context);
        break;
      case R.id.ll_more_app:
        AppLinks.moreApp(context);
        break;
      case R.id.ll_report_problem:
        AppLinks.reportProblem(context);
        break;
      case R.id.ll_share_app:
        AppLinks.shareApp(context);
        break;
      case R.id.ll_temperature_unit:

        // The list starts on the stored unit index, and picking an item goes to
        // onTemperatureUnitSelected.
        dialog = new MaterialDialog.Builder(context).items(
            StringUtils.getStringArray(R.array.temp_units)
        )
            .itemsCallbackSingleChoice(AppSettings.getTempUnit(context),
                (dialog1, view1, which, text) -> onTemperatureUnitSelected(dialog1, view1, which,
                    text))
            .show();
        // The window exists only once show() has run, so the 260 dp width is applied afterwards.
        dialog.getWindow().setLayout(SizeUtils.dp2px(260), ViewGroup.LayoutParams.WRAP_CONTENT);
        break;
      case R.id.fr_buy_pro_version:
        AppLinks.buyPro(context);
        break;
      case R.id.iv_btn_promotion_ads:
      case R.id.ll_promotion_ads:
        // Both the close button and the container itself release the promotion view.
        releasePromotionView();
        break;
    }
  }

  /**
   * Stores the chosen index before refreshing the labels, so every later read sees the new unit.
   * The threshold setting itself is left as it is.
   */
  private boolean onTemperatureUnitSelected(MaterialDialog dialog, View itemView, int which,
      CharSequence text) {
    AppSettings.setTempUnit(context, which);
    tvTemperatureUnit.setText(StringUtils.getStringArray(R.array.temp_units)[which]);

    // The stored value is Celsius, and the label is assumed to follow the current unit through
    // UiHelper.
    tvTemperatureWarning.setText(AppSettings.getTempWarning(context) > 0
        ? UiHelper.formatTemperature(AppSettings.getTempWarning(context) * 10)
        : getString(R.string.txt_off));

    // Changing the unit resets the temperature alert the same way a new threshold does:
    // notification 2 is cleared and bit 2 is set before the force-update broadcast.
    MyNotificationManager.cancelNotification(context, 2);

    AppSettings.setShouldAlert(context,
        AppSettings.getShouldAlert(context) | 2);
    context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
    return false;
  }

  /**
   * Builds the wheel dialog. type is the unit label shown in the message and also selects the
   * range, isOn sets the switch, and selectedValue is the stored magnitude. callback runs only on
   * the positive button.
   */
  @SuppressLint("DefaultLocale")
  private void showValueDialog(String type, boolean isOn, float selectedValue,
      MaterialDialog.SingleButtonCallback callback) {
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel, null, false);
    Switch sw = view.findViewById(R.id.sw_OnOff);
    View fakeView = view.findViewById(R.id.fake_view);

    TextView tvMessage = view.findViewById(R.id.tv_message);
    tvMessage.setText(
        String.format("%s (%s)", getString(R.string.txt_select_value), type)
    );

    // Giving the fake view a click listener makes it clickable, so it consumes taps while visible.
    fakeView.setOnClickListener(view1 -> onFakeViewClick(view1));

    Wheel3DView wv = view.findViewById(R.id.wheel_value);
    // Set before setChecked, so a call that changes the switch state also updates the fake view:
    // gone when on, visible when off.
    sw.setOnCheckedChangeListener((buttonView, isChecked) -> {
      setViewVisibilityByChecked(fakeView, buttonView, isChecked);
    });
    sw.setChecked(isOn);

    List<String> prItems = new ArrayList<>();
    int selectedIndex = 0;
    // Only the Fahrenheit label takes this branch; the level dialog passes "%" and gets the plain
    // 1 to 100 list.
    if (type.equals(StringUtils.getStringArray(R.array.temp_units)[AppSettings.UNIT_FAHRENHEIT])) {
      // Fahrenheit
      int index = 0;
      // Entries run from UiHelper.toFahrenheit(1) up to UiHelper.toFahrenheit(100). The selected
      // index is the entry equal to the converted stored value; if none matches, it stays at 0,
      // the first entry.
      int i = UiHelper.toFahrenheit(1);
      for (; i <= UiHelper.toFahrenheit(100); i++) {
        prItems.add(String.format("%d", i));
        if (i == UiHelper.toFahrenheit(selectedValue)) {
          selectedIndex = index;
        }
        index++;
      }

      wv.setEntries(prItems);
      wv.setCurrentIndex(selectedIndex);
    } else {
      for (int i = 1; i <= 100; i++) {
        prItems.add(String.format("%d", i));
      }

      wv.setEntries(prItems);
      // Entry i sits at index i - 1, so a stored 45 selects index 44, the entry "45".
      wv.setCurrentIndex(Math.round(selectedValue - 1));
    }

    // Keeps the reference so onDestroyView can dismiss it; only the positive button runs the
    // caller's callback.
    dialog = new MaterialDialog.Builder(context).customView(view, false)
        .positiveText(R.string.action_ok)
        .onPositive(callback)
        .negativeText(R.string.action_cancel).show();
    dialog.getWindow().setLayout(SizeUtils.dp2px(260), ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  // Empty on purpose: the fake view only absorbs clicks while the switch is off
  private static void onFakeViewClick(View view1) { }

  private static void setViewVisibilityByChecked(View fakeView, CompoundButton buttonView,
      boolean isChecked) {
    fakeView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dismisses only the dialog last stored in the field, closing it together with the view whose
    // text views its callbacks update.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
