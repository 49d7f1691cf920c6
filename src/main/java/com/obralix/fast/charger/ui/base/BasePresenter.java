/*
 * Holds a context and an optional view. attachView and detachView bracket the period when getView
 * is non-null, and pause and resume are empty hooks for subclasses.
 */
package com.obralix.fast.charger.ui.base;

import android.content.Context;

public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {

    protected Context context;
    private V view;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Returns null before attachView and after detachView; check isViewAttached first in late
     * callbacks.
     */
    public V getView() {
        return view;
    }
}
