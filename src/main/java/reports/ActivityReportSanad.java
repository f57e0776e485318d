package reports;

import app.listeners.MenuItemClickListener3;

import app.dialog.ProgressDialogBuilder;

import app.ui.BackgroundTask2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.pritator.zarinapp.R;

import java.util.ArrayList;

import app.db.AppUtils;
import app.db.DatabaseHelper;

/**
 * Report of the money documents (receipts) of a period: one row per document with its discount,
 * cash, POS and cheque parts, and their sums. The period (0 today, 1 yesterday, 2 this period,
 * other all) comes from the "date" extra; BackgroundTask2 type 13 loads it.
 */
public class ActivityReportSanad extends AppCompatActivity {
    public ActivityReportSanad activity;
    public DatabaseHelper database;
    public int period = 0;
    public int fontSize;
    public ArrayList items = new ArrayList();
    public RecyclerView recyclerView;
    public LinearLayout headerLayout, summaryLayout, footerLayout;
    public TextView offerText, cashText, posText, chequeText, totalText;
    public ProgressDialogBuilder progressDialog;
    /**
     * The report as one picture for ActivityPrint: header, list, sums and footer.
     */
    public static Bitmap screenshot;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_report_sanad);
        database = new DatabaseHelper(activity);
        if (savedInstanceState != null) {
            SharedPreferences appData = getApplicationContext().getSharedPreferences("Main", 0);
            database.close();
            database = new DatabaseHelper(getApplicationContext(), appData != null ? appData.getString("dbName", "") : "");
            try {
                database.createTables();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        period = getIntent().getIntExtra("date", 0);
        // Same font size step as the other printable reports: step * 4 + 4 sp.
        SharedPreferences sharedPref = getSharedPreferences("editor", Context.MODE_PRIVATE);
        fontSize = sharedPref.getInt("fontSizePrint", 3) * 4 + 4;

        headerLayout = findViewById(R.id.layout_header);
        summaryLayout = findViewById(R.id.layout_summary);
        footerLayout = findViewById(R.id.layout_footer);
        TextView periodText = findViewById(R.id.txtPeriod);
        offerText = findViewById(R.id.txtOffer);
        cashText = findViewById(R.id.txtCash);
        posText = findViewById(R.id.txtPos);
        chequeText = findViewById(R.id.txtCheque);
        totalText = findViewById(R.id.txtTotal);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        periodText.setText(getResources().getStringArray(R.array.report_periods)[Math.min(period, 3)]);

        new BackgroundTask2(13, activity).execute("");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(2131689473, menu);
        MenuItem printItem = menu.findItem(2131361952);
        MenuItem otherItem = menu.findItem(2131361956);
        MenuItem otherItem2 = menu.findItem(2131361957);
        printItem.setVisible(true);
        otherItem.setVisible(false);
        otherItem2.setVisible(false);
        printItem.setOnMenuItemClickListener(new MenuItemClickListener3(15, this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        database.close();
        super.onDestroy();
    }
}
