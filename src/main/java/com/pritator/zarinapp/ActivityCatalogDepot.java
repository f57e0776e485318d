/*
 * Shows one catalog item at a time in a pager and lets the user turn entered quantities and a
 * discount into a line of the shared static list ActivityTransferDepotNew.depotItems. onCreate
 * opens the database, binds the views and reads the position, customer and parent from the intent.
 * It then fills the first item and the running total for a "depot" or "factor" parent.
 * showItemDetails loads an item from ActivityCatalogItem.catalogItems and either restores the
 * values of its first existing line or clears the fields; recalculate sets grossAmount,
 * amountWithTax and finalAmount from them. addLine reads currentItem and amountWithTax, so an item
 * must be shown and recalculated before its line is added.
 */
package com.pritator.zarinapp;

import app.touch.ItemTouchListener;

import app.listeners.AmountTextWatcher2;
import app.listeners.CatalogPagerAdapter;
import app.listeners.ClickHandler;
import app.listeners.MenuClickListener;
import app.listeners.MenuItemClickListener3;
import app.listeners.PageChangeListener;

import app.compat.DrawableUtils;


import app.model.Options;
import app.model.Preferences;
import app.model.RouteSettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.ui2.SqlUtil;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;

public class ActivityCatalogDepot extends AppCompatActivity {
    public static final int ROW_NONE = 0;
    public ViewPager viewPager;
    public Button plusButton;
    public Button minusButton;
    public Button cancelButton;
    public Button confirmButton;
    public TextView nameView;
    public TextView codeView;
    public TextView basePriceView;
    public TextView altPriceView;
    public TextView stockView;
    public TextView priceLabelView;
    public TextView finalAmountView;
    public TextView factorTotalView;
    public TextView removeView;
    public TextView percentBadgeView;
    public TextView discountPercentView;
    public TextView helpView;
    public EditText amountInput;
    public EditText countInput;
    public EditText percentInput;
    public EditText extraInput;
    public TextView giftIconView;
    /**
     * The item on screen. showItemDetails replaces it, and addLine copies its unit, group and
     * warehouse data into the new line.
     */
    public Preferences currentItem;
    public FactorDataSource documentExporter;
    public DisplayImageOptions storeConfig;
    public Typeface appTypeface;
    public int selectedPosition;
    public int customerId;
    /**
     * Holds the current item's packSize, set in showItemDetails. recalculate divides by it only
     * when it is above zero.
     */
    public double stockCount;
    public double selectedTotal;
    public double unitPrice;
    public double taxPercent;
    public double selectedQuantity;
    public double selectedPrice;
    /**
     * grossAmount, amountWithTax and finalAmount are written only by recalculate (and zeroed by
     * clearFields). addLine reads amountWithTax for the line's tax amount.
     */
    public double grossAmount;
    public double amountWithTax;
    public double finalAmount;
    public double discountPercent;
    /**
     * Compared with "depot" and "factor" throughout. Any other value shows the item but never
     * finds or appends a line.
     */
    public String parentSource;
    public String factorKind;
    public int pendingIndex;
    public String lastCode;
    public int customerCredit;
    public DatabaseHelper database;
    public LinearLayout firstRowLayout;
    public LinearLayout secondRowLayout;
    public LinearLayout thirdRowLayout;
    public ActivityCatalogDepot selfRef;
    public AlertDialog dialog;

    /**
     * From the "addedValueCustomer" extra. Tax is charged and its badge is shown only when this is
     * 1.
     */
    public int addedValueFlag;

    /**
     * Static, so it is shared by every instance. recalculate resets it and refills it with the sum
     * of the other lines' prices on each call.
     */
    public static double otherItemsTotal;
    public int customerLevel;
    public String imageExtension;

