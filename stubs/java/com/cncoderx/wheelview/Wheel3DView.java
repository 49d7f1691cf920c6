package com.cncoderx.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wheel picker library (not served here): a NumberPicker over a list of entries.
 */
public class Wheel3DView extends NumberPicker {
    private final List<CharSequence> entries = new ArrayList<>();

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
    }

    public void setEntries(List<? extends CharSequence> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
        String[] shown = new String[entries.size()];
        for (int i = 0; i < entries.size(); i++) shown[i] = entries.get(i).toString();
        // The shown values are cleared first, since the picker checks them against the range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(shown.length - 1);
        setDisplayedValues(shown);
    }

    public void setCurrentIndex(int index) {
        setValue(index);
    }

    /**
     * The chosen entry.
     */
    public CharSequence getCurrentItem() {
        return entries.get(getValue());
    }
}
