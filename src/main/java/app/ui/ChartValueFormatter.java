package app.ui;

import app.db.AppUtils;

/**
 * Modes 3, 5 and 7 use AppUtils.formatFloat. Every other mode, including 0 from
 * StatisticsFragment, uses String.valueOf, for example 1500f gives "1500.0".
 */
public final class ChartValueFormatter extends j1.d_2 {
    public final int mode;

    public ChartValueFormatter(int mode) {
        this.mode = mode;
    }

    @Override
    public String a(float value) {
        String formatted;
        switch (this.mode) {
            case 3:
                formatted = AppUtils.formatFloat(value);
                break;
            case 5:
                formatted = AppUtils.formatFloat(value);
                break;
            case 7:
                formatted = AppUtils.formatFloat(value);
                break;
            default:
                formatted = String.valueOf(value);
        }

        return formatted;
    }
}
