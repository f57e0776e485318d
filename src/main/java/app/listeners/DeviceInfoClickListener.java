/*
 * Routes one click on the settings screen by a mode fixed at construction: each case reads the
 * fragment's host activity, database or input fields and then starts a screen, runs a background
 * task, shows one of the fragment's dialogs, or flips tour mode and relaunches the app. Any mode
 * outside 0 to 13 falls to the default case, which restarts the location service.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityAbout;
import com.pritator.zarinapp.ActivityCustomization;
import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import java.util.Objects;

import app.db.AppUtils;
import app.db.UpdateCheckTask;
import app.ui.BackgroundTask2;
import app.ui.RequestTask;

import tracker.LockActivity;

/**
 * Click handler of the settings screen; the mode picks the row or dialog button.
 */
public final class DeviceInfoClickListener implements View.OnClickListener {
    public final int mode;
    public final DeviceInfoFragment fragment;

    public DeviceInfoClickListener(DeviceInfoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DeviceInfoFragment f = this.fragment;
        switch (mode) {
            case 0:
                // The update screen is started with request code 33, the customization and about
                // screens with 1, and the lock screen with 6.
                f.startActivityForResult(new Intent(f.hostActivity, ActivityUpdate.class), 33);
                break;
            case 1:
                // The context, config and manualCheck flag are set on the task's fields before
                // execute, so they are in place when the task starts; manualCheck marks this check
                // as started by the user.
                UpdateCheckTask updateCheckTask = new UpdateCheckTask();
                updateCheckTask.context = f.hostActivity;
                updateCheckTask.config = f.deviceDatabase;
                updateCheckTask.manualCheck = true;
                updateCheckTask.execute("");
                break;
            case 2:
                // The new tour mode is kept in the static field and saved as "isTour" in the
                // "editor" preferences, so it survives the relaunch.
                MainActivity.isTourMode = !MainActivity.isTourMode;
                f.hostActivity.getSharedPreferences("editor", Context.MODE_PRIVATE).edit().putBoolean("isTour", MainActivity.isTourMode).apply();
                // requireNonNull throws if the package has no launch intent; CLEAR_TASK with
                // NEW_TASK drops every open screen, so the app restarts under the new mode.
                Intent mStartActivity = f.hostActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(f.hostActivity.getBaseContext().getPackageName());
                Objects.requireNonNull(mStartActivity).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                f.startActivity(mStartActivity);
                break;
            case 3:
                f.startActivityForResult(new Intent(f.hostActivity, ActivityCustomization.class), 1);
                break;
            case 4:
                f.startActivityForResult(new Intent(f.hostActivity, ActivityAbout.class), 1);
                break;
            case 5:
                f.showVisitorSettings();
                break;
            case 6:
                // A null password or "0" opens the tracker dialog directly; any other value sends
                // the user through the lock screen first.
                if (f.deviceDatabase.callback.password == null || f.deviceDatabase.callback.password.equals("0"))
                    f.showTrackerDialog();
                else
                    f.startActivityForResult(new Intent(f.hostActivity, LockActivity.class), 6);
                break;
            case 7:
                f.confirmClear();
                break;
            case 8:
                f.showChangeFinance();
                break;
            case 9:
                new ActionAsyncTask(f, 1).execute("");
                break;
            case 10:
                // An empty IP is rejected before any network work.
                if (!f.inputFirst.getText().toString().equals(""))
                    new BackgroundTask2(9, f).execute("");
                else
                    AppUtils.showMessage(f.getString(R.string.please_input_ip), 1, true, f.hostActivity);
                break;
            case 11:
                // Both the user and the password field must be non-empty; if either is empty,
                // RequestTask 4 is never started.
                if (f.inputSecond.getText().toString().equals("") || f.inputThird.getText().toString().equals(""))
                    AppUtils.showMessage(f.getString(R.string.please_input_user_pass), 1, true, f.hostActivity);
                else
                    new RequestTask(4, f).execute("");
                break;
            case 12:
                f.showDatePicker();
                break;
            case 13:
                new ActionAsyncTask(f, 0).execute("");
                break;
            default:
                // The service is always stopped first and started again one second later when
                // the work shift allows it.
                MainActivity.stopLocationServiceIfRunning(f.hostActivity);
                Toast.makeText(f.hostActivity, "Service Stopped!", Toast.LENGTH_SHORT).show();
                // new Handler() posts on the looper of the thread running onClick, so the runnable
                // fires there after 1000 ms.
                new Handler().postDelayed(new LocationPermissionRunnable(f, 0), 1000);
                break;
        }
    }
}
