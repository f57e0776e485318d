// Stand-in for the Persian date picker's ir.hamsaa.persiandatepicker.Listener (not served here): hears the picked date.
package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public interface Listener {
    void onDateSelected(PersianCalendar persianCalendar);

    default void onDismissed() {
    }
}
