/*
 * Wires MainActivity's two FrameLayout fields to their views and routes taps on the splash frame
 * to onFakeClick through a debouncing listener. The splash view is kept so unbind can remove its
 * listener; unbind clears all references and can run only once.
 */
package com.obralix.fast.charger.ui.main;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appstuoro.chargerfast.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View frSplashView;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.frBottomBanner = Utils.findRequiredViewAsType(source, R.id.fr_bottom_banner, "field 'frBottomBanner'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.fr_splash, "field 'frSplash' and method 'onFakeClick'");
        target.frSplash = Utils.castView(view, R.id.fr_splash, "field 'frSplash'", FrameLayout.class);
        // Held so unbind can detach the click listener, which otherwise keeps the activity
        // reachable from the view.
        frSplashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFakeClick();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind call fails here because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frBottomBanner = null;
        target.frSplash = null;

        frSplashView.setOnClickListener(null);
        frSplashView = null;
    }
}
