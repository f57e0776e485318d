/*
 * Runnable that forwards to a SyncManager according to action: 0 dismisses the owner's progress
 * dialog, 1 calls performSync, and any other value calls finishSync. For action 0, kind 12 means
 * the owner is a DistributionFragment, whose progressDialog (set by showProgress) is dismissed.
 * Any other kind casts the owner to TourFragment and dismisses its firstPresenter. A null dialog
 * is skipped in both cases.
 */
package app.listeners;

import app.ui.SyncManager;
import app.dialog.ProgressDialogBuilder;

public final class RunnableDispatcher implements Runnable {
    public final SyncManager target;
    public final int action;
    public RunnableDispatcher(final SyncManager target, final int action) {
        this.action=action;this.target=target;
    }
    @Override
    public final void run() {
        switch (this.action){
            case 0:
                switch (target.kind){
                    case 12: DistributionFragment distribution = (DistributionFragment) target.owner;
                        if (distribution.progressDialog != null) {
                            distribution.progressDialog.dismiss();
                        }
                        break;
                    default: ProgressDialogBuilder tourProgress = ((TourFragment) target.owner).firstPresenter;
                        if (tourProgress != null) {
                            tourProgress.dismiss();
                        }
                        break;
                }
                break;
            case 1:
                target.performSync();
                break;
            default:
                target.finishSync();
                break;

        }

    }
}
