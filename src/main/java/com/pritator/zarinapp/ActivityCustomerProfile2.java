/*
 * Shows one customer's profile screen: onCreate reads the customer id and list position from the
 * launching Intent, loads the customer through DatabaseHelper, wires the views, and starts
 * CustomerProfileLoadTask, DescriptionTask and CustomerHistoryLoadTask with date-range strings.
 * The static setupLineChart and setupPieChart draw the charts from the chartValues, count and
 * totalAmount fields, which the rest of the program fills. The static dbHelper, db and database
 * fields all point to the one helper created in onCreate, and several methods read its settings,
 * so onCreate has to run before any of them. The class also restores an active visit from
 * preferences, shows confirm and rating dialogs, and handles image results and the camera
 * permission result.
 */
package com.pritator.zarinapp;

import app.listeners.CustomerProfileClickListener2;
import app.listeners.ProfileDialogClickListener;
import app.listeners.CustomerProfileClickListener3;
import app.listeners.CustomerProfileLoadTask;
import app.listeners.CustomerHistoryLoadTask;
import app.listeners.AppCallbackHolder;
import listeners.AppBarOffsetListener;
import app.listeners.MenuItemClickListener3;

import app.model.Statistic;
import app.model.Leg;

import app.ui.SpinnerSelectionListener;
import app.ui.LabelFormatter;
import app.ui.CheckedChangeListener;
import app.ui.SyncManager;

import app.calendar.CalendarDate;

import android.graphics.Typeface;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import id.zelory.compressor.Compressor;

import app.ui2.DescriptionTask;
import app.ui2.DismissDialogListener;
import app.ui2.DialogClickListener2;
import app.ui2.SqlUtil;
import app.ui2.CategoryProgressAdapter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;



import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import app.db.DatabaseHelper;
import app.db.AppUtils;
import app.util.TextUtils2;



/**
 * Most fields are public so the listener and task classes, which receive this activity, can read
 * and update them.
 */
public class ActivityCustomerProfile2 extends Activity {
    /**
     * Assigned in onCreate. Every method that reads settings goes through it, so calling one
     * before onCreate runs finds it null or holding the last instance created.
     */
    public static DatabaseHelper dbHelper;
    /**
     * Both names are assigned the same instance as dbHelper in onCreate.
     */
    public static DatabaseHelper db, database;
    public Context context;
    public CollapsingToolbarLayout collapsingToolbar;
    public LinearLayout contentLayout;
    /**
     * Id of the customer to show, taken from the "customerId" extra. It stays 0 when the extra is
     * missing.
     */
    public int customerId = 0;
    public TextView detailsText;
    public Spinner periodSpinner;
    /**
     * Taken from the "position" extra, with 0 when it is missing.
     */
    public int listPosition;
    public TextView reportText;
    public LineChart lineChart;
    public TextView historyText;
    public ProgressBar secondaryProgressBar;
    public PieChart pieChart;
    public RadioGroup filterGroup;
    public Button thirdButton;
    public Button secondButton;
    public Button firstButton;
    public Button fourthButton;
    public ProgressBar progressBar;
    public TextView summaryText;
    public TextView totalAmountText;
    public TextView percentChangeText;
    public TextView firstCountText;
    public TextView secondCountText;
    public TextView thirdCountText;
    /**
     * Sent as pageSize to CustomerHistoryLoadTask in loadExportData. It starts at 3.
     */
    public int selectedRange;
    /**
     * A reference to this same activity, set in onCreate. Dialog builders and content queries use
     * it as their Context.
     */
    public ActivityCustomerProfile2 activity;
    /**
     * Measured size of the layout, filled by the runnables posted in onCreate once layout has run.
     * It stays 0 until then.
     */
    public int viewWidth;
    public int viewHeight;
    public RecyclerView recyclerView;
    /**
     * Backing list for the RecyclerView adapter. onCreate seeds it with one zero-valued Statistic.
     */
    public final ArrayList listItems;
    /**
     * Starts as an empty Leg and is replaced in onCreate by the record loaded for customerId.
     */
    public Leg customer;
    /**
     * Read from the "activeVisitCustomer" preference. A value of 0 means no visit is restored.
     */
    public int activeVisitCustomerId;
    public double totalAmount;
    /**
     * Statistic items in chart order. setupLineChart makes one point per item and reads the last
     * two to work out percentChange.
     */
    public final ArrayList chartValues;

