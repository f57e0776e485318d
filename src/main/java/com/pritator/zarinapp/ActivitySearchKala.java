/*
 * Shows a searchable list of goods to pick into an invoice for a given customer and warehouse, and
 * stores the picks in the static kalaList that listener classes fill through addKalaItem and
 * updateKalaItem. onCreate reads the caller's intent extras, looks up the customer's city and
 * price group in DatabaseHelper, restores the saved sort and filter state, and then starts
 * BackgroundTask2 with code 7. showKalaList sorts kalaItems by sortState and binds them to a
 * SearchKalaAdapter. showQuantityDialog opens a second, searchable list of groups in a dialog.
 * Sort, stock, gift, offer and count-limit state are written to the "SearchKala" preferences in
 * onDestroy and read back by loadSortPreferences on the next start.
 */
package com.pritator.zarinapp;

import app.listeners.AppCallbackHolder;
import app.listeners.CatalogItemPickedListener;
import app.listeners.CollatorComparator;
import app.listeners.DialogActionListener;
import app.listeners.DialogActionListener2;
import app.listeners.SearchKalaClickListener;
import app.listeners.SearchKalaResultHandler;
import app.listeners.SearchTextWatcher;
import app.listeners.ValueComparator;


import app.util.TextUtils2;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.model.Metrics;

import app.sort.SortComparator;

import app.ui.BackgroundTask2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.SearchKalaAdapter;
import app.ui2.SwipeItemAdapter3;



import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

import app.db.DatabaseHelper;
import app.db.RecyclerTapDetector;
import app.db.AppUtils;

public class ActivitySearchKala extends AppCompatActivity {

    /**
     * Set to this instance at the start of onCreate and used as the Context for dialogs,
     * preferences and helpers, so it is null until onCreate runs.
     */
    public ActivitySearchKala activity;

    public DatabaseHelper database;
    public RecyclerView kalaRecycler;
    public RecyclerView dialogRecycler;
    public TextView countLabel, sortLabel, emptyView, hintView;



    /**
     * Filled from the "anbarId" extra; showKalaList passes it to countKalaGroups for the total
     * shown in countLabel.
     */
    public int warehouseId = 0;
    public int searchFilter = 0;
    public int unusedCounter = 0;
    public String kalaType = "";
    /**
     * Read from and written to preferences under "count_limit"; 50000 is also the default used
     * when the key is absent.
     */
    public int countLimit = 50000;

    /**
     * Static, so it is shared by every instance and by the listener classes; onCreate replaces it
     * with an empty list, and confirmExit uses its size to decide whether to ask before leaving.
     */
    public static ArrayList<Metrics> kalaList;
    /**
     * Sorted in place by sortKalaList and handed to SearchKalaAdapter, so it must be filled before
     * showKalaList runs.
     */
    public ArrayList kalaItems;
    public SearchKalaAdapter kalaAdapter;

    public TextView titleView;
    public SearchView searchView;


    public AlertDialog searchDialog = null;

    /**
     * Passed with searchFilter to searchKalaGroups when the dialog list is filled.
     */
    public int searchType = 1;

    /**
     * The -1 defaults match the intent defaults used when no city or group is given;
     * customerCityId and customerGroupIndex are later replaced with values looked up in the
     * database.
     */
    public int customerId=0,customerCityId=-1,customerGroupId=-1;
    public int addedValueCustomerId = 0;
    public int customerGroupIndex=-1;
    public String factorType="",parentName="";
    public String searchText = "", unusedText1 = "", unusedText2 = "";
    public int sortState=0;

    public boolean quickSearchMode=false;
    /**
     * mojodiState defaults to -2 and is restored from preferences; onCreate forces it to 1 for
     * sell invoices when the stockCheck setting is 0.
     */
    public int mojodiState=-2,giftState =0,offerState =0;
    public String returnedKalaIds="";
    /**
     * Registered as the SearchView's query listener in onCreateOptionsMenu.
     */
    public final AppCallbackHolder queryListener = new AppCallbackHolder(4,this);



