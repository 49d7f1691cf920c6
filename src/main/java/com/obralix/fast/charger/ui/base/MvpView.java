/*
 * Empty marker type that bounds the view parameter of Presenter and BasePresenter.
 */
package com.obralix.fast.charger.ui.base;

public interface MvpView {
}
