/*
 * Keeps three numeric fields of an ActivitySpecialReturn screen in step as the user types, storing
 * derived quantity, secondary and amount values on the activity and then refreshing its amount
 * buttons. The mode fixed at construction picks the path. Mode 0 works in onTextChanged, splitting
 * a typed value into whole units of editRatio plus a remainder. Mode 1 and every other mode work
 * in afterTextChanged, clamping the primary field and recomputing the total with
 * AppUtils.computeTotal. Recalculation happens only while the primary field has focus, apart from
 * the mode 0 reset on empty input.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import app.db.AppUtils;
import app.ui2.SqlUtil;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.R;
import app.util.TextUtils2;

public final class CalculatorTextWatcher implements TextWatcher {
    public final int mode;
    public final ActivitySpecialReturn activity;
    public final EditText primaryField;
    public final EditText secondaryField;
    public final EditText resultField;

    public CalculatorTextWatcher(ActivitySpecialReturn activity, EditText primaryField, EditText secondaryField, EditText resultField, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.primaryField = primaryField;
        this.secondaryField = secondaryField;
        this.resultField = resultField;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int mode = this.mode;
        ActivitySpecialReturn activity = this.activity;
        EditText primaryField = this.primaryField;
        EditText secondaryField = this.secondaryField;
        EditText resultField = this.resultField;

        // Mode 0 does nothing here, because its work is done in onTextChanged.
        switch (mode) {
            case 0:
                break;
            case 1:
                try {
                    if (primaryField.isFocused()) {
                        if (!s.toString().equals("")) {
                            // A value above editMinimum is replaced by editMinimum before it is
                            // read back. For example, with editMinimum 10, typing 25 rewrites the
                            // field to 10.
                            if (AppUtils.parseDouble(primaryField.getText().toString()) > activity.editMinimum) {
                                primaryField.setText("" + activity.editMinimum);
                            }
                            activity.editQuantity = AppUtils.parseDouble(primaryField.getText().toString());
                            activity.editSecondary = AppUtils.parseDouble(secondaryField.getText().toString());
                        } else {
                            // An empty primary field counts as zero quantity, but the secondary
                            // value is still read from the second field so the total stays
                            // consistent.
                            activity.editQuantity = 0;
                            activity.editSecondary = AppUtils.parseDouble(secondaryField.getText().toString());
                        }
                        activity.editAmount = AppUtils.computeTotal(activity.editQuantity, activity.editSecondary, activity.editRatio);

                        resultField.setText(activity.editAmount + "");
                        activity.updateAmountButtons();

                    }
                } catch (NumberFormatException e) {
                    // A parse failure in either field lands here, so activity values set before
                    // the failing parse keep their new values.
                    e.printStackTrace();
                    Toast.makeText(activity.activity, activity.getString(R.string.number_format_2), Toast.LENGTH_SHORT).show();
                }

                return;
            default:

                if (primaryField.isFocused()) {
                    // With editRatio at zero or below, quantity is forced to 0. Here quantity
                    // comes from the secondary field and the remainder from the primary field,
                    // which is the reverse of mode 1.
                    if (!s.toString().equals("") && activity.editRatio > 0) {
                        if (TextUtils2.toDouble(primaryField) > activity.editMaximum) TextUtils2.appendAndSetText(new StringBuilder(), activity.editMaximum, "", primaryField);
                        activity.editQuantity = TextUtils2.toDouble(secondaryField);
                    } else {
                        activity.editQuantity = 0;
                    }
                    activity.editSecondary = TextUtils2.toDouble(primaryField);
                    // the remainder must stay below the ratio
                    if (activity.editSecondary >= activity.editRatio) {
                        // For example, with editRatio 12, a typed 15 becomes 11 and is written
                        // back to the field through formatNumber.
                        activity.editSecondary = activity.editRatio - 1;
                        primaryField.setText(AppUtils.formatNumber(activity.editSecondary));
                    }

                    activity.editAmount = AppUtils.computeTotal(activity.editQuantity, activity.editSecondary, activity.editRatio);
                    TextUtils2.appendAndSetText(new StringBuilder(), activity.editAmount, "", resultField);
                    activity.updateAmountButtons();


                }
                return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int mode = this.mode;
        EditText secondaryField = this.secondaryField;
        ActivitySpecialReturn activity = this.activity;
        EditText resultField = this.resultField;
        EditText primaryField = this.primaryField;

        switch (mode) {
            case 0: {
                // An empty primary field resets the three fields and the three activity values to
                // zero, whether or not any field has focus.
                if (!SqlUtil.isEmpty(primaryField)) {
                    if (primaryField.isFocused()) {
                        // Input is capped at editmaxLimit before it is split, so the split below
                        // always works on the capped value.
                        if (TextUtils2.toDouble(primaryField) > activity.editmaxLimit)
                            TextUtils2.appendAndSetText(new StringBuilder(), activity.editmaxLimit, "", primaryField);
                        // split the total into whole units and the remainder
                        if (activity.editRatio == 0) {
                            activity.editQuantity = TextUtils2.toDouble(primaryField);
                            activity.editSecondary = 0;
                        } else {
                            // For example, 27 with editRatio 12 gives quantity 2.25, later floored
                            // to 2, and a remainder of 27 % 12 = 3.
                            activity.editQuantity = TextUtils2.toDouble(primaryField) / activity.editRatio;
                            activity.editSecondary =
                                    AppUtils.round(TextUtils2.toDouble(primaryField) % activity.editRatio);
                        }
                        // Flooring drops the fractional units because the remainder already
                        // carries them. The secondary field then shows the floored double, such as
                        // 2.0.
                        activity.editQuantity = (float) Math.floor(activity.editQuantity);
                        secondaryField.setText(Math.floor(activity.editQuantity) + "");
                        // The result field shows the remainder, not the total, while the total is
                        // kept only in editAmount.
                        TextUtils2.appendAndSetText(new StringBuilder(), activity.editSecondary, "", resultField);
                        activity.editAmount = AppUtils.computeTotal(activity.editQuantity, activity.editSecondary, activity.editRatio);
                        activity.updateAmountButtons();
                    }
                } else {
                    activity.editQuantity = 0;
                    secondaryField.setText("0");
                    activity.editSecondary = 0;
                    resultField.setText("0");
                    activity.editAmount = 0;
                    primaryField.setText("0");
                }
                return;
            }
            default:
        }

    }
}
