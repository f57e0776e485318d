/*
 * Runs one of two background loads for the customer profile screen and then shows the outcome on
 * that screen. With kind 0 it fetches the customer's debt split into nine parts and stores it in
 * the screen's salesCache. On the UI thread it then drives the gauge, the total label and a
 * nine-bar chart from that cache. With any other kind it fetches profile properties from the
 * server, appends them to the screen's propertyList and hands that list to a FactorItemAdapter.
 * loadData runs off the UI thread and records its outcome only in resultCode, which showResult
 * reads afterwards; onPreExecute sets up the loading UI before either.
 */
package app.listeners;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import java.util.ArrayList;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.model.Counter;
import app.model.FactorValues;
import app.model.PropertyItem;
import app.model.RouteSettings;
import app.ui.ChartValueFormatter;
import app.ui.LabelFormatter;
import app.ui2.FactorItemAdapter;
import app.color.ColorUtils;
import app.util.TextUtils2;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.anastr.speedviewlib.SpeedView;

/**
 * The execute parameters are never read; every input comes from fields of the profile activity.
 */
public final class CustomerFactorLoadTask extends AsyncTask<String, Void, Boolean> {
    /**
     * 0 selects the debt chart load; every other value selects the profile property load, in all
     * three lifecycle methods.
     */
    public final int kind;
    /**
     * Outcome code written by loadData on the worker thread and read by showResult: 1 is success,
     * 0 is any exception, -1 means the server is not reachable, and -2 (property load only) means
     * the server returned null.
     */
    public int resultCode = 0;
    public final ActivityCustomerProfile profile;

    public CustomerFactorLoadTask(ActivityCustomerProfile profile, int kind) {
        this.kind = kind;
        this.profile = profile;
    }

