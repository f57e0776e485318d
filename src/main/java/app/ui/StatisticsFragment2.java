/*
 * Builds a sales statistics screen with totals for sales, cash, debt and credit, per-customer
 * activity counts, a pie chart, a speedometer gauge and a bar chart. onCreateView binds the views
 * and sets both dates to today in the calendar chosen by settings.isMiladi. It then fills the two
 * spinners, runs loadCounts and draws the pie from the static counts that call produces.
 * loadCounts counts distinct customers per activity between fromDate and toDate and writes four
 * count views. refreshSummary reruns it, then fills the totals and legend labels. Date buttons,
 * spinners, the radio group and the filter button are handed this fragment together with a mode
 * number.
 */
package app.ui;

import app.listeners.OverviewTabsFragment;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;

import android.graphics.Typeface;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.anastr.speedviewlib.SpeedView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import java.util.ArrayList;
import java.util.Calendar;

import utility.SpinnerPlus;

import app.config.AppConfig;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Counts;
import app.model.FactorValues;
import app.model.Summary;
import app.report.Balance;
import com.kaopiz.kprogresshud.KProgressHUD;

public class StatisticsFragment2 extends Fragment {

    /**
     * Static, so it is shared by every instance and replaced as a whole on each loadCounts call.
     */
    public static Counts counts = new Counts();

