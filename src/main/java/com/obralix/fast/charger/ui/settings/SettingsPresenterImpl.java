/*
 * Settings presenter that adds no behaviour; the package-private constructor only passes the
 * context on to BasePresenter.
 */
package com.obralix.fast.charger.ui.settings;

import android.content.Context;

import com.obralix.fast.charger.ui.base.BasePresenter;

/**
 * Settings presenter: only the base lifecycle.
 */
public class SettingsPresenterImpl<V extends SettingsView> extends BasePresenter<V> implements SettingsPresenter<V> {

    SettingsPresenterImpl(Context context) {
        super(context);
    }
}
