/*
 * Links ViewAnimators through previous and next: start and cancel walk back to the first, play
 * runs all builders' animators together in one AnimatorSet, and its end plays the next one unless
 * cancelled.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the view animation library (not served here), on android.animation: the builders
 * of one ViewAnimator play together; thenAnimate starts another ViewAnimator when this one ends.
 */
public class ViewAnimator {
    private final List<AnimationBuilder> builders = new ArrayList<>();
    private ViewAnimator previous;
    private ViewAnimator next;
    private AnimatorSet animatorSet;
    private boolean cancelled;
    AnimationListener.Start startListener;
    AnimationListener.Stop stopListener;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        builders.add(builder);
        return builder;
    }

    AnimationBuilder thenAnimate(View... views) {
        next = new ViewAnimator();
        next.previous = this;
        return next.addAnimationBuilder(views);
    }

    /**
     * Starts the whole chain from its first ViewAnimator.
     */
    public ViewAnimator start() {
        ViewAnimator first = this;
        while (first.previous != null) first = first.previous;
        first.play();
        return this;
    }

    private void play() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : builders) animators.addAll(builder.createAnimators());
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) startListener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) stopListener.onStop();
                if (next != null && !cancelled) next.play();
            }
        });
        animatorSet.start();
    }

    /**
     * Cancels every ViewAnimator of the chain.
     */
    public void cancel() {
        ViewAnimator first = this;
        while (first.previous != null) first = first.previous;
        for (ViewAnimator animator = first; animator != null; animator = animator.next) {
            animator.cancelled = true;
            if (animator.animatorSet != null) animator.animatorSet.cancel();
        }
    }
}
