package com.obralix.fast.charger.utils.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network's view binder (the ad SDK is not part of this build). There is
 * never an ad to bind, so the container is emptied and hidden.
 */
public class AdViewBinder {

    /**
     * The ad argument is ignored. GONE rather than INVISIBLE means the empty container takes no
     * layout space.
     */
    public static void bind(ViewGroup container, Object ad) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
