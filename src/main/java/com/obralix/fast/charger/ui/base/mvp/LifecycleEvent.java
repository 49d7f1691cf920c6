/*
 * The lifecycle stages a host passes on to registered frame views.
 */
package com.obralix.fast.charger.ui.base.mvp;

public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
}
