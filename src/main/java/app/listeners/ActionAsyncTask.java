/*
 * Runs one of three jobs for DeviceInfoFragment off the UI thread, chosen by mode. Mode 0 sends
 * visitor locations and GPS action logs to the server. Mode 1 refreshes the local database from
 * the server. Any other mode builds new settings from the fragment's inputs, recreates the
 * database and loads it. onPreExecute opens a progress dialog, doInBackground calls runTask, and
 * onPostExecute hands off to finishTask, which checks resultValue to pick success or failure
 * handling and closes the dialog. Failures inside runTask post a UiRunnable to the UI thread,
 * because runTask itself runs on the background thread.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.config.AppConfig;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.model.RouteSettings;
import app.model.Ticket;
import com.pritator.zarinapp.ActivitySplash;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

/**
 * Raw AsyncTask: doInBackground and onPostExecute use Object, so finishTask casts the result to
 * Boolean. doInBackground returns null in every mode, so that Boolean is always null.
 */
public final class ActionAsyncTask extends AsyncTask {
    public static final int defaultMode = 0;
    public final DeviceInfoFragment host;
    // 0: send locations, 1: update the database, otherwise: create the database and log in
    public final int mode;
    /**
     * Count produced by the background step, written on the background thread and read in
     * finishTask. It stays 0 when the server is unreachable, when a step throws, or when settings
     * were not saved. Every finishTask branch treats only a value above 0 as success.
     */
    public long resultValue = 0;

    public ActionAsyncTask(DeviceInfoFragment fragment, int i) {
        this.mode = i;
        this.host = fragment;
    }

