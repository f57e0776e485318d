/*
 * Closes the location progress on an ActivityNotSell screen and tells the user why, as a Runnable
 * that can be posted or run later. In every branch the owner DepotTask's target is cast to
 * ActivityNotSell, and kind picks the message: cancelled fetch, no location found, cancelled
 * calculation, or missing date and time. Kinds 0 and 1 show the toast before dismissing
 * locationProvider; the others dismiss it first.
 */
package app.listeners;

import android.widget.Toast;

import com.pritator.zarinapp.ActivityNotSell;
import com.pritator.zarinapp.R;

public final class ActivityActionRunnable implements Runnable {
    public final int kind;
    public final DepotTask owner;

    public ActivityActionRunnable(DepotTask depotTask, int i) {
        this.kind = i;
        this.owner = depotTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        DepotTask depotTask = this.owner;
        // Any kind other than 0, 1 or 2 takes the default branch, so 3 and -1 both report the
        // unselected date and time.
        switch (i) {
            case 0:
                ActivityNotSell activityNotSell = (ActivityNotSell) depotTask.target;
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activityNotSell.activity, activityNotSell.getResources().getString(R.string.cancel_fetch), 0).show();
                ((ActivityNotSell) depotTask.target).locationProvider.dismiss();
                return;
            case 1:
                ActivityNotSell activityNotSell2 = (ActivityNotSell) depotTask.target;
                Toast.makeText(activityNotSell2.activity, activityNotSell2.activity.getResources().getString(R.string.no_location_found), 0).show();
                ((ActivityNotSell) depotTask.target).locationProvider.dismiss();
                return;
            case 2:
                ((ActivityNotSell) depotTask.target).locationProvider.dismiss();
                ActivityNotSell activityNotSell3 = (ActivityNotSell) depotTask.target;
                Toast.makeText(activityNotSell3.activity, activityNotSell3.getResources().getString(R.string.canceled_calculating), 0).show();
                return;
            default:
                ((ActivityNotSell) depotTask.target).locationProvider.dismiss();
                ActivityNotSell activityNotSell4 = (ActivityNotSell) depotTask.target;
                Toast.makeText(activityNotSell4.activity, activityNotSell4.getResources().getString(R.string.not_selected_datetime), 0).show();
                return;
        }
    }
}
