/*
 * Stores the sort order picked in a radio group dialog on ActivityReportAnbar, then starts
 * background task 11 for the activity and closes the dialog. Each known radio id maps to a
 * sortMode value from -2 to 1, and that value is written before the task starts.
 */
package app.reports.listeners;

import app.ui.BackgroundTask2;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.pritator.zarinapp.R;

import reports.ActivityReportAnbar;

public final class AnbarSortDialogListener implements RadioGroup.OnCheckedChangeListener {
    public final ActivityReportAnbar activity;
    public final Dialog dialog;

    public AnbarSortDialogListener(ActivityReportAnbar activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_report_anbar_srt_bali_manfi:
                this.activity.sortMode = -2;
                break;
            case R.id.rb_report_anbar_srt_bali_mosbat:
                this.activity.sortMode = -1;
                break;
            case R.id.rb_report_anbar_srt_mojoudi:
                this.activity.sortMode = 1;
                break;
            case R.id.rb_report_anbar_srt_nam:
                this.activity.sortMode = 0;
                break;
        }
        // A radio id that matches no case leaves sortMode as it was, but the task still starts and
        // the dialog still closes.
        new BackgroundTask2(11, this.activity).execute("");
        this.dialog.dismiss();
    }
}
