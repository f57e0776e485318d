/*
 * Renders one money record, chosen by the sanadId intent extra, as a printable receipt page and
 * keeps a plain-text copy of it in the static printText. onCreate opens the database and picks a
 * large or small layout. It then finds every view and styles it with the asset font and a
 * preference-driven size, calls bindSanad and posts a UiActionRunnable. bindSanad reads the
 * company info, the record list, the customer and three currency price lists, fills the views, and
 * builds printText from the finished view texts. The db helper stays open from onCreate until
 * onDestroy closes it.
 */
package com.pritator.zarinapp;

import app.listeners.UiActionRunnable;

import app.util.TextUtils2;

import app.model.Leg;
import app.model.CompanyInfo;
import app.model.Journey;
import app.model.Report;

import androidx.core.view.ViewCompat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.TransactionAdapter;
import app.ui2.ItemListAdapter;
import app.ui2.SqlUtil;

import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.db.AppUtils;

/**
 * Shows one money record as a printable page and puts a plain-text summary of it in the static
 * printText.
 */
@SuppressLint("SetTextI18n")
public class PrintSanad extends Activity {
    public static Bitmap logoBitmap;
    /** bindSanad starts it afresh, so a share carries this record's text alone. */
    public static String printText = "";
    /**
     * Replaced in onCreate when the activity is recreated, so onDestroy closes whichever helper is
     * current at that point.
     */
    public DatabaseHelper db;
    /**
     * Size in sp derived in onCreate from the "fontSizePrint" preference, and also passed to both
     * list adapters so row text matches the page.
     */
    public int fontSize;
    public PrintSanad activity;
    /**
     * Filled by getMoneyRecords in bindSanad; only the element at index 0 is ever read, and an
     * empty list skips the whole record section.
     */
    public ArrayList<Report> sanads;
    public Typeface appFont;
    /**
     * Stays 0 when the intent carries no "sanadId" extra.
     */
    public int sanadId = 0;
    /**
     * Price rows for the record's typeId; the first row supplies itemName and the currency symbol
     * used inside conversion parentheses.
     */
    public ArrayList<Journey> items = new ArrayList<>();
    /**
     * Price rows for the record's groupId; only the first row's symbol is used, as discountName.
     */
    public ArrayList<Journey> discounts = new ArrayList<>();
    /**
     * Price rows for the customer's currency id; the first row gives taxName, the symbol printed
     * before every amount, and baseRate.
     */
    public ArrayList<Journey> taxes = new ArrayList<>();
    public Leg customer = new Leg();
    /**
     * The three rates keep their default of 1 unless bindSanad finds matching price rows, and that
     * value then goes into every convertPrice call.
     */
    public double rate = 1;
    public double exchangeRate = 1;
    public double baseRate = 1;
    public String itemName = "";
    public String currency = "";
    public String discountName = "";
    public String taxName = "";
    /**
     * Copied from the record's typeId, it is the currency the conversion parentheses are shown in.
     */
    public int typeId = 0;
    /**
     * Despite its name this holds the customer's currency id, not the record's groupId; the
     * conversion tests and the discount choice compare against it.
     */
    public int groupId = 0;
    public TextView companyAddress;
    public TextView companyPhone;
    public TextView sanadInfo;
    public TextView titleView;
    public TextView sanadNumberView;
    public TextView customerName;
    public TextView dateView;
    public TextView timeView;
    public TextView totalView;
    public TextView subtotalView;
    public TextView discountView;
    public TextView taxView;
    public TextView grandTotalView;
    public TextView remainderView;
    public TextView balanceView;
    public TextView paidView;
    public TextView signatureView;
    public TextView footerView;
    public TextView changeView;
    public TextView headerTitleView;
    public TextView codeView;
    public TextView descriptionView;
    public TextView customerCodeView;
    public TextView payModeView;
    public LinearLayout discountLayout;
    public LinearLayout taxLayout;
    public LinearLayout footerLayout;
    /**
     * Zero whenever balances are hidden, so the remainder becomes the negated grand total.
     */
    public double paidTotal;
    public ImageView companyLogo;
    public TextView companyName;
    public RecyclerView itemsList;
    public RecyclerView paymentsList;
    public TextView unitPriceView;
    public TextView itemLabelView;
    public TextView itemCountView;
    public TextView itemTotalLabelView;
    public TextView itemPriceView;
    public LinearLayout descriptionLayout;
    public LinearLayout paymentsLayout;
    public LinearLayout rootLayout;

