/*
 * Reacts to two spinners on ActivityKalaHistory. In mode 0 the chosen anbars entry's id becomes
 * anbarId and background task 10 starts. In any other mode the period spinner's position sets
 * fromDate and toDate, and then the same task starts. Position 4 is the exception: it builds and
 * shows a date range dialog instead. Its date views are stored on the activity so that
 * KalaDateClickListener can reach them.
 */
package app.reports.listeners;

import app.model.Fare;

import app.ui.DismissClickListener;
import app.ui.ClickDispatcher2;
import app.ui.DismissDispatcher;
import app.ui.BackgroundTask2;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.db.AppUtils;

import app.compat.DrawableUtils;

import com.pritator.zarinapp.R;

import reports.ActivityKalaHistory;

public final class KalaItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final ActivityKalaHistory activity;

    public KalaItemSelectedListener(ActivityKalaHistory activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> ad, View v, int i, long l) {
        String date;
        switch (this.mode) {
            case 0:
                // Position i indexes anbars directly, so that list must match the spinner's item
                // order.
                this.activity.anbarId = ((Fare) this.activity.anbars.get(i)).id;
                new BackgroundTask2(10, this.activity).execute("");
                return;
            // Any mode other than 0 ignores i and reads periodSpinner's current position, so the
            // dates always come from that spinner, whichever view fired.
            default:
                // Positions 0-3 are preset date ranges; position 4 asks for a custom range
                switch (this.activity.periodSpinner.getSelectedItemPosition()) {
                    case 0:
                        // The isMiladi setting is passed to every AppUtils date call here, so both
                        // bounds use the same calendar setting.
                        this.activity.fromDate = AppUtils.currentDate(this.activity.databaseHelper.settings.isMiladi);
                        // Today is both the start and the end, giving a one-day range.
                        this.activity.toDate = this.activity.fromDate;
                        break;
                    case 1:
                        date = AppUtils.previousDate(this.activity.databaseHelper.settings.isMiladi);
                        this.activity.fromDate = date;
                        this.activity.toDate = date;
                        break;
                    case 2:
                        this.activity.fromDate = AppUtils.periodStartDate(this.activity.databaseHelper.settings.isMiladi);
                        this.activity.toDate = AppUtils.currentDate(this.activity.databaseHelper.settings.isMiladi);
                        break;
                    case 3:
                        this.activity.fromDate = "";
                        this.activity.toDate = "";
                        break;
                    case 4:
                        Dialog dialog = new Dialog(this.activity.activity);
                        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before
                        // setContentView, or Android throws.
                        dialog.requestWindowFeature(1);
                        dialog.setContentView((int) R.layout.dialog_report_date_range);
                        // Mode 3 keeps the soft keyboard hidden; -1 and -2 are MATCH_PARENT width
                        // and WRAP_CONTENT height, and ColorDrawable(0) gives a transparent window
                        // background.
                        dialog.getWindow().setSoftInputMode(3);
                        dialog.getWindow().setLayout(-1, -2);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        ImageButton ibClose = (ImageButton) dialog.findViewById(R.id.imgbtn_dialog_close);
                        Button btnApply = (Button) dialog.findViewById(R.id.btn_report_filter);
                        // These fields on the activity are replaced with this dialog's views, so
                        // KalaDateClickListener, which reads them at click time, opens the picker
                        // for this dialog's fields.
                        this.activity.fromDateView = (TextView) dialog.findViewById(R.id.tv_report_etFrom);
                        this.activity.toDateView = (TextView) dialog.findViewById(R.id.tv_report_etTo);
                        this.activity.fromDateView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(this.activity.activity, R.drawable.ic_report_date), null, null, null);
                        this.activity.toDateView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(this.activity.activity, R.drawable.ic_report_date), null, null, null);
                        SharedPreferences sp = this.activity.activity.getSharedPreferences("visitorReport", 0);
                        // Prefills from range_from and range_to in the visitorReport preferences,
                        // and falls back to today's date in the configured calendar when a key is
                        // absent.
                        this.activity.fromDateView.setText(sp != null ? sp.getString("range_from", AppUtils.currentDate(this.activity.databaseHelper.settings.isMiladi)) : "");
                        this.activity.toDateView.setText(sp != null ? sp.getString("range_to", AppUtils.currentDate(this.activity.databaseHelper.settings.isMiladi)) : "");
                        this.activity.fromDateView.setOnClickListener(new KalaDateClickListener(this.activity, 0));
                        this.activity.toDateView.setOnClickListener(new KalaDateClickListener(this.activity, 1));
                        ibClose.setOnClickListener(new DismissClickListener(dialog, 5));
                        // The apply button and the dismiss event are handed to dispatchers with
                        // codes 7 and 2, so nothing else for this range happens in this method.
                        btnApply.setOnClickListener(new ClickDispatcher2(this.activity, 7, dialog));
                        dialog.setOnDismissListener(new DismissDispatcher(2, this.activity));
                        dialog.show();
                        break;
                }
                // The position is read again here. For position 4 no task starts, because the
                // dialog's listeners take over. A position outside 0 to 4 leaves both dates
                // unchanged, yet still starts task 10.
                if (this.activity.periodSpinner.getSelectedItemPosition() != 4) {
                    new BackgroundTask2(10, this.activity).execute("");
                    return;
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> ad) {
    }
}
