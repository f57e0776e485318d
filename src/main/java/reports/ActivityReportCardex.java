/*
 * Shows the stock history of one kalaId in one anbarId: opening stock, sales, returns and
 * transfers, each with the running stock after it. onCreate builds the views, sizes the text from
 * a stored preference and fills the anbar spinner, but loads no rows. onActivityResult takes
 * kalaId, ratio and anbarId from the returned intent and calls loadCardex. loadCardex runs one
 * union query and turns each cursor row into a Trace whose stock is the previous kept row's stock
 * plus or minus this movement, then gives the list to a MultiTypeAdapter2 on the RecyclerView. The
 * DatabaseHelper opened in onCreate serves every query until onDestroy closes it.
 */
package reports;

import app.listeners.MenuItemClickListener3;

import app.util.TextUtils2;

import app.model.Fare;
import app.model.Trace;

import app.ui.ClickDispatcher;
import app.ui.SpinnerSelectionListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.MultiTypeAdapter2;

import androidx.appcompat.app.AppCompatActivity;

import com.pritator.zarinapp.R;

import java.util.ArrayList;

import app.db.AppUtils;
import app.db.DatabaseHelper;

/**
 * Fields are public, so the listener objects given this activity in onCreate can read and set
 * them.
 */
public class ActivityReportCardex extends AppCompatActivity {
    public ActivityReportCardex activity;
    public RecyclerView recyclerView;
    /**
     * Every query in loadCardex filters on this anbar id. It starts at 1, and onActivityResult
     * replaces it, taking 0 when the result has no anbarId extra.
     */
    public int anbarId = 1;
    /**
     * loadCardex does nothing while this is 0 or less. That is the state after onCreate when the
     * starting intent has no kalaId extra.
     */
    public int kalaId = 0;
    public DatabaseHelper database;
    public LinearLayout kalaLayout;
    public LinearLayout headerLayout, anbarLayout;
    public Typeface typeface;
    public int fontSize;
    public TextView dateText, countText, unitText, ratioText, titleText, kalaIdText;
    /**
     * A position in anbarSpinner, and so an index into anbarList. It is not an anbar id and is
     * never written to anbarId.
     */
    public int anbarIdPos;
    public static Bitmap headerBitmap;
    /**
     * The Trace list that loadCardex last gave to the RecyclerView adapter.
     */
    public ArrayList rows;
    /**
     * Divisor that splits a total into unit1 (whole quotient) and unit2 (remainder). 0 turns the
     * split off, and the whole total stays in unit1.
     */
    public double ratio = 0;
    /**
     * Filled from getAnbars in onCreate, with each entry cast to Fare. The spinner lists their
     * names in the same order, so spinner position i is entry i here.
     */
    public ArrayList anbarList = new ArrayList();
    public Spinner anbarSpinner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_report_cardex);
        database = new DatabaseHelper(activity);

        // A non-null bundle means the activity is being recreated. The helper built from the
        // activity context is then closed and replaced by one on the application context, named by
        // the dbName value in the Main preferences, or an empty name if no preferences object is
        // returned. A createTables failure is only printed, and setup continues with that helper.
        if (savedInstanceState != null) {
            SharedPreferences sharedPreferences =
                    getApplicationContext().getSharedPreferences("Main", Context.MODE_PRIVATE);
            String accountName;
            if (sharedPreferences != null) {
                accountName = sharedPreferences.getString("dbName", "");
            } else {
                accountName = "";
            }
            database.close();
            database = new DatabaseHelper(getApplicationContext(), accountName);
            try {
                database.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        View headerToolbar = getSupportActionBar().getCustomView();

        // createFromAsset throws if the font named by primary_font is not under fonts/ in the
        // assets, which would stop onCreate here.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.primary_font));

        TextView headerToolbarTitle = headerToolbar.findViewById(R.id.toolbar_title);
        headerToolbarTitle.setText(getResources().getString(R.string.str_cardex));

        // Missing extras fall back to 0. With kalaId 0, loadCardex stays idle, and with ratio 0
        // the stock split is off, until onActivityResult supplies new values.
        kalaId = getIntent().getIntExtra("kalaId", 0);
        ratio = getIntent().getDoubleExtra("ratio", 0);
        anbarIdPos = getIntent().getIntExtra("anbarIdPos", 0);

        kalaLayout = (LinearLayout) findViewById(R.id.kalaLayout);
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        anbarLayout = (LinearLayout) findViewById(R.id.anbarLayout);
        dateText = (TextView) findViewById(R.id.dateText);
        countText = (TextView) findViewById(R.id.countText);
        unitText = (TextView) findViewById(R.id.unitText);
        ratioText = (TextView) findViewById(R.id.ratioText);
        titleText = (TextView) findViewById(R.id.kalaName);
        kalaIdText = (TextView) findViewById(R.id.kalaIdText);
        LinearLayout anbarLayoutSpinner = findViewById(R.id.anbarAddContainer);
        anbarSpinner = (Spinner) findViewById(R.id.anbarSpinner);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        TextUtils2.setupRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);

        dateText.setTypeface(typeface);
        countText.setTypeface(typeface);
        unitText.setTypeface(typeface);
        ratioText.setTypeface(typeface);
        titleText.setTypeface(typeface);
        kalaIdText.setTypeface(typeface);


        SharedPreferences pref = getSharedPreferences("editor", MODE_PRIVATE);
        // The stored setting is a step, not a size. The default 3 gives 4 + 3 × 4 = 16 sp, and a
        // stored 5 gives 24 sp. The same value is later passed to the adapter in loadCardex.
        fontSize = 4 + pref.getInt("fontSizePrint", 3) * 4;
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        kalaIdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        unitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        ratioText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        anbarSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(5, this));
        anbarLayoutSpinner.setOnClickListener(new ClickDispatcher(14, this));

        ArrayList anbarNameList = new ArrayList();
        anbarList = database.getAnbars(true, true, 0, false);
        for (int i = 0; i < anbarList.size(); i++) {
            anbarNameList.add(((Fare) anbarList.get(i)).name);
        }
        ArrayAdapter<String> anbarAdapter = new ArrayAdapter<>(activity, R.layout.spinner_layout, anbarNameList);
        anbarAdapter.setDropDownViewResource(R.layout.spinner_layout);
        anbarSpinner.setAdapter(anbarAdapter);

        // Selects without animation. Any exception is ignored, and the spinner keeps its current
        // selection.
        try {
            anbarSpinner.setSelection(anbarIdPos, false);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the whole report on the calling thread. It runs one query, keeps one Trace per
     * usable cursor row, computes each row's stock from the row kept before it, and then sets a
     * new adapter. Earlier results are not merged: rows is replaced on every call that passes the
     * kalaId check.
     */
    public final void loadCardex() {
        if (kalaId > 0) {
            ArrayList list = new ArrayList();
            // rawQuery below runs on database.db, so that field is set to a writable database
            // first.
            database.db = database.getWritableDatabase();
            Cursor cursor = null;
            try {
                // Opening stock, transfers, sales and returns of the item, in date order
                String query = "select * from(select kalaId,kalaId,kalaId,count,count,date,'00:00' as time,-1 as order1, 0 as order2 from tbl_cardexKala where kalaId= "
                        + kalaId + " AND anbarId =" + anbarId
                        + " union all select tbl_depotTransfer.anbarId1,tbl_depotTransfer.anbarId2,tbl_depotTransfer.anbarId1,tbl_depotTransferKala.unit1,tbl_depotTransferKala.unit2,tbl_depotTransfer.date,tbl_depotTransfer.time,2 as order1, 1 as order2 from tbl_depotTransferKala inner join tbl_depotTransfer on tbl_depotTransfer.id=tbl_depotTransferKala.depotId where tbl_depotTransferKala.kalaId= "
                        + kalaId
                        + " union all select tbl_sellFactor.customerId,tbl_sellFactor.id,tbl_sellFactorKala.kalaId,tbl_sellFactorKala.unit1,tbl_sellFactorKala.unit2,tbl_SellFactor.date,tbl_sellFactor.time,0 as order1, 1 as order2 from tbl_sellFactorKala inner join tbl_sellFactor on tbl_sellFactor.id=tbl_sellFactorKala.factorId where tbl_sellFactorKala.kalaId= "
                        + kalaId + " AND tbl_sellFactorKala.anbarId =" + anbarId
                        + " union all select tbl_returnFactor.customerId,tbl_returnFactor.id,tbl_returnFactorKala.kalaId,tbl_returnFactorKala.unit1,tbl_returnFactorKala.unit2,tbl_returnFactor.Date,tbl_returnFactor.time,1 as order1, 1 as order2 from tbl_returnFactorKala inner join tbl_returnFactor on tbl_returnFactor.id=tbl_ReturnFactorKala.factorId where (tbl_returnFactor.returnFactorType = 1 OR tbl_returnFactor.returnFactorType = 2) AND tbl_returnFactorKala.kalaId= "
                        + kalaId + " AND tbl_returnFactorKala.anbarId =" + anbarId
                        + ") as List order by list.order2, list.date, list.time";
                // Each union branch yields nine columns: 0 and 1 are an id pair (customer and
                // factor id for sales and returns; source and target anbar for transfers), 3 and 4
                // are amounts, 5 is the date, 6 the time, and 7 the kind (-1 opening, 0 sale, 1
                // return, 2 transfer). Column 8 is 0 only for the opening row, so sorting on it
                // first puts that row on top. Transfers are not filtered by anbarId in SQL; the
                // loop below filters them.
                cursor = database.db.rawQuery(query, null);
                Log.e("cursor", "" + cursor.getCount());
                if (cursor.moveToFirst()) {
                    // Counts only rows added to list, so rowCount - 1 is always the index of the
                    // last kept row, which previousTotal reads.
                    int rowCount = 0;
                    do {
                        Trace row = new Trace();
                        // The opening row has a single count in column 3. AppUtils.splitQuantity splits
                        // it with ratio, and the result is both the incoming amount and the
                        // starting stock.
                        if (cursor.getString(7).equals("-1")) {
                            row.title = "\u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc\n" + cursor.getString(5);
                            ArrayList units = AppUtils.splitQuantity(cursor.getDouble(3), ratio);
                            row.inUnit1 = (Double) units.get(0);
                            row.inUnit2 = (Double) units.get(1);
                            row.outUnit1 = 0.0;
                            row.outUnit2 = 0.0;
                            row.stockUnit1 = (Double) units.get(0);
                            row.stockUnit2 = (Double) units.get(1);
                        } else if (cursor.getString(7).equals("0")) {
                            row.title = "\u0641\u0631\u0648\u0634: " + database.getCustomerName(cursor.getInt(0)) + "\n" + cursor.getString(5);
                            row.inUnit1 = 0.0;
                            row.inUnit2 = 0.0;
                            row.outUnit1 = cursor.getDouble(3);
                            row.outUnit2 = cursor.getDouble(4);
                            // prev is -1 for the first kept row, and previousTotal then returns 0.
                            // So without an opening row, a first sale starts from zero and the
                            // stock can go negative.
                            int prev = rowCount - 1;
                            // Running stock: previous balance minus this row, split into main and sub units
                            double balance = previousTotal(list, prev)
                                    - AppUtils.computeTotal(cursor.getDouble(3), cursor.getDouble(4), ratio);
                            double remainder;
                            double quotient;
                            // With ratio 0 there is nothing to divide by, so the whole balance
                            // goes to unit1. With ratio 12 and a balance of 30, the else branch
                            // gives quotient 2.5 and remainder 6.
                            if (ratio == 0.0) {
                                remainder = 0.0;
                                quotient = balance;
                            } else {
                                quotient = balance / ratio;
                                remainder = balance % ratio;
                            }
                            // A negative quotient is rounded toward zero. A balance of -30 with
                            // ratio 12 gives -2.5, so unit1 is -2, and Java's % keeps the
                            // dividend's sign, so unit2 is -6. Math.ceil(-0.5) is -0.0, and
                            // resetting the quotient to 0.0 keeps unit1 from being stored as -0.0.
                            if (quotient < 0.0) {
                                if (Math.ceil(quotient) == 0.0) {
                                    quotient = 0.0;
                                }
                                row.stockUnit1 = Math.ceil(quotient);
                            } else {
                                row.stockUnit1 = Math.floor(quotient);
                            }
                            // Because -0.0 == 0.0, this also turns a negative-zero remainder into
                            // 0.0. For example, -24 % 12 gives -0.0.
                            if (remainder == 0.0) {
                                row.stockUnit2 = 0.0;
                            } else {
                                row.stockUnit2 = remainder;
                            }
                        } else if (cursor.getString(7).equals("1")) {
                            row.title = "\u0628\u0631\u06af\u0634\u062a\u06cc: " + database.getCustomerName(cursor.getInt(0)) + "\n"
                                    + cursor.getString(5);
                            row.inUnit1 = cursor.getDouble(3);
                            row.inUnit2 = cursor.getDouble(4);
                            row.outUnit1 = 0.0;
                            row.outUnit2 = 0.0;
                            int prev = rowCount - 1;
                            // Same arithmetic as the sale branch, but the returned total is added
                            // to the previous balance instead of subtracted.
                            double balance = previousTotal(list, prev)
                                    + AppUtils.computeTotal(cursor.getDouble(3), cursor.getDouble(4), ratio);
                            double remainder;
                            double quotient;
                            if (ratio == 0.0) {
                                remainder = 0.0;
                                quotient = balance;
                            } else {
                                quotient = balance / ratio;
                                remainder = balance % ratio;
                            }
                            if (quotient < 0.0) {
                                if (Math.ceil(quotient) == 0.0) {
                                    quotient = 0.0;
                                }
                                row.stockUnit1 = Math.ceil(quotient);
                            } else {
                                row.stockUnit1 = Math.floor(quotient);
                            }
                            if (remainder == 0.0) {
                                row.stockUnit2 = 0.0;
                            } else {
                                row.stockUnit2 = remainder;
                            }
                        } else if (cursor.getString(7).equals("2")) {
                            // Column 0 holds the source anbar and column 1 the target anbar. When
                            // the viewed anbar is the source, the transfer is outgoing and lowers
                            // the stock; otherwise it is checked as incoming below.
                            if (anbarId == cursor.getInt(0)) {
                                row.title = "\u0627\u0646\u062a\u0642\u0627\u0644 - \n" + cursor.getString(5);
                                row.inUnit1 = 0.0;
                                row.inUnit2 = 0.0;
                                row.outUnit1 = cursor.getDouble(3);
                                row.outUnit2 = cursor.getDouble(4);
                                int prev = rowCount - 1;
                                double balance = previousTotal(list, prev)
                                        - AppUtils.computeTotal(cursor.getDouble(3), cursor.getDouble(4), ratio);
                                double remainder;
                                double quotient;
                                if (ratio == 0.0) {
                                    remainder = 0.0;
                                    quotient = balance;
                                } else {
                                    quotient = balance / ratio;
                                    remainder = balance % ratio;
                                }
                                if (quotient < 0.0) {
                                    if (Math.ceil(quotient) == 0.0) {
                                        quotient = 0.0;
                                    }
                                    row.stockUnit1 = Math.ceil(quotient);
                                } else {
                                    row.stockUnit1 = Math.floor(quotient);
                                }
                                if (remainder == 0.0) {
                                    row.stockUnit2 = 0.0;
                                } else {
                                    row.stockUnit2 = remainder;
                                }
                            } else if (anbarId == cursor.getInt(1)) {
                                row.title = "\u0627\u0646\u062a\u0642\u0627\u0644 + \n" + cursor.getString(5);
                                row.inUnit1 = cursor.getDouble(3);
                                row.inUnit2 = cursor.getDouble(4);
                                row.outUnit1 = 0.0;
                                row.outUnit2 = 0.0;
                                int prev = rowCount - 1;
                                double balance = previousTotal(list, prev)
                                        + AppUtils.computeTotal(cursor.getDouble(3), cursor.getDouble(4), ratio);
                                double remainder;
                                double quotient;
                                if (ratio == 0.0) {
                                    remainder = 0.0;
                                    quotient = balance;
                                } else {
                                    quotient = balance / ratio;
                                    remainder = balance % ratio;
                                }
                                if (quotient < 0.0) {
                                    if (Math.ceil(quotient) == 0.0) {
                                        quotient = 0.0;
                                    }
                                    row.stockUnit1 = Math.ceil(quotient);
                                } else {
                                    row.stockUnit1 = Math.floor(quotient);
                                }
                                if (remainder == 0.0) {
                                    row.stockUnit2 = 0.0;
                                } else {
                                    row.stockUnit2 = remainder;
                                }
                            }
                        }
                        // Only rows with a non-empty title are kept and counted. The branches
                        // above set a title on every row except a transfer between two other
                        // anbars.
                        String title = row.title;
                        if (title != null && !title.equals("")) {
                            // the row shows each movement as "[packs] units": in, out, then the stock after it
                            row.firstCode = AppUtils.formatNumber(row.inUnit1);
                            row.firstValue = AppUtils.formatNumber(row.inUnit2);
                            row.secondCode = AppUtils.formatNumber(row.outUnit1);
                            row.secondValue = AppUtils.formatNumber(row.outUnit2);
                            row.thirdCode = AppUtils.formatNumber(row.stockUnit1);
                            row.thirdValue = AppUtils.formatNumber(row.stockUnit2);
                            list.add(row);
                            rowCount++;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // An exception thrown while reading rows ends the loop. It is logged and reported,
                // and the rows already in list are still shown.
                Log.e("cardex", "loadCardex failed", e);
                Toast.makeText(activity, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
            } finally {
                cursor.close();
            }
            // rows is replaced even when reading stopped partway, so the list shows the latest
            // attempt.
            rows = list;

            titleText.setText(database.getKalaName(kalaId));
            kalaIdText.setText(kalaId + "");

            // A new adapter is set on each call and replaces whatever an earlier call showed.
            MultiTypeAdapter2 adapter = new MultiTypeAdapter2(activity, rows, fontSize, 2);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Returns the stock of kept row prev as one total, by recombining its two stock units with the
     * current ratio. A prev below 0 means no row is kept yet, so the result is 0.0.
     */
    private double previousTotal(ArrayList list, int prev) {
        if (prev < 0) {
            return 0.0;
        }
        Trace last = (Trace) list.get(prev);
        return AppUtils.computeTotal(last.stockUnit1, last.stockUnit2, ratio);
    }

    /**
     * Every result is handled the same way; neither requestCode nor resultCode is checked. If any
     * extra is missing, it becomes 0, and kalaId 0 makes loadCardex do nothing. If data is null,
     * the NullPointerException is caught and nothing reloads.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            kalaId = data.getIntExtra("kalaId", 0);
            ratio = data.getDoubleExtra("ratio", 0);
            anbarId = data.getIntExtra("anbarId", 0);
            loadCardex();
        } catch (Exception e) {
        }
    }

    /**
     * Of the three items looked up, only help is shown. Its clicks go to a MenuItemClickListener3
     * that is given this activity.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation_menu, menu);

        MenuItem helpMenuItem = menu.findItem(R.id.menu_help);
        MenuItem saveMenuItem = menu.findItem(R.id.menu_save);
        MenuItem printMenuItem = menu.findItem(R.id.menu_print_pdf);
        helpMenuItem.setVisible(true);
        printMenuItem.setVisible(false);
        saveMenuItem.setVisible(false);

        helpMenuItem.setOnMenuItemClickListener(new MenuItemClickListener3(10, this));

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Closes whichever helper onCreate left in database, including the replacement made on
     * recreation.
     */
    @Override
    public final void onDestroy() {
        database.close();
        super.onDestroy();
    }
}
