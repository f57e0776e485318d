/*
 * Handles the cancel button of the update dialog. If an update task's future is still running, it
 * is cancelled with interruption and a RecyclerRefreshTask is posted on that task's handler. In
 * every case the update activity is then finished.
 */
package app.listeners;

import android.os.Handler;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pritator.zarinapp.ActivityUpdate;

import app.ui.RecyclerRefreshTask;


import java.util.concurrent.Future;

public final class UpdateCancelListener implements MaterialDialog.SingleButtonCallback
{
	// Fields
	public final ActivityUpdate activity;

	public UpdateCancelListener(ActivityUpdate activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which)
	{
		if (activity.updateListener != null)
		{
			if (activity.updateListener.future != null && !((Future)activity.updateListener.future).isDone())
			{
				((Future)activity.updateListener.future).cancel(true);

				((Handler)activity.updateListener.handler).post(new RecyclerRefreshTask(4));
			}
		}

		activity.activity.finish();
	}
}
