/*
 * Runs one of three screen operations as an AsyncTask, chosen by `mode`, and casts `context` to
 * the matching activity. Mode 0 sends a factor from ActivityFactorNew to the server. Mode 1 builds
 * and saves login settings, then replaces local data from the server for ActivityLogin. Any other
 * mode (the one-argument constructor sets 2) marks the first POS record of an ActivityPosPayment
 * report as paid and updates it. onPreExecute shows progress, doInBackground calls runWork off the
 * UI thread, and onPostExecute calls finishWithResult. The `value` field carries the outcome
 * between threads. Mode 0 also reports through TaskStepRunnable posts that call back into
 * showFailure and hideProgress.
 */
package app.listeners;

import app.util.TextUtils2;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import androidx.core.content.ContextCompat;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.ActivityPosPayment;

import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.db.AppUtils;
import app.model.PosRecord;
import app.model.RouteSettings;
import app.model.Ticket;
import app.ui.LoadTask;
import androidx.appcompat.app.AppCompatActivity;
import app.config.AppConfig;
import app.dialog.ProgressDialogBuilder;

public final class BackgroundTask extends AsyncTask<String, Object, Object> {
    public static final int DEFAULT_MODE = 0;
    /**
     * 0 means ActivityFactorNew, 1 means ActivityLogin, and any other value means
     * ActivityPosPayment. The constructor's activity must match, or the casts below throw
     * ClassCastException.
     */
    public final int mode;
    public final AppCompatActivity context;
    /**
     * In mode 0 this is the factor id parsed from the first argument. In mode 1 it is the result
     * of `replaceAllData`, where above 0 means success. In mode 2 it is the update result and then
     * `sanadId`. It stays 0 when a step is skipped.
     */
    public long value;

    /**
     * Fixes mode 2 and leaves `value` at its default of 0 until runWork sets it.
     */
    public BackgroundTask(ActivityPosPayment activityPosPayment) {
        this.mode = 2;
        this.context = activityPosPayment;
    }

    public BackgroundTask(AppCompatActivity baseActivity, int mode) {
        this.mode = mode;
        this.context = baseActivity;
        this.value = 0L;
    }

    @Override
    public final Object doInBackground(String[] objArr) {
        switch (this.mode){
            case 0:
                runWork((String[]) objArr);
                return null;
            case 1:
                runWork((String[]) objArr);
                return null;
            default:
                runWork((String[]) objArr);
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode){
            case 0:
                finishWithResult((Boolean) obj);
                return;
            case 1:
                finishWithResult((Boolean) obj);
                return;
            default:
                finishWithResult((Boolean) obj);
                return;
        }
    }

