/*
 * Watches the discount fields of ActivityFactorNew, with mode fixed at construction choosing the
 * role: 0 does nothing, 1 enforces the credit limit on the discount, 2 serves the percent field,
 * and any other mode serves the amount field. The percent and amount roles reformat their field
 * after each edit. While the matching discountType is active, each also keeps the other side in
 * step; the amount role does this by computing a percentage and calling updateTotals. All roles
 * read the static totals and settings on ActivityFactorNew.
 */
package app.listeners;

import app.ui2.SqlUtil;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.db.AppUtils;
import app.model.RouteSettings;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class FactorTextWatcher2 implements TextWatcher {
    public final ActivityFactorNew factor;
    public final int mode;

    public FactorTextWatcher2(ActivityFactorNew activityFactorNew, int i) {
        this.mode = i;
        this.factor = activityFactorNew;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int i = this.mode;
        ActivityFactorNew activityFactorNew = this.factor;
        switch (i) {
            case 0:
                // Mode 0 has no effect; getClass only touches the reference.
                activityFactorNew.getClass();
                return;
            case 1:
                // A creditLimit of -1 turns the check off, and the check is also skipped while
                // hasOption is set.
                if (!activityFactorNew.hasOption && ActivityFactorNew.database.settings.creditLimit != -1.0d) {
                    RouteSettings routeSettings = ActivityFactorNew.database.settings;
                    // With limitMode 0 the cap is creditLimit itself. Otherwise creditLimit is a
                    // percentage of totalAmount, so 10 on a total of 2000 gives a cap of 200, and
                    // a discount of 250 clears both inputs.
                    if (ActivityFactorNew.discountValue > (routeSettings.limitMode == 0 ? routeSettings.creditLimit : routeSettings.creditLimit * ActivityFactorNew.totalAmount / 100.0d)) {
                        Toast.makeText(activityFactorNew.activity, R.string.discount_exceeded_credit, 1).show();
                        activityFactorNew.discountPercentInput.setText("");
                        activityFactorNew.discountAmountInput.setText("");
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // The watcher is detached while formatNumber rewrites the field, so the rewrite
                // does not re-enter this method, and is reattached afterwards.
                activityFactorNew.discountPercentInput.removeTextChangedListener(this);
                AppUtils.formatNumber(activityFactorNew.discountPercentInput, editable);
                activityFactorNew.discountPercentInput.addTextChangedListener(this);
                return;
            default:
                // Editing the amount clears hasOption, which turns the credit-limit check in mode
                // 1 back on.
                activityFactorNew.hasOption = false;
                activityFactorNew.discountAmountInput.removeTextChangedListener(this);
                if (activityFactorNew.discountAmountInput.getText().length() > 0) {
                    AppUtils.formatNumber(activityFactorNew.discountAmountInput, editable);
                }
                activityFactorNew.discountAmountInput.addTextChangedListener(this);
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.mode;
        ActivityFactorNew activityFactorNew = this.factor;
        switch (i4) {
            case 0:
            case 1:
                return;
            case 2:
                if (activityFactorNew.discountType == 0 && !activityFactorNew.totalAmountText.getText().toString().isEmpty()) {
                    activityFactorNew.applyPercentDiscount();
                }
                return;
            default:
                // Recompute the discount percentage from the entered discount amount.
                if (activityFactorNew.discountType == 1 && !activityFactorNew.totalAmountText.getText().toString().isEmpty()) {
                    RouteSettings routeSettings = ActivityFactorNew.database.settings;
                    double base;
                    // The excluded amount is subtracted only when useAlternateTab is off and
                    // discountBaseMode is non-zero.
                    if (!routeSettings.useAlternateTab && routeSettings.discountBaseMode != 0) {
                        base = ActivityFactorNew.totalAmount - ActivityFactorNew.excludedAmount;
                    } else {
                        base = ActivityFactorNew.totalAmount;
                    }
                    if (SqlUtil.isEmpty(activityFactorNew.discountAmountInput)) {
                        activityFactorNew.discountAmountInput.setText("0");
                    }
                    double amount = AppUtils.parseDouble(AppUtils.cleanNumber(activityFactorNew.discountAmountInput.getText().toString()));
                    // An amount of 50 on a base of 200 gives 25; a zero base yields 100 instead of
                    // dividing by zero.
                    double percent = base != 0.0d ? amount * 100.0d / base : 100.0d;
                    // The US locale keeps '.' as the decimal separator whatever the device locale
                    // is.
                    NumberFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
                    activityFactorNew.discountPercentInput.setText(numberFormat.format(percent));
                    activityFactorNew.updateTotals();
                }
                return;
        }
    }
}
