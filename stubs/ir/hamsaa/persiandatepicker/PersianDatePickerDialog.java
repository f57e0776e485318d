// Stand-in for the Persian date picker's ir.hamsaa.persiandatepicker.PersianDatePickerDialog (not served here):
// a dialog with year, month and day wheels in the Jalali calendar that hands the picked date to the listener.
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public class PersianDatePickerDialog {
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان",
            "آذر", "دی", "بهمن", "اسفند"};

    private final Context context;
    private String positiveButtonString = "OK";
    private String negativeButtonString = "Cancel";
    private String todayButtonString = "Today";
    private boolean todayButtonVisible;
    private int minYear = 1300;
    private int maxYear = -1;
    private int actionTextColor;
    private Typeface typeface;
    private PersianCalendar initDate;
    private Listener listener;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setPositiveButtonString(String text) {
        positiveButtonString = text;
        return this;
    }

    public PersianDatePickerDialog setNegativeButton(String text) {
        negativeButtonString = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButton(String text) {
        todayButtonString = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButtonVisible(boolean visible) {
        todayButtonVisible = visible;
        return this;
    }

    /** The last year offered; -1 means the current year. */
    public PersianDatePickerDialog setMaxYear(int year) {
        maxYear = year;
        return this;
    }

    /** The first year offered; -1 means the current year. */
    public PersianDatePickerDialog setMinYear(int year) {
        minYear = year;
        return this;
    }

    public PersianDatePickerDialog setActionTextColor(int color) {
        actionTextColor = color;
        return this;
    }

    public PersianDatePickerDialog setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public PersianDatePickerDialog setInitDate(PersianCalendar date) {
        initDate = date;
        return this;
    }

    public PersianDatePickerDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The dialog holds only the three wheels and its buttons, unlike the real picker, which also
     * shows a header with the selected date written out.
     */
    public void show() {
        PersianCalendar today = new PersianCalendar();
        PersianCalendar start = initDate != null ? initDate : today;
        int first = minYear == -1 ? today.getPersianYear() : minYear;
        int last = maxYear == -1 ? today.getPersianYear() : Math.max(maxYear, first);

        NumberPicker year = wheel(first, last, start.getPersianYear());
        NumberPicker month = wheel(1, 12, start.getPersianMonth());
        month.setDisplayedValues(MONTHS);
        NumberPicker day = wheel(1, 31, start.getPersianDay());
        NumberPicker.OnValueChangeListener monthLength = (picker, oldValue, newValue) ->
                day.setMaxValue(daysInMonth(year.getValue(), month.getValue()));
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);
        day.setMaxValue(daysInMonth(year.getValue(), month.getValue()));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.addView(year, new LinearLayout.LayoutParams(0, -2, 1));
        wheels.addView(month, new LinearLayout.LayoutParams(0, -2, 1));
        wheels.addView(day, new LinearLayout.LayoutParams(0, -2, 1));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(wheels)
                .setPositiveButton(positiveButtonString, (dialog, which) -> {
                    if (listener != null) {
                        PersianCalendar picked = new PersianCalendar();
                        picked.setPersianDate(year.getValue(), month.getValue(), day.getValue());
                        listener.onDateSelected(picked);
                    }
                })
                .setNegativeButton(negativeButtonString, null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) {
                        listener.onDismissed();
                    }
                });
        if (todayButtonVisible) {
            builder.setNeutralButton(todayButtonString, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button == null) {
                continue;
            }
            if (actionTextColor != 0) {
                button.setTextColor(actionTextColor);
            }
            if (typeface != null) {
                button.setTypeface(typeface);
            }
        }
        Button todayButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (todayButtonVisible && todayButton != null) {
            // Moves the wheels to today and leaves the dialog open.
            todayButton.setOnClickListener(v -> {
                year.setValue(today.getPersianYear());
                month.setValue(today.getPersianMonth());
                day.setMaxValue(daysInMonth(year.getValue(), month.getValue()));
                day.setValue(today.getPersianDay());
            });
        }
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        return picker;
    }

    private static int daysInMonth(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        if (month <= 11) {
            return 30;
        }
        // Esfand has 30 days in a leap year: the day after Esfand 29 is then still in the same year.
        PersianCalendar date = new PersianCalendar();
        date.setPersianDate(year, 12, 29);
        date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        return date.getPersianYear() == year ? 30 : 29;
    }
}