    /**
     * Overwrites the entry at pos in kalaList with new values, so pos must be within range or get
     * throws IndexOutOfBoundsException. It resets discount to 0 and code to an empty string,
     * copies price4 into price, and leaves extraValue, savedInvNo, flagged and enabled unchanged.
     */
    public static void updateKalaItem(int pos, int kalaId, String name, double price1, double price2, double price3, double price4, double price5, double weight, double stock
            , double minStock, int unitId, double ratio, int groupId, String barcode, String unit, String description, double taxRate, double discountRate, int sortIndex) {
        kalaList.get(pos).kalaId = kalaId;
        kalaList.get(pos).goodsId = kalaId;
        kalaList.get(pos).name = name;
        kalaList.get(pos).price1 = price1;
        kalaList.get(pos).price2 = price2;
        kalaList.get(pos).price3 = price3;
        kalaList.get(pos).discount = 0.0;
        kalaList.get(pos).price4 = price4;
        kalaList.get(pos).price = price4;
        kalaList.get(pos).price5 = price5;
        kalaList.get(pos).code = "";
        kalaList.get(pos).weight = weight;
        kalaList.get(pos).stock = stock;
        kalaList.get(pos).minStock = minStock;
        kalaList.get(pos).unitId = unitId;
        kalaList.get(pos).ratio = ratio;
        kalaList.get(pos).groupId = groupId;
        kalaList.get(pos).barcode = barcode;
        kalaList.get(pos).unit = unit;
        kalaList.get(pos).description = description;
        kalaList.get(pos).taxRate = taxRate;
        kalaList.get(pos).discountRate = discountRate;
        kalaList.get(pos).sortIndex = sortIndex;
    }

    /**
     * Appends a new entry to kalaList, so it needs the list created in onCreate. goodsId mirrors
     * kalaId, orgPrice goes into extraValue, orgUnitName goes into savedInvNo, and enabled is
     * always true.
     */
    public static void addKalaItem(int kalaId, String name, double price1, double price2, double price3, double discount, double price4, double price5, String code, double weight, double stock
            , double minStock, int unitId, double ratio, double orgPrice, String orgUnitName, int groupId, boolean flag, String barcode, String unit, String description, double taxRate, double discountRate, int sortIndex) {
        Metrics temp = new Metrics();
        temp.kalaId = kalaId;
        temp.goodsId = kalaId;
        temp.name = name;
        temp.price1 = price1;
        temp.price2 = price2;
        temp.price3 = price3;
        temp.discount = discount;
        temp.price4 = price4;
        // the item's price, which the picked line carries
        temp.price = price4;
        temp.price5 = price5;
        temp.code = code;
        temp.weight = weight;
        temp.stock = stock;
        temp.minStock = minStock;
        temp.unitId = unitId;
        temp.ratio = ratio;

        temp.extraValue = orgPrice;
        temp.savedInvNo = orgUnitName;
        temp.groupId = groupId;
        temp.enabled = true;

        temp.flagged = flag;

        temp.barcode = barcode;
        temp.unit = unit;
        temp.description = description;
        temp.taxRate = taxRate;
        temp.discountRate = discountRate;
        temp.sortIndex = sortIndex;
        kalaList.add(temp);

    }

