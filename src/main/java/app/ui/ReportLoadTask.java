/*
 * Runs one of eleven network loads in the background for one screen, chosen by kind, and then
 * updates that screen when the load ends. Each load has a fetch method called from doInBackground
 * and a handler called from onPostExecute. Before either, onPreExecute starts a progress display:
 * it either calls the screen's own show method or builds a KProgressHUD, and the handler later
 * dismisses it. The fetch methods call FactorDataSource, write what comes back onto fields of the
 * target screen, and record the outcome in result. The handlers read result to choose between
 * filling the screen and showing an error toast. Because target is cast to the screen type each
 * kind expects, kind and target must match.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.ui2.EntryListAdapter;
import app.ui2.SwipeItemAdapter2;
import app.config.AppConfig;
import app.db.AppUtils;
import app.db.FactorDataSource;
import app.listeners.DialogActionListener;
import app.model.Location2;
import app.model.TransferItem;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityKalaProfile;
import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import java.util.ArrayList;

import reports.ActivityReportCheque;
import reports.ActivityReportCustomerDept;
import reports.ActivityReportMoein;
import reports.ActivityReportMoeinMaliKalaei;
import reports.ActivityReportNotSell;
import reports.ActivityReportPeygiri;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * The type parameters mean String arguments, no progress updates and an Object result. That result
 * is a String for kind 4 and a Boolean or null for the other kinds, so onPostExecute can cast it
 * to what each handler takes.
 */
public final class ReportLoadTask extends AsyncTask<String, Void, Object> {

    /**
     * Chooses the branch in onPreExecute, doInBackground and onPostExecute alike. The values 0 to
     * 9 each have their own case. Any other value, negative or above 9, falls to the default
     * branch, which runs fetchPeygiri.
     */
    public final int kind;
    /**
     * The screen the task works on. Each branch casts it to one type: ItemListFragment for 0,
     * StatisticsFragment2 for 1, ActivityFactorNew for 2, ActivityKalaProfile for 3 and
     * ActivityLogin for 4, with the report activities for 5 to 9 and the default. If kind and
     * target don't match, the first cast throws a ClassCastException.
     */
    public final Object target;
    /**
     * Outcome code, written by the fetch method on the worker thread and read by the handler
     * afterwards. Most loads use 1 for success, -1 for an unreachable server and 0 for an
     * exception. Kind 2 uses -2 and -1 instead, and the login uses 1, -2 and -3. A value the
     * handler does not test shows no toast.
     */
    public int result;

    /**
     * Stores kind and target without checking that they match. Nothing runs until execute is
     * called, and as an AsyncTask the task can be executed only once.
     */
    public ReportLoadTask(int kind, Object target) {
        // Starting at 0 matters for the login. When it returns early without setting a code,
        // onLoginFinished finds 0 and shows no toast.
        this.result = 0;

        this.kind = kind;
        this.target = target;
    }

    /**
     * Syncs currency data from the server into the fragment's dataHelper. The Boolean it returns
     * is always false and doInBackground discards it, so the outcome travels only through result.
     */
    private Boolean fetchItems(String... args) {

        // The client is built from the fragment's activity before the try, unlike
        // fetchReturnedKala, which builds it inside its try.
        FactorDataSource soapClient = new FactorDataSource(((ItemListFragment) target).activity);
        try {
            // Reachability is checked first so that an unreachable server gives -1. onItemsFetched
            // treats -1 differently from an exception.
            if (soapClient.isReachable()) {
                ((ItemListFragment) target).dataHelper.syncCurrency(soapClient);
                result = 1;
            } else result = -1;
        } catch (Exception e) {
            result = 0;
        }

        // The return value carries no outcome.
        return false;

    }

    /**
     * Loads the visitor's debt spread for the stored date filter into the fragment's metrics: one
     * total and nine amounts, step1 to step9.
     */
    private void fetchVisitorDebt(String... args) {

        FactorDataSource soapClient = new FactorDataSource(((StatisticsFragment2) target).activity);
        try {
            if (soapClient.isReachable()) {

                // The date filter passes through AppUtils.toLatinDigits before the call.
                // visitorCode is joined to an empty string because the call takes it as text.
                String [][]visitorDebtByDayArray = soapClient.getVisitorDebtByDay(((StatisticsFragment2) target).db.settings.userCode, AppUtils.toLatinDigits(((StatisticsFragment2) target).db.settings.dateFilter), ((StatisticsFragment2) target).db.settings.visitorCode + "");

                // Each row overwrites the same metrics fields, so only the last row survives. With
                // zero rows the fields keep their earlier values and result still becomes 1. A row
                // needs at least 12 columns; otherwise the index throws and result becomes 0, with
                // that row's earlier columns already written.
                for (int x=0;x<visitorDebtByDayArray.length;x++) {
                    // Column 0 is parsed only as a check. A non-integer there ends the load with
                    // result 0.
                    Integer.parseInt(visitorDebtByDayArray[x][0]);
                    ((StatisticsFragment2) target).metrics.total = Double.parseDouble(visitorDebtByDayArray[x][1]);
                    String dayLabel = visitorDebtByDayArray[x][2];
                    ((StatisticsFragment2) target).metrics.step1 = Double.parseDouble(visitorDebtByDayArray[x][3]);
                    ((StatisticsFragment2) target).metrics.step2 = Double.parseDouble(visitorDebtByDayArray[x][4]);
                    ((StatisticsFragment2) target).metrics.step3 = Double.parseDouble(visitorDebtByDayArray[x][5]);
                    ((StatisticsFragment2) target).metrics.step4 = Double.parseDouble(visitorDebtByDayArray[x][6]);
                    ((StatisticsFragment2) target).metrics.step5 = Double.parseDouble(visitorDebtByDayArray[x][7]);
                    ((StatisticsFragment2) target).metrics.step6 = Double.parseDouble(visitorDebtByDayArray[x][8]);
                    ((StatisticsFragment2) target).metrics.step7 = Double.parseDouble(visitorDebtByDayArray[x][9]);
                    ((StatisticsFragment2) target).metrics.step8 = Double.parseDouble(visitorDebtByDayArray[x][10]);
                    ((StatisticsFragment2) target).metrics.step9 = Double.parseDouble(visitorDebtByDayArray[x][11]);
                }

                // result is set to 1 only after every row has parsed.
                result = 1;

            } else result = -1;

        } catch (Exception e) {
            result = 0;
        }

    }

