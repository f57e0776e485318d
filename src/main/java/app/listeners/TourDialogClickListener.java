/*
 * Click handler for the tour filter dialog. Any kind other than 0 copies the dialog's province,
 * city, path and customer-group selections into TourFragment's static ids and the fragment's group
 * string, then saves and syncs. Kind 0 only syncs, saves and closes.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;

import app.model.Photo;
import app.model.EventRecord;
import app.model.Badge2;
import app.model.Reminder;
import app.util.TextUtils2;

public final class TourDialogClickListener implements View.OnClickListener {
	public final int kind;
	public final TourFragment fragment;
	public final Dialog dialog;

	public TourDialogClickListener(TourFragment fragment, Dialog dialog, int kind) {
		this.kind = kind;
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			default: {
				try {
					// With an empty province list nothing is stored or synced, but the dialog
					// still closes. An exception skips dismiss, so the dialog stays open after the
					// error is logged.
					if (fragment.provinceSpinner.getAdapter().getCount() > 0) {
						TourFragment.provinceId = ((Reminder) fragment.provinceItems.get(
								fragment.provinceSpinner.getSelectedItemPosition())).id;
						// An unticked city or path box stores 0 rather than the spinner's
						// selection.
						if (fragment.cityCheckBox.isChecked()) {
							TourFragment.cityId = ((Photo) fragment.cityItems.get(
									fragment.citySpinner.getSelectedItemPosition())).id;
						} else
							TourFragment.cityId = 0;
						if (fragment.pathCheckBox.isChecked()) {
							TourFragment.pathId = ((Badge2) fragment.pathItems.get(fragment.pathSpinner
									.getSelectedItemPosition())).id;
						} else
							TourFragment.pathId = 0;

						// Reads selected customer groups
						fragment.selectedCustomerGroup = "";
						SparseBooleanArray checked = fragment.customerGroupList
								.getCheckedItemPositions();
						// The array can also hold unchecked positions, hence the valueAt test. Ids
						// 5 and 9 build ",5,9", and the leading comma is then cut to give "5,9";
						// with no checked groups the string stays empty.
						for (int i = 0; i < checked.size(); i++) {
							if (checked.valueAt(i)) {
								fragment.selectedCustomerGroup = fragment.selectedCustomerGroup
										+ "," + ((EventRecord) fragment.customerGroups.get(checked.keyAt(i))).id;
							}
						}
						if (fragment.selectedCustomerGroup.length() > 1)
							fragment.selectedCustomerGroup = fragment.selectedCustomerGroup
									.substring(1);

						fragment.hostActivity.getSharedPreferences("editor",
								Context.MODE_PRIVATE).edit()
								.putBoolean("chkB_city", fragment.cityCheckBox.isChecked())
								.putBoolean("chkB_path", fragment.pathCheckBox.isChecked())
								.apply();

						fragment.savePreferences();
						fragment.syncManager.sync();
					}
					dialog.dismiss();
				} catch (Exception e) {
					TextUtils2.logError(e, "FragmentTour");

				}
				break;
			}
			case 0:
				fragment.syncManager.sync();
				fragment.savePreferences();
				dialog.dismiss();
		}
	}
}