    public final void runTask() {
        int i = this.mode;
        DeviceInfoFragment deviceInfoFragment = this.host;
        switch (i) {
            // Mode 0: resultValue is the count returned by sendVisitorLocations. The GPS action
            // logs go next on the same client, and their result does not change resultValue.
            case 0:
                FactorDataSource soapClient = new FactorDataSource(deviceInfoFragment.hostActivity);
                try {
                    if (soapClient.isReachable()) {
                        this.resultValue = deviceInfoFragment.deviceDatabase.sendVisitorLocations(soapClient);
                        deviceInfoFragment.deviceDatabase.sendGpsActionLogs(soapClient);
                        return;
                    }
                    // With no reachable server, no upload is tried, and finishTask later skips the
                    // success toast.
                    this.resultValue = 0;
                    return;
                } catch (Exception e) {
                    // Exceptions are logged and count as nothing sent.
                    this.resultValue = 0;
                    Log.d("TASK Send", String.valueOf(e.getMessage()));
                    return;
                }
            case 1:
                try {
                    FactorDataSource soapClient2 = new FactorDataSource(deviceInfoFragment.hostActivity);
                    // Mode 1 reuses the open database's settings, so the refresh targets its
                    // current user id and its main and GPS database names.
                    if (soapClient2.isReachable()) {
                        DatabaseHelper databaseHelper = deviceInfoFragment.deviceDatabase;
                        RouteSettings routeSettings = databaseHelper.settings;
                        String str = routeSettings.dbName;
                        String str2 = routeSettings.dbNameGps;
                        this.resultValue = databaseHelper.replaceAllData(routeSettings.userId, str, str2, soapClient2);
                        return;
                    }
                    // Posted to the UI thread because this code runs in the background. UiRunnable
                    // mode 0 calls onFailure, which shows the validation message and closes the
                    // dialog. resultValue stays 0, so finishTask afterwards only dismisses.
                    deviceInfoFragment.hostActivity.runOnUiThread(new UiRunnable(this, 0));
                    return;
                } catch (Exception e) {
                    // For this task mode, UiRunnable mode 1 shows the internet connection error
                    // and dismisses the dialog.
                    deviceInfoFragment.hostActivity.runOnUiThread(new UiRunnable(this, 1));
                    return;
                }
            default:
                try {
                    // Default mode: the settings come from the fragment's three text inputs and
                    // its spinner selections. A non-numeric second input makes parseInt throw,
                    // which lands in the outer catch before anything is closed or written.
                    RouteSettings routeSettings2 = new RouteSettings();
                    // Global server address, set before the database work and kept even if a later
                    // step fails.
                    AppConfig.serverIp = deviceInfoFragment.inputFirst.getText().toString();
                    routeSettings2.ip = deviceInfoFragment.inputFirst.getText().toString();
                    routeSettings2.loginId = Integer.parseInt(deviceInfoFragment.inputSecond.getText().toString());
                    routeSettings2.loginName = deviceInfoFragment.hintText;
                    routeSettings2.loginType = deviceInfoFragment.selectedIndex;
                    routeSettings2.dbName = deviceInfoFragment.lastValue;
                    // The GPS database name is the selected name with the marker substring swapped
                    // for the GPS prefix. A name without the marker is used unchanged, because
                    // String.replace leaves it alone.
                    routeSettings2.dbNameGps = deviceInfoFragment.lastValue.replace("DBZARRIN", "Db_GPS_Zarin");
                    routeSettings2.distributedId = deviceInfoFragment.filterIndex;
                    routeSettings2.userId = deviceInfoFragment.filterMode;
                    routeSettings2.visitorId = deviceInfoFragment.filterOffset;
                    routeSettings2.userName = deviceInfoFragment.prefixText;
                    routeSettings2.visitorName = deviceInfoFragment.prefixText;
                    routeSettings2.distributeName = deviceInfoFragment.suffixText;
                    routeSettings2.moeinCount = 200;
                    routeSettings2.accountingId = deviceInfoFragment.selectedTypeId;
                    routeSettings2.periodId = deviceInfoFragment.selectedUnitId;
                    routeSettings2.fontSize = 3;
                    routeSettings2.printSize = 3;
                    routeSettings2.userId = deviceInfoFragment.deviceDatabase.settings.userId;
                    routeSettings2.password = deviceInfoFragment.inputThird.getText().toString();
                    // The old helper is closed, and then the fragment's field points at a helper
                    // for the newly selected database. Every later call here and in finishTask
                    // uses the new helper.
                    deviceInfoFragment.deviceDatabase.close();
                    DatabaseHelper databaseHelper2 = deviceInfoFragment.deviceDatabase = new DatabaseHelper(deviceInfoFragment.hostActivity, deviceInfoFragment.lastValue);
                    // A table-creation error is only printed, and the flow goes on to record the
                    // ticket and save the settings.
                    try {
                        databaseHelper2.createTables();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // The chosen company database is recorded through recordRepository with the
                    // server address before the settings are saved.
                    Ticket ticket = new Ticket();
                    ticket.companyId = deviceInfoFragment.selectedTypeId;
                    ticket.financeId = deviceInfoFragment.selectedUnitId;
                    ticket.dbName = deviceInfoFragment.lastValue;
                    ticket.active = true;
                    deviceInfoFragment.recordRepository.saveCompanyDatabase(ticket, AppConfig.serverIp);
                    // The data load runs only after the settings save reports a count above 0.
                    // Otherwise the method returns with resultValue still 0 and posts no UI
                    // callback, and finishTask shows the creation error.
                    if (deviceInfoFragment.deviceDatabase.saveSettings(routeSettings2) > 0) {
                        FactorDataSource soapClient3 = new FactorDataSource(deviceInfoFragment.hostActivity);
                        if (soapClient3.isReachable()) {
                            DatabaseHelper databaseHelper3 = deviceInfoFragment.deviceDatabase;
                            String str3 = deviceInfoFragment.lastValue;
                            // Loads all data for the new database and its GPS counterpart. The
                            // returned count becomes resultValue.
                            this.resultValue = databaseHelper3.replaceAllData(deviceInfoFragment.filterMode, str3, routeSettings2.dbNameGps, soapClient3);
                            return;
                        }
                        deviceInfoFragment.hostActivity.runOnUiThread(new UiRunnable(this, 0));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // In this task mode, UiRunnable mode 1 only dismisses the dialog. finishTask
                    // then shows the creation error because resultValue is 0.
                    deviceInfoFragment.hostActivity.runOnUiThread(new UiRunnable(this, 1));
                    return;
                }
        }
    }

    /**
     * Called through UiRunnable on the UI thread. Both branches show the validationFailed message
     * with the same arguments and dismiss the progress dialog.
     */
    public final void onFailure() {
        int i = this.mode;
        DeviceInfoFragment deviceInfoFragment = this.host;
        switch (i) {
            case 1:
                AppUtils.showMessage(deviceInfoFragment.getString(R.string.validationFailed), 1, true, deviceInfoFragment.hostActivity);
                deviceInfoFragment.progressDialog.dismiss();
                return;
            default:
                AppUtils.showMessage(deviceInfoFragment.getString(R.string.validationFailed), 1, true, deviceInfoFragment.hostActivity);
                deviceInfoFragment.progressDialog.dismiss();
                return;
        }
    }

    /**
     * Runs on the UI thread from onPostExecute after runTask returns, including after the failure
     * paths that already posted a UiRunnable.
     */
    public final void finishTask(Boolean bool) {
        int i = this.mode;
        DeviceInfoFragment deviceInfoFragment = this.host;
        switch (i) {
            case 0:
                if (this.resultValue > 0) {
                    // The static MainActivity.dataChanged flag records whether this run sent at
                    // least one location.
                    MainActivity.dataChanged = true;
                } else {
                    MainActivity.dataChanged = false;
                }
                DeviceInfoFragment.tintThirdSpinner(deviceInfoFragment.hostActivity);
                // Finalization and garbage collection are only requests after the upload, and the
                // runtime may ignore them.
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
                if (this.resultValue > 0) {
                    Toast.makeText(deviceInfoFragment.hostActivity, deviceInfoFragment.getString(R.string.locationSent), 0).show();
                }
                deviceInfoFragment.progressDialog.dismiss();
                super.onPostExecute(bool);
                return;
            case 1:
                // Only a positive count shows success and refreshes the status indicators. The
                // dialog closes in either case.
                if (this.resultValue > 0) {
                    AppUtils.showMessage(deviceInfoFragment.getString(R.string.databaseUpdateSuccess), 2, true, deviceInfoFragment.hostActivity);
                    deviceInfoFragment.progressDialog.dismiss();
                    deviceInfoFragment.bindStatusIndicators();
                } else {
                    deviceInfoFragment.progressDialog.dismiss();
                }
                super.onPostExecute(bool);
                return;
            default:
                // On success, two values go into a preferences file named "update-" plus the
                // active dbName: the formatted lastLogin from the saved settings as loginDate, and
                // the current time as loginTime. The chosen database name goes into "Main". Each
                // editor commits synchronously before the next step.
                if (this.resultValue > 0) {
                    RouteSettings readSettings = deviceInfoFragment.deviceDatabase.readSettings();
                    SharedPreferences sharedPreferences = deviceInfoFragment.hostActivity.getSharedPreferences("update-" + deviceInfoFragment.deviceDatabase.settings.dbName, 0);
                    String formatDate = AppUtils.formatDate(readSettings.lastLogin);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("loginDate", formatDate);
                    edit.commit();
                    String currentTime = AppUtils.currentTime();
                    SharedPreferences.Editor edit2 = sharedPreferences.edit();
                    edit2.putString("loginTime", currentTime);
                    edit2.commit();
                    SharedPreferences sharedPreferences2 = deviceInfoFragment.hostActivity.getSharedPreferences("Main", 0);
                    String str = deviceInfoFragment.lastValue;
                    SharedPreferences.Editor edit3 = sharedPreferences2.edit();
                    edit3.putString("dbName", str);
                    edit3.commit();
                    // The location service is stopped before ActivitySplash starts with the intent
                    // flags set below.
                    MainActivity.stopLocationServiceIfRunning(deviceInfoFragment.hostActivity);
                    Intent intent = new Intent(deviceInfoFragment.hostActivity, ActivitySplash.class);
                    intent.setFlags(268468224);
                    deviceInfoFragment.startActivity(intent);
                    deviceInfoFragment.progressDialog.dismiss();
                } else {
                    AppUtils.showMessage(deviceInfoFragment.getString(R.string.errorCreateDataValue), 0, false, deviceInfoFragment.hostActivity);
                }
                // Dismissed here too, so the dialog also closes on the error path. On the success
                // path it was already dismissed above.
                deviceInfoFragment.progressDialog.dismiss();
                super.onPostExecute(bool);
                return;
        }
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                runTask();
                return null;
            case 1:
                runTask();
                return null;
            default:
                runTask();
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                finishTask((Boolean) obj);
                return;
            case 1:
                finishTask((Boolean) obj);
                return;
            default:
                finishTask((Boolean) obj);
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        int i = this.mode;
        DeviceInfoFragment deviceInfoFragment = this.host;
        switch (i) {
            case 0:
                deviceInfoFragment.showProgress(deviceInfoFragment.getString(R.string.sendLocation));
                super.onPreExecute();
                return;
            case 1:
                deviceInfoFragment.showProgress(deviceInfoFragment.getString(R.string.databaseUpdate));
                super.onPreExecute();
                return;
            default:
                deviceInfoFragment.showProgress(deviceInfoFragment.getString(R.string.loading));
                super.onPreExecute();
                return;
        }
    }
}
