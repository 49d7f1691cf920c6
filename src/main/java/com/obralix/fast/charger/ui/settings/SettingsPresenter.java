package com.obralix.fast.charger.ui.settings;

import com.obralix.fast.charger.ui.base.Presenter;

/**
 * Presenter contract for the settings screen; it adds nothing to the base presenter.
 */
public interface SettingsPresenter<V extends SettingsView> extends Presenter<V> {
}
