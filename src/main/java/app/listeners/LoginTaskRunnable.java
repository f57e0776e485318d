/*
 * Runs one of three follow-up actions of BackgroundTask2 on the UI thread, chosen by mode: 0 shows
 * the task's error toast, 1 dismisses the login progress and shows a toast, and any other value
 * calls showUpdateSuccess.
 */
package app.listeners;

import android.widget.Toast;

import com.pritator.zarinapp.ActivityLogin;

import app.ui.BackgroundTask2;

public final class LoginTaskRunnable implements Runnable {
    public final BackgroundTask2 owner;
    public final int mode;

    public LoginTaskRunnable(BackgroundTask2 backgroundTask2, int mode) {
        this.mode = mode;
        this.owner = backgroundTask2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BackgroundTask2 backgroundTask2 = this.owner;
                int i = BackgroundTask2.TYPE_DEFAULT;
                backgroundTask2.showErrorToast();
                return;
            case 1:
                // In mode 1 the payload must be an ActivityLogin, or the cast throws.
                ActivityLogin activityLogin = (ActivityLogin) this.owner.payload;
                activityLogin.progressHelper.dismiss();
                Toast.makeText(activityLogin.activity, activityLogin.getString(2131886311), 0).show();
                return;
            default:
                BackgroundTask2 backgroundTask22 = this.owner;
                int i2 = BackgroundTask2.TYPE_DEFAULT;
                backgroundTask22.showUpdateSuccess();
                return;
        }
    }
}
