/*
 * Applies the outcome of a BackgroundTask2 run on the UI thread, for the login screen in mode 0 or
 * for DeviceInfoFragment in other modes. Both branches first compare count with the payload's
 * appVersion and stop with a dialog when count is lower, then treat a result above zero as
 * success. On success the ip value is saved to the "Main" preferences. The login branch then fills
 * the database-name spinner and moves the flipper on, while the fragment branch also writes the ip
 * into tbl_settings.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.pritator.zarinapp.ActivityLogin;

import app.config.AppConfig;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Step;
import app.ui.BackgroundTask2;

import java.util.ArrayList;
import java.util.List;

public final class LoginResultRunnable implements Runnable {
    /**
     * Compared against the payload's appVersion; for example, count 5 with appVersion 6 shows a
     * dialog and goes no further.
     */
    public final int count;
    public final AsyncTask owner;
    public final long result;
    public final int mode;

    public LoginResultRunnable(AsyncTask asyncTask, int count, long result, int mode) {
        this.mode = mode;
        this.owner = asyncTask;
        this.count = count;
        this.result = result;
    }

    @Override
    public final void run() {
        // The owner must be a BackgroundTask2 whose payload is an ActivityLogin in mode 0 or a
        // DeviceInfoFragment otherwise.
        BackgroundTask2 backgroundTask2 = (BackgroundTask2) this.owner;
        int i;
        switch (this.mode) {
            case 0:
                if (this.count >= ((ActivityLogin) backgroundTask2.payload).appVersion) {
                    if (this.result > 0) {
                        ActivityLogin activityLogin = (ActivityLogin) backgroundTask2.payload;
                        activityLogin.imeitt.setText("IMEI: " + AppUtils.getDeviceId(activityLogin.activity));
                        SharedPreferences.Editor edit = activityLogin.activity.getSharedPreferences("Main", 0).edit();
                        edit.putString("ip", activityLogin.savedIp);
                        // commit writes synchronously, so the saved ip is on disk before the next
                        // screen is shown.
                        edit.commit();
                        activityLogin.viewFlipper.showNext();
                        // screen is set to 1 together with showNext, so the two stay in step.
                        activityLogin.screen = 1;
                        List arrayList = new ArrayList();
                        // Entries are loaded for AppConfig.serverIp, and their names fill the
                        // spinner in the same order, so position i matches cachedItems index i.
                        activityLogin.cachedItems = activityLogin.DbME.queryAccountings(0, AppConfig.serverIp);
                        for (i = 0; i < activityLogin.cachedItems.size(); i++) {
                            arrayList.add(((Step) activityLogin.cachedItems.get(i)).name);
                        }
                        Spinner spinner = activityLogin.dbNameSp;
                        ArrayAdapter arrayAdapter = new ArrayAdapter(activityLogin.activity, 2131558612, arrayList);
                        arrayAdapter.setDropDownViewResource(2131558612);
                        spinner.setAdapter(arrayAdapter);
                        // Reads the spinner position right after a new adapter is set, which is
                        // the first item, and stores that item's id.
                        activityLogin.selectedIndex = ((Step) activityLogin.cachedItems.get(activityLogin.dbNameSp.getSelectedItemPosition())).id;
                        activityLogin.populateDbSpinner();
                        activityLogin.progressHelper.dismiss();
                    } else {
                        ((ActivityLogin) backgroundTask2.payload).runOnUiThread(new LoginTaskRunnable(backgroundTask2, 2));
                    }
                } else {
                    ((ActivityLogin) backgroundTask2.payload).showInfoDialog();
                }
                return;
            default: {
                DeviceInfoFragment page = (DeviceInfoFragment) backgroundTask2.payload;
                if (this.count >= page.appVersion) {
                    if (this.result > 0) {
                        page.onServerChecked();
                        SharedPreferences.Editor edit = page.hostActivity.getSharedPreferences("Main", 0).edit();
                        edit.putString("ip", page.inputFirst.getText().toString());
                        edit.commit();
                        DatabaseHelper database = page.deviceDatabase;
                        String ip = page.inputFirst.getText().toString();
                        // Opens a writable database before the update; with a null where clause
                        // every row of tbl_settings gets the new ip.
                        database.db = database.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("ip", ip);
                        database.db.update("tbl_settings", values, null, null);
                        // AsyncTaskRunnable mode 2 runs on success and mode 3 on failure. The
                        // progress is dismissed either way.
                        page.hostActivity.runOnUiThread(new AsyncTaskRunnable(backgroundTask2, 2));
                    } else {
                        page.hostActivity.runOnUiThread(new AsyncTaskRunnable(backgroundTask2, 3));
                    }
                    // Runs after either outcome, so the progress dialog closes on success and on
                    // failure.
                    page.progressDialog.dismiss();
                } else {
                    // The required appVersion is appended to the dialog title.
                    new AlertDialog.Builder(page.hostActivity).setTitle(page.hostActivity.getString(2131886932) + " " + page.appVersion)
                            .setMessage(page.getString(2131887217)).setCancelable(true)
                            .setPositiveButton(page.hostActivity.getString(2131886827), new DialogActionListener2(17)).create().show();
                }
                return;
            }
        }
    }
}
