package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.pritator.zarinapp.ActivityTransferDepotNew;

import app.model.Options;

public final class TransferDepotDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityTransferDepotNew activity;
    public final int position;
    public final Context context;

    public TransferDepotDismissListener(ActivityTransferDepotNew activity, int position, Context context) {
        this.activity = activity;
        this.position = position;
        this.context = context;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // An item left with no packs (quantity) and no units (unitPrice) is dropped when the dialog closes.
        // position must still index depotItems, and the removal shifts later items down by one.
        if (((Options) ActivityTransferDepotNew.depotItems.get(position)).quantity == 0.0 && ((Options) ActivityTransferDepotNew.depotItems.get(position)).unitPrice == 0.0) {
            ActivityTransferDepotNew.depotItems.remove(position);
        }
        activity.refreshItemList(context);
    }
}
