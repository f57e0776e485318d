/*
 * Shows a stock profile for one kala from the local database: prices, costs, schedules, invoices,
 * related rows, group names, note, image and a pie chart of stock, sell, return and waste counts.
 * onCreate binds the views and reads kalaId, anbarId, idCity, customerGroupId and kalaName from
 * the launching intent. With a kalaId it calls loadKala at once; otherwise it opens the anbar
 * dialog with anbar, ostan and city spinners. Listener objects built with this activity and a
 * numeric code call back into its public fields and methods, so refresh, loadKala and the spinners
 * share state through kalaId, anbarId, cityId and customerGroupId. The database helper opened in
 * onCreate is closed in onDestroy.
 */
package com.pritator.zarinapp;

import app.listeners.KalaProfileClickListener;
import app.listeners.KalaSpinnerListener;
import app.listeners.KalaDismissListener;
import app.listeners.MenuItemClickListener3;
import app.listeners.UiActionRunnable;


import app.model.Bounds;
import app.model.Fare;
import app.model.EventRecord;
import app.model.Photo;
import app.model.Preferences;
import app.model.Reminder;
import app.model.Schedule;

import com.budiyev.android.codescanner.CodeScanner;

import app.dialog.ProgressDialogBuilder;

import app.ui.ChartValueFormatter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ItemAdapter;
import app.ui2.SqlUtil;
import app.ui2.MultiTypeAdapter3;
import app.ui2.InvoiceAdapter;
import app.ui2.DefaultSizeAdapter;

import com.budiyev.android.codescanner.CodeScannerView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.util.TextUtils2;
import app.ui2.ImageCallback;

import androidx.appcompat.app.AppCompatActivity;


import java.util.ArrayList;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;

/**
 * Activity whose public fields are read and written by the listener classes, so renaming or hiding
 * any of them affects those listeners too.
 */
public class ActivityKalaProfile extends AppCompatActivity {

    public TextView nameText, groupText, costText1, costText2, costText3, costText4;
    public TextView costText5, kalaNameText, minPriceText, maxPriceText, statusText;
    public LinearLayout layoutKalaSelect, layoutEdit, layoutExtra, layoutCostGroup, layoutCost1, layoutCost2;
    public LinearLayout layoutCost3, layoutCost4, layoutCost5, layoutRelated, layoutCustomerGroup, layoutSchedules;
    public CardView cardStock, cardSchedule, cardCosts, cardInvoices, cardProfit, cardNote;
    public RecyclerView scheduleRecycler, invoiceRecycler, relatedRecycler;
    public PieChart pieChart;
    public Spinner ostanSpinner, citySpinner, anbarSpinner, groupSpinner, customerGroupSpinner;
    public ImageButton closeButton;
    public Dialog anbarDialog, scannerDialog;
    public FloatingActionButton fab;
    public CodeScannerView scannerView;
    public CodeScanner scannerHelper;
    public KProgressHUD progressDialog;

