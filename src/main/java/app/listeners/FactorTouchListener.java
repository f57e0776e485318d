/*
 * Guards the two discount fields of the invoice screen. On any touch, if the enabled codes lack
 * "0", mode 0 disables the amount field and other modes disable the percent field, and a
 * not-activated message is shown.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.db.AppUtils;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.R;

public final class FactorTouchListener implements View.OnTouchListener
{
	public final int mode;

	public final ActivityFactorNew activity;

	public FactorTouchListener(ActivityFactorNew activity, int mode)
	{
		this.mode = mode;

		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (mode)
		{
			case 0:
			{
				if (!ActivityFactorNew.database.settings.enabledCodes.contains("0"))
				{
					activity.discountAmountInput2.setEnabled(false);

					AppUtils.showMessage(activity.activity.getString(R.string.isntActivated), 1, false, activity.activity);
				}

				break;
			}

			default:
			{
				if (!ActivityFactorNew.database.settings.enabledCodes.contains("0"))
				{
					activity.discountPercentInput2.setEnabled(false);

					AppUtils.showMessage(activity.activity.getString(R.string.isntActivated), 1, false, activity.activity);
				}

				break;
			}
		}

		// Returning false leaves the touch unconsumed, so the field still gets its normal touch
		// handling for this event.
		return false;
	}
}
