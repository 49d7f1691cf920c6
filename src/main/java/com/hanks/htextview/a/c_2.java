package com.hanks.htextview.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view whose subclasses must supply setProgress and an animation listener. The two-argument
 * constructor passes default style 0.
 */
public abstract class c_2 extends TextView {

    public abstract void setProgress(float progress);

    public abstract void setAnimationListener(final a_2 listener);

    public c_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
