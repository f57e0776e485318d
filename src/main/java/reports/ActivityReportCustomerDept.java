/*
 * Sets up a report screen with a speedometer gauge and a bar chart for one customer. onCreate
 * builds nine thresholds from AppConfig.debtRange, uses the last one as the gauge's maximum,
 * colours the gauge sections and configures the chart. It then starts a ReportLoadTask right away,
 * while customerId is still 0. Picking a customer comes back through onActivityResult, which shows
 * the name and id and starts a new ReportLoadTask. Each task is given this activity, whose public
 * fields hold the customer, thresholds and views.
 */
package reports;

import app.listeners.MenuItemClickListener2;

import app.model.FactorValues;

import app.dialog.ProgressDialogBuilder;

import app.ui.ClickDispatcher;
import app.ui.ReportLoadTask;

import com.github.anastr.speedviewlib.SpeedView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.github.mikephil.charting.charts.BarChart;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfig;

import java.util.ArrayList;

import app.db.AppUtils;
import app.db.DatabaseHelper;

public class ActivityReportCustomerDept extends AppCompatActivity {
    public ActivityReportCustomerDept activity;
    public DatabaseHelper dbHelper;
    public TextView customerNameText, customerIdText, nameText, codeText;
    public SpeedView speedometer;
    /**
     * Filled once in onCreate before the gauge reads entry 8 for its maximum.
     */
    public final ArrayList amountList = new ArrayList();
    /**
     * Stays 0 until onActivityResult sets it, so the task started at the end of onCreate runs with
     * 0.
     */
    public int customerId = 0;
    public BarChart barChart;
    public final FactorValues chartSettings = new FactorValues();
    public KProgressHUD chartHolder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_report_customer_dept);
        dbHelper = new DatabaseHelper(activity);

        // When the activity is recreated, the helper is replaced by one on the application
        // context, named by the stored dbName or an empty name if no preferences object is
        // returned. A createTables failure is only printed.
        if (savedInstanceState != null) {
            SharedPreferences sharedPreferences =
                    getApplicationContext().getSharedPreferences("Main", Context.MODE_PRIVATE);
            String accountName;
            if (sharedPreferences != null) {
                accountName = sharedPreferences.getString("dbName", "");
            } else {
                accountName = "";
            }
            dbHelper.close();
            dbHelper = new DatabaseHelper(getApplicationContext(), accountName);
            try {
                dbHelper.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        View headerToolbar = getSupportActionBar().getCustomView();

        TextView headerToolbarTitle = headerToolbar.findViewById(R.id.toolbar_title);
        headerToolbarTitle.setText("گزارش بدهی مشتریان");


        LinearLayout customerLayout = findViewById(R.id.customerLayout);

        // Builds nine thresholds as multiples of AppConfig.debtRange. With the default 15 they run
        // 15, 30 … 135. Entries must stay Integer for the (int) casts below.
        amountList.add(AppConfig.debtRange);
        // Each entry adds debtRange to the one before, so entry i is (i + 1) × debtRange; with
        // debtRange 10, entry 8 would be 90.
        for (int i = 1; i < 9; i++) {
            amountList.add(((int) amountList.get(i - 1) + AppConfig.debtRange));
        }

        customerNameText = findViewById(R.id.customerNameText);
        customerIdText = findViewById(R.id.customerId);
        nameText = findViewById(R.id.nameText);
        codeText = findViewById(R.id.codeText);
        codeText.setTypeface(MainActivity.secondaryFont);
        speedometer = findViewById(R.id.speedometer);
        speedometer.setTextTypeface(MainActivity.primaryFont);
        speedometer.setSpeedTextTypeface(MainActivity.primaryFont);
        // The gauge tops out at the last threshold, 9 × debtRange.
        speedometer.setMaxSpeed(((int) amountList.get(8)));
        // Colouring sections 0 to 3 needs the gauge to have at least four sections; get(3) throws
        // if it has fewer.
        speedometer.setSpeedometerColor(getResources().getColor(R.color.colorGreen));
        speedometer.getSections().get(0).setColor(getResources().getColor(R.color.colorGreen));
        speedometer.getSections().get(1).setColor(getResources().getColor(R.color.colorAccent));
        speedometer.getSections().get(2).setColor(getResources().getColor(R.color.colorAccent));
        speedometer.getSections().get(3).setColor(getResources().getColor(R.color.colorRed));

        barChart = findViewById(R.id.barChart);
        // Turns off the description label, grid background and bar shadows, and puts a white
        // background behind the chart.
        barChart.getDescription().setEnabled(false);
        barChart.setBackgroundColor(Color.WHITE);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);

        // Tapping a bar highlights only the touched entry, not the whole bar.
        barChart.setHighlightFullBarEnabled(false);

        // Taps on the customer row are handled by a ClickDispatcher given this activity.
        customerLayout.setOnClickListener(new ClickDispatcher(16, this));

        // The first load runs before any customer is picked, with customerId still 0.
        new ReportLoadTask(6, this).execute("");

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handled the same way, without checking requestCode or resultCode. If
        // data is null or a lookup fails, the exception is logged and no new task starts.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            customerId = data.getIntExtra("customerId", 0);
            customerIdText.setText(customerId + "");
            customerNameText.setText(dbHelper.getCustomerName(customerId));
            new ReportLoadTask(6, this).execute("");
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation_menu, menu);

        MenuItem saveMenuItem = menu.findItem(R.id.menu_save);
        MenuItem printMenuItem = menu.findItem(R.id.menu_print);

        // Save and print are hidden. The print title and listener set below take effect only if
        // something makes that item visible.
        saveMenuItem.setVisible(false);
        printMenuItem.setVisible(false);

        printMenuItem.setTitle(getResources().getString(R.string.str_print));

        printMenuItem.setOnMenuItemClickListener(new MenuItemClickListener2(2));

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Closes whichever helper onCreate left in dbHelper, including the one swapped in on
     * recreation.
     */
    @Override
    public final void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }
}
