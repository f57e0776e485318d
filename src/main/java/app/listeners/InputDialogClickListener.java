/*
 * Dialog button listener whose mode selects the action. Modes 0 to 3 copy the text of an EditText,
 * given as input, into a string field on the matching activity passed as target. Any other mode
 * clears every entry of a MultiSelectSpinner's selected array and then shows the
 * AlertDialog.Builder given as input. target and input must have the types their mode expects, or
 * the casts throw ClassCastException.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityCatalogDepot;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.ActivityTransferDepotNew;

import utility.MultiSelectSpinner;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object input;
    public final KeyEvent.Callback target;
    public InputDialogClickListener(int mode,KeyEvent.Callback target,Object input){
    this.mode=mode;
    this.target=target;
    this.input=input;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode){
            case 0: ((ActivityCatalog) target).predefinedPrice =((EditText)input).getText().toString();break;
            case 1: ((ActivityCatalogDepot) target).lastCode =((EditText)input).getText().toString();break;
            case 2:((ActivitySpecialReturn)target).pendingKey = ((EditText)input).getText().toString();break;
            case 3:((ActivityTransferDepotNew) target).factorCode =((EditText)input).getText().toString(); break;
            default:for (int i = 0; i < ((MultiSelectSpinner)target).selected.length; i++) {
                ((MultiSelectSpinner)target).selected[i] = false;} ((AlertDialog.Builder)input).show();break;
        }

    }
}
