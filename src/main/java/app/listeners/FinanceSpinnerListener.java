/*
 * Spinner handler for the finance entry screen. Kind 0 reacts to the customer account spinner by
 * storing the chosen account id and refreshing totals; any other kind picks a seller.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.pritator.zarinapp.ActivityFinanceGetNew;

import app.model.Comment;

public final class FinanceSpinnerListener implements
		AdapterView.OnItemSelectedListener {
	public final int kind;
	public final ActivityFinanceGetNew activity;

	public FinanceSpinnerListener(ActivityFinanceGetNew activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		switch (kind) {
			default:
				// Selections fired before loading finishes are ignored. Afterwards, a seller
				// change clears the entered total first.
				if (activity.hasLoaded) {
					activity.totalEditText.setText("");
					activity.sellerId = ((Comment) activity.accountList.get(position)).id;
					activity.selectSeller();
				}
				break;
			case 0:
				activity.customerDbId = ((Comment) activity.accountList.get(position)).id;
				activity.selectCustomerAccount();
				activity.updateTotals();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) { }
}
