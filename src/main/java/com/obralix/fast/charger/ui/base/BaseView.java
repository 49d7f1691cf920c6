/*
 * Marker type implemented by BaseActivity and BaseFragment; adds nothing to MvpView.
 */
package com.obralix.fast.charger.ui.base;

public interface BaseView extends MvpView {

}
