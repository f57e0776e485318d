/*
 * Handles a picked date for one row of a list. It builds a "year/month/day" string with month and
 * day padded to two digits, passes it through AppUtils.formatDate, and asks the host screen's
 * static isDateAllowed whether to accept it. An accepted date is shown on the button and stored in
 * the row's Options.dateValue. A rejected one resets the button to select_date, clears dateValue
 * to an empty string and shows invalid_date. Mode 0 works on ActivityFactorNew's static items list
 * and every other mode on ActivitySpecialReturn's adapter items; the activity passed in must be of
 * the matching type, or the cast fails.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.db.AppUtils;
import app.model.Options;
import app.util.TextUtils2;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.R;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final AppCompatActivity activity;
    public final Context context;
    public final TextView dateView;
    /**
     * Position of the row whose dateValue is written and whose adapter item is refreshed.
     */
    public final int index;
    public final int mode;

    /**
     * The second activity is kept only as the context for the invalid-date message.
     */
    public DateSetListener(AppCompatActivity baseActivity, Button button, int i, AppCompatActivity baseActivity2, int i2) {
        this.mode = i2;
        this.activity = baseActivity;
        this.dateView = button;
        this.index = i;
        this.context = baseActivity2;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        String str;
        switch (this.mode) {
            case 0:
                // DatePicker months are zero-based: index 2 becomes 3 and is written as "03",
                // while index 11 becomes "12" with no padding.
                int i5 = i2 + 1;
                AppCompatActivity baseActivity = this.activity;
                StringBuilder sb = new StringBuilder();
                sb.append(i);
                sb.append("/");
                if (i5 < 10) {
                    str = "0";
                } else {
                    str = "";
                }
                sb.append(TextUtils2.concat(str, i5));
                sb.append("/");
                // Days below 10 get a leading zero: 5 becomes "05", and 15 stays "15".
                if (i3 < 10) {
                    str = TextUtils2.concat("0", i3);
                } else {
                    str = TextUtils2.concat("", i3);
                }
                sb.append(str);
                // The formatted result, not the raw built string, is what gets validated, shown
                // and stored.
                String normalizeDate = AppUtils.formatDate(sb.toString());
                ActivityFactorNew activityFactorNew = (ActivityFactorNew) baseActivity;
                TextView textView = this.dateView;
                Context context = this.context;
                int i6 = this.index;
                if (ActivityFactorNew.isDateAllowed(activityFactorNew, normalizeDate)) {
                    textView.setText(normalizeDate);
                    ((Options) ActivityFactorNew.items.get(i6)).dateValue = normalizeDate;
                } else {
                    textView.setText(R.string.select_date);
                    ((Options) ActivityFactorNew.items.get(i6)).dateValue = "";
                    AppUtils.showMessage(activityFactorNew.getString(R.string.invalid_date), 1, false, context);
                }
                // The row is redrawn whether the date was accepted or rejected.
                activityFactorNew.factorAdapter.notifyItemChanged(i6, Boolean.TRUE);
                return;
            // Any mode other than 0 is treated as the special-return screen.
            default:
                int i7 = i2 + 1;
                AppCompatActivity baseActivity2 = this.activity;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(i);
                sb2.append("/");
                if (i7 < 10) {
                    str = "0";
                } else {
                    str = "";
                }
                sb2.append(TextUtils2.concat(str, i7));
                sb2.append("/");
                if (i3 < 10) {
                    str = "0";
                } else {
                    str = "";
                }
                sb2.append(TextUtils2.concat(str, i3));
                // Built the same way as in mode 0; only the target screen and its item list
                // differ.
                String normalizeDate2 = AppUtils.formatDate(sb2.toString());
                ActivitySpecialReturn activitySpecialReturn = (ActivitySpecialReturn) baseActivity2;
                TextView textView2 = this.dateView;
                Context context2 = this.context;
                int i8 = this.index;
                if (ActivitySpecialReturn.isDateAllowed(activitySpecialReturn, normalizeDate2)) {
                    textView2.setText(normalizeDate2);
                    ((Options) activitySpecialReturn.adapter.items.get(i8)).dateValue = normalizeDate2;
                } else {
                    textView2.setText(R.string.select_date);
                    ((Options) activitySpecialReturn.adapter.items.get(i8)).dateValue = "";
                    AppUtils.showMessage(activitySpecialReturn.getString(R.string.invalid_date), 1, false, context2);
                }
                // Same rule as mode 0: the row is redrawn either way.
                activitySpecialReturn.adapter.notifyItemChanged(i8, Boolean.TRUE);
                return;
        }
    }
}
