/*
 * Dialog button handler whose effect is chosen by the mode number fixed at construction; which
 * button was pressed plays no part. Modes 0 to 28 are listed case by case, with 8, 9 and 10
 * sharing a branch, and any mode below 0 or above 28 takes the default branch. Each branch ends by
 * leaving onClick, through return or through a break that exits the switch.
 */
package app.ui;

import android.content.DialogInterface;

import app.ui2.DescriptionTask;
import app.db.DatabaseHelper;

import com.pritator.zarinapp.ActivityAddCustomer;
import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityCatalogDepot;
import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.ActivityNotSell;

import java.util.ArrayList;

public final class ListClearListener implements DialogInterface.OnClickListener {
    public final int mode;
    public ListClearListener(int mode){
        // mode is final, so one listener always takes the same branch.
        this.mode = mode;
    }
    @Override
    public final void onClick(DialogInterface dialog, int whichBtn) {
        // Apart from case 16, which dismisses the dialog, each choice only reads its owner's static state
        switch(mode){
            case 0: {
                ArrayList list = MainListFragment.items;
                return;
            }
            case 1: {
                ArrayList list = SecondListFragment.items;
                return;
            }
            case 2: {
                ArrayList list = ItemListFragment2.items;
                return;
            }
            case 3: {
                ArrayList list = SellFactorFragment.factors;
                return;
            }
            case 4: {
                ArrayList list = SwitchFilterFragment.items;
                return;
            }
            case 5: {
                ArrayList list = ReportFilterFragment.items;
                return;
            }
            case 6: {
                ArrayList list = ChequeFilterFragment.items;
                return;
            }
            case 7: {
                ArrayList list = ChequeListFragment.chequeList;
                return;
            }
            // Modes 8, 9 and 10 share one break that leaves the switch, which ends onClick just as
            // a return would.
            case 8:
            case 9:
            case 10:
                break;
            // Mode 11 leaves by break rather than return; with nothing after the switch the
            // outcome is the same.
            case 11: {
                int value = DescriptionTask.defaultMode;
                break;
            }
            // Mode 13 has no break or return of its own, so it runs on into case 12 and returns
            // there.
            case 13: {
                int value = ActivityAddCustomer.DEFAULT_STATE;
            }
            // falls through
            case 12:
                return;
            case 14: {
                int value = ActivityCatalog.calcMode;
                return;
            }
            case 15: {
                int value = ActivityCatalogDepot.ROW_NONE;
                return;
            }
            // dialog is the DialogInterface handed to onClick, so this dismisses whichever dialog
            // received the click.
            case 16: {
                DatabaseHelper database = ActivityCustomerProfile.database;
                dialog.dismiss();
                return;
            }
            // Modes 17 to 21 have identical bodies, as do modes 22 to 25.
            case 17: {
                DatabaseHelper database = ActivityFactorNew.database;
                return;
            }
            case 18: {
                DatabaseHelper database = ActivityFactorNew.database;
                return;
            }
            case 19: {
                DatabaseHelper database = ActivityFactorNew.database;
                return;
            }
            case 20: {
                DatabaseHelper database = ActivityFactorNew.database;
                return;
            }
            case 21: {
                DatabaseHelper database = ActivityFactorNew.database;
                return;
            }
            case 22: {
                ArrayList list = ActivityFinanceGetNew.cheques;
                return;
            }
            case 23: {
                ArrayList list = ActivityFinanceGetNew.cheques;
                return;
            }
            case 24: {
                ArrayList list = ActivityFinanceGetNew.cheques;
                return;
            }
            case 25: {
                ArrayList list = ActivityFinanceGetNew.cheques;
                return;
            }
            case 26: {
                ArrayList list = ActivityKalaBarcodeChecker.items;
                return;
            }
            case 27: {
                int value = ActivityLogin.DEFAULT_MODE;
                return;
            }
            case 28: {
                int value = ActivityMap.exitFactorId;
                return;
            }
            // Covers any mode below 0 or above 28.
            default: {
                int value = ActivityNotSell.DEFAULT_VALUE;
                return;
            }
        }
    }
}
