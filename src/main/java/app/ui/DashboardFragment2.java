/*
 * Builds a sales dashboard for three periods: a single day, a from/to monthly range and an until
 * date. Each period has text values, a gauge and a combined bar and line chart. onCreateView binds
 * the views and loads every sabad row from tbl_sabad into sabadList. It preselects the related
 * sabads in the multi-select spinner, then starts one ReportTask per period through loadSummary.
 * renderChart turns report string rows into chart data through createLineData and createBarData,
 * labelling each x position with the sabad name found in sabadList. Date views open
 * showDatePicker, which picks a Gregorian or Persian dialog from the database settings and hands
 * the result to a listener holding the view and mode.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.anastr.speedviewlib.SpeedView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import app.datepicker.PersianDateListener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import utility.MultiSelectSpinner;


import app.db.DatabaseHelper;
import app.db.Record;
import app.model.Setting;
import app.listeners.OverviewTabsFragment;

public class DashboardFragment2 extends Fragment {
    public View rootView;
    public FragmentActivity activity;
    public DatabaseHelper database;

    public CombinedChart chartMonthly, chartDaily, chartUntil;

    public TextView dailyTitle;
    public TextView dailyValue;
    public TextView dailyDate;
    public TextView monthlyFromDate;
    public TextView monthlyToDate;
    public TextView untilDate;
    public TextView untilValue;
    public TextView untilTitle;
    public TextView monthlyTitle;
    public TextView monthlyValue;
    public MultiSelectSpinner sabadSpinner;

    /**
     * All sabads read from tbl_sabad in onCreateView; renderChart searches it linearly to turn
     * each row's sabad id into a name, so it must be filled before any chart is drawn.
     */
    public ArrayList<Setting> sabadList;
    /**
     * Holds only the sabads whose sabadIdRelation is above zero, each marked active; it is cleared
     * and refilled on every onCreateView and passed to the spinner as both its items and its
     * selection.
     */
    public final ArrayList<Record> selectedSabads = new ArrayList<>();
    public String dailyFilter = "";
    public String selectedSabadsText = "";

    public LinearLayout panelLeft;
    public LinearLayout panelRight;

    public SpeedView speedDaily;
    public SpeedView speedMonthly;
    public SpeedView speedUntil;

    public TextView dailyCount, untilCount, monthlyCount;
    public TextView dailyAverage, untilAverage, monthlyAverage;
    public ProgressBar progressBarOne, progressBarTwo, progressBarThree, progressBarFour, progressBarFive, progressBarSix;

    public RadioGroup periodGroup;

    public int periodType = 1;

    // Fills a combined bar/line chart; column 3 of each row holds the sabad id used as the x label
    public static void renderChart(DashboardFragment2 fragment, String[][] result, CombinedChart chart) {
        // Each row must hold the bar value in column 0 and the line value in column 1; a
        // non-numeric id or value throws NumberFormatException, caught below before chart.setData
        // runs, so the chart keeps its previous data.
        try {
            ArrayList<String> labels = new ArrayList<>();
            for (int i = 0; i < result.length; i++) {
                int sabadId = Integer.parseInt(result[i][3]);
                // An id with no match in sabadList leaves an empty label at that position, so
                // labels stays the same length as result and label i lines up with x = i.
                String label = "";
                for (int j = 0; j < fragment.sabadList.size(); j++) {
                    if (fragment.sabadList.get(j).id == sabadId) {
                        label = fragment.sabadList.get(j).name;
                        break;
                    }
                }
                labels.add(label);
            }

            chart.getDescription().setEnabled(false);
            chart.setBackgroundColor(Color.WHITE);
            chart.setDrawGridBackground(false);
            chart.setDrawBarShadow(false);
            chart.setHighlightFullBarEnabled(false);
            // Bars are drawn first and the line on top of them.
            chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});
            // Caps how many entries may be visible before the chart stops drawing value labels.
            chart.setMaxVisibleValueCount(5);

            Legend legend = chart.getLegend();
            legend.setWordWrapEnabled(true);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);
            legend.setEnabled(false);

            YAxis axisRight = chart.getAxisRight();
            axisRight.setDrawGridLines(false);
            axisRight.setAxisMinimum(0f);

            YAxis axisLeft = chart.getAxisLeft();
            axisLeft.setDrawGridLines(false);
            axisLeft.setAxisMinimum(0f);
            // Both data sets depend on this hidden left axis; the visible right axis gets its own
            // minimum of zero and ChartValueFormatter(1) labels.
            axisLeft.setEnabled(false);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAxisMinimum(0f);
            // Granularity 1 keeps x labels on whole numbers, which are the row indices
            // createLineData and createBarData use as x.
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            xAxis.setLabelRotationAngle(45f);

            CombinedData combinedData = new CombinedData();
            combinedData.setData(fragment.createLineData(result));
            combinedData.setData(fragment.createBarData(result));

            Typeface typeface = MainActivity.secondaryFont;
            // Applies the secondary font to the value labels of every data set, line and bar
            // alike.
            Iterator iterator = combinedData.getDataSets().iterator();
            while (iterator.hasNext()) {
                ((DataSet) iterator.next()).setValueTypeface(typeface);
            }

            xAxis.setValueFormatter(new LabelFormatter(labels, 0));
            axisRight.setValueFormatter(new ChartValueFormatter(1));
            // Entries sit at x = 0 to n-1, so with three rows xMax is 2 and the axis runs from 0
            // to 2.
            float xMax = combinedData.getXMax();
            xAxis.setAxisMaximum(xMax);
            chart.setData(combinedData);
            chart.invalidate();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view first, then loads the sabads, then starts the first reports, and
        // attaches the spinner, period and date listeners last.
        rootView = inflater.inflate(R.layout.content_dashboard2, container, false);
        activity = getActivity();

        database = new DatabaseHelper(activity);


        // reportMenuItem is a static item held by OverviewTabsFragment; it must already exist when
        // this view is created, and this screen hides it.
        OverviewTabsFragment.reportMenuItem.setVisible(false);

        progressBarOne = rootView.findViewById(R.id.progress_bar_one1);
        progressBarTwo = rootView.findViewById(R.id.progress_bar_two1);
        progressBarThree = rootView.findViewById(R.id.progress_bar_one2);
        progressBarFour = rootView.findViewById(R.id.progress_bar_two2);
        progressBarFive = rootView.findViewById(R.id.progress_bar_one3);
        progressBarSix = rootView.findViewById(R.id.progress_bar_two3);

        TextView view = rootView.findViewById(2131363305);
        dailyDate = rootView.findViewById(R.id.dashboard_date_daily_value);
        monthlyFromDate = rootView.findViewById(R.id.dashboard_date_monthly_from_value);
        monthlyToDate = rootView.findViewById(R.id.dashboard_date_monthly_to_value);
        untilDate = rootView.findViewById(R.id.dashboard_date_until_value);
        dailyTitle = rootView.findViewById(R.id.dashboard_daily_text);
        dailyValue = rootView.findViewById(R.id.dashboard_daily_price_value);
        untilValue = rootView.findViewById(R.id.dashboard_until_price_value);
        untilTitle = rootView.findViewById(R.id.dashboard_until_text);
        monthlyTitle = rootView.findViewById(R.id.dashboard_monthly_text);
        monthlyValue = rootView.findViewById(R.id.dashboard_monthly_price_value);

        sabadSpinner = rootView.findViewById(R.id.dashboard2_single_spinner);

        dailyCount = rootView.findViewById(R.id.dashboard_daily_sells_value);
        untilCount = rootView.findViewById(R.id.dashboard_until_sells_value);
        monthlyCount = rootView.findViewById(R.id.dashboard_monthly_sells_value);

        dailyAverage = rootView.findViewById(R.id.dashboard_daily_avg_value);
        untilAverage = rootView.findViewById(R.id.dashboard_until_avg_value);
        monthlyAverage = rootView.findViewById(R.id.dashboard_monthly_avg_value);

        speedDaily = rootView.findViewById(R.id.speedDaily);
        speedDaily.setTextTypeface(MainActivity.primaryFont);
        speedDaily.setSpeedTextTypeface(MainActivity.primaryFont);
        // Each gauge needs at least three sections, since sections 0, 1 and 2 are recoloured;
        // fewer would make get throw IndexOutOfBoundsException.
        speedDaily.getSections().get(0).setColor(getResources().getColor(R.color.GreenMonze));
        speedDaily.getSections().get(1).setColor(getResources().getColor(R.color.CharterseWasabi));
        speedDaily.getSections().get(2).setColor(getResources().getColor(R.color.RadicalEbonst));

        speedMonthly = rootView.findViewById(R.id.speedMonthly);
        speedMonthly.setTextTypeface(MainActivity.primaryFont);
        speedMonthly.setSpeedTextTypeface(MainActivity.primaryFont);
        speedMonthly.getSections().get(0).setColor(getResources().getColor(R.color.GreenMonze));
        speedMonthly.getSections().get(1).setColor(getResources().getColor(R.color.CharterseWasabi));
        speedMonthly.getSections().get(2).setColor(getResources().getColor(R.color.RadicalEbonst));

        speedUntil = rootView.findViewById(R.id.speedUntil);
        speedUntil.setTextTypeface(MainActivity.primaryFont);
        speedUntil.setSpeedTextTypeface(MainActivity.primaryFont);
        speedUntil.getSections().get(0).setColor(getResources().getColor(R.color.GreenMonze));
        speedUntil.getSections().get(1).setColor(getResources().getColor(R.color.CharterseWasabi));
        speedUntil.getSections().get(2).setColor(getResources().getColor(R.color.RadicalEbonst));


        periodGroup = rootView.findViewById(R.id.period_type_group);

        panelLeft = rootView.findViewById(R.id.linear_dashboard_left_panel);
        panelRight = rootView.findViewById(R.id.linear_dashboard_right_panel);

        chartDaily = rootView.findViewById(R.id.chart_daily);
        chartMonthly = rootView.findViewById(R.id.chart_monthly);
        chartUntil = rootView.findViewById(R.id.chart_until);

        ArrayList<Setting> list = new ArrayList<>();
        // A null or empty cursor leaves list empty; getColumnIndexOrThrow throws
        // IllegalArgumentException if id, name or sabadIdRelation is missing.
        Cursor cursor = database.rawQuery("select * from tbl_sabad".concat(""));
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Walks the cursor by its count, reading a row and then moving one row forward on each
            // pass.
            for (int i = 0; i < cursor.getCount(); i++) {
                Setting sabad = new Setting();
                sabad.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                sabad.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                sabad.hasRelation = cursor.getInt(cursor.getColumnIndexOrThrow("sabadIdRelation")) > 0;
                list.add(sabad);
                cursor.moveToNext();
            }
        }
        // Closed once reading ends, whether or not rows were found.
        if (cursor != null) cursor.close();
        sabadList = list;
        selectedSabads.clear();
        try {
            // Only sabads with a relation become Records, each starting active; for rows with
            // sabadIdRelation 0, 3 and 0 only the middle one is added.
            for (int i = 0; i < sabadList.size(); i++) {
                if (sabadList.get(i).hasRelation) {
                    Record record = new Record();
                    record.id = sabadList.get(i).id;
                    record.name = sabadList.get(i).name;
                    record.active = true;
                    selectedSabads.add(record);
                }
            }
        } catch (Exception e) {
            // Any failure is shown as a toast and then rethrown wrapped in RuntimeException, so
            // view creation stops here.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            throw new RuntimeException(e);
        }

        // The filtered list is both the choices and the initial selection, so every related sabad
        // starts selected, and selectedSabadsText records that starting selection before the first
        // reports start.
        sabadSpinner.setItems(selectedSabads);
        sabadSpinner.setSelection(selectedSabads);
        sabadSpinner.setOnPositiveButtonClickListener(new CompatWrapper(0, this));
        selectedSabadsText = sabadSpinner.getSelectedItemsString();

        // Starts one ReportTask per period, with ids 0, 2 and 1 in turn, each run with the
        // perSabad argument.
        loadSummary(this, "daily");
        loadSummary(this, "until");
        loadSummary(this, "monthlyFrom");

        periodGroup.setOnCheckedChangeListener(new CheckedChangeListener(0, this));

        // Each date view gets its own DateRangeClickListener index from 0 to 3, and that number
        // tells the four views apart.
        dailyDate.setOnClickListener(new DateRangeClickListener(this, 0));
        monthlyFromDate.setOnClickListener(new DateRangeClickListener(this, 1));
        monthlyToDate.setOnClickListener(new DateRangeClickListener(this, 2));
        untilDate.setOnClickListener(new DateRangeClickListener(this, 3));

        return rootView;
    }

    /**
     * Maps a period name to a ReportTask id: daily to 0, until to 2, and both monthlyFrom and
     * monthlyTo to 1, so either end of the month range reloads the same report; any other string,
     * case included, starts nothing.
     */
    public static void loadSummary(DashboardFragment2 fragment, String mode) {
        if (mode.equals("daily")) {
            new ReportTask(fragment, 0).execute("perSabad");
        } else if (mode.equals("until")) {
            new ReportTask(fragment, 2).execute("perSabad");
        } else if (mode.equals("monthlyFrom") || mode.equals("monthlyTo")) {
            new ReportTask(fragment, 1).execute("perSabad");
        }
    }

    /**
     * Plots column 1 of row i at x = i, so a first row of {"120", "3.5", ...} gives the point (0,
     * 3.5); an empty result gives an empty data set, and BarEntry works here because it extends
     * Entry.
     */
    public LineData createLineData(String[][] result) {
        LineData lineData = new LineData();

        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            entries.add(new BarEntry(i, Float.parseFloat(result[i][1])));
        }

        LineDataSet lineDataSet = new LineDataSet(entries, "Line DataSet");
        lineDataSet.setColor(getResources().getColor(R.color.RedYemaha));
        lineDataSet.setLineWidth(2.5f);
        int circleColor = getResources().getColor(R.color.RedYemaha);
        lineDataSet.setCircleColor(circleColor);
        lineDataSet.setCircleRadius(5f);
        getResources().getColor(R.color.RedYemaha);
        // Cubic Bezier mode smooths the line between points; the values on it are drawn and
        // formatted by ChartValueFormatter(2).
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextSize(12f);
        lineDataSet.setValueTextColor(getResources().getColor(R.color.RedYemaha));
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setValueFormatter(new ChartValueFormatter(2));

        lineData.addDataSet(lineDataSet);

        return lineData;
    }

    /**
     * Plots column 0 of row i as a bar at x = i; Float.parseFloat throws NumberFormatException on
     * non-numeric text, which renderChart catches.
     */
    public BarData createBarData(String[][] result) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            entries.add(new BarEntry(i, Float.parseFloat(result[i][0])));
        }

        BarDataSet barDataSet = new BarDataSet(entries, "Bar 1");

        barDataSet.setColor(getResources().getColor(R.color.RadicalEbonst));
        barDataSet.setValueTextColor(getResources().getColor(R.color.RadicalEbonst));
        barDataSet.setValueTextSize(10f);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarData barData = new BarData(barDataSet);
        // Bars are 0.45 of one x unit wide, so bars one unit apart leave a 0.55 gap.
        barData.setBarWidth(0.45f);

        return barData;
    }

    /**
     * Picks the badge background from a count: 0 to 60 optimistic, 61 to 90 moderate, and anything
     * above 90 or below 0 negative; 75 gives moderate and -5 negative.
     */
    public void setStatusBackground(TextView textView, int times) {
        if (times >= 0 && times <= 60) {
            textView.setBackground(activity.getResources().getDrawable(R.drawable.optimistic_ellipsis));
        } else if (times > 60 && times <= 90) {
            textView.setBackground(activity.getResources().getDrawable(R.drawable.moderate_ellipsis));
        } else {
            textView.setBackground(activity.getResources().getDrawable(R.drawable.negative_ellipsis));
        }
    }

    public void showDatePicker(FragmentActivity context, TextView dateView, String mode) {
        // The stored settings choose the calendar: Gregorian uses the platform dialog opened on
        // today's date, otherwise the Persian dialog opens on the date already shown in dateView.
        if(database.settings.isMiladi) {

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH); //Current Date
            // DatePickerListener receives the view and mode so the chosen date can be written back
            // to the right field.
            DatePickerDialog dialog =new DatePickerDialog(context, new DatePickerListener(this, dateView, mode), year, month, day);
            dialog.show();
        }else{
            // If the text cannot be parsed, initDate keeps the value it was given when
            // constructed.
            PersianCalendar initDate = new PersianCalendar();
            try {
                // Expects year/month/day separated by "/". If any part is not a number, setPersianDate is
                // never called, because all three arguments are parsed first. Fewer than three
                // parts throws ArrayIndexOutOfBoundsException, which is not caught here.
                String[] parts = dateView.getText().toString().split("/");
                initDate.setPersianDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            PersianDatePickerDialog datePicker = new PersianDatePickerDialog(context);
            datePicker.setPositiveButtonString(context.getString(R.string.text_enter));
            datePicker.setNegativeButton(context.getString(R.string.text_cancel));

            datePicker.setTodayButton(context.getString(R.string.text_today));
            datePicker.setTodayButtonVisible(true);
            datePicker.setMaxYear(-1);
            // Years before 1380 cannot be picked.
            datePicker.setMinYear(1380);
            datePicker.setActionTextColor(Color.GRAY);
            datePicker.setTypeFace(MainActivity.primaryFont);
            datePicker.setInitDate(initDate);
            // PersianDateListener gets this fragment, the mode, the context and the view, matching
            // what the Gregorian branch gives its listener.
            datePicker.setListener(new PersianDateListener(this, mode, context, dateView));
            datePicker.show();
        }
    }
}
