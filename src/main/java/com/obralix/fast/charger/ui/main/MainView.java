/*
 * View contract for MainActivity, also receiving splash ad callbacks from SplashAdController.
 */
package com.obralix.fast.charger.ui.main;

import com.obralix.fast.charger.ui.base.BaseView;
import com.obralix.fast.charger.utils.ads.SplashAdController;

public interface MainView extends BaseView, SplashAdController.SplashAdListener {

    void showExitAd();

    void hideSplash();

}