    /**
     * Does the network work for the chosen kind; the return value is always FALSE, so callers must
     * use resultCode instead.
     */
    public final Boolean loadData() {
        switch (kind) {
            case 0:
                ActivityCustomerProfile owner = profile;
                FactorDataSource client = new FactorDataSource(owner.context);
                try {
                    // When isReachable is false no request is made and resultCode becomes -1.
                    if (client.isReachable()) {
                        RouteSettings settings = owner.database.settings;
                        // The IMEI is passed through AppUtils.encodeKey, and the customer and
                        // company ids are sent as strings.
                        String[][] result = client.getCustomerDebtByDay(
                                settings.dbName,
                                AppUtils.encodeKey(settings.imei),
                                owner.customerId + "",
                                owner.database.settings.companyId + ""
                        );

                        FactorValues values = owner.salesCache;
                        // Each row overwrites the same salesCache fields, so after the loop the
                        // cache holds the last row; an empty result leaves the earlier values in
                        // place and still reports success.
                        for (String[] strings : result) {
                            // The parsed first column is discarded, but a non-numeric value still
                            // throws and ends in resultCode 0.
                            Integer.parseInt(strings[0]);
                            values.total = Double.parseDouble(strings[1]);
                            String debtDate = strings[2];
                            // Columns 3 to 11 fill part1 to part9 in order; the gauge and the
                            // chart later read them in that same order.
                            values.part1 = Double.parseDouble(strings[3]);
                            values.part2 = Double.parseDouble(strings[4]);
                            values.part3 = Double.parseDouble(strings[5]);
                            values.part4 = Double.parseDouble(strings[6]);
                            values.part5 = Double.parseDouble(strings[7]);
                            values.part6 = Double.parseDouble(strings[8]);
                            values.part7 = Double.parseDouble(strings[9]);
                            values.part8 = Double.parseDouble(strings[10]);
                            values.part9 = Double.parseDouble(strings[11]);
                        }
                        resultCode = 1;
                    } else {
                        resultCode = -1;
                    }
                } catch (Exception e) {
                    resultCode = 0;
                }
                break;
            default:
                ActivityCustomerProfile p = profile;
                FactorDataSource soapClient = new FactorDataSource(p.context);
                try {
                    if (soapClient.isReachable()) {
                        // For a negative customerId the server is asked with its absolute value
                        // (-42 becomes 42). The answer goes into lastUpdate and is saved through
                        // setCustomerConfirmationId under the original negative id.
                        if (p.customerId < 0) {
                            int id = p.customerId * -1;
                            p.lastUpdate = soapClient.checkCustomerConfirmation(id, p.database.settings.dbName);
                            p.database.setCustomerConfirmationId(p.customerId, p.lastUpdate);
                        }
                        // If lastUpdate is still 0, customerId itself is used as the key for the
                        // property request; for example, 57 is sent as "57".
                        if (p.lastUpdate == 0) {
                            p.lastUpdate = p.customerId;
                        }
                        String userName = p.database.settings.userName;
                        String result = p.lastUpdate + "";
                        String encodedImei = AppUtils.encodeKey(p.database.settings.imei);
                        RouteSettings settings = p.database.settings;
                        String[][] result2 = soapClient.getProfileProperty(
                                settings.visitorId, settings.distributorId,
                                userName, result, encodedImei
                        );
                        // A null reply differs from an empty one: null gives -2 and the empty
                        // view, while an empty array gives 1 with no items added.
                        if (result2 != null) {
                            for (int i = 0; i < result2.length; i++) {
                                PropertyItem item = new PropertyItem();
                                // Columns are read out of order, with 8 for hint and 6 for
                                // description, so the column positions must match the server's row
                                // layout exactly.
                                item.id = Integer.parseInt(result2[i][0]);
                                item.groupId = Integer.parseInt(result2[i][1]);
                                item.title = result2[i][2];
                                item.status = Integer.parseInt(result2[i][3]);
                                item.hint = result2[i][8];
                                item.description = result2[i][6];
                                item.rank = Integer.parseInt(result2[i][7]);
                                String row2 = result2[i][11];
                                String row3 = result2[i][12];
                                String row4 = result2[i][13];
                                item.flags = Integer.parseInt(result2[i][14]);
                                item.selected = false;

                                String opt = result2[i][10];
                                // Column 10 loses its first and last character and is split on
                                // "t0", and each piece is "value,label". For example,
                                // "[3,Redt07,Blue]" gives "3,Red" and "7,Blue".
                                String[] split = opt.substring(1, opt.length() - 1).split("t0");
                                ArrayList<Counter> optionsList = new ArrayList<>();
                                // With fewer than two pieces, item.options is not assigned here,
                                // so the item keeps whatever PropertyItem gives it by default.
                                if (split.length > 1) {
                                    // The first option always has value 0 and the localized choose
                                    // prompt, so real values follow it; the example above yields
                                    // 0, 3 Red, 7 Blue.
                                    Counter counter = new Counter();
                                    counter.value = 0;
                                    String row7 = result2[i][2];
                                    counter.label = p.getString(R.string.FMOPDF_ToastMsgChoose);
                                    optionsList.add(counter);
                                    for (int j = 0; j < split.length; j++) {
                                        String[] strSplit = split[j].split(",");
                                        Counter counter1 = new Counter();
                                        counter1.value = Integer.parseInt(strSplit[0]);
                                        String row9 = result2[i][2];
                                        counter1.label = strSplit[1];
                                        optionsList.add(counter1);
                                    }
                                    item.options = optionsList;
                                }
                                // Items are appended, not replaced; onPreExecute clears
                                // propertyList beforehand, so repeated runs do not stack items.
                                p.propertyList.add(item);
                            }
                            resultCode = 1;
                        } else {
                            resultCode = -2;
                        }
                    } else {
                        resultCode = -1;
                    }
                } catch (Exception e) {
                    resultCode = 0;
                }
                break;
        }
        return Boolean.FALSE;
    }

