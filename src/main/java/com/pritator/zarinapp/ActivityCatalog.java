/*
 * Shows one catalog item at a time in a ViewPager over the shared ActivityCatalogItem.catalogItems
 * list, with its stock, price, percents and batch choice. It lets the user enter amounts, prices
 * and a discount, and prices the line. The "parent" intent extra picks the target list: "depot"
 * works on ActivityTransferDepotNew.depotItems and "factor" on ActivityFactorNew.items. Both lists
 * are static and shared with those screens, so lines added here show up there directly. onCreate
 * must open the database helper and read the intent extras before the first loadDetails call,
 * because that call reads both. The click listeners and text watchers get this activity and an
 * integer code.
 */
package com.pritator.zarinapp;

import app.touch.ItemTouchListener;

import app.catalog.CatalogClickListener;
import app.listeners.CatalogPagerAdapter2;
import app.listeners.CatalogTextWatcher;
import app.listeners.CatalogToastTask;
import app.listeners.MenuClickListener;
import app.listeners.MenuItemClickListener3;
import app.listeners.PageChangeListener;


import app.util.TextUtils2;


import app.model.Options;
import app.model.Preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import app.ui2.ButtonClickListener;
import app.ui2.PriceLevelAdapter;
import app.ui2.SqlUtil;


import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;

public class ActivityCatalog extends AppCompatActivity {

    /**
     * Static and shared across instances: each calculateTotals call sets it to the summed amount
     * of every factor entry except the current item's row.
     */
    public static double total2;

    /**
     * A constant fixed at 0 by the static initializer below.
     */
    public static final int calcMode;

    public Typeface kodAllKhater;

    public ActivityCatalog activity;

    public ViewPager pagerAdapter;

    public ImageView catalogImage;

    public TextView catalogTitle, maxLabel, minLabel, totalSum;

    public TextView factorSelect, customerItemPromiseCount, customerMax, customerStock, priceText, extraPercentText;

    public TextView totalPrice, actionText, infoText;

    public TextView priceHintView;

    public TextView kalaName, kalaCode, profileText, taradodText;

    public EditText amountInput, unitPriceInput, quantityInput, kalaDiscountPercent;

    public Button btnPlus, btnMinus, nextButton, prevButton;

    public ArrayList itemList;

    public LinearLayout maxLayout, minLayout, layoutMazrabPackage;

    public double unitPrice, quantity, totalAmount, rate, percentRate, itemPricePerUnit, finalPrice,
            totalPrice_;

    /**
     * Copied from the current item's unitRatio in loadDetails. A value of 0 disables pack entry
     * and makes calculateTotals multiply quantity by price directly.
     */
    public double unitsPerPack = 0;

    public double discountPercent = 0;

    /**
     * Starts as an empty object so fields can be read before the first loadDetails call replaces
     * it with a catalog entry.
     */
    public Preferences currentItem = new Preferences();

    public int pagerPosition = 0;

    public int customerId = 0;

    public int pendingCount = 0;

    public int customerType = 0;

    public int customerGroupId = 0;

    /**
     * Stays -1 until onCreate reads the kind of cost for the customer's group.
     */
    public int kindCost = -1;

    public String predefinedPrice = "";

    public int itemsCount = 0;

    /**
     * Filled from the "parent" and "factorType" intent extras. Only "depot" and "factor" are acted
     * on, and any other value updates neither list nor total.
     */
    public String source = "", catalogType = "";

    /**
     * Opened in onCreate, reopened on a database named in preferences when the activity is
     * restored, and closed in onDestroy.
     */
    public DatabaseHelper local;
    public DisplayImageOptions appConfig;
    public FactorDataSource soapClient;
    public Dialog dialog;
    public RecyclerView recyclerView;
    public PriceLevelAdapter adapter;
    public AlertDialog alertDialog;
    /**
     * Stays -1 until onCreate looks up the customer's city. openKalaProfile passes it on.
     */
    public int customerCityId;
    /**
     * ".jpg" when the settings ask for JPG images, otherwise empty.
     */
    public String imgExt;

