/*
 * Shows a detailed battery screen: health, charge status, technology, temperature, voltage and the
 * current charge expressed in mAh. onCreateView binds the widgets and sets the parts that depend
 * only on settings and device capacity. showBatteryInfo runs for each battery update the presenter
 * passes on and refreshes the readings. Clicks on the back, promotion and container views all
 * arrive through onViewClicked.
 */
package com.obralix.fast.charger.ui.info;

import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appstuoro.chargerfast.R;
import com.blankj.utilcode.util.StringUtils;
import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BaseFragment;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.ui.custom.ColorArcProgressBar;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.BatterySaverUtils;
import com.obralix.fast.charger.utils.UiHelper;

public class BatteryInfoFragment extends BaseFragment<BatteryInfoPresenter> implements BatteryInfoView {
    @BindView(R.id.iv_btn_promotion_ads)
    ImageView ivPromotionAds;
    @BindView(R.id.pb_temperature)
    ColorArcProgressBar pbTemperature;
    @BindView(R.id.pb_voltage)
    ColorArcProgressBar pbVoltage;
    @BindView(R.id.pb_capacity)
    ColorArcProgressBar pbCapacity;
    @BindView(R.id.tv_health_status)
    TextView tvHealthStatus;
    @BindView(R.id.tv_technology_status)
    TextView tvTechnologyStatus;
    @BindView(R.id.tv_capacity_status)
    TextView tvCapacityStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;

    /**
     * The arguments are an empty Bundle, so the fragment reads no input from them.
     */
    public static BatteryInfoFragment newInstance() {
        Bundle args = new Bundle();
        BatteryInfoFragment f = new BatteryInfoFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BatteryInfoPresenterImpl<>(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_battery_info, container, false);
        ButterKnife.bind(this, view);

        // A TextView scrolls a marquee only while selected, so selecting these labels lets long
        // values scroll wherever the layout enables marquee.
        tvTemperature.setSelected(true);
        tvVoltage.setSelected(true);
        tvCapacity.setSelected(true);
        // The stored temperature unit setting is used as an index into the temp_units array, so it
        // must stay within that array's bounds.
        pbTemperature.setUnit(StringUtils.getStringArray(R.array.temp_units)[AppSettings.getTempUnit(context)]);
        // Capacity is rounded to a whole number, so 3000.4 becomes "3000mAh". Math.round of a
        // double yields a long, which %d accepts.
        tvCapacityStatus.setText(String.format("%dmAh", Math.round(BatterySaverUtils.getBatteryCapacity(context))));
        // The capacity gauge's maximum is the full capacity, so the current value set in
        // showBatteryInfo is a share of it in mAh.
        pbCapacity.setMaxValues((float) BatterySaverUtils.getBatteryCapacity(context));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showPromotionView(ivPromotionAds);
    }

    /**
     * Clicks on fragment_container match no case in the switch and do nothing here.
     */
    @OnClick({R.id.iv_btn_back, R.id.iv_btn_promotion_ads, R.id.fragment_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_back:
                getHostActivity().onBackPressed();
                break;
            case R.id.iv_btn_promotion_ads:
                releasePromotionView();
                break;
        }
    }

    @Override
    public void showBatteryInfo(BatteryInfo info) {
        // Each of the seven BatteryManager health constants sets its own text. The color is white
        // for good; yellow for cold, unknown and unspecified failure; and red for dead, overheat
        // and over-voltage. Any other value leaves the previous text and color in place.
        if (info.health == BatteryManager.BATTERY_HEALTH_GOOD) {
            tvHealthStatus.setText(R.string.txt_good);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.white));
        }
        if (info.health == BatteryManager.BATTERY_HEALTH_COLD) {
            tvHealthStatus.setText(R.string.txt_cold);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.yellow));
        }
        if (info.health == BatteryManager.BATTERY_HEALTH_DEAD) {
            tvHealthStatus.setText(R.string.txt_dead);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.red));
        }
        if (info.health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            tvHealthStatus.setText(R.string.txt_over_heat);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.red));
        }
        if (info.health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            tvHealthStatus.setText(R.string.txt_over_voltage);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.red));
        }
        if (info.health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            tvHealthStatus.setText(R.string.txt_unknown);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.yellow));
        }
        if (info.health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            tvHealthStatus.setText(R.string.txt_unspecified_failure);
            tvHealthStatus.setTextColor(getResources().getColor(R.color.yellow));
        }

        // A full battery counts as charging. Discharging, not-charging and unknown statuses all
        // show the discharging text.
        boolean isCharging = info.status == BatteryManager.BATTERY_STATUS_CHARGING || info.status == BatteryManager.BATTERY_STATUS_FULL;
        tvStatus.setText(isCharging ? R.string.txt_charging : R.string.txt_discharging);

        tvTechnologyStatus.setText(info.technology);
        pbTemperature.setUnit(StringUtils.getStringArray(R.array.temp_units)[AppSettings.getTempUnit(context)]);
        // The temperature scale tops out at 100 degrees Celsius, converted through UiHelper when
        // another unit is selected, so the range follows the unit chosen in settings.
        pbTemperature.setMaxValues(AppSettings.getTempUnit(context) == AppSettings.UNIT_CELSIUS ? 100f : UiHelper.toFahrenheit(100f));
        pbTemperature.setCurrentValues(info.getTemperature());
        // The raw voltage is divided by 1000 for display, so 4200 becomes 4.2.
        pbVoltage.setCurrentValues(info.voltage / 1000f);
        // Current charge in mAh is derived from the level. Level 50 on a 4000 mAh battery gives
        // round(50 * 4000 / 100.0) = 2000.
        pbCapacity.setCurrentValues(Math.round(info.level * BatterySaverUtils.getBatteryCapacity(context) / 100.0));
    }
}
