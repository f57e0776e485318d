/*
 * Runs one of six server jobs for the screen passed as target, chosen by taskType: 0 and 2 fetch a
 * polling URL into a WebView, 1 fills a visitor financial summary, 3 changes a factor's pay type,
 * and 5 and any other value log in. AsyncTask calls onPreExecute on the UI thread to show the
 * target's progress UI, then doInBackground to run runRequest (types 0 to 3) or fetchData, then
 * onPostExecute to hand off to updateUi or handleResult. The result field is the only state passed
 * between those phases: a URL string, a status string or a login String[][].
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.dialog.ProgressDialogBuilder;
import app.listeners.ActionAsyncTask;
import app.listeners.BackgroundTask;
import app.listeners.DeviceInfoFragment;
import app.listeners.UiActionRunnable;
import app.model.RouteSettings;
import app.report.Balance;
import app.util.TextUtils2;

import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.R;

import java.io.Serializable;

// Background task shared by several screens; taskType selects the screen and the work done.
public final class RequestTask extends AsyncTask<String, Object, Object> {

    /**
     * Selects the branch in every method and fixes the class target is cast to: 0
     * WebReportFragment, 1 StatisticsFragment2, 2 ActivityCustomerProfile, 3
     * ActivityFinanceGetNew, 5 ActivityLogin, anything else DeviceInfoFragment; a mismatched
     * target throws ClassCastException at the first cast.
     */
    public final int taskType;
    public final Object target;
    /**
     * Written on the background thread and read in the post-execute step; its starting value
     * depends on the constructor, and that value is what the UI step sees when the background call
     * never assigns it.
     */
    public Serializable result;

    public static final int DEFAULT_TYPE = 0;

    /**
     * Starts result as the empty string, so a task built here whose polling request did not
     * succeed passes "" to loadUrl in updateUi.
     */
    public RequestTask(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
        this.result = "";
    }

    /**
     * Same as the first constructor with the arguments swapped, but result starts as null.
     */
    public RequestTask(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.result = null;
    }

    /**
     * Fixes the type to 3 and starts result at "0", which updateUi treats as a failure, so an
     * unreachable server or a thrown editFactorPayType still shows error_financial_editing.
     */
    public RequestTask(ActivityFinanceGetNew finance) {
        this.taskType = 3;
        this.target = finance;
        this.result = "0";
    }

    @Override
    public final void onPreExecute() {
        switch (taskType) {
            case 0:
                WebReportFragment fragment = (WebReportFragment) target;
                // The dialog is stored on the fragment below so updateUi can dismiss it once the
                // request ends; it is cancellable, dims the background to half and has a maximum
                // of 100.
                ProgressDialogBuilder progress = new ProgressDialogBuilder(fragment.activity);
                progress.applyStyle();
                progress.setLabel(fragment.activity.getResources().getString(R.string.message_loading));
                progress.setDetailsLabel(fragment.activity.getResources().getString(R.string.action_cancel));
                progress.maxProgress = 100;
                progress.setCancellable(true);
                progress.dimAmount = 0.5f;
                progress.show();
                fragment.progressDialog = progress;
                super.onPreExecute();
                break;
            case 1:
                StatisticsFragment2 statFragment = (StatisticsFragment2) target;
                // updateUi dismisses statFragment.progressDialog, so that field has to be set by
                // the time the task ends.
                statFragment.showProgress();
                super.onPreExecute();
                break;
            case 2:
                ActivityCustomerProfile profile = (ActivityCustomerProfile) target;
                profile.showLoadingDialog();
                super.onPreExecute();
                break;
            case 3:
                ActivityFinanceGetNew financeNew = (ActivityFinanceGetNew) target;
                String msg1 = financeNew.getString(R.string.progress_message_waiting);
                financeNew.showProgress(msg1, false);
                super.onPreExecute();
                break;
            case 5:
                super.onPreExecute();
                ActivityLogin activityLogin = (ActivityLogin) target;
                String msg = activityLogin.getString(R.string.progress_message_logging_in);
                activityLogin.showProgress(msg);
                break;
            default:
                super.onPreExecute();
                DeviceInfoFragment deviceFragment = (DeviceInfoFragment) target;
                String msg2 = deviceFragment.getString(R.string.progress_message_logging_in);
                deviceFragment.showProgress(msg2);
                break;
        }
    }

    @Override
    public final Object doInBackground(String[] strings) {
        // The strings given to execute are cast but never read; every branch works from fields of
        // target instead.
        switch (taskType) {
            case 0:
                String[] urls = (String[]) strings;
                return runRequest();
            case 1:
                String[] props = (String[]) strings;
                return runRequest();
            case 2:
                String[] params = (String[]) strings;
                return runRequest();
            case 3:
                String[] args = (String[]) strings;
                return runRequest();
            case 5:
                // Login types return "" so the String cast in onPostExecute holds; their real
                // output is left in result.
                String[] loginArgs = (String[]) strings;
                fetchData();
                return "";
            default:
                String[] apiArgs = (String[]) strings;
                fetchData();
                return "";
        }
    }

    @Override
    public final void onPostExecute(Object boolObj) {
        // Types 0 to 3 receive Boolean.FALSE or null from runRequest, both valid for the Boolean
        // cast; updateUi only forwards that value to super.
        switch (taskType) {
            case 0:
                updateUi((Boolean) boolObj);
                break;
            case 1:
                updateUi((Boolean) boolObj);
                break;
            case 2:
                updateUi((Boolean) boolObj);
                break;
            case 3:
                updateUi((Boolean) boolObj);
                break;
            case 5:
                String result = (String) boolObj;
                handleResult();
                break;
            default:
                String result2 = (String) boolObj;
                handleResult();
                break;
        }
    }

    /**
     * Runs on the background thread for types 0 to 3 and always returns FALSE or null; the data
     * the UI needs goes into result or, for type 1, into statsFragment.summary.
     */
    public final Boolean runRequest() {
        switch (taskType) {
            case 0:
                WebReportFragment fragment = (WebReportFragment) target;
                FactorDataSource client = new FactorDataSource(fragment.activity);
                try {
                    // Only a reachable server is asked for the URL; any exception leaves result at
                    // its constructor value.
                    if (client.isReachable()) {
                        int dbId = 1;
                        result = client.getPollingUrl(dbId, fragment.settings.settings.dbName);
                    } else {
                        String msg = fragment.activity.getResources().getString(R.string.message_error_no_network);
                        Toast.makeText(fragment.activity, msg, 0).show();
                    }
                } catch (Exception e) {
                    // ignore — returns false
                }
                return Boolean.FALSE;
            case 1:
                StatisticsFragment2 statsFragment = (StatisticsFragment2) target;
                FactorDataSource soap = new FactorDataSource(statsFragment.activity);
                DatabaseHelper db = statsFragment.db;
                // The summary is fetched only when settings.e is 1; updateUi checks the same flag
                // before reading summary, so the two stay in step.
                if (db.settings.e == 1) {
                    statsFragment.periodSpinner.getSelectedItemPosition();
                    Balance summary = new Balance();
                    String fromDate = statsFragment.fromDate;
                    String toDate = statsFragment.toDate;
                    try {
                        RouteSettings rs = db.settings;
                        // rs.H is turned into a string by concatenation with "", and the call uses
                        // the fromDate and toDate the fragment holds when the task runs.
                        String[][] resultArr = soap.getFinancialActivityVisitor(rs.E, "" + rs.H, fromDate, toDate);
                        // Only row 0 is read, and it must have at least 15 columns; a null answer
                        // leaves summary as freshly constructed.
                        if (resultArr != null) {
                            summary.a = Double.parseDouble(resultArr[0][0]);
                            summary.b = Double.parseDouble(resultArr[0][1]);
                            summary.c = Double.parseDouble(resultArr[0][2]);
                            summary.d = Integer.parseInt(resultArr[0][3]);
                            // Columns 4 and 12 to 14 are parsed but not stored; a non-numeric
                            // value in column 4 still throws and leaves fields e through k at
                            // their initial values.
                            Double.parseDouble(resultArr[0][4]);
                            summary.e = Double.parseDouble(resultArr[0][5]);
                            summary.f = Double.parseDouble(resultArr[0][6]);
                            summary.g = Double.parseDouble(resultArr[0][7]);
                            summary.h = Integer.parseInt(resultArr[0][8]);
                            summary.i = Double.parseDouble(resultArr[0][9]);
                            summary.j = Integer.parseInt(resultArr[0][10]);
                            summary.k = Double.parseDouble(resultArr[0][11]);
                            Integer.parseInt(resultArr[0][12]);
                            Integer.parseInt(resultArr[0][13]);
                            Integer.parseInt(resultArr[0][14]);
                        }
                    } catch (Exception e) {
                        // Parse and network failures are only logged; summary is still assigned
                        // below, possibly only partly filled.
                        Log.i("getVisitorReportOnline2", e.getMessage());
                    } catch (Throwable ex) {
                        throw ex;
                    }
                    statsFragment.summary = summary;
                }
                return null;
            case 2:
                ActivityCustomerProfile actProfile = (ActivityCustomerProfile) target;
                FactorDataSource client2 = new FactorDataSource(actProfile.context);
                try {
                    // Same flow as type 0, but with id 2 and the database name taken from the
                    // static ActivityCustomerProfile.database.
                    if (client2.isReachable()) {
                        int dbId2 = 2;
                        result = client2.getPollingUrl(dbId2, ActivityCustomerProfile.database.settings.dbName);
                    } else {
                        String msg2 = actProfile.context.getResources().getString(R.string.message_error_no_network);
                        Toast.makeText(actProfile.context, msg2, 0).show();
                    }
                } catch (Exception e2) {
                    // ignore — returns false
                }
                return Boolean.FALSE;
            default:
                // Reached by type 3: settings are read fresh, and result becomes the server's
                // reply to editFactorPayType for financeNew.factorId; with no connection, result
                // keeps its constructor value.
                ActivityFinanceGetNew financeNew = (ActivityFinanceGetNew) target;
                FactorDataSource client3 = new FactorDataSource(financeNew.activity);
                if (client3.isReachable()) {
                    try {
                        RouteSettings rs2 = financeNew.database.readSettings();
                        result = client3.editFactorPayType(rs2.E, financeNew.factorId);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                return null;
        }
    }

    /**
     * Login step for type 5 and every other non-request type, run on the background thread; it
     * leaves the server's reply in result for handleResult.
     */
    public final void fetchData() {
        switch (taskType) {
            case 5:
                ActivityLogin activityLogin = (ActivityLogin) target;
                // Without network no request is made and a UI action is posted instead; result
                // keeps its constructor value.
                if (!AppUtils.isNetworkAvailable(activityLogin.activity)) {
                    activityLogin.runOnUiThread(new ActionRunnable(26, this));
                } else {
                    AppUtils.getLanguage(activityLogin.activity);
                    // The client is built with activityLogin.savedIp, and the saved password is
                    // sent with its digits converted by AppUtils.toLatinDigits.
                    FactorDataSource soapClient = new FactorDataSource(activityLogin.activity, activityLogin.savedIp);
                    result = soapClient.login(
                            activityLogin.dbName,
                            AppUtils.toLatinDigits(activityLogin.savedPassword),
                            activityLogin.savedDbName,
                            activityLogin.lastLanguage);
                    String[][] resultArr = (String[][]) result;
                    // With a multi-row reply, a non-empty savedCompany and autoLogin set,
                    // FactorDataSource.deleteLoginQr is called for that dbName and company.
                    if (resultArr != null && resultArr.length > 1 && !activityLogin.savedCompany.isEmpty() && activityLogin.autoLogin) {
                        FactorDataSource.deleteLoginQr(activityLogin.dbName, activityLogin.savedCompany);
                    }
                }
                break;
            default:
                DeviceInfoFragment deviceFragment = (DeviceInfoFragment) target;
                if (!AppUtils.isNetworkAvailable(deviceFragment.hostActivity)) {
                    deviceFragment.hostActivity.runOnUiThread(new UiActionRunnable(7, this));
                } else {
                    // inputSecond is sent through AppUtils.toLatinDigits here. handleResult also parses it as
                    // an int, so it must be numeric for a row to be matched.
                    String serverIp = deviceFragment.inputFirst.getText().toString();
                    // Here inputFirst supplies the server address, inputThird the third login
                    // argument, and AppUtils.getDeviceId the fourth.
                    FactorDataSource soapClient2 = new FactorDataSource(deviceFragment.hostActivity, serverIp);
                    String password = AppUtils.toLatinDigits(deviceFragment.inputSecond.getText().toString());
                    String dbId = deviceFragment.inputThird.getText().toString();
                    String deviceId = AppUtils.getDeviceId(deviceFragment.hostActivity);
                    result = soapClient2.login(deviceFragment.lastValue, password, dbId, deviceId);
                }
                break;
        }
    }

    /**
     * Runs on the UI thread after fetchData and turns the login reply in result into either an
     * error message or the chosen entry, then starts the next task.
     */
    public final void handleResult() {
        switch (taskType) {
            case 5:
                ActivityLogin activityLogin = (ActivityLogin) target;
                // lastLanguage is written to the "IMEI" key of the "LOGIN" preferences on every
                // call, before the reply is checked; commit writes synchronously.
                SharedPreferences prefs = activityLogin.activity.getSharedPreferences("LOGIN", 0);
                String lastLanguage = activityLogin.lastLanguage;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("IMEI", lastLanguage);
                editor.commit();
                String[][] resultArr = (String[][]) result;
                // Negative codes in the first cell select an error message.
                if (resultArr == null || resultArr.length == 0) {
                    String msg = activityLogin.getString(R.string.error_generic);
                    AppUtils.showMessage(msg, 0, true, activityLogin.activity);
                } else if (resultArr[0][0].equals("-2")) {
                    String msg2 = activityLogin.getString(R.string.error_invalid_login);
                    AppUtils.showMessage(msg2, 0, true, activityLogin.activity);
                } else if (((String[][]) result)[0][0].equals("-3")) {
                    String msg2 = activityLogin.getString(R.string.error_invalid_login_short);
                    AppUtils.showMessage(msg2, 0, true, activityLogin.activity);
                } else if (((String[][]) result)[0][0].equals("-4")) {
                    String msg2 = activityLogin.getString(R.string.error_invalid_login_length);
                    AppUtils.showMessage(msg2, 0, true, activityLogin.activity);
                } else if (((String[][]) result)[0][0].equals("")) {
                    String msg2 = activityLogin.getString(R.string.error_generic);
                    AppUtils.showMessage(msg2, 0, true, activityLogin.activity);
                } else {
                    String[][] data = (String[][]) result;
                    // A reply with only one row returns here without reaching
                    // progressHelper.dismiss() at the end of the branch.
                    if (data.length <= 1) {
                        return;
                    } else {
                        try {
                            ActivityLogin act = (ActivityLogin) target;
                            // The success reply is read as four rows, each an integer code and a
                            // text; every parse must succeed or the NumberFormatException handler
                            // below runs.
                            act.connectIndex = Integer.parseInt(((String[][]) result)[0][0]);
                            act.imei = ((String[][]) result)[0][1];
                            act.maxRetries = Integer.parseInt(((String[][]) result)[1][0]);
                            act.password = ((String[][]) result)[1][1];
                            act.attemptCount = Integer.parseInt(((String[][]) result)[2][0]);
                            act.deviceId = ((String[][]) result)[2][1];
                            act.errorCount = Integer.parseInt(((String[][]) result)[3][0]);
                            act.username = ((String[][]) result)[3][1];
                            // savedPassword is parsed and compared with the codes in the order row
                            // 0, row 2, row 1, row 3, and lastErrorCode records the matching row.
                            // For rows (7,a), (3,b), (5,c), (9,d) and savedPassword "5", row 2
                            // matches, so serverAddress becomes "c" and lastErrorCode 2. With no
                            // match, both keep their earlier values.
                            if (Integer.parseInt(act.savedPassword) == act.connectIndex) {
                                act.serverAddress = act.imei;
                                act.lastErrorCode = 0;
                            } else if (Integer.parseInt(act.savedPassword) == act.attemptCount) {
                                act.serverAddress = act.deviceId;
                                act.lastErrorCode = 2;
                            } else if (Integer.parseInt(act.savedPassword) == act.maxRetries) {
                                act.serverAddress = act.password;
                                act.lastErrorCode = 1;
                            } else if (Integer.parseInt(act.savedPassword) == act.errorCount) {
                                act.serverAddress = act.username;
                                act.lastErrorCode = 3;
                            }
                            // On success the dialog is closed here, BackgroundTask with code 1 is
                            // started, and the method returns before the shared dismiss.
                            act.progressHelper.dismiss();
                            new BackgroundTask((ActivityLogin) target, 1).execute(new String[]{""});
                            return;
                        } catch (NumberFormatException e) {
                            // A non-numeric code shows error_generic and then falls through to the
                            // dismiss below.
                            Toast.makeText(activityLogin.activity, activityLogin.getString(R.string.error_generic), 0).show();
                            e.printStackTrace();
                        }
                    }
                }
                activityLogin.progressHelper.dismiss();
                break;
            default:
                DeviceInfoFragment deviceFragment = (DeviceInfoFragment) target;
                // Same code checks as the login branch; a null reply goes to error_generic in the
                // else part.
                if (((String[][]) result) != null) {
                    if (((String[][]) result)[0][0].equals("-2")) {
                        String msg = deviceFragment.getString(R.string.error_invalid_login);
                        AppUtils.showMessage(msg, 0, true, deviceFragment.hostActivity);
                    } else if (((String[][]) result)[0][0].equals("-3")) {
                        String msg = deviceFragment.getString(R.string.error_invalid_login_short);
                        AppUtils.showMessage(msg, 0, true, deviceFragment.hostActivity);
                    } else if (((String[][]) result)[0][0].equals("-4")) {
                        String msg = deviceFragment.getString(R.string.error_invalid_login_length);
                        AppUtils.showMessage(msg, 0, true, deviceFragment.hostActivity);
                    } else if (((String[][]) result)[0][0].isEmpty()) {
                        String msg = deviceFragment.getString(R.string.error_generic);
                        AppUtils.showMessage(msg, 0, true, deviceFragment.hostActivity);
                    } else {
                        String[][] data = (String[][]) result;
                        // Unlike the login branch, a one-row reply still reaches the dismiss after
                        // the checks.
                        if (data.length <= 1) {
                        } else {
                            try {
                                deviceFragment.filterMode = Integer.parseInt(((String[][]) result)[0][0]);
                                deviceFragment.prefixText = ((String[][]) result)[0][1];
                                deviceFragment.filterOffset = Integer.parseInt(((String[][]) result)[1][0]);
                                deviceFragment.labelText = ((String[][]) result)[1][1];
                                deviceFragment.filterIndex = Integer.parseInt(((String[][]) result)[2][0]);
                                deviceFragment.suffixText = ((String[][]) result)[2][1];
                                int filterMode4 = Integer.parseInt(((String[][]) result)[3][0]);
                                String label4 = ((String[][]) result)[3][1];

                                // The number typed in inputSecond is compared in the order row 0,
                                // row 2, row 1, row 3, and selectedIndex gets the matching row.
                                // For inputSecond "3" and codes 7, 3, 5, 9, row 1 matches, so
                                // hintText becomes labelText and selectedIndex 1.
                                if (Integer.parseInt(deviceFragment.inputSecond.getText().toString()) == deviceFragment.filterMode) {
                                    deviceFragment.hintText = deviceFragment.prefixText;
                                    deviceFragment.selectedIndex = 0;
                                } else if (Integer.parseInt(deviceFragment.inputSecond.getText().toString()) == deviceFragment.filterIndex) {
                                    deviceFragment.hintText = deviceFragment.suffixText;
                                    deviceFragment.selectedIndex = 2;
                                } else if (Integer.parseInt(deviceFragment.inputSecond.getText().toString()) == deviceFragment.filterOffset) {
                                    deviceFragment.hintText = deviceFragment.labelText;
                                    deviceFragment.selectedIndex = 1;
                                } else if (Integer.parseInt(deviceFragment.inputSecond.getText().toString()) == filterMode4) {
                                    deviceFragment.hintText = label4;
                                    deviceFragment.selectedIndex = 3;
                                }

                                deviceFragment.progressDialog.dismiss();
                                // With or without a match, the dialog is closed and
                                // ActionAsyncTask with code 2 is started; the return skips the
                                // dismiss below.
                                new ActionAsyncTask((DeviceInfoFragment) target, 2).execute(new String[]{""});
                                return;
                            } catch (NumberFormatException e) {
                                Toast.makeText(deviceFragment.hostActivity, deviceFragment.getString(R.string.error_generic), 0).show();
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    String msg = deviceFragment.getString(R.string.error_generic);
                    AppUtils.showMessage(msg, 0, true, deviceFragment.hostActivity);
                }
                deviceFragment.progressDialog.dismiss();
                break;
        }
    }

    /**
     * Shows a short toast with one fixed string resource, referenced by numeric id, on the
     * target's activity.
     */
    public final void showMessage() {
        switch (taskType) {
            case 5:
                ActivityLogin activityLogin = (ActivityLogin) target;
                Toast.makeText(activityLogin.activity, activityLogin.getString(2131886545), 0).show();
                break;
            default:
                DeviceInfoFragment deviceFragment = (DeviceInfoFragment) target;
                Toast.makeText(deviceFragment.hostActivity, deviceFragment.getString(2131886545), 0).show();
                break;
        }
    }

    /**
     * UI-thread end of types 0 to 3; it closes the target's progress dialog and shows what
     * runRequest left in result or in the fragment's summary.
     */
    public final void updateUi(Boolean success) {
        switch (taskType) {
            case 0:
                WebReportFragment fragment = (WebReportFragment) target;
                fragment.progressDialog.dismiss();
                String url = (String) result;
                // Network is checked again on the UI thread, so a URL fetched earlier is not
                // loaded if the connection has dropped since.
                if (AppUtils.isNetworkAvailable(fragment.activity)) {
                    fragment.webView.loadUrl(url);
                } else {
                    String msg = fragment.activity.getResources().getString(R.string.message_error_no_network);
                    Toast.makeText(fragment.activity, msg, 0).show();
                }
                super.onPostExecute(success);
                break;
            case 1:
                StatisticsFragment2 statFragment = (StatisticsFragment2) target;
                RouteSettings rs = statFragment.db.settings;
                if (rs.e == 1) {
                    statFragment.loadCounts();
                    // extra adds summary.k to the deductions only when settings.T is set.
                    double extra = statFragment.db.settings.T ? statFragment.summary.k : 0.0;
                    // totalSales is a minus the net cash e − (f + g) and minus b + c + extra. For
                    // a = 1000, b = 100, c = 50, e = 400, f = 100, g = 50, k = 20 and T set: net
                    // cash 250, deductions 170, shown value 1000 − 420 = 580.
                    statFragment.totalSales.setText(
                            AppUtils.formatAmount(statFragment.summary.a - (statFragment.summary.e - (statFragment.summary.f + statFragment.summary.g) + (statFragment.summary.b + statFragment.summary.c + extra)),
                                    statFragment.db.settings.decimalDigit,
                                    statFragment.db.settings.isDecimal));

                    double netCash = statFragment.summary.e - (statFragment.summary.f + statFragment.summary.g);
                    statFragment.totalCash.setText(
                            AppUtils.formatAmount(netCash, statFragment.db.settings.decimalDigit, statFragment.db.settings.isDecimal));

                    double debt = statFragment.summary.i;
                    statFragment.totalDebt.setText(
                            AppUtils.formatAmount(debt, statFragment.db.settings.decimalDigit, statFragment.db.settings.isDecimal));

                    // The credit figure and the return count are fixed at zero rather than read
                    // from summary.
                    double credit = 0.0;
                    statFragment.totalCredit.setText(
                            AppUtils.formatAmount(credit, statFragment.db.settings.decimalDigit, statFragment.db.settings.isDecimal));

                    // Each label is built as prefix, count and unit, then passed with ")" and its
                    // view to TextUtils2.appendAndSetText; d, h and j feed the visited, sell and
                    // collect labels.
                    String sellCountStr = statFragment.getString(R.string.text_visited_count_prefix) + statFragment.summary.d + " " + statFragment.getString(R.string.unit_shop);
                    TextUtils2.appendAndSetText(new StringBuilder(sellCountStr), ")", statFragment.visitedLabel);

                    String sellAmount = statFragment.getString(R.string.text_sell);
                    String sellTxt = sellAmount + statFragment.summary.h + " " + statFragment.getString(R.string.unit_shop);
                    TextUtils2.appendAndSetText(new StringBuilder(sellTxt), ")", statFragment.sellLabel);

                    String getMoney = statFragment.getString(R.string.text_collect);
                    String getMoneyTxt = getMoney + statFragment.summary.j + " " + statFragment.getString(R.string.unit_tomans);
                    TextUtils2.appendAndSetText(new StringBuilder(getMoneyTxt), ")", statFragment.getMoneyLabel);

                    String returnTxt = statFragment.getString(R.string.text_return) + 0 + " " + statFragment.getString(R.string.unit_tomans);
                    TextUtils2.appendAndSetText(new StringBuilder(returnTxt), ")", statFragment.returnLabel);

                    // Mask the amounts when setting g is 0
                    if (statFragment.db.settings.g == 0) {
                        // Only debt, credit, the collect label and the return label are masked;
                        // totalSales, totalCash and the visited and sell labels keep their values.
                        statFragment.totalDebt.setText("******");
                        String getMoneyTxt2 = statFragment.getString(R.string.text_collect) + "** " + statFragment.getString(R.string.unit_tomans);
                        TextUtils2.appendAndSetText(new StringBuilder(getMoneyTxt2), ")", statFragment.getMoneyLabel);
                        statFragment.totalCredit.setText("******");
                        String returnTxt2 = statFragment.getString(R.string.text_return) + "** " + statFragment.getString(R.string.unit_tomans);
                        TextUtils2.appendAndSetText(new StringBuilder(returnTxt2), ")", statFragment.returnLabel);
                    }
                } else {
                    // When settings.e is not 1, no figures are shown, only message_error_no_route.
                    String noRoute = statFragment.getString(R.string.message_error_no_route);
                    AppUtils.showMessage(noRoute, 1, true, statFragment.activity);
                }
                statFragment.progressDialog.dismiss();
                super.onPostExecute(success);
                break;
            case 2:
                ActivityCustomerProfile actProfile = (ActivityCustomerProfile) target;
                actProfile.progressDialog.dismiss();
                String url2 = (String) result;
                if (AppUtils.isNetworkAvailable(actProfile.context)) {
                    actProfile.webView.loadUrl(url2);
                } else {
                    String msg = actProfile.context.getResources().getString(R.string.message_error_no_network);
                    Toast.makeText(actProfile.context, msg, 0).show();
                }
                super.onPostExecute(success);
                break;
            default:
                ActivityFinanceGetNew financeNew = (ActivityFinanceGetNew) target;
                financeNew.progressDialog.dismiss();
                // result holds the server's reply, or "0" from the constructor when nothing was
                // returned; "0" and "-1" both show error_financial_editing.
                if (((String) result).equals("0") || ((String) result).equals("-1")) {
                    String msg = financeNew.getString(R.string.error_financial_editing);
                    Toast.makeText(financeNew.activity, msg, 0).show();
                }
                // -1 is Activity.RESULT_OK, so the calling screen receives OK and this screen
                // finishes whether or not the edit succeeded.
                financeNew.activity.setResult(-1);
                financeNew.activity.finish();
                super.onPostExecute(success);
                break;
        }
    }
}
