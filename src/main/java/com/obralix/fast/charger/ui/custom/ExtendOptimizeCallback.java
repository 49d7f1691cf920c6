/*
 * Callbacks through which a presenter tells its view that brightness, mobile data or a watched
 * system state has changed.
 */
package com.obralix.fast.charger.ui.custom;

import com.obralix.fast.charger.ui.base.BaseView;

public interface ExtendOptimizeCallback extends BaseView {
    void updateBrightnessIcon();

    void updateMobileDataIcon();

    void onStateBroadcast(String action);
}
