/*
 * Dialog handler that removes the entry at a stored list position from the table behind one
 * screen, chosen by mode, then restarts that screen's LoadTask to reload it. position indexes the
 * screen's static items list as it stands when the button is clicked, so an index past its end
 * makes get throw IndexOutOfBoundsException before anything is deleted. Mode 2 and any mode
 * outside 0 to 5 instead pass the position as a string to a BackgroundTask.
 */
package app.ui;

import android.content.DialogInterface;

import com.pritator.zarinapp.ActivityTransferDepot;

import java.util.ArrayList;

import app.db.DatabaseHelper;

public final class RecordDeleteListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final int position;

    public RecordDeleteListener(int position, int mode) {
        this.mode = mode;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.mode){
            case 0 -> {
                DatabaseHelper helper = MainListFragment.helper;
                long id = MainListFragment.items.get(this.position).id;
                // A writable database is stored in the shared helper.db before each delete, and
                // the id is written straight into the where clause.
                helper.db = helper.getWritableDatabase();
                helper.db.delete("tbl_customersTemp", "id = " + id, null);

                // Deleting from either of the first two lists restarts loaders 0 and 1, so both
                // lists reload; mode 1 starts them in the opposite order.
                new LoadTask(0).execute("");
                new LoadTask(1).execute("");
            }
            case 1 -> {
                DatabaseHelper helper = SecondListFragment.helper;
                long id = SecondListFragment.items.get(this.position).id;
                helper.db = helper.getWritableDatabase();
                helper.db.delete("tbl_customerPoint", "customerId = " + id, null);

                new LoadTask(1).execute("");
                new LoadTask(0).execute("");
            }
            case 2 -> {
                ArrayList list = ItemListFragment2.items;
                new BackgroundTask(0).execute("" + this.position);
            }
            case 3 -> {
                DatabaseHelper helper = SwitchFilterFragment.database;
                long id = SwitchFilterFragment.items.get(this.position).id;
                helper.db = helper.getWritableDatabase();
                helper.db.delete("tbl_landing", "id = " + id, null);

                new LoadTask(4).execute("");
            }
            case 4 -> {
                DatabaseHelper helper = ReportFilterFragment.database;
                long id = ReportFilterFragment.items.get(this.position).id;
                helper.db = helper.getWritableDatabase();
                helper.db.delete("tbl_notSell", "id = " + id, null);
                // Mode 4 deletes the same id from both tbl_notSell and tbl_notSellItem.
                helper.db.delete("tbl_notSellItem", "id = " + id, null);

                new LoadTask(5).execute("");
            }
            case 5 -> {
                DatabaseHelper helper = ChequeFilterFragment.database;
                long id = ChequeFilterFragment.items.get(this.position).id;
                helper.db = helper.getWritableDatabase();
                helper.db.delete("tbl_visitAdvice", "id = " + id, null);

                new LoadTask(6).execute("");
            }
            default -> {
                ArrayList list = ActivityTransferDepot.depotList;
                new BackgroundTask(3).execute("" + this.position);
            }
        }
    }
}
