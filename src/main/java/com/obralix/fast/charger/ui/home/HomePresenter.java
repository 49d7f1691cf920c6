/*
 * Home presenter contract, bounding Presenter's view type to HomeView without adding methods.
 */
package com.obralix.fast.charger.ui.home;

import com.obralix.fast.charger.ui.base.Presenter;

public interface HomePresenter<V extends HomeView> extends Presenter<V> {
}
