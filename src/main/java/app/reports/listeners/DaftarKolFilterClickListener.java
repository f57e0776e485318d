/*
 * Click handler shared by the three filter choices of a dialog on ActivityReportDaftarKol. The
 * mode fixed at construction picks the value 0, 1 or 2 that goes into the activity's state3 field.
 * The activity's applySort then runs, and the dialog is dismissed.
 */
package app.reports.listeners;

import android.app.Dialog;
import android.view.View;

import com.pritator.zarinapp.R;

import reports.ActivityReportDaftarKol;

public final class DaftarKolFilterClickListener implements View.OnClickListener {
    public final int mode;
    public final ActivityReportDaftarKol activity;
    public final Dialog dialog;

    public DaftarKolFilterClickListener(ActivityReportDaftarKol activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.activity.state3 = 0;
                this.activity.getString(R.string.daftarkol_all);
                // state3 is assigned before applySort is called and before the dialog closes, in
                // every branch.
                this.activity.applySort();
                this.dialog.dismiss();
                return;
            case 1:
                this.activity.state3 = 1;
                this.activity.getString(R.string.msg_received);
                this.activity.applySort();
                this.dialog.dismiss();
                return;
            // Any mode other than 0 or 1, negative values included, lands here and sets state3 to
            // 2.
            default:
                this.activity.state3 = 2;
                this.activity.getString(R.string.msg_not_received);
                this.activity.applySort();
                this.dialog.dismiss();
                return;
        }
    }
}
