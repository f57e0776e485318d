/*
 * Radio-group handler shared by several screens. The kind picks the class the target object is
 * cast to and which fields the checked button writes. Kinds 0 and 5 read the checked id from the
 * screen's own group; the others use the id passed in. Some kinds then save settings, reload or
 * sync, while kinds 3 and 7 only store the choice.
 */
package app.listeners;

import android.view.View;
import android.widget.RadioGroup;

import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.ActivityCustomization;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.ActivityPrint;
import com.pritator.zarinapp.R;

import reports.ActivityReportCheque;
import reports.ActivityReportPeygiri;

import app.model.Fare;
import app.ui.BackgroundTask2;

public final class RadioCheckListener2 implements
		RadioGroup.OnCheckedChangeListener {
	public final int kind;
	/**
	 * The target must be the class that the kind casts to below, or the cast throws
	 * ClassCastException.
	 */
	public final Object target;

	public RadioCheckListener2(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (kind) {
			case 0: {
				ActivityCustomerProfile profile = (ActivityCustomerProfile) target;
				// A button outside these five leaves pageIndex at its previous value, so the
				// panels below are redrawn for the old page and its task runs again.
				switch (profile.paymentGroup.getCheckedRadioButtonId()) {
					case R.id.rad_cash:
						profile.pageIndex = 1;
						break;
					case R.id.rad_credit:
						profile.pageIndex = 2;
						break;
					case R.id.rad_bank:
						profile.pageIndex = 5;
						break;
					case R.id.rad_pos:
						profile.pageIndex = 4;
						break;
					case R.id.rad_cheque:
						profile.pageIndex = 3;
						break;
				}
				// Exactly one of the five payment panels stays visible. Pages 2 and 5 start a
				// CustomerFactorLoadTask in mode 0 or 1, and page 4 starts BackgroundTask2 in mode
				// 4, once per selection; pages 1 and 3 only switch panels.
				switch (profile.pageIndex) {
					case 1: {
						profile.cashPanel.setVisibility(View.VISIBLE);
						profile.creditPanel.setVisibility(View.GONE);
						profile.chequePanel.setVisibility(View.GONE);
						profile.posPanel.setVisibility(View.GONE);
						profile.bankPanel.setVisibility(View.GONE);
						break;
					}
					case 2: {
						profile.cashPanel.setVisibility(View.GONE);
						profile.creditPanel.setVisibility(View.VISIBLE);
						profile.chequePanel.setVisibility(View.GONE);
						profile.posPanel.setVisibility(View.GONE);
						profile.bankPanel.setVisibility(View.GONE);

						CustomerFactorLoadTask creditTask = new CustomerFactorLoadTask(profile, 0);
						creditTask.execute("");
						break;
					}
					case 3: {
						profile.cashPanel.setVisibility(View.GONE);
						profile.creditPanel.setVisibility(View.GONE);
						profile.chequePanel.setVisibility(View.VISIBLE);
						profile.posPanel.setVisibility(View.GONE);
						profile.bankPanel.setVisibility(View.GONE);
						break;
					}
					case 4: {
						profile.cashPanel.setVisibility(View.GONE);
						profile.creditPanel.setVisibility(View.GONE);
						profile.chequePanel.setVisibility(View.GONE);
						profile.posPanel.setVisibility(View.VISIBLE);
						profile.bankPanel.setVisibility(View.GONE);
						BackgroundTask2 transferTask = new BackgroundTask2(4, profile);
						transferTask.execute("");
						break;
					}
					case 5: {
						profile.cashPanel.setVisibility(View.GONE);
						profile.creditPanel.setVisibility(View.GONE);
						profile.chequePanel.setVisibility(View.GONE);
						profile.posPanel.setVisibility(View.GONE);
						profile.bankPanel.setVisibility(View.VISIBLE);

						CustomerFactorLoadTask creditTask = new CustomerFactorLoadTask(profile, 1);
						creditTask.execute("");
						break;
					}
				}
				break;
			}
			case 1: {
				ActivityCustomization activity = (ActivityCustomization) target;
				// Any other id keeps the previous size, which is still saved.
				switch (checkedId) {
					case R.id.rad_big:
						activity.printerSize = "big";
						break;
					case R.id.rad_small:
						activity.printerSize = "small";
						break;
				}
				activity.saveSettings();
				break;
			}
			case 2: {
				ActivityFactorNew activity = (ActivityFactorNew) target;
				switch (checkedId) {
					case R.id.rad_damage:
						activity.returnFactorType = 2;
						activity.selectReturnType();
						break;
					case R.id.rad_return:
						activity.returnFactorType = 1;
						// For a returnSell factor, every entry of anbarList whose waste is 0 is
						// selected in turn, so the spinner ends on the last such entry.
						if (activity.factorType.equals("returnSell"))
							for (int idx = 0; idx < activity.anbarList.size(); ++idx)
								if (((Fare) activity.anbarList.get(idx)).waste == 0)
									activity.anbarSpinner.setSelection(idx);
						break;
				}
				break;
			}
			case 3: {
				ActivityMap activity = (ActivityMap) target;
				// Only the field changes here; no reload or save follows.
				switch (checkedId) {
					case R.id.rad_code:
						activity.sorting = 0;
						break;
					case R.id.rad_name:
						activity.sorting = 1;
						break;
					case R.id.rad_terminal:
						activity.sorting = 2;
						break;
				}
				break;
			}
			case 4: {
				ActivityPrint activity = (ActivityPrint) target;
				switch (checkedId) {
					case R.id.rad_40:
						// Each button maps to a fixed width that is stored and then saved with the
						// preferences; other ids keep the previous width.
						activity.targetWidth = 383;
						break;
					case R.id.rad_50:
						activity.targetWidth = 575;
						break;
					case R.id.rad_full:
						activity.targetWidth = 832;
						break;
				}
				activity.savePreferences();
				break;
			}
			case 5: {
				DistributionFragment fragment = (DistributionFragment) target;
				// setViewMode runs even when neither button matched, which reapplies the current
				// mode.
				switch (fragment.sortGroup.getCheckedRadioButtonId()) {
					case R.id.rad_time:
						fragment.viewMode = 1;
						break;
					case R.id.rad_total_price:
						fragment.viewMode = 2;
						break;
				}
				fragment.setViewMode(fragment.viewMode);
				break;
			}
			case 6: {
				TourFragment fragment = (TourFragment) target;
				// Each button maps to an offset from 0 to 5. The sync runs after every change,
				// including an unmatched id that leaves the offset as it was.
				switch (checkedId) {
					case 2131362936:
						fragment.offset = 0;
						break;
					case R.id.radai_tomorrow:
						fragment.offset = 1;
						break;
					case R.id.radai_two_day:
						fragment.offset = 2;
						break;
					case R.id.radai_three_day:
						fragment.offset = 3;
						break;
					case R.id.radai_four_day:
						fragment.offset = 4;
						break;
					case R.id.radai_five_day:
						fragment.offset = 5;
						break;
				}
				fragment.syncManager.sync();
				break;
			}
			case 7: {
				ActivityReportCheque activity = (ActivityReportCheque) target;
				// Stores the filter index only; no reload or save follows.
				switch (checkedId) {
					case R.id.rad_draw:
						activity.filterIndex = 0;
						break;
					case R.id.rad_received:
						activity.filterIndex = 1;
						break;
				}
				break;
			}
			default: {
				ActivityReportPeygiri activity = (ActivityReportPeygiri) target;
				// Modes 0, -1 and -2 hide the value field; only the number button shows it.
				switch (checkedId) {
					case R.id.rad_registered:
						activity.filterMode = 0;
						activity.valueInput.setVisibility(View.GONE);
						break;
					case R.id.rad_all:
						activity.filterMode = -1;
						activity.valueInput.setVisibility(View.GONE);
						break;
					case 2131362936:
					case R.id.rbAllBalance:
						activity.filterMode = -2;
						activity.valueInput.setVisibility(View.GONE);
						break;
					case R.id.rad_number:
						// The number is read when the button is checked, before the field is
						// shown, so text typed later is not applied here. Empty text keeps the
						// previous mode, and text that is not a valid int keeps it too.
						String number = activity.valueInput.getText()
								.toString();
						if (!number.equals("")) {
							try {
								activity.filterMode = Integer.parseInt(number);
							} catch (NumberFormatException e) {
								// keep the previous mode
							}
						}
						activity.valueInput.setVisibility(View.VISIBLE);
						break;
				}
			}
		}
	}
}
