/*
 * Shows a grid of product categories read from tbl_category and opens ActivityCatalogItem for the
 * one chosen, passing along the customer and anbarId context this screen received. onCreate takes
 * that context from the launching intent, or from the saved bundle on recreation, then calls
 * reloadCategories. reloadCategories builds the category list, links each category to its
 * children, counts products for top-level ones and installs a new adapter. The menu flips the sort
 * order and the column count, and onPause stores both for the next onCreate. Static fields hold
 * the context and a category stack, so the static startItemActivity can launch the item screen
 * from any Activity.
 */
package com.pritator.zarinapp;

import app.model.Itinerary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ItemListAdapter3;



import java.util.ArrayList;
import java.util.Objects;
import java.util.Stack;

import app.db.DatabaseHelper;
import app.db.AppUtils;

public class ActivityCatalogCategory extends AppCompatActivity {

    public DatabaseHelper database;

    /**
     * Cleared and refilled before each launch; startItemActivity reads its last element, so it
     * must hold at least one item by then.
     */
    public static final Stack<Itinerary> categoryStack = new Stack<>();
    /**
     * Static so startItemActivity, which has no instance, can forward them. customerGroupId
     * defaults to -1 where the other ints default to 0.
     */
    public static int customerId, customerGroupId = -1, addedValueCustomer, anbarId;
    public static String factorType = "", parentKey = "";
    public static String returnedKalaIds = "";
    /**
     * Raw list of Itinerary objects, replaced as a whole on every reloadCategories call.
     */
    public static ArrayList categories;

    public RecyclerView recyclerView;
    public MenuItem viewToggleItem;

    /**
     * 0 sorts by manualId ascending and any other value sorts descending; saved in the "Category"
     * preferences by onPause.
     */
    public int sortState = 0;
    /**
     * Used directly as the grid's span count and passed to the adapter; the menu toggles it
     * between 1 and 2.
     */
    public int viewType = 1;

    public ActivityCatalogCategory activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(activity);
        this.setContentView(R.layout.activity_catalog_category);

