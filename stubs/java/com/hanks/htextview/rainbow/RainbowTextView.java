/*
 * Draws the text with a mirrored horizontal gradient that each draw shifts by a 25th of the width,
 * wrapping at twice the width, with a redraw 40 ms later.
 */
package com.hanks.htextview.rainbow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.hanks.htextview.base.AnimationListener;
import com.hanks.htextview.base.HTextView;

/**
 * Stand-in for the animated text view library's rainbow text (the library is not served here): a
 * colour gradient that moves across the text.
 */
public class RainbowTextView extends HTextView {
    private static final long FRAME_DELAY_MS = 40L;

    private final Matrix matrix = new Matrix();
    private int[] colors;
    private LinearGradient gradient;
    private float offset;
    private AnimationListener animationListener;

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RainbowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColors(int... colors) {
        this.colors = colors;
        gradient = null;
        invalidate();
    }

    @Override
    public void setProgress(float progress) {
        offset = progress * getWidth();
        invalidate();
    }

    @Override
    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors != null && colors.length > 1 && getWidth() > 0) {
            if (gradient == null) {
                gradient = new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.MIRROR);
                getPaint().setShader(gradient);
            }
            offset = (offset + getWidth() / 25f) % (2 * getWidth());
            matrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(FRAME_DELAY_MS);
        }
        super.onDraw(canvas);
    }
}
