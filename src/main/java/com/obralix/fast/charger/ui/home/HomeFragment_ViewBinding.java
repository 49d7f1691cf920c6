/*
 * Wires the home fragment's widgets to the inflated layout and later clears them, as a ButterKnife
 * Unbinder. The constructor looks up each view id in the source view, checks its type and stores
 * it in a matching field of the fragment. unbind nulls those same fields so the fragment stops
 * holding the views. Construction comes before unbind, and unbind may run only once per binding
 * object.
 */
package com.obralix.fast.charger.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.ui.custom.ColorArcProgressBar;
import com.obralix.fast.charger.ui.custom.CountAnimationTextView;
import com.obralix.fast.charger.ui.custom.ExtendOptimizeView;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in. unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private HomeFragment target;

    /**
     * Each lookup is required. If an id is absent from source, or the view found is not of the
     * requested class, the Utils call throws an IllegalStateException naming the field in the
     * quoted text, so the layout and these types must change together.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.csbBatteryLevel = Utils.findRequiredViewAsType(source, R.id.csb_battery_level, "field 'csbBatteryLevel'", ColorArcProgressBar.class);
        target.btnOptimize = Utils.findRequiredViewAsType(source, R.id.btn_optimize, "field 'btnOptimize'", Button.class);
        target.ivPromotionAds = Utils.findRequiredViewAsType(source, R.id.iv_btn_promotion_ads, "field 'ivPromotionAds'", ImageView.class);
        // The view under this id is cast to RelativeLayout, not ImageView, so the layout must hold
        // a RelativeLayout here for the cast to succeed.
        target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", RelativeLayout.class);
        target.ivBatteryState = Utils.findRequiredViewAsType(source, R.id.iv_battery_state, "field 'ivBatteryState'", ImageView.class);
        target.tvBatteryLevel = Utils.findRequiredViewAsType(source, R.id.tv_battery_level, "field 'tvBatteryLevel'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleTime = Utils.findRequiredViewAsType(source, R.id.tv_title_time, "field 'tvTitleTime'", TextView.class);
        target.tvHourValue = Utils.findRequiredViewAsType(source, R.id.tv_hour_value, "field 'tvHourValue'", CountAnimationTextView.class);
        target.tvMinuteValue = Utils.findRequiredViewAsType(source, R.id.tv_minute_value, "field 'tvMinuteValue'", CountAnimationTextView.class);
        target.tvHourText = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHourText'", TextView.class);
        target.tvMinuteText = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinuteText'", TextView.class);
        // This is only a presence check with no cast, so llShowTime receives a plain View and any
        // widget type is accepted for this id.
        target.llShowTime = Utils.findRequiredView(source, R.id.ll_show_time, "field 'llShowTime'");
        target.ivBtnSetting = Utils.findRequiredViewAsType(source, R.id.iv_btn_setting, "field 'ivBtnSetting'", ImageView.class);
        target.pbTemperature = Utils.findRequiredViewAsType(source, R.id.pb_temperature, "field 'pbTemperature'", ColorArcProgressBar.class);
        target.pbVoltage = Utils.findRequiredViewAsType(source, R.id.pb_voltage, "field 'pbVoltage'", ColorArcProgressBar.class);
        target.pbCapacity = Utils.findRequiredViewAsType(source, R.id.pb_capacity, "field 'pbCapacity'", ColorArcProgressBar.class);
        target.btnBatteryInfo = Utils.findRequiredViewAsType(source, R.id.btn_battery_info, "field 'btnBatteryInfo'", TextView.class);
        target.lavBubble = Utils.findRequiredViewAsType(source, R.id.lav_bubble, "field 'lavBubble'", LottieAnimationView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
        target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
        target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
        target.mExtendView = Utils.findRequiredViewAsType(source, R.id.extend_optimize_view, "field 'mExtendView'", ExtendOptimizeView.class);
    }

    @Override
    public void unbind() {
        // Copies the target into a local before clearing the field, so the nulling below still
        // reaches the fragment after this.target is null.
        HomeFragment target = this.target;
        // A second call finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the 23 fields set in the constructor is cleared here, so any view field added
        // above needs a matching line below.
        target.csbBatteryLevel = null;
        target.btnOptimize = null;
        target.ivPromotionAds = null;
        target.ivBattery = null;
        target.ivBatteryState = null;
        target.tvBatteryLevel = null;
        target.tvTitle = null;
        target.tvTitleTime = null;
        target.tvHourValue = null;
        target.tvMinuteValue = null;
        target.tvHourText = null;
        target.tvMinuteText = null;
        target.llShowTime = null;
        target.ivBtnSetting = null;
        target.pbTemperature = null;
        target.pbVoltage = null;
        target.pbCapacity = null;
        target.btnBatteryInfo = null;
        target.lavBubble = null;
        target.tvTemperature = null;
        target.tvVoltage = null;
        target.tvCapacity = null;
        target.mExtendView = null;
    }
}
