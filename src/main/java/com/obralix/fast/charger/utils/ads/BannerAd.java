package com.obralix.fast.charger.utils.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network's banner and native ads (the ad SDK is not part of this build).
 * There is never an ad: every container is left empty and hidden, and getAd returns null.
 */
public class BannerAd {

    /**
     * Each show method empties its container and leaves it GONE, whatever it held before.
     */
    public void showActivityBanner(Context context, ViewGroup container) {
        AdViewBinder.bind(container, null);
    }

    public void showNativeAd(Context context, ViewGroup container) {
        AdViewBinder.bind(container, null);
    }

    public void showFragmentBanner(Context context, ViewGroup container) {
        AdViewBinder.bind(container, null);
    }

    /**
     * Does nothing, so the container is left as it is.
     */
    public void load(Context context, ViewGroup container) {
    }

    /**
     * Always null, so callers must check before adding it to a layout.
     */
    public View getAd() {
        return null;
    }
}
