/*
 * Turns a date picked in a DatePickerDialog into a zero-padded "year/MM/dd" string, runs it
 * through AppUtils.formatDate, and delivers the result to one of three screens chosen by the type
 * code. Type 0 writes it into an ActivityMap title view. Type 1 stores it as a DeviceInfoFragment
 * search keyword and then shows that fragment's info dialog. Any other type writes it into a
 * TourFragment summary view. The target must be an instance of the class that matches the type, or
 * the cast throws ClassCastException.
 */
package app.listeners;

import app.util.TextUtils2;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.db.AppUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.pritator.zarinapp.ActivityMap;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final int type;
    public final Object target;

    public DatePickerListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        // The same string-building steps are repeated in each branch; only the cast target and
        // where the result goes differ.
        switch (type) {
            case 0: {
                ActivityMap activityMap = ((ActivityMap) target);
                int mapDate = ActivityMap.exitFactorId;
                activityMap.getClass();
                // DatePicker reports months zero-based, so one is added; a month index of 8
                // becomes 9.
                int j = i2 + 1;
                String k = i + "/";
                // Values below 10 get a leading zero so both fields are always two digits: month 9
                // becomes "09", while 12 stays "12".
                if (j < 10) {
                    k += TextUtils2.concat("0", j);
                } else
                    k += TextUtils2.concat("", j);
                k += "/";
                if (i3 < 10) {
                    k += TextUtils2.concat("0", i3);
                } else
                    k += TextUtils2.concat("", i3);
                // Each target receives the output of AppUtils.formatDate, not the raw padded
                // string.
                String f = AppUtils.formatDate(k);
                activityMap.getClass();
                activityMap.titleText.setText(f);
                break;
            }
            case 1: {
                DeviceInfoFragment deviceInfoFragment = ((DeviceInfoFragment) target);
                SpinKitView mHandler = DeviceInfoFragment.mHandler;
                deviceInfoFragment.getClass();
                int j = i2 + 1;
                String k = i + "/";
                if (j < 10) {
                    k += TextUtils2.concat("0", j);
                } else
                    k += TextUtils2.concat("", j);
                k += "/";
                if (i3 < 10) {
                    k += TextUtils2.concat("0", i3);
                } else
                    k += TextUtils2.concat("", i3);
                String f = AppUtils.formatDate(k);
                // The keyword is stored before showInfoDialog is called, so anything that dialog
                // reads from searchKeyword already holds the picked date.
                deviceInfoFragment.searchKeyword = f;
                deviceInfoFragment.showInfoDialog(true);
                break;
            }
            // Every type other than 0 and 1 lands here, so an unexpected code is treated as a
            // TourFragment.
            default: {
                TourFragment tourFragment = ((TourFragment) target);
                int currentTourStep = TourFragment.filterMode;
                tourFragment.getClass();
                int j = i2 + 1;
                String k = i + "/";
                if (j < 10) {
                    k += TextUtils2.concat("0", j);
                } else
                    k += TextUtils2.concat("", j);
                k += "/";
                if (i3 < 10) {
                    k += TextUtils2.concat("0", i3);
                } else
                    k += TextUtils2.concat("", i3);
                String f = AppUtils.formatDate(k);
                tourFragment.getClass();
                tourFragment.summaryText.setText(f);
                break;
            }
        }
    }
}
