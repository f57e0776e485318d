/*
 * Closes the dialog it was built with when a view is clicked. index only selects a branch, and
 * every branch, the default included, ends in dismiss(). Indexes 5 to 7 behave alike, as do 9 and
 * 10, and 13 and 14. Any index outside 0 to 14, negatives included, takes the default branch.
 */
package app.ui2;

import app.db.DatabaseHelper;
import app.listeners.DeviceInfoFragment;
import app.listeners.DistributionFragment;
import app.listeners.TourFragment;
import app.model.Route;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityCatalogDepot;
import com.pritator.zarinapp.ActivityCustomerProfile2;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.ActivityPrint;
import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.MainActivity;

public final class DismissDialogListener implements View.OnClickListener {

    public final int index;
    /**
     * This is the dialog that every click dismisses; being final, it cannot be replaced after
     * construction.
     */
    public final Dialog dialog;

    /**
     * Takes the dialog first and the branch index second.
     */
    public DismissDialogListener(Dialog dialog, int n) {
        this.index = n;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int n = this.index;
        Dialog dialog = this.dialog;
        // Apart from case 0, each case reads a static field of the dialog's owner class before dismissing.
        switch (n) {
            // Index 0 only dismisses and touches no other class.
            case 0:
                dialog.dismiss();
                return;
            case 1: {
                int mode = ActivityCatalog.calcMode;
                dialog.dismiss();
                return;
            }
            case 2: {
                int mode = ActivityCatalogDepot.ROW_NONE;
                dialog.dismiss();
                return;
            }
            case 3: {
                DatabaseHelper database = ActivityCustomerProfile2.database;
                dialog.dismiss();
                return;
            }
            case 4: {
                DatabaseHelper database = ActivityFactorNew.database;
                dialog.dismiss();
                return;
            }
            case 5: {
                int mode = ActivityMap.exitFactorId;
                dialog.dismiss();
                return;
            }
            case 6: {
                int mode = ActivityMap.exitFactorId;
                dialog.dismiss();
                return;
            }
            case 7: {
                int mode = ActivityMap.exitFactorId;
                dialog.dismiss();
                return;
            }
            case 8: {
                MenuItem menuItem = ActivityPrint.printMenuItem;
                dialog.dismiss();
                return;
            }
            case 9: {
                int mode = ActivityUpdate.instanceCount;
                dialog.dismiss();
                return;
            }
            case 10: {
                int mode = ActivityUpdate.instanceCount;
                dialog.dismiss();
                return;
            }
            case 11: {
                int mode = DistributionFragment.sortingMode;
                dialog.dismiss();
                return;
            }
            case 12: {
                SpinKitView loading = DeviceInfoFragment.imgLoading;
                dialog.dismiss();
                return;
            }
            case 13: {
                int mode = TourFragment.filterMode;
                dialog.dismiss();
                return;
            }
            case 14: {
                int mode = TourFragment.filterMode;
                dialog.dismiss();
                return;
            }
            default: {
                Route route = MainActivity.cacheStore;
                dialog.dismiss();
                return;
            }
        }
    }
}
