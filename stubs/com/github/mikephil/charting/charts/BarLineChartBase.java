// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart, not served here): a chart with x and y axes that draws bars and lines in its plot area.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders;
    private int maxVisibleValueCount = 100;
    private float left, top, right, bottom, xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Draws the axes and grid, then calls drawSeries for the bars and lines. */
    @Override
    protected void drawChart(Canvas canvas) {
        float margin = dp(8f);
        left = margin + (axisLeft.isEnabled() ? dp(36f) : 0f);
        right = getWidth() - margin - (axisRight.isEnabled() ? dp(36f) : 0f);
        top = margin + dp(12f);
        bottom = getHeight() - margin - (xAxis.isEnabled() ? dp(24f) : 0f);
        xMin = xAxis.minimum(data.getXMin() - 0.5f);
        xMax = xAxis.maximum(data.getXMax() + 0.5f);
        // Both y axes use the left axis's range here; in MPAndroidChart the right axis computes
        // its own range from the data sets bound to it.
        yMin = axisLeft.minimum(Math.min(0f, data.getYMin()));
        yMax = axisLeft.maximum(data.getYMax());
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(dp(0.5f));
        if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
            // Always four bands, whatever setLabelCount or setGranularity say; MPAndroidChart
            // spaces the y grid by the axis's label count and granularity.
            for (int i = 0; i <= 4; i++) {
                float y = top + (bottom - top) * i / 4f;
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        if (xAxis.isDrawGridLinesEnabled()) {
            for (float x = (float) Math.ceil(xMin); x <= xMax; x++) {
                canvas.drawLine(px(x), top, px(x), bottom, paint);
            }
        }
        drawSeries(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        if (xAxis.isEnabled()) {
            paint.setTypeface(xAxis.getTypeface());
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (float x = (float) Math.ceil(xMin); x <= xMax; x++) {
                canvas.save();
                canvas.rotate(-xAxis.getLabelRotationAngle(), px(x), bottom + dp(14f));
                canvas.drawText(xAxis.label(x), px(x), bottom + dp(14f), paint);
                canvas.restore();
            }
        }
        drawYLabels(canvas, axisLeft, left - dp(4f), Paint.Align.RIGHT);
        drawYLabels(canvas, axisRight, right + dp(4f), Paint.Align.LEFT);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    protected abstract void drawSeries(Canvas canvas);

    private void drawYLabels(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setTypeface(axis.getTypeface());
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(align);
        for (int i = 0; i <= 4; i++) {
            float value = yMin + (yMax - yMin) * i / 4f;
            canvas.drawText(axis.label(value), x, py(value), paint);
        }
    }

    private float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    /**
     * Counts one set's entries and lets an equal count through; MPAndroidChart compares the whole
     * data's entry count, which must be strictly below the limit scaled by zoom.
     */
    private boolean drawsValues(int count) {
        return count <= maxVisibleValueCount;
    }

    protected void drawBars(Canvas canvas, BarData bars) {
        if (bars == null) {
            return;
        }
        float halfWidth = bars.getBarWidth() / 2f;
        for (BarDataSet set : bars.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float y = entry.getY() * phase;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(px(entry.getX() - halfWidth), py(Math.max(y, 0f)), px(entry.getX() + halfWidth),
                        py(Math.min(y, 0f)), paint);
                drawValue(canvas, set.isDrawValuesEnabled() && drawsValues(set.getEntryCount()), set.formatValue(entry.getY()),
                        set.getValueTextColor(), set.getValueTextSize(), set.getValueTypeface(), px(entry.getX()), py(y) - dp(4f));
            }
        }
    }

    protected void drawLines(Canvas canvas, LineData lines) {
        if (lines == null) {
            return;
        }
        for (LineDataSet set : lines.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float x = px(entry.getX());
                float y = py(entry.getY() * phase);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float x = px(entry.getX());
                float y = py(entry.getY() * phase);
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, paint);
                    }
                }
                drawValue(canvas, set.isDrawValuesEnabled() && drawsValues(set.getEntryCount()), set.formatValue(entry.getY()),
                        set.getValueTextColor(), set.getValueTextSize(), set.getValueTypeface(), x, y - dp(6f));
            }
        }
    }

    private void drawValue(Canvas canvas, boolean draw, String text, int color, float size,
            android.graphics.Typeface typeface, float x, float y) {
        if (!draw) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(dp(size));
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, paint);
    }
}