        try {

            // Throws if there is no action bar; the outer catch then skips the rest of onCreate,
            // including database setup and the first load.
            Objects.requireNonNull(this.getSupportActionBar()).setDisplayShowCustomEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setCustomView(R.layout.actionbar_custom);
            View customToolbar = this.getSupportActionBar().getCustomView();
            TextView mTitle = (TextView) customToolbar.findViewById(R.id.txt_title);
            mTitle.setText(getString(R.string.kalaCategory));

            database = new DatabaseHelper(getApplicationContext());

            // On recreation the database is reopened under the name stored as "dbName" in the
            // "Main" preferences; a failure in createTables is printed and ignored.
            if (savedInstanceState != null) {
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("Main", Context.MODE_PRIVATE);
                String db_Name = sharedPref != null ? sharedPref.getString("dbName", "") : "";
                // Closes the default helper before it is replaced.
                database.close();
                database = new DatabaseHelper(getApplicationContext(), db_Name);
                try {
                    database.createTables();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reads back the keys written by onSaveInstanceState.
                customerId = savedInstanceState.getInt("customerId", 0);
                customerGroupId = savedInstanceState.getInt("customerGroupId", -1);
                anbarId = savedInstanceState.getInt("anbarId", 0);
                addedValueCustomer = savedInstanceState.getInt("addedValueCustomer", 0);
                factorType = savedInstanceState.getString("factorType");
                parentKey = savedInstanceState.getString("parent");
                returnedKalaIds = savedInstanceState.getString("returnedKalaIds");
            } else {
                customerId = getIntent().getIntExtra("customerId", 0);
                customerGroupId = getIntent().getIntExtra("customerGroupId", -1);
                anbarId = getIntent().getIntExtra("anbarId", 0);
                addedValueCustomer = getIntent().getIntExtra("addedValueCustomer", 0);
                // String extras can be null here; only returnedKalaIds is replaced with an empty
                // string below.
                factorType = getIntent().getStringExtra("factorType");
                parentKey = getIntent().getStringExtra("parent");
                returnedKalaIds = getIntent().getStringExtra("returnedKalaIds");
            }
            if (returnedKalaIds == null)
                returnedKalaIds = "";

            recyclerView = findViewById(R.id.recyclerView);
            // Temporary two-column layout; reloadCategories installs one with viewType columns.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);

            SharedPreferences sharedPref = activity.getSharedPreferences("Category", Context.MODE_PRIVATE);
            // Reads back the values written in onPause, so the last sort and view survive a
            // restart.
            sortState = sharedPref != null ? sharedPref.getInt("sortState", 0) : 0;
            viewType = sharedPref != null ? sharedPref.getInt("viewType", 1) : 0;
            categories = new ArrayList<>();

            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int width = displayMetrics.widthPixels;

            reloadCategories(sortState, viewType);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_catalog_category, menu);
        viewToggleItem = menu.findItem(R.id.viewToggle);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.reload:
                // Switches between 0 and 1 and reloads; any other sortState is left as is, but the
                // item is still reported as handled.
                if (sortState == 0) {
                    sortState = 1;
                    reloadCategories(sortState, viewType);
                } else if (sortState == 1) {
                    sortState = 0;
                    reloadCategories(sortState, viewType);
                }
                return true;

            case R.id.search:
                // Search starts from a single stand-alone root item (id 0, the search label as its
                // name) so startItemActivity has a name to send; -1 makes openSearch true.
                categoryStack.clear();
                String str = getString(R.string.search);
                Itinerary i = new Itinerary(0);
                i.children = new ArrayList<>();
                i.id = 0;
                i.parentId = 0;
                i.level = 0;
                i.name = str;
                i.imageName = "Img_0_1";
                categoryStack.push(i);
                startItemActivity(-1, activity);
                return true;

            case R.id.viewToggle:
                // Switching to 2 columns shows the ic_view_big icon and back to 1 shows
                // ic_view_small; any other viewType returns without a reload.
                if(viewType==1) {
                    viewType = 2;
                    viewToggleItem.setIcon(ContextCompat.getDrawable(activity,R.drawable.ic_view_big));
                }
                else if(viewType==2) {
                    viewType = 1;
                    viewToggleItem.setIcon(ContextCompat.getDrawable(activity,R.drawable.ic_view_small));
                }
                else
                    return true;
                reloadCategories(sortState, viewType);
                return true;

            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the static context into the intent. openSearch is true only for imageNumber at or
     * below -1, e.g. -1 from search and 0 from the single-category case, and the screen is started
     * with request code 1.
     */
    public static void startItemActivity(int imageNumber, Activity activity) {
        Intent categoryIntent = new Intent(activity, ActivityCatalogItem.class);
        categoryIntent.putExtra("customerId", customerId);
        categoryIntent.putExtra("customerGroupId", customerGroupId);
        categoryIntent.putExtra("anbarId", anbarId);
        categoryIntent.putExtra("parent", parentKey);
        categoryIntent.putExtra("factorType", factorType);
        categoryIntent.putExtra("addedValueCustomer", addedValueCustomer);
        categoryIntent.putExtra("returnedKalaIds", returnedKalaIds);
        categoryIntent.putExtra("openSearch", imageNumber <= -1);
        // Vector.lastElement throws NoSuchElementException on an empty stack.
        categoryIntent.putExtra("lastElementName", categoryStack.lastElement().name);
        activity.startActivityForResult(categoryIntent, 1);
    }

    /**
     * Queries every category row, builds Itinerary objects, adds product counts to level-0 ones,
     * links children, then swaps in a new layout manager and adapter. The parameter SortState is
     * used for the query, not the field.
     */
    public final void reloadCategories(int SortState, int viewType) {
        ArrayList list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from tbl_category"
                .concat(SortState == 0 ? " order by manualId" : " order by manualId desc"));
        // Steps through exactly getCount rows with moveToNext; an empty or null cursor leaves the
        // list empty.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int index = 0; index < cursor.getCount(); index++) {
                Itinerary category = new Itinerary();
                category.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                cursor.getInt(cursor.getColumnIndexOrThrow("manualId"));
                category.parentId = cursor.getInt(cursor.getColumnIndexOrThrow("parent"));
                category.level = cursor.getInt(cursor.getColumnIndexOrThrow("level"));
                category.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                // Image key is "Cat_" plus the id, e.g. id 7 gives "Cat_7".
                category.imageName = "Cat_" + cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                // Only top-level categories get a product count; deeper ones keep whatever default
                // Itinerary gives kalaCount.
                if (category.level == 0) {
                    // Number of products in this warehouse under the top-level category and its subcategories
                    int kalaCount;
                    Cursor countCursor = null;
                    try {
                        // getCategoryIds supplies the id list for the IN clause. Any query error
                        // is logged and counted as 0, and finally always closes the count cursor.
                        countCursor = database.rawQuery("select count(kalaId) from tbl_kala where anbarId = " + anbarId
                                + " AND categoryId in (" + database.getCategoryIds(category.id) + ")");
                        if (countCursor != null && countCursor.getCount() > 0) {
                            countCursor.moveToFirst();
                            kalaCount = countCursor.getInt(0);
                        } else {
                            kalaCount = 0;
                        }
                    } catch (Exception e) {
                        Log.e("dbHelper", e.getMessage());
                        kalaCount = 0;
                    } finally {
                        if (countCursor != null) {
                            countCursor.close();
                        }
                    }
                    category.kalaCount = kalaCount;
                }
                list.add(category);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Children are linked only after all rows are loaded, so a parent finds its children
        // whatever order the query returned them in.
        for (Object category : list) ((Itinerary) category).children = AppUtils.findChildren(list, ((Itinerary) category).id, 0);
        categories = list;

        // viewType becomes the column count, e.g. 2 gives a two-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, viewType);
        recyclerView.setLayoutManager(layoutManager);

        ItemListAdapter3 dataAdapter = new ItemListAdapter3(viewType, activity, categories, database.readSettings());
        recyclerView.setAdapter(dataAdapter);
        // Runs on every reload, so with a single category a sort or view toggle opens it again
        // too. postDelayed defers the launch until the current call, such as onCreate, has
        // returned.
        if (categories.size() == 1) {
            // Only one category: open it directly
            categoryStack.clear();
            categoryStack.push((Itinerary) categories.get(0));
            final Handler handler = new Handler();
            handler.postDelayed(() -> startItemActivity(0, this), 1);
        }
    }

    @Override
    public final void onDestroy() {
        // Closes the database opened in onCreate and releases the shared AppUtils resources.
        database.close();
        AppUtils.releaseResources();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stores sortState and viewType in "Category" preferences with synchronous commits, read
        // back in onCreate.
        SharedPreferences sharedPref = activity.getSharedPreferences("Category", Context.MODE_PRIVATE);
        SharedPreferences.Editor sortEditor = sharedPref.edit();
        sortEditor.putInt("sortState", sortState);
        sortEditor.commit();
        SharedPreferences.Editor viewEditor = sharedPref.edit();
        viewEditor.putInt("viewType", viewType);
        viewEditor.commit();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys match those read in the savedInstanceState branch of onCreate, so the static
        // context is restored when the activity is recreated.
        outState.putInt("customerId", customerId);
        outState.putInt("customerGroupId", customerGroupId);
        outState.putInt("anbarId", anbarId);
        outState.putInt("addedValueCustomer", addedValueCustomer);
        outState.putString("factorType", factorType);
        outState.putString("parent", parentKey);
        outState.putString("factorType", factorType);
        outState.putString("returnedKalaIds", returnedKalaIds);
        super.onSaveInstanceState(outState);
    }
}
