/*
 * Dialog button handler for ActivityCustomerProfile2 that opens the rating dialog through
 * showRatingDialog. Mode 0 and every other mode act the same, and the clicked button's action
 * value is ignored.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pritator.zarinapp.ActivityCustomerProfile2;

public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ActivityCustomerProfile2 profile;

    public ProfileDialogClickListener(ActivityCustomerProfile2 profile, int mode) {
        this.mode = mode;
        this.profile = profile;
    }

    @Override
    public final void onClick(DialogInterface v, int action) {
        switch (this.mode) {
            case 0:
                this.profile.showRatingDialog();
                return ;
            default:
                this.profile.showRatingDialog();
        }

    }
}
