package com.obralix.fast.charger.utils.ads;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network's splash and exit ads (the ad SDK is not part of this build). There
 * is never an ad: load reports the splash as dismissed and show hands over to the exit dialog.
 */
public class SplashAdController {

    public interface SplashAdListener {
        void onSplashAdDismissed();

        void showExitDialog();
    }

    private final SplashAdListener listener;

    /**
     * Context and container are not kept; only the listener is used.
     */
    public SplashAdController(Context context, ViewGroup container, SplashAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Runs synchronously, before load returns, so the caller must be ready to leave the splash
        // before calling load.
        listener.onSplashAdDismissed();
    }

    public void show() {
        // Likewise runs synchronously: show hands straight over to the exit dialog.
        listener.showExitDialog();
    }

    public void pause() {
    }

    public void resume() {
    }
}
