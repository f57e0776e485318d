/*
 * Keeps the price and discount inputs of ActivityFactorNew in step as the user types, with mode
 * choosing the input served. Mode 0 reads the discount percent, caps it at 100, writes the
 * matching amount and recalculates the line. Mode 1 does the reverse, turning a typed discount
 * amount into a percent, and also reformats that amount after each edit. Any other mode reformats
 * the price input and stores its number in values[0], the slot every mode passes to recalcLine, so
 * watchers given the same array share the current price.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.ui2.SqlUtil;
import app.util.TextUtils2;
import com.pritator.zarinapp.ActivityFactorNew;

public final class FactorPercentWatcher implements TextWatcher {
    public final ActivityFactorNew activity;
    /**
     * values[0] holds the current price that is passed to recalcLine.
     */
    public final double[] values;
    /**
     * Passed unchanged to recalcLine.
     */
    public final int index;
    public final int mode;

    public FactorPercentWatcher(ActivityFactorNew activity, double[] values, int index2, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.values = values;
        index = index2;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        double[] values = this.values;

        ActivityFactorNew activity = this.activity;

        switch (mode) {
            default:
                if (!SqlUtil.isEmpty(activity.priceInput)) {


                    // Detached while reformatting so the edit does not re-enter this watcher.
                    activity.priceInput.removeTextChangedListener(this);
                    AppUtils.formatNumber(activity.priceInput, s);
                    activity.priceInput.addTextChangedListener(this);
                    // cleanNumber is applied before parsing because the text now carries the
                    // formatting added by formatNumber.
                    values[0] = AppUtils.parseDouble(AppUtils.cleanNumber(activity.priceInput.getText().toString()));


                } else {
                    // An empty price counts as zero, and the line is still recalculated.
                    values[0] = 0.0d;
                }
                activity.recalcLine(activity.lineAmount, values[0], activity.discountRate, activity.extraRate, index, true);
                return;

            case 1:
                // Detached while formatting for the same reason as the price input: rewriting the
                // text would call this watcher again.
                activity.discountAmountInput2.removeTextChangedListener(this);
                if (activity.discountAmountInput2.getText().length() > 0) AppUtils.formatNumber(activity.discountAmountInput2, s);

                activity.discountAmountInput2.addTextChangedListener(this);
                return;

            case 0:
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        double[] values = this.values;
        double nVal = 0.0d;
        ActivityFactorNew activity = this.activity;
        switch (mode) {
            case 0:
                // Acts only while the percent input has focus, so text written into it while
                // another input is focused is ignored.
                if (activity.discountPercentInput2.isFocused()) {

                    if (!SqlUtil.isEmpty(activity.discountPercentInput2)) {
                        if (TextUtils2.toDouble(activity.discountPercentInput2) > 100.0d) {


                            // Values above 100 are replaced by 100, and the rate is set to 100
                            // directly.
                            activity.discountPercentInput2.setText("100");
                            activity.discountRate = 100.0d;


                        } else {
                            nVal = TextUtils2.toDouble(activity.discountPercentInput2);
                            activity.discountRate = nVal;


                        }

                    } else {
                        activity.discountRate = 0.0d;
                    }
                    // The amount follows the percent: 10 percent of a lineBase of 5000 gives 500,
                    // which is formatted with the decimal settings.
                    double percentAmount = activity.discountRate * activity.lineBase / 100.0d;
                    TextView tView2 = activity.discountAmountInput2;
                    DatabaseHelper database1 = ActivityFactorNew.database;
                    tView2.setText(AppUtils.formatAmount(percentAmount, database1.settings.decimalDigit, database1.settings.isDecimal));
                    activity.recalcLine(activity.lineAmount, values[0], activity.discountRate, activity.extraRate, index, true);
                }
                return;

            case 1:
                if (activity.discountAmountInput2.isFocused()) {


                    if (!SqlUtil.isEmpty(activity.discountAmountInput2)) {
                        double result = AppUtils.parseDouble(AppUtils.cleanNumber(activity.discountAmountInput2.getText().toString()));
                        // The percent follows the amount: 500 on a lineBase of 5000 gives 10, and
                        // a zero lineBase yields 0 instead of a division by zero.
                        activity.discountRate = activity.lineBase == 0 ? 0.0d : result * 100.0d / activity.lineBase;


                    } else {
                        activity.discountRate = 0.0d;
                    }
                    activity.discountPercentInput2.setText(AppUtils.formatNumber(activity.discountRate));
                    activity.recalcLine(activity.lineAmount, values[0], activity.discountRate, activity.extraRate, index, true);

                }
                return;

            default:

        }
    }
}