    /**
     * Fields start as empty strings and zeros. In onCreate, parentSource and factorKind are then
     * replaced by intent extras, which are null when the extra is missing.
     */
    public ActivityCatalogDepot() {
        NumberFormat.getInstance(Locale.ENGLISH);
        dialog = null;
        stockCount = 0;
        discountPercent = 0;
        currentItem = new Preferences();
        lastCode = "";
        parentSource = "";
        factorKind = "";
        pendingIndex = 0;
        customerLevel = -1;
        imageExtension = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfRef = this;

        AppUtils.setupActivity(this);

        setContentView(R.layout.activity_catalog_details);
        try {
            database = new DatabaseHelper(getApplicationContext());

            // When the activity is re-created with saved state, the default helper is closed and
            // replaced by one opened on the name stored under "dbName" in the "Main" preferences,
            // which is empty when absent. A createTables failure is only printed.
            if (savedInstanceState != null) {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("Main", 0);
                String dbName = "";
                if (prefs != null) {
                    dbName = prefs.getString("dbName", "");
                }
                database.close();
                DatabaseHelper restored = database = new DatabaseHelper(getApplicationContext(), dbName);
                try {
                    restored.createTables();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            documentExporter = new FactorDataSource(selfRef);

            // imageExtension is ".jpg" when the settings ask for JPEG images, otherwise empty.
            if (database.settings.jpgImages) {
                imageExtension = ".jpg";
            } else {
                imageExtension = "";
            }

            ActionBar actionBar = getSupportActionBar();
            // Throws if the theme has no action bar. The outer catch then takes it, and no view or
            // listener below gets set up.
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setCustomView(R.layout.actionbar_custom);
            View customView = getSupportActionBar().getCustomView();
            TextView errorView = customView.findViewById(R.id.error_tv);
            this.viewPager = findViewById(R.id.slider);
            this.appTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/" + this.getString(R.string.appFontName));
            this.storeConfig = AppUtils.getImageOptions(selfRef);
            this.giftIconView = findViewById(R.id.gift_item_tv);
            this.removeView = findViewById(R.id.discount_tv);
            this.nameView = findViewById(R.id.title_tv);
            this.codeView = findViewById(R.id.code_tv);
            this.basePriceView = findViewById(R.id.price1_tv);
            this.altPriceView = findViewById(R.id.price2_tv);
            this.stockView = findViewById(R.id.menu_items_quantity_tv2);
            this.priceLabelView = findViewById(R.id.price_tv);
            this.finalAmountView = findViewById(R.id.amount_tv);
            this.factorTotalView = findViewById(R.id.factor_total_tv);
            this.plusButton = findViewById(R.id.amount_plus_btn);
            this.minusButton = findViewById(R.id.amount_minus_btn);
            this.cancelButton = findViewById(R.id.cancel_btn);
            this.confirmButton = findViewById(R.id.confirm_btn);
            this.amountInput = findViewById(R.id.amount_et);
            this.countInput = findViewById(R.id.count_et);
            this.percentInput = findViewById(R.id.discount_percent_et);
            this.extraInput = findViewById(R.id.added_amount_et);
            this.discountPercentView = findViewById(R.id.discount_percent_tv);
            this.helpView = findViewById(R.id.install_btn);
            this.percentBadgeView = findViewById(R.id.percentlabel_tv);
            this.firstRowLayout = findViewById(R.id.first_row_lin_lay);
            this.secondRowLayout = findViewById(R.id.second_row_lin_lay);
            this.thirdRowLayout = findViewById(R.id.third_row_lin_lay);

            giftIconView.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(selfRef, R.drawable.ic_baseline_card_giftcard_24_gold), null);
            giftIconView.setText(selfRef.getString(R.string.free_txt));

            // Missing extras default to 0, so the pager opens on the first item and customerId is
            // 0.
            selectedPosition = getIntent().getIntExtra("selectedPosition", 0);
            customerId = getIntent().getIntExtra("customerId", 0);

            addedValueFlag = getIntent().getIntExtra("addedValueCustomer", 0);
            customerCredit = database.getCustomerGroupId(customerId);

            parentSource = getIntent().getStringExtra("parent");
            factorKind = getIntent().getStringExtra("factorType");

            // The page change listener is attached only further down, so the first page's details
            // and the total are filled here by direct calls.
            CatalogPagerAdapter pagerAdapter = new CatalogPagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(selectedPosition);
            showItemDetails(selectedPosition);
            // The intent must carry a "parent" extra. A null parentSource throws here, and the
            // outer catch skips all listener wiring below.
            if (parentSource.equals("depot")) {
                updateDepotTotal();
            } else if (parentSource.equals("factor")) {
                updateFactorTotal();
            }

            customerLevel = database.getCustomerCityId(customerId);


            // Each handler receives this activity and a numeric index. ClickHandler uses each of
            // the indexes 0 to 12 exactly once across the views below, and AmountTextWatcher2 uses
            // 0 to 3 for the four inputs.
            codeView.setOnClickListener(new ClickHandler(this, 0));

            giftIconView.setOnClickListener(new ClickHandler(this, 4));

            viewPager.setOnPageChangeListener(new PageChangeListener(this, 1));

            removeView.setOnClickListener(new ClickHandler(this, 5));

            priceLabelView.setOnClickListener(new ClickHandler(this, 6));

            basePriceView.setOnClickListener(new ClickHandler(this, 7));

            stockView.setOnClickListener(new ClickHandler(this, 8));

            percentBadgeView.setOnClickListener(new ClickHandler(this, 9));

            amountInput.addTextChangedListener(new AmountTextWatcher2(this, 0));

            confirmButton.setOnClickListener(new ClickHandler(this, 10));

            minusButton.setOnClickListener(new ClickHandler(this, 11));

            cancelButton.setOnClickListener(new ClickHandler(this, 12));

            plusButton.setOnClickListener(new ClickHandler(this, 1));

            countInput.addTextChangedListener(new AmountTextWatcher2(this, 1));

            percentInput.addTextChangedListener(new AmountTextWatcher2(this, 2));

            // extraInput gets both a touch listener and a text watcher. Any setText on it, such as
            // the reset in recalculate, fires that watcher.
            extraInput.setOnTouchListener(new ItemTouchListener(2, this));

            extraInput.addTextChangedListener(new AmountTextWatcher2(this, 3));

            discountPercentView.setOnClickListener(new ClickHandler(this, 2));
            helpView.setOnClickListener(new ClickHandler(this, 3));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a line from the arguments plus currentItem and appends it to the shared list without
     * removing an earlier line of the same kalaId. The lookups in showItemDetails and
     * findLineIndex then see only the first such line.
     */
    public final void addLine(int kalaId, String kalaName, double count, double amount, double basePrice, double discountPrice,
                        double finalDiscountPrice, double tax1, String bPackageName, double waferPrice,
                        double price, double finalPrice, int parity, double extraAmount, double tax2, int lineKind) {

        Options line = new Options();
        line.kalaId = kalaId;
        line.kalaName = kalaName;
        line.count = count;
        line.amount = amount;
        line.basePrice = basePrice;
        line.discountPrice = discountPrice;
        line.finalDiscountPrice = finalDiscountPrice;
        line.tax1 = tax1;
        line.packageName = bPackageName;
        line.waferPrice = waferPrice;
        line.price = price;
        line.finalPrice = finalPrice;
        line.parity = parity;
        line.extraAmount = extraAmount;
        line.tax2 = tax2;
        line.unitInfo = currentItem.unitInfo;
        line.groupInfo = currentItem.groupInfo;
        line.lineKind = lineKind;
        // For a non-depot parent the tax amount comes from the field amountWithTax, so recalculate
        // must have run for this item beforehand.
        if (!parentSource.equals("depot")) {
            line.taxAmount = ActivityTransferDepotNew.calculateTaxAmount(basePrice, amountWithTax, kalaId);
        }

        line.fromCatalog = true;
        // The transfer line as the item dialog fills it: packs and units, their count, the unit
        // price, the line amount (summed as the transfer's total) and the source warehouse.
        line.unit1 = line.quantity = count;
        line.unit2 = line.unitPrice = amount;
        line.ratio = waferPrice;
        // These later assignments win over the earlier ones. count ends up as computeTotal(count,
        // amount, waferPrice), price as basePrice, and the price argument moves to weight.
        line.count = AppUtils.computeTotal(count, amount, waferPrice);
        line.price = basePrice;
        line.weight = price;
        line.anbarId = currentItem.anbarId;
        line.typeId = kalaName;
        line.description = "";
        // Only a "depot" or "factor" parent appends the line; for any other parent it is built and
        // dropped.
        if (parentSource.equals("depot") || parentSource.equals("factor")) {
            ActivityTransferDepotNew.depotItems.add(line);
        }
    }

    /**
     * count is the total quantity and amount the unit price. With priceUnitMode 0 and a pack size
     * above zero, the price is taken per pack: 24 units, pack 12, price 5000 gives 24 / 12 * 5000
     * = 10000. Otherwise it is count * amount, so 3 * 5000 = 15000.
     */
    public final void recalculate(double count, double amount, double discountRate, double taxRate) {
        if (database.settings.priceUnitMode != 0 || !(stockCount > 0.0D)) {
            amount *= count;
        } else {
            amount = count / stockCount * amount;
        }

        // Example: gross 10000 with discountRate 5 gives a discount of 500.
        grossAmount = amount;
        double discount = grossAmount * discountRate / 100.0D;

        // Sum up the discounts and amounts of the other lines to check the discount limit
        List items = ActivityTransferDepotNew.depotItems;
        // The first line of this item, if any, is left out of both sums below.
        int position = findLineIndex(currentItem.id);
        // The sums cover every line except the one at this item's index. When the item has no
        // line, position is -1 and every line counts.
        otherItemsTotal = 0.0D;
        double otherDiscounts = 0.0D;
        for (int i = 0; i < items.size(); i++) {
            if (i != position) {
                // Discounts of the other lines are accumulated through SqlUtil.addPercent from
                // each line's discountPrice and price.
                otherDiscounts = SqlUtil.addPercent(((Options) items.get(i)).discountPrice, ((Options) items.get(i)).price, 100.0D, otherDiscounts);
                otherItemsTotal += ((Options) items.get(i)).price;
            }
        }

        RouteSettings settings = database.settings;
        double limit;
        if (settings.limitMode == 0) {
            limit = settings.discountLimit;
        } else {
            limit = (otherItemsTotal + grossAmount) * settings.discountLimit / 100.0D;
        }

        // The check runs only when limitFlags contains "0" and discountLimit is not -1. On excess,
        // the whole discount of this item is dropped, not just the part over the limit.
        if (settings.limitFlags.contains("0") && database.settings.discountLimit != -1.0D && otherDiscounts + discount > limit) {
            Context context = selfRef;
            Toast.makeText(context, context.getString(R.string.catalog_not_fill_extra_charge), Toast.LENGTH_LONG).show();
            // Setting the text fires extraInput's text watcher before discount is zeroed below.
            extraInput.setText("0");
            discount = 0.0D;
        }

        double tax;
        // Tax is charged on the discounted amount. Example: gross 10000, discount 500 and rate 9
        // give 9500 * 9 / 100 = 855.
        if (taxRate > 0.0D && addedValueFlag == 1) {
            tax = (grossAmount - discount) * taxRate / 100.0D;
        } else {
            tax = 0.0D;
        }

        // Without decimal amounts the tax is rounded up, so 855.09 becomes 856.
        if (!database.settings.decimalAmounts) {
            tax = Math.ceil(tax);
        }

        // amountWithTax includes the tax but not the discount. With the example above it is 10855,
        // and finalAmount is 10855 - 500 = 10355.
        amountWithTax = grossAmount + tax;
        finalAmount = amountWithTax - discount;
        finalAmountView.setText(AppUtils.formatAmount(finalAmount, database.settings.decimalDigit, database.settings.isDecimal));
    }

    /**
     * Each setText fires that input's text watcher. The numeric fields are zeroed only afterwards,
     * so they end at zero whatever the watchers set meanwhile.
     */
    public final void clearFields() {
        extraInput.setEnabled(true);
        countInput.setText("0");
        percentInput.setText("0");
        amountInput.setText("0");
        extraInput.setText("0");
        finalAmountView.setText("0");

        amountWithTax = 0;
        finalAmount = 0;
        grossAmount = 0;
        selectedTotal = 0;
        selectedQuantity = 0;
        selectedPrice = 0;
        // discountPercent must be cleared here because a depot line never restores it in
        // showItemDetails. Otherwise the previous item's value would carry over.
        discountPercent = 0;

        lastCode = "";
    }

    /**
     * Linear search for the first line with this kalaId. It returns -1 when the list is null or
     * holds no match.
     */
    public final int findLineIndex(int kalaId) {
        ArrayList depotItems = ActivityTransferDepotNew.depotItems;
        int index = -1;
        if (depotItems != null) {
            for (int i = 0; i < ActivityTransferDepotNew.depotItems.size(); i++) {
                if (((Options) ActivityTransferDepotNew.depotItems.get(i)).kalaId == kalaId) {
                    return i;
                }
            }
            return index;
        }
        return index;
    }

    public final void showItemDetails(int idx) {
        try {
            // An index outside catalogItems throws. The catch below only logs it, leaving the
            // views partly updated.
            currentItem = (Preferences) ActivityCatalogItem.catalogItems.get(idx);
            codeView.setText("" + currentItem.id);

            nameView.setText(currentItem.name);
            // The item's stock is split by its pack size through AppUtils.splitQuantity. The two
            // parts are shown on the two price views with the "sale" and "secondary" labels.
            ArrayList quantities = AppUtils.splitQuantity(currentItem.stock, currentItem.packSize);

            basePriceView.setText(getString(R.string.sale) + AppUtils.formatNumber(((Number) quantities.get(0)).doubleValue()));
            altPriceView.setText(getString(R.string.secondary) + AppUtils.formatNumber(((Number) quantities.get(1)).doubleValue()));
            // With showPriceWithTax the shown price passes through SqlUtil.addPercent with the
            // item's tax percent; otherwise the raw price is shown.
            if (!database.settings.showPriceWithTax) {
                priceLabelView.setText(selfRef.getString(R.string.stock) + ": " + AppUtils.formatAmount(currentItem.price, database.settings.decimalDigit, database.settings.isDecimal));

            } else {
                double priceWithTax = SqlUtil.addPercent(currentItem.price, currentItem.taxPercent, 100.0D, currentItem.price);
                priceLabelView.setText(selfRef.getString(R.string.stock) + ": " + AppUtils.formatAmount(priceWithTax, database.settings.decimalDigit, database.settings.isDecimal));
            }

            stockView.setText(getString(R.string.jayezeh) + " " + AppUtils.formatNumber(currentItem.packSize));
            // The pack size drives recalculate's per-pack pricing, percentInput's enabled state
            // and computeTotal when a line is restored.
            stockCount = currentItem.packSize;

            unitPrice = currentItem.price;
            taxPercent = currentItem.taxPercent;

            // Two Boolean flags per item. Flag 0 controls the first and third rows and
            // altPriceView's paint flags, and flag 1 controls the second row and basePriceView's.
            ArrayList flags = database.getKalaUnitAllows(currentItem.id);
            if (!(Boolean) flags.get(0)) {
                firstRowLayout.setVisibility(View.GONE);
                // ORs flag bit 8 into the paint flags of the hidden unit's view. setPaintFlags(0)
                // in the other branch clears every paint flag.
                altPriceView.setPaintFlags(altPriceView.getPaintFlags() | 8);
                thirdRowLayout.setVisibility(View.GONE);
            } else {
                firstRowLayout.setVisibility(View.VISIBLE);
                altPriceView.setPaintFlags(0);
                thirdRowLayout.setVisibility(View.VISIBLE);
            }

            if (!(Boolean) flags.get(1)) {
                secondRowLayout.setVisibility(View.GONE);
                basePriceView.setPaintFlags(altPriceView.getPaintFlags() | 8);
            } else {
                secondRowLayout.setVisibility(View.VISIBLE);
                basePriceView.setPaintFlags(0);
            }

            // When neither unit is allowed, both views go back to plain paint flags whatever the
            // two blocks above set.
            if (!(Boolean) flags.get(0) && !(Boolean) flags.get(1)) {
                basePriceView.setPaintFlags(0);
                altPriceView.setPaintFlags(0);
            }

            // The dot beside the price is green only when priceStatus is exactly 0.
            if (currentItem.priceStatus == 0.0D) {
                priceLabelView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(selfRef, R.drawable.ic_green_circle), null, null, null);
            } else {
                priceLabelView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(selfRef, R.drawable.ic_red_circle), null, null, null);
            }

            // Pack entry is disabled without a pack size and enabled again for items with one.
            if (stockCount == 0.0D) {
                percentInput.setEnabled(false);
            } else {
                percentInput.setEnabled(true);
            }

            if (database.settings.unit2Permission == 0) {
                percentInput.setEnabled(false);
            }

            // The code view turns red for zero or negative stock, green otherwise.
            if (currentItem.stock <= 0.0D) {
                codeView.setBackground(getResources().getDrawable(R.drawable.price_tv_shape_red));
            } else {
                codeView.setBackground(getResources().getDrawable(R.drawable.price_tv_shape_green));
            }

            if (currentItem.giftFlag == 1) {
                giftIconView.setVisibility(View.VISIBLE);
            } else {
                giftIconView.setVisibility(View.GONE);
            }

            // Same condition as the tax in recalculate, so the tax badge is visible exactly when
            // tax is charged.
            if (currentItem.taxPercent > 0 && addedValueFlag == 1) {
                removeView.setVisibility(View.VISIBLE);
            } else {
                removeView.setVisibility(View.GONE);
            }

            // showPrices 0 hides both price views for any parent. The depot case is repeated
            // below, where it also hides the price label and the discount badge.
            if (database.settings.showPrices == 0) {
                basePriceView.setVisibility(View.GONE);
                altPriceView.setVisibility(View.GONE);
            } else if (parentSource.equals("depot") && database.settings.hideDepotPrices == 1) {
                basePriceView.setVisibility(View.GONE);
                altPriceView.setVisibility(View.GONE);
            }

            if (parentSource.equals("depot") && database.settings.hideDepotPrices == 1) {
                basePriceView.setVisibility(View.GONE);
                altPriceView.setVisibility(View.GONE);
                priceLabelView.setVisibility(View.GONE);
                percentBadgeView.setVisibility(View.GONE);
            }

            // This block runs after the depot hiding, so it alone decides the discount badge's
            // final visibility.
            if (database.settings.showItemDiscount == 1) {
                if (currentItem.discountPercent > 0.0D) {
                    percentBadgeView.setVisibility(View.VISIBLE);
                    // Percents of 1 or more are cut to whole numbers, so 12.5 shows as "%12".
                    // Smaller ones keep their decimals, so 0.5 shows as "%0.5".
                    if (currentItem.discountPercent >= 1.0D) {
                        percentBadgeView.setText("%" + (int) currentItem.discountPercent);
                    } else {
                        percentBadgeView.setText("%" + currentItem.discountPercent);
                    }
                } else {
                    percentBadgeView.setVisibility(View.GONE);
                }
            } else {
                percentBadgeView.setVisibility(View.GONE);
            }

            // A positive tax like 9.0 shows as "%9". Zero shows as "%0.0" since the double is
            // concatenated as is.
            if (currentItem.taxPercent > 0) {
                removeView.setText("%" + (int) currentItem.taxPercent);
            } else {
                removeView.setText("%" + currentItem.taxPercent);
            }

            // Look for an existing line of this item
            int lineIndex;
            // The depot branch does the same first-match search as findLineIndex, inline.
            if (parentSource.equals("depot")) {
                int itemId = currentItem.id;
                lineIndex = -1;
                for (int i = 0; i < ActivityTransferDepotNew.depotItems.size(); ++i) {
                    if (((Options) ActivityTransferDepotNew.depotItems.get(i)).kalaId == itemId) {
                        lineIndex = i;
                        break;
                    }
                }
            } else if (parentSource.equals("factor")) {
                lineIndex = findLineIndex(currentItem.id);
            } else {
                lineIndex = -1;
            }

            // An existing line restores its packs and units. Only the factor path restores the
            // discount; for a depot, discountPercent keeps its earlier value.
            if (lineIndex > -1) {
                // A depot line restores unit1 and unit2, which addLine fills from its count and
                // amount arguments.
                if (parentSource.equals("depot")) {
                    selectedQuantity = ((Options) ActivityTransferDepotNew.depotItems.get(lineIndex)).unit1;
                    selectedPrice = ((Options) ActivityTransferDepotNew.depotItems.get(lineIndex)).unit2;
                } else if (parentSource.equals("factor")) {
                    // A factor line restores count and amount, where count holds the computeTotal
                    // result that addLine stored.
                    selectedQuantity = ((Options) ActivityTransferDepotNew.depotItems.get(lineIndex)).count;
                    selectedPrice = ((Options) ActivityTransferDepotNew.depotItems.get(lineIndex)).amount;
                    discountPercent = ((Options) ActivityTransferDepotNew.depotItems.get(lineIndex)).discountPrice;
                }

                // selectedTotal combines the restored quantity and price through computeTotal,
                // using the current pack size.
                selectedTotal = AppUtils.computeTotal(selectedQuantity, selectedPrice, stockCount);

                // The restored numbers are written into the inputs, with the price going to
                // percentInput, the total to amountInput and the discount to extraInput. Each
                // write fires that input's watcher.
                countInput.setText("" + selectedQuantity);
                percentInput.setText("" + selectedPrice);
                amountInput.setText("" + selectedTotal);
                extraInput.setText("" + discountPercent);

                // Recomputes and shows the final amount from the restored values. The return skips
                // clearFields.
                recalculate(selectedTotal, unitPrice, discountPercent, taxPercent);
                return;
            }

            // Reached when the item has no line, or the parent is neither "depot" nor "factor".
            clearFields();
        } catch (Exception e) {
            // Only logs the exception's message; nothing is shown to the user.
            Log.d("getDetails", e.getMessage());
        }
    }

    /**
     * Sums finalPrice over all lines of the shared list and shows it formatted by the decimal
     * settings. A failure is printed and reported with a short toast.
     */
    public final void updateFactorTotal() {
        double total = 0;

        try {
            for (int i = 0; i < ActivityTransferDepotNew.depotItems.size(); i++) {
                total += ((Options) ActivityTransferDepotNew.depotItems.get(i)).finalPrice;
            }

            factorTotalView.setText(AppUtils.formatAmount(total, database.settings.decimalDigit, database.settings.isDecimal));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(selfRef, getString(R.string.catalog_error_adding_transaction), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Computes the same sum as updateFactorTotal but has no catch, so a failure reaches the
     * caller, which in onCreate is its outer catch.
     */
    public final void updateDepotTotal() {
        double total = 0;

        for (int i = 0; i < ActivityTransferDepotNew.depotItems.size(); i++) {
            total += ((Options) ActivityTransferDepotNew.depotItems.get(i)).finalPrice;

        }
        factorTotalView.setText(AppUtils.formatAmount(total, database.settings.decimalDigit, database.settings.isDecimal));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem settingsItem = menu.findItem(R.id.item_settings);
        MenuItem sendItem = menu.findItem(R.id.item_send);
        MenuItem refreshItem = menu.findItem(R.id.item_refresh);
        // The shared main menu is reused: settings is hidden, while send and refresh are shown and
        // get their own listeners.
        settingsItem.setVisible(false);
        sendItem.setVisible(true);
        refreshItem.setVisible(true);
        sendItem.setTitle(getString(R.string.send_));
        sendItem.setOnMenuItemClickListener(new MenuItemClickListener3(1, this));
        refreshItem.setOnMenuItemClickListener(new MenuClickListener(1, this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Closes whichever helper is current, including the one reopened in onCreate after saved
        // state.
        database.close();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The action bar's up arrow, enabled in onCreate, simply finishes this activity; every
        // other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
