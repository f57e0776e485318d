/*
 * Runs on behalf of ActivityPosPayment. Every mode does the same two steps: it shows one message
 * string and starts a new BackgroundTask with an empty string argument.
 */
package app.listeners;

import app.db.AppUtils;
import com.pritator.zarinapp.ActivityPosPayment;

public final class PosPaymentRunnable implements Runnable {
    public final int mode;
    public final ActivityPosPayment activity;

    public PosPaymentRunnable(ActivityPosPayment activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // All four branches are identical, so mode does not change what runs.
        switch (mode) {
            case 0:
                AppUtils.showMessage(activity.getString(2131886859), 2, false, activity.activity);
                // A fresh BackgroundTask is created on every run rather than reused.
                new BackgroundTask(activity).execute("");
                break;
            case 1:
                AppUtils.showMessage(activity.getString(2131886859), 2, false, activity.activity);
                new BackgroundTask(activity).execute("");
                break;
            case 2:
                AppUtils.showMessage(activity.getString(2131886859), 2, false, activity.activity);
                new BackgroundTask(activity).execute("");
                break;
            default:
                AppUtils.showMessage(activity.getString(2131886859), 2, false, activity.activity);
                new BackgroundTask(activity).execute("");
        }
    }
}
