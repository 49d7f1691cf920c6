/*
 * A CardView whose reveal cache, reveal geometry, scrim and overlay settings are all delegated to
 * one CircularRevealHelper. Drawing and opacity go through the helper once it exists. actualDraw
 * and actualIsOpaque expose the plain CardView behaviour, so the helper can reach it without
 * re-entering these overrides.
 */
package com.google.android.material.circularreveal.cardview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.google.android.material.circularreveal.CircularRevealHelper;
import com.google.android.material.circularreveal.CircularRevealWidget;

public class CircularRevealCardView extends CardView implements CircularRevealWidget {

    /**
     * Final, but still null while the CardView constructor runs, because it is assigned only after
     * super returns.
     */
    private final CircularRevealHelper helper;

    public CircularRevealCardView(Context context) {
        this(context, null);
    }

    public CircularRevealCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created after super so the helper is handed a fully constructed view.
        helper = new CircularRevealHelper(this);
    }

    @Override
    public void buildCircularRevealCache() {
        helper.buildCircularRevealCache();
    }

    @Override
    public void destroyCircularRevealCache() {
        helper.destroyCircularRevealCache();
    }

    @Override
    public void setRevealInfo(CircularRevealWidget.RevealInfo revealInfo) {
        helper.setRevealInfo(revealInfo);
    }

    @Override
    public CircularRevealWidget.RevealInfo getRevealInfo() {
        return helper.getRevealInfo();
    }

    @Override
    public void setCircularRevealScrimColor(int scrimColor) {
        helper.setCircularRevealScrimColor(scrimColor);
    }

    @Override
    public int getCircularRevealScrimColor() {
        return helper.getCircularRevealScrimColor();
    }

    public Drawable getCircularRevealOverlayDrawable() {
        return helper.getCircularRevealOverlayDrawable();
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        helper.setCircularRevealOverlayDrawable(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        // When helper is set, all drawing is routed through it; with no helper, the default drawing
        // runs.
        if (helper != null) {
            helper.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Calls straight into CardView drawing, since going through draw instead would send the call
     * back into the helper.
     */
    @Override
    public void actualDraw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean isOpaque() {
        // The null check covers calls made by the superclass constructor before helper is
        // assigned.
        return helper != null ? helper.isOpaque() : super.isOpaque();
    }

    @Override
    public boolean actualIsOpaque() {
        return super.isOpaque();
    }
}
