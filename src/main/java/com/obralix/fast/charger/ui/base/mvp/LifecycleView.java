/*
 * Adds onCreate to BaseView so frame views can receive the create stage.
 */
package com.obralix.fast.charger.ui.base.mvp;

import com.obralix.fast.charger.ui.base.BaseView;

public interface LifecycleView extends BaseView {
    void onCreate();
}
