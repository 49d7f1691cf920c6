/*
 * Connects the battery info fragment's fields and click handlers to its layout as a ButterKnife
 * Unbinder. The constructor resolves each id, stores typed views on the fragment and routes clicks
 * on three views to onViewClicked. unbind reverses both steps, clearing the fields and detaching
 * the listeners, and may run only once.
 */
package com.obralix.fast.charger.ui.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.ui.custom.ColorArcProgressBar;

public class BatteryInfoFragment_ViewBinding implements Unbinder {
    private BatteryInfoFragment target;

    /**
     * These are the views that carry click listeners, kept so unbind can remove them. The
     * promotion view is both a field and a click source.
     */
    private View adsView;
    private View backView;
    private View containerView;

    public BatteryInfoFragment_ViewBinding(final BatteryInfoFragment target, View source) {
        this.target = target;

        View view;
        // The view is found once and reused for both the field and the listener, so the message
        // names both uses if the id is missing.
        view = Utils.findRequiredView(source, R.id.iv_btn_promotion_ads, "field 'ivPromotionAds' and method 'onViewClicked'");
        target.ivPromotionAds = Utils.castView(view, R.id.iv_btn_promotion_ads, "field 'ivPromotionAds'", ImageView.class);
        adsView = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled.
        // Every listener here forwards the clicked view, and onViewClicked tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.pbTemperature = Utils.findRequiredViewAsType(source, R.id.pb_temperature, "field 'pbTemperature'", ColorArcProgressBar.class);
        target.pbVoltage = Utils.findRequiredViewAsType(source, R.id.pb_voltage, "field 'pbVoltage'", ColorArcProgressBar.class);
        target.pbCapacity = Utils.findRequiredViewAsType(source, R.id.pb_capacity, "field 'pbCapacity'", ColorArcProgressBar.class);
        target.tvHealthStatus = Utils.findRequiredViewAsType(source, R.id.tv_health_status, "field 'tvHealthStatus'", TextView.class);
        target.tvTechnologyStatus = Utils.findRequiredViewAsType(source, R.id.tv_technology_status, "field 'tvTechnologyStatus'", TextView.class);
        target.tvCapacityStatus = Utils.findRequiredViewAsType(source, R.id.tv_capacity_status, "field 'tvCapacityStatus'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
        target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
        target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
        // The back and container views bind only a click handler, with no field on the fragment.
        view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_container, "method 'onViewClicked'");
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        BatteryInfoFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPromotionAds = null;
        target.pbTemperature = null;
        target.pbVoltage = null;
        target.pbCapacity = null;
        target.tvHealthStatus = null;
        target.tvTechnologyStatus = null;
        target.tvCapacityStatus = null;
        target.tvStatus = null;
        target.tvTemperature = null;
        target.tvVoltage = null;
        target.tvCapacity = null;

        // Each anonymous listener refers to the fragment, so removing the listeners keeps views
        // that outlive the binding from holding the fragment reachable.
        adsView.setOnClickListener(null);
        adsView = null;
        backView.setOnClickListener(null);
        backView = null;
        containerView.setOnClickListener(null);
        containerView = null;
    }
}
