/*
 * Lists customers for selection, filtered by province, city, path, customer group and debt, and
 * sorted by a stored mode; the filter state is kept in the "editor" preferences. onCreate opens
 * the database (reopening it by its stored name after a restore), sets up the list, reads
 * pointUpdated, restores the filters and wires the checkboxes and the row-tap callback.
 * loadCustomers runs the query and rebuilds the adapter and the summary line, loadProvinces and
 * loadCities fill the spinners, and saveFilters writes back the keys restoreFilters reads.
 */
package com.pritator.zarinapp;

import app.listeners.CustomerPickCallback;
import app.listeners.CustomerSelectCheckListener;

import app.compat.DrawableUtils;

import app.util.TextUtils2;

import app.model.Badge2;
import app.model.Photo;
import app.model.Reminder;

import app.ui.ClickDispatcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.DispatchRunnable;
import app.ui2.ItemSwipeAdapter;


import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.db.RecyclerTapDetector;
import app.db.AppUtils;

public class ActivitySelectCustomer extends AppCompatActivity {

    public ActivitySelectCustomer activity;

    public Spinner provinceSpinner, citySpinner, pathSpinner;
    public RecyclerView customerRecycler;
    public TextView summaryLabel;

    public ListView customerListView;

    public CheckBox allCustomersCheck, moeinSortCheck;
    public CheckBox debtFilterCheck, ostanFilterCheck, cityFilterCheck;
    public Spinner groupSpinner;
    public Spinner typeSpinner;
    public CheckBox filterCheckBox, cityCheckBox, pathCheckBox;

    public DatabaseHelper database;
    public ArrayList customers;
    public ItemSwipeAdapter customerAdapter;
    public String searchText = "";

    public ArrayList pathList = new ArrayList<>();
    public ArrayList<Photo> ostanList = new ArrayList<>();
    public ArrayList<Badge2> shahrestanList = new ArrayList<>();
    public ArrayList groupList = new ArrayList<>();
    public ArrayList<Reminder> reminderList = new ArrayList<>();
    public ArrayList eventRecordList = new ArrayList<>();

