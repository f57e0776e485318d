/*
 * Visitor verification for ActivityUpdate. The activity is reached through the owner field of a
 * LocationManagerHelper, which also carries the handler and the status shared between the two
 * runs. A status of 0 or below resets the invalidVisitor preference to 0 and reruns
 * AppUtils.checkVisitor. Status 2 means the server was unreachable and shows a blocking dialog,
 * and any other positive status leads to nothing beyond the dismissal.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;

import app.db.AppUtils;
import app.location.LocationManagerHelper;
import app.util.TextUtils2;

import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.R;

/**
 * Two-step visitor check. Mode 0 runs the check and posts mode 1 through holder.handler. Mode 1
 * closes the waiting dialog and acts on status.
 */
public final class UpdateCheckTask implements Runnable {

    public final int mode;
    public final LocationManagerHelper holder;

    public UpdateCheckTask(LocationManagerHelper holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // When pageHelper reports the server unreachable, status becomes 2 without calling
                // checkVisitor. If checkVisitor throws, status keeps its earlier value and the
                // error is logged. Mode 1 is posted in every case, so the dismissal step always
                // runs.
                if (((ActivityUpdate) holder.owner).pageHelper.isReachable()) {
                    try {
                        LocationManagerHelper locationHelper = holder;
                        Object obj = locationHelper.owner;
                        locationHelper.status = ((ActivityUpdate) obj).pageHelper.checkVisitor(((ActivityUpdate) obj).database.settings.visitorId, AppUtils.getDeviceId(((ActivityUpdate) obj).activity));
                    } catch (Exception e) {
                        TextUtils2.logError(e, "ActivityUpdate");
                    }
                } else {
                    holder.status = 2;
                }
                // Posting runs the second step on the thread of holder.handler's looper instead of
                // the current one.
                holder.handler.post(new UpdateCheckTask(holder, 1));
                return;
            default:
                ((ActivityUpdate) holder.owner).downloadHelper.dismiss();
                int status2 = holder.status;
                if (status2 <= 0) {
                    ActivityUpdate activity2 = (ActivityUpdate) holder.owner;
                    SharedPreferences.Editor mainPrefsEditor2 = activity2.activity.getSharedPreferences("Main", 0).edit();
                    mainPrefsEditor2.putInt("invalidVisitor", 0);
                    // commit returns after writing, so the stored invalidVisitor is 0 before
                    // checkVisitor runs.
                    mainPrefsEditor2.commit();
                    ActivityUpdate activity3 = (ActivityUpdate) holder.owner;
                    AppUtils.checkVisitor(activity3.activity, activity3.database.settings);
                } else if (status2 == 2) {
                    // The dialog cannot be cancelled and asks the user to enable internet. Its
                    // back button goes to DialogActionListener mode 8, and key presses go to
                    // UpdateKeyListener.
                    Dialog dialogService = new AlertDialog.Builder(((ActivityUpdate) holder.owner).activity).setTitle(((ActivityUpdate) holder.owner).activity.getString(R.string.verification_visitor)).setMessage(R.string.enable_internet).setCancelable(false)
                            .setPositiveButton(((ActivityUpdate) holder.owner).getString(R.string.back), new DialogActionListener(8, holder)).create();
                    dialogService.setOnKeyListener(new UpdateKeyListener(holder));
                    dialogService.show();
                }
                return;
        }
    }
}
