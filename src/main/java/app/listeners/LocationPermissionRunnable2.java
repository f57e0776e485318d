/*
 * Runs one of three steps for a BackgroundTask: mode 0 hides its progress and mode 1 shows its
 * failure. Other modes ask for fine location permission with request code 22, which needs
 * holder.context to be an ActivityLogin.
 */
package app.listeners;

import android.Manifest;

import com.pritator.zarinapp.ActivityLogin;

import permissions.PermissionRequester;

public final class LocationPermissionRunnable2 implements Runnable
{
	public final int mode;

	// Fields
	public final BackgroundTask holder;

	public LocationPermissionRunnable2(BackgroundTask holder, int mode)
	{
		this.mode = mode;

		this.holder = holder;
	}

	@Override
	public void run()
	{
		switch (mode)
		{
			case 0:
			{
				holder.hideProgress();

				break;
			}

			case 1:
			{
				holder.showFailure();

				break;
			}

			default:
			{
				PermissionRequester.requestPermissions(((ActivityLogin)holder.context).activity, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION }, 22);

				break;
			}
		}
	}
}