    /**
     * Shows the debt spread on the fragment's speedometer and bar chart, or shows a toast when the
     * load failed.
     */
    private void onVisitorDebtFetched(Boolean aBoolean) {

        final StatisticsFragment2 target1 = (StatisticsFragment2) target;

        // The progress dialog is dismissed before result is examined, so it closes on every
        // outcome.
        target1.progressDialog.dismiss();

        if (this.result == 1) {

            // The needle goes to the amount-weighted average bucket: each amountSteps entry times
            // its step amount, summed and divided by total. Example: amountSteps 30 and 60, step1
            // = step2 = 100, all other steps 0 and total 200 give (3000 + 6000) / 200 = 45. A
            // total of exactly 0 sends the needle to its minimum and skips the division. The first
            // nine entries of amountSteps must be Integer objects, or the casts throw.
            if (target1.metrics.total == 0) target1.speedometer.speedTo(target1.speedometer.getMinSpeed(), 2500); else
            target1.speedometer.speedTo((float) ((
                    (Integer)target1.amountSteps.get(0) * target1.metrics.step1 +
                            (Integer)target1.amountSteps.get(1) * target1.metrics.step2 +
                            (Integer)target1.amountSteps.get(2) * target1.metrics.step3 +
                            (Integer)target1.amountSteps.get(3) * target1.metrics.step4 +
                            (Integer)target1.amountSteps.get(4) * target1.metrics.step5 +
                            (Integer)target1.amountSteps.get(5) * target1.metrics.step6 +
                            (Integer)target1.amountSteps.get(6) * target1.metrics.step7 +
                            (Integer)target1.amountSteps.get(7) * target1.metrics.step8 +
                            (Integer)target1.amountSteps.get(8) * target1.metrics.step9)
                            /
                    target1.metrics.total)
                    , 2500);

            // The headline shows total, formatted with the stored decimal digit count and decimal
            // flag.
            target1.titleText.setText(AppUtils.formatAmount(target1.metrics.total, target1.db.settings.decimalDigit, target1.db.settings.isDecimal));
            // Both Y axes and all grid lines are turned off, leaving only the bars, their value
            // labels and the X axis at the bottom.
            target1.barChart.getAxisLeft().setEnabled(false);
            target1.barChart.getAxisRight().setEnabled(false);
            target1.barChart.getAxisLeft().setDrawGridLines(false);
            target1.barChart.getAxisRight().setDrawGridLines(false);
            target1.barChart.getAxisRight().setTypeface(MainActivity.secondaryFont);
            target1.barChart.getAxisLeft().setTypeface(MainActivity.secondaryFont);
            target1.barChart.setDrawBorders(false);
            target1.barChart.getXAxis().setDrawGridLines(false);
            target1.barChart.setGridBackgroundColor(target1.getResources().getColor(R.color.colorWhite));
            ArrayList<BarEntry> dataPoints = new ArrayList<>();
            String label = target1.getString(R.string.stats_dept);
            XAxis xAxis = target1.barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTypeface(MainActivity.secondaryFont);
            ArrayList<String> xValues = new ArrayList<>();
            // The nine X labels are the amountSteps values as text. The last one gets a ">"
            // prefix.
            xValues.add(target1.amountSteps.get(0).toString());
            xValues.add(target1.amountSteps.get(1).toString());
            xValues.add(target1.amountSteps.get(2).toString());
            xValues.add(target1.amountSteps.get(3).toString());
            xValues.add(target1.amountSteps.get(4).toString());
            xValues.add(target1.amountSteps.get(5).toString());
            xValues.add(target1.amountSteps.get(6).toString());
            xValues.add(target1.amountSteps.get(7).toString());
            xValues.add(">" + target1.amountSteps.get(8).toString());
            // Asks for nine labels, one for each bar at x 0 to 8.
            xAxis.setLabelCount(xValues.size());
            xAxis.setValueFormatter(new LabelFormatter(xValues, 1));
            // Bar i holds step i+1, so bar 0 is step1 and bar 8 is step9, in the same order as the
            // labels above.
            dataPoints.add(new BarEntry(0, (float)target1.metrics.step1));
            dataPoints.add(new BarEntry(1, (float)target1.metrics.step2));
            dataPoints.add(new BarEntry(2, (float)target1.metrics.step3));
            dataPoints.add(new BarEntry(3, (float)target1.metrics.step4));
            dataPoints.add(new BarEntry(4, (float)target1.metrics.step5));
            dataPoints.add(new BarEntry(5, (float)target1.metrics.step6));
            dataPoints.add(new BarEntry(6, (float)target1.metrics.step7));
            dataPoints.add(new BarEntry(7, (float)target1.metrics.step8));
            dataPoints.add(new BarEntry(8, (float)target1.metrics.step9));
            BarDataSet dataSet = new BarDataSet(dataPoints, label);
            // Nine colors in bar order: colorAccent2 for the first two bars, colorPrimaryDark for
            // the next four and colorRed3 for the last three.
            dataSet.setColors(target1.getResources().getColor(R.color.colorAccent2), target1.getResources().getColor(R.color.colorAccent2), target1.getResources().getColor(R.color.colorPrimaryDark), target1.getResources().getColor(R.color.colorPrimaryDark), target1.getResources().getColor(R.color.colorPrimaryDark), target1.getResources().getColor(R.color.colorPrimaryDark), target1.getResources().getColor(R.color.colorRed3), target1.getResources().getColor(R.color.colorRed3), target1.getResources().getColor(R.color.colorRed3)
                    );
            // Value labels use size 10 here; the customer chart uses 12.
            dataSet.setValueTextSize(10);
            dataSet.setValueTypeface(MainActivity.secondaryFont);
            dataSet.setValueFormatter(new ChartValueFormatter(3));
            target1.barChart.getLegend().setTypeface(MainActivity.primaryFont);
            BarData data = new BarData(dataSet);
            target1.barChart.setData(data);
            // invalidate makes the chart draw the data just set.
            target1.barChart.invalidate();

        } else if (this.result == 0) {
            // Result 0 comes from an exception during the fetch and -1 from an unreachable server.
            // Each gets its own toast and leaves the chart as it was.
            Toast.makeText(target1.activity, target1.getString(R.string.toast_error_load), Toast.LENGTH_SHORT).show();
        } else if (this.result == -1) {
            Toast.makeText(target1.activity, target1.getString(R.string.toast_slow_internet), Toast.LENGTH_SHORT).show();
        }

        // AsyncTask's own onPostExecute adds no behaviour here; the handlers call it with the same
        // value.
        super.onPostExecute(aBoolean);

    }

    /**
     * Dismisses the fragment's prompt, then starts a BackgroundTask2 built with 0 and the same
     * fragment. It does so after a good sync and also after an unreachable server, which first
     * shows a slow-internet toast. Only an exception (result 0) shows an error toast and stops
     * there.
     */
    private void onItemsFetched(Boolean aBoolean) {

        ((ItemListFragment) target).progressPrompt.dismiss();
        if (this.result == 1) {
            BackgroundTask2 backgroundTask2 = new BackgroundTask2(0, ((ItemListFragment) target));
            backgroundTask2.execute("");
        } else if (this.result == 0) {
            Toast.makeText((((ItemListFragment) target).activity), ((ItemListFragment) target).getString(R.string.toast_error_load), Toast.LENGTH_SHORT).show();
        } else if (this.result == -1) {

            // Unlike the other loads, an unreachable server here still goes on to BackgroundTask2,
            // so the next step runs without the currency sync.
            Toast.makeText((((ItemListFragment) target).activity), ((ItemListFragment) target).getString(R.string.toast_slow_internet), Toast.LENGTH_SHORT).show();
            BackgroundTask2 backgroundTask2 = new BackgroundTask2(0, ((ItemListFragment) target));
            backgroundTask2.execute("");
        }

        super.onPostExecute(aBoolean);

    }

    /**
     * Calls getReturnedKalaId for the current customer and stores the answer in barcodeText. The
     * database name comes from ActivityFactorNew's static database settings.
     */
    private void fetchReturnedKala(String... args) {

        // The client is built inside the try, so a failure while creating it also ends as -1
        // instead of escaping.
        try {
            FactorDataSource soapClient = new FactorDataSource(((ActivityFactorNew) target).activity);
            if (soapClient.isReachable()) {
                ((ActivityFactorNew) target).barcodeText = soapClient.getReturnedKalaId(((ActivityFactorNew) target).customerId, ActivityFactorNew.database.settings.dbName);
                // This kind has its own codes: -2 for unreachable and -1 for any exception.
                // onReturnedKalaFetched tests exactly those two.
                result = 1;
            } else result = -2;
        } catch (Exception e) {
            result = -1;
        }

    }

