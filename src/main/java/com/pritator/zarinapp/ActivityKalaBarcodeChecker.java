/*
 * Runs a checking screen for the item lines of the first pending booking. Each line is marked as
 * checked directly, through a barcode scan, or through a per-item price dialog. onCreate builds
 * the views, the item-search dialog and the scanner dialog. onResume binds the booking's list to a
 * SellItemAdapter and refreshes the counters. showItemDialog stores the chosen item's prices in
 * activity-wide fields. updateItem reads those fields to rewrite the line's amounts, so the dialog
 * has to run before an update that does not keep the line's own prices. The confirm button is
 * enabled only once every line is checked.
 */
package com.pritator.zarinapp;

import androidx.recyclerview.widget.DefaultItemAnimator;
import app.listeners.BarcodeResultDispatcher;
import app.listeners.DialogActionListener;
import app.listeners.DialogDismissHandler;
import app.listeners.MenuClickListener;
import app.listeners.PriceFieldWatcher;
import app.listeners.QuantityClickListener;

import app.ui.CheckChangeDispatcher;
import app.ui.ClickDispatcher;
import app.ui.ListClearListener;
import app.ui.ViewClickDispatcher;

import app.ui2.CustomerVisitAdapter;
import app.ui2.DialogActionClickListener;
import app.ui2.DismissListener;
import app.ui2.ItemClickAction;
import app.ui2.SellItemAdapter;
import app.ui2.SqlUtil;

import app.model.Booking;
import app.model.Options;

import app.db.AppUtils;
import app.db.DatabaseHelper;

import app.compat.DrawableUtils;

import app.util.TextUtils2;

import permissions.PermissionRequester;

import com.budiyev.android.codescanner.CodeScanner;


import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Silences the lint warning about building displayed text by concatenation, which refreshCounts
 * and showItemDialog both do.
 */
@SuppressLint("SetTextI18n")
public class ActivityKalaBarcodeChecker extends AppCompatActivity {

    /**
     * Opened in onCreate and reopened under the stored "dbName" when state is being restored; its
     * settings drive the user card, the location request, priceMode and the adapter. It is closed
     * in onDestroy.
     */
    public DatabaseHelper db;
    public TextView tvTableTitle;
    public CheckBox cbAutoCheck;
    /**
     * Static, so it is shared by every instance of this activity. onResume replaces it with the
     * booking's list. refreshCounts counts this list while updateItem edits adapter.items, so
     * their checks agree only when both refer to the same list.
     */
    public static ArrayList<Options> items;

    public int customerPos = 0;
    public int factorId = 0;
    /**
     * Read from the intent with a default of 0; only the value 1 lets updateItem add tax to a
     * line.
     */
    public int addedValue_customer = 0;

    public RecyclerView recyclerItems, dialogRecycler;
    public FloatingActionButton fabAddForItem;
    public Button confirmCheckedAndAddButton, btnPay, btnCash;
    public TextView tvEmpty, tvCountAll, tvCountRemaining, tvCountChecked;
    public CardView userCard;

    public SellItemAdapter adapter;
    public CodeScannerView scannerView;
    public CodeScanner scanner;
    public Dialog userDialog;
    public Dialog scannerDialog;

    /**
     * Self reference, assigned first in onCreate so that dialogs, listeners and permission calls
     * can use it.
     */
    public ActivityKalaBarcodeChecker activity;
    /**
     * model is the device model read in onCreate and tested by checkCameraAndScan; factor_type
     * picks the action bar title and is passed to the adapter.
     */
    public String model = "", factor_type = "";
    /**
     * Rebuilt from zero on every refreshCounts call, so it never accumulates across calls.
     */
    public int checkedCount = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        AppUtils.setupActivity(this);

        setContentView(R.layout.activity_kala_barcode_checker);