    public final void runWork(String... strArr) {
        int mode = this.mode;
        AppCompatActivity context = this.context;
        switch (mode) {
            case 0:
                // The first argument must be a decimal factor id. Otherwise Long.parseLong throws
                // NumberFormatException on the worker thread.
                this.value = Long.parseLong(strArr[0]);
                com.pritator.zarinapp.ActivityFactorNew activityFactorNew = (ActivityFactorNew) context;
                // In edit mode, when sending after submit is off and `sendState` is 0, no network
                // call is made. Step 0 is posted, and it runs showFailure.
                if (activityFactorNew.isEditMode && !activityFactorNew.sendAfterSubmit && activityFactorNew.sendState == 0) {
                    AppCompatActivity activityFactorNew2 = activityFactorNew.activity;
                    activityFactorNew2.runOnUiThread(new TaskStepRunnable(this, 0));
                    return;
                }
                FactorDataSource soapClient = new FactorDataSource(activityFactorNew.activity);
                // An unreachable server skips sending and posts step 3 instead.
                if (soapClient.isReachable()) {
                    try {
                        ActivityFactorNew activityFactorNew3 = (ActivityFactorNew) context;
                        // The id returned by `sendFactors` decides success. Any exception resets
                        // it to 0 so it counts as a failure.
                        activityFactorNew3.serverFactorId = ActivityFactorNew.database.sendFactors(soapClient, this.value, false, activityFactorNew3.tableName, activityFactorNew3.factorType, false);
                    } catch (Exception e) {
                        activityFactorNew.serverFactorId = 0;
                        TextUtils2.logError(e, "ActivityFactorNew");
                    }
                    int i2 = activityFactorNew.serverFactorId;
                    AppCompatActivity activityFactorNew4 = activityFactorNew.activity;
                    // A positive server id posts step 1 (hideProgress). Zero or below posts step
                    // 2, which dismisses progress with an error toast.
                    if (i2 > 0) {
                        activityFactorNew4.runOnUiThread(new TaskStepRunnable(this, 1));
                        return;
                    } else {
                        activityFactorNew4.runOnUiThread(new TaskStepRunnable(this, 2));
                        return;
                    }
                }
                AppCompatActivity activityFactorNew5 = activityFactorNew.activity;
                activityFactorNew5.runOnUiThread(new TaskStepRunnable(this, 3));
                return;

            case 1:
                try {
                    // Copies the values gathered on the login screen into a RouteSettings object.
                    // `moeinCount` is fixed at 200, and font and print size are fixed at 3.
                    final RouteSettings routeSettings = new RouteSettings();
                    routeSettings.ip = ((com.pritator.zarinapp.ActivityLogin) context).savedIp;
                    // `savedPassword` must parse as an int. If it does not, NumberFormatException
                    // reaches the outer catch and posts kind 1.
                    routeSettings.loginId = Integer.parseInt(((com.pritator.zarinapp.ActivityLogin) context).savedPassword);
                    routeSettings.loginName = ((com.pritator.zarinapp.ActivityLogin) context).serverAddress;
                    routeSettings.loginType = ((com.pritator.zarinapp.ActivityLogin) context).lastErrorCode;
                    routeSettings.dbName = ((com.pritator.zarinapp.ActivityLogin) context).dbName;
                    // The GPS database name is dbName with one substring replaced. For example,
                    // "DBZARRIN01" becomes "Db_GPS_Zarin01". A name without that substring is used
                    // unchanged.
                    routeSettings.dbNameGps = ((com.pritator.zarinapp.ActivityLogin) context).dbName.replace("DBZARRIN", "Db_GPS_Zarin");
                    routeSettings.distributedId = ((com.pritator.zarinapp.ActivityLogin) context).attemptCount;
                    routeSettings.userId = ((com.pritator.zarinapp.ActivityLogin) context).connectIndex;
                    routeSettings.visitorId = ((com.pritator.zarinapp.ActivityLogin) context).maxRetries;
                    routeSettings.distributorId = ((com.pritator.zarinapp.ActivityLogin) context).errorCount;
                    routeSettings.userName = ((com.pritator.zarinapp.ActivityLogin) context).imei;
                    routeSettings.visitorName = ((com.pritator.zarinapp.ActivityLogin) context).imei;
                    routeSettings.distributeName = ((com.pritator.zarinapp.ActivityLogin) context).deviceId;
                    routeSettings.distributorName = ((com.pritator.zarinapp.ActivityLogin) context).username;
                    routeSettings.moeinCount = 200;
                    routeSettings.accountingId = ((com.pritator.zarinapp.ActivityLogin) context).selectedIndex;
                    routeSettings.periodId = ((com.pritator.zarinapp.ActivityLogin) context).selectedCode;
                    routeSettings.fontSize = 3;
                    routeSettings.printSize = 3;
                    routeSettings.language = ((com.pritator.zarinapp.ActivityLogin) context).langCode;
                    routeSettings.password = ((com.pritator.zarinapp.ActivityLogin) context).savedDbName;
                    ((com.pritator.zarinapp.ActivityLogin) context).dbHelper = new DatabaseHelper(((com.pritator.zarinapp.ActivityLogin) context).getApplicationContext(), ((com.pritator.zarinapp.ActivityLogin) context).dbName);
                    try {
                        ((com.pritator.zarinapp.ActivityLogin) context).dbHelper.createTables();
                    } catch (Exception e2) {
                        // A table-creation failure is only logged, and saving continues with the
                        // helper as created.
                        e2.printStackTrace();
                    }
                    // Records the chosen company, finance id and database as an active ticket,
                    // saved before the settings.
                    final Ticket ticket = new Ticket();
                    ticket.companyId = ((com.pritator.zarinapp.ActivityLogin) context).selectedIndex;
                    ticket.financeId = ((com.pritator.zarinapp.ActivityLogin) context).selectedCode;
                    ticket.dbName = ((com.pritator.zarinapp.ActivityLogin) context).dbName;
                    ticket.active = true;
                    ((com.pritator.zarinapp.ActivityLogin) context).DbME.saveCompanyDatabase(ticket, AppConfig.serverIp);
                    // Data is fetched only after the settings row is saved with a positive result.
                    // Otherwise `value` stays 0 and finishWithResult shows the failure message.
                    if (((com.pritator.zarinapp.ActivityLogin) context).dbHelper.saveSettings(routeSettings) > 0) {
                        FactorDataSource soapClient2 = new FactorDataSource(((com.pritator.zarinapp.ActivityLogin) context).activity);
                        if (soapClient2.isReachable()) {
                            final DatabaseHelper dbHelper = ((com.pritator.zarinapp.ActivityLogin) context).dbHelper;
                            final String dbName = ((com.pritator.zarinapp.ActivityLogin) context).dbName;
                            // The result of `replaceAllData` becomes `value`. finishWithResult
                            // treats anything above 0 as a successful login.
                            this.value = dbHelper.replaceAllData(((com.pritator.zarinapp.ActivityLogin) context).connectIndex, dbName, routeSettings.dbNameGps, soapClient2);
                        } else {
                            ((com.pritator.zarinapp.ActivityLogin) context).activity.runOnUiThread(new LocationPermissionRunnable2(this ,0));
                            return;
                        }
                    }
                    return;
                } catch (Exception e3) {
                    ((com.pritator.zarinapp.ActivityLogin) context).activity.runOnUiThread(new LocationPermissionRunnable2(this ,1));
                    return;
                }

            default:
                // Requires `reports` to hold a report whose `posRecords` list is not empty. Only
                // element 0 of each is filled in.
                com.pritator.zarinapp.ActivityPosPayment activityPosPayment = (ActivityPosPayment) context;
                ((PosRecord) ((app.model.Report) activityPosPayment.reports.get(0)).posRecords.get(0)).maskedPan = activityPosPayment.maskedPanValue;
                ((PosRecord) ((app.model.Report) activityPosPayment.reports.get(0)).posRecords.get(0)).merchantId = "";
                ((PosRecord) ((app.model.Report) activityPosPayment.reports.get(0)).posRecords.get(0)).posSerial = "";
                ((PosRecord) ((app.model.Report) activityPosPayment.reports.get(0)).posRecords.get(0)).reserveNumber = "";
                ((PosRecord) ((app.model.Report) activityPosPayment.reports.get(0)).posRecords.get(0)).traceNumber = activityPosPayment.traceNumberValue;
                ((PosRecord) ((app.model.Report) activityPosPayment.reports.get(0)).posRecords.get(0)).rrn = "";
                ((PosRecord) ((app.model.Report) activityPosPayment.reports.get(0)).posRecords.get(0)).ref = activityPosPayment.refValue;
                ((PosRecord) ((app.model.Report) activityPosPayment.reports.get(0)).posRecords.get(0)).terminalNo = activityPosPayment.terminalNoValue;
                ((PosRecord) ((app.model.Report) activityPosPayment.reports.get(0)).posRecords.get(0)).panHash = "";
                ((PosRecord) ((app.model.Report) activityPosPayment.reports.get(0)).posRecords.get(0)).paid = true;
                // Stores the updated report under its own id and `sanadId`.
                this.value = activityPosPayment.database.updateSanad((app.model.Report) activityPosPayment.reports.get(0), ((app.model.Report) activityPosPayment.reports.get(0)).id, activityPosPayment.sanadId, 0);
                long j = this.value;
                // A result of 0 or below stays in `value`, so finishWithResult shows the failure
                // toast.
                if (j <= 0) {
                    return;
                }
                // On success the result is replaced by `sanadId`. Example: update returns 1 and
                // `sanadId` is 57, so value becomes 57 and counts as success. A `sanadId` of 0
                // would count as failure.
                this.value = activityPosPayment.sanadId;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode){
            case 0:
                com.pritator.zarinapp.ActivityFactorNew activityFactorNew = (ActivityFactorNew) this.context;
                activityFactorNew.showProgress(activityFactorNew.getString(2131887012));
                super.onPreExecute();
                return;
            case 1:
                com.pritator.zarinapp.ActivityLogin activityLogin = (ActivityLogin) this.context;
                activityLogin.showProgress(activityLogin.getString(2131886495));
                super.onPreExecute();
                return;
            default:
                com.pritator.zarinapp.ActivityPosPayment activityPosPayment = (ActivityPosPayment) this.context;
                String string = activityPosPayment.getString(2131887091);
                // The dialog cannot be cancelled and dims the screen by half. It is stored on the
                // activity so finishWithResult can dismiss it.
                ProgressDialogBuilder progressBuilder = new ProgressDialogBuilder(activityPosPayment.activity);
                progressBuilder.applyStyle();
                progressBuilder.setLabel(activityPosPayment.activity.getResources().getString(2131886876));
                progressBuilder.setDetailsLabel(string);
                progressBuilder.maxProgress = 100;
                progressBuilder.setCancellable(false);
                progressBuilder.dimAmount = 0.5f;
                progressBuilder.show();
                activityPosPayment.progressDialog = progressBuilder;
                super.onPreExecute();
        }
    }

