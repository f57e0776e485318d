/*
 * Handles the plus and minus buttons for the transfer screen's unitPrice. Action 0 raises it by
 * one and any other action lowers it by one. The screen's amount is then recomputed with
 * AppUtils.computeTotal from quantity, unitPrice and ratio and shown in both fields. Nothing
 * changes without a positive ratio, in which case a baseNotDefined toast appears.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.db.AppUtils;
import app.util.TextUtils2;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.R;

public final class QuantityButtonListener implements View.OnClickListener {
    public final int action;
    public final ActivityTransferDepotNew depot;
    public final EditText quantityField;
    public final Context context;

    public QuantityButtonListener(int action, Context context, EditText quantityField, ActivityTransferDepotNew depot) {
        this.action = action;
        this.depot = depot;
        this.quantityField = quantityField;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:

                if (depot.ratio > 0) {
                    // unitPrice stays below ratio. With ratio 12 and unitPrice 11, a click
                    // computes 12 and clamps back to 11.
                    depot.unitPrice = (depot.unitPrice + 1);
                    if (depot.unitPrice >= depot.ratio) {
                        depot.unitPrice = depot.ratio - 1;
                    }
                    depot.priceEdit.setText(depot.unitPrice + "");
                    // quantity itself is never changed here. Only baseAmount is recomputed and
                    // written into quantityField.
                    depot.baseAmount = AppUtils.computeTotal(depot.quantity, depot.unitPrice, depot.ratio);
                    quantityField.setText(depot.baseAmount + "");
                } else {
                    TextUtils2.showToast(context, R.string.baseNotDefined, context, 0);
                }

                break;

            default:

                if (depot.ratio > 0) {
                    depot.unitPrice = (depot.unitPrice - 1);
                    // The lower bound is 0. From 0 a click computes -1 and clamps back to 0.
                    if (depot.unitPrice <= 0) {
                        depot.unitPrice = 0;
                    }
                    depot.priceEdit.setText(depot.unitPrice + "");
                    depot.baseAmount = AppUtils.computeTotal(depot.quantity, depot.unitPrice, depot.ratio);
                    quantityField.setText(depot.baseAmount + "");
                } else {
                    TextUtils2.showToast(context, R.string.baseNotDefined, context, 0);
                }

        }
    }
}
