/*
 * Connects OptimizeFragment to its inflated layout. The constructor looks up each view id in the
 * root, casts the view where a class is given and writes it into the fragment's fields. It then
 * sets debounced click listeners on two views that call onViewClicked and gathers the four stars
 * into one list. unbind reverses everything by nulling every field and removing both listeners,
 * and it may run only once.
 */
package com.obralix.fast.charger.ui.optimize;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.appstuoro.chargerfast.R;
import com.google.android.material.appbar.AppBarLayout;
import com.hanks.htextview.rainbow.RainbowTextView;
import com.obralix.fast.charger.ui.custom.CountAnimationTextView;
import com.obralix.fast.charger.ui.custom.ExtendOptimizeView;

public class OptimizeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null to detect a second call.
   */
  private OptimizeFragment target;

  /**
   * Kept so unbind can remove the listener set on this view.
   */
  private View viewMaxQuickCharge;

  private View viewFragmentContainer;

  public OptimizeFragment_ViewBinding(final OptimizeFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when an id is missing from the layout,
    // so the layout must contain every id listed here.
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", LottieAnimationView.class);
    target.llOptimizedScreen = Utils.findRequiredView(source, R.id.ll_optimized_screen, "field 'llOptimizedScreen'");
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour_value, "field 'tvHour'", CountAnimationTextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute_value, "field 'tvMinute'", CountAnimationTextView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
    target.frEmptyBanner = Utils.findRequiredViewAsType(source, R.id.fr_empty_banner, "field 'frEmptyBanner'", FrameLayout.class);
    target.tvTitleState = Utils.findRequiredViewAsType(source, R.id.tv_title_state, "field 'tvTitleState'", RainbowTextView.class);
    target.ivScanAlert = Utils.findRequiredViewAsType(source, R.id.iv_scan_alert, "field 'ivScanAlert'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_btn_back, "field 'ivBack'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvScanStatus = Utils.findRequiredViewAsType(source, R.id.tv_scan_status, "field 'tvScanStatus'", TextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivScanDone = Utils.findRequiredViewAsType(source, R.id.iv_done, "field 'ivScanDone'", ImageView.class);
    target.tvOptimized = Utils.findRequiredViewAsType(source, R.id.tv_optimized, "field 'tvOptimized'", TextView.class);
    target.tvHours = Utils.findRequiredViewAsType(source, R.id.tv_hours, "field 'tvHours'", TextView.class);
    target.tvMinutes = Utils.findRequiredViewAsType(source, R.id.tv_minutes, "field 'tvMinutes'", TextView.class);
    target.mExtendView = Utils.findRequiredViewAsType(source, R.id.extend_optimize_view, "field 'mExtendView'", ExtendOptimizeView.class);
    view = Utils.findRequiredView(source, R.id.fl_max_quick_charge, "method 'onViewClicked'");
    viewMaxQuickCharge = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // then passes the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // fragment_container sends its clicks to the same method, which tells the two views apart by
    // id.
    view = Utils.findRequiredView(source, R.id.fragment_container, "method 'onViewClicked'");
    viewFragmentContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list keeps id order from star1 to star4; null entries would be dropped, though each
    // lookup here is required.
    target.ivStars = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_star1, "field 'ivStars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star2, "field 'ivStars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star3, "field 'ivStars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_star4, "field 'ivStars'", ImageView.class));
  }

  @Override
  public void unbind() {
    // Reads target and then clears it, so a repeated unbind throws.
    OptimizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivScan = null;
    target.llOptimizedScreen = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.ivBattery = null;
    target.frEmptyBanner = null;
    target.tvTitleState = null;
    target.ivScanAlert = null;
    target.ivBack = null;
    target.ivClose = null;
    target.tvScanStatus = null;
    target.appBar = null;
    target.tvTitle = null;
    target.ivScanDone = null;
    target.tvOptimized = null;
    target.tvHours = null;
    target.tvMinutes = null;
    target.mExtendView = null;
    target.ivStars = null;

    // Both listeners are removed so these views no longer reach the fragment through them.
    viewMaxQuickCharge.setOnClickListener(null);
    viewMaxQuickCharge = null;
    viewFragmentContainer.setOnClickListener(null);
    viewFragmentContainer = null;
  }
}
