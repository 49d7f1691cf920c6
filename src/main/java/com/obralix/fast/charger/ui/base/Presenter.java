/*
 * Lifecycle contract that the base screens call: resume and pause follow the host, and detachView
 * runs on destroy.
 */
package com.obralix.fast.charger.ui.base;

public interface Presenter<V extends MvpView> {

    void detachView();

    void pause();

    void resume();
}
