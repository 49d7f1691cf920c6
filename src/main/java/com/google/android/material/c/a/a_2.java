package com.google.android.material.c.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.google.android.material.circularreveal.CircularRevealHelper;
import com.google.android.material.circularreveal.CircularRevealWidget;

public class a_2 extends CardView implements CircularRevealWidget {

    private final CircularRevealHelper d;

    public a_2(Context context) {
        this(context, null);
    }

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        d = new CircularRevealHelper(this);
    }

    @Override
    public void buildCircularRevealCache() {
        d.buildCircularRevealCache();
    }

    @Override
    public void destroyCircularRevealCache() {
        d.destroyCircularRevealCache();
    }

    @Override
    public void setRevealInfo(CircularRevealWidget.RevealInfo revealInfo) {
        d.setRevealInfo(revealInfo);
    }

    @Override
    public CircularRevealWidget.RevealInfo getRevealInfo() {
        return d.getRevealInfo();
    }

    @Override
    public void setCircularRevealScrimColor(int scrimColor) {
        d.setCircularRevealScrimColor(scrimColor);
    }

    @Override
    public int getCircularRevealScrimColor() {
        return d.getCircularRevealScrimColor();
    }

    public Drawable getCircularRevealOverlayDrawable() {
        return d.getCircularRevealOverlayDrawable();
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        d.setCircularRevealOverlayDrawable(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        // When d is set, all drawing is routed through it; with no d, the default drawing runs.
        if (d != null) {
            d.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void actualDraw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean isOpaque() {
        return d != null ? d.isOpaque() : super.isOpaque();
    }

    @Override
    public boolean actualIsOpaque() {
        return super.isOpaque();
    }
}