    static {
        calcMode = 0;
    }

    public ActivityCatalog() {
        NumberFormat.getInstance(Locale.ENGLISH);
        alertDialog = null;
        customerCityId = -1;
        imgExt = "";
    }

    /**
     * Sums the total field of every line in the shared factor list and shows it formatted with the
     * settings' decimal digits. Any exception, such as the list being null, is printed and
     * reported with a short toast instead of being thrown.
     */
    public final void updateFactorTotal() {
        double sum = 0;
        try {
            for (int i = 0; i < ActivityFactorNew.items.size(); i++) {
                sum += ((Options) ActivityFactorNew.items.get(i)).total;
            }

            totalSum.setText(AppUtils.formatAmount(sum, local.settings.decimalDigit, local.settings.isDecimal));
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(activity, getString(2131886431), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same sum as updateFactorTotal but over the depot list, with no catch. A failure here is
     * thrown to the caller, which in onCreate is its outer catch.
     */
    public final void updateDepotTotal() {
        double sum = 0;
        for (int i = 0; i < ActivityTransferDepotNew.depotItems.size(); i++) {
            sum += ((Options) ActivityTransferDepotNew.depotItems.get(i)).total;
        }
        totalSum.setText(AppUtils.formatAmount(sum, local.settings.decimalDigit, local.settings.isDecimal));
    }

    /**
     * The database helper must exist before any lookup below, and every view must be found before
     * loadDetails fills them. The whole setup is wrapped in one try, so an exception leaves the
     * rest of the setup, including the listeners, undone.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(this);
        setContentView(2131558432);
        try {

            local = new DatabaseHelper(getApplicationContext());

            // On a restore, the default helper is closed and replaced by one opened on the
            // database name saved under "dbName" in the "Main" preferences. An empty name is used
            // when no preference is stored.
            if (savedInstanceState != null) {

                SharedPreferences preferences = getApplicationContext().getSharedPreferences("Main", MODE_PRIVATE);

                String dbName = "";
                if (preferences != null)
                    dbName = preferences.getString("dbName", "");

                local.close();
                local = new DatabaseHelper(getApplicationContext(), dbName);

                // A failure to create tables is printed and ignored, and setup goes on with the
                // reopened helper.
                try {
                    local.createTables();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            soapClient = new FactorDataSource(activity);

            if (local.settings.useJpgImages) {
                imgExt = ".jpg";
            } else {
                imgExt = "";
            }

            ActionBar toolbar = getSupportActionBar();
            Objects.requireNonNull(toolbar);
            toolbar.setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setCustomView(R.layout.actionbar_custom);

            TextView toolbarTitle = getSupportActionBar().getCustomView().findViewById(2131363566);

            pagerAdapter = findViewById(2131362390);
            kodAllKhater = Typeface.createFromAsset(getAssets(), "fonts/" + getString(2131886471));
            appConfig = AppUtils.getImageOptions(activity);

            catalogTitle = findViewById(2131363368);
            catalogImage = findViewById(2131362424);
            customerMax = findViewById(2131363227);
            taradodText = findViewById(2131363514);
            customerItemPromiseCount = findViewById(2131363488);
            kalaName = findViewById(2131363395);
            kalaCode = findViewById(2131363265);
            minLabel = findViewById(2131363579);
            maxLabel = findViewById(2131363584);
            factorSelect = findViewById(2131362031);
            customerStock = findViewById(2131363276);
            priceText = findViewById(2131363481);
            totalPrice = findViewById(2131363547);
            totalSum = findViewById(2131363546);
            nextButton = findViewById(2131362022);
            prevButton = findViewById(2131362020);
            btnPlus = findViewById(2131362046);
            btnMinus = findViewById(2131362044);
            amountInput = findViewById(2131363272);
            unitPriceInput = findViewById(2131362308);
            quantityInput = findViewById(2131362309);
            kalaDiscountPercent = findViewById(2131362291);
            actionText = findViewById(2131361992);
            profileText = findViewById(2131362047);
            extraPercentText = findViewById(2131363415);
            maxLayout = findViewById(2131362711);
            minLayout = findViewById(2131362712);
            layoutMazrabPackage = findViewById(2131362598);

            catalogTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, 2131231089), null);

            catalogTitle.setText(activity.getString(2131886498));

            // The starting page, customer and kind of customer come from the intent. The group id
            // then drives kindCost, and later the promise count and the profile screen.
            pagerPosition = getIntent().getIntExtra("selectedPosition", 0);
            customerId = getIntent().getIntExtra("customerId", 0);
            customerType = getIntent().getIntExtra("addedValueCustomer", 0);
            customerGroupId = local.getCustomerGroupId(customerId);
            kindCost = local.getKindCost(customerGroupId);
            source = getIntent().getStringExtra("parent");
            catalogType = getIntent().getStringExtra("factorType");


            CatalogPagerAdapter2 catalogPagerAdapter = new CatalogPagerAdapter2(this);
            pagerAdapter.setAdapter(catalogPagerAdapter);
            pagerAdapter.setCurrentItem(pagerPosition);
            // Fills the details for the starting page directly, because setting the current item
            // does not run the page-change listener that is attached further down.
            loadDetails(pagerPosition);
            new Handler().postDelayed(new CatalogToastTask(this, 0), 500L);

            // The running total shown at the bottom comes from whichever shared list matches the
            // source. For example, three depot lines with totals 100, 250 and 50 show 400.
            if (source.equals("depot")) {
                updateDepotTotal();
            } else if (source.equals("factor")) {
                updateFactorTotal();
            }

            customerCityId = local.getCustomerCityId(customerId);

            catalogImage.setOnClickListener(new CatalogClickListener(this, 6));

            kalaCode.setOnClickListener(new CatalogClickListener(this, 7));

            catalogTitle.setOnClickListener(new CatalogClickListener(this, 8));

            pagerAdapter.setOnPageChangeListener(new PageChangeListener(this, 0));

            customerMax.setOnClickListener(new CatalogClickListener(this, 9));

            customerItemPromiseCount.setOnClickListener(new CatalogClickListener(this, 10));

            priceText.setOnClickListener(new CatalogClickListener(this, 11));

            minLabel.setOnClickListener(new CatalogClickListener(this, 12));

            customerStock.setOnClickListener(new CatalogClickListener(this, 13));

            extraPercentText.setOnClickListener(new CatalogClickListener(this, 14));

            // Each watcher and click listener gets this activity plus a code that tells it which
            // field or button it serves, so the codes must stay paired with the views they are
            // given to.
            amountInput.addTextChangedListener(new CatalogTextWatcher(this, 0));

            btnMinus.setOnClickListener(new CatalogClickListener(this, 0));

            prevButton.setOnClickListener(new CatalogClickListener(this, 1));

            btnPlus.setOnClickListener(new CatalogClickListener(this, 2));

            nextButton.setOnClickListener(new CatalogClickListener(this, 3));

            unitPriceInput.addTextChangedListener(new CatalogTextWatcher(this, 1));

            quantityInput.addTextChangedListener(new CatalogTextWatcher(this, 2));

            kalaDiscountPercent.setOnTouchListener(new ItemTouchListener(1, this));

            kalaDiscountPercent.addTextChangedListener(new CatalogTextWatcher(this, 3));

            actionText.setOnClickListener(new CatalogClickListener(this, 4));

            profileText.setOnClickListener(new CatalogClickListener(this, 5));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one invoice or transfer line from the given values plus the supplier, extra info and
     * store id of currentItem, and appends it to the list that matches the source. Parameters are
     * stored under other field names: price goes to unitCount, quantity to packCount, unitPrice to
     * amount and factorTotal to total. updateFactorTotal and updateDepotTotal sum that total
     * field.
     */
    public final void addItem(int kalaId, String kalaName, double price, double quantity, double markup, double discountPercent,
                  double remaining, double afterDiscountPrice, String unitName, double kalaNumb, double unitPrice,
                  double factorTotal,
                  int kalaPackNumber, double taradodPercent, double taradodPrice, int packEditable, String personalCode,
                  String mobile, String phone, double weight, double volume, int row) {


        Options item = new Options();
        item.kalaId = kalaId;
        item.kalaName = kalaName;
        item.unitCount = price;
        item.packCount = quantity;
        item.markup = markup;
        item.discountPercent = discountPercent;
        item.remaining = remaining;
        item.afterDiscountPrice = afterDiscountPrice;
        item.unitName = unitName;
        item.kalaNumb = kalaNumb;
        item.amount = unitPrice;
        item.total = factorTotal;
        item.kalaPackNumber = kalaPackNumber;
        item.taradodPercent = taradodPercent;
        item.taradodPrice = taradodPrice;


        item.supplier = currentItem.supplier;
        item.extraInfo = currentItem.extraInfo;
        item.batchId = personalCode;
        item.batchCode = mobile;
        item.batchTitle = phone;
        item.row = row;
        item.packEditable = packEditable;

        // The rate amount uses finalPrice from the most recent calculateTotals call, so prices
        // must be recalculated before a line is added. Depot lines skip this step.
        if (!source.equals("depot")) {
            item.rateAmount = ActivityFactorNew.calcRateAmount(
                    markup,
                    finalPrice,
                    kalaId);
        }

        item.isNew = true;
        // Only after the generic fields are set does fillInvoiceLine fill price, units, count,
        // offer and tax percent.
        fillInvoiceLine(item, markup, price, quantity, kalaNumb, remaining, afterDiscountPrice);
        item.anbarId = currentItem.anbarId;
        item.description = "";

        if (source.equals("depot")) {
            ActivityTransferDepotNew.depotItems.add(item);
        } else if (source.equals("factor")) {
            // For a sell factor, the line is first written to the database and the returned row id
            // is kept on the item. Other factor types are only held in memory. catalogType must
            // not be null whenever source is "factor".
            if (catalogType.equals("sell")) {
                item.rowId = local.insertFactorKala(item, customerId, "", customerType, true, false);
            }
            ActivityFactorNew.items.add(item);
        }


        // These are set after the item is already in the list. The list holds this same object, so
        // the entry there carries them, while the database insert above ran before they were
        // assigned.
        item.weight = weight;
        item.volume = volume;
    }

    /**
     * The invoice line as the item dialog fills it: price, packs and units, count, discount and the
     * item's added-value percent. The sum is left to the invoice, which prices a line without one.
     */
    public static void fillInvoiceLine(Options item, double price, double packs, double units, double unitsPerPack, double offer, double taxPercent) {
        // Price and system price start out equal.
        item.price = item.systemPrice = price;
        item.unit1 = packs;
        item.unit2 = units;
        // The count combines packs and single units through the pack ratio in
        // AppUtils.computeTotal.
        item.count = AppUtils.computeTotal(packs, units, unitsPerPack);
        item.unitRatio = unitsPerPack;
        item.offer = offer;
        // The cast drops the fraction, so a percent of 9.7 is stored as 9.
        item.taxPercent = (int) taxPercent;
        item.sum = 0;
    }

    /**
     * The parameters shadow the fields of the same names. loadDetails passes the total count, the
     * item's price, the saved discount and the added-value percent. The method sets
     * itemPricePerUnit, finalPrice, totalPrice_ and total2, and shows totalPrice_. For example,
     * with per-pack pricing, 12 units per pack, 24 units and a price of 1000, the base is 2000. A
     * 10 percent discount makes d 200.
     */
    public final void calculateTotals(double quantity, double unitPrice, double discountPercent, double percent) {
        // the unit price may be per pack, then the quantity is converted to packs first
        if (local.settings.priceUnitMode == 0 && unitsPerPack > 0) {
            itemPricePerUnit = (quantity / unitsPerPack) * unitPrice;
        } else {
            itemPricePerUnit = quantity * unitPrice;
        }

        // The discount amount for this line, as a percent of the base price.
        double d = (itemPricePerUnit * discountPercent) / 100;

        List factorItems = ActivityFactorNew.items;
        // Its own row is skipped so that editing an item already on the factor does not count its
        // old values twice against the limit.
        int itemIndex = findFactorItemIndex(currentItem.id);
        total2 = 0;
        double discountSum = 0;
        // Sums over every factor entry except the current item's own row. total2 collects
        // their amounts, and discountSum is built up through SqlUtil.addScaled.
        for (int i = 0; i < factorItems.size(); i++) {
            if (i != itemIndex) {
                discountSum = SqlUtil.addPercent(((Options) factorItems.get(i)).discountPercent,
                        ((Options) factorItems.get(i)).amount, 100.0, discountSum);
                total2 += ((Options) factorItems.get(i)).amount;
            }
        }

        // the discount limit is either an absolute amount or a percent of the whole factor
        double maxDiscount;
        if (local.settings.maxDiscountType == 0) {
            maxDiscount = local.settings.maxDiscount;
        } else {
            maxDiscount = (total2 + itemPricePerUnit) * local.settings.maxDiscount / 100.0;
        }

        // The limit applies only when the discount rules contain "0" and maxDiscount is not -1.
        // For example, with a percent limit of 5 and other lines worth 3000 plus this line's 2000,
        // the cap is 250. A line discount that pushes the running sum past it is refused: the
        // field is reset to "0" and d becomes 0.
        if (local.settings.discountRules.contains("0") && local.settings.maxDiscount != -1 && discountSum + d > maxDiscount) {
            Toast.makeText(activity, activity.getString(2131886529), Toast.LENGTH_LONG).show();
            kalaDiscountPercent.setText("0");
            d = 0;
        }

        double percentValue = 0;
        // Added value applies only to customers of type 1 and is taken on the discounted base.
        // Continuing the example, (2000 - 200) × 9 / 100 gives 162.
        if (percent > 0 && customerType == 1) {
            percentValue = (itemPricePerUnit - d) * percent / 100;
        }

        double roundedPercentValue = percentValue;

        // Without decimal prices the added value is rounded up, so 161.2 becomes 162.
        if (!local.settings.decimalPrices) {
            roundedPercentValue = Math.ceil(roundedPercentValue);
        }

        finalPrice = itemPricePerUnit + roundedPercentValue;

        // Continuing the example, finalPrice is 2162 and the shown total is 2162 - 200 = 1962.
        totalPrice_ = finalPrice - d;
        totalPrice.setText(AppUtils.formatAmount(totalPrice_, local.settings.decimalDigit, local.settings.isDecimal));
    }

    /**
     * Resets every entry field and every derived amount to zero for an item that is not on the
     * list yet. Once onCreate has attached the text watchers, each setText here also runs them.
     */
    public final void clearInputs() {
        kalaDiscountPercent.setEnabled(true);
        unitPriceInput.setText("0");
        quantityInput.setText("0");
        amountInput.setText("0");
        kalaDiscountPercent.setText("0");

        totalPrice.setText("0");
        totalAmount = 0;
        unitPrice = 0;
        quantity = 0;
        finalPrice = 0;
        totalPrice_ = 0;
        itemPricePerUnit = 0;
        discountPercent = 0;
        predefinedPrice = "";
    }

    /**
     * Shows the item at the given position of the shared catalog list, fills the entry fields from
     * an existing line for the same item if there is one, and otherwise clears them. Any exception
     * is only logged, which leaves the views partly filled.
     */
    public final void loadDetails(int position) {
        try {

            // Replaces the shared currentItem, which calculateTotals, addItem and getFactorText
            // all read afterwards.
            currentItem = (Preferences) ActivityCatalogItem.catalogItems.get(position);

            kalaCode.setText("" + currentItem.id);
            kalaName.setText(currentItem.name);

            // The stock is split by the pack ratio into two numbers. The first is shown on
            // minLabel and the second on maxLabel.
            ArrayList priceValues = AppUtils.splitQuantity(
                    currentItem.stock,
                    currentItem.unitRatio
            );

            minLabel.setText(getString(2131887170) + AppUtils.formatNumber((Double) priceValues.get(0)));

            maxLabel.setText(getString(2131887172) + AppUtils.formatNumber((Double) priceValues.get(1)));

            // The shown price either is the raw item price or comes from SqlUtil.addPercent over
            // the price and added-value percent, depending on the setting that asks for prices
            // with added value.
            if (!local.settings.showPriceWithAddedValue) {

                priceText.setText(activity.getString(2131886560) + ": " +
                        AppUtils.formatAmount(currentItem.price, local.settings.decimalDigit, local.settings.isDecimal));
            } else {
                double payable = SqlUtil.addPercent(currentItem.price, currentItem.addedValuePercent, 100.0, currentItem.price);

                priceText.setText(activity.getString(2131886560) + ": " +
                        AppUtils.formatAmount(payable, local.settings.decimalDigit, local.settings.isDecimal));
            }

            customerStock.setText(getString(2131886318) + " " + AppUtils.formatNumber(currentItem.unitRatio));

            getFactorText();

            // The batch selector's listener is rebuilt on each page so that it carries this
            // position.
            factorSelect.setOnClickListener(new ButtonClickListener(position, 6, this));

            updateItemCount(currentItem.id);

            // These three values feed the calculateTotals call below and the text watchers.
            unitsPerPack = currentItem.unitRatio;
            rate = currentItem.price;
            percentRate = currentItem.addedValuePercent;

            // The lookup returns two flags. The first flag controls the maximum row and the
            // pack-multiple row, and the second controls the minimum row. A label whose row is
            // disallowed is underlined, but when both rows are disallowed neither label is
            // underlined.
            ArrayList maxAndMinPrices = local.getKalaUnitAllows(
                    currentItem.id);
            if (!(Boolean) maxAndMinPrices.get(0)) {
                maxLayout.setVisibility(View.GONE);
                maxLabel.setPaintFlags(maxLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                layoutMazrabPackage.setVisibility(View.GONE);
            } else {
                maxLayout.setVisibility(View.VISIBLE);
                maxLabel.setPaintFlags(0);
                layoutMazrabPackage.setVisibility(View.VISIBLE);
            }

            if (!(Boolean) maxAndMinPrices.get(1)) {
                minLayout.setVisibility(View.GONE);
                minLabel.setPaintFlags(minLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                minLayout.setVisibility(View.VISIBLE);
                minLabel.setPaintFlags(0);
            }

            if (!(Boolean) maxAndMinPrices.get(0) && !(Boolean) maxAndMinPrices.get(1)) {
                minLabel.setPaintFlags(0);
                maxLabel.setPaintFlags(0);
            }

            // The price icon depends only on whether the base price is zero.
            if (currentItem.basePrice == 0) {
                priceText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity, 2131231208), null, null, null);
            } else {
                priceText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity, 2131231207), null, null, null);
            }

            // Pack entry is turned off when the item has no unit ratio or the setting disables it.
            // Otherwise it is turned back on.
            if (unitsPerPack == 0) {
                quantityInput.setEnabled(false);
            } else {
                quantityInput.setEnabled(true);
            }

            // The setting overrides the ratio check above, so a permission of 0 keeps pack entry
            // disabled even for items that have a ratio.
            if (local.settings.unit2Permission == 0) {
                quantityInput.setEnabled(false);
            }


            // An item with zero or negative stock gets a different background on its code.
            if (currentItem.stock <= 0) {
                kalaCode.setBackground(getResources().getDrawable(2131230896));
            } else {
                kalaCode.setBackground(getResources().getDrawable(2131230893));
            }

            if (currentItem.hasCatalog == 1) {
                catalogTitle.setVisibility(View.VISIBLE);
            } else {
                catalogTitle.setVisibility(View.GONE);
            }

            if (currentItem.imageCount > 0) {
                catalogImage.setVisibility(View.VISIBLE);
            } else {
                catalogImage.setVisibility(View.GONE);
            }

            if (currentItem.addedValuePercent > 0 && customerType == 1) {
                customerMax.setVisibility(View.VISIBLE);
            } else {
                customerMax.setVisibility(View.GONE);
            }

            // This block and the next only hide the labels and never show them again, so once one
            // of these rules hides them they stay hidden on later pages.
            if (local.settings.showStock == 0 || (source.equals("depot") && local.settings.hidePricesInDepot == 1)) {
                minLabel.setVisibility(View.GONE);
                maxLabel.setVisibility(View.GONE);
            }

            if (source.equals("depot") && local.settings.hidePricesInDepot == 1) {
                minLabel.setVisibility(View.GONE);
                maxLabel.setVisibility(View.GONE);
                priceText.setVisibility(View.GONE);
                extraPercentText.setVisibility(View.GONE);
            }
            // the stock's caption shows with its figures
            findViewById(R.id.stockRow).setVisibility(minLabel.getVisibility());

            // The reward percent shows only when the setting enables it and depot prices are not
            // hidden. A value of at least 1 goes through formatNumber, and a smaller one is
            // concatenated raw, so 0.5 shows as "%0.5".
            if (local.settings.showRewardPercent == 1
                    && !(source.equals("depot") && local.settings.hidePricesInDepot == 1)) {

                if (currentItem.rewardPercent > 0) {
                    extraPercentText.setVisibility(View.VISIBLE);

                    if (currentItem.rewardPercent >= 1) {
                        extraPercentText.setText("%" + AppUtils.formatNumber(
                                currentItem.rewardPercent));
                    } else {
                        extraPercentText.setText("%" + currentItem.rewardPercent);
                    }
                } else {
                    extraPercentText.setVisibility(View.GONE);
                }
            } else {
                extraPercentText.setVisibility(View.GONE);
            }

            // A positive percent is truncated to an integer, so 9.5 shows as "%9". Zero or less is
            // shown raw, as in "%0.0".
            if (currentItem.addedValuePercent > 0) {
                customerMax.setText("%" + (int) currentItem.addedValuePercent);
            } else {
                customerMax.setText("%" + currentItem.addedValuePercent);
            }

            if (currentItem.remainingQty > 0) {
                taradodText.setText(getString(2131886501)
                        + "\n" + AppUtils.formatNumber(currentItem.remainingQty));
                taradodText.setVisibility(View.VISIBLE);
            } else {
                taradodText.setVisibility(View.GONE);
            }

            // Finds the first line for this item by its id. Depot lines are searched inline and
            // factor lines through findFactorItemIndex. The index stays -1 when there is no match.
            int index = -1;
            if (source.equals("depot")) {
                int id = currentItem.id;

                for (int i = 0; i < ActivityTransferDepotNew.depotItems.size(); i++) {
                    if (((Options) ActivityTransferDepotNew.depotItems.get(i)).kalaId == id) {
                        index = i;
                        break;
                    }
                }
            } else if (source.equals("factor")) {
                int idToFind = currentItem.id;

                index = findFactorItemIndex(idToFind);
            }

            // An existing line's unitCount and packCount go back into the inputs. Only the factor
            // branch also restores discountPercent, so the depot branch keeps the field's previous
            // value.
            if (index > -1) {
                if (source.equals("depot")) {
                    unitPrice = ((Options) ActivityTransferDepotNew.depotItems.get(index)).unitCount;
                    quantity = ((Options) ActivityTransferDepotNew.depotItems.get(index)).packCount;
                } else if (source.equals("factor")) {
                    unitPrice = ((Options) ActivityFactorNew.items.get(index)).unitCount;
                    quantity = ((Options) ActivityFactorNew.items.get(index)).packCount;
                    discountPercent = ((Options) ActivityFactorNew.items.get(index)).discountPercent;
                }

                // The total count uses the same pack ratio as addItem. calculateTotals then
                // re-prices it at the item's current rate and added-value percent.
                totalAmount = AppUtils.computeTotal(unitPrice, quantity, unitsPerPack);
                unitPriceInput.setText(unitPrice + "");
                quantityInput.setText(quantity + "");
                amountInput.setText(totalAmount + "");
                kalaDiscountPercent.setText(discountPercent + "");

                calculateTotals(totalAmount, rate, discountPercent, percentRate);
            } else {
                clearInputs();
            }


        } catch (Exception ex) {

            Log.d("getDetails", ex.getMessage());
        }
    }

    /**
     * Shows the promise count for this customer group and item only when it is positive, and hides
     * the view otherwise.
     */
    public final void updateItemCount(int itemId) {
        itemsCount = local.getPromiseDay(customerGroupId, itemId);

        if (itemsCount > 0) {
            customerItemPromiseCount.setVisibility(View.VISIBLE);
            customerItemPromiseCount.setText(itemsCount + " " + activity.getString(2131886357));
        } else {
            customerItemPromiseCount.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the profile screen only when the profile access setting is positive. Otherwise it
     * shows a message.
     */
    public final void openKalaProfile() {
        if (local.settings.kalaProfileAccess > 0) {
            Intent intent = new Intent(activity, ActivityKalaProfile.class);
            // The id, store and name are read from the catalog entry at pagerPosition, not from
            // currentItem, so pagerPosition must point at the page being shown.
            intent.putExtra("kalaId", ((Preferences) ActivityCatalogItem.catalogItems.get(pagerPosition)).id);
            intent.putExtra("anbarId", ((Preferences) ActivityCatalogItem.catalogItems.get(pagerPosition)).anbarId);
            intent.putExtra("kalaName", ((Preferences) ActivityCatalogItem.catalogItems.get(pagerPosition)).name);
            intent.putExtra("idCity", customerCityId);
            intent.putExtra("customerGroupId", customerGroupId);
            startActivity(intent);
        } else {
            AppUtils.showMessage(activity.getString(2131886603), 1, true, activity);
        }
    }

    /**
     * Linear search of the shared factor list by item id that returns the first match. A null list
     * or no match returns -1.
     */
    public final int findFactorItemIndex(int itemId) {
        int index = -1;

        if (ActivityFactorNew.items != null) {
            for (int i = 0; i < ActivityFactorNew.items.size(); i++) {
                if (((Options) ActivityFactorNew.items.get(i)).kalaId == itemId) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * The batch selector shows only for items with a non-empty batch list. Its text is a fixed
     * prompt when no batch id or code is set, and otherwise a fixed prefix followed by the chosen
     * batch title.
     */
    public final void getFactorText() {
        if (currentItem.batchList.length() > 0) {
            factorSelect.setVisibility(View.VISIBLE);


            // A null batchId counts as no batch chosen. A non-null but empty batchId also needs an
            // empty batchCode to show the prompt.
            if (currentItem.batchId == null || (!(currentItem.batchId.length() > 0) &&
                    !(currentItem.batchCode.length() > 0))) {
                factorSelect.setText("انتخاب سری ساخت");

            } else {
                TextUtils2.appendAndSetText(new StringBuilder("سری ساخت : "), currentItem.batchTitle, factorSelect);
            }

        } else {
            factorSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Of the three menu items used here, the GPS item is hidden and the barcode and invoice items
     * are shown. The barcode item is given a new title, and each of the two shown items gets its
     * own listener bound to this activity.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689473, menu);
        MenuItem itemGPS = menu.findItem(2131361956);
        MenuItem itemBarcode = menu.findItem(2131361949);
        MenuItem itemInvoice = menu.findItem(2131361955);

        itemGPS.setVisible(false);
        itemBarcode.setVisible(true);

        itemInvoice.setVisible(true);
        itemBarcode.setTitle(getString(2131886172));

        itemBarcode.setOnMenuItemClickListener(new MenuItemClickListener3(0, this));

        itemInvoice.setOnMenuItemClickListener(new MenuClickListener(0, this));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Closes the helper that onCreate opened, whether it is the default one or the one reopened on
     * restore.
     */
    @Override
    public final void onDestroy() {
        local.close();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in onCreate only finishes the activity. Every other item goes to
        // the default handling.
        if (item.getItemId() == android.R.id.home) {

            finish();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Adds nothing to the default resume. Totals and details are refreshed only in onCreate and by
     * the listeners.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }
}
