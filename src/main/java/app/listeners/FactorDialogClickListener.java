/*
 * Carries out one of four responses to a dialog button on an ActivityFactorNew screen, chosen by
 * the which code. Code 0 saves with hasNoCredit set. Code 1 re-enables the submit and cancel
 * buttons, sets noReturnFlag and validates again. Code 2 only re-enables the buttons. Any other
 * code opens a sale from the return.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.db.DatabaseHelper;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.R;

public final class FactorDialogClickListener implements DialogInterface.OnClickListener {
	public final int which;
	public final ActivityFactorNew activity;

	public FactorDialogClickListener(ActivityFactorNew activity, int which) {
		this.which = which;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		switch (which) {
			case 0:
				// Saving needs a positive customerId; with 0 or less only an error toast is shown
				// and hasNoCredit stays unchanged.
				if (activity.customerId > 0) {
					activity.hasNoCredit = true;
					// The flag is set first, so the save task started here runs with hasNoCredit
					// already true.
					new SaveTransactionTask(activity, 0).execute("");
				} else {
					Toast.makeText(activity.activity, R.string.error, 0).show();
				}
				break;
			case 1: {
				activity.submitButton.setEnabled(true);
				activity.cancelButton.setEnabled(true);
				activity.noReturnFlag = true;
				activity.validateFactor();
				break;
			}

			case 2:
				activity.submitButton.setEnabled(true);
				activity.cancelButton.setEnabled(true);
				break;
			// Codes 3 and above, and negative codes, all take this path.
			default: {
				DatabaseHelper database = ActivityFactorNew.database;
				activity.openSellFromReturn();
				// Runs after openSellFromReturn and deletes this return factor from tbl_returnFactor.
				ActivityFactorNew.database.deleteFactor(activity.serverFactorId, activity.sendState, activity.factorId, "tbl_returnFactor");
			}
		}
	}
}
