/*
 * Recomputes a factor line amount on ActivityFactorNew from two inputs and writes it into the
 * EditText passed in. Mode 0 acts while extraPercentInput has focus: it reads unitQty from that
 * input and unitPrice from quantityInput, keeps unitQty below one pack, and computes lineAmount
 * with AppUtils.computeTotal. Any other mode acts while quantityInput has focus and computes the
 * same amount without the cap, showing a toast when a number cannot be parsed. Only
 * afterTextChanged does any work.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import app.db.AppUtils;
import app.util.TextUtils2;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.R;

import java.util.Objects;

public final class FactorTextWatcher implements TextWatcher {
    public final ActivityFactorNew activity;
    public final EditText editText;
    public final int mode;

    public FactorTextWatcher(ActivityFactorNew activity, EditText editText, int mode2) {
        this.mode = mode2;
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        TextView editText = this.editText;


        ActivityFactorNew activity = this.activity;
        switch (mode) {
            case 0:
                if (activity.extraPercentInput.isFocused()) {
                    // An empty field or a non-positive units-per-pack value resets unitPrice to 0,
                    // while unitQty is still read.
                    if (s.toString().isEmpty() || !(activity.unitsPerPack > 0.0d)) {
                        activity.unitPrice = 0.0d;
                        activity.unitQty = TextUtils2.toDouble(activity.extraPercentInput);
                    } else {
                        activity.unitPrice = TextUtils2.toDouble(activity.quantityInput);
                        activity.unitQty = TextUtils2.toDouble(activity.extraPercentInput);
                    }
                    double currentQty = activity.unitQty;
                    double perPack = activity.unitsPerPack;
                    // Loose units must stay below one full pack.
                    if (perPack > 0.0d && currentQty >= perPack) {
                        // With 24 per pack, a typed 30 becomes 23 and the input is rewritten as
                        // 23.
                        double maxQty = perPack - 1.0d;
                        activity.unitQty = maxQty;
                        activity.extraPercentInput.setText(AppUtils.formatNumber(maxQty));
                    }
                    activity.lineAmount = AppUtils.computeTotal(activity.unitPrice, activity.unitQty, activity.unitsPerPack);
                    // String.valueOf shows the raw double, for example 1500.0, not the grouped
                    // format used by formatNumber.
                    editText.setText(String.valueOf(activity.lineAmount));
                    return;
                }
                return;

            default:
                try {
                    if (activity.quantityInput.isFocused()) {
                        // An empty field counts as a unit price of 0; unitQty is still parsed, so
                        // a non-number there ends in the catch.
                        if (s.toString().isEmpty()) {
                            activity.unitPrice = 0.0d;
                            activity.unitQty = AppUtils.parseDouble(activity.extraPercentInput.getText().toString());
                        } else {
                            activity.unitPrice = AppUtils.parseDouble(activity.quantityInput.getText().toString());
                            activity.unitQty = AppUtils.parseDouble(activity.extraPercentInput.getText().toString());
                        }
                        activity.lineAmount = AppUtils.computeTotal(activity.unitPrice, activity.unitQty, activity.unitsPerPack);
                        editText.setText(String.valueOf(activity.lineAmount));
                    }
                } catch (NumberFormatException e2) {
                    String message = e2.getMessage();
                    // Throws NullPointerException when the parse error carries no message, before
                    // the log and the toast run.
                    Objects.requireNonNull(message);
                    Log.e("ActivityFactorNew", message);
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
    }
}
