/*
 * Supplies a dialog button listener whose case is fixed by the integer passed at construction, not
 * by the button pressed. DistributionFragment hands selector 11 to the update prompt's positive
 * button and selector 12 to the location prompt's negative button. AlertDialog buttons dismiss
 * their dialog themselves, so those buttons simply close it.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.MenuItem;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pritator.zarinapp.ActivityNotSell;
import com.pritator.zarinapp.ActivityPrint;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.ActivityTransferDepot;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.MainActivity;

import app.db.DatabaseHelper;
import app.db.UpdateCheckTask;
import app.model.Route;

import java.util.ArrayList;

public final class DialogActionListener2 implements DialogInterface.OnClickListener {
    /**
     * Set once and never changed. Values 0 through 22 each have a case, and any other value passes
     * through the switch with no effect.
     */
    public final int selector;

    public DialogActionListener2(int selector) {
        this.selector=selector;
    }
    // Each option only reads a static field of the screen it belongs to; nothing else happens on click.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is never consulted, so one instance attached to several buttons of
        // the same dialog behaves the same for each of them.
        switch (selector){
            case 0: {
                int defaultValue = ActivityNotSell.DEFAULT_VALUE;
                break;
            }
            // None of the reads dereferences the value it gets, so a static reference that is
            // still null raises no exception here.
            case 1: {
                MenuItem printMenuItem = ActivityPrint.printMenuItem;
                break;
            }
            // Cases 2 and 3, 6 to 8, 13 to 17, 18 and 19, and 21 and 22 have the same effect, so
            // changing one of them without the others splits their behavior.
            case 2: {
                ArrayList kalaList = ActivitySearchKala.kalaList;
                break;
            }
            case 3: {
                ArrayList kalaList = ActivitySearchKala.kalaList;
                break;
            }
            case 4: {
                int backExitEnabled = ActivitySpecialReturn.ZERO;
                break;
            }
            case 5: {
                ArrayList depotList = ActivityTransferDepot.depotList;
                break;
            }
            case 6: {
                DatabaseHelper db = ActivityTransferDepotNew.db;
                break;
            }
            case 7: {
                DatabaseHelper db = ActivityTransferDepotNew.db;
                break;
            }
            case 8: {
                DatabaseHelper db = ActivityTransferDepotNew.db;
                break;
            }
            case 9: {
                int instanceCount = ActivityUpdate.instanceCount;
                break;
            }
            // Cases 10, 11 and 12 all read the static sortingMode of DistributionFragment, which
            // its onCreateView loads from the editorDistribution preferences.
            case 10: {
                int sortingMode = DistributionFragment.sortingMode;
                break;
            }
            case 11: {
                int sortingMode = DistributionFragment.sortingMode;
                break;
            }
            case 12: {
                int sortingMode = DistributionFragment.sortingMode;
                break;
            }
            case 13: {
                SpinKitView loadingIndicator = DeviceInfoFragment.loadingIndicator1;
                break;
            }
            case 14: {
                SpinKitView loadingIndicator = DeviceInfoFragment.loadingIndicator1;
                break;
            }
            case 15: {
                SpinKitView loadingIndicator = DeviceInfoFragment.loadingIndicator1;
                break;
            }
            case 16: {
                SpinKitView loadingIndicator = DeviceInfoFragment.loadingIndicator1;
                break;
            }
            case 17: {
                SpinKitView loadingIndicator = DeviceInfoFragment.loadingIndicator1;
                break;
            }
            case 18: {
                int filterMode = TourFragment.filterMode;
                break;
            }
            case 19: {
                int filterMode = TourFragment.filterMode;
                break;
            }
            case 20: {
                Route cacheStore = MainActivity.cacheStore;
                break;
            }
            case 21: {
                int noResult = UpdateCheckTask.NO_RESULT;
                break;
            }
            case 22: {
                int noResult = UpdateCheckTask.NO_RESULT;
                break;
            }
        }
    }
}