    /**
     * Holds the totals from the most recent count query in loadKala; each load replaces the whole
     * object rather than updating it.
     */
    public Bounds stockCounts = new Bounds();
    /**
     * Set to this in onCreate and used as the Context for dialogs, adapters, toasts and the image
     * URL lookup.
     */
    public ActivityKalaProfile act;
    public DatabaseHelper db;
    /**
     * Each list lines up with the spinner built from it, so spinner position i is element i;
     * loadPromiseDay depends on this for customerGroups.
     */
    public ArrayList cities = new ArrayList(), anbars = new ArrayList(), ostanList = new ArrayList(), customerGroups = new ArrayList();
    public DisplayImageOptions appConfig;
    public TextView stockCountText, reservedCountText, sellCountText, returnCountText2, wasteCountText, countHeaderText, noteText, remainText;
    /**
     * Appended to the image name when the URL is built; onCreate sets it to ".jpg" when the
     * jpgImages setting is on, otherwise it stays empty.
     */
    public String kalaName, imageExtension = "";
    /**
     * Filled by getKalaCost and read by position in loadKala: indices 0 to 2 for the first three
     * costs, and 3 and 4 only when limitedCosts is false.
     */
    public ArrayList costValues = new ArrayList();
    /**
     * Result of getKala; only element 0 is ever read, cast to Preferences.
     */
    public ArrayList kalaInfo = new ArrayList();
    public ArrayList relatedKalas;
    public FactorDataSource soapClient;
    /**
     * A value of 0 means nothing chosen yet. kindCost stays -1 unless a positive customerGroupId
     * arrives in the intent, and it is passed as the last argument to getKala.
     */
    public int kalaId = 0, anbarId = 0, ostanId = 0, cityId = 0, customerGroupId = 0, kindCost = -1, groupId = 0;
    public int counterA = 0;
    public int reminderIndex, photoIndex;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // act must be set before the DatabaseHelper and the other helpers below are built, since
        // they all receive it.
        super.onCreate(savedInstanceState);
        act = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_kala_profile);

        // When the activity is recreated from saved state, the helper opened on the activity is
        // closed and replaced by one on the application context, named by "dbName" in the "Main"
        // preferences (empty if the preferences are null), and createTables is run. A failure
        // there is only printed and onCreate carries on.
        db = new DatabaseHelper(act);
        if (savedInstanceState != null) {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("Main", MODE_PRIVATE);
            db.close();
            db = new DatabaseHelper(getApplicationContext(), prefs != null ? prefs.getString("dbName", "") : "");
            try {
                db.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The custom action bar view replaces the title; the up arrow it enables is handled in
        // onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.tv_child)).setText(R.string.stock_info);

        appConfig = AppUtils.getImageOptions(act);
        soapClient = new FactorDataSource(act);
        // Must be set before loadKala runs, because loadKala appends it to the image URL.
        imageExtension = db.settings.jpgImages ? ".jpg" : "";

        layoutCustomerGroup = findViewById(R.id.layoutCustomerGroup);
        layoutEdit = findViewById(R.id.btn_edit);
        cardNote = findViewById(R.id.card_note);
        cardSchedule = findViewById(R.id.card_schedule);
        cardStock = findViewById(R.id.card_stock);
        CardView cardExtra = findViewById(R.id.card_extra);
        cardCosts = findViewById(R.id.card_costs);
        cardProfit = findViewById(R.id.card_profit);
        cardInvoices = findViewById(R.id.card_invoices);
        fab = findViewById(R.id.fab);
        layoutCost1 = findViewById(R.id.layoutCost1);
        layoutCost2 = findViewById(R.id.layoutCost2);
        layoutCost3 = findViewById(R.id.layoutCost3);
        layoutRelated = findViewById(R.id.layoutRelated);
        layoutExtra = findViewById(R.id.layoutExtra);
        layoutCostGroup = findViewById(R.id.layoutCostGroup);
        layoutCost4 = findViewById(R.id.layoutCost4);
        layoutCost5 = findViewById(R.id.layoutCost5);
        nameText = findViewById(R.id.nameText);
        groupText = findViewById(R.id.groupText);
        noteText = findViewById(R.id.noteText);
        minPriceText = findViewById(R.id.minPriceText);
        maxPriceText = findViewById(R.id.maxPriceText);
        costText2 = findViewById(R.id.costText2);
        costText1 = findViewById(R.id.costText1);
        costText4 = findViewById(R.id.costText4);
        costText5 = findViewById(R.id.costText5);
        statusText = findViewById(R.id.statusText);
        remainText = findViewById(R.id.remainText);
        costText3 = findViewById(R.id.costText3);
        stockCountText = findViewById(R.id.stockCountText);
        reservedCountText = findViewById(R.id.reservedCountText);
        sellCountText = findViewById(R.id.sellCountText);
        returnCountText2 = findViewById(R.id.returnCountText);
        wasteCountText = findViewById(R.id.wasteCountText);
        countHeaderText = findViewById(R.id.countHeaderText);

        // The scanner dialog is built once here, full screen and cancelable by back or an outside
        // touch, with a CodeScanner bound to its view and autofocus on.
        scannerDialog = new Dialog(act, R.style.CustomDialog);
        scannerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scannerDialog.setContentView(R.layout.alert_barcode_scanner);
        scannerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scannerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        scannerDialog.setCanceledOnTouchOutside(true);
        scannerDialog.setCancelable(true);
        scannerView = scannerDialog.findViewById(R.id.scannerView);
        scannerHelper = new CodeScanner(this, scannerView);
        scannerHelper.setAutoFocusEnabled(true);

        TextView stockIcon = findViewById(R.id.stockIcon);
        TextView reservedIcon = findViewById(R.id.reservedIcon);
        TextView sellIcon = findViewById(R.id.sellIcon);
        TextView returnIcon = findViewById(R.id.returnIcon);
        TextView wasteIcon = findViewById(R.id.wasteIcon);

        layoutSchedules = findViewById(R.id.layoutSchedules);
        layoutKalaSelect = findViewById(R.id.layoutKalaSelect);
        groupSpinner = findViewById(R.id.groupSpinner);
        customerGroupSpinner = findViewById(R.id.customerGroupSpinner);
        scheduleRecycler = findViewById(R.id.rvSchedule);
        // Orientation 1 is LinearLayoutManager.VERTICAL and the list is not reversed.
        LinearLayoutManager scheduleLayoutManager = new LinearLayoutManager(this, 1, false);
        scheduleRecycler.setLayoutManager(scheduleLayoutManager);
        TextUtils2.setupRecyclerView(scheduleRecycler);
        scheduleRecycler.setHasFixedSize(true);

        relatedRecycler = findViewById(R.id.rvRelated);
        // Orientation 0 is HORIZONTAL with reverseLayout true, so related rows are laid out from
        // the end side.
        LinearLayoutManager relatedLayoutManager = new LinearLayoutManager(this, 0, true);
        relatedRecycler.setLayoutManager(relatedLayoutManager);
        TextUtils2.setupRecyclerView(relatedRecycler);
        relatedRecycler.setHasFixedSize(true);

        invoiceRecycler = findViewById(R.id.rvInvoice);
        // Vertical list with reverseLayout true, so invoice rows are laid out starting from the
        // bottom.
        LinearLayoutManager invoiceLayoutManager = new LinearLayoutManager(this, 1, true);
        invoiceRecycler.setLayoutManager(invoiceLayoutManager);
        TextUtils2.setupRecyclerView(invoiceRecycler);
        invoiceRecycler.setHasFixedSize(true);

        stockIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(act, R.drawable.icon_stock), null);
        reservedIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(act, R.drawable.icon_stock), null);
        sellIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(act, R.drawable.icon_invoice), null);
        returnIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(act, R.drawable.icon_return), null);
        wasteIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(act, R.drawable.icon_waste), null);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.zarinFontNormal));
        groupText.setTypeface(tf);

        pieChart = findViewById(R.id.chart1);
        // Each listener gets this activity and a code that picks which action it performs on
        // click.
        layoutEdit.setOnClickListener(new KalaProfileClickListener(this, 2));

        // Missing int extras default to 0, which the rest of the class treats as nothing chosen;
        // kalaName may be null.
        kalaId = getIntent().getIntExtra("kalaId", 0);
        anbarId = getIntent().getIntExtra("anbarId", 0);
        cityId = getIntent().getIntExtra("idCity", 0);
        customerGroupId = getIntent().getIntExtra("customerGroupId", 0);
        kalaName = getIntent().getStringExtra("kalaName");

        // A customer group passed in fixes the price kind through getKindCost and hides the group
        // picker (8 is View.GONE), and loadPromiseDay then uses this id instead of the spinner.
        if (customerGroupId > 0) {
            kindCost = db.getKindCost(customerGroupId);
            layoutCustomerGroup.setVisibility(8);
        }

        // Names are added in the same order as customerGroups, so a spinner position can index
        // back into that list.
        ArrayList groupNames = new ArrayList();
        customerGroups = db.getCustomerGroups();
        for (int i = 0; i < customerGroups.size(); i++) {
            groupNames.add(((EventRecord) customerGroups.get(i)).name);
        }

        // Both group spinners share one name list, and their listeners differ only by the code
        // passed in.
        fillSpinner(groupSpinner, groupNames);
        fillSpinner(customerGroupSpinner, groupNames);
        groupSpinner.setOnItemSelectedListener(new KalaSpinnerListener(this, 2));
        customerGroupSpinner.setOnItemSelectedListener(new KalaSpinnerListener(this, 3));

        // Without a kala id the user must choose through the anbar dialog first; with one, the
        // selection row is hidden and the profile loads directly.
        if (kalaId == 0) {
            showAnbarDialog();
        } else {
            layoutKalaSelect.setVisibility(8);
            loadKala();
        }

        // The fab also shows the kala image, which loadKala loads into it.
        fab.setOnClickListener(new KalaProfileClickListener(this, 3));
    }

    /**
     * Rebuilds the city list for the current ostanId and refills citySpinner. citySpinner is only
     * assigned in showAnbarDialog, so this must run after that dialog is built.
     */
    public final void loadCities() {
        ArrayList cityNames = new ArrayList();
        cities = db.getCities(ostanId, true);
        for (int i = 0; i < cities.size(); i++) {
            cityNames.add(((Photo) cities.get(i)).name);
        }
        fillSpinner(citySpinner, cityNames);
    }

    /**
     * Fills every card from the database for the current kalaId, anbarId, cityId and
     * customerGroupId, hiding the cards that have nothing to show, then runs the count query and
     * draws the pie chart. With no kala chosen it only sets the name text to the search label.
     */
    public final void loadKala() {
        if (kalaId > 0) {
            if (db.settings.showStock == 1) {
                cardStock.setVisibility(View.VISIBLE);
            }

            // The kala id is passed as a string, and anbarId, customerGroupId and kindCost narrow
            // the row. The code below needs at least one row, because it reads get(0) without a
            // check.
            kalaInfo = db.getKala(false, 0, customerGroupId, TextUtils2.concat(new StringBuilder(), kalaId, ""), 0, 0, 0, anbarId, 1, 0, -2, "equal", 0, "", "sell", "", 0, kindCost);
            int visibility;

            // A price of -1 or below means no price. For example, maxPrice 12000 shows the label,
            // ": ", the formatted 12000, a space and the unit name.
            if (db.settings.showMaxPrice && ((Preferences) kalaInfo.get(0)).maxPrice > -1.0) {
                visibility = View.VISIBLE;
                StringBuilder sb = new StringBuilder();
                sb.append(getString(R.string.maxPrice));
                sb.append(": ");
                sb.append(AppUtils.formatNumber(((Preferences) kalaInfo.get(0)).maxPrice));
                sb.append(" ");
                TextUtils2.appendAndSetText(sb, ((Preferences) kalaInfo.get(0)).unitName, maxPriceText);
                maxPriceText.setVisibility(visibility);
            } else {
                maxPriceText.setVisibility(8);
            }

            if (db.settings.showMinPrice && ((Preferences) kalaInfo.get(0)).minPrice > -1.0) {
                visibility = View.VISIBLE;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(getString(R.string.minPrice));
                sb2.append(": ");
                sb2.append(AppUtils.formatNumber(((Preferences) kalaInfo.get(0)).minPrice));
                sb2.append(" ");
                TextUtils2.appendAndSetText(sb2, ((Preferences) kalaInfo.get(0)).unitName, minPriceText);
                minPriceText.setVisibility(visibility);
            } else {
                minPriceText.setVisibility(8);
            }

            // The profit card is shown when at least one price flag is on and at least one of the
            // two prices is above -1.
            if ((db.settings.showMinPrice || db.settings.showMaxPrice) && (((Preferences) kalaInfo.get(0)).maxPrice > -1.0 || ((Preferences) kalaInfo.get(0)).minPrice > -1.0)) {
                cardProfit.setVisibility(View.VISIBLE);
            } else {
                cardProfit.setVisibility(8);
            }

            // giftState 0 hides the schedule card and 1 shows it and loads the schedules; any
            // other value leaves the card as it was.
            if (((Preferences) kalaInfo.get(0)).giftState == 0) {
                cardSchedule.setVisibility(8);
            } else if (((Preferences) kalaInfo.get(0)).giftState == 1) {
                cardSchedule.setVisibility(View.VISIBLE);
                loadSchedules();
            }

            // Depends on customerGroups and customerGroupSpinner, which onCreate fills before
            // loadKala can run.
            loadPromiseDay();

            // The list is shown only when it has rows. A failure while loading it is printed, and
            // the card keeps its previous state.
            try {
                ArrayList invoices = db.getKalaCashDiscounts(kalaId);
                InvoiceAdapter adapter = new InvoiceAdapter(act, invoices, ((Preferences) kalaInfo.get(0)).sellPrice);
                invoiceRecycler.setAdapter(adapter);
                if (invoices.isEmpty()) {
                    cardInvoices.setVisibility(8);
                } else {
                    cardInvoices.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Rows from getExpireDates fill the horizontal related list, and layoutRelated is
            // shown only when there is at least one.
            relatedKalas = db.getExpireDates(kalaId, anbarId);
            if (relatedKalas.size() > 0) {
                MultiTypeAdapter3 relatedAdapter = new MultiTypeAdapter3(2, act, relatedKalas, db.settings);
                relatedRecycler.setAdapter(relatedAdapter);
                layoutRelated.setVisibility(View.VISIBLE);
            } else {
                layoutRelated.setVisibility(8);
            }

            try {
                // Expects at least two names, group then subgroup, joined as "group - subgroup".
                // On any exception groupText keeps its old text.
                String[] groupNames = db.getGroupKalaNames(((Preferences) kalaInfo.get(0)).groupCode, ((Preferences) kalaInfo.get(0)).subGroupCode);
                groupText.setText(groupNames[0] + " - " + groupNames[1]);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // An empty description, "-1" or "0" counts as no note and hides the note card.
            if (!((Preferences) kalaInfo.get(0)).description.equals("") && !((Preferences) kalaInfo.get(0)).description.equals("-1") && !((Preferences) kalaInfo.get(0)).description.equals("0")) {
                noteText.setText(((Preferences) kalaInfo.get(0)).description);
            } else {
                cardNote.setVisibility(8);
            }

            // Costs are looked up for the cityId taken from the intent or chosen in the city
            // spinner.
            costValues = db.getKalaCost(kalaId, cityId, true);
            nameText.setText(((Preferences) kalaInfo.get(0)).name);

            ImageLoader imageLoader = ImageLoader.getInstance();
            // URL is the base image path for the current settings, then the kala imageName, then
            // imageExtension. For example, with jpgImages on, imageName "k12" ends the URL with
            // "k12.jpg".
            String url = soapClient.getImageBasePath(act, db.settings.imagePath, db.settings.jpgImages) + ((Preferences) kalaInfo.get(0)).imageName + imageExtension;
            imageLoader.displayImage(url, fab, appConfig, new DefaultSizeAdapter(11), new ImageCallback(14, null));

            // Each cost row whose showCostN flag is 1 gets value N-1 formatted with decimalDigit
            // and isDecimal, and a row whose flag is not 1 is hidden. Rows 4 and 5 and their group
            // appear only when limitedCosts is false.
            if (costValues.size() > 0) {
                if (db.settings.showCost1 == 1) {
                    costText1.setText(AppUtils.formatAmount(((Double) costValues.get(0)).doubleValue(), db.settings.decimalDigit, db.settings.isDecimal));
                } else {
                    layoutCost1.setVisibility(8);
                }
                if (db.settings.showCost2 == 1) {
                    costText2.setText(AppUtils.formatAmount(((Double) costValues.get(1)).doubleValue(), db.settings.decimalDigit, db.settings.isDecimal));
                } else {
                    layoutCost2.setVisibility(8);
                }
                if (db.settings.showCost3 == 1) {
                    costText3.setText(AppUtils.formatAmount(((Double) costValues.get(2)).doubleValue(), db.settings.decimalDigit, db.settings.isDecimal));
                } else {
                    layoutCost3.setVisibility(8);
                }
                if (!db.settings.limitedCosts) {
                    if (db.settings.showCost4 == 1) {
                        costText4.setText(AppUtils.formatAmount(((Double) costValues.get(3)).doubleValue(), db.settings.decimalDigit, db.settings.isDecimal));
                    } else {
                        layoutCost4.setVisibility(8);
                    }
                    if (db.settings.showCost5 == 1) {
                        costText5.setText(AppUtils.formatAmount(((Double) costValues.get(4)).doubleValue(), db.settings.decimalDigit, db.settings.isDecimal));
                    } else {
                        layoutCost5.setVisibility(8);
                    }
                    layoutCostGroup.setVisibility(View.VISIBLE);
                } else {
                    layoutCostGroup.setVisibility(8);
                }
            } else {
                cardCosts.setVisibility(8);
            }

            // This runs after the block above and sets the cost card's final visibility from the
            // five flags alone: it is hidden only when every flag is 0, whatever the cost list
            // held.
            if (db.settings.showCost1 == 0 && db.settings.showCost2 == 0 && db.settings.showCost3 == 0 && db.settings.showCost4 == 0 && db.settings.showCost5 == 0) {
                cardCosts.setVisibility(8);
            } else {
                cardCosts.setVisibility(View.VISIBLE);
            }

            if (db.settings.showExtra == 0) {
                layoutExtra.setVisibility(8);
            }

            ArrayList pieEntries = new ArrayList();
            pieChart.getDescription().setEnabled(false);

            // Stock, sell, return and waste totals of this kala
            Bounds counts = new Bounds();
            // One query returning a single row of four subselects: countStock from the count
            // column of tbl_cardexKala, countSell as the sum of sell rows, countReturn as the sum
            // of return rows with returnFactorType 1 for this anbar, and countWaste as the sum of
            // rows with returnFactorType 2 for this kala. The int ids are joined straight into the
            // SQL text.
            String query = TextUtils2.concat(SqlUtil.rangeLabel("select (select count as countSell from tbl_cardexKala where kalaId = ", kalaId,
                    " AND anbarId = ", anbarId,
                    ") as countStock,(select SUM(count) as countSell from tbl_sellFactorKala where kalaId = ")
                    .append(kalaId).append(" AND anbarId = ").append(anbarId)
                    .append(") as countSell,(select SUM(count) as countReturn from tbl_returnFactorKala as K inner join tbl_returnFactor as F on  K.factorId = F.id where K.kalaId = ")
                    .append(kalaId).append(" AND F.returnFactorType = 1 AND K.anbarId = ").append(anbarId)
                    .append(") as countReturn,(select SUM(count) as countReturn from tbl_returnFactorKala as K inner join tbl_returnFactor as F on  K.factorId = F.id where K.kalaId = "),
                    kalaId, " AND F.returnFactorType = 2) as countWaste");
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(query);
                // Only the first row is read, and each column is found by its alias, so renaming
                // an alias in the query breaks the matching getColumnIndexOrThrow.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    counts.countStock = cursor.getDouble(cursor.getColumnIndexOrThrow("countStock"));
                    counts.countSell = cursor.getDouble(cursor.getColumnIndexOrThrow("countSell"));
                    counts.countReturn = cursor.getDouble(cursor.getColumnIndexOrThrow("countReturn"));
                    counts.countWaste = cursor.getDouble(cursor.getColumnIndexOrThrow("countWaste"));
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                // On failure the message is logged, and counts keeps whatever was assigned before
                // the error.
                Log.e("dbHelper", e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Swaps in the new totals, so the text views and chart below read only this load's
            // values.
            stockCounts = counts;

            // Header text is a newline, the sells label and the kala's sellCount cut to an int.
            StringBuilder sb3 = new StringBuilder();
            sb3.append("\n");
            sb3.append(getString(R.string.sells));
            int saleCount = (int) ((Preferences) kalaInfo.get(0)).sellCount;
            TextUtils2.appendAndSetText(sb3, saleCount, "", countHeaderText);

            // Each count is cast to int, which drops the fraction, so 7.9 shows as 7.
            TextUtils2.appendAndSetText(new StringBuilder(), (int) stockCounts.countStock, "", stockCountText);
            TextUtils2.appendAndSetText(new StringBuilder(), (int) ((Preferences) kalaInfo.get(0)).reservedCount, "", reservedCountText);
            TextUtils2.appendAndSetText(new StringBuilder(), (int) stockCounts.countSell, "", sellCountText);
            TextUtils2.appendAndSetText(new StringBuilder(), (int) stockCounts.countReturn, "", returnCountText2);
            TextUtils2.appendAndSetText(new StringBuilder(), (int) stockCounts.countWaste, "", wasteCountText);

            pieChart.getLegend().setEnabled(false);
            // First slice is what remains: stock plus returns minus sells. For example, stock 50,
            // return 5 and sell 20 give 35. The slice value is the int-truncated number and the
            // exact double is kept as the entry's data.
            double c = ((stockCounts.countStock + stockCounts.countReturn) - stockCounts.countSell);
            int roundedC = (int) c;
            pieEntries.add(new PieEntry(roundedC, c));

            double sellDouble = stockCounts.countSell;
            int roundedSell = (int) sellDouble;
            pieEntries.add(new PieEntry(roundedSell, sellDouble));

            double returnDouble = stockCounts.countReturn;
            int roundedReturn = (int) returnDouble;
            pieEntries.add(new PieEntry(roundedReturn, returnDouble));

            double wasteDouble = stockCounts.countWaste;
            int roundedWaste = (int) wasteDouble;
            pieEntries.add(new PieEntry(roundedWaste, wasteDouble));

            PieDataSet dataSet = new PieDataSet(pieEntries, "");
            dataSet.setIconsOffset(new MPPointF(0f, 40.0f));

            // Colors are applied to the slices in order: remaining highBlue, sell green, return
            // orange, waste purple.
            ArrayList colors = new ArrayList();
            colors.add(Integer.valueOf(getResources().getColor(R.color.highBlue)));
            colors.add(Integer.valueOf(getResources().getColor(R.color.linear_green)));
            colors.add(Integer.valueOf(getResources().getColor(R.color.linear_orange)));
            colors.add(Integer.valueOf(getResources().getColor(R.color.linear_purple)));
            colors.add(Integer.valueOf(Color.rgb(51, 181, 229)));

            dataSet.setColors(colors);
            PieData pieData = new PieData(dataSet);
            pieData.setValueFormatter(new ChartValueFormatter(6));
            pieData.setValueTextSize(11f);
            pieData.setValueTextColor(Color.WHITE);
            pieData.setValueTypeface(Typeface.DEFAULT);
            pieChart.setData(pieData);
            // Clears any highlighted slice before the chart is redrawn with the new data.
            pieChart.highlightValues(null);
            pieChart.invalidate();
            pieChart.invalidate();

        } else {
            nameText.setText(getString(R.string.search));
        }
    }

    /**
     * Called after a kala is picked. It writes the name into the dialog's text view, so the anbar
     * dialog must already have been built.
     */
    public final void refresh() {
        kalaNameText.setText(kalaName);
        // Both ids must be positive; otherwise a toast asks for an anbar, and the dialog stays
        // open because it cannot be cancelled by the user.
        if (kalaId <= 0 || anbarId <= 0) {
            Toast.makeText(act, (int) R.string.descAnbarSelect, Toast.LENGTH_SHORT).show();
        } else {
            loadKala();
            anbarDialog.dismiss();
        }
    }

    /**
     * giftMode 1 loads kala gifts for the kala and customer group, and giftMode 2 loads only the
     * active ones. The adapter is given the first schedule's giftKalas; with no schedules the list
     * gets a null adapter, the layout is hidden and the status shows the no-active-schedule text.
     * Exceptions are printed and leave the views as they were.
     */
    public final void loadSchedules() {
        try {
            ArrayList schedules = null;
            if (db.settings.giftMode == 1) {
                schedules = db.getKalaGifts(kalaId, customerGroupId, "", 0.0d, true);
            } else if (db.settings.giftMode == 2) {
                schedules = db.getActiveKalaGifts(kalaId, customerGroupId);
            }

            ItemAdapter scheduleAdapter = null;
            if (schedules.size() > 0) {
                scheduleAdapter = new ItemAdapter(act, schedules, ((Schedule) schedules.get(0)).giftKalas, db.settings);
            }

            scheduleRecycler.setAdapter(scheduleAdapter);

            if (schedules.size() == 0) {
                layoutSchedules.setVisibility(8);
                statusText.setText(getString(R.string.noActiveSchedule));
            } else {
                layoutSchedules.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.more));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the customerGroupId from the intent when it is non-zero, otherwise the group at the
     * spinner's selected position, which requires customerGroups to be non-empty. A result of 3
     * shows the remaining-time label, 3 and the day label; 0 or less hides the text.
     */
    public final void loadPromiseDay() {
        int days = db.getPromiseDay(customerGroupId == 0 ? ((EventRecord) customerGroups.get(customerGroupSpinner.getSelectedItemPosition())).id : customerGroupId, kalaId);
        if (days > 0) {
            remainText.setVisibility(View.VISIBLE);
            remainText.setText(getString(R.string.remainingTime) + " " + days + " " + act.getString(R.string.day));
        } else {
            remainText.setVisibility(8);
        }
    }

    /**
     * The same multiline layout serves the closed spinner and its drop-down, and the adapter uses
     * the passed list as its data.
     */
    public final void fillSpinner(Spinner spinner, ArrayList data) {
        ArrayAdapter spinnerAdapter = new ArrayAdapter(act, (int) R.layout.single_spinner_item_multiline, data);
        spinnerAdapter.setDropDownViewResource(R.layout.single_spinner_item_multiline);
        spinner.setAdapter(spinnerAdapter);
    }

    /**
     * Builds and shows a dialog that the user cannot cancel; it closes only through its buttons'
     * listeners or through refresh. The anbar spinner is filled inline in the same way fillSpinner
     * does it. The ostan spinner is then filled, and loadCities runs for the current ostanId
     * before the spinner listeners are attached.
     */
    public final void showAnbarDialog() {
        anbarDialog = new Dialog(act, R.style.CustomDialog);
        anbarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        anbarDialog.setContentView(R.layout.alert_select_anbar_city);
        anbarDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        anbarDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        anbarDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        anbarDialog.setCancelable(false);
        anbarDialog.setCanceledOnTouchOutside(false);
        closeButton = anbarDialog.findViewById(R.id.closeButton);
        ostanSpinner = anbarDialog.findViewById(R.id.ostanSpinner);
        citySpinner = anbarDialog.findViewById(R.id.citySpinner);
        kalaNameText = anbarDialog.findViewById(R.id.nameText);
        TextView kalaTitleText = anbarDialog.findViewById(R.id.kalaTitleText);
        ImageButton backButton = anbarDialog.findViewById(R.id.backButton);
        LinearLayout confirmLayout = anbarDialog.findViewById(R.id.confirmLayout);
        anbarSpinner = anbarDialog.findViewById(R.id.anbarSpinner);
        backButton.setOnClickListener(new KalaProfileClickListener(this, 4));
        anbarDialog.setCanceledOnTouchOutside(false);
        anbarSpinner.setOnItemSelectedListener(new KalaSpinnerListener(this, 4));
        confirmLayout.setOnClickListener(new KalaProfileClickListener(this, 0));
        closeButton.setOnClickListener(new KalaProfileClickListener(this, 1));

        ArrayList anbarNames = new ArrayList();
        anbars = db.getAnbars(true, true, 0, false);
        for (int i = 0; i < anbars.size(); i++) {
            anbarNames.add(((Fare) anbars.get(i)).name);
        }

        ArrayAdapter anbarAdapter = new ArrayAdapter(act, R.layout.single_spinner_item_multiline, anbarNames);
        anbarAdapter.setDropDownViewResource(R.layout.single_spinner_item_multiline);
        anbarSpinner.setAdapter(anbarAdapter);

        ArrayList ostanNames = new ArrayList();
        ostanList = db.getOstanList(true);
        for (int i = 0; i < ostanList.size(); i++) {
            ostanNames.add(((Reminder) ostanList.get(i)).name);
        }

        fillSpinner(ostanSpinner, ostanNames);
        loadCities();
        // Runs action 19 of the shared runnable on the main thread 100 ms after the dialog is set
        // up.
        new Handler().postDelayed(new UiActionRunnable(19, this), 100L);
        ostanSpinner.setOnItemSelectedListener(new KalaSpinnerListener(this, 0));
        citySpinner.setOnItemSelectedListener(new KalaSpinnerListener(this, 1));
        anbarDialog.setOnDismissListener(new KalaDismissListener(this, 0));
        anbarDialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            View focusedView = act.getCurrentFocus();
            if (focusedView != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }

            kalaId = data.getIntExtra("kalaId", 0);
            kalaName = data.getStringExtra("kalaName");
            anbarId = data.getIntExtra("anbarId", 0);
            refresh();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_save, menu);
        MenuItem editItem = menu.findItem(R.id.action_edit);
        MenuItem saveItem = menu.findItem(R.id.action_save);
        editItem.setVisible(false);
        saveItem.setVisible(true);
        saveItem.setTitle(getResources().getString(R.string.Exit));
        saveItem.setOnMenuItemClickListener(new MenuItemClickListener3(4, this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Closes whichever helper db currently points to, including the one replaced during state
        // restore in onCreate.
        db.close();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