    public final void finishWithResult(Boolean bool) {
        switch (this.mode) {
            case 0:
                ((com.pritator.zarinapp.ActivityFactorNew) this.context).showSaveDialog();
                return;

            case 1:
                if (this.value > 0) {
                    final ActivityLogin activityLogin = (ActivityLogin) this.context;
                    // When GPS is required and fine location is not granted,
                    // LocationPermissionRunnable2 kind 2 is posted after 600 ms instead of saving
                    // the login preferences.
                    if (activityLogin.dbHelper.settings.gpsRequired && ContextCompat.checkSelfPermission(activityLogin.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        new Handler().postDelayed(new LocationPermissionRunnable2(this,2), 600L);
                    } else {
                        activityLogin.saveLoginPreferences();
                    }
                } else {
                    ActivityLogin activityLogin2 = (ActivityLogin) this.context;
                    AppUtils.showMessage(activityLogin2.getString(2131886435), 0, false, activityLogin2.activity);
                }
                ((ActivityLogin) this.context).progressHelper.dismiss();
                super.onPostExecute(bool);
                return;

            default:
                if (this.value > 0) {
                    com.pritator.zarinapp.ActivityPosPayment activityPosPayment = (ActivityPosPayment) this.context;
                    android.widget.Toast.makeText(activityPosPayment.activity, activityPosPayment.getResources().getString(2131886637), android.widget.Toast.LENGTH_SHORT).show();
                    // When the payment screen was opened from a list, a LoadTask in mode 7 runs
                    // before the screen finishes.
                    if (activityPosPayment.fromList) {
                        (new LoadTask(7)).execute(new String[]{""});
                    }
                    activityPosPayment.finish();
                } else {
                    com.pritator.zarinapp.ActivityPosPayment activityPosPayment2 = (ActivityPosPayment) this.context;
                    android.widget.Toast.makeText(activityPosPayment2.activity, activityPosPayment2.getResources().getString(2131886776), android.widget.Toast.LENGTH_SHORT).show();
                }
                ((ActivityPosPayment) this.context).progressDialog.dismiss();
                super.onPostExecute(bool);
                break;

        }
    }

    /**
     * Called through TaskStepRunnable kind 0. Mode 0 dismisses the factor progress and shows the
     * same string resource as hideProgress. Every other mode assumes an ActivityLogin context.
     */
    public final void showFailure() {
        int mode = this.mode;
        AppCompatActivity context = this.context;
        switch (mode) {
            case 0:
                com.pritator.zarinapp.ActivityFactorNew activityFactorNew = (com.pritator.zarinapp.ActivityFactorNew) context;
                activityFactorNew.progressDialog.dismiss();
                android.widget.Toast.makeText(activityFactorNew.activity, activityFactorNew.getResources().getString(2131886637), android.widget.Toast.LENGTH_SHORT).show();
                break;

            default:
                com.pritator.zarinapp.ActivityLogin activityLogin = (com.pritator.zarinapp.ActivityLogin) context;
                AppUtils.showMessage(activityLogin.getString(2131886204), 1, true, activityLogin.activity);
                activityLogin.progressHelper.dismiss();
        }
    }

    /**
     * Called through TaskStepRunnable kind 1. Its mode 0 branch matches showFailure's. Other modes
     * only dismiss the login progress and assume an ActivityLogin context.
     */
    public final void hideProgress() {
        int mode = this.mode;
        AppCompatActivity context = this.context;
        switch (mode) {
            case 0:
                com.pritator.zarinapp.ActivityFactorNew activityFactorNew = (com.pritator.zarinapp.ActivityFactorNew) context;
                activityFactorNew.progressDialog.dismiss();
                android.widget.Toast.makeText(activityFactorNew.activity, activityFactorNew.getResources().getString(2131886637), android.widget.Toast.LENGTH_SHORT).show();
                break;

            default:
                ((com.pritator.zarinapp.ActivityLogin) context).progressHelper.dismiss();
        }
    }
}
