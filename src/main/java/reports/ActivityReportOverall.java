/*
 * Shows an overall summary report screen. onCreate opens the database, binds the summary
 * TextViews, gives them the asset font and a text size taken from preferences, reads the date
 * range from the intent and the report options from preferences, and then starts BackgroundTask2
 * with code 12 and the activity. The fields are public and the activity itself is passed to that
 * task and to the options ClickDispatcher, so those objects can reach this state. All of that
 * state is set before the task starts. The database helper opened here is closed in onDestroy.
 */
package reports;

import app.listeners.MenuItemClickListener3;

import app.util.TextUtils2;

import app.dialog.ProgressDialogBuilder;

import app.ui.ClickDispatcher;
import app.ui.BackgroundTask2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.pritator.zarinapp.R;

import app.ui2.OverallReportAdapter;


import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.db.AppUtils;


/**
 * Screen holding the summary views, report options and database helper for one overall report.
 */
public class ActivityReportOverall extends AppCompatActivity {
    /**
     * Holds this instance so helpers and listeners receive the concrete activity type.
     */
    public ActivityReportOverall activity;
    public String fromDate = "";
    public String toDate = "";
    public DatabaseHelper db;
    /**
     * Not assigned in this class; it stays null unless another object fills it.
     */
    public ArrayList reportRows;
    public LinearLayout linearFilter, linearPrint, linearDate;
    /**
     * Every option starts true and is replaced in onCreate by the matching "chk" preference, which
     * also defaults to true.
     */
    public boolean filterOption1 = true;
    public boolean filterOption2 = true;
    public boolean filterOption3 = true;
    public boolean filterOption4 = true;
    public boolean filterOption5 = true;
    public boolean filterOption6 = true;
    public boolean filterOption7 = true;
    public boolean filterOption8 = true;
    /**
     * Lists codes 1 to 8, each followed by a comma; the same text is the fallback when the
     * "filteringg" preference is absent.
     */
    public String filterCodes = "1,2,3,4,5,6,7,8,";
    public ProgressDialogBuilder dateFormatter;
    public TextView txtFromDate, txtToDate, txtCompanyName, txtTitle;
    public TextView txtSales, txtCost, txtSaleTax, txtSaleFees, txtProfit, txtExpense, txtGoodsSold;
    public TextView txtPurchases, txtOpeningBalance, txtClosingBalance, txtReturns, txtRepairs, txtCash, txtCard, txtBank;
    public TextView txtDebt, txtCredit, txtDraft, txtTransfer, txtTotal, txtOnhand, txtBalance;
    public TextView txtReceipts, txtPayments, txtNetSales;
    public RecyclerView recyclerView;
    public OverallReportAdapter reportPrinter;
    /**
     * Set in onCreate to fontSizePrint * 4 + 4 and applied in sp.
     */
    public int textSize;
    public Typeface userFont;
    /**
     * Static, so it is shared by every instance of this screen; nothing in this class assigns it.
     */
    public static Bitmap sharedBitmap;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        AppUtils.setupActivity(this);

        setContentView(R.layout.activity_report_overall);
        // Default helper, used unless the activity is being recreated from saved state.
        db = new DatabaseHelper(activity);

