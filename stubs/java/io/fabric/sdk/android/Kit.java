package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK's kit type (the SDK is not served here): a part that
 * Fabric.with starts with the application's context.
 */
public abstract class Kit {
    protected abstract void onStart(Context context);
}
