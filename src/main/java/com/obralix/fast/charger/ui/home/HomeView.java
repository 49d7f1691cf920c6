/*
 * Contract the home screen fulfils: render battery readings and begin optimization, taking a
 * maxOptimal flag.
 */
package com.obralix.fast.charger.ui.home;

import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BaseView;

public interface HomeView extends BaseView {
    void showBatteryInfo(BatteryInfo info);

    void startOptimize(boolean maxOptimal);

}
