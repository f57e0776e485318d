/*
 * Carries out a confirmed removal on the transfer screen. It deletes the item at the stored
 * position from the static depotItems list, shows the empty hint once the list has no items, and
 * then refreshes the displayed list.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.pritator.zarinapp.ActivityTransferDepotNew;

public final class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    public final ActivityTransferDepotNew depot;
    public final int position;
    public final Context context;

    public ConfirmRemoveListener(ActivityTransferDepotNew depot, int position, Context context) {
        this.depot = depot;
        this.position = position;
        this.context = context;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // position must still point at the same item when the button is pressed. depotItems is
        // static, so the removal is seen by every instance of the screen.
        ActivityTransferDepotNew.depotItems.remove(position);
        if (ActivityTransferDepotNew.depotItems.size() <= 0) {
            depot.emptyHint.setVisibility(View.VISIBLE);
        }
        depot.refreshItemList(context);
    }
}