    /**
     * Shows a blocking error dialog when the id could not be fetched or came back empty, then
     * dismisses the progress dialog. On success nothing is shown here, and the id stays in
     * barcodeText.
     */
    private void onReturnedKalaFetched(Boolean aBoolean) {
        Object target = this.target;
        // The order of the || tests matters. barcodeText.isEmpty() runs only when result is
        // neither -2 nor -1, so after a failed fetch the field is not read.
        if (result == -2 || result == -1 || ((ActivityFactorNew) target).barcodeText.isEmpty()) {
            // setCancelable(false) means the dialog closes only through its close button. That
            // button's click goes to a DialogActionListener built with 2 and this task.
            AlertDialog dialog = new AlertDialog.Builder(((ActivityFactorNew)target).activity).setTitle(((ActivityFactorNew)target).activity.getString(R.string.report_title)).setMessage(((ActivityFactorNew)target).getString(R.string.factor_return_barcode_err)).setCancelable(false).setPositiveButton(((ActivityFactorNew)target).activity.getString(R.string.action_close), new DialogActionListener(2, this)).create();
            dialog.show();
        }

        ((ActivityFactorNew)target).progressDialog.dismiss();

        super.onPostExecute(aBoolean);

    }

    /**
     * Runs updateCostKala on the profile's db, passing the client and kalaId as text. It sets
     * result to 1, -1 or 0 like the other loads.
     */
    private void fetchKalaCost(String... args) {

        // The client uses the profile's act field as its context.
        FactorDataSource soapClient = new FactorDataSource(((ActivityKalaProfile) target).act);
        try {
            if (soapClient.isReachable()) {
                ((ActivityKalaProfile) target).db.updateCostKala(soapClient, "" + ((ActivityKalaProfile) target).kalaId);
                result = 1;
            } else result = -1;
        } catch (Exception e) {
            result = 0;
        }

    }

    /**
     * On success it toasts, calls loadKala after the update and dismisses the dialog. On failure
     * it only toasts and dismisses.
     */
    private void onKalaCostFetched(Boolean aBoolean) {

        final Object target = this.target;

        // Each branch dismisses progressDialog itself. That is the KProgressHUD onPreExecute
        // stored for kind 3.
        if (this.result == 1) {
            Toast.makeText(((ActivityKalaProfile)target).act, ((ActivityKalaProfile)target).getString(R.string.report_info_updated), Toast.LENGTH_SHORT).show();
            ((ActivityKalaProfile)target).loadKala();
            ((ActivityKalaProfile)target).progressDialog.dismiss();
        } else if (this.result == 0) {
            Toast.makeText(((ActivityKalaProfile)target).act, ((ActivityKalaProfile)target).getString(R.string.toast_error_load), Toast.LENGTH_SHORT).show();
            ((ActivityKalaProfile)target).progressDialog.dismiss();
        } else if (this.result == -1) {
            Toast.makeText(((ActivityKalaProfile)target).act, ((ActivityKalaProfile)target).getString(R.string.toast_slow_internet), Toast.LENGTH_SHORT).show();
            ((ActivityKalaProfile)target).progressDialog.dismiss();
        }

        super.onPostExecute(aBoolean);

    }

    /**
     * Fetches the cheque table for the chosen filterIndex, the database name and the search
     * field's current text, and stores it in chequeTable.
     */
    private void fetchCheque(String... args) {

        FactorDataSource soapClient = new FactorDataSource(((ActivityReportCheque)this.target).activity);
        try {
            if (soapClient.isReachable()) {

                ((ActivityReportCheque)this.target).chequeTable = soapClient.getSabegheChk(((ActivityReportCheque)this.target).filterIndex, ((ActivityReportCheque)this.target).dbHelper.settings.dbName, ((ActivityReportCheque)this.target).searchEdit.getText().toString());

                result = 1;

            } else result = -1;
        } catch (Exception e) {
            result = 0;
        }

    }

    /**
     * Fills the cheque card from the first row of chequeTable, or hides the card when the table is
     * empty.
     */
    private void onChequeFetched(Boolean aBoolean) {

        final ActivityReportCheque target = (ActivityReportCheque) this.target;

        if (this.result == 1) {
            // Only row 0 is shown, even when more rows came back.
            if (target.chequeTable.length > 0) {
                // Any exception while filling the card is swallowed, for example a row shorter
                // than 13 columns or a non-integer in column 11 or 12. Fields set before the
                // failure keep their new text; the rest keep their old text.
                try {
                    target.filterCard.setVisibility(View.VISIBLE);
                    target.titleText.setText(target.chequeTable[0][0]);
                    // amountText puts column 6 first and the due date from column 5 on a second
                    // line. dueDateText shows column 1.
                    target.amountText.setText(target.chequeTable[0][6] + "\n" + target.getString(R.string.label_due_date) + ": " + target.chequeTable[0][5]);
                    target.dueDateText.setText(target.chequeTable[0][1]);
                    target.numberText.setText(target.getString(R.string.label_number) + ": " + target.chequeTable[0][7]);
                    target.bankText.setText(target.getString(R.string.label_bank) + ": " + target.chequeTable[0][8]);
                    // Column 2 is the only column passed through AppUtils.formatAmountText, using
                    // the decimal flag and digit count from settings.
                    target.ownerText.setText(target.getString(R.string.label_issuer) + ": " + AppUtils.formatAmountText(target.chequeTable[0][2], target.dbHelper.settings.isDecimal, target.dbHelper.settings.decimalDigit));
                    target.statusText.setText(target.getString(R.string.label_status) + ": " + target.chequeTable[0][9]);
                    target.dateText.setText(target.getString(R.string.label_registration_date) + ": " + target.chequeTable[0][3]);
                    target.noteText.setText(target.getString(R.string.label_note) + ": " + target.chequeTable[0][4]);
                    target.countText.setText(target.getString(R.string.label_type) + ": " + target.chequeTable[0][10]);
                    // Columns 11 and 12 are flags: a value of 1 adds the incoming or outgoing
                    // label, and any other integer leaves it blank. Example: "1" and "0" give the
                    // role label, then the incoming label followed by " - " and nothing after it.
                    String marker = "";
                    if (Integer.parseInt(target.chequeTable[0][11]) == 1) marker = target.getString(R.string.label_incoming);
                    String marker2 = "";
                    if (Integer.parseInt(target.chequeTable[0][12]) == 1) marker2 = target.getString(R.string.label_outgoing);

                    target.totalText.setText(target.getString(R.string.title_role) + ": " + marker + " - " + marker2);
                } catch (Exception ignored) {
                }
            } else target.filterCard.setVisibility(View.GONE);
            // The HUD is dismissed after the try, so it still closes when an exception was
            // swallowed.
            target.progressBuilder.dismiss();
        } else if (this.result == 0) {

            Toast.makeText((target).activity, target.getString(R.string.toast_error_load), Toast.LENGTH_SHORT).show();
            target.progressBuilder.dismiss();
        } else if (this.result == -1) {

            Toast.makeText((target).activity, target.getString(R.string.toast_slow_internet), Toast.LENGTH_SHORT).show();
            target.progressBuilder.dismiss();
        }

        super.onPostExecute(aBoolean);

    }

