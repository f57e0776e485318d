/*
 * Tracks the login screen's two spinners. Mode 0 stores the id of the chosen cached item in
 * selectedIndex and refills the database spinner, while other modes store the chosen database
 * entry's nameEnglish and id. The default branch placed before case 0 does not change which case
 * matches.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.pritator.zarinapp.ActivityLogin;

public final class LoginItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	public final int mode;

	public final ActivityLogin activity;

	public LoginItemSelectedListener(ActivityLogin activity, int mode)
	{
		this.mode = mode;

		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parentView, View selectedItemView, int position, long id)
	{
		switch (mode)
		{
			default:
			{
				activity.dbName = activity.dbItems.get(position).nameEnglish;
				activity.selectedCode = activity.dbItems.get(position).id;

				break;
			}

			case 0:
			{
				activity.selectedIndex = activity.cachedItems.get(position).id;

				activity.populateDbSpinner();

				break;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView parentView)
	{
	}
}