    /**
     * Builds a dialog with no title and a transparent window, points dialogRecycler at its list,
     * fills that list from the dialog's search box, and wires a text watcher and a tap listener
     * that receives pos and the dialog.
     */
    public final void showQuantityDialog(final int pos) {

        // custom dialog
        final Dialog searchDialog = new Dialog(activity);
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requireNonNull throws here if the dialog has no window, before any content is set.
        Objects.requireNonNull(searchDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        searchDialog.setContentView(R.layout.dialog_search);


        dialogRecycler = searchDialog.findViewById(R.id.dialog_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        dialogRecycler.setLayoutManager(linearLayoutManager);
        TextUtils2.setupRecyclerView(dialogRecycler);
        dialogRecycler.setHasFixedSize(true);

        EditText query = searchDialog.findViewById(R.id.search);
        // dialogRecycler must be assigned first, because fillKalaList sets its adapter on that
        // field; at this point the box is empty, so the first query uses the empty search text.
        fillKalaList(query.getText().toString());
        query.addTextChangedListener(new SearchTextWatcher(this,query,1));

        dialogRecycler.addOnItemTouchListener(new RecyclerTapDetector(activity, new CatalogItemPickedListener(this,pos,searchDialog,1)));

        searchDialog.show();
    }


    /**
     * Opens the database, sets up the action bar and list, and reads the launch extras; any
     * exception in this sequence is only printed, and the rest of the setup is skipped.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(activity);

        setContentView(R.layout.activity_search_kala);

        try {
            database = new DatabaseHelper(activity);
            // On a restore, the default helper is closed and the database is reopened by the name
            // stored under "dbName" in the "Main" preferences; a failure in createTables is only
            // printed.
            if (savedInstanceState != null) {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("Main", Context.MODE_PRIVATE);
                String DB_NAME = prefs != null ? prefs.getString("dbName", "") : "";
                database.close();
                database = new DatabaseHelper(getApplicationContext(), DB_NAME);
                try {
                    database.createTables();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            Objects.requireNonNull(getSupportActionBar()).setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setCustomView(R.layout.actionbar_custom);
            View view = getSupportActionBar().getCustomView();
            titleView = view.findViewById(R.id.custom_text);
            titleView.setText(getString(R.string.search_kala));


            LinearLayout topPanel = findViewById(R.id.topPanel);
            kalaRecycler = findViewById(R.id.dialog_rv);
            LinearLayoutManager linearLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            kalaRecycler.setLayoutManager(linearLayout);
            kalaRecycler.setItemAnimator(new DefaultItemAnimator());
            kalaRecycler.setHasFixedSize(true);

            countLabel = findViewById(R.id.record_count_TV);
            sortLabel = findViewById(R.id.sortByTV);
            LinearLayout sortBtn = findViewById(R.id.sortByLayout);
            LinearLayout filterBtn = findViewById(R.id.groupByLayout);
            Button quantityBtn = findViewById(R.id.btn1);

            // getStringExtra returns null for missing keys; returnedKalaIds and parentName fall
            // back to empty strings, but kalaType and factorType are used with equals below, so
            // the caller must supply "type" and "factorType".
            customerId = getIntent().getIntExtra("customerId", 0);
            customerGroupId = getIntent().getIntExtra("customerGroupId", -1);
            addedValueCustomerId = getIntent().getIntExtra("addedValueCustomer", -1);
            warehouseId = getIntent().getIntExtra("anbarId", 0);
            factorType = getIntent().getStringExtra("factorType");
            kalaType = getIntent().getStringExtra("type");
            quickSearchMode = getIntent().getBooleanExtra("quickSearchType", false);
            parentName = getIntent().getStringExtra("parent");
            returnedKalaIds = getIntent().getStringExtra("returnedKalaIds");
            if (returnedKalaIds == null)
                returnedKalaIds = "";
            // Both values come from the database and are later handed to SearchKalaAdapter for
            // customer-specific pricing.
            customerCityId = database.getCustomerCityId(customerId);
            customerGroupIndex = database.getKindCost(customerGroupId);

            if(parentName==null)
                parentName="";
            // In "select" mode the quantity button is hidden, so that path cannot be reached.
            if(kalaType.equals("select")) {
                quantityBtn.setVisibility(View.GONE);
            }
            // Replacing the static list here drops any items a previous instance left in it.
            kalaList = new ArrayList<>();
            //events
            sortBtn.setOnClickListener(new SearchKalaClickListener(this, 1));
            filterBtn.setOnClickListener(new SearchKalaClickListener(this, 2));

            topPanel.setOnClickListener(new SearchKalaClickListener(this, 3));
            quantityBtn.setOnClickListener(new SearchKalaClickListener(this, 4));


            // A tap on a result row is handled by SearchKalaResultHandler.
            kalaRecycler.addOnItemTouchListener(new RecyclerTapDetector(activity, new SearchKalaResultHandler(this)));



            topPanel.setOnClickListener(new SearchKalaClickListener(this, 5));
            // Loaded before the next check, so for a sell invoice with stockCheck 0 the forced
            // mojodiState of 1 replaces the stored value.
            loadSortPreferences();
            if(database.settings.stockCheck == 0 && factorType.equals("sell"))
                mojodiState = 1;

            // Started last, after all fields and listeners are set.
            new BackgroundTask2(7, this).execute("");
        }catch (Exception ex){ex.printStackTrace();}
    }

    @Override
    public final void onResume() {
        super.onResume();


    }

    /**
     * Maps sort codes 0 to 6, the same codes used by sortKalaList, to their label strings; any
     * other code leaves the label unchanged.
     */
    public final void updateSortLabel(int sortType) {

        switch (sortType) {
            case 0:
                sortLabel.setText(getString(R.string.name));
                break;
            case 1:
                sortLabel.setText(getString(R.string.price_1));
                break;
            case 2:
                sortLabel.setText(getString(R.string.last_modified));
                break;
            case 3:
                sortLabel.setText(getString(R.string.popular_items));
                break;
            case 4:
                sortLabel.setText(getString(R.string.default_sort));
                break;
            case 5:
                sortLabel.setText(getString(R.string.mojodi));
                break;
            case 6:
                sortLabel.setText(getString(R.string.kala_code));
                break;

        }

    }


    /**
     * Closes the database and then saves the five state values to "SearchKala", each with a
     * synchronous commit. The keys match the ones loadSortPreferences reads.
     */
    @Override
    public final void onDestroy() {
        database.close();
        //save sort type
        SharedPreferences prefs = activity.getSharedPreferences("SearchKala", MODE_PRIVATE);
        int tmpSort = sortState;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sortState", tmpSort);
        editor.commit();

        //save mojodi state
        tmpSort = mojodiState;
        editor = prefs.edit();
        editor.putInt("mojodi_state", tmpSort);
        editor.commit();

        //save gift state
        tmpSort = giftState;
        editor = prefs.edit();
        editor.putInt("gift_state", tmpSort);
        editor.commit();

        //save offer state
        tmpSort = offerState;
        editor = prefs.edit();
        editor.putInt("offer_state", tmpSort);
        editor.commit();

        tmpSort = countLimit;
        editor = prefs.edit();
        editor.putInt("count_limit", tmpSort);
        editor.commit();


        super.onDestroy();

    }

    /**
     * Uses the defaults 0, -2, 0, 0 and 50000 for keys that are absent, then refreshes the label.
     * sortLabel must already be found, which onCreate does before calling this.
     */
    public final void loadSortPreferences() {
        SharedPreferences preferences = activity.getSharedPreferences("SearchKala", MODE_PRIVATE);
        sortState = preferences != null ? preferences.getInt("sortState", 0) : 0;
        mojodiState = preferences != null ? preferences.getInt("mojodi_state", -2) : 0;
        giftState = preferences != null ? preferences.getInt("gift_state", 0) : 0;
        offerState = preferences != null ? preferences.getInt("offer_state", 0) : 0;
        countLimit = preferences != null ? preferences.getInt("count_limit", 50000) : 0;

        updateSortLabel(sortState);
    }

    /**
     * When kalaList has items, asks for confirmation and leaves the exit to DialogActionListener
     * code 5; when it is empty, finishes at once without asking.
     */
    public final void confirmExit() {
        if (kalaList.size() > 0) {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.exit))
                    .setMessage(getString(R.string.no_fac_saved))
                    .setCancelable(true)
                    .setPositiveButton(activity.getString(R.string.yes_no_message), new DialogActionListener(5,this))
                    .setNegativeButton(getString(R.string.no_message), new DialogActionListener2(2))
                    .create()
                    .show();

        } else
            activity.finish();


    }

