/*
 * Steps a transfer quantity on ActivityTransferDepotNew by one: mode 0 adds one, and any other
 * mode subtracts one. After each step the quantity is written to the activity's quantityEdit. The
 * total from AppUtils.computeTotal of quantity, unitPrice and ratio is then stored in baseAmount
 * and written to the field passed in.
 */
package app.listeners;

import app.util.TextUtils2;
import android.view.View;
import android.widget.EditText;

import com.pritator.zarinapp.ActivityTransferDepotNew;

import app.db.AppUtils;

public final class QuantityClickListener2 implements View.OnClickListener {
    public final int mode;
    public final ActivityTransferDepotNew activity;
    public final EditText quantityField;

    public QuantityClickListener2(ActivityTransferDepotNew activity, EditText quantityField, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.quantityField = quantityField;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ActivityTransferDepotNew ac2 = activity;
                EditText editText = quantityField;
                ac2.quantity += 1.0;
                TextUtils2.appendAndSetText(new StringBuilder(), ac2.quantity, "", ac2.quantityEdit);
                // The total is recomputed after every change, so baseAmount and the field keep
                // pace with the quantity.
                ac2.baseAmount = AppUtils.computeTotal(ac2.quantity, ac2.unitPrice, ac2.ratio);
                TextUtils2.appendAndSetText(new StringBuilder(), ac2.baseAmount, "", editText);
                break;
            default:
                ActivityTransferDepotNew ac3 = activity;
                EditText editText2 = quantityField;
                ac3.quantity -= 1.0;
                // The quantity never goes below zero: 0.5 minus 1 gives -0.5, which is reset to
                // 0.0, and the total is then computed from zero.
                if (ac3.quantity <= 0.0) {
                    ac3.quantity = 0.0;
                }
                TextUtils2.appendAndSetText(new StringBuilder(), ac3.quantity, "", ac3.quantityEdit);
                ac3.baseAmount = AppUtils.computeTotal(ac3.quantity, ac3.unitPrice, ac3.ratio);
                TextUtils2.appendAndSetText(new StringBuilder(), ac3.baseAmount, "", editText2);
                break;
        }
    }
}
