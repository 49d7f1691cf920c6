package com.obralix.fast.charger.utils.ads;

/**
 * Ad objects shared by every screen (stand-ins, see BannerAd and PromotionAd).
 */
public class AdHolder {
    /**
     * These are shared by every screen, and each field stays null until some caller assigns it.
     */
    public static BannerAd activityBanner;
    public static BannerAd nativeBanner;
    public static BannerAd fragmentBanner;
    public static PromotionAd promotion;
}
