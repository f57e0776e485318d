// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart, not served here): what every chart component (axis, legend, description) holds.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected Typeface typeface;
    /** In dp; the chart converts it when it draws. */
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
