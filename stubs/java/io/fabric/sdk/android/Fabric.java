package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK's entry point (the SDK and its server are not served
 * here): starts each kit on this device.
 */
public class Fabric {

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            // Kits start here at once on the calling thread, unlike Fabric, which initializes kits
            // in the background.
            kit.onStart(context.getApplicationContext());
        }
    }
}
