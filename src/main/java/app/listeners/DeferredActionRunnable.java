/*
 * Runs a deferred action for LocationManagerHelper: mode 0 dismisses the owning TourFragment's
 * secondPresenter dialog if one exists, and any other mode calls target.d().
 */
package app.listeners;

import app.dialog.ProgressDialogBuilder;
import app.location.LocationManagerHelper;

public final class DeferredActionRunnable implements Runnable
{
    public final LocationManagerHelper target;
    public final int mode;

    public DeferredActionRunnable(LocationManagerHelper target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }
    
    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
                // In mode 0, target.owner must be a TourFragment, or the cast throws.
                ProgressDialogBuilder dialog = ((TourFragment) target.owner).secondPresenter;
                if (dialog != null) dialog.dismiss();
                break;
            default:
                target.d();
                break;
        }
    }
}
