/*
 * A FrameLayout base class for custom views that own a presenter and follow their host activity's
 * lifecycle. The constructor stores the context and, when the context is a BaseActivity, registers
 * as its lifecycle listener. It then creates and attaches the presenter and calls onInit. Resume
 * and pause are passed on to the presenter. Destroy dismisses the activity's dialogs and detaches
 * the presenter.
 */
package com.obralix.fast.charger.ui.base.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.logging.ErrorLogger;
import com.obralix.fast.charger.ui.base.BaseActivity;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.ui.base.Presenter;

public abstract class BaseFrameView<P extends Presenter> extends FrameLayout implements LifecycleView {

    private BaseActivity baseActivity;
    protected P presenter;
    protected Context context;

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    /**
     * Returning null is allowed: presenter then stays null and the lifecycle methods skip the
     * presenter calls.
     */
    protected abstract BasePresenter createPresenter();

    @SuppressWarnings("unchecked")
    private void initPresenter() {
        // An exception from creating or attaching is only logged, and presenter stays null,
        // because it is assigned only after attachView returns.
        try {
            BasePresenter basePresenter = createPresenter();
            if (basePresenter != null) {
                basePresenter.attachView(this);
                presenter = (P) basePresenter;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public BaseFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachContext(context);
    }

    public BaseFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachContext(context);
    }

    /**
     * This runs inside the constructor, before any subclass field initializers or constructor
     * body, so createPresenter and onInit must not depend on subclass fields.
     */
    private void attachContext(Context context) {
        this.context = context;
        // With any other context, baseActivity stays null: no lifecycle callbacks arrive and
        // onDestroy skips the dialog calls.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
            baseActivity.addLifecycleListener(this);
        }
        initPresenter();
        onInit();
    }

    // Called after the presenter has been attached; subclasses set up their views here.
    protected void onInit() {

    }

    public void onStart() {

    }

    public void onResume() {
        if (presenter != null) {
            presenter.resume();
        }
    }

    public void onPause() {
        if (presenter != null) {
            presenter.pause();
        }
    }

    public void onStop() {

    }

    /**
     * Dialogs are dismissed before the presenter detaches, and each step is skipped when its
     * object is null.
     */
    public void onDestroy() {
        if (baseActivity != null) {
            baseActivity.dismissLoadingDialog();
        }
        if (baseActivity != null) {
            baseActivity.dismissProgressDialog();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
