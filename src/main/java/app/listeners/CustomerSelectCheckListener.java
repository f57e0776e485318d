/*
 * Checkbox handler for the customer picker, where the kind picks one of three toggles: 0 checks or
 * unchecks every row of the list, 1 switches the customer filter between two states, and any other
 * kind switches the sort order. Kinds other than 0 reload the customers and persist the filters
 * after each change.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.pritator.zarinapp.ActivitySelectCustomer;

import app.db.AppUtils;

public final class CustomerSelectCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	public final int kind;
	public final ActivitySelectCustomer activity;

	public CustomerSelectCheckListener(ActivitySelectCustomer activity,
									   int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
									   boolean isChecked) {
		switch (kind) {
			case 0: {
				for (int isel = 0; isel < activity.eventRecordList.size(); ++isel) {
					activity.customerListView.setItemChecked(isel, isChecked);
				}
				break;
			}
			case 1:
				if (!activity.database.settings.customerFilterLocked) {
					// Filter state 3 is left as it is and nothing reloads, but the filters are
					// still saved below.
					if (activity.filterState != 3) {
						if (isChecked)
							activity.filterState = 0;
						else
							activity.filterState = 1;
						activity.loadCustomers();
						activity.customerAdapter.notifyDataSetChanged();
					}
				} else {
					// When the filter is locked, the box is forced back off and a message is
					// shown, so filterState keeps its value.
					activity.allCustomersCheck.setChecked(false);
					AppUtils.showMessage(activity.getString(2131886214),
							1, true, activity.activity);
				}
				activity.saveFilters();
				break;
			default:
				if (isChecked)
					activity.sortingState = 3;
				else
					activity.sortingState = 0;
				activity.loadCustomers();
				activity.saveFilters();
				break;
		}
	}
}