    /**
     * Works like fetchVisitorDebt but per customer. getCustomerDebtByDay takes the database name,
     * the converted date filter, customerId and visitorCode, and the rows fill chartSettings.total
     * and part1 to part9.
     */
    private void fetchCustomerDebt(String... args) {

        FactorDataSource soapClient = new FactorDataSource(((ActivityReportCustomerDept)this.target).activity);
        try {
            if (soapClient.isReachable()) {

                String [][]customerDebtByDayArray = soapClient.getCustomerDebtByDay(((ActivityReportCustomerDept)this.target).dbHelper.settings.dbName, AppUtils.toLatinDigits(((ActivityReportCustomerDept)this.target).dbHelper.settings.dateFilter), ((ActivityReportCustomerDept)this.target).customerId + "",  ((ActivityReportCustomerDept)this.target).dbHelper.settings.visitorCode + "");

                // As in the visitor version, each row overwrites the same fields, so the last row
                // wins. No rows leave the old values with result 1. A row with fewer than 12
                // columns sets result 0.
                for (int x=0;x<customerDebtByDayArray.length;x++) {
                    // Column 0 is parsed only to check that it is an integer.
                    Integer.parseInt(customerDebtByDayArray[x][0]);
                    ((ActivityReportCustomerDept) this.target).chartSettings.total = Double.parseDouble(customerDebtByDayArray[x][1]);
                    String dayLabel = customerDebtByDayArray[x][2];
                    ((ActivityReportCustomerDept) this.target).chartSettings.part1 = Double.parseDouble(customerDebtByDayArray[x][3]);
                    ((ActivityReportCustomerDept) this.target).chartSettings.part2 = Double.parseDouble(customerDebtByDayArray[x][4]);
                    ((ActivityReportCustomerDept) this.target).chartSettings.part3 = Double.parseDouble(customerDebtByDayArray[x][5]);
                    ((ActivityReportCustomerDept) this.target).chartSettings.part4 = Double.parseDouble(customerDebtByDayArray[x][6]);
                    ((ActivityReportCustomerDept) this.target).chartSettings.part5 = Double.parseDouble(customerDebtByDayArray[x][7]);
                    ((ActivityReportCustomerDept) this.target).chartSettings.part6 = Double.parseDouble(customerDebtByDayArray[x][8]);
                    ((ActivityReportCustomerDept) this.target).chartSettings.part7 = Double.parseDouble(customerDebtByDayArray[x][9]);
                    ((ActivityReportCustomerDept) this.target).chartSettings.part8 = Double.parseDouble(customerDebtByDayArray[x][10]);
                    ((ActivityReportCustomerDept) this.target).chartSettings.part9 = Double.parseDouble(customerDebtByDayArray[x][11]);
                }

                // Set only after every row has parsed.
                result = 1;

            } else result = -1;

        } catch (Exception e) {
            result = 0;
        }

    }

    /**
     * Draws the customer's debt spread the same way onVisitorDebtFetched does, from amountList and
     * chartSettings. The differences: the total goes into nameText, value labels use size 12 with
     * other formatter arguments, and each branch dismisses chartHolder itself.
     */
    private void onCustomerDebtFetched(Boolean aBoolean) {

        final ActivityReportCustomerDept target = (ActivityReportCustomerDept) this.target;

        if (this.result == 1) {

            // Needle position is the sum of amountList[i] × part(i+1), divided by total. Example:
            // amountList 15 and 45, part1 = 200, part2 = 100, the other parts 0 and total 300 give
            // (3000 + 4500) / 300 = 25. A total of 0 sends the needle to its minimum.
            if (target.chartSettings.total == 0) target.speedometer.speedTo(target.speedometer.getMinSpeed(), 2500); else
            target.speedometer.speedTo((float)(
                            ((Integer)target.amountList.get(0) * target.chartSettings.part1 +
                                    (Integer)target.amountList.get(1) * target.chartSettings.part2 +
                                    (Integer)target.amountList.get(2) * target.chartSettings.part3 +
                                    (Integer)target.amountList.get(3) * target.chartSettings.part4 +
                                    (Integer)target.amountList.get(4) * target.chartSettings.part5 +
                                    (Integer)target.amountList.get(5) * target.chartSettings.part6 +
                                    (Integer)target.amountList.get(6) * target.chartSettings.part7 +
                                    (Integer)target.amountList.get(7) * target.chartSettings.part8 +
                                    (Integer)target.amountList.get(8) * target.chartSettings.part9)
                                    /
                            target.chartSettings.total),
                    2500);


            target.nameText.setText(AppUtils.formatAmount(target.chartSettings.total, target.dbHelper.settings.decimalDigit, target.dbHelper.settings.isDecimal));
            target.barChart.getAxisLeft().setEnabled(false);
            target.barChart.getAxisRight().setEnabled(false);
            target.barChart.getAxisLeft().setDrawGridLines(false);
            target.barChart.getAxisRight().setDrawGridLines(false);
            target.barChart.getAxisRight().setTypeface(MainActivity.secondaryFont);
            target.barChart.getAxisLeft().setTypeface(MainActivity.secondaryFont);
            target.barChart.setDrawBorders(false);
            target.barChart.getXAxis().setDrawGridLines(false);
            target.barChart.setGridBackgroundColor(target.getResources().getColor(R.color.colorWhite));

            ArrayList<BarEntry> dataPoints = new ArrayList<>();
            String label = target.getString(R.string.stats_dept);

            XAxis xAxis = target.barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTypeface(MainActivity.secondaryFont);

            ArrayList<String> xValues = new ArrayList<>();
            xValues.add(target.amountList.get(0).toString());
            xValues.add(target.amountList.get(1).toString());
            xValues.add(target.amountList.get(2).toString());
            xValues.add(target.amountList.get(3).toString());
            xValues.add(target.amountList.get(4).toString());
            xValues.add(target.amountList.get(5).toString());
            xValues.add(target.amountList.get(6).toString());
            xValues.add(target.amountList.get(7).toString());
            // As in the visitor chart, the ninth label gets a ">" prefix.
            xValues.add(">" + target.amountList.get(8).toString());
            xAxis.setLabelCount(xValues.size());
            xAxis.setValueFormatter(new LabelFormatter(xValues, 4));

            dataPoints.add(new BarEntry(0, (float)target.chartSettings.part1));
            dataPoints.add(new BarEntry(1, (float)target.chartSettings.part2));
            dataPoints.add(new BarEntry(2, (float)target.chartSettings.part3));
            dataPoints.add(new BarEntry(3, (float)target.chartSettings.part4));
            dataPoints.add(new BarEntry(4, (float)target.chartSettings.part5));
            dataPoints.add(new BarEntry(5, (float)target.chartSettings.part6));
            dataPoints.add(new BarEntry(6, (float)target.chartSettings.part7));
            dataPoints.add(new BarEntry(7, (float)target.chartSettings.part8));
            dataPoints.add(new BarEntry(8, (float)target.chartSettings.part9));

            BarDataSet dataSet = new BarDataSet(dataPoints, label);
            // Same nine-color order as the visitor chart: two colorAccent2, four colorPrimaryDark
            // and three colorRed3.
            dataSet.setColors(target.getResources().getColor(R.color.colorAccent2), target.getResources().getColor(R.color.colorAccent2), target.getResources().getColor(R.color.colorPrimaryDark), target.getResources().getColor(R.color.colorPrimaryDark), target.getResources().getColor(R.color.colorPrimaryDark), target.getResources().getColor(R.color.colorPrimaryDark), target.getResources().getColor(R.color.colorRed3), target.getResources().getColor(R.color.colorRed3), target.getResources().getColor(R.color.colorRed3)
            );
            dataSet.setValueTextSize(12);
            dataSet.setValueTypeface(MainActivity.secondaryFont);
            dataSet.setValueFormatter(new ChartValueFormatter(7));
            target.barChart.getLegend().setTypeface(MainActivity.primaryFont);

            BarData data = new BarData(dataSet);
            target.barChart.setData(data);
            target.barChart.invalidate();

            // chartHolder is the KProgressHUD that onPreExecute stored for kind 6. It is dismissed
            // only after the chart data is set.
            target.chartHolder.dismiss();

        } else if (this.result == 0) {
            Toast.makeText((target).activity, target.getString(R.string.toast_error_load), Toast.LENGTH_SHORT).show();
            target.chartHolder.dismiss();
        } else if (this.result == -1) {
            Toast.makeText((target).activity, target.getString(R.string.toast_slow_internet), Toast.LENGTH_SHORT).show();
            target.chartHolder.dismiss();
        }

        super.onPostExecute(aBoolean);

    }

