package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's full-screen ad activity (the ad SDK is not part of this build). No ad
 * is ever shown, so it is never started; the app only closes it by class.
 */
public class AdActivity extends Activity {
}
