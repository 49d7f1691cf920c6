/*
 * Collects float property animations for its views, keyed by property name, so a later call for
 * the same property replaces the earlier one; createAnimators makes one ObjectAnimator per view
 * and property with the shared duration and repeat settings.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the view animation library's builder (the library is not served here): the
 * properties to animate on its views, with their duration and repetition.
 */
public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final Map<String, float[]> properties = new LinkedHashMap<>();
    private long duration = 1000L;
    private int repeatCount = 0;
    private int repeatMode = ObjectAnimator.RESTART;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    public AnimationBuilder alpha(float... values) {
        properties.put("alpha", values);
        return this;
    }

    public AnimationBuilder rotation(float... values) {
        properties.put("rotation", values);
        return this;
    }

    public AnimationBuilder fadeIn() {
        return alpha(0f, 1f);
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * -1 repeats without end.
     */
    public AnimationBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    /**
     * 1 restarts each repeat, 2 reverses it (ValueAnimator.RESTART / REVERSE).
     */
    public AnimationBuilder repeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start listener) {
        viewAnimator.startListener = listener;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        viewAnimator.stopListener = listener;
        return this;
    }

    /**
     * Plays together with the views before it.
     */
    public AnimationBuilder andAnimate(View... views) {
        return viewAnimator.addAnimationBuilder(views);
    }

    /**
     * Plays after the views before it have ended.
     */
    public AnimationBuilder thenAnimate(View... views) {
        return viewAnimator.thenAnimate(views);
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            for (Map.Entry<String, float[]> property : properties.entrySet()) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, property.getKey(), property.getValue());
                animator.setDuration(duration);
                animator.setRepeatCount(repeatCount);
                animator.setRepeatMode(repeatMode);
                animators.add(animator);
            }
        }
        return animators;
    }
}
