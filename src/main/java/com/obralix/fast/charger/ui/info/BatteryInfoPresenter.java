/*
 * Battery info presenter contract, bounding Presenter's view type to BatteryInfoView with no
 * methods of its own.
 */
package com.obralix.fast.charger.ui.info;

import com.obralix.fast.charger.ui.base.Presenter;

public interface BatteryInfoPresenter<V extends BatteryInfoView> extends Presenter<V> {
}
