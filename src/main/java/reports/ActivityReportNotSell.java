/*
 * Shows one customer's report, loaded by ReportLoadTask(9, this), with an export item as the only
 * visible menu entry. customerId comes from the launching intent, where the load runs only for a
 * positive id. It can also come from any result delivered to onActivityResult, which refreshes the
 * code and name views and reloads. The load task, the card's click handler and the export listener
 * receive this activity and use its public fields.
 */
package reports;

import app.listeners.MenuItemClickListener2;
import app.listeners.MenuItemClickListener3;

import app.util.TextUtils2;

import app.dialog.ProgressDialogBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.ui.ClickDispatcher;
import app.ui.ReportLoadTask;

import android.content.Intent;
import android.content.SharedPreferences;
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

public class ActivityReportNotSell extends AppCompatActivity {
    public DatabaseHelper databaseHelper;
    public ActivityReportNotSell activity;
    public RecyclerView recyclerView;
    public KProgressHUD helper;
    public ArrayList items;
    public int customerId = 0;
    public TextView tvCustomerName, tvCustomerCode ;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_report_not_sell);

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

        String rep = activity.getResources().getString(R.string.rep_deactive_customer);
        tvTitle.setText(rep);

        LinearLayout btReload = findViewById(R.id.card_customer);
        tvCustomerName = findViewById(R.id.spinner_customer);
        tvCustomerCode = findViewById(R.id.et_code);
        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        TextUtils2.setupRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);

        // Card clicks go to ClickDispatcher with 18 and this activity.
        btReload.setOnClickListener(new ClickDispatcher(18, this));
        customerId = getIntent().getIntExtra("customerId", 0);
        String parent = getIntent().getStringExtra("parent");
        // When opened from "profile", the card is hidden with GONE.
        if (parent != null && parent.equals("profile"))
            btReload.setVisibility(View.GONE);
        // The load runs only for a positive id.
        if (customerId > 0)
            new ReportLoadTask(9, this).execute("");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report, menu);
        MenuItem item = menu.findItem(R.id.action_help);
        MenuItem item2 = menu.findItem(R.id.action_share);
        MenuItem item3 = menu.findItem(R.id.action_export);
        item3.setVisible(true);
        item.setVisible(false);
        item2.setVisible(false);
        item2.setTitle(getResources().getString(R.string.share_report));

        item2.setOnMenuItemClickListener(new MenuItemClickListener2(4));
        item3.setOnMenuItemClickListener(new MenuItemClickListener3(12, this));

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
        super.onActivityResult(requestCode, resultCode, data);

        try {
            customerId = data.getIntExtra("customerId", 0);
            tvCustomerCode.setText(customerId + "");
            tvCustomerName.setText(databaseHelper.getCustomerName(customerId));
            new ReportLoadTask(9, this).execute("");
        } catch (Exception e) {
        }
    }
}