    /**
     * Loads the customer's Moein rows and remaining amount. The rows go into the static
     * ActivityReportMoein.savedList with a running balance; the remaining amount goes to the
     * activity's amount field.
     */
    private void fetchMoein(String... args) {

        FactorDataSource soapClient = new FactorDataSource(((ActivityReportMoein)this.target).activity);
        try {
            if (soapClient.isReachable()) {

                // savedList is static, so replacing it here affects every ActivityReportMoein
                // instance. A failure after this line leaves the list empty or partly filled.
                ActivityReportMoein.savedList = new ArrayList<>();
                // pageSize and the state of the cbDetail checkbox are read at this point and
                // passed to getMoein.
                String [][]table = soapClient.getMoein(((ActivityReportMoein)this.target).databaseHelper.settings.dbName, ((ActivityReportMoein)this.target).customerId, ((ActivityReportMoein)this.target).pageSize, ((ActivityReportMoein)this.target).cbDetail.isChecked());

                // The remaining amount arrives as text from getMoeinRemained and goes through
                // AppUtils.decryptValue with the decimal digit setting. It must then parse as a
                // double, or the load ends with result 0.
                String val = soapClient.getMoeinRemained(((ActivityReportMoein)this.target).customerId, ((ActivityReportMoein)this.target).databaseHelper.settings.dbName);
                String val2 = AppUtils.decryptValue((((ActivityReportMoein)this.target).databaseHelper.settings.decimalDigit), val);
                ((ActivityReportMoein)this.target).amount = Double.parseDouble(val2);

                // Running total of column 0: each row's balance is the sum of all amounts up to
                // and including that row, starting from 0. It does not depend on the remaining
                // amount above. Example: amounts 100, -40 and 25 give balances 100, 60 and 85.
                double prevClosed = 0;
                for (int row=0;row<table.length;row++) {
                    Location2 item = new Location2();
                    // rowNumber counts from 1.
                    item.rowNumber = row + 1;
                    // Column 0 passes through AppUtils.cleanNumber before parsing; column 1 is not
                    // read.
                    item.amount = Double.parseDouble(AppUtils.cleanNumber(table[row][0]));
                    item.date = table[row][2];
                    item.description = table[row][3];
                    item.balance = prevClosed + Double.parseDouble(AppUtils.cleanNumber(table[row][0]));
                    prevClosed += Double.parseDouble(AppUtils.cleanNumber(table[row][0]));

                    ActivityReportMoein.savedList.add(item);
                }

                // result becomes 1 only after every row has parsed.
                result = 1;
            } else result = -1;
        } catch (Exception e) {
            result = 0;
        }

    }

    /**
     * Shows savedList in a new EntryListAdapter and scrolls to its last row. It labels and colors
     * the remaining amount by its sign, stores it through setCustomerMoein and prints it
     * formatted.
     */
    private void onMoeinFetched(Boolean aBoolean) {

        final ActivityReportMoein target = (ActivityReportMoein) this.target;
        if (this.result == 1) {
            EntryListAdapter adapter = new EntryListAdapter(target.activity, ActivityReportMoein.savedList, target.databaseHelper.settings);
            target.recyclerView.setAdapter(adapter);
            target.recyclerView.scrollToPosition(ActivityReportMoein.savedList.size() - 1);
            // A positive amount shows creditor in colorAccent, a negative one debtor in
            // colorAccent2, and zero balanced in colorGreen5. A NaN amount matches none of these
            // and leaves summaryText2 unchanged.
            if (target.amount > 0) {
                target.summaryText2.setText(target.activity.getString(R.string.label_creditor));
                target.summaryText2.setTextColor(target.activity.getResources().getColor(R.color.colorAccent));
            } else if (target.amount < 0) {
                target.summaryText2.setText(target.activity.getString(R.string.label_debtor));
                target.summaryText2.setTextColor(target.activity.getResources().getColor(R.color.colorAccent2));
            } else if (target.amount == 0) {
                target.summaryText2.setText(target.activity.getString(R.string.msg_balanced));
                target.summaryText2.setTextColor(target.activity.getResources().getColor(R.color.colorGreen5));
            }
            // This is the only handler that passes the amount to databaseHelper.setCustomerMoein;
            // onMoeinMaliKalaeiFetched does not.
            target.databaseHelper.setCustomerMoein(target.amount, target.customerId);
            target.summaryText1.setText(AppUtils.formatAmount(target.amount, target.databaseHelper.settings.decimalDigit, target.databaseHelper.settings.isDecimal));

            target.helper.dismiss();
        } else if (this.result == 0) {
            Toast.makeText(target.activity, target.getString(R.string.toast_error_load), Toast.LENGTH_SHORT).show();
            target.helper.dismiss();
        } else if (this.result == -1) {
            Toast.makeText(target.activity, target.getString(R.string.toast_slow_internet), Toast.LENGTH_SHORT).show();
            target.helper.dismiss();
        }

        super.onPostExecute(aBoolean);

    }

    /**
     * Loads the customer's rows from getMoeinByJson into the activity's items. It takes the
     * balances as the server sends them, instead of summing them as fetchMoein does.
     */
    private void fetchMoeinMaliKalaei(String... args) {

        FactorDataSource soapClient = new FactorDataSource(((ActivityReportMoeinMaliKalaei)this.target).activity);
        try {
            if (soapClient.isReachable()) {

                ((ActivityReportMoeinMaliKalaei)this.target).items = new ArrayList<>();
                // visitorCode and customerId are passed as strings.
                String [][]table = soapClient.getMoeinByJson(((ActivityReportMoeinMaliKalaei)this.target).databaseHelper.settings.dbName, ((ActivityReportMoeinMaliKalaei)this.target).databaseHelper.settings.visitorCode + "", ((ActivityReportMoeinMaliKalaei)this.target).customerId + "");

                // Column 0 is not read. After the loop, amount takes the last row's balance; an
                // empty table gives an empty list with a balance of 0.
                for (int row=0;row<table.length;row++) {
                    Location2 item = new Location2();
                    item.rowNumber = row + 1;
                    item.description = table[row][1];
                    item.date = table[row][2];
                    // Columns 3 to 6 must parse as doubles. A bad value ends the load with result
                    // 0 and leaves items holding the rows before it.
                    item.amount = Double.parseDouble(table[row][3]);
                    item.balance = Double.parseDouble(table[row][4]);
                    item.extraAmount = Double.parseDouble(table[row][5]);
                    item.extraBalance = Double.parseDouble(table[row][6]);
                    ((ActivityReportMoeinMaliKalaei)this.target).items.add(item);
                }

                ((ActivityReportMoeinMaliKalaei)this.target).amount = table.length == 0 ? 0 : ((ActivityReportMoeinMaliKalaei)this.target).items.get(((ActivityReportMoeinMaliKalaei)this.target).items.size() - 1).balance;

                result = 1;

            } else result = -1;
        } catch (Exception e) {
            result = 0;
        }

    }

