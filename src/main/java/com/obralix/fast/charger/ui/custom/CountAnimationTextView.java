package com.obralix.fast.charger.ui.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.TextView;

/**
 * A TextView that counts from one number to another; the text ends on the target number.
 */
public class CountAnimationTextView extends TextView {
    private long duration = 1000L;
    private Interpolator interpolator;
    private ValueAnimator animator;

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns this for chaining. This setting, like setDuration, applies only to the next
     * countAnimation and not to one already running.
     */
    public CountAnimationTextView setAnimationInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public CountAnimationTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * A count still running is cancelled, so the newest target always wins.
     */
    public void countAnimation(int from, int to) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        if (interpolator != null) animator.setInterpolator(interpolator);
        // Each update shows the current integer step, and the last update shows to.
        animator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
        animator.start();
    }
}
