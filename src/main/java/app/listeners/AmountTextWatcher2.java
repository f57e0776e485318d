/*
 * Keeps the catalog screen's amount fields in step as the user types, acting on the activity's
 * shared fields. The `mode` value picks the behaviour. Modes 1 and 2 react after the count or
 * price field changes: they re-read both fields, fill `selectedQuantity` and `selectedPrice`, and
 * write the result of `computeTotal` into `amountInput`. Mode 0 only posts a runnable to the UI
 * thread. Any other mode acts while the extra field changes: it reads that field as a discount
 * capped at 100 and passes it to `recalculate` along with the stored total, unit price and tax.
 */
package app.listeners;

import app.util.TextUtils2;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityCatalogDepot;

import app.db.AppUtils;
import app.ui.ActionRunnable;
import app.ui2.DispatchRunnable;

public final class AmountTextWatcher2 implements TextWatcher {
    /**
     * Modes 0, 1 and 2 are handled only in afterTextChanged. Any other value is handled only in
     * onTextChanged.
     */
    public final int mode;
    public final ActivityCatalogDepot activity;
    public AmountTextWatcher2(ActivityCatalogDepot activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i2, int i3) {
        // The first three modes do nothing during the change. Their work waits until the text has
        // settled in afterTextChanged.
        switch (this.mode){
            case 0:
            case 1:
            case 2:
                break;
            default:
                com.pritator.zarinapp.ActivityCatalogDepot activityCatalogDepot = this.activity;
                // A cleared field counts as a zero discount, so the recalculation below still runs
                // with 0.
                if (TextUtils2.textEquals(activityCatalogDepot.extraInput, "")) {
                    activityCatalogDepot.discountPercent = 0;
                } else if (TextUtils2.toDouble(activityCatalogDepot.extraInput) > 100) {
                    // Values above 100 are clamped by rewriting the field, which triggers this listener again
                    activityCatalogDepot.extraInput.setText("100");
                } else {
                    // Covers values from 0 to 100. For example, typing "15" stores 15.0 as the
                    // discount before the recalculation.
                    activityCatalogDepot.discountPercent = TextUtils2.toDouble(activityCatalogDepot.extraInput);
                }
                // Runs on every branch. In the clamped case, the nested pass triggered by setText
                // has already stored 100, so this outer call also recalculates with 100.
                activityCatalogDepot.recalculate(activityCatalogDepot.selectedTotal, activityCatalogDepot.unitPrice, activityCatalogDepot.discountPercent, activityCatalogDepot.taxPercent);
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (this.mode){
            case 0:
                try {
                    // If posting to the UI thread throws, a DispatchRunnable carrying the
                    // exception is posted instead.
                    this.activity.runOnUiThread(new ActionRunnable(23,this));
                } catch (Exception e) {
                    this.activity.runOnUiThread(new DispatchRunnable(this, 14,e));
                }
                break;
            case 1:
                com.pritator.zarinapp.ActivityCatalogDepot activityCatalogDepot = this.activity;
                try {
                    // Only edits made while the count field holds focus recompute anything. Text
                    // written into the field when it is not focused is ignored here.
                    if (activityCatalogDepot.countInput.isFocused()) {
                        if (!editable.toString().equals("")) {
                            // The price is always taken from `percentInput`, so a quantity change
                            // is priced with whatever that field currently shows.
                            activityCatalogDepot.selectedQuantity = AppUtils.parseDouble(activityCatalogDepot.countInput.getText().toString());
                            activityCatalogDepot.selectedPrice = AppUtils.parseDouble(activityCatalogDepot.percentInput.getText().toString());
                        } else {
                            // An emptied count field means a quantity of 0, but the price is still
                            // re-read.
                            activityCatalogDepot.selectedQuantity = 0;
                            activityCatalogDepot.selectedPrice = AppUtils.parseDouble(activityCatalogDepot.percentInput.getText().toString());
                        }
                        // The new total comes from quantity, price and `stockCount`, and is shown
                        // in the amount field.
                        activityCatalogDepot.selectedTotal = AppUtils.computeTotal(activityCatalogDepot.selectedQuantity, activityCatalogDepot.selectedPrice, activityCatalogDepot.stockCount);
                        activityCatalogDepot.amountInput.setText("" + activityCatalogDepot.selectedTotal);
                    }
                    return;
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                    return;
                }
            case 2:
                com.pritator.zarinapp.ActivityCatalogDepot activityCatalogDepot2 = this.activity;
                try {
                    if (activityCatalogDepot2.percentInput.isFocused()) {
                        // An empty price field or a non-positive `stockCount` resets the quantity
                        // to 0 and keeps only the typed price.
                        if (editable.toString().equals("") || activityCatalogDepot2.stockCount <= 0.0d) {
                            activityCatalogDepot2.selectedQuantity = 0;
                            activityCatalogDepot2.selectedPrice = AppUtils.parseDouble(activityCatalogDepot2.percentInput.getText().toString());
                        } else {
                            // Empty count or price fields leave the earlier selected values in
                            // place instead of zeroing them.
                            if (!activityCatalogDepot2.countInput.getText().toString().equals("")) {
                                activityCatalogDepot2.selectedQuantity = AppUtils.parseDouble(activityCatalogDepot2.countInput.getText().toString());
                            }
                            if (!activityCatalogDepot2.percentInput.getText().toString().equals("")) {
                                activityCatalogDepot2.selectedPrice = AppUtils.parseDouble(activityCatalogDepot2.percentInput.getText().toString());
                            }
                        }
                        // With a positive `stockCount`, a price at or above it is cut to one below
                        // it. For example, stock 100 and typed 120 give price 99 and field text
                        // "99". That write re-enters this watcher, and since 99 < 100 the nested
                        // pass does not cap again.
                        if (activityCatalogDepot2.stockCount > 0.0d && activityCatalogDepot2.selectedPrice >= activityCatalogDepot2.stockCount) {
                            double d = activityCatalogDepot2.stockCount - 1.0d;
                            activityCatalogDepot2.selectedPrice = d;
                            activityCatalogDepot2.percentInput.setText(AppUtils.formatNumber(d));
                        }
                        activityCatalogDepot2.selectedTotal = AppUtils.computeTotal(activityCatalogDepot2.selectedQuantity, activityCatalogDepot2.selectedPrice, activityCatalogDepot2.stockCount);
                        activityCatalogDepot2.amountInput.setText("" + activityCatalogDepot2.selectedTotal);
                    }
                    return;
                } catch (NumberFormatException e3) {
                    e3.printStackTrace();
                    // Unlike mode 1, a parse failure in the price field also shows a short toast.
                    Toast.makeText(activityCatalogDepot2.selfRef, activityCatalogDepot2.getString(2131886431), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