        try {
            // Opened with the activity context first; the restore branch below replaces it.
            db = new DatabaseHelper(activity);
            if (savedInstanceState != null) {
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Main", MODE_PRIVATE);
                // When restoring, the first helper is closed before a new one is opened with the
                // application context and the database name saved under "Main", so two helpers are
                // not left open.
                db.close();
                db = new DatabaseHelper(getApplicationContext(),
                        sharedPreferences != null ? sharedPreferences.getString("dbName", "") : "");
                try {
                    // A failure here is only logged, so the activity goes on with whatever tables
                    // already exist.
                    db.createTables();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Location permission is requested (request code 1) only when tracking is set to 1 and
            // the permission is not yet granted.
            if (db.settings.trackLocation == 1
                    && DrawableUtils.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }


            // ActionBar
            if (getSupportActionBar() != null) {
                // Replaces the default title with a custom layout; tvTableTitle is looked up
                // inside that layout.
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setCustomView(R.layout.actionbar_custom);
                View v = (View) getSupportActionBar().getCustomView();
                tvTableTitle = (TextView) v.findViewById(R.id.tvTableTitle);
            }

            // The three int extras default to 0 when the caller omits them.
            factor_type = getIntent().getStringExtra("factorType");
            customerPos = getIntent().getIntExtra("customerPosFromExitFactor", 0);
            factorId = getIntent().getIntExtra("factorIdFromExitFactor", 0);
            addedValue_customer = getIntent().getIntExtra("addedValueCustomer", 0);

            // Only "sell" and "returnSell" set a title; any other type keeps the layout's own
            // text.
            if (factor_type.equals("sell")) {
                tvTableTitle.setText(R.string.title_kala_barcode_checker);
            } else if (factor_type.equals("returnSell")) {
                tvTableTitle.setText(R.string.title_kala_return_barcode_checker);
            }

            // A full-screen, transparent, cancelable dialog with the keyboard kept hidden. It is
            // built once here and reused.
            userDialog = new Dialog(activity, R.style.full_screen_dialog);
            userDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            userDialog.setContentView(R.layout.dialog_item_search);
            if (userDialog.getWindow() != null) {
                userDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                userDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                userDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            userDialog.setCancelable(true);
            userDialog.setCanceledOnTouchOutside(true);
            dialogRecycler = userDialog.findViewById(R.id.recyclerKalaSell);
            // The argument 1 is LinearLayoutManager.VERTICAL and false means items are not
            // reversed; the same applies to the main list below.
            LinearLayoutManager dialogKalaLayoutManager = new LinearLayoutManager(dialogRecycler.getContext(), 1, false);
            dialogRecycler.setLayoutManager(dialogKalaLayoutManager);
            dialogRecycler.setItemAnimator(new DefaultItemAnimator());
            dialogRecycler.setHasFixedSize(true);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.font5));

            // Starts empty so the field is not null before onResume assigns the booking's list.
            items = new ArrayList<>();

            userCard = findViewById(R.id.cardViewTimeWorker);

            cbAutoCheck = findViewById(R.id.chk_auto_check);
            confirmCheckedAndAddButton = findViewById(R.id.btnConfirmChecked);

            fabAddForItem = findViewById(R.id.fab_addForItem);

            TextView tvAll = findViewById(R.id.tvAll);
            tvCountAll = findViewById(R.id.tvCountAll);

            TextView tvChecked = findViewById(R.id.tvCheckeds);
            tvCountChecked = findViewById(R.id.tvCountChecked);

            TextView tvRemaining = findViewById(R.id.tvRemainings);
            tvCountRemaining = findViewById(R.id.tvCountRemaining);

            tvEmpty = findViewById(R.id.tvEmpty);
            // The empty-state view gets an icon above its text; onResume hides it once the list
            // has items.
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable(activity, R.drawable.empty_not_visible), null, null);

            recyclerItems = findViewById(R.id.recyclerKalaSell);
            LinearLayoutManager kalaLayoutManager = new LinearLayoutManager(this, 1, false);
            recyclerItems.setLayoutManager(kalaLayoutManager);
            recyclerItems.setItemAnimator(new DefaultItemAnimator());
            // Fixed size tells RecyclerView that item changes do not resize the list view itself.
            recyclerItems.setHasFixedSize(true);


            // Stored so that checkCameraAndScan can choose a scan path per device.
            model = AppUtils.getDeviceModel();
            model.equals("Honeywell EDA50");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return;
        }

