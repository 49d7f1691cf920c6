/*
 * Base activity for presenter-backed screens. onCreate fixes the layout direction, registers an
 * exit receiver, applies the slide transition, creates the loading dialog and then builds and
 * attaches the presenter. Resume and pause go to the presenter. Start, resume, pause, stop and
 * destroy events go to every BaseFrameView added through addLifecycleListener. The ad helpers
 * lazily create shared objects in AdHolder's static fields, so all activities reuse one banner,
 * one native ad and one promotion.
 */
package com.obralix.fast.charger.ui.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.AppConfig;
import com.obralix.fast.charger.ui.base.mvp.BaseFrameView;
import com.obralix.fast.charger.ui.base.mvp.LifecycleEvent;
import com.obralix.fast.charger.ui.base.mvp.LifecyclePresenterHolder;
import com.obralix.fast.charger.utils.UiHelper;
import com.obralix.fast.charger.utils.ads.AdHolder;
import com.obralix.fast.charger.utils.ads.BannerAd;
import com.obralix.fast.charger.utils.ads.PromotionAd;
import com.logging.ErrorLogger;

import java.util.Locale;

public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity implements BaseView {

    /**
     * Remains null when createPresenter returns null or throws, which is why every use is
     * null-checked.
     */
    protected P presenter;
    protected Context hostContext;

    private MaterialDialog progressDialog;
    private MaterialDialog loadingDialog;

    /**
     * Created on the first addLifecycleListener call; while it is null, lifecycle dispatch does
     * nothing.
     */
    private LifecyclePresenterHolder lifecycleDispatcher;

    /**
     * The cast to P is unchecked because of erasure, so a subclass returning the wrong presenter
     * type fails only where the presenter is used. A throwing createPresenter is logged and leaves
     * presenter null.
     */
    private void initPresenter() {
        try {
            BasePresenter basePresenter = createPresenter();
            if (basePresenter != null) {
                basePresenter.attachView(this);
                presenter = (P) basePresenter;
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    protected abstract BasePresenter createPresenter();

    public Context getActivityContext() {
        return BaseActivity.this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Only ACTION_DOWN is examined. If a text field has focus and the touch lies outside
            // its on-screen rect, focus is cleared and the keyboard hidden. Example: a field
            // spanning (0,100)-(1080,250) and a tap at raw (500,900) fall outside, so the keyboard
            // closes.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (v instanceof EditText) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);
                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        v.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        assert imm != null;
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
            // The touch still goes through normal dispatch; any exception is swallowed and the
            // event is reported as unhandled.
            return super.dispatchTouchEvent(event);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 17 and later the layout direction is forced to English left-to-right unless
        // UiHelper reports the app as localized.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = getResources().getConfiguration();
            if (!UiHelper.isLocalized(BaseActivity.this)) {
                config.setLayoutDirection(Locale.ENGLISH);
            }

            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

        hostContext = BaseActivity.this;
        // Every BaseActivity listens for this action, so a single broadcast finishes all live
        // screens.
        registerReceiver(exitReceiver, new IntentFilter("com.appstuoro.chargerfast.ACTION_EXIT_APP"));
        if (useSlideTransition()) {
            applySlideTransition();
        }
        initLoadingDialog();
        initPresenter();
    }

    /**
     * Set to null after unregistering in onDestroy, which the null check there uses to avoid
     * unregistering twice.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips finish when the activity is already closing.
            if (!isFinishing()) {
                finish();
            }
        }
    };

    /**
     * Subclasses return false to skip the enter animation.
     */
    protected boolean useSlideTransition() {
        return true;
    }

    private void initLoadingDialog() {
        loadingDialog = UiHelper.createOkDialog(this);
    }

    public void addLifecycleListener(BaseFrameView frameView) {
        if (lifecycleDispatcher == null) lifecycleDispatcher = new LifecyclePresenterHolder();
        lifecycleDispatcher.addView(frameView);
    }

    /**
     * The banner is created once and kept statically, so later activities reuse it; it receives
     * the application context rather than this activity.
     */
    protected void showBanner(final ViewGroup container) {
        if (AppConfig.adsEnabled) {
            if (AdHolder.activityBanner == null) {
                AdHolder.activityBanner = new BannerAd();
            }
            AdHolder.activityBanner.showActivityBanner(getApplicationContext(), container);
        }
    }

    public void showNativeAd(ViewGroup container) {
        if (AppConfig.adsEnabled) {
            if (AdHolder.nativeBanner == null) {
                AdHolder.nativeBanner = new BannerAd();
            }
            AdHolder.nativeBanner.showNativeAd(getApplicationContext(), container);
        }
    }

    public void showPromotionView(View promotionContainer) {
        if (AppConfig.adsEnabled) {
            if (AdHolder.promotion == null) AdHolder.promotion = new PromotionAd();
            AdHolder.promotion.show(getApplicationContext(), promotionContainer);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatchLifecycleEvent(LifecycleEvent.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) presenter.resume();
        dispatchLifecycleEvent(LifecycleEvent.ON_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) presenter.pause();
        dispatchLifecycleEvent(LifecycleEvent.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatchLifecycleEvent(LifecycleEvent.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed and dropped first, then the presenter is detached, then the
        // receiver is removed, and only then do frame views get ON_DESTROY.
        dismissProgressDialog();
        dismissLoadingDialog();
        loadingDialog = null;
        progressDialog = null;
        if (presenter != null) presenter.detachView();
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }

        dispatchLifecycleEvent(LifecycleEvent.ON_DESTROY);
        super.onDestroy();
    }

    private void dispatchLifecycleEvent(LifecycleEvent lifecycleEvent) {
        if (lifecycleDispatcher != null) lifecycleDispatcher.dispatchLifecycle(lifecycleEvent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applySlideTransition() {
        // New screens slide in from the right while the previous screen fades out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_fade_out);
    }
}
