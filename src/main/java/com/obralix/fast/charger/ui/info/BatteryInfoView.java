/*
 * Contract the battery info screen fulfils: render each battery reading it receives.
 */
package com.obralix.fast.charger.ui.info;

import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BaseView;

public interface BatteryInfoView extends BaseView {
    void showBatteryInfo(BatteryInfo info);

}
