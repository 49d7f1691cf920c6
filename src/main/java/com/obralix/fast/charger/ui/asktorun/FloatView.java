/*
 * View contract that lets the presenter ask the charging prompt to close.
 */
package com.obralix.fast.charger.ui.asktorun;

import com.obralix.fast.charger.ui.base.BaseView;

public interface FloatView extends BaseView {
    void closeScreen();
}
