/*
 * Home screen fragment that shows the battery's level, temperature, voltage, capacity and
 * remaining charge or discharge time. It also offers buttons that open settings, battery info or
 * optimization through the host MainActivity. onCreateView binds the views and wires the buttons,
 * and showBatteryInfo, the HomeView entry point, redraws everything for each BatteryInfo it
 * receives. State kept between calls is lastHourLeft and lastMinuteLeft, which make the time
 * counters animate from the previous reading. blinkAnimator is the same kind of state: it pulses
 * the charging icon and is cancelled on discharge and in onDestroy. The embedded
 * ExtendOptimizeView is handed activity results, resume-time permission checks and destroy.
 */
package com.obralix.fast.charger.ui.home;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.appstuoro.chargerfast.R;
import com.blankj.utilcode.util.StringUtils;
import com.common.PreferenceHelper;
import com.github.florent37.viewanimator.ViewAnimator;
import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BaseFragment;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.ui.custom.ColorArcProgressBar;
import com.obralix.fast.charger.ui.custom.CountAnimationTextView;
import com.obralix.fast.charger.ui.custom.ExtendOptimizeView;
import com.obralix.fast.charger.ui.info.BatteryInfoFragment;
import com.obralix.fast.charger.ui.main.MainActivity;
import com.obralix.fast.charger.ui.settings.SettingsFragment;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.BatterySaverUtils;
import com.obralix.fast.charger.utils.DebouncedClickListener;
import com.obralix.fast.charger.utils.UiHelper;

