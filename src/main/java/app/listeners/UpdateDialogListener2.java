/*
 * Handles the buttons of ActivityUpdate's update dialog. Mode 0 finishes the screen with result
 * 333 when unsent records remain, and otherwise allows receiving. Other modes forbid receiving.
 * Unless the screen was finished, both set logFlag and then either restart the update when reload
 * is true or click the first button again. That button's listener now passes its logFlag check and
 * starts page 0.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.MainActivity;

public final class UpdateDialogListener2 implements
        DialogInterface.OnClickListener {
    public final ActivityUpdate activity;
    /**
     * Chooses between startUpdate and re-clicking the first button once logFlag is set.
     */
    public final boolean reload;
    public final int mode;

    public UpdateDialogListener2(ActivityUpdate mainActivity, boolean reload, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.reload = reload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface,
                              int which) {
        switch (this.mode) {
            case 0:
                if (this.activity.unsentCountAll > 0) {
                    this.activity.setResult(333);
                    // The flag is set before finish so it is already in place when the screen
                    // closes.
                    MainActivity.wasSessionReset = true;
                    this.activity.finish();
                    return;
                } else {
                    this.activity.receiveAllowed = true;
                    this.activity.logFlag = true;
                    if (this.reload) {
                        this.activity.startUpdate();
                        return;
                    } else {
                        this.activity.firstImageButton.performClick();
                        return;
                    }
                }
            default:
                this.activity.receiveAllowed = false;
                this.activity.logFlag = true;
                if (this.reload) {
                    this.activity.startUpdate();
                    return;
                } else {
                    this.activity.firstImageButton.performClick();
                    return;
                }
        }
    }
}
