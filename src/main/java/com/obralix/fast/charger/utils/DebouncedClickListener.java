/*
 * Click listener base that drops clicks within 1000 ms of the last accepted one. lastClickTime is
 * static, so the window is shared by every instance.
 */
package com.obralix.fast.charger.utils;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    public static long lastClickTime = 0;

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime <= 1000) return;
        lastClickTime = System.currentTimeMillis();
        onDebouncedClick(view);
    }

    public abstract void onDebouncedClick(View view);
}
