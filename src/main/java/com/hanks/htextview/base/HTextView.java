/*
 * Abstract TextView base for animated text views. Subclasses drive the animation through
 * setProgress and report on it through setAnimationListener. Both constructors funnel into the
 * three-argument one.
 */
package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class HTextView extends TextView {

    public abstract void setProgress(float progress);

    public abstract void setAnimationListener(final AnimationListener listener);

    public HTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
