/*
 * Keeps one numeric field of ActivityFinanceGetNew in step with one of its input fields, the pair
 * being chosen by type. onTextChanged parses the cleaned text into userFactoredAmount,
 * totalAmount, cashPaid, percentValue, autoPaymentAmount, transAmount or chequeAmount.
 * afterTextChanged then reformats the text and/or asks the activity to recompute. Because
 * onTextChanged runs before afterTextChanged, refreshSummary sees the value just typed whenever it
 * is called. The percent watcher (type 3) also derives cashPaid from the debt and writes it into
 * cashEditText.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.db.AppUtils;
import app.model.RouteSettings;

import com.pritator.zarinapp.ActivityFinanceGetNew;

public final class FinanceTextWatcher implements TextWatcher {
    public final int type; public final ActivityFinanceGetNew activity;
    /**
     * Types 0 to 5 each pick a field; any other value falls to the cheque branch.
     */
    public FinanceTextWatcher(ActivityFinanceGetNew activity, int type) {
        this.type=type; this.activity=activity;
    }
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (type) {
            case 0:
                // Empty text counts as 0 rather than causing a parse error. Non-empty text goes
                // through AppUtils.cleanNumber before Double.parseDouble.
                if (!s.toString().equals("")) {
                    activity.userFactoredAmount = Double.parseDouble(AppUtils.cleanNumber(s.toString()));
                } else {
                    activity.userFactoredAmount = 0.0d;
                }
                return;
            case 1:
                if (!s.toString().equals("")) {
                    activity.totalAmount = Double.parseDouble(AppUtils.cleanNumber(s.toString()));
                } else {
                    activity.totalAmount = 0.0d;
                }
                return;
            case 2:
                if (!s.toString().equals("")) {
                    activity.cashPaid = Double.parseDouble(AppUtils.cleanNumber(s.toString()));
                } else {
                    activity.cashPaid = 0.0d;
                }
                return;
            case 3:
                if (!s.toString().equals("")) {
                    // Percentages above 100 are clamped: the value becomes 100 and the text is
                    // replaced with "100". That re-enters this watcher with a value no longer over
                    // the limit, so the rewrite happens only once. Example: typing 150 stores 100.
                    if (Double.parseDouble(AppUtils.cleanNumber(s.toString())) > 100.0d) {
                        activity.percentValue = 100.0d;
                        activity.percentEditText.setText("100");
                        return;
                    }
                    activity.percentValue = Double.parseDouble(AppUtils.cleanNumber(s.toString()));
                    return;
                }
                activity.percentValue = 0.0d;
                return;
            case 4:
                if (!s.toString().equals("")) {
                    activity.autoPaymentAmount = Double.parseDouble(AppUtils.cleanNumber(s.toString()));
                } else {
                    activity.autoPaymentAmount = 0.0d;
                }
                return;
            case 5:
                if (!s.toString().equals("")) {
                    activity.transAmount = Double.parseDouble(AppUtils.cleanNumber(s.toString()));
                } else {
                    // Clearing the field writes "0" back, which runs the watcher again so that 0
                    // is stored through the parse path; the cheque branch below does the same.
                    activity.transAmount = 0.0d;
                    activity.transferEditText.setText("0");
                }
                return;
            default:
                if (!s.toString().equals("")) {
                    activity.chequeAmount = Double.parseDouble(AppUtils.cleanNumber(s.toString()));
                } else {
                    activity.chequeAmount = 0.0d;
                    activity.chequeTotalEditText.setText("0");
                }
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (type) {
            case 0:
                // The listener is removed while formatNumber rewrites the text, so the rewrite
                // does not call this watcher again. It is re-added afterwards so later user edits
                // are still seen.
                activity.discountEditText.removeTextChangedListener(this);
                AppUtils.formatNumber(activity.discountEditText, s);
                activity.discountEditText.addTextChangedListener(this);
                activity.updateEquivalent();
                activity.refreshSummary();
                break;
            case 1:
                // Only acts while the field is focused. Text set by code while another field has
                // focus is still parsed in onTextChanged but does not trigger a refresh here.
                if (activity.totalEditText.isFocused()) {
                    activity.refreshSummary();
                }
                break;
            case 2:
                // Same focus rule; a user edit to the cash field also recomputes the percent
                // through updatePercent.
                if (activity.cashEditText.isFocused()) {
                    activity.updatePercent();
                    activity.refreshSummary();
                }
                break;
            case 3:
                if (activity.percentEditText.isFocused()) {
                    double baseAmount;
                    // With paymentAutoFill equal to 1 the percent applies to autoPaymentAmount;
                    // otherwise it applies to totalDebt.
                    if (activity.database.settings.paymentAutoFill == 1) {
                        baseAmount = activity.autoPaymentAmount;
                    } else {
                        baseAmount = activity.totalDebt;
                    }

                    // The base is scaled by selectedPrice/basePrice and rounded to a whole number.
                    // Example: a base of 200000 with both prices 1 gives 200000, and 25 percent
                    // makes cashPaid 50000. A rounded total of 0 or less leaves cashPaid at its
                    // previous value.
                    double orderTotal = baseAmount / activity.basePrice * activity.selectedPrice;
                    double rounded = Math.round(orderTotal);
                    if (rounded > 0.0D) {
                        activity.cashPaid = AppUtils.round(rounded * activity.percentValue / 100.0D, 3);
                    }

                    TextView cashView = activity.cashEditText;
                    RouteSettings settings = activity.database.settings;
                    // Case 2 acts only when cashEditText is focused, and the percent field holds
                    // focus here. So setting the cash text does not make case 2 call updatePercent
                    // in reply.
                    cashView.setText(AppUtils.formatAmount(activity.cashPaid, settings.decimalDigit, settings.isDecimal));
                    activity.refreshSummary();
                }
                break;
            case 4:
                if (activity.creditEditText.isFocused()) {
                    activity.refreshSummary();
                }
                break;
            case 5:
                // Same remove, format, re-add pattern as case 0, but without updateEquivalent.
                activity.transferEditText.removeTextChangedListener(this);
                AppUtils.formatNumber(activity.transferEditText, s);
                activity.transferEditText.addTextChangedListener(this);
                activity.refreshSummary();
                break;
            default:
                activity.chequeTotalEditText.removeTextChangedListener(this);
                AppUtils.formatNumber(activity.chequeTotalEditText, s);
                activity.chequeTotalEditText.addTextChangedListener(this);
                activity.refreshSummary();
        }

    }
}