        // Scanner dialog
        try {
            // The scanner dialog fills the whole screen and is reused by every startScan call.
            scannerDialog = new Dialog(activity, R.style.full_screen_dialog);
            scannerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            scannerDialog.setContentView(R.layout.dialog_barcode_scanner);
            if (scannerDialog.getWindow() != null) {
                scannerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                scannerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            scannerDialog.setCanceledOnTouchOutside(true);
            scannerDialog.setCancelable(true);
            scannerView = scannerDialog.findViewById(R.id.scanner_view);
            // The scanner is bound to the dialog's view; its preview starts only in startScan.
            scanner = new CodeScanner(this, scannerView);
            scanner.setAutoFocusEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The showUserCard setting toggles the card between VISIBLE and GONE, so a hidden card
            // takes no layout space.
            if (db.settings.showUserCard) {
                userCard.setVisibility(View.VISIBLE);
            } else {
                userCard.setVisibility(View.GONE);
            }

            // The auto-check box, the add button and the confirm button each get a dispatcher
            // holding this activity, so the handlers can call back into it.
            cbAutoCheck.setOnCheckedChangeListener(new CheckChangeDispatcher(5, this));

            fabAddForItem.setOnClickListener(new ClickDispatcher(9, this));

            confirmCheckedAndAddButton.setOnClickListener(new ViewClickDispatcher(10, this));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // The database is closed before super.onDestroy, matching the open in onCreate.
        db.close();
        SharedPreferences sp = activity.getSharedPreferences("FactorNew", MODE_PRIVATE);

        AppUtils.releaseResources();
        Log.i("MemoryManagement", "onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.i("MemoryManagement", "onResume");

        // On every resume the list is replaced by the items of the first pending booking. A new
        // adapter is then built in "exitFactor" mode with the current settings, and the counters
        // are redrawn.
        items = ((Booking) CustomerVisitAdapter.pendingItems.get(0)).items;
        adapter = new SellItemAdapter(
                activity,
                items,
                factor_type,
                "exitFactor",
                db.settings,
                this,
                null
        );
        recyclerItems.setAdapter(adapter);
        refreshCounts();

        // The empty view is only ever hidden here; an empty list leaves it as the layout set it.
        if (!items.isEmpty()) {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }


    /**
     * Activity-wide price state. showItemDialog writes unitPrice, discount, taxPercent,
     * paidAmount, remainingBase, extraRate and discountP. updateItem reads unitPrice, discount,
     * paidAmount and taxPercent, and writes the line totals. refreshPaymentState compares
     * paidAmount with discountP.
     */
    public double unitPrice = 0, discount = 0, taxPercent = 0, paidAmount = 0, importItemAmount = 0, totalPrice = 0, final_itemTotalPrice_DisLess = 0, remainingBase = 0, extraRate = 0, discountP = 0;


    /**
     * Needs btnPay and btnCash from showItemDialog. Example: with discountP 1000 and paidAmount
     * 400, the second branch shows 400 paid and 600 left. A paidAmount above discountP or below
     * zero matches no branch, so the buttons keep their previous look.
     */
    public final void refreshPaymentState() {
        if (paidAmount == discountP) {// all_paid
            btnCash.setVisibility(View.VISIBLE);
            String str = getString(R.string.button_pay, AppUtils.formatNumber(paidAmount));
            btnPay.setText(str);
            btnPay.setBackground(getResources().getDrawable(R.drawable.btn_green));
        } else if (paidAmount > 0 && paidAmount < discountP) {// haft paid
            btnCash.setVisibility(View.VISIBLE);
            String str = getString(R.string.button_pay_haft, AppUtils.formatNumber(paidAmount), AppUtils.formatNumber(discountP - paidAmount));
            btnPay.setText(str);
            btnPay.setBackground(getResources().getDrawable(R.drawable.btn_green_haft));
        } else if (paidAmount == 0) {// cash
            btnCash.setVisibility(View.GONE);
            String str = getString(R.string.button_pay_positive, AppUtils.formatNumber(discountP - paidAmount));
            btnPay.setText(str);
            btnPay.setBackground(getResources().getDrawable(R.drawable.btn_1));
        }
    }

    public final void showItemDialog(int kalaPos) {

        double price_s = 0, price_b = 0, discount = 0;
        // The loop copies the values at kalaPos from adapter.items; the lines below read the same
        // position from items instead.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (kalaPos == i) {
                price_s = ((Options) adapter.items.get(i)).sellPrice;
                discount = ((Options) adapter.items.get(i)).discount;
                price_b = ((Options) adapter.items.get(i)).finalPrice;
            }
        }


        // A new dialog is built on each call, so listeners from an earlier dialog are not reused.
        Dialog dialog = new Dialog(activity, R.style.full_screen_dialog_item_properties);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_item_submit_properties);

        Window window = dialog.getWindow();
        // requireNonNull throws a NullPointerException at once if the dialog has no window.
        Objects.requireNonNull(window);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        EditText etPriceSubmit = dialog.findViewById(R.id.etPriceSubmit);
        TextView tvSellPrice = dialog.findViewById(R.id.tvDialogSellPrice);
        TextView tvDiscount = dialog.findViewById(R.id.tvDialogDiscount);
        TextView tvTax = dialog.findViewById(R.id.tvDialogTax);
        TextView tvBuyPrice = dialog.findViewById(R.id.tvDialogBuyPrice);
        TextView tvTitle = dialog.findViewById(R.id.tvDialogKalaName);
        TextView imDiscountMinus = dialog.findViewById(R.id.imv_minus_discount);
        TextView imMinus = dialog.findViewById(R.id.imv_minus);
        TextView imDiscountPlus = dialog.findViewById(R.id.imv_plus_discount);
        TextView imPlus = dialog.findViewById(R.id.imv_plus);
        EditText etCount = dialog.findViewById(R.id.etCount);

        EditText etDiscount = dialog.findViewById(R.id.etDiscount);

        // Stored in fields so that refreshPaymentState can restyle them; each new dialog
        // overwrites them.
        btnPay = dialog.findViewById(R.id.btnPay);
        btnCash = dialog.findViewById(R.id.btnCashPay);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        // With the cancel button hidden, the dialog closes through the pay and cash listeners, or
        // by back or an outside touch.
        btnCancel.setVisibility(View.GONE);

        tvTitle.setTypeface(MainActivity.secondaryFont);
        // The title starts from the item's code and appends its title.
        tvTitle.setText(SqlUtil.setTextNewBuilder(tvBuyPrice, items.get(kalaPos).code).append(items.get(kalaPos).title).append("").toString());
        // The count field is pre-filled with the item's sellPrice.
        etCount.setText("" + items.get(kalaPos).sellPrice);
        TextUtils2.appendAndSetText(new StringBuilder(), items.get(kalaPos).discount, "", etDiscount);

        unitPrice = items.get(kalaPos).sellPrice;
        this.discount = items.get(kalaPos).discount;
        taxPercent = items.get(kalaPos).coefficient;
        // paidAmount is computed from the current price, discount and coefficient, and discountP
        // from the original price and discount with the same coefficient. An item whose values
        // still equal its originals passes identical arguments, so refreshPaymentState takes its
        // first branch.
        paidAmount = AppUtils.computeTotal(unitPrice, this.discount, taxPercent);
        remainingBase = items.get(kalaPos).originalSellPrice;
        extraRate = items.get(kalaPos).originalDiscount;
        discountP = AppUtils.computeTotal(remainingBase, extraRate, taxPercent);

        TextUtils2.appendAndSetText(new StringBuilder(), paidAmount, "", etPriceSubmit);


        // With a coefficient of 0.0 the discount field and its plus and minus controls are
        // disabled.
        if (taxPercent == 0.0) {
            etDiscount.setEnabled(false);
            imDiscountMinus.setEnabled(false);
            imDiscountPlus.setEnabled(false);
        }

        tvTax.setText(activity.getString(R.string.tax_value) + ": " + taxPercent);
        tvSellPrice.setText(activity.getString(R.string.sell_value_physical) + ": " + AppUtils.formatNumber(unitPrice));
        tvDiscount.setText(activity.getString(R.string.unittt) + ": " + AppUtils.formatNumber(this.discount));

        dialog.setOnDismissListener(new DialogDismissHandler(2));

        // Called only after paidAmount and discountP are set above, because it reads both.
        refreshPaymentState();

        // Both buttons get kalaPos and the dialog so that they can update that line and close the
        // dialog.
        btnPay.setOnClickListener(new ItemClickAction(this, kalaPos, dialog, 4));
        btnCash.setOnClickListener(new DialogActionClickListener(this, etPriceSubmit, kalaPos, dialog, 1));

        // The price, count and discount fields each watch for edits and are handed the other two,
        // so a change in one can rewrite the others. A mode argument tells the three watchers
        // apart.
        etPriceSubmit.addTextChangedListener(new PriceFieldWatcher(this, etPriceSubmit, etCount, etDiscount, 0));

        // Plus and minus act on the count field or the discount field, with modes 0 to 3 telling
        // them apart; the price field is passed to each.
        imPlus.setOnClickListener(new QuantityClickListener(this, etCount, etPriceSubmit, 0));
        imMinus.setOnClickListener(new QuantityClickListener(this, etCount, etPriceSubmit, 1));
        imDiscountPlus.setOnClickListener(new QuantityClickListener(this, etDiscount, etPriceSubmit, 2));
        imDiscountMinus.setOnClickListener(new QuantityClickListener(this, etDiscount, etPriceSubmit, 3));

        etCount.addTextChangedListener(new PriceFieldWatcher(this, etCount, etDiscount, etPriceSubmit, 1));
        etDiscount.addTextChangedListener(new PriceFieldWatcher(this, etDiscount, etCount, etPriceSubmit, 2));

        dialog.show();
    }

