/*
 * Writes a picked Persian calendar date into a TextView. Year, month text and day text are joined
 * with "/" and passed through AppUtils.formatDate before display.
 */
package app.ui;

import android.widget.TextView;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;
import app.db.AppUtils;
import app.util.TextUtils2;

import ir.hamsaa.persiandatepicker.Listener;

public final class DateTextUpdater implements Listener
{
    public final int mode;
    public final TextView textView;
    public DateTextUpdater(TextView textView,int index){super();this.mode=index;this.textView = textView;}

	@Override
	public final void onDateSelected(PersianCalendar date)
	{
		// The switch has only a default branch, so every mode value formats the date the same way.
		switch(this.mode)
		{
			default:
				// Month and day get a leading "0" below 10: a day of 5 becomes "05" and a day of 12
				// stays "12".
				String monthPrefix = "0";
				String monthZero = monthPrefix;
				monthPrefix = date.getPersianMonth() < 10 ? new StringBuilder(monthZero).toString() : "";
				String monthStart = monthPrefix;
				StringBuilder monthBuilder = new StringBuilder(monthStart);
				// The month text comes from TextUtils2.appendSum, given the month minus one, the
				// number one and the builder that already holds the optional "0" prefix.
				String monthText = TextUtils2.appendSum(date.getPersianMonth() - 1, 1, monthBuilder);
				String dayPrefix = "0";
				String dayZero = dayPrefix;
				dayPrefix = date.getPersianDay() < 10 ? new StringBuilder(dayZero).toString() : "";
				dayZero = dayPrefix;
				StringBuilder dayBuilder = new StringBuilder(dayZero);
				dayBuilder.append(date.getPersianDay());
				dayPrefix = dayBuilder.toString();
				String dayText = dayPrefix;
				StringBuilder dateBuilder = new StringBuilder();
				dateBuilder.append(date.getPersianYear());
				dateBuilder.append("/");
				dateBuilder.append(monthText);
				dateBuilder.append("/");
				dateBuilder.append(dayText);
				// The day part shown here: a day of 5 yields "05", so a date joins as year, "/",
				// the month text, "/", "05" before formatting.
				String dateText = AppUtils.formatDate(dateBuilder.toString());
				this.textView.setText(dateText);
				break;
			
		}
	}
}
