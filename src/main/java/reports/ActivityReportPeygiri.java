/*
 * Shows a report that is narrowed by three spinners and an optional customer. onCreate opens the
 * database, fills the type, category and item spinners from lists kept on the activity, prepares a
 * filter dialog anchored at the top, and wires spinner and click listeners that each receive the
 * activity and a mode number. When a customer id arrives by intent or through onActivityResult,
 * showCustomerName shows the id and name and starts ReportLoadTask with code 10. buildReportRows
 * turns a string table into Profile rows, keeps those that match filterMode, sorts them and shows
 * them through a MultiTypeAdapter in mode 2.
 */
package reports;

import app.listeners.MenuItemClickListener3;

import app.util.TextUtils2;

import app.model.Profile;
import app.model.Photo;
import app.model.Reminder;
import app.model.Badge2;

import app.sort.SortComparator;

import app.dialog.ProgressDialogBuilder;

import app.ui.ReportLoadTask;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.pritator.zarinapp.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.ui2.MultiTypeAdapter;


import app.reports.listeners.PeygiriSpinnerListener;
import app.reports.listeners.PeygiriClickListener;

import java.util.ArrayList;
import java.util.Collections;

import app.db.DatabaseHelper;
import app.db.AppUtils;

/**
 * Screen holding the spinner lists, filter dialog, selected ids and database helper for this
 * report.
 */
public class ActivityReportPeygiri extends AppCompatActivity {
    public ActivityReportPeygiri activity;
    public DatabaseHelper db;
    public RecyclerView recyclerView;
    public KProgressHUD dateFormatter;
    public ArrayList reportRows;
    /**
     * Not assigned in this class.
     */
    public String[][] customerRows;
    public String parentScreen = "";
    public static final int defaultSelection = 0;
    /**
     * Zero means no customer is chosen; only a positive id hides the picker rows and loads the
     * report in onCreate.
     */
    public int customerId = defaultSelection;

    public TextView txtFromDate, txtCustomerName;
    public MenuItem menuItemSave;
    public EditText valueInput;
    public CheckBox checkBoxCash, checkBoxCard, checkBoxCheque;
    public Button btnCancel;
    public RadioButton rbAllBalance;
    public RadioGroup radioGroup;
    public Dialog dialogFilter;
    public TextView txtUserName;
    public Spinner spnCategory, spnItem, spnType;
    /**
     * categoryId and itemId are the keys passed to getCities and getPartList when those spinners
     * are refilled; both start at 0.
     */
    public int categoryId = 0;
    public int itemId = 0;
    public int typeId = 0;
    /**
     * Both start at -1.
     */
    public int selectedCategory = -1;
    public int selectedItem = -1;
    /**
     * Each list lines up by index with its spinner, because the spinner names are built from the
     * list in the same loop.
     */
    public ArrayList reminders = new ArrayList();
    public ArrayList cities = new ArrayList();
    public ArrayList parts = new ArrayList();
    /**
     * Starts at -2, so buildReportRows keeps every row until the mode is changed.
     */
    public int filterMode = -2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        AppUtils.setupActivity(this);

        setContentView(R.layout.activity_report_peygiri);
        db = new DatabaseHelper(activity);
        // Same recreation handling as the overall report: the old helper is closed and reopened on
        // the stored "dbName", and a table creation failure is only printed.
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
        //set action bar
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        final TextView titleTextView = getSupportActionBar().getCustomView()
                .findViewById(R.id.action_bar_title);
        titleTextView.setText(getResources().getString(R.string.ragged_person_report));

