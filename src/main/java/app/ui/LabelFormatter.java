package app.ui;

import app.db.AppUtils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Names a chart's x positions from a list: position 0 shows the first label, 1 the second, and a
 * position outside the list shows nothing. Mode 3 formats a data set's values as numbers instead.
 */
public final class LabelFormatter extends ValueFormatter {
    public final List labels;
    public final int mode;

    public LabelFormatter(List labels, int mode) {
        this.labels = labels;
        this.mode = mode;
    }

    @Override
    public String getFormattedValue(float value) {
        if (this.mode == 3) {
            return AppUtils.formatNumber(value);
        }
        return getAxisLabel(value, null);
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        int index = (int) value;
        return index >= 0 && index < this.labels.size() ? String.valueOf(this.labels.get(index)) : "";
    }
}
