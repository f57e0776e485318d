/*
 * Shows one customer's report, loaded by ReportLoadTask(8, this) when a positive customerId
 * arrives in the launching intent, and again whenever onActivityResult receives a result. The
 * task, the card's click handler and the lifecycle methods share this activity's public fields.
 * attachBaseContext also sets the font scale: on API S and later it reads "fontScale" from the
 * "editor" preferences, defaulting to 0.9. It applies that value as an override configuration
 * before the base context is attached.
 */
package reports;

import app.util.TextUtils2;

import app.dialog.ProgressDialogBuilder;
import app.model.Location2;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.ui.ViewClickDispatcher;
import app.ui.ReportLoadTask;

import app.reports.listeners.ReportMenuItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.pritator.zarinapp.R;


import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.db.AppUtils;

public class ActivityReportMoeinMaliKalaei extends AppCompatActivity {
    public DatabaseHelper databaseHelper;
    public ActivityReportMoeinMaliKalaei activity;
    public RecyclerView recyclerView;
    public KProgressHUD helper;
    public ArrayList<Location2> items;
    public int customerId = 0;
    /**
     * Font scale applied on API S and later; 0.9 unless the "editor" preferences hold another
     * value.
     */
    public float p1Char = (float) 0.9;
    public TextView tvCustomerName, tvCustomerCode, summaryText1, summaryText2;
    public double amount = 0;
    public static final int BT_After_MODIFIED = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_report_moein_mali_kalaei);
        databaseHelper = new DatabaseHelper(activity);

        // On re-creation the helper is reopened on the "dbName" value from the "Main" preferences;
        // table-creation errors are only printed.
        if (savedInstanceState != null) {
            SharedPreferences appId = getApplicationContext().getSharedPreferences("Main", 0);
            String dbName = appId!=null ? appId.getString("dbName", "") : "";
            databaseHelper.close();
            databaseHelper = new DatabaseHelper(getApplicationContext(), dbName);
            try {
                databaseHelper.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);

        TextView tvTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.toolbar_title);
        String rep = activity.getResources().getString(R.string.report_account_customer);
        tvTitle.setText(rep);

        LinearLayout btReload = findViewById(R.id.card_customer);
        tvCustomerName = findViewById(R.id.spinner_customer);
        tvCustomerCode = findViewById(R.id.et_code);
        summaryText1 = findViewById(R.id.tv_sum_price);
        summaryText2 = findViewById(R.id.tv_sum_orginal_price);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        TextUtils2.setupRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);

        btReload.setOnClickListener(new ViewClickDispatcher(13, this));
        // Unlike ActivityReportMoein, this screen does not fill the name and code views here; only
        // onActivityResult sets them.
        customerId = getIntent().getIntExtra("customerId", 0);
        String parent = getIntent().getStringExtra("parent");
        // When opened from "profile", the card is hidden with GONE and takes no space.
        if (parent != null && parent.equals("profile"))
            btReload.setVisibility(View.GONE);
        // The load runs only for a positive id.
        if (customerId > 0)
            new ReportLoadTask(8, this).execute("");
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SharedPreferences appId = newBase.getSharedPreferences("editor", 0);
            p1Char = appId.getFloat("fontScale", (float) 0.9);

            // Copies the incoming configuration so only fontScale differs. For example, a stored
            // 1.2 scales text to 1.2 times its base size, and a missing key gives 0.9.
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.fontScale = p1Char;
            // The override is applied before super.attachBaseContext, so resources built from that
            // context use it.
            applyOverrideConfiguration(configuration);
            super.attachBaseContext(newBase);
        } else
            super.attachBaseContext(newBase);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report, menu);
        MenuItem item = menu.findItem(R.id.action_help);
        MenuItem item2 = menu.findItem(R.id.action_share);
        item.setVisible(false);
        // Help and share are both hidden, so menu_report shows neither item on this screen.
        item2.setVisible(false);
        item2.setTitle(getResources().getString(R.string.share_report));

        item2.setOnMenuItemClickListener(new ReportMenuItemClickListener());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        databaseHelper.close();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result is taken as a customer pick and reloads with ReportLoadTask 8, even for id 0.
        // A null data fails inside the try, and the exception is dropped without logging.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            customerId = data.getIntExtra("customerId", 0);
            tvCustomerCode.setText(customerId + "");
            tvCustomerName.setText(databaseHelper.getCustomerName(customerId));
            new ReportLoadTask(8, this).execute("");
        } catch (Exception e) {

        }
    }
}
