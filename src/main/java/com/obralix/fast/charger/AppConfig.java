/*
 * Fixed feature flags, each parsed from a string literal once when the class is initialized.
 */
package com.obralix.fast.charger;

public final class AppConfig {

    public static final boolean debugLogging = Boolean.parseBoolean("false");
    public static final boolean analyticsEnabled = Boolean.parseBoolean("true");
    public static final boolean adsEnabled = Boolean.parseBoolean("false");
    public static final boolean isPro = Boolean.parseBoolean("false");

}
