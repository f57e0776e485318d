/*
 * Copies a login field into the activity after each edit: mode 0 into savedDbName, mode 1 into
 * savedIp, and any other mode into savedPassword. Because this runs in afterTextChanged, the
 * stored string is the whole field text as it stands once the change is applied.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.pritator.zarinapp.ActivityLogin;

public final class LoginTextWatcher implements TextWatcher
{
	public final int mode;

	public final ActivityLogin activity;

	public LoginTextWatcher(ActivityLogin activity, int mode)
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
    }

	@Override
	public void afterTextChanged(Editable s)
	{
		switch (mode)
		{
			case 0:
			{
				activity.savedDbName = s.toString();

				break;
			}

			case 1:
			{
				activity.savedIp = s.toString();

				break;
			}

			default:
			{
				activity.savedPassword = s.toString();

				break;
			}
		}
	}
}
