/*
 * Routes a click on a list row to one of several actions, chosen by the action code fixed at
 * construction, using the row position and Context that each instance keeps. Codes 0 and 1 work on
 * the static cheque list of ActivityFinanceGetNew. Codes 2 and 3 open a dialog listing either a
 * report's POS records or the cheques stored for a sanad. Code 4 starts a print screen, code 5
 * starts POS payment, and any other code shows a route description in an alert. The position
 * indexes a different static list depending on the code, so each code must be paired with the list
 * its row came from.
 */
package app.ui2;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinapp.ActivityFinanceCheque;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityPosPayment;
import com.pritator.zarinapp.PrintFactor;
import com.pritator.zarinapp.PrintSanad;

import app.db.AppUtils;
import app.model.PosRecord;
import app.model.Report;
import app.model.Route;
import app.ui.ChequeListFragment;

import java.util.ArrayList;

public final class ListActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 5 have their own cases, and every other value falls to
     * the default alert.
     */
    public final int action;
    public final Context context;
    /**
     * Index into whichever static list the chosen action reads: the ActivityFinanceGetNew cheques,
     * FinanceListAdapter.items, ChequeListFragment.chequeList or ItemListAdapter2.items.
     */
    public final int position;

    public ListActionClickListener(Context context, int position, int action) {
        this.action = action;
        this.context = context;
        this.position = position;
    }

    /**
     * Stores the same three values as the other constructor; only the parameter order differs.
     */
    public ListActionClickListener(int position, Context context, int action) {
        this.action = action;
        this.position = position;
        this.context = context;
    }

    /**
     * Each branch returns as soon as its work is done, and nothing is kept between clicks, so the
     * same listener can fire again.
     */
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ActivityFinanceCheque.showChequeDialog(this.position, this.context);
                return;
            case 1:
                // Removing the cheque shifts every later cheque down by one index, so the cheque
                // adapter is reloaded at once to rebuild the list from its new contents.
                ActivityFinanceGetNew.cheques.remove(this.position);
                ActivityFinanceCheque.loadChequeAdapter(this.context);
                return;
            case 2: {
                // Here the position indexes FinanceListAdapter.items, not the cheque list.
                ArrayList posRecords = ((Report) FinanceListAdapter.items.get(this.position)).posRecords;
                ArrayList chequeList = ChequeListFragment.chequeList;
                Dialog dialog2 = new Dialog(this.context, 2131952496);
                // Feature 1 removes the title bar. Soft input mode 3 keeps the keyboard hidden,
                // the layout spans the full width with content height, and the transparent
                // background lets the layout's own background show.
                dialog2.requestWindowFeature(1);
                dialog2.setContentView(2131558533);
                dialog2.getWindow().setSoftInputMode(3);
                dialog2.getWindow().setLayout(-1, -2);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog2.setCancelable(true);
                dialog2.setCanceledOnTouchOutside(true);
                RecyclerView recyclerView = (RecyclerView) dialog2.findViewById(2131362987);
                // Vertical list in normal order.
                recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(new TransactionAdapter(this.context, posRecords, ChequeListFragment.database.settings, false, 0, null));
                dialog2.show();
                return;
            }
            case 3: {
                ArrayList chequeList = ChequeListFragment.chequeList;
                Dialog dialog3 = new Dialog(this.context, 2131952496);
                dialog3.requestWindowFeature(1);
                dialog3.setContentView(2131558515);
                dialog3.getWindow().setSoftInputMode(3);
                dialog3.getWindow().setLayout(-1, -2);
                dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog3.setCancelable(true);
                dialog3.setCanceledOnTouchOutside(true);
                RecyclerView recyclerView2 = (RecyclerView) dialog3.findViewById(2131362987);
                recyclerView2.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
                recyclerView2.setItemAnimator(new DefaultItemAnimator());
                recyclerView2.setHasFixedSize(true);
                // Here the position indexes ChequeListFragment.chequeList, and the cheques are
                // loaded from the database by that report's localSanadId.
                ArrayList cheques = ChequeListFragment.database.getCheques(((Report) ChequeListFragment.chequeList.get(this.position)).localSanadId);
                recyclerView2.setAdapter(new ItemListAdapter(this.context, cheques, false, 0, ChequeListFragment.database.settings, true));
                dialog3.show();
                return;
            }
            // Printing is refused only when the report has at least one POS record, the first
            // record is unpaid and roundDecimals is off. For example, with one unpaid record and
            // roundDecimals true the document still prints, and an empty posRecords list always
            // prints.
            case 4:
                // A document whose payment is still pending cannot be printed
                if (!((Report) FinanceListAdapter.items.get(this.position)).posRecords.isEmpty()
                        && (((Report) FinanceListAdapter.items.get(this.position)).posRecords.isEmpty() || !((PosRecord) ((Report) FinanceListAdapter.items.get(this.position)).posRecords.get(0)).paid)
                        && !FinanceListAdapter.dbHelper.settings.roundDecimals) {
                    AppUtils.showMessage("امکان چاپ این سند وجود ندارد، لطفا ابتدا سند مورد نظر را پرداخت کنید.", 1, true, this.context);
                } else {
                    Intent intent;
                    // A localFactorId of 0 marks a report with no factor, so it prints as a sanad;
                    // any other value prints the factor.
                    if (((Report) FinanceListAdapter.items.get(this.position)).localFactorId == 0) {
                        intent = new Intent(this.context, PrintSanad.class);
                        intent.putExtra("customerId", ((Report) FinanceListAdapter.items.get(this.position)).customerId);
                        // Unsent reports (sendState 0) use the local sanad id and sent ones use
                        // the server id, both narrowed to int. For example, sendState 0 with
                        // localSanadId 12 passes 12.
                        intent.putExtra("sanadId", (int) (((Report) FinanceListAdapter.items.get(this.position)).sendState == 0 ? ((Report) FinanceListAdapter.items.get(this.position)).localSanadId : ((Report) FinanceListAdapter.items.get(this.position)).serverSanadId));
                        intent.putExtra("sendState", ((Report) FinanceListAdapter.items.get(this.position)).sendState);
                    } else {
                        intent = new Intent(this.context, PrintFactor.class);
                        intent.putExtra("customerId", ((Report) FinanceListAdapter.items.get(this.position)).customerId);
                        // An unsent factor is passed by its local id; once sent,
                        // dbHelper.getSellFactorId maps the local id to the id passed instead.
                        intent.putExtra("factorId", ((Report) FinanceListAdapter.items.get(this.position)).sendState == 0 ? ((Report) FinanceListAdapter.items.get(this.position)).localFactorId : FinanceListAdapter.dbHelper.getSellFactorId(((Report) FinanceListAdapter.items.get(this.position)).localFactorId));
                        // factorType 1 maps to "exitFactor" and every other value to "sell".
                        intent.putExtra("factorType", ((Report) FinanceListAdapter.items.get(this.position)).factorType == 1 ? "exitFactor" : "sell");
                        intent.putExtra("sendState", ((Report) FinanceListAdapter.items.get(this.position)).sendState);
                        intent.putExtra("parent", "getpay");
                    }
                    this.context.startActivity(intent);
                }
                return;
            case 5:
                Intent intent2 = new Intent(this.context, ActivityPosPayment.class);
                // Always passes the local sanad id, whatever the sendState, unlike the print
                // branch.
                intent2.putExtra("sanadId", (int) ((Report) FinanceListAdapter.items.get(this.position)).localSanadId);
                intent2.putExtra("fromList", true);
                this.context.startActivity(intent2);
                return;
            default:
                // Any code outside 0 to 5 lands here, and the position then indexes
                // ItemListAdapter2.items, whose Route description is shown with a title from a
                // string resource.
                new AlertDialog.Builder(this.context).setTitle(this.context.getString(2131887067)).setMessage(((Route) ItemListAdapter2.items.get(this.position)).description).create().show();
                return;
        }
    }
}
