/*
 * Reacts to typing in an add-customer field. Both mode branches are the same, so any change to the
 * text hides the map and cancel buttons and sets DEFAULT_STATE2 back to 0, on every keystroke
 * rather than once editing ends.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pritator.zarinapp.ActivityAddCustomer;

public final class AddCustomerTextWatcher implements TextWatcher
{
	public final int mode;

	public final ActivityAddCustomer activity;

	public AddCustomerTextWatcher(ActivityAddCustomer activity, int mode)
	{
		this.mode = mode;

		this.activity = activity;
	}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		switch (mode)
		{
			case 0:
			{
				activity.mapButton.setVisibility(View.GONE);
				activity.cancelButton.setVisibility(View.GONE);
				activity.DEFAULT_STATE2 = 0;

				break;
			}

			default:
			{
				activity.mapButton.setVisibility(View.GONE);
				activity.cancelButton.setVisibility(View.GONE);
				activity.DEFAULT_STATE2 = 0;

				break;
			}
		}
	}

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
