/*
 * Runs the remove or edit action for one row of a TransactionListAdapter, chosen by actionType: 0
 * removes, any other value edits. The adapter's depot string picks the screen: "factor" uses
 * adapterState.factorActivity, "depot" uses adapterState.transferActivity, and other values do
 * nothing. Only rows with rowType 0 can be removed or edited; in the edit path, other rows in a
 * factor list open a stock dialog instead. Removal always asks the user first, and the listener
 * itself holds only the row position, the context and the mode.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.R;

import app.listeners.ConfirmRemoveListener;
import app.listeners.DialogActionListener2;
import app.model.Options;
import app.ui.ListClearListener;

public final class ItemActionClickListener2 implements View.OnClickListener {

    /**
     * Supplies items, depot, type, db, viewMode and both activities; position indexes its items
     * list.
     */
    public final TransactionListAdapter adapterState;
    public final int actionType;
    public final int position;
    public final Context context;

    public ItemActionClickListener2(TransactionListAdapter adapterState, int position, Context context, int actionType) {
        this.actionType = actionType;
        this.adapterState = adapterState;
        this.position = position;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {


            /** show remove dialog */
            case 0:
                // Rows with any other rowType get no remove dialog, so the click does nothing.
                if (((Options) adapterState.items.get(position)).rowType == 0) {
                    if (adapterState.depot.equals("factor")) {
                        ActivityFactorNew factorActivity = adapterState.factorActivity;
                        // Built before the dialog so the positive button can run it after its own
                        // work; it carries the row position and mode 1.
                        final DialogInterface.OnClickListener confirmListener = new ConfirmDialogListener(position,1,factorActivity);

                        /** show dialog for confirmation */
                        new AlertDialog.Builder(factorActivity.activity)
                                .setTitle(factorActivity.activity.getString(R.string.title_remove))
                                .setMessage(factorActivity.getString(R.string.description_confirm_remove))
                                .setCancelable(true)
                                .setPositiveButton(factorActivity.activity.getString(R.string.title_remove_confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Any type other than sell skips the delete and goes
                                                // straight to confirmListener, which receives the
                                                // same dialog and button values.
                                                if (adapterState.type.equals("sell")){

                                                    /** remove from database, temp table */
                                                    // For a sell factor the temp-table row is deleted only
                                                    // after the user confirms the removal.
                                                    int rowId = ((Options) adapterState.items.get(position)).rowId;
                                                    int kalaId = ((Options) adapterState.items.get(position)).kalaId;
                                                    adapterState.db.deleteTempFactorKala(adapterState.viewMode,rowId,kalaId);
                                                }
                                                confirmListener.onClick(dialog, which);
                                            }
                                        })
                                .setNegativeButton(factorActivity.getString(R.string.title_noo), new
                                        ListClearListener(20)).create().show();
                    } else if (adapterState.depot.equals("depot")) {
                        // Transfer rows hand the whole removal to ConfirmRemoveListener, with no
                        // direct temp-table delete here. This dialog is built on the listener's
                        // context rather than the activity.
                        ActivityTransferDepotNew transferDepotActivity = adapterState.transferActivity;

                        /** show dialog for confirmation */
                        new AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.title_remove))
                                .setMessage(transferDepotActivity.getString(R.string.description_confirm_remove))
                                .setCancelable(true)
                                .setPositiveButton(context.getString(R.string.title_remove_confirm),
                                        new ConfirmRemoveListener(transferDepotActivity, position,context))
                                .setNegativeButton(transferDepotActivity.getString(R.string.title_noo), new
                                        DialogActionListener2(8)).create().show();
                    }
                }
                break;

            /** edit or show stock dialog */
            default:
                // Edit path: a rowType 0 row opens the edit dialog of the screen matching depot.
                // Other rows act only in a factor list, where they show stock.
                if (((Options) adapterState.items.get(position)).rowType == 0) {
                    ActivityFactorNew factorActivity = adapterState.factorActivity;
                    if (adapterState.depot.equals("factor")) {
                        factorActivity.showItemEditDialog(position);
                    } else if (adapterState.depot.equals("depot")) {
                        // The transfer screen gets the listener's context along with the row
                        // position.
                        adapterState.transferActivity.showItemDialog(position, context);

                    }
                } else if (adapterState.depot.equals("factor")) {
                    // The stock dialog is given the row's kalaId and stock values read from the
                    // item, not its position.
                    ActivityFactorNew factorActivity = adapterState.factorActivity;
                    /** show dialog */
                    factorActivity.showStockDialog(((Options) adapterState.items.get(position)).kalaId, ((Options) adapterState.items.get(position)).stock);
                }
                break;


        }
    }

}
