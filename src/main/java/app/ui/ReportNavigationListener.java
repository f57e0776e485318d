/*
 * Click handler for one entry of a report menu: each click checks the host fragment's
 * sessionHelper.settings and either starts an activity or shows an error through
 * AppUtils.showMessage. Indices 0 to 3 pick ActivityTransferDepot, ActivityReportAnbar,
 * ActivityKalaHistory and ActivityReportCardex, and any other index opens ActivityKalaProfile;
 * every branch except index 1 requires settings.H to be positive.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.db.AppUtils;

import com.pritator.zarinapp.ActivityKalaProfile;
import com.pritator.zarinapp.ActivityTransferDepot;
import com.pritator.zarinapp.R;

import reports.ActivityKalaHistory;
import reports.ActivityReportAnbar;
import reports.ActivityReportCardex;

// Opens the screen chosen by index, if the user's settings allow it.
public final class ReportNavigationListener implements View.OnClickListener {

    /**
     * Fixed at construction; every value other than 0 to 3 falls through to the default branch.
     */
    public final int index;
    public final ReportMenuFragment fragment;

    public ReportNavigationListener(ReportMenuFragment fragment, int id) {
        this.index = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // Needs H above zero and either n equal to 1 or T set; for example n = 0 with T
                // false blocks the screen even when H is 5.
                if ((fragment.sessionHelper.settings.n == 1 || fragment.sessionHelper.settings.T) && fragment.sessionHelper.settings.H > 0) {
                    fragment.startActivity(new Intent(fragment.activity, ActivityTransferDepot.class));
                    break;
                } else {
                    // Index 0 is the only branch with its own message; every other refusal shows
                    // message_error_no_route.
                    AppUtils.showMessage(fragment.getString(R.string.message_error_inventory_options_disabled), 1, true, fragment.activity);
                    break;
                }
            case 1:
                // Unlike the other branches, a positive J is accepted in place of a positive H,
                // but a must still be 1.
                if (fragment.sessionHelper.settings.a == 1 && (fragment.sessionHelper.settings.H > 0 || fragment.sessionHelper.settings.J > 0)) {
                    fragment.startActivity(new Intent(fragment.activity, ActivityReportAnbar.class));
                    break;
                } else {
                    AppUtils.showMessage(fragment.getString(R.string.message_error_no_route), 1, true, fragment.activity);
                    break;
                }
            case 2:
                if (fragment.sessionHelper.settings.H > 0) {
                    fragment.startActivity(new Intent(fragment.activity, ActivityKalaHistory.class));
                    break;
                } else {
                    AppUtils.showMessage(fragment.getString(R.string.message_error_no_route), 1, true, fragment.activity);
                    break;
                }
            case 3:
                // Same H test as index 2, plus the a == 1 condition of index 1.
                if (fragment.sessionHelper.settings.a == 1 && fragment.sessionHelper.settings.H > 0) {
                    fragment.startActivity(new Intent(fragment.activity, ActivityReportCardex.class));
                    break;
                } else {
                    AppUtils.showMessage(fragment.getString(R.string.message_error_no_route), 1, true, fragment.activity);
                    break;
                }
            default:
                if (fragment.sessionHelper.settings.H > 0) {
                    fragment.startActivity(new Intent(fragment.activity, ActivityKalaProfile.class));
                    break;
                } else {
                    AppUtils.showMessage(fragment.getString(R.string.message_error_no_route), 1, true, fragment.activity);
                    break;
                }
        }
    }
}
