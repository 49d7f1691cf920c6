/*
 * Presenter actions that MainActivity calls on splash completion and back press.
 */
package com.obralix.fast.charger.ui.main;

import com.obralix.fast.charger.ui.base.Presenter;

public interface MainPresenter<V extends MainView> extends Presenter<V> {

    void onSplashFinished();

    void handleBackPress();

}