    /**
     * Same display as onMoeinFetched, but over the activity's own items list and without storing
     * the amount through the database helper.
     */
    private void onMoeinMaliKalaeiFetched(Boolean aBoolean) {

        final ActivityReportMoeinMaliKalaei target = (ActivityReportMoeinMaliKalaei) this.target;
        if (this.result == 1) {
            EntryListAdapter adapter = new EntryListAdapter(target.activity, target.items, target.databaseHelper.settings);
            target.recyclerView.setAdapter(adapter);
            // The list scrolls to its last row, whose balance is the amount shown in the summary.
            target.recyclerView.scrollToPosition(target.items.size() - 1);
            if (target.amount > 0) {
                target.summaryText2.setText(target.activity.getString(R.string.label_creditor));
                target.summaryText2.setTextColor(target.activity.getResources().getColor(R.color.colorAccent));
            } else if (target.amount < 0) {
                target.summaryText2.setText(target.activity.getString(R.string.label_debtor));
                target.summaryText2.setTextColor(target.activity.getResources().getColor(R.color.colorAccent2));
            } else if (target.amount == 0) {
                target.summaryText2.setText(target.activity.getString(R.string.msg_balanced));
                target.summaryText2.setTextColor(target.activity.getResources().getColor(R.color.colorGreen5));
            }

            target.summaryText1.setText(AppUtils.formatAmount(target.amount, target.databaseHelper.settings.decimalDigit, target.databaseHelper.settings.isDecimal));

            target.helper.dismiss();

        } else if (this.result == 0) {
            Toast.makeText(target.activity, target.getString(R.string.toast_error_load), Toast.LENGTH_SHORT).show();
            target.helper.dismiss();
        } else if (this.result == -1) {
            Toast.makeText(target.activity, target.getString(R.string.toast_slow_internet), Toast.LENGTH_SHORT).show();
            target.helper.dismiss();
        }

        super.onPostExecute(aBoolean);

    }

    /**
     * Loads the not-sell report rows for the stored user code and the customer into items, one
     * TransferItem per row.
     */
    private void fetchNotSell(String... args) {

        FactorDataSource soapClient = new FactorDataSource(((ActivityReportNotSell)this.target).activity);
        try {
            if (soapClient.isReachable()) {

                ((ActivityReportNotSell)this.target).items = new ArrayList<>();

                String userCode = ((ActivityReportNotSell)this.target).databaseHelper.settings.userCode;
                int price = ((ActivityReportNotSell)this.target).databaseHelper.settings.visitorCode;
                // customerId is sent as text.
                String [][]table = soapClient.getNotSellReport(userCode, ((ActivityReportNotSell)this.target).customerId + "");

                // A row needs at least 18 columns. Fewer columns, or a non-integer in column 0, 2,
                // 3, 7, 13 or 14, throws and sets result 0, with items holding the earlier rows.
                for (int row=0;row<table.length;row++) {
                    TransferItem item = new TransferItem();
                    // Columns 0, 2 and 3 are parsed only to check that they are integers.
                    Integer.parseInt(table[row][0]);
                    String code = table[row][1];
                    Integer.parseInt(table[row][2]);
                    Integer.parseInt(table[row][3]);
                    String name = table[row][4];
                    item.address = table[row][5];
                    item.phone = table[row][6];
                    item.groupId = Integer.parseInt(table[row][7]);
                    // Columns 9 and 10 are parsed as double, so amounts with a fractional part
                    // are accepted. Column 8 is never read.
                    double leastAmount = Double.parseDouble(table[row][9]);
                    double firstAmount = Double.parseDouble(table[row][10]);
                    item.lastDate = table[row][11];
                    item.lastFactor = table[row][12];
                    item.dayCount = Integer.parseInt(table[row][13]);
                    item.visitorId = Integer.parseInt(table[row][14]);
                    item.visitorName = table[row][15];
                    item.mobile = table[row][16];
                    item.description = table[row][17];
                    ((ActivityReportNotSell)this.target).items.add(item);
                }

                result = 1;

            } else result = -1;
        } catch (Exception e) {
            result = 0;
        }

    }

    /**
     * Binds items to a SwipeItemAdapter2, shows a toast when the list is empty and dismisses
     * helper.
     */
    private void onNotSellFetched(Boolean aBoolean) {

        Object target = this.target;

        if (this.result == 1) {
            SwipeItemAdapter2 adapter = new SwipeItemAdapter2(((ActivityReportNotSell)target).activity, ((ActivityReportNotSell)target).items);
            ((ActivityReportNotSell)target).recyclerView.setAdapter(adapter);
            // An empty list still counts as success: the adapter is set with no rows and a
            // report_empty toast follows.
            if (((ActivityReportNotSell)target).items.isEmpty()) {
                Toast.makeText(((ActivityReportNotSell)target).activity, R.string.report_empty, Toast.LENGTH_SHORT).show();
            }

            ((ActivityReportNotSell)target).helper.dismiss();

        } else if (this.result == 0) {
            Toast.makeText(((ActivityReportNotSell)target).activity, ((ActivityReportNotSell)target).getString(R.string.toast_error_load), Toast.LENGTH_SHORT).show();
            ((ActivityReportNotSell)target).helper.dismiss();
        } else if (this.result == -1) {
            Toast.makeText(((ActivityReportNotSell)target).activity, ((ActivityReportNotSell)target).getString(R.string.toast_slow_internet), Toast.LENGTH_SHORT).show();
            ((ActivityReportNotSell)target).helper.dismiss();
        }

        super.onPostExecute(aBoolean);

    }

    /**
     * Chooses filter ids from settings and loads customerRows from getPeygiriVaede.
     */
    private void fetchPeygiri(String... args) {

        FactorDataSource soapClient = new FactorDataSource(((ActivityReportPeygiri)this.target).activity);
        try {
            if (soapClient.isReachable()) {

                // With a nonzero visitorCode, selectedItem becomes that code and selectedCategory
                // keeps whatever it held. With a zero code, selectedCategory becomes userId and
                // selectedItem keeps its value. The query then sends both, along with categoryId,
                // itemId, typeId, isMiladi as text and customerId.
                if (((ActivityReportPeygiri)this.target).db.settings.visitorCode != 0) ((ActivityReportPeygiri)this.target).selectedItem = ((ActivityReportPeygiri)this.target).db.settings.visitorCode;
                else ((ActivityReportPeygiri)this.target).selectedCategory = ((ActivityReportPeygiri)this.target).db.settings.userId;
                ((ActivityReportPeygiri)this.target).customerRows = soapClient.getPeygiriVaede(((ActivityReportPeygiri)this.target).db.settings.dbName, ((ActivityReportPeygiri)this.target).selectedCategory, ((ActivityReportPeygiri)this.target).selectedItem, ((ActivityReportPeygiri)this.target).categoryId, ((ActivityReportPeygiri)this.target).itemId, ((ActivityReportPeygiri)this.target).typeId, ((ActivityReportPeygiri)this.target).db.settings.isMiladi + "", ((ActivityReportPeygiri)this.target).customerId);

                result = 1;

            } else result = -1;
        } catch (Exception e) {
            result = 0;
        }

    }

