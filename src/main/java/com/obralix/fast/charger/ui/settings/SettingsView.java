package com.obralix.fast.charger.ui.settings;

import com.obralix.fast.charger.ui.base.BaseView;

/**
 * The settings screen; every control writes AppSettings itself, so the presenter pushes nothing.
 */
public interface SettingsView extends BaseView {
}
