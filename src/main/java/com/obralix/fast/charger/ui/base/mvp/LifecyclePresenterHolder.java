/*
 * Keeps the frame views added to it and passes each lifecycle event to every one of them, in the
 * order they were added.
 */
package com.obralix.fast.charger.ui.base.mvp;

import java.util.ArrayList;
import java.util.List;

public class LifecyclePresenterHolder {

    /**
     * Duplicates are not filtered, so a view added twice receives each event twice.
     */
    private final List<BaseFrameView> views = new ArrayList<>();

    public void addView(BaseFrameView view) {
        views.add(view);
    }

    public void dispatchLifecycle(LifecycleEvent event) {
        if (views == null) {
            return;
        }

        // size() is read again on each pass, so a view added during dispatch also receives the
        // current event.
        for (int i = 0; i < views.size(); i++) {
            // Each event calls the view method with the same name. A null event matches no branch
            // and calls nothing.
            if (event == LifecycleEvent.ON_CREATE) {
                views.get(i).onCreate();
            } else if (event == LifecycleEvent.ON_START) {
                views.get(i).onStart();
            } else if (event == LifecycleEvent.ON_RESUME) {
                views.get(i).onResume();
            } else if (event == LifecycleEvent.ON_PAUSE) {
                views.get(i).onPause();
            } else if (event == LifecycleEvent.ON_STOP) {
                views.get(i).onStop();
            } else if (event == LifecycleEvent.ON_DESTROY) {
                views.get(i).onDestroy();
            }
        }
    }
}