    /**
     * Shows txtUserName only when customerRows has rows, hands the rows to buildReportRows and
     * dismisses dateFormatter. dateFormatter is the KProgressHUD that onPreExecute stored for the
     * default kind.
     */
    private void onPeygiriFetched(Boolean aBoolean) {

        final ActivityReportPeygiri target = (ActivityReportPeygiri) this.target;
        if (this.result == 1) {

            if (target.customerRows != null && target.customerRows.length > 0) target.txtUserName.setVisibility(View.VISIBLE);
            else target.txtUserName.setVisibility(View.GONE);

            // buildReportRows is called even when the array is null or empty.
            target.buildReportRows(target.customerRows);

            target.dateFormatter.dismiss();

        } else if (this.result == 0) {
            Toast.makeText(target.activity, target.getString(R.string.toast_error_load), Toast.LENGTH_SHORT).show();
            target.dateFormatter.dismiss();
        } else if (this.result == -1) {
            Toast.makeText(target.activity, target.getString(R.string.toast_slow_internet), Toast.LENGTH_SHORT).show();
            target.dateFormatter.dismiss();
        }

        super.onPostExecute(aBoolean);

    }

    /**
     * Login flow on the worker thread. It checks the network, reaches the server at savedIp and
     * checks the server version. It then saves the IP and fetches the login info into loginInfo.
     */
    private void login(String... args) {

        // With no network it posts an ActionRunnable built with 25 and this task to the UI thread,
        // then returns. result stays 0, so onLoginFinished shows no toast.
        if (!AppUtils.isNetworkAvailable(((ActivityLogin) target).activity)) {
            ((ActivityLogin) target).runOnUiThread(new ActionRunnable(25, this));
            return;
        }

        // The client is built with the savedIp entered on the login screen.
        FactorDataSource soapClient = new FactorDataSource(((ActivityLogin) target).activity, ((ActivityLogin) target).savedIp);
        // An unreachable server gives -2, which onLoginFinished reports with the wrong-IP toast.
        if (soapClient.isReachable()) {
            try {
            ((ActivityLogin) target).userName = soapClient.getVersion();

            ((ActivityLogin) target).DbME.syncCompanyData(soapClient, AppConfig.serverIp);
            // Dots are removed from the version text, which is read as an integer and compared
            // with appVersion. Example: "1.2.5" becomes 125, so with an appVersion of 130 the info
            // dialog is shown. That early return leaves result 0, so the IP is not saved and no
            // toast follows.
            if (Integer.parseInt(((ActivityLogin) target).userName.replace(".", "")) < ((ActivityLogin) target).appVersion) {
                ((ActivityLogin) target).showInfoDialog();
                return;
            }
            } catch (Exception e) {
                // Any exception from getVersion, syncCompanyData or the number parse gives -3 and
                // stops before the IP is saved.
                result = -3;
                return;
            }

            // The IP is stored under "ip" in the private "Main" preferences only after the server
            // answered and the version check passed. commit writes synchronously, and this method
            // runs off the UI thread.
            SharedPreferences sp = (((ActivityLogin) target).activity).getSharedPreferences("Main", Context.MODE_PRIVATE);
            String ip = ((ActivityLogin) target).savedIp;
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("ip", ip);
            editor.commit();

            try {
                ((ActivityLogin) target).loginInfo = ActivityLogin.parseLoginInfo(soapClient, ((ActivityLogin) target).dbName, ((ActivityLogin) target).savedCompany);
                // A null password in the parsed info counts as a failed login (-3), as does any
                // exception from parseLoginInfo.
                if (((ActivityLogin) target).loginInfo.password != null) result = 1;
                else result = -3;
            } catch (Exception e) {
                result = -3;
            }
        } else result = -2;

    }

    /**
     * Dismisses the progress display and reads the device language. On success it checks that
     * language against the one in loginInfo before copying the login fields and starting
     * RequestTask. The failure codes each show their own toast.
     */
    private void onLoginFinished(String response) {

        ((ActivityLogin) target).progressHelper.dismiss();
        ((ActivityLogin) target).lastLanguage = AppUtils.getLanguage(((ActivityLogin) target).activity);
        // Any positive result counts as success, though login only ever sets 1.
        if (this.result > 0) {
            // A language mismatch stops the login with a long toast and leaves the saved fields
            // untouched.
            if (((ActivityLogin) target).lastLanguage.equals(((ActivityLogin) target).loginInfo.language)) {
                ((ActivityLogin) target).savedPassword = ((ActivityLogin) target).loginInfo.password;
                ((ActivityLogin) target).savedDbName = ((ActivityLogin) target).loginInfo.dbName;
                ((ActivityLogin) target).selectedIndex = ((ActivityLogin) target).loginInfo.selectedIndex;
                ((ActivityLogin) target).loginMode = ((ActivityLogin) target).loginInfo.loginMode;
                ((ActivityLogin) target).autoLogin = ((ActivityLogin) target).loginInfo.autoLogin;
                // The login sends and keeps the device's IMEI, as the login screen shows it; the code's language was checked above.
                ((ActivityLogin) target).lastLanguage = AppUtils.getDeviceId(((ActivityLogin) target).activity);

                // The next step runs as a RequestTask built with the login activity and 5. It
                // starts only after the fields above are copied.
                RequestTask requestTask = new RequestTask((ActivityLogin) target, 5);
                requestTask.execute("");
            } else Toast.makeText((((ActivityLogin) target).activity), R.string.login_prevent_multi_language, Toast.LENGTH_LONG).show();
        } else if (this.result == -3) {
            // -3 covers a failed version fetch or sync, a failed parse and a null password alike.
            Toast.makeText((((ActivityLogin) target).activity), R.string.toast_login_failure, Toast.LENGTH_LONG).show();
        } else if (this.result == -2) Toast.makeText((((ActivityLogin) target).activity), ((ActivityLogin) target).getString(R.string.toast_wrong_ip), Toast.LENGTH_SHORT).show();

    }

    /**
     * Runs on the worker thread and calls the fetch method for kind. The return value only has to
     * survive the casts in onPostExecute.
     */
    @Override
    public final Object doInBackground(String... args) {

        switch (kind) {
            case 4 : // login
                login(args);
                // Kind 4 returns "" because onLoginFinished casts to String; returning false would
                // throw a ClassCastException there.
                return "";
            case 1:
                fetchVisitorDebt(args);
                break;
            case 2:
                fetchReturnedKala(args);
                // Kind 2 returns null, which the (Boolean) cast in onPostExecute accepts.
                return null;
            case 3: // هزینه تمام شده پنل کالا
                fetchKalaCost(args);
                break;
            case 0:
                fetchItems(args);
                break;
            case 5: // گزارش چک های دریافتی
                fetchCheque(args);
                break;
            case 6: // مانده بدهی آخر تراکنش ها
                fetchCustomerDebt(args);
                break;
            case 7: // مانده معین مشتری
                fetchMoein(args);
                break;
            case 8: // مانده عملیات مالی-کالایی
                fetchMoeinMaliKalaei(args);
                break;
            case 9:
                fetchNotSell(args);
                break;
            default: // گزارش پیگیری ویزیتور
                fetchPeygiri(args);
                break;

        }

        // Every break lands here with false, a Boolean for the other handlers' casts.
        return false;
    }

