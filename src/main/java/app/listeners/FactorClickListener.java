/*
 * Serves the plus and minus buttons of an invoice line. Modes 0 and 1 step unitPrice by one, shown
 * in quantityInput, and mode 2 and other modes step unitQty by one, shown in extraPercentInput.
 * Each change recomputes lineAmount with AppUtils.computeTotal(unitPrice, unitQty, stockAmount)
 * and writes it into the editText passed in. The unitQty steps apply only when the stock setting's
 * stockMode is 1 and stockAmount is positive; otherwise the user is told why and nothing changes.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.db.AppUtils;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.R;

public final class FactorClickListener implements View.OnClickListener
{
	public final int mode;

	public final ActivityFactorNew activity;
	public final EditText editText;

	public FactorClickListener(ActivityFactorNew activity, EditText editText, int mode)
	{
		this.mode = mode;

		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v)
	{
		switch (mode)
		{
			case 0:
			{
				activity.unitPrice += 1.0;

				activity.quantityInput.setText(String.valueOf(activity.unitPrice));

				activity.lineAmount = AppUtils.computeTotal(activity.unitPrice, activity.unitQty, activity.stockAmount);

				editText.setText(String.valueOf(activity.lineAmount));

				break;
			}

			case 1:
			{
				activity.unitPrice -= 1.0;

				// Clamps at zero: 0.5 steps to -0.5 and is set back to 0.0.
				if (activity.unitPrice <= 0.0)
				{
					activity.unitPrice = 0.0;
				}

				activity.quantityInput.setText(String.valueOf(activity.unitPrice));

				activity.lineAmount = AppUtils.computeTotal(activity.unitPrice, activity.unitQty, activity.stockAmount);

				editText.setText(String.valueOf(activity.lineAmount));

				break;
			}

			case 2:
			{
				if (ActivityFactorNew.database.settings.stockMode == 1)
				{
					if (activity.stockAmount > 0.0)
					{
						activity.unitQty += 1.0;

						// Keeps unitQty below stockAmount. With stockAmount 5, unitQty 4 steps to
						// 5 and is set back to 4; with stockAmount 1, it stays at 0.
						if (activity.unitQty >= activity.stockAmount)
						{
							activity.unitQty = (activity.stockAmount - 1);
						}

						activity.extraPercentInput.setText(String.valueOf(activity.unitQty));

						activity.lineAmount = AppUtils.computeTotal(activity.unitPrice, activity.unitQty, activity.stockAmount);

						editText.setText(String.valueOf(activity.lineAmount));
					}
					else
					{
						Toast.makeText(activity.activity, activity.activity.getString(R.string.stockDoesntExist), Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					// When stock tracking is off, the message goes through AppUtils.showMessage
					// instead of a toast.
					AppUtils.showMessage(activity.activity.getString(R.string.stockIsntActive), 1, true, activity.activity);
				}

				break;
			}

			default:
			{
				if (ActivityFactorNew.database.settings.stockMode == 1)
				{
					if (activity.stockAmount > 0.0)
					{
						activity.unitQty -= 1.0;

						if (activity.unitQty <= 0.0)
						{
							activity.unitQty = 0.0;
						}

						activity.extraPercentInput.setText(String.valueOf(activity.unitQty));

						activity.lineAmount = AppUtils.computeTotal(activity.unitPrice, activity.unitQty, activity.stockAmount);

						editText.setText(String.valueOf(activity.lineAmount));
					}
					else
					{
						Toast.makeText(activity.activity, activity.activity.getString(R.string.stockDoesntExist), Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					AppUtils.showMessage(activity.activity.getString(R.string.stockIsntActive), 1, true, activity.activity);
				}

				break;
			}
		}
	}
}