        // On recreation the first helper is closed before it is replaced, so its connection is not
        // left open. The new one is opened on the application context with the name stored under
        // "dbName" in the "Main" preferences, or an empty name if the key is absent. A
        // createTables failure only prints the stack trace, and the screen keeps loading.
        if (savedInstanceState != null) {
            SharedPreferences appData = getApplicationContext().getSharedPreferences("Main", 0);
            db.close();
            db = new DatabaseHelper(getApplicationContext(), appData != null ? appData.getString("dbName", "") : "");
            try {
                db.createTables();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The font path is "fonts/" followed by a string resource; Typeface.createFromAsset throws
        // if no such asset exists.
        userFont = Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.getString(R.string.user_font));
        
        //set action bar
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        // The custom action bar layout replaces the default title, so the title text is set on its
        // own view.
        final TextView titleTextView = getSupportActionBar().getCustomView()
                .findViewById(R.id.action_bar_title);
        titleTextView.setText(getResources().getString(R.string.sales_factor));

        // getStringExtra returns null for a missing extra, and the equals checks below call
        // methods on these values, so callers must pass both extras; an empty string means no
        // range.
        fromDate = getIntent().getStringExtra("fromDate");
        toDate = getIntent().getStringExtra("toDate");



        txtCompanyName = (TextView) findViewById(R.id.txtCompanyName);
        txtFromDate = (TextView) findViewById(R.id.txtFromDate);
        txtToDate = (TextView) findViewById(R.id.txtToDate);
        // Puts an icon on the left edge of each date line.
        txtFromDate.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity,R.drawable.sm_calendar), null, null, null);
        txtToDate.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity,R.drawable.sm_today), null, null, null);
        txtSales = (TextView) findViewById(R.id.txtSales);
        txtCost = (TextView) findViewById(R.id.txtFromDate2);
        txtProfit = (TextView) findViewById(R.id.txtProfit);
        txtSaleFees = (TextView) findViewById(R.id.txtSaleFees);
        txtSaleTax = (TextView) findViewById(R.id.txtSaleTax);
        txtBalance = (TextView) findViewById(R.id.txtBalance);
        txtOpeningBalance = (TextView) findViewById(R.id.txtOpeningBalance);
        txtClosingBalance = (TextView) findViewById(R.id.txtClosingBalance);
        txtReturns = (TextView) findViewById(R.id.txtReturns);
        txtExpense = (TextView) findViewById(R.id.txtExpense);
        txtPurchases = (TextView) findViewById(R.id.txtPurchases);
        txtRepairs = (TextView) findViewById(R.id.txtRepairs);
        txtDebt = (TextView) findViewById(R.id.txtDebt);
        txtGoodsSold=(TextView) findViewById(R.id.txtGoodsSold);
        txtTotal=(TextView) findViewById(R.id.txtTotal);
        txtOnhand=(TextView) findViewById(R.id.txtOnhand);
        txtCredit = (TextView) findViewById(R.id.txtCredit);
        txtDraft=(TextView) findViewById(R.id.txtDraft);
        txtTransfer=(TextView) findViewById(R.id.txtTransfer);
        txtCash=(TextView) findViewById(R.id.txtCash);
        txtCard=(TextView) findViewById(R.id.txtCard);
        txtBank=(TextView) findViewById(R.id.txtBank);
        txtReceipts=(TextView) findViewById(R.id.txtReceipts);
        txtPayments=(TextView) findViewById(R.id.txtPayments);
        txtNetSales=(TextView) findViewById(R.id.txtNetSales);

        txtTitle=(TextView) findViewById(R.id.txtTitle);

        // The same asset font goes to every summary view bound above.
        txtCompanyName.setTypeface(userFont);
        txtFromDate.setTypeface(userFont);
        txtToDate.setTypeface(userFont);
        txtSales.setTypeface(userFont);
        txtCost.setTypeface(userFont);
        txtProfit.setTypeface(userFont);
        txtSaleFees.setTypeface(userFont);
        txtSaleTax.setTypeface(userFont);
        txtTitle.setTypeface(userFont);
        txtOpeningBalance.setTypeface(userFont);
        txtClosingBalance.setTypeface(userFont);
        txtReturns.setTypeface(userFont);
        txtCash.setTypeface(userFont);
        txtCard.setTypeface(userFont);
        txtBank.setTypeface(userFont);
        txtReceipts.setTypeface(userFont);
        txtPayments.setTypeface(userFont);
        txtNetSales.setTypeface(userFont);
        txtBalance.setTypeface(userFont);
        txtPurchases.setTypeface(userFont);
        txtRepairs.setTypeface(userFont);
        txtDebt.setTypeface(userFont);
        txtCredit.setTypeface(userFont);
        txtTotal.setTypeface(userFont);
        txtOnhand.setTypeface(userFont);
        txtDraft.setTypeface(userFont);
        txtTransfer.setTypeface(userFont);
        txtExpense.setTypeface(userFont);
        txtGoodsSold.setTypeface(userFont);

        // linearFilter, linearPrint and linearDate are kept on the activity; linearOptions is only
        // needed locally for its click listener.
        linearFilter = (LinearLayout) findViewById(R.id.linearFilter);
        linearPrint = (LinearLayout) findViewById(R.id.linearPrint);
        linearDate = (LinearLayout) findViewById(R.id.linearDate);
        LinearLayout linearOptions = (LinearLayout) findViewById(R.id.linearOptions);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        TextUtils2.setupRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);

        // With both dates present, txtFromDate gets a two-line range: the from label and fromDate,
        // then the to label, with toDate passed separately to appendAndSetText. If either date is
        // empty, the line shows the all-results label instead.
        if (!fromDate.equals("") && !toDate.equals("")) {
            TextUtils2.appendAndSetText(new StringBuilder().append(getString(R.string.from_date)).append(" ").append(fromDate).append("\n").append(getString(R.string.to_date)).append(" "), toDate, txtFromDate);
        } else {

            txtFromDate.setText(getString(R.string.all_this_result) + ": " + getString(R.string.all));
        }
        // txtToDate shows today's date from AppUtils, not the toDate extra.
        txtToDate.setText(AppUtils.today());


        // The company name comes from the settings loaded by the database helper.
        TextUtils2.appendAndSetText(new StringBuilder().append(getString(R.string.company_name)), db.settings.companyName, txtCompanyName);

        SharedPreferences sharedPref = getSharedPreferences("editor", Context.MODE_PRIVATE);
        // A stored fontSizePrint of 3 gives 3 * 4 + 4 = 16 sp; the minimum stored value of 0 would
        // still give 4 sp.
        textSize = sharedPref.getInt("fontSizePrint", 3) * 4;
        textSize = textSize + 4;

        // Every summary view gets the same size, so the printed layout stays uniform.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtCompanyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtFromDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtToDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtSales.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtCost.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtProfit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtSaleFees.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtSaleTax.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtBalance.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtOpeningBalance.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtClosingBalance.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtReturns.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtExpense.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtPurchases.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtRepairs.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtDebt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtCredit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtDraft.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtTransfer.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtCash.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtCard.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtBank.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtReceipts.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtPayments.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtNetSales.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtGoodsSold.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtOnhand.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        //get report options
        SharedPreferences sharedPreferences = activity.getSharedPreferences("editor", Context.MODE_PRIVATE);
        filterOption1 = sharedPreferences.getBoolean("chk1", true);
        filterOption2 = sharedPreferences.getBoolean("chk2", true);
        filterOption3 = sharedPreferences.getBoolean("chk3", true);
        filterOption4 = sharedPreferences.getBoolean("chk4", true);
        filterOption5 = sharedPreferences.getBoolean("chk5", true);
        filterOption6 = sharedPreferences.getBoolean("chk6", true);
        filterOption7 = sharedPreferences.getBoolean("chk7", true);
        filterOption8 = sharedPreferences.getBoolean("chk8", true);
        filterCodes = sharedPreferences.getString("filteringg", "1,2,3,4,5,6,7,8,");

        // Started last, after views, dates, font size and options are all set, because it is given
        // the whole activity.
        new BackgroundTask2(12, activity).execute("");
        // Taps on the options area go to ClickDispatcher with code 19 and this activity.
        linearOptions.setOnClickListener(new ClickDispatcher(19, activity));
    }

    /**
     * Inflates the shared edit menu and shows only the home item, whose clicks go to
     * MenuItemClickListener3 with code 13.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.edit_menu, menu);

        // R.id.home is the app's own menu item, separate from the android.R.id.home up button
        // handled in onOptionsItemSelected.
        final MenuItem menuItemBack = menu.findItem(R.id.home);
        final MenuItem menuItemDt = menu.findItem(R.id.dt);
        final MenuItem menuItemDone = menu.findItem(R.id.done);
        menuItemBack.setVisible(true);
        menuItemDone.setVisible(false);
        menuItemDt.setVisible(false);

        menuItemBack.setOnMenuItemClickListener(new MenuItemClickListener3(13, activity));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Closes whichever helper onCreate left in db, before the superclass tears down the
        // activity.
        db.close();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled on the action bar simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
