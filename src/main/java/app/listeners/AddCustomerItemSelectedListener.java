/*
 * Handles the cascading spinners of the add-customer screen. The mode given at construction picks
 * which spinner this listener serves. A selection stores that row's id on the activity, and for
 * the upper two levels it also reloads the next level from the database and refills that spinner.
 * Each position is read from the list the activity currently holds for that spinner, so that list
 * must be the one the spinner was filled from.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.pritator.zarinapp.ActivityAddCustomer;

import java.util.ArrayList;

public final class AddCustomerItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	public final int mode;

	public final ActivityAddCustomer activity;

	public AddCustomerItemSelectedListener(ActivityAddCustomer activity, int mode)
	{
		this.mode = mode;

		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parentView, View selectedItemView, int position, long id)
	{
		// The default branch sits before case 0, but that does not change dispatch: modes 0, 1 and
		// 2 still reach their own cases, and only other values reach the price-level branch.
		switch (mode)
		{
			case 1:
			{
				activity.cityId = activity.provinceList.get(position).id;
				activity.pendingCityId = position;

				ArrayList<String> cityStringList = new ArrayList<String>();

				activity.cityList = activity.database.getPartList(activity.cityId, true);

				for (int i = 0; i < activity.cityList.size(); i++)
				{
					String spinnerCharShort = activity.cityList.get(i).name;

					cityStringList.add(spinnerCharShort);
				}

				activity.fillSpinner(activity.citySpinner, cityStringList);

				break;
			}

			case 2:
			{
				activity.partId = activity.cityList.get(position).id;
				activity.pendingPathId = position;

				break;
			}

			default:
			{
				activity.groupId = activity.priceLevelList.get(position).id;
				activity.priceLevelId = activity.priceLevelList.get(position).levelId;
				activity.addedValue = activity.priceLevelList.get(position).addedValue;

				break;
			}

			case 0:
			{
				activity.provinceId = activity.groupList.get(position).id;
				activity.pendingProvinceId = position;

				ArrayList<String> provinceStringList = new ArrayList<String>();

				activity.provinceList = activity.database.getCities(activity.provinceId, true);

				for (int i = 0; i < activity.provinceList.size(); i++)
				{
					String spinnerCharShort = activity.provinceList.get(i).name;

					provinceStringList.add(spinnerCharShort);
				}

				activity.fillSpinner(activity.provinceSpinner, provinceStringList);

				break;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView parentView)
	{
	}
}
