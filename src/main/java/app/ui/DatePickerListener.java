/*
 * Turns a date picked in a DatePickerDialog into a slash-separated year/month/day string, passes
 * it through AppUtils.formatDate, shows the result in the given TextView, and then asks the
 * DashboardFragment2 to load its summary for the tag given at construction.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import app.db.AppUtils;
import app.util.TextUtils2;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final DashboardFragment2 owner;
    public final TextView dateView;
    /**
     * Passed unchanged to DashboardFragment2.loadSummary to name which date field changed.
     */
    public final String tag;
    
    public DatePickerListener(DashboardFragment2 owner , TextView targetTextView, String mode) {
this.owner = owner ;
        dateView  = targetTextView;
tag = mode ;

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        /*
         * DatePicker months start at zero, but the date text uses months from 1.
         */
        int month1 = month + 1;
        String split = "/";
         String monthStr = "";
        // Pads the month to two digits: picker month 8 becomes 9 and then "09", while picker month
        // 11 becomes 12 and stays "12".
        if (month1 < 10){
         monthStr = TextUtils2.concat("0",month1);
        }else {
         monthStr = TextUtils2.concat("",month1);
        }
         String dayStr = "";
        // Pads the day the same way, so day 5 becomes "05".
        if (day < 10){
        dayStr = TextUtils2.concat("0",day);
        }else {
        dayStr = TextUtils2.concat("",day);
        }
        // With month "09" and day "05" this gives the year followed by "/09/05" before formatting.
        String strDate = year + split + monthStr + split + dayStr;
        strDate = AppUtils.formatDate(strDate);

        dateView . setText(strDate);
        
        // Called after setText, so the TextView already shows the new date when the summary load
        // starts.
        DashboardFragment2.loadSummary(owner , tag);
    }
}