    /**
     * Both the back key and the home arrow lead here. The positive and negative buttons hand their
     * action to listeners, and the dialog can be dismissed without choosing.
     */
    public final void promptLogoutConfirm() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.alert_dialog_title_factor))
                .setMessage(getString(R.string.alert_dialog_message_description_top_title_factor))
                .setCancelable(true)
                .setPositiveButton(activity.getString(R.string.alert_dialog_title_positive_factor), new DialogActionListener(3, this))
                .setNegativeButton(getString(R.string.alert_dialog_title_negative_factor), new ListClearListener(26))
                .create();
        dialog.show();
    }

    public final void startScan(int barcode, int kalaPos) {
        // The preview is started and the decode callback is bound to this kalaPos and barcode
        // before the dialog shows, so each scan reports for the line that started it.
        scanner.startPreview();
        scanner.setDecodeCallback(new BarcodeResultDispatcher(this, kalaPos, barcode, 0));
        scannerDialog.setOnDismissListener(new DismissListener(1, this));
        scannerDialog.show();
    }

    public final void checkCameraAndScan(int barcode, int kalaPos) {
        // Exactly one of three paths runs. The named Honeywell model only gets a message. The
        // listed models scan at once. All other devices need the camera permission.
        if (model.equals("Honeywell EDA50")) {
            AppUtils.showMessage(getString(R.string.toast_low_api), 1, true, activity);
        } else if (model.equals("Unknown KS8223") || model.equals("Unknown") || model.equals("KS8223")) {
            // these devices scan without asking for the camera permission
            startScan(barcode, kalaPos);
        } else {
            if (DrawableUtils.checkPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // When permission is missing it is requested with code 6 and the scan does not
                // start in this call; the same permission appears twice in the array.
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA}, 6);
            } else {
                startScan(barcode, kalaPos);
            }
        }
    }

    /**
     * The line at kalaPos gets the check flag. With keepCurrent false, its sellPrice, discount and
     * finalPrice are replaced from unitPrice, discount and paidAmount, so a dialog for that line
     * must have set them first. Its amount, tax and payable totals are then recomputed.
     */
    public final void updateItem(int kalaPos, boolean check, boolean keepCurrent) {

        for (int i = 0; i < adapter.items.size(); i++) {
            if (kalaPos == i) {
                ((Options) adapter.items.get(i)).checked = check;

                // keep the item's own prices or take the ones edited in the dialog
                ((Options) adapter.items.get(i)).sellPrice = keepCurrent ? ((Options) adapter.items.get(i)).sellPrice : unitPrice;
                ((Options) adapter.items.get(i)).discount = keepCurrent ? ((Options) adapter.items.get(i)).discount : discount;
                ((Options) adapter.items.get(i)).finalPrice = keepCurrent ? ((Options) adapter.items.get(i)).finalPrice : paidAmount;

                // The three values are read after the possible overwrite above, so they reflect
                // the prices just stored.
                double sellUKP = ((Options) adapter.items.get(i)).finalPrice;
                double countUKP = ((Options) adapter.items.get(i)).count;
                double discountUKP = ((Options) adapter.items.get(i)).discountPercent;
                double itemTaxPriceUKP = 0;
                double tax;
                // Tax depends on the activity-wide paidAmount set by the last showItemDialog call,
                // unless keepCurrent keeps the item's own count (below). A paidAmount of zero or less
                // drops tax to zero.
                if (paidAmount > 0) {
                    tax = ((Options) adapter.items.get(i)).taxPercent;
                } else {
                    tax = 0;
                }
                // Checked without the dialog (check all), the count taken is the line's own.
                if (keepCurrent) tax = ((Options) adapter.items.get(i)).finalPrice > 0 ? ((Options) adapter.items.get(i)).taxPercent : 0;
                if (db.settings.priceMode == 0) {
                    if (taxPercent > 0) {
                        sellUKP = sellUKP / taxPercent;
                    }
                }
                // For example, finalPrice 1200 with t 12 in mode 0 gives 100. A count of 3 then
                // gives an amount of 300, and a discountPercent of 10 gives a discount of 30.
                // Here finalPrice is the count confirmed in the dialog, and the line's price is per
                // counted unit (the invoice's sum is count x price): the amount is that count at that price.
                sellUKP = ((Options) adapter.items.get(i)).unitPrice; countUKP = ((Options) adapter.items.get(i)).finalPrice;
                // Example: unitPrice 50 and finalPrice 4 give an amount of 200. A discountPercent
                // of 10 gives a discount of 20.
                importItemAmount = sellUKP * countUKP;
                double itemDiscountPriceUKP = discountUKP * importItemAmount / 100;

                // Tax applies only when the chosen rate is positive and the customer flag is 1.
                // Continuing the example with rate 9: ceil((200 - 20) * 9 / 100) = ceil(16.2) =
                // 17.
                if (tax > 0 && addedValue_customer == 1) {
                    // Math.ceil rounds any fraction of tax up to the next whole unit.
                    itemTaxPriceUKP = Math.ceil(((importItemAmount - itemDiscountPriceUKP) * tax) / 100);
                }

                // Continuing the example: totalPrice is 200 + 17 = 217 and the payable price is
                // 217 - 20 = 197. The tax is taken on the discounted base, but the discount is
                // removed only after the tax is added.
                totalPrice = importItemAmount + itemTaxPriceUKP;
                final_itemTotalPrice_DisLess = totalPrice - itemDiscountPriceUKP;

                ((Options) adapter.items.get(i)).amount = importItemAmount;
                ((Options) adapter.items.get(i)).totalPrice = totalPrice;
                ((Options) adapter.items.get(i)).payablePrice = final_itemTotalPrice_DisLess;
                ((Options) adapter.items.get(i)).taxAmount = itemTaxPriceUKP;

            }
        }
        // Counters and the confirm button are refreshed first, then the whole list is redrawn,
        // since any line may have changed.
        refreshCounts();
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts the checked lines, shows total, remaining and checked counts, and enables the confirm
     * button only when the checked count equals the list size. An empty list gives 0 == 0 and
     * enables it.
     */
    public final void refreshCounts() {

        checkedCount = 0;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                checkedCount++;
            }
        }

        tvCountAll.setText(items.size() + " " + getString(R.string.unit));
        // Remaining is the list size minus checked; with 5 lines and 2 checked it shows 3.
        tvCountRemaining.setText(items.size() - checkedCount + " " + getString(R.string.unit));
        tvCountChecked.setText(checkedCount + " " + getString(R.string.unit));

        if (checkedCount == items.size()) {
            confirmCheckedAndAddButton.setEnabled(true);
            confirmCheckedAndAddButton.setBackground(getResources().getDrawable(R.drawable.btn_green));
        } else {
            confirmCheckedAndAddButton.setEnabled(false);
            confirmCheckedAndAddButton.setBackground(getResources().getDrawable(R.drawable.btn_2));
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After returning from another activity, any open soft keyboard is hidden from whichever
        // view has focus.
        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);


        menu.findItem(R.id.refresh_prices);
        MenuItem changeStore = menu.findItem(R.id.change_prices);
        menu.findItem(R.id.item_search);
        // Looks up the same refresh_prices item as above and hides it; only change_prices stays
        // visible with a click listener.
        MenuItem resend = menu.findItem(R.id.refresh_prices);
        menu.findItem(R.id.item_confirm);

        resend.setVisible(false);
        changeStore.setVisible(true);

        changeStore.setOnMenuItemClickListener(new MenuClickListener(2, this));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the confirmation dialog is shown and super.onKeyDown is skipped, so the
        // default back handling does not run in this method.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            promptLogoutConfirm();
            return false;
        }
        return super.onKeyDown(keyCode, event);


    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow enabled in onCreate opens the same confirmation as the back key and
        // reports the item as handled.
        if (id == android.R.id.home) {
            promptLogoutConfirm();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundleToSave) {
        super.onSaveInstanceState(bundleToSave);
    }


    @Override
    public final void onTrimMemory(int i) {
        // Only logs the trim level event before deferring to the default handling.
        Log.i("MemoryManagement", "onTrimMemory");
        super.onTrimMemory(i);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }


}