        // These two rows are hidden when the intent already names a customer.
        LinearLayout layoutCustomerName = (LinearLayout) findViewById(R.id.linearCustomerName2);
        LinearLayout layoutNumberOfCustomers = (LinearLayout) findViewById(R.id.linearNumberOfCustomer2);
        // In this screen txtFromDate receives the customer name read from the database in
        // showCustomerName.
        txtFromDate = (TextView) findViewById(R.id.txtFromDate2);
        txtCustomerName = (TextView) findViewById(R.id.txtCustomerName2);
        txtUserName = (TextView) findViewById(R.id.txtUserName2);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        TextUtils2.setupRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);

        spnType = (Spinner) findViewById(R.id.spnType);
        spnCategory = (Spinner) findViewById(R.id.spnCategory);
        spnItem = (Spinner) findViewById(R.id.spnItem);

        checkBoxCash = (CheckBox) findViewById(R.id.checkBoxCash2);
        checkBoxCard = (CheckBox) findViewById(R.id.checkBoxCard2);
        checkBoxCheque = (CheckBox) findViewById(R.id.checkBoxCheque2);
        // The type spinner shows the name of each Reminder returned by getOstanList(false), in
        // list order.
        ArrayList spn = new ArrayList();
        reminders = db.getOstanList(false);
        for (int i = 0; i < reminders.size(); i++) {
            spn.add(((Reminder) reminders.get(i)).name);
        }

        ArrayAdapter adapterType = new ArrayAdapter<String>(activity, R.layout.spn_layout, spn);
        adapterType.setDropDownViewResource(R.layout.spn_layout);
        spnType.setAdapter(adapterType);

        // Both spinners are first filled with the starting keys, categoryId and itemId, which are
        // 0.
        populateCategorySpinner();
        populateItemSpinner();

        Intent intent = getIntent();
        // parentScreen may be null; onCreateOptionsMenu checks for null before comparing it.
        parentScreen = intent.getStringExtra("parent");
        customerId = intent.getIntExtra("customerId", 0);
        // A customer passed in the intent is shown and loaded at once, before the filter dialog
        // and listeners are set up below.
        if (customerId > 0) {
            layoutCustomerName.setVisibility(View.GONE);
            layoutNumberOfCustomers.setVisibility(View.GONE);
            showCustomerName();
        }
        
        // Filter dialog with no title, full width, height that wraps its content, pinned to the
        // top with a sliding animation and no dimming behind it.
        dialogFilter = new Dialog(activity);
        dialogFilter.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogFilter.setContentView(R.layout.dial_filter_layout);
        dialogFilter.getWindow().setGravity(Gravity.TOP);
        dialogFilter.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogFilter.getWindow().getAttributes().windowAnimations = R.style.SlidingUpTop;
        dialogFilter.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        radioGroup = (RadioGroup) dialogFilter.findViewById(R.id.radioGroup);
        rbAllBalance = (RadioButton) dialogFilter.findViewById(R.id.rbAllBalance);
        valueInput = (EditText) dialogFilter.findViewById(R.id.txtValueFilter);
        btnCancel = (Button) dialogFilter.findViewById(R.id.btnCancel);

        // Default filter state: the all-balance choice is checked and the value field holds "1".
        rbAllBalance.setChecked(true);
        valueInput.setText("1");

        // The mode numbers 0, 1 and 2 tell PeygiriSpinnerListener which spinner fired.
        spnType.setOnItemSelectedListener(new PeygiriSpinnerListener(activity, 0));

        spnCategory.setOnItemSelectedListener(new PeygiriSpinnerListener(activity, 1));

        spnItem.setOnItemSelectedListener(new PeygiriSpinnerListener(activity, 2));

        // Mode 0 handles taps on the customer row and mode 1 handles taps on the user name.
        layoutCustomerName.setOnClickListener(new PeygiriClickListener(activity, 0));

        txtUserName.setOnClickListener(new PeygiriClickListener(activity, 1));
    }

    /**
     * Reloads cities for the current categoryId and sets a new adapter each call, so cities and
     * the spinner entries stay aligned by index.
     */
    public final void populateCategorySpinner() {
        ArrayList spn = new ArrayList();
        cities = db.getCities(categoryId, false);
        for (int i = 0; i < cities.size(); i++) {
            spn.add(((Photo) cities.get(i)).name);
        }

        ArrayAdapter adapterCategory = new ArrayAdapter<>(activity, R.layout.spn_layout, spn);
        adapterCategory.setDropDownViewResource(R.layout.spn_layout);
        spnCategory.setAdapter(adapterCategory);
    }

    /**
     * Each report row is read by column: 0 id, 1 name, 2 code, 3 amount text, 4 kind code, 5
     * group, 6 type. Columns 0, 2, 4, 5 and 6 must hold integers, or Integer.parseInt throws. For
     * example, with filterMode 3 a row whose group is "3" is kept and one whose group is "2" is
     * dropped. reportRows is replaced on each call, so rows from an earlier call are discarded.
     */
    public final void buildReportRows(String[][] report) {
        reportRows = new ArrayList<>();
        for (int i = 0; i < report.length; i++) {

            // -2 keeps every row, -1 keeps rows whose group is at most -1, a positive mode keeps that group only
            if (
                    filterMode == -2
                            || (filterMode == -1 && Integer.parseInt(report[i][5]) <= filterMode)
                            || (filterMode > 0 && Integer.parseInt(report[i][5]) == filterMode)
            ) {
                Profile row = new Profile();
                row.id = Integer.parseInt(report[i][0]);
                row.name = report[i][1];
                row.code = Integer.parseInt(report[i][2]);
                row.groupId = Integer.parseInt(report[i][5]);
                row.typeId = Integer.parseInt(report[i][6]);
                // The amount text goes through AppUtils.cleanNumber before Double.parseDouble.
                row.amount = Double.parseDouble(AppUtils.cleanNumber(report[i][3]));
                // Kind codes 0 to 3 map to the buys, expense, goods sold and repairs labels; for
                // example "2" gives goods_sold. Any other code leaves typeLabel unset by this
                // method.
                if (Integer.parseInt(report[i][4]) == 0) {
                    row.typeLabel = getString(R.string.buys);
                } else if (Integer.parseInt(report[i][4]) == 1) {
                    row.typeLabel = getString(R.string.expense);
                } else if (Integer.parseInt(report[i][4]) == 2) {
                    row.typeLabel = getString(R.string.goods_sold);
                } else if (Integer.parseInt(report[i][4]) == 3) {
                    row.typeLabel = getString(R.string.repairs);

                }
                // The row list (MultiTypeAdapter mode 2) and its ledger link read these names.
                row.customerId = row.code;
                row.price = row.amount;
                row.totalCount = row.typeId;
                row.availableCount = row.groupId;
                row.description = row.typeLabel;
                reportRows.add(row);
            }
        }

        // Rows are sorted with SortComparator(20) before the adapter sees them, so the list order
        // comes from that comparator and not from the report order.
        Collections.sort(reportRows, new SortComparator(20));
        // Mode 2 of MultiTypeAdapter gets the rows and the database settings.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(2, activity, reportRows, db.settings);
        recyclerView.setAdapter(multiTypeAdapter);

    }

    /**
     * Reloads parts for the current itemId and sets a fresh adapter, keeping parts aligned with
     * the spinner entries.
     */
    public final void populateItemSpinner() {
        ArrayList spn = new ArrayList();
        parts = db.getPartList(itemId, false);
        for (int i = 0; i < parts.size(); i++) {
            spn.add(((Badge2) parts.get(i)).name);
        }

        ArrayAdapter adapterItem = new ArrayAdapter<String>(activity, R.layout.spn_layout, spn);
        adapterItem.setDropDownViewResource(R.layout.spn_layout);
        spnItem.setAdapter(adapterItem);
    }

    /**
     * Every result, whatever its request or result code, is read as a customer choice. If the
     * intent is null or lookups fail, the exception is caught and logged, so the screen stays as
     * it was.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        try {
            customerId = intent.getIntExtra("customerId", 0);
            showCustomerName();

        } catch (Exception ex) {
            Log.e("error", ex.getMessage());
        }
    }

    /**
     * Shows the id in txtCustomerName and the database name in txtFromDate, then starts a new
     * ReportLoadTask with code 10 on each call.
     */
    public final void showCustomerName() {
        TextUtils2.appendAndSetText(new StringBuilder(), customerId, "", txtCustomerName);
        txtFromDate.setText(db.getCustomerName(customerId));
        new ReportLoadTask(10, activity).execute("");
    }

    /**
     * The save item is retitled as the report action and hidden when the screen was opened from
     * "profile"; its clicks go to MenuItemClickListener3 with code 14.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.edit_menu, menu);

        final MenuItem menuItemDt = menu.findItem(R.id.dt);
        menuItemSave = menu.findItem(R.id.save);
        menuItemDt.setVisible(false);
        menuItemSave.setVisible(true);
        menuItemSave.setTitle(getResources().getString(R.string.report));
        if (parentScreen != null && parentScreen.equals("profile")) {
            menuItemSave.setVisible(false);
        }

        menuItemSave.setOnMenuItemClickListener(new MenuItemClickListener3(14, activity));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Closes the helper that onCreate opened or replaced.
        db.close();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow on the action bar closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