    public View rootView;
    public TextView totalSales;
    public TextView totalCash;
    public TextView totalDebt;
    public TextView totalCredit;
    public TextView visitedLabel;
    public TextView sellLabel;
    public TextView getMoneyLabel;
    public TextView returnLabel;
    public TextView visitedCount;
    public TextView sellCount;
    public TextView getMoneyCount;
    public TextView notSellCount;
    public PieChart pieChart;
    public Balance summary = new Balance();
    public FragmentActivity activity;
    public DatabaseHelper db;
    public Spinner typeSpinner;
    public SpinnerPlus periodSpinner;
    public Summary filter = new Summary();
    public String fromDate = "";
    public String toDate = "";
    public TextView rangeFromView;
    public TextView rangeToView;
    public int rangeType = 1;
    public RadioGroup rangeGroup;
    public LinearLayout leftPanel, rightPanel;
    public TextView titleText;
    public TextView extraText;
    public KProgressHUD progressDialog;
    public SpeedView speedometer;
    /**
     * Final and never cleared, so a second onCreateView on the same instance appends nine more
     * steps; get(8) still reads the first ninth step.
     */
    public final ArrayList<Integer> amountSteps = new ArrayList<Integer>();
    public com.github.mikephil.charting.charts.BarChart barChart;
    public final FactorValues metrics = new FactorValues();
    public TextView returnCount;

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup container, Bundle bundle) {
        rootView = i.inflate(R.layout.fragment_statistic_layout, container, false);
        activity = getActivity();
        db = new DatabaseHelper(activity);
        // Hides the report menu item; that static must already be assigned when this view is
        // created.
        OverviewTabsFragment.reportMenuItem.setVisible(false);
        totalSales = rootView.findViewById(R.id.tvSales);
        totalCash = rootView.findViewById(R.id.tvCash);
        totalDebt = rootView.findViewById(R.id.tvDebt);
        totalCredit = rootView.findViewById(R.id.tvCredit);
        visitedLabel = rootView.findViewById(R.id.tvVisited);
        sellLabel = rootView.findViewById(R.id.tvSell);
        getMoneyLabel = rootView.findViewById(R.id.tvGetMoney);
        returnLabel = rootView.findViewById(R.id.tvReturn);
        // visitedCount binds tvNotSell and notSellCount binds tvVisited2. loadCounts writes to
        // them by field, so what each id shows is decided there.
        visitedCount = rootView.findViewById(R.id.tvNotSell);
        sellCount = rootView.findViewById(R.id.tvSell2);
        getMoneyCount = rootView.findViewById(R.id.tvGetMoney2);
        notSellCount = rootView.findViewById(R.id.tvVisited2);

        pieChart = rootView.findViewById(R.id.chart1);
        typeSpinner = rootView.findViewById(R.id.typeSpinner);
        periodSpinner = rootView.findViewById(R.id.rangeSpinner);
        final ImageView btnFromDate = rootView.findViewById(R.id.dateFromBtn);
        final ImageView btnToDate = rootView.findViewById(R.id.dateToBtn);
        final Button btnFilter = rootView.findViewById(R.id.btnFilter);
        rangeGroup = rootView.findViewById(R.id.timeRangeGroup);
        leftPanel = rootView.findViewById(R.id.colLeft);
        rightPanel = rootView.findViewById(R.id.colRight);
        // Builds nine cumulative steps: debtRange, 2×debtRange, up to 9×debtRange. With debtRange
        // 15 the list runs 15 to 135, and index 8 (135) becomes the maximum at the
        // setMaxSpeed call.
        amountSteps.add(AppConfig.debtRange);
        for (int j = 1; j < 9; j++)
            amountSteps.add(amountSteps.get(j - 1) + AppConfig.debtRange);

        titleText = rootView.findViewById(R.id.titleText);
        speedometer = (SpeedView) rootView.findViewById(R.id.speedometer);
        speedometer.setTextTypeface(MainActivity.primaryFont);
        speedometer.setSpeedTextTypeface(MainActivity.primaryFont);
        speedometer.setMaxSpeed(amountSteps.get(8));
        speedometer.setSpeedometerColor(getResources().getColor(R.color.colorPrimary));
        // Four sections are colored by index, so the gauge needs at least four sections or get(3)
        // throws.
        speedometer.getSections().get(0).setColor(getResources().getColor(R.color.colorPrimary));
        speedometer.getSections().get(1).setColor(getResources().getColor(R.color.warning));
        speedometer.getSections().get(2).setColor(getResources().getColor(R.color.warning));
        speedometer.getSections().get(3).setColor(getResources().getColor((R.color.red)));

        barChart = rootView.findViewById(R.id.barChart);
        barChart.getDescription().setEnabled(false);
        barChart.setBackgroundColor(Color.WHITE);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);

        visitedLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.drawable.ic_map_marker_blue_24dp), null);
        sellLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.drawable.ic_cash_usd_green_24dp), null);
        getMoneyLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.drawable.ic_cash_usd_black_24dp), null);
        returnLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.drawable.ic_cash_usd_red_24dp), null);

        // The date buttons get modes 0 and 1; the filter button at the end gets mode 2.
        btnFromDate.setOnClickListener(new ClickDispatcher3(this, 0));
        btnToDate.setOnClickListener(new ClickDispatcher3(this, 1));

        // Both ends start at today's date, so the first loadCounts below counts today only.
        fromDate = AppUtils.currentDate(db.settings.isMiladi);
        toDate = fromDate;

        // Spinner positions follow this order: 0 today, 1 yesterday, 2 this month, 3 all, 4 custom. Inserting
        // or reordering items shifts the position of every later entry.
        ArrayList<String> rangeItems = new ArrayList<String>();
        // Positions 0 to 4 are, in order, rngCurrentWeek, rngCurrentMonth, rngCurrentYear, rngAll
        // and rngCustom, and the mode 0 ItemSelectListener receives that position.
        rangeItems.add(getString(R.string.rngCurrentWeek));
        rangeItems.add(getString(R.string.rngCurrentMonth));
        rangeItems.add(getString(R.string.rngCurrentYear));
        rangeItems.add(getString(R.string.rngAll));
        rangeItems.add(getString(R.string.rngCustom));
        ArrayAdapter<String> cc = new ArrayAdapter<>(activity, R.layout.spinner_item, rangeItems);
        cc.setDropDownViewResource(R.layout.spinner_item);
        periodSpinner.setAdapter(cc);

        ArrayList<String> typeItems = new ArrayList<String>();
        // Position 0 is all and position 1 is inProgress, as seen by the mode 1
        // ItemSelectListener.
        typeItems.add(getString(R.string.all));
        typeItems.add(getString(R.string.inProgress));
        ArrayAdapter<String> c = new ArrayAdapter<>(activity, R.layout.spinner_item, typeItems);
        c.setDropDownViewResource(R.layout.spinner_item);
        typeSpinner.setAdapter(c);

        ArrayList<PieEntry> entries = new ArrayList<>();
        pieChart.getDescription().setEnabled(false);
        // Must run before the entries below, which read the static counts it replaces. It also
        // writes the four count views bound above, so those must already be found.
        loadCounts();
        pieChart.getLegend().setEnabled(false);
        // The slices notVisited, sold, notSold and visited take the first four colors by index:
        // colorAccent, success, darkRed and cyan.
        entries.add(new PieEntry(counts.notVisited, ""));
        entries.add(new PieEntry(counts.sold, ""));
        entries.add(new PieEntry(counts.notSold, ""));
        entries.add(new PieEntry(counts.visited, ""));
        PieDataSet dataSet1 = new PieDataSet(entries, "");
        dataSet1.setIconsOffset(new MPPointF(0f, 40.0F));

        final ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.colorAccent));
        colors.add(getResources().getColor(R.color.success));
        colors.add(getResources().getColor(R.color.darkRed));
        colors.add(getResources().getColor(R.color.cyan));

        colors.add(Color.rgb(51, 181, 229));
        dataSet1.setColors(colors);
        PieData data = new PieData(dataSet1);
        data.setValueFormatter(new ChartValueFormatter(4));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(Typeface.DEFAULT);

        pieChart.setData(data);
        // Clears any highlight, then animates both axes over 2000 ms each.
        pieChart.highlightValues(null);
        pieChart.invalidate();
        pieChart.animateXY(2000, 2000);
        pieChart.invalidate();

        rangeGroup.setOnCheckedChangeListener(new CheckedChangeListener(1, this));

        // The period spinner is wired through SpinnerPlus's
        // setOnItemSelectedEvenIfUnchangedListener, while the type spinner uses the standard
        // listener.
        periodSpinner.setOnItemSelectedEvenIfUnchangedListener(new ItemSelectListener(this, 0));
        typeSpinner.setOnItemSelectedListener(new ItemSelectListener(this, 1));

        btnFilter.setOnClickListener(new ClickDispatcher3(this, 2));
        return rootView;
    }

    /**
     * When settings.isMiladi is set, opens a Gregorian DatePickerDialog seeded with today's year,
     * month and day. Otherwise it opens a PersianDatePickerDialog with minimum year 1380. Each
     * picker's listener is built with the sender and mode 0.
     */
    public final void showDatePicker(Context context, final TextView sender) {
        if (db.settings.isMiladi) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DateSetDispatcher(sender, 0), year, month, day);
            datePickerDialog.show();
        } else {
            PersianDatePickerDialog pd = new PersianDatePickerDialog(context);
            pd.setPositiveButtonString(context.getString(R.string.calender_title));
            pd.setNegativeButton(context.getString(R.string.close_button));
            // The today button reuses the rngCurrentWeek string as its label.
            pd.setTodayButton(context.getString(R.string.rngCurrentWeek));
            pd.setTodayButtonVisible(true);
            pd.setMaxYear(-1);
            pd.setMinYear(1380);

            pd.setActionTextColor(Color.GRAY);
            pd.setTypeFace(MainActivity.primaryFont);
            pd.setListener(new DateTextUpdater(sender, 0));
            pd.show();
        }
    }

    public final void loadCounts() {
        DatabaseHelper helper = db;
        String from = fromDate;
        String to = toDate;
        Counts result = new Counts();
        // Mode 0 is Context.MODE_PRIVATE. Missing ids default to 0 and the group to an empty
        // string; these four values feed only countCustomers.
        SharedPreferences sharedPreferences = helper.context.getSharedPreferences("editor", 0);
        int ostanId = sharedPreferences.getInt("idOstan", 0);
        int cityId = sharedPreferences.getInt("idCity", 0);
        int pathId = sharedPreferences.getInt("idPath", 0);
        String customerGroup = sharedPreferences.getString("selectedCustomerGroup", "");
        Cursor cursor = null;
        try {
            // Each count is limited to the chosen range only when both dates are set
            String where;
            if (!from.equals("") && !to.equals("")) {
                where = " where date >= '" + from + "' AND date <= '" + to + "'";
            } else {
                where = "";
            }
            // One row, five scalar subqueries. Visits, gets, sells, returns and not-sells all count
            // distinct customers. The aliases must match the column names read
            // below.
            cursor = helper.rawQuery("select (select COUNT(distinct customerId) as visited from tbl_visitAdvice" + where
                    + ") as visited,(select COUNT(distinct customerId) as get from tbl_getMoney" + where
                    + ") as get,(select COUNT(distinct customerId) as sell from tbl_sellFactor" + where
                    + ") as sell,(select COUNT(distinct customerId) as return from tbl_returnFactor" + where
                    + ") as return,(select COUNT(distinct customerId) as notSell from tbl_notSell" + where + ") as notSell");
            int visited;
            int returned;
            int notSold;
            int sold;
            int received;
            // When the query yields no row, all five activity counts fall back to 0.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                visited = cursor.getInt(cursor.getColumnIndexOrThrow("visited"));
                notSold = cursor.getInt(cursor.getColumnIndexOrThrow("notSell"));
                sold = cursor.getInt(cursor.getColumnIndexOrThrow("sell"));
                returned = cursor.getInt(cursor.getColumnIndexOrThrow("return"));
                received = cursor.getInt(cursor.getColumnIndexOrThrow("get"));
                cursor.moveToNext();
            } else {
                visited = 0;
                received = 0;
                returned = 0;
                sold = 0;
                notSold = 0;
            }
            // total is stored as totalCustomers and also feeds the notVisited subtraction below.
            // countCustomers receives the region, path and group read from preferences.
            int total = result.totalCustomers = helper.countCustomers(ostanId, cityId, pathId, 1, customerGroup, 0);
            result.visited = visited;
            result.sold = sold;
            result.notSold = notSold;
            result.returned = returned;
            result.received = received;
            // Customers with neither a sale nor a not-sold record, never below zero
            int notVisited = total - (sold + notSold);
            // Example: 50 customers, 20 sold and 10 not-sold give 20; 50, 20 and 35 give -5, which
            // is clamped to 0.
            result.notVisited = notVisited < 0 ? 0 : notVisited;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs even after a swallowed exception, so counts takes whatever fields result had set by
        // then.
        counts = result;
        // Mapping: visitedCount shows notVisited, sellCount shows visited, getMoneyCount shows
        // sold and notSellCount shows notSold.
        visitedCount.setText(counts.notVisited + "");
        sellCount.setText(counts.visited + "");
        getMoneyCount.setText(counts.sold + "");
        notSellCount.setText(counts.notSold + "");
    }

    /**
     * Counts are reloaded first so the labels below use the current range. Totals come from
     * getSumByDateRange with first argument 0 over the same dates, and each is formatted with the
     * settings' decimalDigit and isDecimal.
     */
    public final void refreshSummary() {
        loadCounts();
        summary = db.getSumByDateRange(0, fromDate, toDate);
        totalSales.setText(AppUtils.formatAmount(summary.sales, db.settings.decimalDigit, db.settings.isDecimal));
        totalCash.setText(AppUtils.formatAmount(summary.cash, db.settings.decimalDigit, db.settings.isDecimal));
        totalDebt.setText(AppUtils.formatAmount(summary.debt, db.settings.decimalDigit, db.settings.isDecimal));
        totalCredit.setText(AppUtils.formatAmount(summary.credit, db.settings.decimalDigit, db.settings.isDecimal));

        // Each legend line shows its own count: visited, sold, received and returned customers.
        visitedLabel.setText(getString(R.string.visited) + " (" + counts.visited + " " + getString(R.string.customerTitle) + ")");
        sellLabel.setText(getString(R.string.sells) + " (" + counts.sold + " " + getString(R.string.customerTitle) + ")");
        getMoneyLabel.setText(getString(R.string.getMoney) + " (" + counts.received + " " + getString(R.string.customerTitle) + ")");
        returnLabel.setText(getString(R.string.returnLabel) + " (" + counts.returned + " " + getString(R.string.customerTitle) + ")");
    }

    /**
     * Non-cancellable HUD with wait and cancel-report labels, kept in this instance's
     * progressDialog rather than ItemListFragment2's static one.
     */
    public final void showProgress() {
        KProgressHUD pd = KProgressHUD.create(activity);
        pd.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        pd.setLabel(activity.getResources().getString(R.string.pleaseWait));
        pd.setDetailsLabel(activity.getResources().getString(R.string.cancelReport));
        pd.setMaxProgress(100);
        pd.setCancellable(false);
        pd.setDimAmount(0.5f);
        pd.show();
        progressDialog = pd;
    }
}