    /**
     * Passed unchanged to getMoneyRecords together with sanadId.
     */
    public int sendState;
    public TextView priceDetailView;
    public LinearLayout detailsLayout;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in activity so code that only has this field can use it as the Context.
        activity = this;
        db = new DatabaseHelper(activity);
        AppUtils.setupActivity(activity);


        // The large or small layout must be chosen before any findViewById call, because the two
        // layouts are expected to share the same view ids.
        setContentView(db.settings.useLargeLayout ? R.layout.activity_print_sanad_large2 : R.layout.activity_print_sanad_small);

        // A non-null bundle means the activity is being recreated. The database is then reopened
        // by the name saved under "dbName" in the "Main" preferences, with an empty name when none
        // is stored.
        if (savedInstanceState != null) {
            SharedPreferences s = getApplicationContext().getSharedPreferences("Main", MODE_PRIVATE);
            String dbName = (s != null) ? s.getString("dbName", "") : "";

            // Closes the helper created above before replacing it, so that helper does not stay
            // open.
            db.close();
            db = new DatabaseHelper(getApplicationContext(), dbName);
            try {
                // Failures are only printed, and the reopened helper is used either way.
                db.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The font file name comes from a string resource, so each locale can ship its own font
        // under assets/fonts.
        appFont = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.font_name));

        headerTitleView = findViewById(R.id.headerTitleView);
        paymentsLayout = findViewById(R.id.paymentsLayout);
        codeView = findViewById(R.id.codeView);
        totalView = findViewById(R.id.totalView);
        subtotalView = findViewById(R.id.subtotalView);
        discountView = findViewById(R.id.discountView);
        taxView = findViewById(R.id.taxView);
        itemLabelView = findViewById(R.id.itemLabelView);
        itemCountView = findViewById(R.id.itemCountView);
        itemTotalLabelView = findViewById(R.id.itemTotalLabelView);
        itemPriceView = findViewById(R.id.itemPriceView);
        payModeView = findViewById(R.id.payModeView);
        priceDetailView = findViewById(R.id.priceDetailView);
        grandTotalView = findViewById(R.id.grandTotalView);
        remainderView = findViewById(R.id.remainderView);
        balanceView = findViewById(R.id.balanceView);
        paidView = findViewById(R.id.paidView);
        signatureView = findViewById(R.id.signatureView);
        footerView = findViewById(R.id.footerView);
        changeView = findViewById(R.id.changeView);
        unitPriceView = findViewById(R.id.unitPriceView);
        descriptionView = findViewById(R.id.descriptionView);
        customerCodeView = findViewById(R.id.customerCodeView);


        companyLogo = findViewById(R.id.companyLogo);
        companyName = findViewById(R.id.companyName);
        companyAddress = findViewById(R.id.companyAddress);
        companyPhone = findViewById(R.id.companyPhone);
        titleView = findViewById(R.id.titleView);
        sanadNumberView = findViewById(R.id.sanadNumberView);
        sanadInfo = findViewById(R.id.sanadInfo);
        customerName = findViewById(R.id.customerName);
        dateView = findViewById(R.id.dateView);
        timeView = findViewById(R.id.timeView);

        rootLayout = findViewById(R.id.rootLayout);
        descriptionLayout = findViewById(R.id.descriptionLayout);
        discountLayout = findViewById(R.id.discountLayout);
        taxLayout = findViewById(R.id.taxLayout);
        footerLayout = findViewById(R.id.footerLayout);
        detailsLayout = findViewById(R.id.detailsLayout);
        itemsList = findViewById(R.id.itemsList);
        // Both lists scroll vertically top-down, each with its own manager, since one
        // LayoutManager cannot be attached to two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        itemsList.setLayoutManager(layoutManager);
        TextUtils2.setupRecyclerView(itemsList);
        itemsList.setHasFixedSize(true);

        paymentsList = findViewById(R.id.paymentsList);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        paymentsList.setLayoutManager(layoutManager2);
        TextUtils2.setupRecyclerView(paymentsList);
        paymentsList.setHasFixedSize(true);


