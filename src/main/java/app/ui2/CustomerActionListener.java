/*
 * Stores a customer row's position and factorId for use when a dialog button is clicked. Mode 0
 * opens the finance screen only after access checks, and removeIfDelivered(position) runs
 * afterwards whichever check branch was taken. The other modes pass an operation code, then
 * position and factorId, all as strings, to DeliveryStateInsertTask.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Leg;
import app.model.Route;
import app.util.TextUtils2;

import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.MainActivity;

/**
 * Dialog button handler for a customer row. Mode 0 opens the finance receipt screen; every other
 * mode starts DeliveryStateInsertTask with an operation code.
 */
public final class CustomerActionListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final CustomerVisitAdapter owner;
    public final int position;
    public final int factorId;

    /**
     * The arguments run owner, position, factorId, mode, which differs from
     * ConfirmDialogListener's id, mode, target order.
     */
    public CustomerActionListener(CustomerVisitAdapter owner, int position, int factorId, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
        this.factorId = factorId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.mode) {
            case 0: {
                DatabaseHelper database = this.owner.dbHelper;
                // Access requires financeAccess to be exactly 1 and at least one of cash or cheque
                // receive access to be above 0. For example, financeAccess 1 with cash 0 and
                // cheque 2 opens the screen, while financeAccess 1 with both at 0 only shows a
                // message.
                if (database.settings.financeAccess == 1) {
                    if (database.settings.cashReceiveAccess <= 0 && database.settings.chequeReceiveAccess <= 0) {
                        AppUtils.showMessage(((Context) this.owner.contextRef.get()).getString(2131886603), 1, true, (Context) this.owner.contextRef.get());
                    } else {
                        // The visitor is looked up from factorId, and the return sum for the
                        // customer's nodeId is passed as "dept". The flags mark the screen as
                        // opened from an exit factor, not from a factor or a shortcut.
                        int visitorId = database.getVisitorId(factorId);
                        double dept = database.getReturnSum(((Leg) this.owner.items.get(position)).nodeId);
                        Intent intent = new Intent((Context) this.owner.contextRef.get(), ActivityFinanceGetNew.class);
                        intent.putExtra("customerId", ((Leg) this.owner.items.get(position)).nodeId);
                        intent.putExtra("customerName", ((Leg) this.owner.items.get(position)).name);
                        intent.putExtra("visitorId", visitorId);
                        intent.putExtra("fromFactor", false);
                        intent.putExtra("fromExitFactor", true);
                        intent.putExtra("shortcut", false);
                        intent.putExtra("dept", dept);
                        intent.putExtra("factorId", factorId);
                        ((Context) this.owner.contextRef.get()).startActivity(intent);
                    }
                } else {
                    MainActivity activity = (MainActivity) this.owner.contextRef.get();
                    Route route = MainActivity.cacheStore;
                    AppUtils.showAccessDenied(activity);
                }
                this.owner.removeIfDelivered(position);
                return;
            }
            case 1:
                new DeliveryStateInsertTask(this.owner).execute(new String[]{"4", TextUtils2.concat(position, ""), TextUtils2.concat(factorId, "")});
                return;
            default:
                new DeliveryStateInsertTask(this.owner).execute(new String[]{"2", TextUtils2.concat(position, ""), TextUtils2.concat(factorId, "")});
                return;
        }
    }
}
