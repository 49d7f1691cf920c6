package com.obralix.fast.charger.utils.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network's promotion (the ad SDK is not part of this build). There is never
 * a promotion, so its view stays hidden.
 */
public class PromotionAd {

    /**
     * The view is set to GONE so it takes no space. release has nothing to free.
     */
    public void show(Context context, View promotionView) {
        promotionView.setVisibility(View.GONE);
    }

    public void release() {
    }
}
