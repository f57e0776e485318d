/*
 * Shows one customer's report, loaded in the background by ReportLoadTask(7, this) once a positive
 * customerId is known. The id comes from the launching intent, or later from any result delivered
 * to onActivityResult, and each time the code and name views are refreshed first. The task and the
 * click, check and menu listeners all receive this activity and work through its public fields.
 * takeScreenshot draws the report's sections into one bitmap and shares it.
 */
package reports;

import app.listeners.MenuItemClickListener2;
import app.listeners.MenuClickListener;

import app.util.TextUtils2;

import app.dialog.ProgressDialogBuilder;

import app.ui.ClickDispatcher;
import app.ui.CheckChangeDispatcher;
import app.ui.ReportLoadTask;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.pritator.zarinapp.R;
import com.kaopiz.kprogresshud.KProgressHUD;


import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.db.AppUtils;

public class ActivityReportMoein extends AppCompatActivity {
    public DatabaseHelper databaseHelper;
    public ActivityReportMoein activity;
    public RecyclerView recyclerView;
    public KProgressHUD helper;
    public int customerId = 0;
    public final int pageSize = 1000;
    public TextView tvCustomerName, tvCustomerCode, summaryText1, summaryText2;
    public CheckBox cbDetail;
    public LinearLayout l2, l3, l4;
    public double amount = 0;
    public Bitmap bitmap;
    /**
     * Static, so one list is shared by every instance and outlives any single activity.
     */
    public static ArrayList savedList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_report_moein);
        databaseHelper = new DatabaseHelper(activity);

        // On re-creation the helper is reopened on the "dbName" value stored in the "Main"
        // preferences; table-creation errors are only printed.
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
        String rep = activity.getResources().getString(R.string.report_customer_moein);
        tvTitle.setText(rep);

        l2 = findViewById(R.id.card_customer);
        l3 = findViewById(R.id.l3);
        l4 = findViewById(R.id.l4);
        cbDetail = findViewById(R.id.cb_factor);
        tvCustomerName = findViewById(R.id.spinner_customer);
        tvCustomerCode = findViewById(R.id.et_code);
        summaryText1 = findViewById(R.id.tv_sum_price);
        summaryText2 = findViewById(R.id.tv_sum_orginal_price);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        TextUtils2.setupRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);

        l2.setOnClickListener(new ClickDispatcher(17, this));
        // A missing extra gives 0, which is shown as the code and skips the load at the end of
        // onCreate.
        customerId = getIntent().getIntExtra("customerId", 0);
        tvCustomerCode.setText(customerId + "");
        tvCustomerName.setText(databaseHelper.getCustomerName(customerId));

        String parent = getIntent().getStringExtra("parent");
        // When opened from "profile", the card is disabled, so its click handler won't run. It
        // stays visible, and takeScreenshot still captures it.
        if (parent != null && parent.equals("profile"))
            l2.setEnabled(false);

        // Changes to cbDetail go to CheckChangeDispatcher with 7 and this activity.
        cbDetail.setOnCheckedChangeListener(new CheckChangeDispatcher(7, this));
        // The report loads only for a positive id.
        if (customerId > 0)
            new ReportLoadTask(7, this).execute("");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report, menu);
        MenuItem item = menu.findItem(R.id.action_help);
        MenuItem item2 = menu.findItem(R.id.action_share);
        MenuItem item3 = menu.findItem(R.id.action_search);
        item.setVisible(false);
        item2.setVisible(false);
        // Only search is visible; share still gets a title and a listener but stays hidden.
        item3.setVisible(true);
        item2.setTitle(getResources().getString(R.string.share_report));

        item2.setOnMenuItemClickListener(new MenuItemClickListener2(3));
        item3.setOnMenuItemClickListener(new MenuClickListener(7, this));

        return super.onCreateOptionsMenu(menu);
    }

    // stacks the customer card, header, list and footer into one bitmap
    public final void takeScreenshot() {
        try {
            // When the card is hidden, the header starts the image.
            if (l2.getVisibility() == View.VISIBLE)
                bitmap = AppUtils.combineBitmaps(AppUtils.captureView(l2), AppUtils.captureView(l3));
            else
                bitmap = AppUtils.captureView(l3);
            // The order of these calls fixes the order in the image: the card and header (or the
            // header alone), then the list, then footer l4.
            bitmap = AppUtils.combineBitmaps(bitmap, AppUtils.captureRecycler(recyclerView));
            bitmap = AppUtils.combineBitmaps(bitmap, AppUtils.captureView(l4));
            AppUtils.shareBitmap(activity, bitmap);
        } catch (Exception e) {
            // Any failure is only logged under the "takeScreenShout" tag, and the method returns.
            Log.e("takeScreenShout", String.valueOf(e.getMessage()));
        }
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
        // Every result, whatever its request or result code, is taken as a customer pick. Unlike
        // onCreate, the task runs even when the id is 0. A null data fails inside the try and is
        // only logged.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            customerId = data.getIntExtra("customerId", 0);
            tvCustomerCode.setText(customerId + "");
            tvCustomerName.setText(databaseHelper.getCustomerName(customerId));
            new ReportLoadTask(7, this).execute("");
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
    }
}
