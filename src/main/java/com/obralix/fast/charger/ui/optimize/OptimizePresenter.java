/*
 * Presenter contract for the optimize screen, adding a single call that starts scanning.
 */
package com.obralix.fast.charger.ui.optimize;

import com.obralix.fast.charger.ui.base.Presenter;

public interface OptimizePresenter<V extends OptimizeView> extends Presenter<V> {
    void startScan();
}