        companyName.setTypeface(appFont);
        companyPhone.setTypeface(appFont);
        companyAddress.setTypeface(appFont);
        sanadInfo.setTypeface(appFont);
        customerName.setTypeface(appFont);
        dateView.setTypeface(appFont);
        timeView.setTypeface(appFont);
        titleView.setTypeface(appFont);
        sanadNumberView.setTypeface(appFont);
        totalView.setTypeface(appFont);
        subtotalView.setTypeface(appFont);
        discountView.setTypeface(appFont);
        taxView.setTypeface(appFont);
        itemLabelView.setTypeface(appFont);
        itemCountView.setTypeface(appFont);
        itemTotalLabelView.setTypeface(appFont);
        itemPriceView.setTypeface(appFont);
        grandTotalView.setTypeface(appFont);
        remainderView.setTypeface(appFont);
        balanceView.setTypeface(appFont);
        paidView.setTypeface(appFont);
        signatureView.setTypeface(appFont);
        footerView.setTypeface(appFont);
        changeView.setTypeface(appFont);
        unitPriceView.setTypeface(appFont);
        codeView.setTypeface(appFont);
        headerTitleView.setTypeface(appFont);
        descriptionView.setTypeface(appFont);
        customerCodeView.setTypeface(appFont);
        payModeView.setTypeface(appFont);
        priceDetailView.setTypeface(appFont);

        // Only English and Turkish force left-to-right on the whole page; every other language
        // keeps the direction the layout already has.
        if (db.settings.language.equals("en") || db.settings.language.equals("tr"))
            ViewCompat.setLayoutDirection(rootLayout, ViewCompat.LAYOUT_DIRECTION_LTR);

        sanads = new ArrayList<>();
        // The record to show and the state passed to the query both come from the launching
        // intent.
        sanadId = getIntent().getIntExtra("sanadId", 0);
        getIntent().getIntExtra("customerId", 0);
        sendState = getIntent().getIntExtra("sendState", 0);
        // Without a record id the user sees a toast and the activity is asked to finish.
        if (sanadId == 0) {

            Toast.makeText(activity, getString(R.string.select_sanad), Toast.LENGTH_SHORT).show();
            finish();
        }
        SharedPreferences mSettings = getSharedPreferences("editor", MODE_PRIVATE);
        // The stored level is turned into sp as level * 4 + 4, so the default 3 gives 16 sp and
        // level 1 gives 8 sp.
        fontSize = mSettings.getInt("fontSizePrint", 3);
        fontSize = fontSize * 4 + 4;
        companyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        companyPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        companyAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        sanadInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        customerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        sanadNumberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        totalView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        subtotalView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        discountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        taxView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        itemLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        itemCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        itemTotalLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        itemPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        grandTotalView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        remainderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        balanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        paidView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        signatureView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        changeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        unitPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        customerCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        headerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        priceDetailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        // Runs only after every view is found and fontSize is set, because bindSanad writes into
        // those views and hands fontSize to the adapters.
        bindSanad();

