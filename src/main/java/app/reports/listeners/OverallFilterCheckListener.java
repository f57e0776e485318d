/*
 * Keeps a comma-terminated string of codes on ActivityReportOverall in step with eight checkboxes.
 * Modes 0 to 6 stand for codes 1 to 7, and any other mode stands for 8. Checking a box sets the
 * matching filterOption flag and adds "n," through TextUtils2.concat. Unchecking clears the flag
 * and removes "n,". After every change the whole filterCodes string is passed to reportPrinter's
 * filter.
 */
package app.reports.listeners;

import android.widget.CompoundButton;

import app.ui2.SqlUtil;
import app.util.TextUtils2;

import reports.ActivityReportOverall;

public final class OverallFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final ActivityReportOverall activity;

    public OverallFilterCheckListener(ActivityReportOverall activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0:
                // Each code is a single digit followed by a comma, so removing "1," can never cut
                // into a different code's entry.
                if (isChecked) {
                    this.activity.filterOption1 = true;
                    this.activity.filterCodes = TextUtils2.concat(new StringBuilder(), this.activity.filterCodes, "1,");
                } else {
                    this.activity.filterOption1 = false;
                    // String.replace removes every occurrence. For example, "1,2,1," becomes "2,"
                    // after one uncheck, so a code added twice is cleared at once.
                    this.activity.filterCodes = this.activity.filterCodes.replace("1,", "");
                }
                // The full code list is sent each time, not just the change. Android's Filter runs
                // the filtering on a worker thread, so the shown list may update after this method
                // returns.
                this.activity.reportPrinter.getFilter().filter(this.activity.filterCodes);
                return;
            // Cases 1 to 6 follow the same pattern as case 0, with flags filterOption2 to
            // filterOption7 and codes 2 to 7.
            case 1:
                if (isChecked) {
                    this.activity.filterOption2 = true;
                    this.activity.filterCodes = TextUtils2.concat(new StringBuilder(), this.activity.filterCodes, "2,");
                } else {
                    this.activity.filterOption2 = false;
                    this.activity.filterCodes = this.activity.filterCodes.replace("2,", "");
                }
                this.activity.reportPrinter.getFilter().filter(this.activity.filterCodes);
                return;
            case 2:
                if (isChecked) {
                    this.activity.filterOption3 = true;
                    this.activity.filterCodes = TextUtils2.concat(new StringBuilder(), this.activity.filterCodes, "3,");
                } else {
                    this.activity.filterOption3 = false;
                    this.activity.filterCodes = this.activity.filterCodes.replace("3,", "");
                }
                this.activity.reportPrinter.getFilter().filter(this.activity.filterCodes);
                return;
            case 3:
                if (isChecked) {
                    this.activity.filterOption4 = true;
                    this.activity.filterCodes = TextUtils2.concat(new StringBuilder(), this.activity.filterCodes, "4,");
                } else {
                    this.activity.filterOption4 = false;
                    this.activity.filterCodes = this.activity.filterCodes.replace("4,", "");
                }
                this.activity.reportPrinter.getFilter().filter(this.activity.filterCodes);
                return;
            case 4:
                if (isChecked) {
                    this.activity.filterOption5 = true;
                    this.activity.filterCodes = TextUtils2.concat(new StringBuilder(), this.activity.filterCodes, "5,");
                } else {
                    this.activity.filterOption5 = false;
                    this.activity.filterCodes = this.activity.filterCodes.replace("5,", "");
                }
                this.activity.reportPrinter.getFilter().filter(this.activity.filterCodes);
                return;
            case 5:
                if (isChecked) {
                    this.activity.filterOption6 = true;
                    this.activity.filterCodes = TextUtils2.concat(new StringBuilder(), this.activity.filterCodes, "6,");
                } else {
                    this.activity.filterOption6 = false;
                    this.activity.filterCodes = this.activity.filterCodes.replace("6,", "");
                }
                this.activity.reportPrinter.getFilter().filter(this.activity.filterCodes);
                return;
            case 6:
                if (isChecked) {
                    this.activity.filterOption7 = true;
                    this.activity.filterCodes = TextUtils2.concat(new StringBuilder(), this.activity.filterCodes, "7,");
                } else {
                    this.activity.filterOption7 = false;
                    this.activity.filterCodes = this.activity.filterCodes.replace("7,", "");
                }
                this.activity.reportPrinter.getFilter().filter(this.activity.filterCodes);
                return;
            // Any mode above 6, or a negative one, falls here and toggles code 8 and
            // filterOption8.
            default:
                if (isChecked) {
                    this.activity.filterOption8 = true;
                    this.activity.filterCodes = TextUtils2.concat(new StringBuilder(), this.activity.filterCodes, "8,");
                } else {
                    this.activity.filterOption8 = false;
                    this.activity.filterCodes = this.activity.filterCodes.replace("8,", "");
                }
                this.activity.reportPrinter.getFilter().filter(this.activity.filterCodes);
                return;
        }
    }
}
