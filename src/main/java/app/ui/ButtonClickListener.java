/*
 * Handles two StatisticsFragment clicks by mode. Mode 0 opens the period spinner as if it were
 * tapped. Any other mode starts ActivityReportSanad and passes the spinner's selected position.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import reports.ActivityReportSanad;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final StatisticsFragment owner;

    public ButtonClickListener(StatisticsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public void onClick(View v) {
        StatisticsFragment fragment;
        switch (this.mode) {
            case 0:
                fragment = this.owner;
                fragment.periodSpinner.performClick();
                break;
            default:
                fragment = this.owner;
                Intent reportIntent = new Intent(this.owner.activity, ActivityReportSanad.class);
                // The int extra named "date" holds the spinner position, 0 to 3, not a date value.
                reportIntent.putExtra("date", this.owner.periodSpinner.getSelectedItemPosition());
                fragment.startActivity(reportIntent);
        }

    }
}
