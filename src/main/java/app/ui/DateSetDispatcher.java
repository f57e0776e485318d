/*
 * Writes a date picked in a picker as year/month/day text. Kinds 0 and 1 behave the same and write
 * it into the given TextView. The Context constructor instead writes it into
 * ActivityFinanceCheque's static date field and puts a day count into that activity's title view.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import app.db.AppUtils;
import app.util.TextUtils2;

import com.pritator.zarinapp.ActivityFinanceCheque;
import com.pritator.zarinapp.R;

public final class DateSetDispatcher implements DatePickerDialog.OnDateSetListener {
    public final int kind;
    public final Object target;

    public DateSetDispatcher(TextView textView, int kind) {
        this.kind = kind;
        this.target = textView;
    }

    /**
     * Always kind 2, which lands in the default branch; the context only supplies the string
     * resource.
     */
    public DateSetDispatcher(Context context) {
        this.kind = 2;
        this.target = context;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        String formatDate;
        switch (this.kind) {
            case 0: {
                // the picker's month is zero-based
                int month = monthOfYear + 1;
                // Month and day below 10 get a leading "0": year Y with monthOfYear 2 and day 5
                // passes "Y/03/05" to formatDate.
                formatDate = AppUtils.formatDate(year + "/" + (month < 10 ? TextUtils2.concat("0", month) : TextUtils2.concat("", month)) + "/"
                        + (dayOfMonth < 10 ? TextUtils2.concat("0", dayOfMonth) : TextUtils2.concat("", dayOfMonth)));
                ((TextView) this.target).setText(formatDate);
                return;
            }
            case 1: {
                int month = monthOfYear + 1;
                formatDate = AppUtils.formatDate(year + "/" + (month < 10 ? TextUtils2.concat("0", month) : TextUtils2.concat("", month)) + "/"
                        + (dayOfMonth < 10 ? TextUtils2.concat("0", dayOfMonth) : TextUtils2.concat("", dayOfMonth)));
                ((TextView) this.target).setText(formatDate);
                return;
            }
            default: {
                int month = monthOfYear + 1;
                String monthText = month < 10 ? TextUtils2.concat("0", month) : TextUtils2.concat("", month);
                String dayText = dayOfMonth < 10 ? TextUtils2.concat("0", dayOfMonth) : TextUtils2.concat("", dayOfMonth);
                // Only static fields are used, so ActivityFinanceCheque's views and dbHelper must
                // exist before this fires.
                ActivityFinanceCheque.dateEdit.setText(AppUtils.formatDate(year + "/" + monthText + "/" + dayText));
                // Counts days from the settings' currentYear, passed through toLatinDigits, to the
                // text just written into dateEdit, and appends the days_remaining string.
                ActivityFinanceCheque.titleView.setText(AppUtils.daysBetween(AppUtils.toLatinDigits(ActivityFinanceCheque.dbHelper.settings.currentYear), ActivityFinanceCheque.dateEdit.getText().toString()) + " " + ((Context) this.target).getResources().getString(R.string.days_remaining));
                return;
            }
        }
    }
}
