/*
 * Connects FloatActivity's fields and click handler to views found under a given root view, and
 * can undo that link later. The constructor looks up each required view by id, casts it to the
 * field's type and stores it in the target. It keeps each view so unbind can clear its listener.
 * Every listener forwards to target.onClick, which switches on the view id. unbind may run only
 * once: it clears target first, so a second call throws IllegalStateException.
 */
package com.obralix.fast.charger.ui.asktorun;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appstuoro.chargerfast.R;

public class FloatActivity_ViewBinding implements Unbinder {
    private FloatActivity target;

    private View viewMaxQuickCharge;
    private View viewNormalCharge;
    private View viewQuickCharge;
    private View viewRoot;

    public FloatActivity_ViewBinding(final FloatActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's required lookup fails if the id is absent or the view has the wrong type,
        // and the quoted text names the field in the error.
        target.frEmptyBanner = Utils.findRequiredViewAsType(source, R.id.fr_empty_banner, "field 'frEmptyBanner'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_normal_charge, "field 'tvNormalCharge' and method 'onClick'");
        target.tvNormalCharge = Utils.castView(view, R.id.tv_normal_charge, "field 'tvNormalCharge'", TextView.class);
        viewNormalCharge = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quick_charge, "field 'tvQuickCharge' and method 'onClick'");
        target.tvQuickCharge = Utils.castView(view, R.id.tv_quick_charge, "field 'tvQuickCharge'", TextView.class);
        viewQuickCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_root, "field 'flRoot' and method 'onClick'");
        target.flRoot = Utils.castView(view, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
        viewRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // fl_max_quick_charge has no field in the activity. Only its listener is set, so onClick
        // receives its id through the shared switch.
        view = Utils.findRequiredView(source, R.id.fl_max_quick_charge, "method 'onClick'");
        viewMaxQuickCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FloatActivity target = this.target;
        // target serves as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frEmptyBanner = null;
        target.tvNormalCharge = null;
        target.tvQuickCharge = null;
        target.flRoot = null;

        // Listeners are removed before the views are dropped, so the views no longer reach the
        // activity through their click handlers.
        viewNormalCharge.setOnClickListener(null);
        viewNormalCharge = null;
        viewQuickCharge.setOnClickListener(null);
        viewQuickCharge = null;
        viewRoot.setOnClickListener(null);
        viewRoot = null;
        viewMaxQuickCharge.setOnClickListener(null);
        viewMaxQuickCharge = null;
    }
}
