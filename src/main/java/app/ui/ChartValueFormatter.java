/*
 * Turns chart values into label text, taking the branch fixed by the mode given at construction.
 */
package app.ui;

import app.db.AppUtils;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Modes 3, 5 and 7 use AppUtils.formatNumber. Every other mode, including 0 from
 * StatisticsFragment, uses String.valueOf, for example 1500f gives "1500.0".
 */
public final class ChartValueFormatter extends ValueFormatter {
    /**
     * Fixed for each instance, and one formatter serves a whole data set, so every label in that
     * set takes the same branch.
     */
    public final int mode;

    public ChartValueFormatter(int mode) {
        this.mode = mode;
    }

    /**
     * The chart calls this once for each value label it draws and passes the entry's float value.
     */
    @Override
    public String getFormattedValue(float value) {
        String formatted;
        switch (this.mode) {
            case 3:
                formatted = AppUtils.formatNumber(value);
                break;
            case 5:
                formatted = AppUtils.formatNumber(value);
                break;
            case 7:
                formatted = AppUtils.formatNumber(value);
                break;
            default:
                formatted = String.valueOf(value);
        }

        return formatted;
    }
}
