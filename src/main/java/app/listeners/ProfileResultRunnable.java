/*
 * Shows the outcome of a CustomerLoadTask on the profile screen and dismisses its progress dialog.
 * Mode 0 reports msg_add_another_price, and any other mode reports msg_update_success with a
 * different message type.
 */
package app.listeners;

import app.db.AppUtils;
import com.pritator.zarinapp.R;

public final class ProfileResultRunnable implements Runnable {

    public final CustomerLoadTask owner;
    public final int mode;

    public ProfileResultRunnable(CustomerLoadTask activity, int mode) {
        this.mode = mode;
        owner = activity;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0:
                String pro_msg = owner.profile.context.getString(R.string.msg_add_another_price);
                AppUtils.showMessage(pro_msg, 1, true, owner.profile.context);
                // Both branches dismiss the dialog after showing the message, so it closes
                // whatever the result.
                owner.profile.progressDialog.dismiss();

                break;
            default:
                String msg = owner.profile.context.getString(R.string.msg_update_success);
                AppUtils.showMessage(msg, 0, true, owner.profile.context);
                owner.profile.progressDialog.dismiss();
        }
    }
}
