/*
 * Handles both steps of a data reset. Mode 0 only asks the fragment to show its confirmation
 * dialog. Any other mode clears the database for the current account key. On success it stops the
 * location service, clears the app's preference files, resets the visit and tip state, and
 * relaunches the app's entry activity. If clearing fails, an error message is shown and no data is
 * touched.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pritator.zarinapp.MainActivity;

import app.db.AppUtils;

import java.util.Objects;

public final class ResetDataClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final DeviceInfoFragment fragment;

    public ResetDataClickListener(final DeviceInfoFragment fragment, final int mode) {

        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        switch (mode) {

            case 0:

                fragment.showConfirmDialog();
                break;

            default:

                // The preference cleanup and restart happen only when clearDatabase returns true.
                if (AppUtils.clearDatabase(this.fragment.hostActivity,
                        this.fragment.deviceDatabase.settings.accountKey)) {
                    // Any exception during cleanup is only printed, and the relaunch below still
                    // runs.
                    try {

                        MainActivity.stopLocationServiceIfRunning(this.fragment.hostActivity);
                        this.fragment.hostActivity
                                .getSharedPreferences("editor", 0).edit().clear().apply();
                        this.fragment.hostActivity
                                .getSharedPreferences("Main", 0).edit().clear().apply();
                        // The update preferences are kept per account, so the file name includes
                        // accountKey.
                        this.fragment.hostActivity
                                .getSharedPreferences("update-" + this.fragment.deviceDatabase.settings.accountKey, 0)
                                .edit().clear().apply();
                        this.fragment.hostActivity
                                .getSharedPreferences("tracking_prefs", 0)
                                .edit()
                                .clear()
                                .apply();
                        // Applied after "Main" is cleared, this commit writes activeVisitCustomer
                        // back as 0, so the key exists with a known value. commit writes
                        // synchronously, unlike the apply calls above.
                        SharedPreferences.Editor edit =
                                this.fragment.hostActivity
                                        .getSharedPreferences("Main", 0)
                                        .edit();
                        edit.putInt("activeVisitCustomer", 0);
                        edit.commit();
                        MainActivity.tipIndex = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent launchIntentForPackage = this.fragment.hostActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(this.fragment.hostActivity.getBaseContext().getPackageName());
                    // Throws before anything starts if the package has no launch intent.
                    Objects.requireNonNull(launchIntentForPackage);
                    launchIntentForPackage.setFlags(268468224);
                    // The relaunch is started through the fragment, using the flags set above.
                    this.fragment.startActivity(launchIntentForPackage);
                }
                else {
                    // A failed clear keeps all preferences and the location service as they were.
                    AppUtils.showMessage(this.fragment
                                    .getString(2131886431),
                            0, true, this.fragment.hostActivity);
                }

        }
    }

}
