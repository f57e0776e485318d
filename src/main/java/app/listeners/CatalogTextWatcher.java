/*
 * Keeps the catalog screen's price, quantity and total fields in step with what the user types,
 * with mode picking which input this instance serves. Mode 1 serves the unit-price input and mode
 * 2 the quantity input; each acts only while its own input has focus, so text written into it
 * while another input is focused is ignored. Any other mode works in onTextChanged instead: it
 * reads the discount-percent input, caps it at 100 and calls calculateTotals. Mode 0 hands its
 * work to an ActionRunnable posted to the UI thread.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;
import app.db.AppUtils;
import app.ui.ActionRunnable;
import app.ui2.DispatchRunnable;
import app.util.TextUtils2;
import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.R;

public final class CatalogTextWatcher implements TextWatcher {
    public final ActivityCatalog activity;
    public final int mode;

    public CatalogTextWatcher(ActivityCatalog activity, int mode2) {
        this.mode = mode2;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        ActivityCatalog activity = this.activity;

        switch (mode) {
            case 0:
                try {
                    // The work is posted rather than done inside the callback; if posting throws,
                    // a DispatchRunnable carrying the exception is posted instead.
                    activity.runOnUiThread(new ActionRunnable(22, this));
                } catch (Exception e2) {
                    activity.runOnUiThread(new DispatchRunnable(this, 13, e2));
                }
                return;

            case 1:
                try {
                    if (activity.unitPriceInput.isFocused()) {
                        // An empty price field counts as zero. In both branches the quantity is
                        // read again from its own input, so the total uses the current text.
                        if (!s.toString().equals("")) {
                            activity.unitPrice = AppUtils.parseDouble(activity.unitPriceInput.getText().toString());
                            double quantity = AppUtils.parseDouble(activity.quantityInput.getText().toString());
                            activity.quantity = quantity;
                        } else {
                            activity.unitPrice = 0.0d;
                            double quantity2 = AppUtils.parseDouble(activity.quantityInput.getText().toString());
                            activity.quantity = quantity2;
                        }
                        double totalAmount = AppUtils.computeTotal(activity.unitPrice, activity.quantity, activity.unitsPerPack);
                        activity.totalAmount = totalAmount;
                        activity.amountInput.setText("" + totalAmount);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(activity.activity, activity.getString(R.string.invalidPrice), 0).show();
                }
                return;

            case 2:
                try {
                    if (activity.quantityInput.isFocused()) {
                        // An empty field or a non-positive units-per-pack value resets the unit
                        // price to 0, while the quantity is still read from its input.
                        if (s.toString().equals("") || !(activity.unitsPerPack > 0.0d)) {
                            activity.unitPrice = 0.0d;
                            double quantity3 = AppUtils.parseDouble(activity.quantityInput.getText().toString());
                            activity.quantity = quantity3;
                        } else {
                            // Empty inputs are skipped here, so the previous price or quantity is
                            // kept instead of being parsed.
                            if (!activity.unitPriceInput.getText().toString().equals("")) {
                                activity.unitPrice = AppUtils.parseDouble(activity.unitPriceInput.getText().toString());
                            }
                            if (!activity.quantityInput.getText().toString().equals("")) {
                                activity.quantity = AppUtils.parseDouble(activity.quantityInput.getText().toString());
                            }
                        }
                        double currentQuantity = activity.quantity;
                        double perPack = activity.unitsPerPack;
                        // Loose units must stay below one full pack.
                        if (perPack > 0.0d && currentQuantity >= perPack) {
                            // With 12 per pack, typing 15 sets quantity to 11 and rewrites the
                            // input as 11.
                            double maxQuantity = perPack - 1.0d;
                            activity.quantity = maxQuantity;
                            activity.quantityInput.setText(AppUtils.formatNumber(maxQuantity));
                        }
                        // The total is computed from the quantity after clamping, so the amount
                        // never reflects a full pack or more.
                        double totalAmount3 = AppUtils.computeTotal(activity.unitPrice, activity.quantity, activity.unitsPerPack);
                        activity.totalAmount = totalAmount3;
                        activity.amountInput.setText("" + totalAmount3);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(activity.activity, activity.getString(R.string.invalidPrice), 0).show();
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
            case 1:
            case 2:
                return;

            default:
                ActivityCatalog catalog = this.activity;

                double nVal;

                // An empty discount field means 0 percent.
                if (TextUtils2.textEquals(catalog.kalaDiscountPercent, "")) {
                    nVal = 0.0d;
                    catalog.discountPercent = nVal;
                } else if (TextUtils2.toDouble(catalog.kalaDiscountPercent) > 100.0d) {
                    catalog.kalaDiscountPercent.setText("100");
                } else {
                    nVal = TextUtils2.toDouble(catalog.kalaDiscountPercent);
                    catalog.discountPercent = nVal;
                }
                // Totals are recomputed on every text change from the stored total, rate, discount
                // percent and percentRate.
                catalog.calculateTotals(catalog.totalAmount, catalog.rate, catalog.discountPercent, catalog.percentRate);
                return;
        }
    }
}