    /**
     * Holds the rows for the dialog list and is replaced on each fillKalaList call.
     */
    public ArrayList searchResults;
    /**
     * Queries groups with the current searchType and searchFilter and builds a new
     * SwipeItemAdapter3 each call. If the query throws, only a log entry is written, and the
     * dialog keeps its previous adapter.
     */
    public final void fillKalaList(String searchText) {
        searchResults = new ArrayList<>();
        try {
            searchResults = database.searchKalaGroups(searchText, searchType, searchFilter);
            SwipeItemAdapter3 adapter = new SwipeItemAdapter3(activity, searchResults);
            dialogRecycler.setAdapter(adapter);
        } catch (Exception ex) {
            Log.e("fillGroupKalaList", ex.getMessage());

        }
    }

    /**
     * Sorts kalaItems in place and then updates the label. For example, sortType 4 sorts in
     * descending order of SortComparator(11); codes outside 0 to 6 leave the order unchanged.
     */
    public final void sortKalaList(int sortType) {

        switch (sortType) {


            case 0:
                // A Collator for the fa-IR locale orders names by that language's collation rules
                // rather than by raw character codes.
                Collator myCollator = Collator.getInstance(new Locale("fa", "IR"));
                kalaItems.sort(new CollatorComparator(myCollator));
                break;
            case 1:
                Collections.sort(kalaItems, new ValueComparator());
                break;
            case 2:
                Collections.sort(kalaItems, new SortComparator(10));
                break;
            case 3:
                Collections.sort(kalaItems, new SortComparator(13));
                break;
            case 4:
                Collections.sort(kalaItems, Collections.reverseOrder(new SortComparator(11)));
                break;
            case 5:
                Collections.sort(kalaItems, new SortComparator(9));
                break;
            case 6:
                Collections.sort(kalaItems, new SortComparator(8));
                break;


        }
        updateSortLabel(sortType);
    }

