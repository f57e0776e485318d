/*
 * Shows the items of the category on top of ActivityCatalogCategory's shared category stack in a
 * three-column grid, with a horizontal list of that category's children, a sort label, an item
 * count and a search dialog over item groups. onCreate reads customer, warehouse and invoice
 * context from the saved bundle on recreation or from the intent otherwise. It then wires click
 * and tap listeners, restores filter and sort settings from the "SearchKala" preferences, starts
 * BackgroundTask2 with code 3 and fills the child list. loadItems replaces the static catalogItems
 * list from the database using the filter fields and the stack top's id, and setupItemGrid sorts
 * that list and binds it, so loading must come before setup. onDestroy pops the stack and writes
 * the filter settings back, and the next instance restores them.
 */
package com.pritator.zarinapp;

import app.model.Preferences;

import androidx.recyclerview.widget.DefaultItemAnimator;
import app.listeners.CatalogClickListener;
import app.listeners.CatalogItemPickedListener;
import app.listeners.CatalogPositionListener;
import app.listeners.AppCallbackHolder;
import app.listeners.SearchTextWatcher;

import app.util.TextUtils2;

import app.sort.SortComparator;

import app.dialog.ProgressDialogBuilder;

import app.ui.BackgroundTask2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.CatalogImageAdapter;
import app.ui2.SwipeItemAdapter3;
import app.ui2.ItemListAdapter3;




import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import app.db.DatabaseHelper;
import app.db.RecyclerTapDetector;
import app.db.AppUtils;

/**
 * Fields are public, and helper listeners, watchers and tasks are all constructed with this
 * activity, so any of them can read or change this state.
 */
@SuppressLint("SetTextI18n")
public class ActivityCatalogItem extends AppCompatActivity {

    public int screenWidth = 0;
    public ProgressDialogBuilder pendingLoader;
    public int mainGroupId = 0;
    public String spareText = "", spareLabel = "";
    public int categoryPushed = 0;

    /**
     * Static, so it is shared by every instance of this screen; onCreate resets it, loadItems
     * replaces it and sortItems reorders it in place.
     */
    public static ArrayList<Preferences> catalogItems;

    public DatabaseHelper database;
    public ActivityCatalogItem activity;
    public int sortState;

    public int customerId = 0;
    public int customerGroupId = -1;
    public int addedValueCustomer = 0;
    public int customerGroupType = -1;
    public TextView titleView;
    public CatalogImageAdapter itemAdapter;
    public TextView countView, sortLabel;
    public TextView infoView, detailView;
    public RecyclerView breadcrumbList, itemGrid;
    public ItemListAdapter3 categoryAdapter;
    /**
     * Passed to getKala as an argument; restoreState overwrites this default with the stored
     * "count_limit" value.
     */
    public int countLimit = 50000;
    /**
     * stockState's -2 matches the default restoreState uses for "mojodi_state"; these values are
     * passed straight into the getKala query.
     */
    public int stockState = -2, giftState = 0, offerState = 0, imageState = 0, warehouseId = 0;

    /**
     * searchLevel and searchOffset feed both the group search in loadSearchGroups and the item
     * query in loadItems.
     */
    public int searchLevel = 1, searchOffset = 0, reservedCounter = 0;
    public ArrayList categoryItems;
    public RecyclerView searchGroupList;
    public TextView placeholderView, statusView;
    public ArrayList searchGroups;
    public String searchText = "", parentCode = "", factorType = "";
    public boolean openSearch = false;
    /**
     * Normalized to "" in onCreate because it is passed into getKala.
     */
    public String returnedKalaIds = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(this);

        setContentView(R.layout.activity_catalog_item);

