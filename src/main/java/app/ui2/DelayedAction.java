/*
 * Runnable whose behaviour, and the type its target must have, are chosen by mode. Mode 0 writes a
 * visit row's title into MainActivity's action label. Mode 1 passes index to a Callback. Other
 * modes send customer points for a tour on the calling thread, then post a follow-up
 * DeferredActionRunnable to the helper's handler.
 */
package app.ui2;

import android.widget.TextView;

import app.db.FactorDataSource;
import app.listeners.DeferredActionRunnable;
import app.listeners.TourFragment;
import app.model.Leg;

import com.pritator.zarinapp.MainActivity;

import app.location.LocationManagerHelper;
import util.Callback;
import app.util.TextUtils2;

public final class DelayedAction implements Runnable {
    public final int mode;
    public final Object target;
    public final int index;

    /**
     * index comes before mode in the constructor. The target must match the class the chosen mode
     * casts to, or run throws ClassCastException.
     */
    public DelayedAction(int index, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                SwipeCallback callback = (SwipeCallback) target;
                TextView label = MainActivity.actionLabel;
                CustomerVisitAdapter holder = callback.owner;
                // index is used as a position in the owning CustomerVisitAdapter's items list.
                Leg item = (Leg) holder.items.get(index);
                String text = item.title;
                label.setText(text);
                break;
            }

            case 1: {
                Callback cb = (Callback) target;
                cb.notifyIndex(index);
                break;
            }


            default: {
                LocationManagerHelper helper = (LocationManagerHelper) target;
                // Checks reachability first; an unreachable server skips the send but still posts
                // the follow-up.
                FactorDataSource pref = new FactorDataSource(((TourFragment) helper.owner).hostActivity);
                boolean reach = pref.isReachable();
                if (reach) {
                    try {
                        TourFragment tour = (TourFragment) helper.owner;
                        // The send uses fromDate and toDate from the tour's settings, and its
                        // return value is stored in helper.result.
                        helper.result = tour.dataHelper.sendCustomerPoints(pref, false, index, tour.dataHelper.settings.fromDate, tour.dataHelper.settings.toDate);
                    } catch (Exception e) {
                        String message = "FragmentTour";
                        TextUtils2.logError(e, message);
                    }
                }
                // Posted whether the send ran, failed or was skipped, so the follow-up on the
                // helper's handler runs every time.
                DeferredActionRunnable task = new DeferredActionRunnable(helper, 1);
                helper.handler.post(task);
            }
        }
    }
}