    /**
     * Builds the count text, sorts the items, and then creates a new adapter, so the adapter
     * receives the sorted order; an exception is only printed.
     */
    public final void showKalaList() {
        try {
            // The label shows the items listed, the from_dash string, then the total from
            // countKalaGroups for the warehouse, and then record_count on a new line; for example,
            // 120 listed out of 3400 gives "120", from_dash and "3400".
            countLabel.setText(kalaItems.size()+getString(R.string.from_dash)+database.countKalaGroups(warehouseId,false)+"\n"+getString(R.string.record_count));


            sortKalaList(sortState);
            kalaAdapter = new SearchKalaAdapter(activity, kalaItems, database.settings, factorType, kalaType, customerId, parentName, customerCityId,this,customerGroupId,addedValueCustomerId,customerGroupIndex);
            kalaRecycler.setAdapter(kalaAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps the base context first through AppUtils.setupActivity and then through ViewPump, so
     * view inflation in this activity goes through ViewPump.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(AppUtils.setupActivity(newBase)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow goes through the same exit confirmation as the back key.
            case android.R.id.home:
                confirmExit();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present
        getMenuInflater().inflate(R.menu.menu_search_kala, menu);

        menu.findItem(R.id.search_view);
        searchView = (SearchView) menu.findItem(R.id.search_view).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        searchView.setQueryHint(getString(R.string.search_kala));
        if (!quickSearchMode) {
            searchView.setIconified(false);
            titleView.setVisibility(View.GONE);
        }

        // Opening the search box sends click code 0, and closing it is handled by
        // SearchKalaResultHandler.
        searchView.setOnSearchClickListener(new SearchKalaClickListener(this, 0));
        searchView.setOnCloseListener(new SearchKalaResultHandler(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted so that leaving goes through confirmExit instead of the superclass's
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
