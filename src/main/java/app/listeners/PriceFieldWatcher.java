/*
 * Recomputes the payment figures on ActivityKalaBarcodeChecker while the user types, keeping the
 * quantity, price and total fields and the activity's unitPrice, discount and paidAmount in step.
 * Mode 0 does its work in onTextChanged and splits the typed amount by taxPercent; mode 1 and
 * other modes work in afterTextChanged, clamping the quantity field and reading the other field.
 * Each path ends with computeTotal and refreshPaymentState on the activity, and each acts only
 * while quantityField has focus, except the mode 0 reset on an empty field.
 */
package app.listeners;

import app.util.TextUtils2;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityKalaBarcodeChecker;

import app.db.AppUtils;
import app.ui2.SqlUtil;

public final class PriceFieldWatcher implements TextWatcher {

    public final int mode;
    public final ActivityKalaBarcodeChecker checker;
    public final EditText quantityField;
    public final EditText priceField;
    public final EditText totalField;

    public PriceFieldWatcher(ActivityKalaBarcodeChecker checker, EditText quantityField, EditText priceField, EditText totalField, int mode) {
        this.mode = mode;
        this.checker = checker;
        this.quantityField = quantityField;
        this.priceField = priceField;
        this.totalField = totalField;
    }

    @Override
    public final void afterTextChanged(Editable unused) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                try {
                    // The focus check skips edits made while another field has focus; if this
                    // watcher sits on quantityField, the clamping setText below retriggers this
                    // method once, and that pass stops because the value no longer exceeds
                    // remainingBase.
                    if (this.quantityField.isFocused()) {
                        // The emptiness test uses the edited text passed in, while the values
                        // themselves are read from quantityField and priceField.
                        if (unused.toString().equals("")) {
                            this.checker.unitPrice = 0.0;
                            this.checker.discount = AppUtils.parseDouble(this.priceField.getText().toString());
                        } else {
                            if (AppUtils.parseDouble(this.quantityField.getText().toString()) > this.checker.remainingBase) {
                                this.quantityField.setText(this.checker.remainingBase + "");
                            }
                            this.checker.unitPrice = AppUtils.parseDouble(this.quantityField.getText().toString());
                            this.checker.discount = AppUtils.parseDouble(this.priceField.getText().toString());
                        }
                        this.checker.paidAmount = AppUtils.computeTotal(this.checker.unitPrice, this.checker.discount, this.checker.taxPercent);
                        this.totalField.setText(this.checker.paidAmount + "");
                        this.checker.refreshPaymentState();
                    }
                    return ;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(this.checker.activity, this.checker.getString(2131886431), 0).show();
                    return ;
                }
            default:
                if (this.quantityField.isFocused()) {
                    // A taxPercent of 0 or less forces unitPrice to 0 and skips the extraRate
                    // clamp; quantityField is still read into discount below.
                    if (unused.toString().equals("") || this.checker.taxPercent <= 0.0) {
                        this.checker.unitPrice = 0.0;
                    } else {
                        // A value above extraRate is rewritten to extraRate before priceField is
                        // read as unitPrice.
                        if (TextUtils2.toDouble(this.quantityField) > this.checker.extraRate) {
                            TextUtils2.appendAndSetText(new StringBuilder(), this.checker.extraRate, "", this.quantityField);
                        }
                        this.checker.unitPrice = TextUtils2.toDouble(this.priceField);
                    }
                    this.checker.discount = TextUtils2.toDouble(this.quantityField);
                    // When taxPercent is above 0, discount is kept strictly below it. For example,
                    // taxPercent 12 with input 12 becomes 11, and the rewrite triggers one more pass.
                    if (this.checker.taxPercent > 0.0 && this.checker.discount >= this.checker.taxPercent) {
                        this.quantityField.setText(AppUtils.formatNumber(this.checker.discount = this.checker.taxPercent - 1.0));
                    }
                    this.checker.paidAmount = AppUtils.computeTotal(this.checker.unitPrice, this.checker.discount, this.checker.taxPercent);
                    TextUtils2.appendAndSetText(new StringBuilder(), this.checker.paidAmount, "", this.totalField);
                    this.checker.refreshPaymentState();
                }
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence sequenceA, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence sequenceA, int i, int j, int k) {
        switch (this.mode) {
            case 0:
                // An empty quantityField zeroes all three fields and unitPrice, discount and
                // paidAmount; if the watcher sits on quantityField, writing "0" into it retriggers
                // this method, which then takes the non-empty path.
                if (SqlUtil.isEmpty(this.quantityField)) {
                    this.checker.unitPrice = 0.0;
                    this.priceField.setText("0");
                    this.checker.discount = 0.0;
                    this.totalField.setText("0");
                    this.checker.paidAmount = 0.0;
                    this.quantityField.setText("0");
                } else if (this.quantityField.isFocused()) {
                    // The typed amount is capped at discountP.
                    if (TextUtils2.toDouble(this.quantityField) > this.checker.discountP) {
                        TextUtils2.appendAndSetText(new StringBuilder(), this.checker.discountP, "", this.quantityField);
                    }
                    // With taxPercent above 0 it acts as a divisor: 25 with taxPercent 12 gives
                    // unitPrice 25/12, floored to 2, and discount 25 % 12 = 1. With taxPercent 0
                    // the whole amount goes to unitPrice and discount is 0.
                    if (this.checker.taxPercent == 0.0) {
                        this.checker.unitPrice = TextUtils2.toDouble(this.quantityField);
                        this.checker.discount = 0.0;
                    } else {
                        this.checker.unitPrice = TextUtils2.toDouble(this.quantityField) / this.checker.taxPercent;
                        this.checker.discount = AppUtils.round(TextUtils2.toDouble(this.quantityField) % this.checker.taxPercent);
                    }
                    // The floor goes through a float cast, and priceField shows the floored
                    // double, so 2 appears as "2.0".
                    this.checker.unitPrice = (double) ((float) Math.floor(this.checker.unitPrice));
                    TextView textView = this.priceField;
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(Math.floor(this.checker.unitPrice));
                    textView.setText(sb.toString());
                    // totalField receives the remainder held in discount, not paidAmount, in this
                    // mode.
                    TextUtils2.appendAndSetText(new StringBuilder(), this.checker.discount, "", this.totalField);
                    this.checker.paidAmount = AppUtils.computeTotal(this.checker.unitPrice, this.checker.discount, this.checker.taxPercent);
                    this.checker.refreshPaymentState();
                }
                return;
            default:
                return;
        }
    }
}