        // View.post queues the action on the UI thread, so it runs after onCreate returns rather
        // than inside it.
        rootLayout.post(new UiActionRunnable(9, this));
    }

    /**
     * Loads the record and its related data and writes every amount and label, then builds
     * printText from the texts the views ended with. All amounts are formatted with the
     * decimalDigit and isDecimal settings.
     */
    public final void bindSanad() {
        // Cleared first so text from an earlier bind never stays in front of this record's text.
        printText = "";
        titleView.setText(R.string.company_supply_label);
        CompanyInfo companyInfo = db.getCompanyInfo();
        // the phone beside the company's name and address is the company's own
        db.settings.phone = companyInfo.tell;
        // The shared settings object is changed here, so any later reader of db.settings.phone
        // sees the company's phone number.
        TextUtils2.appendAndSetText(new StringBuilder().append(getString(R.string.phone)).append(": "), db.settings.phone, companyPhone);
        TextUtils2.appendAndSetText(new StringBuilder().append(getString(R.string.address)).append(": "), companyInfo.address, companyAddress);
        companyName.setText(companyInfo.name);
        String logo = companyInfo.logo;
        // A non-empty logo is read as Base64 image bytes. Malformed Base64 makes Base64.decode
        // throw, and bytes that are not an image make decodeByteArray return null, which leaves
        // the ImageView blank.
        if (!logo.isEmpty()) {
            byte[] decodedString = Base64.decode(logo, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            companyLogo.setImageBitmap(decodedByte);
        } else {
            companyLogo.setVisibility(View.GONE);
        }
        // A hidePayMode of exactly 1 hides the label, while its text is still set below.
        if (db.settings.hidePayMode == 1) payModeView.setVisibility(View.GONE);

        // payMode 0 selects the tozihat text, and any other value selects footer_box.
        if (db.settings.payMode == 0)
            payModeView.setText(getString(R.string.tozihat));

        else
            payModeView.setText(getString(R.string.footer_box));
        // When this list is empty, every record view keeps its layout default and printText stays
        // empty.
        sanads = db.getMoneyRecords(sendState, sanadId, false);

        if (!sanads.isEmpty()) {
            // The customer is looked up from the first record. The three price lists are keyed by
            // the record's typeId, the record's groupId and the customer's currency id.
            customer = db.getCustomer(sanads.get(0).customerId);
            items = db.getCurrencyPrices(sanads.get(0).typeId);
            discounts = db.getCurrencyPrices(sanads.get(0).groupId);
            taxes = db.getCurrencyPrices(db.getCustomerCurrencyId(sanads.get(0).customerId));

            // typeId and groupId are the two currencies every conversion below compares.
            typeId = sanads.get(0).typeId;
            groupId = db.getCustomerCurrencyId(sanads.get(0).customerId);
            // rate, itemName and currency change only when a price row exists for the record's
            // type; otherwise they keep 1, "" and "".
            if (!items.isEmpty()) {
                rate = sanads.get(0).rate;
                itemName = items.get(0).name;
                currency = items.get(0).symbol;
            }

            if (!discounts.isEmpty())
                discountName = discounts.get(0).symbol;

            // baseRate and exchangeRate are updated only when the customer's currency has a price
            // row, so conversions otherwise use the defaults of 1.
            if (!taxes.isEmpty()) {
                taxName = taxes.get(0).symbol;
                baseRate = taxes.get(0).rate;

                exchangeRate = sanads.get(0).exchangeRate;
            }
            db.getCustomerBalance(sanads.get(0).customerId, 0, 0, 0, 0);


            // Shows the bare record id with no label.
            TextUtils2.appendAndSetText(new StringBuilder(), sanadId, "", sanadNumberView);
            // A phone that is null, empty or "0" is left out. The address and email lines are
            // added only when non-empty; a null there throws, the catch prints it, and sanadInfo
            // keeps its layout text.
            try {
                sanadInfo.setText(getString(R.string.car_id) + ": " + sanads.get(0).customerId + "\n" +
                        getString(R.string.car_title) + ": " + sanads.get(0).title +
                        ((customer.phone == null || customer.phone.isEmpty() || customer.phone.equals("0")) ? "" : ("\n" + getString(R.string.leg_phone) + ": " + customer.phone)) +
                        (customer.address.isEmpty() ? "" : ("\n" + getString(R.string.leg_address) + ": " + customer.address)) +
                        (customer.email.isEmpty() ? "" : ("\n" + getString(R.string.leg_email) + ": " + customer.email)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Label and customer name are joined through TextUtils2 like the phone and address
            // lines above.
            TextUtils2.appendAndSetText(new StringBuilder().append(getString(R.string.col_customer_name)).append(": "), sanads.get(0).customerName, customerName);
            // Date and time are produced by AppUtils at bind time, not read from the record;
            // isMiladi picks the calendar for the date.
            dateView.setText(getString(R.string.date) + ": " + AppUtils.currentDate(db.settings.isMiladi));
            timeView.setText(getString(R.string.time) + ": " + AppUtils.currentTime());

            // An empty description hides its whole layout rather than printing an empty box.
            if (sanads.get(0).description.isEmpty())
                descriptionLayout.setVisibility(View.GONE);
            else
                descriptionView.setText(sanads.get(0).description);

            // Amounts in another currency also get their converted value in parentheses
            String totalConversion = "";
            // A conversion is added only when the record has a type currency, it differs from the
            // customer's currency, the amount is positive and showConversion is on. The main
            // figure carries taxName, and the parenthesised one carries the type's currency
            // symbol.
            if (typeId > 0 && typeId != groupId && sanads.get(0).itemTotal > 0 && db.settings.showConversion) {
                totalConversion = " (" + AppUtils.formatAmount(AppUtils.convertPrice(baseRate, groupId, exchangeRate, typeId, rate, sanads.get(0).itemTotal, false), db.settings.decimalDigit, db.settings.isDecimal) + " " + currency + ")";
            }
            // The subtotal shows itemTotal, and when discountAmount is nonzero a second line holds
            // discountName and that amount; a zero discount adds nothing.
            TextUtils2.appendAndSetText(new StringBuilder().append(taxName).append(" ").append(AppUtils.formatAmount(sanads.get(0).itemTotal, db.settings.decimalDigit, db.settings.isDecimal)).append(totalConversion),
                    sanads.get(0).discountAmount == 0 ? "" : TextUtils2.appendAmount(sanads.get(0).discountAmount, db.settings.decimalDigit, db.settings.isDecimal, new StringBuilder("\n").append(discountName).append(" ")),
                    subtotalView);
            // Reset before each reuse so one amount's conversion never appears after the next
            // amount.
            totalConversion = "";
            if (typeId > 0 && typeId != groupId && sanads.get(0).itemDiscount > 0 && db.settings.showConversion) {
                totalConversion = " (" + AppUtils.formatAmount(AppUtils.convertPrice(baseRate, groupId, exchangeRate, typeId, rate, sanads.get(0).itemDiscount, false), db.settings.decimalDigit, db.settings.isDecimal) + " " + currency + ")";
            }
            // Same pattern as the subtotal for itemDiscount, but without a second line.
            discountView.setText(taxName + " " + AppUtils.formatAmount(sanads.get(0).itemDiscount, db.settings.decimalDigit, db.settings.isDecimal) + totalConversion);
            totalConversion = "";

            if (typeId > 0 && typeId != groupId && sanads.get(0).itemTax > 0 && db.settings.showConversion) {
                totalConversion = " (" + AppUtils.formatAmount(AppUtils.convertPrice(baseRate, groupId, exchangeRate, typeId, rate, sanads.get(0).itemTax, false), db.settings.decimalDigit, db.settings.isDecimal) + " " + currency + ")";
            }
            // Same pattern for itemTax.
            taxView.setText(taxName + " " + AppUtils.formatAmount(sanads.get(0).itemTax, db.settings.decimalDigit, db.settings.isDecimal) + totalConversion);
            totalConversion = "";
            if (typeId > 0 && typeId != groupId && sanads.get(0).totalAmount > 0 && db.settings.showConversion) {
                totalConversion = " (" + AppUtils.formatAmount(AppUtils.convertPrice(baseRate, groupId, exchangeRate, typeId, rate, sanads.get(0).totalAmount, false), db.settings.decimalDigit, db.settings.isDecimal) + " " + currency + ")";
            }
            // Same pattern for totalAmount.
            totalView.setText(taxName + " " + AppUtils.formatAmount(sanads.get(0).totalAmount, db.settings.decimalDigit, db.settings.isDecimal) + totalConversion);

            // Cheque rows go into itemsList only when there are some; otherwise the list keeps no
            // adapter.
            if (!sanads.get(0).cheques.isEmpty()) {
                ItemListAdapter adapter = new ItemListAdapter(activity, sanads.get(0).cheques, true, fontSize, db.settings, false);

                itemsList.setAdapter(adapter);
            }
            // The POS rows section is hidden when empty and made visible explicitly otherwise.
            if (sanads.get(0).posRecords.isEmpty())
                paymentsLayout.setVisibility(View.GONE);
            else {
                paymentsLayout.setVisibility(View.VISIBLE);
                TransactionAdapter adapter2 = new TransactionAdapter(activity, sanads.get(0).posRecords, db.settings, true, fontSize, null);

                paymentsList.setAdapter(adapter2);
            }
            // The discount counts as entered only when it is in the customer's currency
            double grandTotal = (sanads.get(0).totalAmount +
                    sanads.get(0).itemTotal + ((sanads.get(0).groupId == groupId) ? sanads.get(0).discountAmount : sanads.get(0).convertedDiscount)
                    + sanads.get(0).itemDiscount + sanads.get(0).itemTax);
            totalConversion = "";
            if (typeId > 0 && typeId != groupId && grandTotal > 0 && db.settings.showConversion) {
                totalConversion = " (" + AppUtils.formatAmount(AppUtils.convertPrice(baseRate, groupId, exchangeRate, typeId, rate, grandTotal, false), db.settings.decimalDigit, db.settings.isDecimal) + " " + currency + ")";
            }
            // grandTotal is the sum of totalAmount, itemTotal, the chosen discount, itemDiscount
            // and itemTax. For example 100, 20, 5, 2 and 3 with matching currencies give 130, and
            // with different currencies convertedDiscount replaces the 5.
            grandTotalView.setText(taxName + " " + AppUtils.formatAmount(grandTotal, db.settings.decimalDigit, db.settings.isDecimal) + totalConversion);
            // paidTotal comes from getCustomerMoein, but balanceMode 0 or a creditLimit of 0 sets
            // it to 0 and shows "****" instead.
            paidTotal = db.getCustomerMoein(sanads.get(0).customerId);
            if (db.settings.balanceMode == 0 || customer.creditLimit == 0) {
                paidTotal = 0;
                paidView.setText("****");
            } else {
                paidView.setText(TextUtils2.appendAmount(paidTotal, db.settings.decimalDigit, db.settings.isDecimal, new StringBuilder().append(taxName).append(" ")));
            }

            // A balanceFlag of 0 hides both the balance and change views. Otherwise balance is
            // receivedAmount minus grandTotal, so 150 received against 130 shows 20.
            if (sanads.get(0).balanceFlag == 0) {
                balanceView.setVisibility(View.GONE);
                changeView.setVisibility(View.GONE);
            } else {
                balanceView.setText(TextUtils2.appendAmount(sanads.get(0).receivedAmount - grandTotal, db.settings.decimalDigit, db.settings.isDecimal, new StringBuilder().append(taxName).append(" ")));
            }
            // remainder is paidTotal minus grandTotal rounded to decimalDigit, so a paidTotal of
            // 200 against 130 shows 70, and hidden balances against 130 show -130.
            remainderView.setText(TextUtils2.appendAmount(AppUtils.round(paidTotal - grandTotal, db.settings.decimalDigit), db.settings.decimalDigit, db.settings.isDecimal, new StringBuilder().append(taxName).append(" ")));
            // With hideRate set, only the calculation_details label is shown; otherwise the type's
            // name and its rate follow in parentheses.
            if (db.settings.showConversion) {
                TextUtils2.appendAndSetText(new StringBuilder().append(getString(R.string.calculation_details)),
                        db.settings.hideRate ? "" : (" (" + itemName + " " + getString(R.string.car_rate) + " " + AppUtils.formatAmount(rate, db.settings.decimalDigit, db.settings.isDecimal) + ")"), priceDetailView);
            }

            // Built last because it reads the views' final texts, so the shared copy matches the
            // screen, including conversions and the "****" mask. It leaves out the description,
            // balance and calculation details.
            printText = TextUtils2.concat(new StringBuilder().append(printText).append(getString(R.string.car_sanad_id)).append(": "), sanadId, "\n");
            printText = TextUtils2.concat(new StringBuilder().append(printText).append(getString(R.string.car_caption)).append(": "), sanads.get(0).title, "\n\n");
            printText = printText + getString(R.string.car_total) + ": " + totalView.getText().toString() + "\n" +
                    getString(R.string.col_total_sale) + ": " + subtotalView.getText().toString() + "\n" +
                    getString(R.string.car_discount) + ": " + discountView.getText().toString() + "\n" +
                    getString(R.string.col_sale_tax) + ": " + taxView.getText().toString() + "\n" +
                    "\n" + getString(R.string.navnakhgroup) + ": " + grandTotalView.getText().toString() + "\n" +
                    getString(R.string.paid) + ": " + paidView.getText().toString() + "\n" +
                    getString(R.string.remainder) + ": " + remainderView.getText().toString() + "\n";
        }
    }

    @Override
    public void onDestroy() {
        // Closes the helper in db at that time, which after recreation is the reopened one.
        db.close();
        super.onDestroy();
    }

}