        try {


            Objects.requireNonNull(getSupportActionBar()).setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setCustomView(R.layout.actionbar_custom);
            this.titleView = getSupportActionBar().getCustomView().findViewById(R.id.toolBarTitle);
            database = new DatabaseHelper(activity);

            // On recreation the first helper is closed and reopened on the database named by
            // "dbName" in the "Main" preferences, falling back to "" when the preferences are
            // null.
            if (savedInstanceState != null) {

                SharedPreferences preferences = getApplicationContext().getSharedPreferences("Main", 0);
                database.close();
                database = new DatabaseHelper(getApplicationContext(), (preferences != null ? preferences.getString("dbName", "") : ""));
                try {
                    // A failure here is only printed, and setup continues with the reopened
                    // helper.
                    database.createTables();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                customerId = savedInstanceState.getInt("customerId", 0);
                customerGroupId = savedInstanceState.getInt("customerGroupId", -1);
                mainGroupId = savedInstanceState.getInt("mainGroupId", 0);
                warehouseId = savedInstanceState.getInt("anbarId", 0);
                addedValueCustomer = savedInstanceState.getInt("addedValueCustomer", 0);
                parentCode = savedInstanceState.getString("parent");
                factorType = savedInstanceState.getString("factorType");
                openSearch = savedInstanceState.getBoolean("openSearch", false);
                returnedKalaIds = savedInstanceState.getString("returnedKalaIds");
                String lastElementName = savedInstanceState.getString("lastElementName");
                // After recreation the title comes from the saved "lastElementName", not from the
                // category stack.
                titleView.setText(lastElementName + " (" + getString(R.string.select_kala) + ")");

            } else {

                customerId = getIntent().getIntExtra("customerId", 0);
                customerGroupId = getIntent().getIntExtra("customerGroupId", -1);
                mainGroupId = getIntent().getIntExtra("mainGroupId", 0);
                warehouseId = getIntent().getIntExtra("anbarId", 0);
                addedValueCustomer = getIntent().getIntExtra("addedValueCustomer", 0);
                parentCode = getIntent().getStringExtra("parent");
                factorType = getIntent().getStringExtra("factorType");
                openSearch = getIntent().getBooleanExtra("openSearch", false);
                returnedKalaIds = getIntent().getStringExtra("returnedKalaIds");

                // On a fresh start the title uses the stack top's name; an empty stack throws here
                // and the outer catch skips the rest of setup.
                titleView.setText((ActivityCatalogCategory.categoryStack.lastElement()).name + " (" + getString(R.string.select_kala) + ")");
            }

            if (returnedKalaIds == null)
                returnedKalaIds = "";

            countView = findViewById(R.id.countTextView);
            sortLabel = findViewById(R.id.sortLabel);
            LinearLayout sortButton = findViewById(R.id.sortLayout);
            LinearLayout filterButton = findViewById(R.id.filterLayout);
            itemGrid = findViewById(R.id.item_grid_view);
            // A new empty list, so this screen never shows a previous instance's items before
            // loadItems runs.
            catalogItems = new ArrayList();
            LinearLayout viewToggleButton = findViewById(R.id.changeViewLayout);
            breadcrumbList = findViewById(R.id.breadcrumb_list_view);
            // The third argument reverses the layout, so the first child category is placed at the
            // end where the horizontal list starts.
            LinearLayoutManager breadcrumbLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
            breadcrumbList.setLayoutManager(breadcrumbLayout);
            breadcrumbList.setItemAnimator(new DefaultItemAnimator());
            breadcrumbList.setHasFixedSize(true);

            // Price kind for the customer's group, later passed as the last argument to getKala.
            customerGroupType = database.getKindCost(customerGroupId);

            // Full physical display width from the system resources, handed to CatalogImageAdapter
            // in setupItemGrid.
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            titleView.setOnClickListener(new CatalogClickListener(this, 0));

            // Grid taps and child-list taps use the same listener class and are told apart by the
            // code, 0 for the grid and 1 for the child list.
            itemGrid.addOnItemTouchListener(new RecyclerTapDetector(activity, new CatalogPositionListener(this, 0)));


            breadcrumbList.addOnItemTouchListener(new RecyclerTapDetector(activity, new CatalogPositionListener(this, 1)));


            sortButton.setOnClickListener(new CatalogClickListener(this, 1));

            filterButton.setOnClickListener(new CatalogClickListener(this, 2));


            viewToggleButton.setOnClickListener(new CatalogClickListener(this, 3));

            Log.i("MemoryManagement", "before restoreState");
            restoreState();
            Log.i("MemoryManagement", "after restoreState");

            // This runs after restoreState, so in sell mode 0 a "sell" invoice always starts with
            // stockState 1, whatever value was stored.
            if (database.settings.sellMode == 0 && factorType.equals("sell")) {
                stockState = 1;
            }

            // The task runs asynchronously, so loadBreadcrumbs below runs at once without waiting
            // for it.
            new BackgroundTask2(3, this).execute("");


            loadBreadcrumbs();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call builds a new dialog whose list starts with the groups matching the field's current
     * text; the watcher with code 0 reacts to later edits, and the pick listener receives the
     * caller's type and the dialog.
     */
    public final void showSearchDialog(int type) {
        /* Initializing instance of dialog, parameters */

        final Dialog dialog = new Dialog(activity);

        /* Set Dialog without title and transparent background */
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        /* Setting Dialog  content */
        dialog.setContentView(R.layout.search_dialog);


        // Must be assigned before loadSearchGroups, which sets its adapter on this field; opening
        // the dialog again replaces the field with the new dialog's list.
        searchGroupList = dialog.findViewById(R.id.item_grid_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(searchGroupList.getContext(), LinearLayoutManager.VERTICAL, false);
        searchGroupList.setLayoutManager(layoutManager);
        TextUtils2.setupRecyclerView(searchGroupList);
        searchGroupList.setHasFixedSize(true);
        EditText searchEt = dialog.findViewById(R.id.search_kala_et);


        loadSearchGroups(searchEt.getText().toString());

        searchEt.addTextChangedListener(new SearchTextWatcher(this, searchEt, 0));

        searchGroupList.addOnItemTouchListener(new RecyclerTapDetector(activity, new CatalogItemPickedListener(this, type, dialog, 0)));

        dialog.show();
    }




    /**
     * Sorts the shared list in place. For example, 4 sorts with comparator 3 reversed and shows
     * the price_descending label. An unknown type changes neither the order nor the label, because
     * no case matches and updateSortLabel returns early.
     */
    public final void sortItems(int sortType) {

        switch (sortType) {
            case 0:
                Collections.sort(catalogItems, new SortComparator(4));
                break;
            case 1:
                Collections.sort(catalogItems, new SortComparator(8));
                break;
            case 2:
                Collections.sort(catalogItems, new SortComparator(1));
                break;
            case 3:
                Collections.sort(catalogItems, new SortComparator(2));
                break;
            case 4:
                Collections.sort(catalogItems, Collections.reverseOrder(new SortComparator(3)));
                break;
            case 5:
                Collections.sort(catalogItems, new SortComparator(5));
                break;
        }

        updateSortLabel(sortType);
    }

    /**
     * Takes the children of the stack top's id from ActivityCatalogCategory.categories and builds
     * a fresh adapter with the current settings on every call.
     */
    public final void loadBreadcrumbs() {

        int catId = (ActivityCatalogCategory.categoryStack.lastElement()).id;
        categoryItems = AppUtils.findChildren(ActivityCatalogCategory.categories, catId, -1);

        categoryAdapter = new ItemListAdapter3(activity, categoryItems, database.readSettings());
        breadcrumbList.setAdapter(categoryAdapter);
    }

    /**
     * searchGroups is first set to an empty list, so a failing query leaves it empty while the
     * list keeps its previous adapter; the failure is only logged.
     */
    public final void loadSearchGroups(String text) {

        searchGroups = new ArrayList<>();
        try {
            searchGroups = database.searchKalaGroups(text, searchLevel, searchOffset);

            SwipeItemAdapter3 swipeItemAdapter = new SwipeItemAdapter3(activity, searchGroups);
            searchGroupList.setAdapter(swipeItemAdapter);
        } catch (Exception e) {
            Log.e("fillGroupKalaList", e.getMessage());
        }
    }


    /**
     * Only replaces the shared list and logs its size; the grid changes only once setupItemGrid
     * binds the new list. The "like" mode, the 0 and the "" are fixed arguments, and the category
     * comes from the stack top's id.
     */
    public final void loadItems() {

        catalogItems = database.getKala(
                true,
                customerId,
                customerGroupId,
                searchText,
                searchOffset,
                searchLevel,
                0,
                warehouseId,
                countLimit,
                giftState,
                stockState,
                "like",
                (ActivityCatalogCategory.categoryStack.lastElement()).id,
                "",
                factorType,
                returnedKalaIds,
                offerState,
                customerGroupType);

        Log.i("MemoryManagement", catalogItems.size() + "");

    }


    /**
     * Reads the same six keys that saveState writes, with stored-value defaults of 0, except -2
     * for "mojodi_state" and 50000 for "count_limit", then refreshes the sort label from
     * sortState.
     */
    public final void restoreState() {
        SharedPreferences preferences = activity.getSharedPreferences("SearchKala", 0);
        sortState = preferences != null ? preferences.getInt("sortState", 0) : 0;
        stockState = preferences != null ? preferences.getInt("mojodi_state", -2) : 0;
        giftState = preferences != null ? preferences.getInt("gift_state", 0) : 0;
        offerState = preferences != null ? preferences.getInt("offer_state", 0) : 0;
        imageState = preferences != null ? preferences.getInt("image_state", 0) : 0;
        countLimit = preferences != null ? preferences.getInt("count_limit", 50000) : 0;

        updateSortLabel(sortState);
    }


    /**
     * Called from onDestroy, so each filter and sort choice carries over to the next instance of
     * this screen through restoreState.
     */
    public final void saveState() {
        AppCallbackHolder editor = new AppCallbackHolder(activity, "SearchKala");
        editor.putIntPref(sortState, "sortState");
        editor.putIntPref(stockState, "mojodi_state");
        editor.putIntPref(giftState, "gift_state");
        editor.putIntPref(offerState, "offer_state");
        editor.putIntPref(imageState, "image_state");
        editor.putIntPref(countLimit, "count_limit");
    }


    public final void setupItemGrid() {
        try {

            // The column count is fixed at three and does not depend on screenWidth.
            int columnCount = 3;
            GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount);

            itemGrid.setLayoutManager(layoutManager);

            // Sorting happens before the adapter is built, so the adapter receives the list
            // already in sortState order.
            sortItems(sortState);
            itemAdapter = new CatalogImageAdapter(screenWidth, activity, catalogItems, database.readSettings());
            // The text joins the size of the loaded list with countKalaGroups for the current
            // warehouse, so 120 loaded items against 900 shows 120 before 900.
            countView.setText(catalogItems.size() + " از " + database.countKalaGroups(warehouseId, true) + "\nقلم");


            itemGrid.setAdapter(itemAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps 0 to 5 onto the labels named default, code, alphabetic, price ascending, price
     * descending and random; any other value leaves the previous text on sortLabel.
     */
    public final void updateSortLabel(int state) {
        int res;
        TextView textView = sortLabel;
        switch (state) {
            case 0:
                res = R.string.default_sort;
                break;
            case 1:
                res = R.string.kala_code;
                break;
            case 2:
                res = R.string.alphabetic_sort;
                break;
            case 3:
                res = R.string.price_ascending;
                break;
            case 4:
                res = R.string.price_descending;
                break;
            case 5:
                res = R.string.random_order;
                break;
            default:
                return;
        }

        textView.setText(getString(res));
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_catalog, menu);
        menu.findItem(R.id.search);
        // The search item's action view handles queries through queryListener, the holder built
        // with code 1.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        // When the screen was opened for searching, the search view starts expanded with focus.
        if (openSearch) {
            searchView.requestFocus();
            searchView.setIconified(false);
            activity.invalidateOptionsMenu();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A field initializer, so it is built with this activity before onCreate runs.
     */
    public final AppCallbackHolder queryListener = new AppCallbackHolder(1, this);

    @Override
    public final void onDestroy() {
        try {

            if (database != null)
                database.close();

            // Removes this screen's category from the shared stack, so the previous screen sees
            // its own category on top again.
            // A rotation keeps it for the recreated screen.
            if (!isChangingConfigurations() && !ActivityCatalogCategory.categoryStack.isEmpty()) {
                ActivityCatalogCategory.categoryStack.pop();
            }

            // A nonzero categoryPushed pops a second entry from the stack and resets the flag.
            if (categoryPushed != 0) {
                categoryPushed = 0;

                if (!ActivityCatalogCategory.categoryStack.isEmpty())
                    ActivityCatalogCategory.categoryStack.pop();
            }

            // Saves settings only after the stack pops; if anything above throws, this is skipped.
            saveState();


        } catch (Exception e) {
            // Any failure is rethrown unchecked, which also skips super.onDestroy.
            throw new RuntimeException(e);
        }


        super.onDestroy();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes the screen; the stack pop and the settings save then happen
        // in onDestroy.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing beyond the superclass.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Writes the same keys onCreate reads after recreation. The title is saved from the launching
     * intent's "lastElementName" extra, not from the category stack.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {

        outState.putInt("customerId", customerId);
        outState.putInt("customerGroupId", customerGroupId);
        outState.putInt("mainGroupId", mainGroupId);
        outState.putInt("anbarId", warehouseId);
        outState.putInt("addedValueCustomer", addedValueCustomer);
        outState.putString("parent", parentCode);
        outState.putString("factorType", factorType);
        outState.putBoolean("openSearch", openSearch);
        outState.putString("returnedKalaIds", returnedKalaIds);
        outState.putString("lastElementName", getIntent().getStringExtra("lastElementName"));
        super.onSaveInstanceState(outState);
    }



}
