/*
 * Saves screen state when a dialog closes, chosen by kind. Kinds 0 and 2 store a date range from
 * StatisticsFragment2 or ActivityKalaHistory, kind 1 forwards the dismiss to a DialogFragment, and
 * any other kind stores ActivityReportAnbar's sortMode. Each write goes to SharedPreferences on
 * the target's activity.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.fragment.app.DialogFragment;

import reports.ActivityKalaHistory;
import reports.ActivityReportAnbar;

public final class DismissDispatcher implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                StatisticsFragment2 statisticsFragment2 = (StatisticsFragment2) this.target;
                // Shares the "visitorReport" file and keys with kind 2, so whichever of the two
                // screens is dismissed last overwrites the other's range.
                SharedPreferences sharedPreferences = statisticsFragment2.activity.getSharedPreferences("visitorReport", 0);
                String fromText = statisticsFragment2.rangeFromView.getText().toString();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("range_from", fromText);
                // commit writes synchronously on the calling thread, and each key is committed
                // through its own editor.
                edit.commit();
                String toText = statisticsFragment2.rangeToView.getText().toString();
                SharedPreferences.Editor edit2 = sharedPreferences.edit();
                edit2.putString("range_to", toText);
                edit2.commit();
                return;
            case 1:
                DialogFragment dialogFragment = (DialogFragment) this.target;
                Dialog dialog = dialogFragment.getDialog();
                // getDialog can return null once the fragment has no dialog; then nothing is
                // forwarded.
                if (dialog != null) {
                    dialogFragment.onDismiss(dialog);
                }
                return;
            case 2:
                ActivityKalaHistory activityKalaHistory = (ActivityKalaHistory) this.target;
                SharedPreferences sharedPreferences2 = activityKalaHistory.activity.getSharedPreferences("visitorReport", 0);
                String fromText2 = activityKalaHistory.fromDateView.getText().toString();
                SharedPreferences.Editor edit3 = sharedPreferences2.edit();
                edit3.putString("range_from", fromText2);
                edit3.commit();
                String toText2 = activityKalaHistory.toDateView.getText().toString();
                SharedPreferences.Editor edit4 = sharedPreferences2.edit();
                edit4.putString("range_to", toText2);
                edit4.commit();
                return;
            default:
                // Any kind above 2 lands here.
                ActivityReportAnbar activityReportAnbar = (ActivityReportAnbar) this.target;
                SharedPreferences sharedPreferences3 = activityReportAnbar.activity.getSharedPreferences("anbarReport", 0);
                int i = activityReportAnbar.sortMode;
                SharedPreferences.Editor edit5 = sharedPreferences3.edit();
                // Stored as an int under "mojodiState" in the "anbarReport" file.
                edit5.putInt("mojodiState", i);
                edit5.commit();
                return;
        }
    }
}
