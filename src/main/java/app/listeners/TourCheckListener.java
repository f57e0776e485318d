/*
 * Checkbox handler for the tour screen. Kind 0 toggles the static filter mode and reloads the
 * factors; any other kind checks or unchecks every customer-group row.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.db.AppUtils;

public final class TourCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	public final int kind;
	public final TourFragment fragment;

	public TourCheckListener(TourFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
									   boolean isChecked) {
		switch (kind) {
			case 0:
				// Nothing happens unless isLoading is true. Modes 4 and 5 swap with each other,
				// with checked giving 5. Otherwise a restricted filter unticks the box and warns
				// unless the mode is 3, and an unrestricted one sets 0 or 1. Mode 3 is left alone
				// and nothing reloads.
				if (fragment.isLoading) {

					if (TourFragment.filterMode != 4
							&& TourFragment.filterMode != 5) {

						if (fragment.dataHelper.settings.restrictTourFilter != 0) {

							fragment.showAllCheckBox.setChecked(false);
							if (TourFragment.filterMode != 3)
								AppUtils.showMessage(fragment
										.getString(2131886214), 1, true,
										fragment.hostActivity);
							break;
						} else {

							if (TourFragment.filterMode != 3
									&& TourFragment.filterMode != 4) {

								if (isChecked) {

									TourFragment.filterMode = 0;
								} else {

									TourFragment.filterMode = 1;
								}
							} else {
								break;
							}

						}
					} else {

						if (isChecked) {

							TourFragment.filterMode = 5;
						} else {

							TourFragment.filterMode = 4;
						}
					}
					fragment.loadFactors(false);
					fragment.showFactors();
				}
				break;
			default:
				for (int isel = 0; isel < fragment.customerGroups.size(); ++isel) {
					fragment.customerGroupList.setItemChecked(isel, isChecked);
				}
		}
	}
}
