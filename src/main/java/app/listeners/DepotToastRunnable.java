/*
 * Shows one of three depot-related messages on ActivityCatalogDepot, wrapped in a Runnable so the
 * display can be posted or run later. Every branch uses the screen's selfRef as the context.
 */
package app.listeners;

import android.content.Context;
import android.widget.Toast;

import app.db.AppUtils;

import com.pritator.zarinapp.ActivityCatalogDepot;
import com.pritator.zarinapp.R;

/**
 * Kinds 0 and 1 show short toasts; every other kind shows the invalid_peel alert through
 * AppUtils.showMessage.
 */
public final class DepotToastRunnable implements Runnable {
    public final ActivityCatalogDepot depot;
    public final int kind;

    public DepotToastRunnable(ActivityCatalogDepot activityCatalogDepot, int i) {
        this.kind = i;
        this.depot = activityCatalogDepot;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        ActivityCatalogDepot activityCatalogDepot = this.depot;
        // Kind is fixed at construction; any value other than 0 or 1, such as 2 or -1, shows the
        // alert.
        switch (i) {
            case 0:
                Toast.makeText(activityCatalogDepot.selfRef, R.string.depot_more_than_one, 0).show();
                return;
            case 1:
                Context context = activityCatalogDepot.selfRef;
                // Resolves the string first, which gives the same text as passing the resource id
                // directly, as kind 0 does.
                Toast.makeText(context, context.getString(R.string.depot_selection_required), 0).show();
                return;
            default:
                AppUtils.showMessage(activityCatalogDepot.selfRef.getString(R.string.invalid_peel), 1, true, activityCatalogDepot.selfRef);
                return;
        }
    }
}
