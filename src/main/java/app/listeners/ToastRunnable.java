/*
 * Ends a depot transfer request on the screen. It takes the transfer activity from holder.target,
 * which must be an ActivityTransferDepotNew, dismisses its progress dialog and shows a short
 * toast. Since it touches a dialog and shows a toast, it has to run on the UI thread.
 */
package app.listeners;

import android.widget.Toast;

import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.R;

public final class ToastRunnable implements Runnable
{
	public final int mode;

	public final DepotTask holder;

	public ToastRunnable(DepotTask holder, int mode)
	{
		this.mode = mode;

		this.holder = holder;
	}

	@Override
	public void run()
	{
		ActivityTransferDepotNew activity = null;

		// Every mode closes the progress dialog first. Mode 0 reports a sent transfer, mode 1 a
		// failed request, and other modes nothing found.
		switch (mode)
		{
			case 0:
			{
				activity = (ActivityTransferDepotNew)holder.target;

				activity.progressDialog.dismiss();

				Toast.makeText(activity.activity, activity.getResources().getString(R.string.sent_ok), Toast.LENGTH_SHORT).show();

				break;
			}

			case 1:
			{
				activity = (ActivityTransferDepotNew)holder.target;

				activity.progressDialog.dismiss();

				Toast.makeText(activity.activity, activity.activity.getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();

				break;
			}

			default:
			{
				activity = (ActivityTransferDepotNew)holder.target;

				activity.progressDialog.dismiss();

				Toast.makeText(activity.activity, activity.getResources().getString(R.string.nothing_found), Toast.LENGTH_SHORT).show();

				break;
			}
		}
	}
}
