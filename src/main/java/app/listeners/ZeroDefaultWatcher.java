/*
 * Keeps the cheque amount field on ActivityFinanceCheque non-empty and number-formatted.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.db.AppUtils;
import com.pritator.zarinapp.ActivityFinanceCheque;

public final class ZeroDefaultWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable editable) {
        ActivityFinanceCheque.valueEdit.removeTextChangedListener(this);
        AppUtils.formatNumber(ActivityFinanceCheque.valueEdit, editable);
        ActivityFinanceCheque.valueEdit.addTextChangedListener(this);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (charSequence.toString().equals("")) {
            ActivityFinanceCheque.valueEdit.setText("0");
        }
    }
}
