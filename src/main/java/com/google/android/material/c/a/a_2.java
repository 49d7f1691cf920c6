package com.google.android.material.c.a;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.material.c.c_2;
import com.google.android.material.c.d;

public class a_2 extends androidx.b.a.a_2 implements d {

    private c_2 d;

    @Override
    public void a() {
        d.a();
    }

    @Override
    public void b() {
        d.b();
    }

    @Override
    public void setRevealInfo(d.d_2 revealInfo) {
        d.a(revealInfo);
    }

    @Override
    public d.d_2 getRevealInfo() {
        return d.c();
    }

    @Override
    public void setCircularRevealScrimColor(int scrimColor) {
        d.a(scrimColor);
    }

    @Override
    public int getCircularRevealScrimColor() {
        return d.d();
    }

    public Drawable getCircularRevealOverlayDrawable() {
        return d.e();
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        d.a(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        // When d is set, all drawing is routed through it; with no d, the default drawing runs.
        if (d != null) {
            d.a(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void a(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean isOpaque() {
        return d != null ? d.f() : super.isOpaque();
    }

    @Override
    public boolean c() {
        return super.isOpaque();
    }
}