    /**
     * restoreFilters replaces the default of 1 with the stored value, or with 0 if none is stored;
     * 0 means all customers.
     */
    public int sortingState = 0;
    public int filterState = 1;
    /**
     * Stored as "idOstan", "idCity" and "idPath" respectively; the Pos fields keep the matching
     * spinner positions.
     */
    public int cityId = 0, partId = 0, groupId = 0;
    public int cityIdPos = 0, partIdPos = 0, groupIdPos = 0;
    public int hasDebt = 0;
    public String selectedFilterText = "";
    public String customerGroup="";
    public int pointUpdated=0;
    public static final int reservedCode = 0;
    public String parentName="";
    public final CustomerPickCallback queryListener = new CustomerPickCallback(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(activity);

        setContentView(R.layout.activity_select_customer);
        parentName = getIntent().getStringExtra("parent");
        if(parentName==null)
            parentName="";
        database = new DatabaseHelper(activity);

        // Same restore path as the goods search screen: the database is reopened by the name
        // stored under "dbName", and a createTables failure is only printed.
        if (savedInstanceState != null) {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("Main", Context.MODE_PRIVATE);
            String DB_NAME =  prefs != null ? prefs.getString("dbName", "") : "";
            database.close();
            database = new DatabaseHelper(getApplicationContext(),DB_NAME);

            try {
                database.createTables();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);


        TextView titleView = getSupportActionBar().getCustomView().findViewById(R.id.custom_text);
        titleView.setText(getString(R.string.select_customer));


        customerRecycler = findViewById(R.id.dialog_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        customerRecycler.setLayoutManager(linearLayoutManager);
        TextUtils2.setupRecyclerView(customerRecycler);
        customerRecycler.setHasFixedSize(true);

        // The preferences file name includes the settings' updateKey, so each key value has its
        // own pointUpdated counter.
        SharedPreferences prefs = activity.getSharedPreferences("update-"+database.settings.updateKey, MODE_PRIVATE);
        pointUpdated = prefs != null ? prefs.getInt("pointUpdated", 0) : 0;

        summaryLabel = findViewById(R.id.title);

        moeinSortCheck=findViewById(R.id.moein_chk);
        allCustomersCheck = findViewById(R.id.filterByAllCustomers);
        allCustomersCheck.setButtonDrawable(DrawableUtils.getDrawable(activity, R.drawable.custom_checkbox));

        // Must run before the filterState check below, because that check reads the value restored
        // here.
        restoreFilters();


        summaryLabel.setOnClickListener(new ClickDispatcher(10,this));

        if (filterState == 0) {
            allCustomersCheck.setChecked(true);

        }

        allCustomersCheck.setOnCheckedChangeListener(new CustomerSelectCheckListener(this,1));
        moeinSortCheck.setOnCheckedChangeListener(new CustomerSelectCheckListener(this,2));

        // A separate CustomerPickCallback instance handles row taps, apart from the one used for
        // search queries.
        customerRecycler.addOnItemTouchListener(new RecyclerTapDetector(activity, new CustomerPickCallback(this)));

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present
        getMenuInflater().inflate(R.menu.menu_search_kala, menu);
        // Shows the search item in the bar when there is room, with its text.
        menu.findItem(R.id.search_view).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM |
                MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        SearchView searchView = (SearchView) menu.findItem(R.id.search_view).getActionView();
        searchView.setOnQueryTextListener(queryListener);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads the province list for cityId and copies the names into provinceSpinner, which must
     * already be assigned.
     */
    public final void loadProvinces() {
        ArrayList<String> ostanNames = new ArrayList<>();
        ostanList = database.getCities(cityId, true);
        for (int i = 0; i < ostanList.size(); i++) {
            ostanNames.add(ostanList.get(i).name);
        }

        fillSpinner(provinceSpinner, ostanNames);
    }


    /**
     * Runs the customer query with every current filter and rebuilds the adapter. filterState 0
     * shows the "all customers" summary and checks the box; any other value shows the selected
     * place names. An exception is only printed, and the previous list stays on screen.
     */
    public final void loadCustomers() {
        try {

            customers =  database.getCustomers(searchText, filterState, sortingState, cityId, partId, groupId, customerGroup, false, 0, 0, hasDebt, true,true);
            customerAdapter = new ItemSwipeAdapter(activity, customers,"select");
            customerRecycler.setAdapter(customerAdapter);

            // Joins the three names directly, with no separator between them.
            selectedFilterText = this.database.getOstanName(cityId) + this.database.getCityName(partId) + this.database.getPartName(groupId);
            if (filterState == 0) {
                summaryLabel.setText(getString(2131886325) + " " + getString(R.string.all_customers));
                allCustomersCheck.setChecked(true);
            } else {
                summaryLabel.setText(getString(2131886325) + " " + selectedFilterText);
                allCustomersCheck.setChecked(false);
            }
        } catch (Exception ex) {
           ex.printStackTrace();

        }


    }

    /**
     * Loads the list for partId and copies the names into citySpinner, which must already be
     * assigned.
     */
    public final void loadCities() {
        ArrayList<String> shahrestanNames = new ArrayList<>();
        shahrestanList = database.getPartList(partId, true);
        for (int i = 0; i < shahrestanList.size(); i++) {
            shahrestanNames.add(shahrestanList.get(i).name);
        }
        fillSpinner(citySpinner, shahrestanNames);

    }


    /**
     * Reads every filter key, with 0 or an empty string as the default, then posts
     * DispatchRunnable code 18 with the same preferences to run 300 ms later on this thread's
     * looper.
     */
    public final void restoreFilters() {

        SharedPreferences prefs = activity.getSharedPreferences("editor", MODE_PRIVATE);
        filterState = prefs.getInt("filteringSelectCustomer", 0);
        sortingState = prefs.getInt("sorting", 0);
        cityId = prefs.getInt("idOstan", 0);
        partId = prefs.getInt("idCity", 0);
        groupId = prefs.getInt("idPath", 0);
        cityIdPos = prefs.getInt("idOstanPOS", 0);
        hasDebt = prefs.getInt("debtStatePOS", 0);
        partIdPos = prefs.getInt("idCityPOS", 0);
        groupIdPos = prefs.getInt("idPathPOS", 0);
        customerGroup = prefs.getString("selectedCustomerGroup", "");

        Handler handler = new Handler();
        handler.postDelayed(new DispatchRunnable(this,18,prefs), 300);


    }

    /**
     * Writes back the keys restoreFilters reads, plus the moein checkbox state; apply saves in the
     * background without blocking.
     */
    public final void saveFilters() {
        SharedPreferences prefs = activity.getSharedPreferences("editor", MODE_PRIVATE);
        prefs.edit()
                .putInt("filteringSelectCustomer", filterState)
                .putInt("sorting",sortingState)
                .putInt("idOstan", cityId)
                .putInt("idCity", partId)
                .putInt("idPath", groupId)
                .putInt("idOstanPOS", cityIdPos)
                .putInt("idCityPOS", partIdPos)
                .putInt("idPathPOS", groupIdPos)
                .putInt("debtStatePOS", hasDebt)
        .putBoolean("moeinSorting",moeinSortCheck.isChecked())
                .putString("selectedCustomerGroup",customerGroup)
        .apply();


    }

    /**
     * Uses the same simple item layout for both the closed spinner and its drop-down list.
     */
    public final void fillSpinner(Spinner spinner, ArrayList list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_item_simple, list);
        adapter.setDropDownViewResource(R.layout.spinner_item_simple);

        spinner.setAdapter(adapter);
    }

    @Override
    public final void onDestroy() {
        database.close();


        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen directly, without saving the filters.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

    }


}
