package com.obralix.fast.charger.ui.custom;

import com.obralix.fast.charger.ui.base.BaseView;

/**
 * Called by ExtendOptimizePresenter when a polled value or a watched broadcast changes.
 */
public interface ExtendOptimizeCallback extends BaseView {
    void onBatteryLevelChanged();

    void onPlugStateChanged();

    void onBroadcastAction(String action);
}
