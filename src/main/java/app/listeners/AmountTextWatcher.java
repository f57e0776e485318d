/*
 * A quantity input watcher shared by two screens: mode 0 drives an ActivityFactorNew row and mode
 * 1 drives an ActivityTransferDepotNew row. While the user types, onTextChanged splits the typed
 * number by the activity's rate or ratio into whole packs and leftover units. It writes both into
 * the activity's fields and edit texts and stores a combined base amount. afterTextChanged then
 * has the activity recompute the row total from those fields, so it relies on onTextChanged having
 * run first for the same edit. Empty input resets the counts to zero and writes "0" back into the
 * input.
 */
package app.listeners;

import app.util.TextUtils2;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;

import app.db.AppUtils;
import app.ui2.SqlUtil;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityTransferDepotNew;

public final class AmountTextWatcher implements TextWatcher {
    // 0: factor row, 1: depot transfer row
    public final int mode;
    public final AppCompatActivity activity;
    public final EditText input;
    /**
     * Row index handed unchanged to the activity's total calculation, so it must match the row
     * this input belongs to.
     */
    public final int position;
    // double[] in mode 0, Context in mode 1
    public final Object payload;

    /**
     * Transfer-row watcher; the context is kept as payload and later passed to updateTotals.
     */
    public AmountTextWatcher(int position, Context context, EditText input, ActivityTransferDepotNew activity) {
        this.mode = 1;
        this.activity = activity;
        this.input = input;
        this.position = position;
        this.payload = context;
    }

    /**
     * Factor-row watcher; only values[0] is ever read, so the array needs at least one element.
     */
    public AmountTextWatcher(ActivityFactorNew activity, EditText input, double[] values, int position) {
        this.mode = 0;
        this.activity = activity;
        this.input = input;
        this.payload = values;
        this.position = position;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only the two constructors set mode, so anything other than 0 here is the transfer row.
        switch (mode) {
            case 0: {
                ActivityFactorNew factorActivity = (ActivityFactorNew) activity;
                // Recalculates the item total from the count field, values[0] and the price field. It
                // shows the result in cod using the settings' decimal count and separator flag.
                factorActivity.calcItemTotal(TextUtils2.toDouble(this.input), ((double[]) payload)[0],
                        TextUtils2.toDouble(factorActivity.priceInput), factorActivity.currentItem, position, true);
                factorActivity.cod.setText(AppUtils.formatAmount(factorActivity.itemTotal,
                        ActivityFactorNew.database.settings.decimalDigit,
                        ActivityFactorNew.database.settings.isDecimal));
                return;
            }
            default: {
                ActivityTransferDepotNew transferActivity = (ActivityTransferDepotNew) activity;
                // Uses baseAmount as the last focused onTextChanged left it, so the total follows
                // the pack and unit split rather than the raw input.
                transferActivity.updateTotals(transferActivity.baseAmount, transferActivity.amountInput, position, (Context) payload);
                return;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (mode) {
            case 0:
                // Non-empty text is split only when the input has focus, so a programmatic setText
                // while another field is focused changes nothing. Empty text resets even without
                // focus.
                if (!SqlUtil.isEmpty(this.input)) {
                    if (this.input.isFocused()) {
                        ActivityFactorNew factorActivity = (ActivityFactorNew) activity;
                        // A zero rate means no pack size: the whole number is taken as quantity
                        // with no leftover units, and the division and modulo by zero are avoided.
                        if (factorActivity.rate == 0.0d) {
                            factorActivity.quantity = TextUtils2.toDouble(this.input);
                            factorActivity.unit_qty = 0.0d;
                        } else {
                            // Example: input 25 with rate 12 gives 25 / 12 = 2.083, which is
                            // floored to 2 packs below, and 25 % 12 = 1 leftover unit.
                            factorActivity.quantity = TextUtils2.toDouble(this.input) / factorActivity.rate;
                            factorActivity.unit_qty = AppUtils.round(TextUtils2.toDouble(this.input) % factorActivity.rate);
                        }
                        // Keeps whole packs only; the fraction is already held in unit_qty.
                        factorActivity.quantity = (double) ((float) Math.floor(factorActivity.quantity));
                        factorActivity.amount.setText(String.valueOf(Math.floor(factorActivity.quantity)));
                        factorActivity.unit_amount.setText(String.valueOf(factorActivity.unit_qty));
                        // Pack count, leftover units and rate are combined into getAmount, which
                        // the totals read.
                        factorActivity.getAmount = AppUtils.computeTotal(factorActivity.quantity, factorActivity.unit_qty, factorActivity.rate);
                    }
                } else {
                    ActivityFactorNew factorActivity = (ActivityFactorNew) activity;
                    factorActivity.quantity = 0.0d;
                    factorActivity.amount.setText("0");
                    factorActivity.unit_qty = 0.0d;
                    factorActivity.unit_amount.setText("0");
                    factorActivity.getAmount = 0.0d;
                    // Puts a visible zero back in place of the empty text.
                    this.input.setText("0");
                }
                return;
            default:
                if (!TextUtils2.textEquals(this.input, "")) {
                    if (this.input.isFocused()) {
                        ActivityTransferDepotNew transferActivity = (ActivityTransferDepotNew) activity;
                        // Stays 0 when ratio is 0, so priceEdit shows 0 in that case.
                        double unitQuantity = 0.0d;
                        if (transferActivity.ratio == 0.0d) {
                            transferActivity.quantity = TextUtils2.toDouble(this.input);
                        } else {
                            transferActivity.quantity = TextUtils2.toDouble(this.input) / transferActivity.ratio;
                            unitQuantity = AppUtils.round(TextUtils2.toDouble(this.input) % transferActivity.ratio);
                        }
                        // The leftover units are stored in unitPrice; that value is what priceEdit
                        // shows and what computeTotal receives.
                        transferActivity.unitPrice = unitQuantity;
                        transferActivity.quantity = (double) ((float) Math.floor(transferActivity.quantity));
                        transferActivity.quantityEdit.setText("" + Math.floor(transferActivity.quantity));
                        TextUtils2.appendAndSetText(new StringBuilder(), transferActivity.unitPrice, "", transferActivity.priceEdit);
                        // Example: input 25 with ratio 12 stores quantity 2 and unitPrice 1, and
                        // baseAmount comes from computeTotal(2, 1, 12).
                        transferActivity.baseAmount = AppUtils.computeTotal(transferActivity.quantity, transferActivity.unitPrice, transferActivity.ratio);
                    }
                } else {
                    ActivityTransferDepotNew transferActivity = (ActivityTransferDepotNew) activity;
                    transferActivity.quantity = 0.0d;
                    transferActivity.quantityEdit.setText("0");
                    transferActivity.unitPrice = 0.0d;
                    transferActivity.priceEdit.setText("0");
                    transferActivity.baseAmount = 0.0d;
                    this.input.setText("0");
                }
                return;
        }
    }
}
