/*
 * Opens the activity's date picker for one end of a range: mode 0 targets fromDateView and any
 * other mode targets toDateView. Both view fields are read at click time, so the picker writes
 * into whichever views the activity holds at that moment.
 */
package app.reports.listeners;

import android.view.View;

import reports.ActivityKalaHistory;

public final class KalaDateClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final ActivityKalaHistory activity;

    public KalaDateClickListener(ActivityKalaHistory activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.activity.showDatePicker(this.activity.activity, this.activity.fromDateView);
                return;
            default:
                this.activity.showDatePicker(this.activity.activity, this.activity.toDateView);
                return;
        }
    }
}
