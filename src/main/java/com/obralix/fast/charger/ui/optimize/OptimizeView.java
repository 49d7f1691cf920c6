/*
 * Screen-side calls for the optimize flow: show the battery estimate and status text, reset the
 * views, and run numbered steps.
 */
package com.obralix.fast.charger.ui.optimize;

import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BaseView;

public interface OptimizeView extends BaseView {
    void showBatteryInfo(BatteryInfo batteryInfo);

    void resetViews();

    void showScanStatus(String status);

    void runOptimizeTask(int type);
}
