/*
 * Performs one catalog screen action on the UI thread, chosen by `kind`. Kind 0 shows a toast.
 * Kind 1 lowers the selected quantity by one. Any other kind lowers the selected price by one, and
 * only when the settings mode is 1 and `stockCount` is positive. Both decrements stop at 0, write
 * the new value back into its field, and recompute `selectedTotal` into `amountInput` through
 * `computeTotal`.
 */
package app.listeners;

import app.util.TextUtils2;
import app.db.AppUtils;

public final class CatalogActionRunnable implements Runnable {
    public final com.pritator.zarinapp.ActivityCatalogDepot activity;
    public final int kind;
    public CatalogActionRunnable(com.pritator.zarinapp.ActivityCatalogDepot activityCatalogDepot, int kind) {
        this.kind = kind;
        this.activity = activityCatalogDepot;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        com.pritator.zarinapp.ActivityCatalogDepot activityCatalogDepot = activity;
        // The default branch is written before case 1, but kind 1 still goes to case 1. Only kinds
        // other than 0 and 1 run the default.
        switch (kind) {
            case 0:
                com.pritator.zarinapp.ActivityCatalogDepot activityCatalogDepot2 = activityCatalogDepot;
                android.widget.Toast.makeText(activityCatalogDepot2.selfRef, activityCatalogDepot2.selfRef.getString(2131886555), android.widget.Toast.LENGTH_SHORT).show();
                return;
            default:
                com.pritator.zarinapp.ActivityCatalogDepot activityCatalogDepot3 = activityCatalogDepot;
                // Price decrements are allowed only when settings mode is 1. Otherwise a message
                // dialog is shown and nothing changes.
                if (activityCatalogDepot3.database.settings.mode == 1) {
                    if (activityCatalogDepot3.stockCount > 0.0) {
                        // Subtract one, then floor at zero. For example, 0.5 gives -0.5, which is
                        // stored as 0, and 3 gives 2.
                        double d = activityCatalogDepot3.selectedPrice - 1.0d;
                        activityCatalogDepot3.selectedPrice = d;
                        activityCatalogDepot3.selectedPrice = d <= 0.0d ? 0 : d;
                        TextUtils2.appendAndSetText(new StringBuilder(), activityCatalogDepot3.selectedPrice, "", activityCatalogDepot3.percentInput);
                        activityCatalogDepot3.selectedTotal = AppUtils.computeTotal(activityCatalogDepot3.selectedQuantity, activityCatalogDepot3.selectedPrice, activityCatalogDepot3.stockCount);
                        TextUtils2.appendAndSetText(new StringBuilder(), activityCatalogDepot3.selectedTotal, "", activityCatalogDepot3.amountInput);
                    } else {
                        // With no positive `stockCount`, the price is left alone and a toast is
                        // shown.
                        android.widget.Toast.makeText(activityCatalogDepot3.selfRef, activityCatalogDepot3.getResources().getString(2131886534), android.widget.Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppUtils.showMessage(activityCatalogDepot3.getResources().getString(2131886221), 1, true, activityCatalogDepot3.selfRef);
                }
                return;
            case 1:
                // The same floor applies to quantity. For example, 1 or 0.5 both end at 0.
                double d2 = activityCatalogDepot.selectedQuantity - 1.0d;
                activityCatalogDepot.selectedQuantity = d2;
                activityCatalogDepot.selectedQuantity = d2 <= 0.0d ? 0 : d2;
                TextUtils2.appendAndSetText(new StringBuilder(), activityCatalogDepot.selectedQuantity, "", activityCatalogDepot.countInput);
                activityCatalogDepot.selectedTotal = AppUtils.computeTotal(activityCatalogDepot.selectedQuantity, activityCatalogDepot.selectedPrice, activityCatalogDepot.stockCount);
                // The total is recomputed from the lowered quantity and written to the amount
                // field.
                TextUtils2.appendAndSetText(new StringBuilder(), activityCatalogDepot.selectedTotal, "", activityCatalogDepot.amountInput);
        }
    }
}
