/*
 * Draws a gauge with a grey track and a green arc for current/max, with the value and unit centred
 * inside. The layout's android:max and android:text supply max and unit. Each setter stores its
 * value and invalidates. onDraw reads the content description back as its label, so that
 * description must change whenever the value or unit does.
 */
package com.obralix.fast.charger.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gauge: a background arc, an arc for current/max (clamped to the arc) and the current value with
 * its unit. The max and the unit may be given in the layout as android:max and android:text.
 */
public class ColorArcProgressBar extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private float maxValues = 100f;
    private float currentValues = 0f;
    private String unit = "";

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sorted by attribute id, as obtainStyledAttributes requires.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.text});
        // Index 0 matches android.R.attr.max in the array above; when that attribute is absent the
        // default of 100 stays.
        maxValues = a.getFloat(0, maxValues);
        CharSequence text = a.getText(1);
        a.recycle();
        if (text != null) unit = text.toString();

        float density = getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(6 * density);
        backgroundPaint.setColor(Color.DKGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6 * density);
        progressPaint.setColor(Color.GREEN);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        // Needed before the first draw: onDraw calls toString on the content description, which
        // would otherwise still be null.
        updateDescription();
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        this.currentValues = currentValues;
        updateDescription();
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        updateDescription();
        invalidate();
    }

    /**
     * The shown text is also the view's description, for accessibility.
     */
    private void updateDescription() {
        // Whole values drop the decimals, so 42.0 shows as "42" and 42.5 as "42.5"; String.format
        // uses the default locale's decimal separator.
        String value = currentValues == (int) currentValues
                ? String.valueOf((int) currentValues) : String.format("%.1f", currentValues);
        setContentDescription(value + unit);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by a full stroke width per side so the stroke, drawn centred on the oval's edge,
        // stays inside the view: a 200x100 view with 12 px strokes gets a 76 px square at left 62,
        // top 12.
        float inset = progressPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcBounds.set(left, top, left + size, top + size);
        // Angles run clockwise from three o'clock, so starting at 135 and sweeping 270 leaves a
        // 90-degree gap at the bottom.
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, backgroundPaint);
        // Clamped to 0..1, and 0 when max is not positive, which also avoids a division by zero:
        // 150 of 100 fills the arc and -5 leaves it empty.
        float fraction = maxValues > 0 ? Math.max(0f, Math.min(1f, currentValues / maxValues)) : 0f;
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * fraction, false, progressPaint);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs sit centred on the arc's middle.
        float baseline = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(getContentDescription().toString(), arcBounds.centerX(), baseline, textPaint);
    }
}