public class HomeFragment extends BaseFragment<HomePresenter>
        implements HomeView {

    /**
     * Bound by ButterKnife in onCreateView; these fields are null until then.
     */
    @BindView(R.id.btn_battery_info)
    TextView btnBatteryInfo;
    @BindView(R.id.btn_optimize)
    Button btnOptimize;
    @BindView(R.id.extend_optimize_view)
    ExtendOptimizeView mExtendView;
    @BindView(R.id.iv_btn_setting)
    ImageView ivBtnSetting;
    @BindView(R.id.iv_battery_state)
    ImageView ivBatteryState;
    @BindView(R.id.csb_battery_level)
    ColorArcProgressBar csbBatteryLevel;
    @BindView(R.id.tv_battery_level)
    TextView tvBatteryLevel;
    @BindView(R.id.pb_temperature)
    ColorArcProgressBar pbTemperature;
    @BindView(R.id.pb_voltage)
    ColorArcProgressBar pbVoltage;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    @BindView(R.id.pb_capacity)
    ColorArcProgressBar pbCapacity;
    @BindView(R.id.iv_battery)
    RelativeLayout ivBattery;
    @BindView(R.id.lav_bubble)
    LottieAnimationView lavBubble;
    @BindView(R.id.ll_show_time)
    View llShowTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_time)
    TextView tvTitleTime;
    @BindView(R.id.tv_hour_value)
    CountAnimationTextView tvHourValue;
    @BindView(R.id.tv_minute_value)
    CountAnimationTextView tvMinuteValue;
    @BindView(R.id.tv_hour)
    TextView tvHourText;
    @BindView(R.id.tv_minute)
    TextView tvMinuteText;
    @BindView(R.id.iv_btn_promotion_ads)
    ImageView ivPromotionAds;

    private final int requestCode = 911;
    /**
     * Non-null only while a charging pulse is running; each charging update replaces it with a new
     * one.
     */
    private ViewAnimator blinkAnimator;
    /**
     * Both start at 0, so the first update's counters count up from zero.
     */
    private int lastHourLeft;
    private int lastMinuteLeft;

    public HomeFragment() {
        lastHourLeft = 0;
        lastMinuteLeft = 0;
    }

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new HomePresenterImpl<>(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment machinery adds the returned root.
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, root);
        // Pairs with onActivityResult below, which passes results on to mExtendView.
        mExtendView.setListenOnActivityResultFrom(this);
        mExtendView.setTextColor(Color.WHITE);
        tvTemperature.setSelected(true);
        tvVoltage.setSelected(true);
        tvCapacity.setSelected(true);
        // The capacity bar's maximum is the device's full capacity, matching the level-scaled
        // value set in showBatteryInfo.
        pbCapacity.setMaxValues((float) BatterySaverUtils.getBatteryCapacity(context));
        // Plays the bubble animation at twice its normal speed.
        lavBubble.setSpeed(2);
        tvTitle.setSelected(true);
        // Every navigation and optimize action casts the host to MainActivity, so this fragment
        // must be hosted by that activity.
        ivBtnSetting.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getHostActivity()).showFragment(SettingsFragment.newInstance(), true);
            }
        });
        btnOptimize.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The button always asks for the non-maximal optimization.
                startOptimize(false);
            }
        });

        btnBatteryInfo.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getHostActivity())
                        .showFragment(BatteryInfoFragment.newInstance(), true);
            }
        });
        ivPromotionAds.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                releasePromotionView();
            }
        });
        // Starts hidden. onResume() later passes this view to showPromotionView.
        ivPromotionAds.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void startOptimize(boolean maxOptimal) {
        ((MainActivity) getHostActivity()).startOptimize(maxOptimal);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The promotion view is offered again on every resume, even after a click has released it.
        showPromotionView(ivPromotionAds);
        // Each run of onResume() requests a fresh battery broadcast and rechecks write-settings
        // permission.
        context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
        mExtendView.checkWriteSettingsPermission();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the embedded view release its own resources once the fragment is gone.
        mExtendView.onDestroy();
        // Cancelling here stops an infinite pulse that would otherwise keep running against the
        // destroyed views.
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            blinkAnimator = null;
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showBatteryInfo(BatteryInfo info) {
        // The unit label comes from indexing temp_units with the stored unit setting, so that
        // setting must be a valid index into the array.
        pbTemperature.setUnit(StringUtils.getStringArray(R.array.temp_units)[AppSettings.getTempUnit(context)]);
        // The scale tops out at 100 in Celsius, or at the result of toFahrenheit(100) for any
        // other unit.
        pbTemperature.setMaxValues(AppSettings.getTempUnit(context) != AppSettings.UNIT_CELSIUS ? UiHelper.toFahrenheit(100.0F) : 100.0F);
        pbTemperature.setCurrentValues(info.getTemperature());
        // For example, level 57 is shown as "57%".
        tvBatteryLevel.setText(String.format("%d", info.level) + "%");
        csbBatteryLevel.setCurrentValues((info.level));
        // Divides by 1000 for display, e.g. 4200 becomes 4.2.
        pbVoltage.setCurrentValues(info.voltage / 1000f);
        // Estimated remaining capacity, e.g. level 50 with capacity 4000 gives 50 * 4000 / 100 =
        // 2000.
        pbCapacity.setCurrentValues(Math.round(((info.level * BatterySaverUtils.getBatteryCapacity(context)) / 100d)));
        boolean isCharging;
        // FULL counts as charging; every other status, including UNKNOWN and unlisted values,
        // counts as not charging.
        switch (info.status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
            case BatteryManager.BATTERY_STATUS_FULL:
                isCharging = true;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            default:
                isCharging = false;

        }
        if (isCharging) {
            // The flag defaults to true, and the non-charging branch also clears it. So
            // saveCurrentState runs only if the first update seen while the flag is still set is a
            // charging one.
            if (PreferenceHelper.getBoolean(context, "first_install", true)) {
                PreferenceHelper.putBoolean(context, "first_install", false);
                BatterySaverUtils.saveCurrentState(context);
            }
            lavBubble.setVisibility(View.VISIBLE);
            // Cancels the previous pulse first, so repeated charging updates never stack animators
            // on the same views.
            if (blinkAnimator != null) blinkAnimator.cancel();
            // Fades the icon and level text between 0.5 and 1.0 alpha, with a 1000 ms duration,
            // reversing forever. The start callback makes the icon visible and the stop callback
            // hides it.
            blinkAnimator = ViewAnimator.animate(ivBatteryState, tvBatteryLevel).alpha(0.5f, 1.0f).repeatCount(ValueAnimator.INFINITE).repeatMode(ValueAnimator.REVERSE)
                    .onStart(this::showBatteryIcon).onStop(this::hideBatteryIcon).duration(1000L).start();
            // At 100 the remaining-time row is hidden and only the full label remains.
            if (info.level == 100) {
                tvTitleTime.setText(R.string.battery_full);
                llShowTime.setVisibility(View.GONE);
            } else {
                tvTitleTime.setText(R.string.lb_charging_left);
                llShowTime.setVisibility(View.VISIBLE);
            }
        } else {
            PreferenceHelper.putBoolean(context, "first_install", false);
            // The icon is hidden directly here as well, since no pulse is left to manage it.
            ivBatteryState.setVisibility(View.INVISIBLE);
            lavBubble.setVisibility(View.INVISIBLE);
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
                blinkAnimator = null;
            }
            tvTitleTime.setText(R.string.lb_time_left);
            llShowTime.setVisibility(View.VISIBLE);
        }
        // Thresholds are checked from lowest up, e.g. level 12 gives image_battery_1 in red, 40
        // gives image_battery_3 in orange, and 90 gives image_battery_5 in green.
        if (info.level < 10) {
            ivBattery.setBackgroundResource(R.drawable.image_battery_0);
            ivBatteryState.setImageResource(R.drawable.img_battery_red);
        } else if (info.level < 15) {
            ivBattery.setBackgroundResource(R.drawable.image_battery_1);
            ivBatteryState.setImageResource(R.drawable.img_battery_red);
        } else if (info.level < 40) {
            ivBattery.setBackgroundResource(R.drawable.image_battery_2);
            ivBatteryState.setImageResource(R.drawable.img_battery_orange);
        } else if (info.level < 60) {
            ivBattery.setBackgroundResource(R.drawable.image_battery_3);
            ivBatteryState.setImageResource(R.drawable.img_battery_orange);
        } else if (info.level < 90) {
            ivBattery.setBackgroundResource(R.drawable.image_battery_4);
            ivBatteryState.setImageResource(R.drawable.img_battery_green);
        } else {
            ivBattery.setBackgroundResource(R.drawable.image_battery_5);
            ivBatteryState.setImageResource(R.drawable.img_battery_green);
        }
        // Animates from the previous reading to the new one, e.g. from 0 up to 3 hours.
        tvHourValue.setAnimationInterpolator(new AccelerateInterpolator()).countAnimation(lastHourLeft, info.hourleft);
        // Only values above 1 take the plural, so both 0 and 1 use the singular label.
        if (info.hourleft > 1) {
            tvHourText.setText(getString(R.string.lbl_hours));
        } else {
            tvHourText.setText(getString(R.string.lbl_hour));
        }
        tvMinuteValue.setAnimationInterpolator(new AccelerateInterpolator()).countAnimation(lastMinuteLeft, info.minleft);
        // Saved only after both animations have started, so the next update counts from the values
        // now on screen.
        lastHourLeft = info.hourleft;
        lastMinuteLeft = info.minleft;
        if (info.minleft > 1) {
            tvMinuteText.setText(getString(R.string.lbl_minutes));
        } else {
            tvMinuteText.setText(getString(R.string.lbl_minute));
        }
        // The write-settings permission is checked again on every battery update, in addition to
        // onResume.
        mExtendView.checkWriteSettingsPermission();
    }

    /**
     * Used only as the blink animator's start and stop callbacks.
     */
    private void showBatteryIcon() {
        ivBatteryState.setVisibility(View.VISIBLE);
    }

    private void hideBatteryIcon() {
        ivBatteryState.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // The result is passed on after the fragment's own handling.
        mExtendView.onActivityResult(reqCode, resultCode, data);
    }
}