    /**
     * Runs on the UI thread after doInBackground and hands its return value to the handler for
     * kind, cast to the type that kind returned.
     */
    @Override
    public final void onPostExecute(Object response) {

        switch (kind) {
            case 4 : // login
                onLoginFinished((String) response);
                break;
            case 1:
                onVisitorDebtFetched((Boolean) response);
                break;
            case 2:
                onReturnedKalaFetched((Boolean) response);
                break;
            case 3: // هزینه تمام شده پنل کالا
                onKalaCostFetched((Boolean)response);
                break;
            case 0:
                onItemsFetched((Boolean)response);
                break;
            case 5: // گزارش چک های دریافتی
                onChequeFetched((Boolean)response);
                break;
            case 6: // مانده بدهی آخر تراکنش ها
                onCustomerDebtFetched((Boolean)response);
                break;
            case 7: // مانده معین مشتری
                onMoeinFetched((Boolean)response);
                break;
            case 8: // مانده عملیات مالی-کالایی
                onMoeinMaliKalaeiFetched((Boolean)response);
                break;
            case 9:
                onNotSellFetched((Boolean)response);
                break;
            default: // گزارش پیگیری ویزیتور
                onPeygiriFetched((Boolean)response);
                break;

        }


    }

    @Override
    public final void onPreExecute() {

        // Runs on the UI thread before doInBackground. Kinds 4, 1, 2 and 0 call the screen's own
        // progress method. The other kinds build a KProgressHUD here and store it in the target
        // field that their handler dismisses.
        switch (kind) {
            case 4: // login
                super.onPreExecute();
                ((ActivityLogin) target).showProgress(((ActivityLogin) target).getString(R.string.toast_connecting));
                break;
            case 1:
                ((StatisticsFragment2)target).showProgress();
                super.onPreExecute();
                break;
            case 2:
                ((ActivityFactorNew)target).showProgress(((ActivityFactorNew)target).getString(R.string.label_loading));
                super.onPreExecute();
                break;

            case 3: // هزینه تمام شده پنل کالا
                ActivityKalaProfile target5 = (ActivityKalaProfile)target;
                // The HUD is a non-cancellable indeterminate spinner over a dimmed background, so
                // the user cannot close it before the handler does. Kinds 5 to 9 and the default
                // repeat these settings with a loading detail label.
                KProgressHUD progressDialog = KProgressHUD.create(target5.act);
                progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                progressDialog.setLabel((target5.act.getResources().getString(R.string.action_please_wait)));
                progressDialog.setDetailsLabel(target5.getString(R.string.msg_calculating_cost));
                progressDialog.setMaxProgress(100);
                progressDialog.setCancellable(false);
                progressDialog.setDimAmount(0.5f);
                progressDialog.show();
                // Stored on target5.progressDialog so that onKalaCostFetched can dismiss it in
                // each of its branches.
                target5.progressDialog = progressDialog;
                super.onPreExecute();
                break;
            case 0:
                ((ItemListFragment)target).showPrompt();
                super.onPreExecute();
                break;
            case 5: // گزارش چک های دریافتی
                ActivityReportCheque target1 = (ActivityReportCheque)target;
                KProgressHUD albumDialog = KProgressHUD.create(target1.activity);
                albumDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                albumDialog.setLabel((target1.activity.getResources().getString(R.string.action_please_wait)));
                albumDialog.setDetailsLabel((target1.activity.getResources().getString(R.string.label_loading)));
                albumDialog.setMaxProgress(100);
                albumDialog.setCancellable(false);
                albumDialog.setDimAmount(0.5f);
                albumDialog.show();
                target1.progressBuilder = albumDialog;
                super.onPreExecute();
                break;
            case 6: // مانده بدهی آخر تراکنش ها
                ActivityReportCustomerDept target2 = (ActivityReportCustomerDept)target;
                KProgressHUD barchartDialog = KProgressHUD.create(target2.activity);
                barchartDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                barchartDialog.setLabel(((target2).activity.getResources().getString(R.string.action_please_wait)));
                barchartDialog.setDetailsLabel((target2).activity.getResources().getString(R.string.label_loading));
                barchartDialog.setMaxProgress(100);
                barchartDialog.setCancellable(false);
                barchartDialog.setDimAmount(0.5f);
                barchartDialog.show();
                target2.chartHolder = barchartDialog;

                // codeText gets the detailed placeholder when a customer is chosen (customerId
                // above 0), and the general one otherwise.
                if (((ActivityReportCustomerDept) target).customerId > 0) target2.codeText.setText(target2.getString(R.string.ph_fin_code_detailed));
                else target2.codeText.setText(target2.getString(R.string.ph_fin_code));

                super.onPreExecute();
                break;
            case 7: // مانده معین مشتری
                ActivityReportMoein target3 = (ActivityReportMoein)target;
                KProgressHUD helper = KProgressHUD.create(target3.activity);
                helper.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                helper.setLabel(target3.activity.getResources().getString(R.string.action_please_wait));
                helper.setDetailsLabel(target3.activity.getResources().getString(R.string.label_loading));
                helper.setMaxProgress(100);
                helper.setCancellable(false);
                helper.setDimAmount(0.5f);
                helper.show();
                target3.helper = helper;
                super.onPreExecute();
                break;
            case 8: // مانده عملیات مالی-کالایی
                ActivityReportMoeinMaliKalaei target4 = (ActivityReportMoeinMaliKalaei)target;
                KProgressHUD builder = KProgressHUD.create(target4.activity);
                builder.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                builder.setLabel(target4.activity.getResources().getString(R.string.action_please_wait));
                builder.setDetailsLabel(target4.activity.getResources().getString(R.string.label_loading));
                builder.setMaxProgress(100);
                builder.setCancellable(false);
                builder.setDimAmount(0.5f);
                builder.show();
                target4.helper = builder;
                super.onPreExecute();
                break;
            case 9:
                ActivityReportNotSell target6 = (ActivityReportNotSell)target;
                KProgressHUD builder2 = KProgressHUD.create(target6.activity);
                builder2.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                builder2.setLabel(target6.activity.getResources().getString(R.string.action_please_wait));
                builder2.setDetailsLabel(target6.activity.getResources().getString(R.string.label_loading));
                builder2.setMaxProgress(100);
                builder2.setCancellable(false);
                builder2.setDimAmount(0.5f);
                builder2.show();
                target6.helper = builder2;
                super.onPreExecute();
                break;

            // Any kind not listed above, including negative values, gets this HUD, stored in
            // dateFormatter.
            default: // گزارش پیگیری ویزیتور
                ActivityReportPeygiri target0 = (ActivityReportPeygiri)target;
                KProgressHUD progressDialog2 = KProgressHUD.create(target0.activity);
                progressDialog2.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                progressDialog2.setLabel((target0.activity.getResources().getString(R.string.action_please_wait)));
                progressDialog2.setDetailsLabel((target0.activity.getResources().getString(R.string.label_loading)));
                progressDialog2.setMaxProgress(100);
                progressDialog2.setCancellable(false);
                progressDialog2.setDimAmount(0.5f);
                progressDialog2.show();
                target0.dateFormatter = progressDialog2;
                super.onPreExecute();
                break;

        }
    }

}
