package app.listeners;

import android.content.DialogInterface;

import com.pritator.zarinapp.ActivityFactorNew;

/**
 * When the item dialog closes, it removes the item if both its count and its sum are zero (a line
 * left without a count), then refreshes the list.
 */
public final class FactorDismissListener implements DialogInterface.OnDismissListener
{
	public final int position;

	// Fields
	public final ActivityFactorNew activity;

	public FactorDismissListener(ActivityFactorNew activity, int position)
	{
		this.activity = activity;

		this.position = position;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// position must still index ActivityFactorNew.items when the dialog closes.
		if ((ActivityFactorNew.items.get(position).count == 0.0) && (ActivityFactorNew.items.get(position).sum == 0.0))
		{
			// and out of the sell factor's temporary table, from which the next sell for this customer reloads its lines
			if (activity.factorType.equals("sell")) ActivityFactorNew.database.deleteTempFactorKala(activity.customerId, ActivityFactorNew.items.get(position).id, ActivityFactorNew.items.get(position).kalaId);
			ActivityFactorNew.items.remove(position);
		}

		activity.refreshItems();
	}
}
