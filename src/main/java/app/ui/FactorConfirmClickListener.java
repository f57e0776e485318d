/*
 * Handles the positive button of a confirmation dialog for one list row, given by position. Mode 0
 * reads the row from SellFactorFragment's static lists and any other mode reads it from
 * ChequeListFragment's. Before starting BackgroundTask, it asks AppUtils.getPaidAmount for
 * payments already recorded against the row. When a blocking case is found it shows an error
 * message instead. The position is passed to the task as text.
 */
package app.ui;

import app.db.AppUtils;
import app.util.TextUtils2;
import com.pritator.zarinapp.R;

import android.content.Context;
import android.content.DialogInterface;

public final class FactorConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects which fragment's static list position indexes into; only 0 is treated specially.
     */
    public final int mode;
    public final int position;
    public final Context context;

    public FactorConfirmClickListener(int position, Context context, int mode) {
        this.mode = mode;
        this.position = position;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        Context context = this.context;
        int position = this.position;
        switch (mode) {
            case 0:
                // The money id is looked up for this factor and SellFactorFragment.customerId,
                // which onCreateView resets to 0.
                int moneyIdByFactor = SellFactorFragment.database.getMoneyIdByFactor(SellFactorFragment.factors.get(position).id, SellFactorFragment.customerId);
                // In "sell" mode the factor id goes in the third argument and 0 in the last; in
                // "returnSell" the slots swap, e.g. factor 15 is passed as (..., 0, moneyId, 15).
                // Any other factorMode gives 0.0, so the paid check below cannot block.
                double factorPaid = SellFactorFragment.factorMode.equals("sell") ? AppUtils.getPaidAmount(SellFactorFragment.database, SellFactorFragment.factors.get(position).customerId, SellFactorFragment.factors.get(position).id, moneyIdByFactor, 0) : SellFactorFragment.factorMode.equals("returnSell") ? AppUtils.getPaidAmount(SellFactorFragment.database, SellFactorFragment.factors.get(position).customerId, 0, moneyIdByFactor, SellFactorFragment.factors.get(position).id) : 0.0d;
                // Checked first, so a linked return factor whose related factor is neither
                // confirmed nor sent is refused even with nothing paid.
                if (SellFactorFragment.factorMode.equals("returnSell") && SellFactorFragment.factors.get(position).relatedFactorId > 0 && !SellFactorFragment.factors.get(position).relatedConfirmed && !SellFactorFragment.factors.get(position).relatedSent) {
                    AppUtils.showMessage(context.getString(R.string.factorHasError), 1, true, context);
                    return;
                } else if (factorPaid > 0.0d) {
                    AppUtils.showMessage(context.getString(R.string.factorHasError2), 1, true, context);
                    return;
                } else {
                    // BackgroundTask mode 1 gets the row position as its only argument, built by
                    // TextUtils2.concat with an empty prefix.
                    new BackgroundTask(1).execute(TextUtils2.concat("", position));
                    return;
                }
            default:
                // For cheques, the cheque's own id goes in the money id slot and both factor slots
                // are 0.
                double chequePaid = AppUtils.getPaidAmount(ChequeListFragment.database, ChequeListFragment.chequeList.get(position).customerId, 0, ChequeListFragment.chequeList.get(position).id, 0);
                // Only an unsent cheque (sendState 0) with payments is refused; any other
                // sendState runs the task whatever has been paid.
                if (ChequeListFragment.chequeList.get(position).sendState == 0 && chequePaid > 0.0d) {
                    AppUtils.showMessage(context.getString(R.string.factorHasError2), 1, true, context);
                    return;
                } else {
                    // Mode 2 is used here, so the task can tell cheque rows from the factor rows
                    // sent with mode 1.
                    new BackgroundTask(2).execute(TextUtils2.concat("", position));
                    return;
                }
        }
    }
}
