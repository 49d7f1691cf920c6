/*
 * Fragment counterpart of BaseActivity. It builds and attaches a presenter in onCreate, forwards
 * resume and pause to it, and shares the static ad objects in AdHolder. onAttach keeps the hosting
 * BaseActivity so that onDestroy can dismiss that activity's dialogs before detaching the
 * presenter.
 */
package com.obralix.fast.charger.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obralix.fast.charger.AppConfig;
import com.obralix.fast.charger.utils.ads.AdHolder;
import com.obralix.fast.charger.utils.ads.BannerAd;
import com.obralix.fast.charger.utils.ads.PromotionAd;
import com.logging.ErrorLogger;

/**
 * Base fragment with the same presenter and ad handling as BaseActivity.
 */
public abstract class BaseFragment<P extends Presenter> extends Fragment implements BaseView {

    protected P presenter;
    /**
     * Captured in onCreate from getContext and never cleared afterwards.
     */
    protected Context context;
    /**
     * Remains null when the host is not a BaseActivity, so each use checks it first.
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

    /**
     * Same contract as BaseActivity: an unchecked cast, with failures logged and presenter left
     * null.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
         // The instance is not retained across configuration changes, so each recreated fragment
         // gets a new presenter.
         setRetainInstance(false);
        initPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) hostActivity = (BaseActivity) context;
    }

    protected void showBanner(final ViewGroup container) {
        if (AppConfig.adsEnabled) {
            if (AdHolder.fragmentBanner == null) AdHolder.fragmentBanner = new BannerAd();
            // getActivity() must be non-null here, so call this only while the fragment is
            // attached.
            AdHolder.fragmentBanner.showFragmentBanner(getActivity().getApplicationContext(), container);
        }
    }

    protected void showPromotionView(View promotionContainer) {
        if (AppConfig.adsEnabled) {
            if (AdHolder.promotion == null) AdHolder.promotion = new PromotionAd();
            AdHolder.promotion.show(getActivity().getApplicationContext(), promotionContainer);
        }
    }

    /**
     * Releases the promotion shared with BaseActivity.showPromotionView, which affects every
     * screen using it.
     */
    protected void releasePromotionView() {
        if (AdHolder.promotion != null) AdHolder.promotion.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) presenter.pause();
    }

    @Override
    public void onDestroy() {
        // Closes the host's dialogs, which this fragment may have triggered.
        if (hostActivity != null) hostActivity.dismissLoadingDialog();
        if (hostActivity != null) hostActivity.dismissProgressDialog();
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }
}