    /**
     * The three pie slice values. setupPieChart also prints them in the three count TextViews.
     */
    public int firstCount;
    public int secondCount;
    public int thirdCount;
    public double percentChange;

    /**
     * Only fills in starting values. Views and the database helper are not available until
     * onCreate.
     */
    public ActivityCustomerProfile2() {
        new ArrayList();
        new ArrayList();
        new ArrayList();
        this.listPosition = 0;
        this.selectedRange = 3;
        new ArrayList();
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.customer = new Leg();
        this.activeVisitCustomerId = 0;
        this.totalAmount = 0.0;
        this.chartValues = new ArrayList();
        this.firstCount = 0;
        this.secondCount = 0;
        this.thirdCount = 0;
        this.percentChange = 0.0;
        this.listItems = new ArrayList();
    }

    /**
     * Static, so a task or listener holding the activity can redraw the chart after it changes
     * chartValues. It hides both Y axes, the X axis and all grid lines, so only the curve and its
     * value labels show.
     */
    public static void setupLineChart(ActivityCustomerProfile2 profile) {
        profile.lineChart.getAxisLeft().setEnabled(false);
        profile.lineChart.getAxisRight().setEnabled(false);
        profile.lineChart.getAxisLeft().setDrawGridLines(false);
        profile.lineChart.getAxisRight().setDrawGridLines(false);
        profile.lineChart.getAxisRight().setTypeface(MainActivity.secondaryFont);
        profile.lineChart.getAxisLeft().setTypeface(MainActivity.secondaryFont);
        profile.lineChart.setDrawBorders(false);
        profile.lineChart.getXAxis().setDrawGridLines(false);
        profile.lineChart.setGridBackgroundColor(profile.getResources().getColor(R.color.transparent_greyish));
        new ArrayList();
        ArrayList entries = new ArrayList();
        XAxis xAxis = profile.lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(MainActivity.secondaryFont);
        xAxis.setTextSize(10.0f);
        xAxis.setEnabled(false);
        profile.lineChart.setNoDataText("");
        // The x value of each point is its index, so three values become points at x = 0, 1 and 2
        // with their values as y.
        int j = 0;
        while (j < profile.chartValues.size()) {
            entries.add(new Entry(j, (float) ((Statistic) profile.chartValues.get(j)).value));
            j++;

        }
        // With at least two points, the change is measured against the value getFromEnd returns
        // for 2. If the value for 1 is 200 and the value for 2 is 150, the result is
        // (200 - 150) * 100 / 150 = 33.3. If the value for 2 is 0, the result is fixed at 100, as
        // for a single point. An empty list leaves percentChange at whatever it held before,
        // which is 0 on a new instance.
        if (profile.chartValues.size() > 1) {
            if (((Statistic) SqlUtil.getFromEnd(profile.chartValues, 2)).value == 0.0) {
                profile.percentChange = 100;
            } else
                profile.percentChange = ((((Statistic) SqlUtil.getFromEnd(profile.chartValues, 1)).value - ((Statistic) SqlUtil.getFromEnd(profile.chartValues, 2)).value) * 100) / ((Statistic) SqlUtil.getFromEnd(profile.chartValues, 2)).value;
        } else if (profile.chartValues.size() == 1) {
            profile.percentChange = 100;
        }
        // The cast cuts off the fraction, rounding toward zero: 33.3 shows as "33%" and -12.7 as
        // "-12%".
        profile.percentChangeText.setText(((int) (profile.percentChange)) + "%");
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(profile.getResources().getColor(R.color.logoreddark));
        dataSet.setLineWidth(4.0f);
        dataSet.setValueTextSize(14.0f);
        dataSet.setValueTypeface(MainActivity.primaryFont);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawCircles(false);
        dataSet.setValueTextColor(profile.getResources().getColor(R.color.probluedark));
        // Draws the curve smoothed through the points rather than as straight segments.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        dataSet.setValueFormatter(new LabelFormatter(entries, 3));
        profile.lineChart.getLegend().setTypeface(MainActivity.primaryFont);
        profile.lineChart.getLegend().setEnabled(false);
        // The chart holds this single data set, and its legend is turned off just above.
        LineData data = new LineData(new LineDataSet[]{dataSet});

        // invalidate makes the chart redraw with the new data straight away.
        profile.lineChart.setData(data);
        profile.lineChart.invalidate();
    }

