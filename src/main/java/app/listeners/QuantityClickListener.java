/*
 * Steps one of two values on the barcode checker screen, unitPrice or discount, by 1 per click and
 * keeps paidAmount in step. Each click recomputes paidAmount with AppUtils.computeTotal from
 * unitPrice, discount and taxPercent. It then writes the new figures into the two text fields and
 * finally calls refreshPaymentState. A raise is undone when paidAmount would go above discountP,
 * and a decrease stops at 0.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.R;

import app.db.AppUtils;
import app.util.TextUtils2;

public final class QuantityClickListener implements View.OnClickListener {
    /**
     * Shows unitPrice for actions 0 and 1, and discount for every other action.
     */
    public final EditText amountField;
    public final ActivityKalaBarcodeChecker checker;
    public final EditText totalField;
    /**
     * 0 raises unitPrice, 1 lowers it, 2 raises discount, and any other value lowers discount.
     */
    public final int action;

    public QuantityClickListener(ActivityKalaBarcodeChecker checker, EditText amountField, EditText totalField, int action) {
        this.action = action;
        this.checker = checker;
        this.amountField = amountField;
        this.totalField = totalField;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                checker.unitPrice += 1.0;
                // paidAmount must be recomputed before the limit check, since the check compares
                // the new total, not the old one.
                checker.paidAmount = AppUtils.computeTotal(checker.unitPrice, checker.discount, checker.taxPercent);
                // Check if paidAmount exceeds allowable limit
                if (checker.paidAmount > checker.discountP) {
                    // Undoing the step means a click at the limit leaves both unitPrice and
                    // paidAmount unchanged.
                    checker.unitPrice -= 1.0;
                    checker.paidAmount = AppUtils.computeTotal(checker.unitPrice, checker.discount, checker.taxPercent);
                }
                // Update UI
                amountField.setText(checker.unitPrice + "");
                TextUtils2.appendAndSetText(new StringBuilder(), checker.paidAmount, "", totalField);
                // Refresh checker state
                checker.refreshPaymentState();
                break;
            case 1:
                checker.unitPrice -= 1.0;
                // Ensure minimum unit price
                if (checker.unitPrice <= 0) {
                    checker.unitPrice = 0;
                }
                TextUtils2.appendAndSetText(new StringBuilder(), checker.unitPrice, "", amountField);
                checker.paidAmount = AppUtils.computeTotal(checker.unitPrice, checker.discount, checker.taxPercent);
                TextUtils2.appendAndSetText(new StringBuilder(), checker.paidAmount, "", totalField);
                // Refresh checker state
                checker.refreshPaymentState();
                break;
            case 2:
                // Check if quantity editing is allowed
                if (checker.db.settings.allowQuantityEdit == 1) {
                    if (checker.taxPercent > 0) { // Allow increase only if tax > 0
                        checker.discount += 1.0;
                        // Cap discount to one less than tax percentage
                        if (checker.discount >= checker.taxPercent) {
                            checker.discount = checker.taxPercent - 1;
                        }
                        checker.paidAmount = AppUtils.computeTotal(checker.unitPrice, checker.discount, checker.taxPercent);
                        // If paidAmount exceeds remaining amount, adjust discount
                        if (checker.paidAmount > checker.discountP) {
                            checker.discount -= 1.0;
                            checker.paidAmount = AppUtils.computeTotal(checker.unitPrice, checker.discount, checker.taxPercent);
                        }
                        // Update UI
                        amountField.setText(checker.discount + "");
                        TextUtils2.appendAndSetText(new StringBuilder(), checker.paidAmount, "", totalField);
                        // refreshPaymentState runs last so it sees the updated discount and
                        // paidAmount.
                        checker.refreshPaymentState();
                    } else {
                        Toast.makeText(checker.activity, checker.activity.getString(R.string.toastMsgChangeNotAllowed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // When quantity editing is disabled, the notice goes through
                    // AppUtils.showMessage instead of a toast.
                    AppUtils.showMessage(checker.activity.getString(R.string.infoTextPaymentNotAllowed), 1, true,  checker.activity);
                }
                break;
            default:
                if (checker.db.settings.allowQuantityEdit == 1) {
                    if (checker.taxPercent > 0) {
                        checker.discount -= 1.0;
                        // Ensure discount does not go below zero
                        if (checker.discount <= 0) {
                            checker.discount = 0;
                        }
                        // The text field is only updated after the floor at 0 is applied, so it
                        // never shows a negative discount.
                        TextUtils2.appendAndSetText(new StringBuilder(), checker.discount, "", amountField);
                        checker.paidAmount = AppUtils.computeTotal(checker.unitPrice, checker.discount, checker.taxPercent);
                        TextUtils2.appendAndSetText(new StringBuilder(), checker.paidAmount, "", totalField);
                        checker.refreshPaymentState();
                    } else {
                        Toast.makeText(checker.activity, checker.activity.getString(R.string.toastMsgChangeNotAllowed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppUtils.showMessage(checker.activity.getString(R.string.infoTextPaymentNotAllowed), 1, true,  checker.activity);
                }
                break;
        }
    }
}
