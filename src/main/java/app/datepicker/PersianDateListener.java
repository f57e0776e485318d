package app.datepicker;

import android.content.Context;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import app.listeners.DateSetListener;
import app.ui.DateSetDispatcher;
import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * Persian calendar counterpart of DateSetListener (modes 1 and 2: the factor and the special return
 * screen) and of DateSetDispatcher for the cheque date (mode 0). The picked Persian year, month and
 * day go through the same code as a Gregorian pick.
 */
public final class PersianDateListener implements Listener {
    public final int mode;
    public final AppCompatActivity activity;
    public final Button button;
    public final int index;
    public final Context context;

    public PersianDateListener(Context context) {
        this(null, null, 0, context, 0);
    }

    public PersianDateListener(AppCompatActivity activity, Button button, int index, Context context, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.button = button;
        this.index = index;
        this.context = context;
    }

    @Override
    public final void onDateSelected(PersianCalendar date) {
        switch (this.mode) {
            case 0:
                new DateSetDispatcher(this.context).onDateSet(null, date.getPersianYear(), date.getPersianMonth() - 1, date.getPersianDay());
                return;
            default:
                new DateSetListener(this.activity, this.button, this.index, (AppCompatActivity) this.context, this.mode - 1)
                        .onDateSet(null, date.getPersianYear(), date.getPersianMonth() - 1, date.getPersianDay());
        }
    }
}