    /**
     * Runs on the UI thread after loadData and turns resultCode into UI changes for the same kind.
     */
    public final void showResult(Boolean result) {
        switch (kind) {
            case 0:
                int resultCode = this.resultCode;
                // Kind 0 can only set 1, 0 or -1, and each of these branches dismisses the
                // progress dialog opened in onPreExecute.
                if (resultCode == 1) {
                    ActivityCustomerProfile owner = profile;

                    // Process speed values
                    SpeedView gauge = owner.speedGauge;
                    // speedValues must hold at least nine entries; entry k weights part k+1.
                    ArrayList<Integer> speedValues = owner.speedValues;
                    // The gauge shows a weighted average: the sum of speedValues[k] times part
                    // k+1, divided by total. For example, weights 10 and 20 with part1 100, part2
                    // 300 and total 400 give (1000 + 6000) / 400 = 17.5.
                    double speed1 = speedValues.get(0) * owner.salesCache.part1;
                    double speed2 = speed1 + speedValues.get(1) * owner.salesCache.part2;
                    double speed3 = speed2 + speedValues.get(2) * owner.salesCache.part3;
                    double speed4 = speed3 + speedValues.get(3) * owner.salesCache.part4;
                    double speed5 = speed4 + speedValues.get(4) * owner.salesCache.part5;
                    double speed6 = speed5 + speedValues.get(5) * owner.salesCache.part6;
                    double speed7 = speed6 + speedValues.get(6) * owner.salesCache.part7;
                    double speed8 = speed7 + speedValues.get(7) * owner.salesCache.part8;
                    double speed9 = speed8 + speedValues.get(8) * owner.salesCache.part9;
                    // A zero total sends the needle to the minimum instead of dividing by zero,
                    // and the move is animated over 2500 ms.
                    gauge.speedTo(owner.salesCache.total == 0 ? gauge.getMinSpeed() : (float) (speed9 / owner.salesCache.total), 2500L);

                    TextView totalText = owner.totalText;
                    double total = owner.salesCache.total;
                    RouteSettings settings = owner.database.settings;
                    // The total is formatted with the route's decimal digit count and decimal
                    // flag.
                    totalText.setText(AppUtils.formatAmount(total, settings.decimalDigit, settings.isDecimal));

                    // Setup Chart
                    owner.barChart.getAxisLeft().setEnabled(false);
                    owner.barChart.getAxisRight().setEnabled(false);
                    owner.barChart.getAxisLeft().setDrawGridLines(false);
                    owner.barChart.getAxisRight().setDrawGridLines(false);
                    owner.barChart.getAxisRight().setTypeface(MainActivity.secondaryFont);
                    owner.barChart.getAxisLeft().setTypeface(MainActivity.secondaryFont);
                    owner.barChart.setDrawBorders(false);
                    owner.barChart.getXAxis().setDrawGridLines(false);
                    int gridColor = ColorUtils.getColor(owner.context, R.color.cardViewColor);
                    owner.barChart.setGridBackgroundColor(gridColor);

                    new ArrayList<>();
                    ArrayList<BarEntry> entries = new ArrayList<>();
                    String dxLine = owner.getString(R.string.dxLine);
                    XAxis xAxis = owner.barChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setTypeface(MainActivity.secondaryFont);
                    xAxis.setTextSize(10.0f);

                    ArrayList<String> labels = new ArrayList<>();
                    // The labels list and indices 1 to 7 of speedValues are fed through nested
                    // TextUtils2.accumulate calls, and the Integer returned by the outermost call
                    // is also added as a label.
                    labels.add(((Integer) TextUtils2.accumulate((Integer) TextUtils2.accumulate((Integer) TextUtils2.accumulate(
                            (Integer) TextUtils2.accumulate((Integer) TextUtils2.accumulate((Integer) TextUtils2.accumulate(
                                    (Integer) TextUtils2.accumulate(speedValues.get(0), labels, speedValues, 1),
                                    labels, speedValues, 2), labels, speedValues, 3), labels, speedValues, 4),
                            labels, speedValues, 5), labels, speedValues, 6), labels, speedValues, 7)).toString());
                    // The last label is open-ended; for example, a ninth value of 90 gives ">90".
                    labels.add(">" + speedValues.get(8).toString());

                    // Nine labels match the nine bars at x positions 0 to 8.
                    xAxis.setLabelCount(9);
                    xAxis.setValueFormatter(new LabelFormatter(labels, 2));

                    // Bar x positions 0 to 8 map to part1 to part9, matching the label order and
                    // the colour order below.
                    entries.add(new BarEntry(0.0f, (float)owner.salesCache.part1));
                    entries.add(new BarEntry(1.0f, (float)owner.salesCache.part2));
                    entries.add(new BarEntry(2.0f, (float)owner.salesCache.part3));
                    entries.add(new BarEntry(3.0f, (float)owner.salesCache.part4));
                    entries.add(new BarEntry(4.0f, (float)owner.salesCache.part5));
                    entries.add(new BarEntry(5.0f, (float)owner.salesCache.part6));
                    entries.add(new BarEntry(6.0f, (float)owner.salesCache.part7));
                    entries.add(new BarEntry(7.0f, (float)owner.salesCache.part8));
                    entries.add(new BarEntry(8.0f, (float)owner.salesCache.part9));

                    BarDataSet dataSet = new BarDataSet(entries, dxLine);

                    int color1 = ColorUtils.getColor(owner.context, R.color.dangerColor);
                    int color2 = ColorUtils.getColor(owner.context, R.color.dangerColor);
                    int color3 = ColorUtils.getColor(owner.context, R.color.primaryBlue);
                    int color4 = ColorUtils.getColor(owner.context, R.color.primaryBlue);
                    int color5 = ColorUtils.getColor(owner.context, R.color.primaryBlue);
                    int color6 = ColorUtils.getColor(owner.context, R.color.primaryBlue);
                    int color7 = ColorUtils.getColor(owner.context, R.color.primaryGreen);
                    int color8 = ColorUtils.getColor(owner.context, R.color.primaryGreen);
                    int color9 = ColorUtils.getColor(owner.context, R.color.primaryGreen);
                    // One colour per bar in entry order: the first two bars use the danger colour,
                    // the next four blue, and the last three green.
                    dataSet.setColors(color1, color2, color3, color4, color5, color6, color7, color8, color9);
                    dataSet.setValueTextSize(10.0f);
                    Typeface typeface = MainActivity.secondaryFont;
                    dataSet.setValueTypeface(typeface);
                    ChartValueFormatter valueFormatter = new ChartValueFormatter(5);
                    dataSet.setValueFormatter(valueFormatter);
                    Typeface typeface2 = MainActivity.primaryFont;
                    owner.barChart.getLegend().setTypeface(typeface2);
                    BarDataSet[] dataSets = new BarDataSet[]{dataSet};
                    BarData data = new BarData(dataSets);
                    owner.barChart.setData(data);
                    // invalidate redraws the chart so the new data set appears.
                    owner.barChart.invalidate();
                    owner.progressDialog.dismiss();
                } else if (resultCode == 0) {
                    Toast.makeText(profile.context, profile.getString(R.string.toastMsgProcessFailed), Toast.LENGTH_SHORT).show();
                    profile.progressDialog.dismiss();
                } else if (resultCode == -1) {
                    Toast.makeText(profile.context, profile.getString(R.string.toastMsgLimitedAccess), Toast.LENGTH_SHORT).show();
                    profile.progressDialog.dismiss();
                }
                super.onPostExecute(result);
                break;
            default:
                // The loading view is hidden and the list shown for every outcome; success also
                // hides the empty view, and -2 shows it.
                profile.loadingView.setVisibility(View.GONE);
                profile.debtRecycler.setVisibility(View.VISIBLE);
                int flag = this.resultCode;
                if (flag == 1) {
                    profile.emptyView.setVisibility(View.GONE);
                    ActivityCustomerProfile origin = profile;
                    RouteSettings settings = origin.database.settings;
                    ActivityResultLauncher launcher = origin.cameraLauncher;
                    // The adapter gets the same propertyList list that loadData filled.
                    CustomerProfileResultCallback listener = new CustomerProfileResultCallback(origin, 4);
                    // The activity's camera launcher and a CustomerProfileResultCallback of kind 4
                    // are handed to the adapter, which is also kept in recyclerAdapter.
                    FactorItemAdapter adapter = new FactorItemAdapter(origin.context, origin.propertyList, settings, launcher, listener);
                    origin.recyclerAdapter = adapter;
                    origin.debtRecycler.setAdapter(origin.recyclerAdapter);
                } else if (flag == -2) {
                    profile.emptyView.setVisibility(View.VISIBLE);
                } else if (flag == 0) {
                    Toast.makeText(profile.context, profile.getString(R.string.toastMsgProcessFailed), Toast.LENGTH_SHORT).show();
                } else if (flag == -1) {
                    Toast.makeText(profile.context, profile.getString(R.string.toastMsgLimitedAccess), Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(result);
                break;
        }
    }

    @Override
    public final Boolean doInBackground(String[] params) {
        return loadData();
    }

    @Override
    public final void onPostExecute(Boolean result) {
        // Hands the result to showResult on the UI thread.
        showResult(result);
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before loadData starts, so clearing propertyList here happens
        // before the worker appends to it.
        switch (kind) {
            case 0:
                profile.showLoadingDialog();
                break;
            default:
                profile.loadingView.setVisibility(View.VISIBLE);
                profile.propertyList.clear();
                profile.emptyView.setVisibility(View.GONE);
                profile.debtRecycler.setVisibility(View.GONE);
                break;
        }
        super.onPreExecute();
    }
}
