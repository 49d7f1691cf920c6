package com.obralix.fast.charger.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obralix.fast.charger.AppConfig;
import com.obralix.fast.charger.utils.ads.AdHolder;
import com.obralix.fast.charger.utils.ads.BannerAd;
import com.obralix.fast.charger.utils.ads.PromotionAd;
import com.utils.ErrorLogger;

/**
 * Base fragment with the same presenter and ad handling as BaseActivity; the single-letter
 * overrides are used as they stand.
 */
public abstract class BaseFragment<P extends Presenter> extends androidx.fragment.app.c_2 implements BaseView {

    protected P presenter;
    protected Context context;
    /**
     * Set only when the host is a BaseActivity; it stays null otherwise, so every use is
     * null-checked.
     */
    private BaseActivity hostActivity;

    /**
     * enable accessing to host Activity directly
     *
     * @return instance of hosting activity
     */
    public BaseActivity getHostActivity() {
        return hostActivity;
    }

    protected abstract BasePresenter createPresenter();

    private void initPresenter() {
        try {
            BasePresenter basePresenter = createPresenter();
            if (basePresenter != null) {
                basePresenter.attachView(this);
                // Unchecked cast: createPresenter must return a presenter of type P.
                presenter = (P) basePresenter;
            }
        } catch (Exception ex) {
            // A failure is logged and leaves presenter null.
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
        context = k();
         b(false);
        initPresenter();
    }

    @Override
    public void a(Context context) {
        super.a(context);
        if (context instanceof BaseActivity) hostActivity = (BaseActivity) context;
    }

    protected void showBanner(final ViewGroup container) {
        if (AppConfig.adsEnabled) {
            if (AdHolder.fragmentBanner == null) AdHolder.fragmentBanner = new BannerAd();
            // The shared banner is given the application context so it holds no activity.
            AdHolder.fragmentBanner.showFragmentBanner(i().getApplicationContext(), container);
        }
    }

    protected void showPromotionView(View promotionContainer) {
        if (AppConfig.adsEnabled) {
            if (AdHolder.promotion == null) AdHolder.promotion = new PromotionAd();
            AdHolder.promotion.show(i().getApplicationContext(), promotionContainer);
        }
    }

    protected void releasePromotionView() {
        // Releases the promotion shared with activities through AdHolder, which affects those
        // screens too.
        if (AdHolder.promotion != null) AdHolder.promotion.release();
    }

    @Override
    public void A() {
        super.A();
        if (presenter != null) presenter.resume();
    }

    @Override
    public void B() {
        super.B();
        if (presenter != null) presenter.pause();
    }

    @Override
    public void E() {
        // Dialogs belong to the host activity, so they are dismissed there before the presenter is
        // detached.
        if (hostActivity != null) hostActivity.dismissLoadingDialog();
        if (hostActivity != null) hostActivity.dismissProgressDialog();
        if (presenter != null) presenter.detachView();
        super.E();
    }
}
