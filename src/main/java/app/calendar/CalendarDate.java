package app.calendar;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * A day in the Persian calendar, starting at now. shift moves it by a number of milliseconds and
 * of days, so shift(0L, 1) gives the same time tomorrow.
 */
public final class CalendarDate extends PersianCalendar {

    public final void shift(long millis, int days) {
        setTimeInMillis(getTimeInMillis() + millis);
        add(DAY_OF_MONTH, days);
    }
}
