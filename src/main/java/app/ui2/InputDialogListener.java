/*
 * Copies the text of an EditText into a field when a dialog button is pressed, whichever button it
 * is. In mode 0, target is treated as a FactorItemAdapter, and the value of the PropertyItem at
 * index fieldId is written. In any other mode, target is treated as an ActivityFinanceGetNew, and
 * fieldId picks one of four string fields.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;

import app.model.PropertyItem;
import com.pritator.zarinapp.ActivityFinanceGetNew;

public final class InputDialogListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int mode, fieldId;
    public final EditText input;

    public InputDialogListener(Object target, int fieldId, EditText input, int mode) {
        this.mode = mode;
        this.target = target;
        this.fieldId = fieldId;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dia, int whichButton) {
        switch (mode) {
            case 0:
                ((PropertyItem) ((FactorItemAdapter) target).items.get(fieldId)).value = input.getText().toString();
                break;
            default:
                // fieldId 1 to 4 map to cashDescription, description, payerName and
                // transactionNumber; any other id leaves the activity unchanged.
                switch (fieldId) {
                    case 1:
                        ((ActivityFinanceGetNew) target).cashDescription = input.getText().toString();
                        break;
                    case 2:
                        ((ActivityFinanceGetNew) target).description = input.getText().toString();
                        break;
                    case 3:
                        ((ActivityFinanceGetNew) target).payerName  = input.getText().toString();
                        break;
                    case 4:
                        ((ActivityFinanceGetNew) target).transactionNumber = input.getText().toString();
                        break;
                }
        }
    }
}