    /**
     * Static, like setupLineChart. It builds three slices from firstCount, secondCount and
     * thirdCount, and the colors list is filled in the same order, so slice i gets color i.
     */
    public static void setupPieChart(ActivityCustomerProfile2 profile) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        profile.pieChart.getDescription().setEnabled(false);

        // Slices are labelled by their share of the sum. For counts 2, 3 and 5 the labels read
        // 20%, 30% and 50%.
        profile.pieChart.setUsePercentValues(true);

        profile.pieChart.getLegend().setEnabled(false);

        entries.add(new PieEntry((float) profile.firstCount, profile.getString(R.string.total_unvisited)));
        entries.add(new PieEntry((float) profile.secondCount, profile.getString(R.string.total_non_forcasts)));
        entries.add(new PieEntry((float) profile.thirdCount, profile.getString(R.string.total_forcasts)));

        colors.add(profile.getResources().getColor(R.color.transparent_greyish));
        colors.add(profile.getResources().getColor(R.color.transparent_grey));
        colors.add(profile.getResources().getColor(R.color.transparent_darkgold));

        profile.firstCountText.setText(AppUtils.formatNumber(profile.firstCount));
        profile.secondCountText.setText(AppUtils.formatNumber(profile.secondCount));
        profile.thirdCountText.setText(AppUtils.formatNumber(profile.thirdCount));
        // Reads the static dbHelper for the digit count and the decimal flag, so it needs onCreate
        // to have run first.
        profile.totalAmountText.setText(AppUtils.formatAmount(profile.totalAmount, dbHelper.settings.decimalDigit, dbHelper.settings.isDecimal));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setIconsOffset(new MPPointF(0f, 40f));

        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);

        PercentFormatter formatter = new PercentFormatter();

        data.setValueFormatter(formatter);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(Typeface.DEFAULT);

        profile.pieChart.setData(data);
        PieChart pieChart = profile.pieChart;
        pieChart.highlightValues(null);
        pieChart.invalidate();

        // Turns off slice labels, so only the percent values are drawn on the slices.
        profile.pieChart.setDrawSliceText(false);

        // Animates both axes over 1000 ms. The second invalidate redraws with the label and
        // animation settings applied.
        profile.pieChart.animateXY(1000, 1000);
        profile.pieChart.invalidate();

    }

    /**
     * The user must pick Yes or No, because the dialog cannot be cancelled. Yes hands control to
     * ProfileDialogClickListener with this activity and code 1. No has no listener, so it only
     * closes the dialog.
     */
    public final void showConfirmDialog() {
        new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.title_question_confirm_delete)).setMessage(this.activity.getString(R.string.question_confirm_delete) + "\n" + this.activity.getString(R.string.question_delete_possible_errors)).setCancelable(false).setPositiveButton(this.activity.getString(R.string.yes), new ProfileDialogClickListener(this, 1)).setNegativeButton(this.activity.getString(R.string.no), null).create().show();
    }

    /**
     * Returns true if the distance limit setting is -1, if the customer's latitude is 0.0, or if
     * the straight-line distance in meters from the customer to MainActivity's current coordinates
     * is within the limit. With a limit of 200, a distance of 150 gives true and 250 gives false.
     * The distance is always computed, even when one of the first two checks already decides the
     * result.
     */
    public final boolean isNearLocation() {
        Location locationA = new Location("locationA");
        locationA.setLatitude(this.customer.latitude);
        locationA.setLongitude(this.customer.longitude);
        Location locationB = new Location("locationB");
        locationB.setLatitude(MainActivity.latitude);
        locationB.setLongitude(MainActivity.longitude);
        double distance = locationA.distanceTo(locationB);
        return ((-1 == dbHelper.settings.maxVisitDistance) || this.customer.latitude == 0.0 || distance <= (double) dbHelper.settings.maxVisitDistance);

    }

    /**
     * Starts a CustomerHistoryLoadTask over the range from AppUtils.periodStartDate to today, both
     * formatted for the calendar the settings choose. The spinner's current position is the page
     * index and selectedRange is the page size.
     */
    public final void loadExportData() {
        CustomerHistoryLoadTask historyLoadTask = new CustomerHistoryLoadTask(this);
        String filter = AppUtils.periodStartDate(dbHelper.settings.isMiladi);
        String sortOrder = AppUtils.currentDate(dbHelper.settings.isMiladi);
        historyLoadTask.filter = filter;
        historyLoadTask.sortOrder = sortOrder;
        historyLoadTask.pageIndex = this.periodSpinner.getSelectedItemPosition();
        historyLoadTask.pageSize = this.selectedRange;
        historyLoadTask.execute("");
    }

    /**
     * Shows a dialog that cannot be cancelled, built from the dialog_rating layout. OK passes the
     * rating bar, the text entry and the dialog itself to DialogClickListener2 with code 1. Cancel
     * only closes it through DismissDialogListener.
     */
    public final void showRatingDialog() {
        Dialog dialog = new Dialog(this.activity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(1);
        Window currentWindow = dialog.getWindow();
        // Stops here with a NullPointerException if the dialog has no window, before the
        // background is set.
        Objects.requireNonNull(currentWindow);
        // Color 0 is fully transparent in ARGB, so only the layout's own background is drawn.
        currentWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_rating);
        dialog.setCancelable(false);
        RatingBar ratingBar = dialog.findViewById(R.id.rate_counselor);
        EditText editText = dialog.findViewById(R.id.entry);
        Button okButton = dialog.findViewById(R.id.ok);
        Button cancelButton = dialog.findViewById(R.id.cancel);
        okButton.setOnClickListener(new DialogClickListener2(this, ratingBar, editText, dialog, 1));
        cancelButton.setOnClickListener(new DismissDialogListener(dialog, 3));
        dialog.show();

    }

    /**
     * Request code 22 is handled even when no Intent comes back. Codes 33 and 34 need returned
     * data. Any other code does nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data || requestCode == 22) {
            Uri originalUri;
            switch (requestCode) {
                case 22:
                    try {
                        // always fails with a NullPointerException, which is only logged
                        throw null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // For 33 and 34, the returned content Uri is turned into a file path, the image is
                // scaled down and compressed, and the result is saved through AppUtils.saveBitmap.
                // Every exception in this block is caught and logged by the outer catch.
                case 34:
                case 33:
                    try {

                        originalUri = data.getData();
                        File imageFile = null;
                        if (originalUri != null) {
                            // Asks the content resolver for the "_data" column, which holds the
                            // file path for the Uri.
                            Cursor cursor = this.activity.getContentResolver().query(originalUri, new String[]{"_data"}, null, null, null);
                            String link;
                            // A null cursor leaves the path null.
                            if (cursor == null) {
                                link = null;
                            } else {
                                try {
                                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                                    // Reads the first row only.
                                    cursor.moveToFirst();
                                    link = cursor.getString(columnIndex);
                                } finally {
                                    // The cursor is closed even if the column lookup throws.
                                    cursor.close();
                                }
                            }
                            imageFile = new File(link);
                        }
                        try {
                            Compressor imageSaver = new Compressor(this);

                            // Images larger than 840 by 580 are scaled down to fit, and the output
                            // format is WEBP.
                            imageSaver.setMaxWidth(840);
                            imageSaver.setMaxHeight(580);
                            Bitmap.CompressFormat leftFormat = Bitmap.CompressFormat.WEBP;
                            imageSaver.setCompressFormat(leftFormat);

                            imageSaver.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                            // The compressed bitmap is saved under the "SampleDoc" folder name as
                            // "tempImage", in WEBP at quality 80.
                            AppUtils.saveBitmap(imageSaver.compressToBitmap(imageFile), "SampleDoc", "tempImage", this.activity, leftFormat, 80);
                            File newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SampleDoc");
                            Bitmap myBitmap = BitmapFactory.decodeFile(newFile + "/tempImage.jpg");

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // both cases always end in a NullPointerException, caught below
                        switch (requestCode) {
                            case 33:
                                throw null;
                            case 34:
                                SharedPreferences sharedPrefs = this.activity.getSharedPreferences("MAIN", 0);
                                if (null != sharedPrefs) {
                                    sharedPrefs.getInt("propertyPosition", 0);
                                }
                                throw null;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }

    }

    /**
     * The order matters. setupActivity runs before setContentView, the static helper is set before
     * anything reads settings, and the customer is loaded before the toolbar title uses its name.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.context = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.layout_customer_profile);
        // One new helper is shared through all three static fields.
        db = database = dbHelper = new DatabaseHelper(this.activity);
        LinearLayout contentView = (LinearLayout) this.findViewById(R.id.content_view);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.findViewById(R.id.coordinate);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.collapsingToolbar = (CollapsingToolbarLayout) this.findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) this.findViewById(R.id.appbar);
        // On a new instance both values are 0, so the runnables are always posted. They run once
        // layout has measured the views, and the one that runs last sets the final width and
        // height.
        if ((0 == this.viewWidth) || (0 == this.viewHeight)) {
            contentView.post(new Runnable() {
                public void run() {
                    viewWidth = contentView.getMeasuredWidth();
                    viewHeight = contentView.getMeasuredHeight();
                }
            });
            coordinatorLayout.post(new Runnable() {
                public void run() {
                    viewWidth = coordinatorLayout.getMeasuredWidth();
                    viewHeight = coordinatorLayout.getMeasuredHeight();
                }
            });
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener());
        this.collapsingToolbar.setCollapsedTitleTypeface(MainActivity.primaryFont);
        this.collapsingToolbar.setExpandedTitleTypeface(MainActivity.primaryFont);

        // Without a "customerId" extra the id is 0, and getCustomer is called with 0.
        this.customerId = getIntent().getIntExtra("customerId", 0);
        this.listPosition = getIntent().getIntExtra("position", 0);
        this.lineChart = (LineChart) this.findViewById(R.id.line_chart);
        this.lineChart.getDescription().setEnabled(false);
        this.lineChart.setBackgroundColor(Color.TRANSPARENT);
        this.lineChart.setDrawGridBackground(false);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBarCircularIndeterminate);
        ProgressBar tertiaryProgressBar = (ProgressBar) this.findViewById(R.id.progressBarCircularIndeterminate3);
        this.secondaryProgressBar = (ProgressBar) this.findViewById(R.id.progressBarCircularIndeterminate2);
        this.contentLayout = (LinearLayout) this.findViewById(R.id.content);
        this.firstButton = (Button) this.findViewById(R.id.button);
        this.secondButton = (Button) this.findViewById(R.id.button1);
        this.thirdButton = (Button) this.findViewById(R.id.button2);
        this.fourthButton = (Button) this.findViewById(R.id.button3);
        this.firstCountText = (TextView) this.findViewById(R.id.text1);
        this.secondCountText = (TextView) this.findViewById(R.id.text2);
        this.thirdCountText = (TextView) this.findViewById(R.id.text3);
        this.detailsText = (TextView) this.findViewById(R.id.details);
        this.reportText = (TextView) this.findViewById(R.id.report);
        this.historyText = (TextView) this.findViewById(R.id.history);
        this.summaryText = (TextView) this.findViewById(R.id.summary);
        this.totalAmountText = (TextView) this.findViewById(R.id.text1_total);
        this.percentChangeText = (TextView) this.findViewById(R.id.text1_percent);
        TextView todayText = (TextView) this.findViewById(R.id.today);
        this.periodSpinner = (Spinner) this.findViewById(R.id.period_pick);
        this.pieChart = (PieChart) this.findViewById(R.id.chart1);
        this.filterGroup = (RadioGroup) this.findViewById(R.id.rdgrdSetCustomer);
        CardView card1 = (CardView) this.findViewById(R.id.card0);
        CardView card2 = (CardView) this.findViewById(R.id.card1);
        CardView card3 = (CardView) this.findViewById(R.id.card2);
        CardView card4 = (CardView) this.findViewById(R.id.card3);
        CardView card5 = (CardView) this.findViewById(R.id.card4);
        CardView card6 = (CardView) this.findViewById(R.id.card5);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        // reverseLayout is true, so items are laid out from the end of the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 0, true);
        this.recyclerView.setLayoutManager(layoutManager);
        TextUtils2.setupRecyclerView(this.recyclerView);
        this.recyclerView.setHasFixedSize(true);


        // Restores a visit in progress from the "Main" preferences into the static
        // MainActivity.activeVisit, but only when the stored customer id is positive. Errors are
        // logged and the screen keeps loading.
        try {
            AppCallbackHolder prefs = new AppCallbackHolder(this.activity, "Main");
            this.activeVisitCustomerId = prefs.getIntPref(0, "activeVisitCustomer");
            if (0 < this.activeVisitCustomerId) {
                MainActivity.activeVisit.customerId = prefs.getIntPref(0, "activeVisitCustomer");
                MainActivity.activeVisit.date = prefs.getStringPref("date");
                MainActivity.activeVisit.time = prefs.getStringPref("time");
                MainActivity.activeVisit.startTime = prefs.getTimeLong();
                prefs.getIntPref(0, "sendState");
                MainActivity.activeVisit.visitorId = prefs.getIntPref(0, "visitorId");
                MainActivity.activeVisit.userId = prefs.getIntPref(0, "userId");
                MainActivity.activeVisit.distributedId = prefs.getIntPref(0, "distributedId");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.customer = dbHelper.getCustomer(this.customerId);
        try {
            // The spinner gets two items. Its selected index becomes pageIndex for the load tasks
            // and is passed to the list adapter, and right after setAdapter that index is 0.
            ArrayList<String> chartItems = new ArrayList<String>();
            chartItems.add(this.getString(R.string.total_unvisited));
            chartItems.add(this.getString(R.string.total_non_forcasts));
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.activity, R.layout.spinner_item, chartItems);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item);
            this.periodSpinner.setAdapter(dataAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this.activity, this.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
        // The leading spaces pad the title away from the toolbar's left edge.
        this.collapsingToolbar.setTitle("    " + this.customer.name);
        CustomerProfileLoadTask customerProfileLoadTask = new CustomerProfileLoadTask(this);
        String startDate;
        // The start date is 120 days before today. For the Gregorian setting it is formatted as
        // yyyy/MM/dd. Otherwise CalendarDate is shifted back 120 days and formatted by
        // SyncManager. AppUtils.formatDate then processes either string.
        if (dbHelper.settings.isMiladi) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -120);
            Date currentDate = calendar.getTime();
            startDate = dateFormat.format(currentDate);
        } else {
            CalendarDate new_calendar = new CalendarDate();
            SyncManager persianDate = new SyncManager();
            new_calendar.shift(0L, -120);
            startDate = persianDate.formatDate(new_calendar);
        }
        String filter = AppUtils.formatDate(startDate);
        String sortOrder = AppUtils.currentDate(dbHelper.settings.isMiladi);
        customerProfileLoadTask.filter = filter;
        customerProfileLoadTask.sortOrder = sortOrder;
        // Shows the spinner-style progress bar and hides the line chart before the profile task
        // starts.
        this.progressBar.setVisibility(View.VISIBLE);
        this.lineChart.setVisibility(View.GONE);
        customerProfileLoadTask.pageIndex = this.periodSpinner.getSelectedItemPosition();
        // This task gets a page size of 2, while the history task in loadExportData uses
        // selectedRange.
        customerProfileLoadTask.pageSize = 2;
        customerProfileLoadTask.execute("");


        // A single zero-valued Statistic gives the adapter one row to show before any real data
        // arrives.
        Statistic stat = new Statistic();
        stat.name = "";
        stat.value = 0;
        this.listItems.add(stat);

        CategoryProgressAdapter listAdapter = new CategoryProgressAdapter(this.activity, this.listItems, 100, this.periodSpinner.getSelectedItemPosition());
        this.recyclerView.setAdapter(listAdapter);
        // DescriptionTask gets the same period-start-to-today range that loadExportData uses.
        DescriptionTask descriptionTask = new DescriptionTask(this);
        String description2 = AppUtils.periodStartDate(dbHelper.settings.isMiladi);
        String argument = AppUtils.currentDate(dbHelper.settings.isMiladi);
        descriptionTask.description = description2;
        descriptionTask.argument = argument;
        descriptionTask.execute("");
        // Starts the third background task, the history load.
        this.loadExportData();

        // Listeners are attached after the tasks start. The four buttons and two text views share
        // CustomerProfileClickListener2 and get codes 0 to 5. The summary and history texts share
        // CustomerProfileClickListener3 with codes 0 and 1.
        this.filterGroup.setOnCheckedChangeListener(new CheckedChangeListener(2, this));
        this.firstButton.setOnClickListener(new CustomerProfileClickListener2(this, 0));
        this.secondButton.setOnClickListener(new CustomerProfileClickListener2(this, 1));
        this.thirdButton.setOnClickListener(new CustomerProfileClickListener2(this, 2));
        this.fourthButton.setOnClickListener(new CustomerProfileClickListener2(this, 3));
        this.periodSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(3, this));
        this.detailsText.setOnClickListener(new CustomerProfileClickListener2(this, 4));
        this.reportText.setOnClickListener(new CustomerProfileClickListener2(this, 5));
        this.summaryText.setOnClickListener(new CustomerProfileClickListener3(this, 0));
        this.historyText.setOnClickListener(new CustomerProfileClickListener3(this, 1));
    }

    /**
     * The status item is always hidden. Export shows only when the exportEnabled setting is
     * exactly 1, and its clicks go to MenuItemClickListener3 with code 3.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.profile_menu, menu);
        MenuItem status = menu.findItem(R.id.action_set_status);
        MenuItem export = menu.findItem(R.id.action_export);
        status.setVisible(false);
        if (dbHelper.settings.exportEnabled == 1) {
            export.setVisible(true);
        } else {
            export.setVisible(false);
        }
        export.setTitle(this.getResources().getString(R.string.text_export));
        export.setOnMenuItemClickListener(new MenuItemClickListener3(3, this));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * An item whose id equals this literal closes the screen and reports the event as handled. Any
     * other id goes to the default handling.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only request code 6 is handled. An empty result array, as when the request is interrupted,
     * does nothing. A grant launches the image-capture Intent with request code 22, which
     * onActivityResult handles. A denial shows a toast.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 6:
                if ((0 < grantResults.length)) {
                    if ((PackageManager.PERMISSION_GRANTED == grantResults[0])) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        this.startActivityForResult(intent, 22);
                    } else {
                        Toast.makeText(this, R.string.denied_camera_permission, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds nothing to the default resume handling.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }
}
