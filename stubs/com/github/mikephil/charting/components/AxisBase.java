// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart, not served here): an axis's range, grid and label settings.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected ValueFormatter valueFormatter;
    protected int labelCount = 6;
    protected float granularity = 1f;
    protected boolean granularityEnabled;
    protected boolean customAxisMin;
    protected boolean customAxisMax;
    protected float axisMinimum;
    protected float axisMaximum;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * Kept as given; MPAndroidChart limits the count to between 2 and 25.
     */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        axisMaximum = max;
    }

    /** The lower end of the axis: the one set, else the data's. */
    public float minimum(float dataMin) {
        return customAxisMin ? axisMinimum : dataMin;
    }

    public float maximum(float dataMax) {
        return customAxisMax ? axisMaximum : dataMax;
    }

    public String label(float value) {
        // With no formatter the value is cut to a whole number, so 2.7 shows as 2;
        // MPAndroidChart's default formatter keeps the decimals the axis needs.
        return valueFormatter != null ? valueFormatter.getAxisLabel(value, this) : String.valueOf((int) value);
    }
}
