/*
 * Adapts a pick from the Persian date picker to the onDateSet(view, year, month, day) call of the
 * app's Gregorian date listeners, which is handed a null view. mode, fixed by the constructor
 * used, picks the listener: the context-only constructor gives mode 0 and the dashboard
 * constructor mode 3.
 */
package app.datepicker;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.listeners.DateSetListener;
import app.ui.DashboardFragment2;
import app.ui.DatePickerListener;
import app.ui.DateSetDispatcher;
import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * Persian calendar counterpart of the Gregorian date listeners: DateSetDispatcher for the cheque
 * date (mode 0), DateSetListener for the factor and the special return screen (modes 1 and 2) and
 * DatePickerListener for the dashboard (mode 3). The picked Persian year, month and day go through
 * the same code as a Gregorian pick.
 */
public final class PersianDateListener implements Listener {
    public final int mode;
    public final AppCompatActivity activity;
    public final Button button;
    public final int index;
    public final Context context;
    public final DashboardFragment2 fragment;
    public final String tag;
    public final TextView dateView;

    /**
     * Mode 0 passes only context on, so the other fields stay null or 0.
     */
    public PersianDateListener(Context context) {
        this(null, null, 0, context, 0);
    }

    public PersianDateListener(AppCompatActivity activity, Button button, int index, Context context, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.button = button;
        this.index = index;
        this.context = context;
        this.fragment = null;
        this.tag = null;
        this.dateView = null;
    }

    public PersianDateListener(DashboardFragment2 fragment, String tag, Context context, TextView dateView) {
        this.mode = 3;
        this.activity = null;
        this.button = null;
        this.index = 0;
        this.context = context;
        this.fragment = fragment;
        this.tag = tag;
        this.dateView = dateView;
    }

    @Override
    public final void onDateSelected(PersianCalendar date) {
        int year = date.getPersianYear();
        // The picker counts months from 1 while onDateSet takes them from 0, so the first month
        // (1) is passed as 0.
        int month = date.getPersianMonth() - 1;
        int day = date.getPersianDay();
        switch (this.mode) {
            case 0:
                new DateSetDispatcher(this.context).onDateSet(null, year, month, day);
                return;
            case 3:
                new DatePickerListener(this.fragment, this.dateView, this.tag).onDateSet(null, year, month, day);
                return;
            default:
                // Modes 1 and 2 become DateSetListener's modes 0 and 1; context is cast to
                // AppCompatActivity here, so these modes need an activity as their context.
                new DateSetListener(this.activity, this.button, this.index, (AppCompatActivity) this.context, this.mode - 1).onDateSet(null, year, month, day);
        }
    }
}
