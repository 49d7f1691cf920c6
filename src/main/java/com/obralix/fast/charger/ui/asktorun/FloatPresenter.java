/*
 * Presenter contract for the charging prompt, tied to a FloatView.
 */
package com.obralix.fast.charger.ui.asktorun;

import com.obralix.fast.charger.ui.base.Presenter;

public interface FloatPresenter<V extends FloatView> extends Presenter<V> {
}
