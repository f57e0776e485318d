/*
 * Lets the user return items to a customer. A list of items, loaded by SpecialReturnLoadTask, is
 * shown; each line's return amount is edited in a dialog, or all lines are filled at once, and the
 * totals drive the submit button. onCreate builds the dialogs and views and starts the load task.
 * onResume calls setupList, which wraps items in a new SellItemAdapter and refreshes the totals.
 * showEditDialog stores the open line's values in the edit fields and assigns amountButton and
 * secondaryButton, so it must run before updateAmountButtons, and selectItem later copies those
 * edit fields into the chosen line before calculateItem prices it and updateTotals sums the
 * selected lines.
 */
package com.pritator.zarinapp;

import app.listeners.ActionClickListener;
import app.listeners.AmountStepListener;
import app.listeners.CalculatorTextWatcher;
import app.listeners.DialogActionListener;
import app.listeners.DialogActionListener2;
import app.listeners.DialogDismissHandler;
import app.listeners.BarcodeResultDispatcher;
import app.listeners.MenuClickListener;
import app.listeners.SpecialReturnLoadTask;

import app.model.Options;

import app.ui.CheckChangeDispatcher;

import app.ui2.ActionClickListener3;
import app.ui2.DialogActionClickListener;
import app.ui2.DismissListener;
import app.ui2.ItemClickAction;
import app.ui2.SellItemAdapter;
import app.ui2.SqlUtil;

import app.db.AppUtils;
import app.db.DatabaseHelper;

import app.util.TextUtils2;

import com.budiyev.android.codescanner.CodeScanner;

import com.kaopiz.kprogresshud.KProgressHUD;



import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Screen state is kept in public fields, and the listener classes are constructed with this
 * activity, so they can read and change that state.
 */
@SuppressLint("SetTextI18n")
public class ActivitySpecialReturn extends AppCompatActivity {
    /**
     * Self reference handed to the listeners, dialogs and adapter as their activity.
     */
    public ActivitySpecialReturn activity;

    //عمومی
    public DatabaseHelper database;
    public TextView titleText;

    /**
     * Replaced by a new HUD on each showProgress call.
     */
    public KProgressHUD progressDialogBuilder;
    /**
     * Both are assigned from the edit dialog's layout in showEditDialog and stay null until that
     * dialog has been built once; updateAmountButtons works on them.
     */
    public Button amountButton, secondaryButton;
    public String deviceModel = "";

    /**
     * بارکد
     */
    public Dialog barcodeDialog;
    /**
     * Created in onCreate over the scannerView found in barcodeDialog, with autofocus on.
     */
    public CodeScanner barcodeScannerHelper;
    public CodeScannerView scannerView;

    /**
     * ویرایش تعداد
     */
    //------------------------------------------------------
    public Dialog editItemDialog;

    //------------------------------------------------------
    //کاربر
    public RecyclerView customerRecyclerView;
    public Dialog customerDialog;

    //------------------------------------------------------
    //بخش اقلام
    public double editQuantity = 0.0;
    /**
     * editQuantity, editSecondary and editAmount hold the whole units, part units and combined
     * amount of the line open in the edit dialog; selectItem writes these three into the chosen
     * line.
     */
    public double editSecondary = 0.0;
    /**
     * Ratio of the open line; when it is 0, showEditDialog disables the part-unit field and its
     * step buttons.
     */
    public double editRatio = 0.0;
    public double editAmount = 0.0;
    /**
     * returnAmount, returnTotalAmount and returnNetAmount hold the results of the last
     * calculateItem call and are overwritten on each call.
     */
    public double returnAmount = 0.0;
    public double returnTotalAmount = 0.0;
    public double returnNetAmount = 0.0;
    /**
     * editMinimum and editMaximum take the line's maxQuantity and maxSecondaryQuantity in
     * showEditDialog, and editmaxLimit combines them with the ratio into the full returnable
     * amount that updateAmountButtons compares against.
     */
    public double editMinimum = 0.0;
    public double editMaximum = 0.0;
    public double editmaxLimit = 0.0;
    public RecyclerView itemRecyclerView;
    /**
     * Source list of return lines; setupList hands it to each new adapter, and updateTotals counts
     * over it.
     */
    public ArrayList<Options> items = new ArrayList<>();
    public final String key = "";
    public SellItemAdapter adapter;
    public int selectedPosition = -1;
    public ArrayList pendingItems = new ArrayList<>();
    public int pendingPosition = -1, pendingCount = 0, pendingFlag = 0;
    public String pendingKey = "", pendingText = "", signatureData = "";
    public Dialog itemDialog;
    public int countDownloadItem = 0;
    public int itemOffset = 0;

    //------------------------------------------------------
    public TextView totalCountText, selectedCountText, totalAmountText;
    public Button submitButton;
    public CardView summaryCard;
    public CheckBox selectAllCheckBox;

    /**
     * Read from the intent extra of the same name; only the value 1 lets calculateItem add tax.
     */
    public int addedValueCustomer = 0;
    public TextView emptyText;
    public int customerId = 0;

    /**
     * Number of lines that are both selected and have an amount above zero, recomputed by
     * updateTotals.
     */
    public int returnCount = 0;
    public ArrayList returnedItems = new ArrayList<>();
    public Bitmap defBackground;
    public String defTitle = "";
    public String defDescription = "";

    /**
     * Decides whether a date in yyyy/MM/dd form may still be returned. A date after today, or a
     * returnDayLimit of -1, always passes; otherwise the day count from AppUtils.daysBetween must
     * not exceed the limit. With a limit of 7, a count of 10 gives false and a count of 7 gives
     * true. A date that does not parse raises a RuntimeException wrapping the ParseException.
     */
    public static boolean isDateAllowed(ActivitySpecialReturn ac, String fDate) {
        try {
            long dateDiff = AppUtils.daysBetween(fDate, ac.database.settings.todayDate);

            DateFormat ff = new SimpleDateFormat("yyyy/MM/dd");
            if (ff.parse(fDate).compareTo(ff.parse(ac.database.settings.todayDate)) > 0 || ac.database.settings.returnDayLimit == -1) {//-1 is unlimit
                return true;
            } else {
                if (ac.database.settings.returnDayLimit != -1 && dateDiff > ac.database.settings.returnDayLimit) {
                    return false;
                }
                return true;
            }

        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        AppUtils.setupActivity(this);

        setContentView(R.layout.activity_sell_return);

        try {
            // On a recreated instance the default helper is closed and replaced by one opened on
            // the database name stored under dbName in the Main preferences, the same key the
            // splash screen reads. Its tables are then ensured, and a failure there is only
            // logged.
            database = new DatabaseHelper(activity);
            if (savedInstanceState != null) {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("Main", 0);
                String dbName = (prefs != null) ? prefs.getString("dbName", "") : "";
                database.close();
                database = new DatabaseHelper(getApplicationContext(), dbName);
                try {
                    database.createTables();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // A missing resource stops setup here, so none of the later views, dialogs or
            // listeners are bound.
            return;
        }

        Button addNewItem;
        Button addNewItem2;
        try {
            //region locationSet
            if (database.settings.locationEnabled == 1) {
                if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                }
            }
            //endregion
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setCustomView(R.layout.actionbar_custom);
                @SuppressLint("InflateParams") View mCustomView = getSupportActionBar().getCustomView();
                titleText = mCustomView.findViewById(R.id.action_bar_title);
            }
            // Both extras default to 0 when absent, which leaves tax off in calculateItem.
            customerId = getIntent().getIntExtra("customerId", 0);
            addedValueCustomer = getIntent().getIntExtra("addedValueCustomer", 0);
            titleText.setText(R.string.return_kala);
            //region customer
            customerDialog = new Dialog(activity, R.style.MyDialogTheme);
            customerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customerDialog.setContentView(R.layout.myselectitemdialog);
            if (customerDialog.getWindow() != null) {
                customerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                customerDialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
                customerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            }

            customerDialog.setCancelable(true);
            customerDialog.setCanceledOnTouchOutside(true);

            customerRecyclerView = customerDialog.findViewById(R.id.itemRecyclerView);
            RecyclerView.LayoutManager customerLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            customerRecyclerView.setLayoutManager(customerLayoutManager);
            customerRecyclerView.setItemAnimator(new DefaultItemAnimator());
            customerRecyclerView.setHasFixedSize(true);
            //endregion

            Typeface kalaFont = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.myFontAndroid30_regular));

            summaryCard = findViewById(R.id.summaryCard);
            selectAllCheckBox = findViewById(R.id.selectAllCheckBox);
            submitButton = findViewById(R.id.submitButton);
            addNewItem = findViewById(R.id.addNewItem);
            addNewItem2 = findViewById(R.id.addNewItem2);

            final TextView totalText = findViewById(R.id.totalText);
            totalCountText = findViewById(R.id.countText);
            final TextView selectedText = findViewById(R.id.selectedText);
            totalAmountText = findViewById(R.id.totalAmount);
            final TextView selectCountText = findViewById(R.id.selectCountText);
            selectedCountText = findViewById(R.id.selectedCountText);

            emptyText = findViewById(R.id.emptyText);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, R.drawable.ic_empty_item), null, null);
            itemRecyclerView = findViewById(R.id.itemRecyclerView);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            itemRecyclerView.setLayoutManager(layoutManager);
            itemRecyclerView.setItemAnimator(new DefaultItemAnimator());
            itemRecyclerView.setHasFixedSize(true);

            deviceModel = AppUtils.getDeviceModel();
            deviceModel.equals("Honeywell EDA50");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return;
        }

        // The scanner setup catches every exception, so a failure here does not stop the listener
        // wiring and the data load below.
        try {
            //region ZxingScanView
            barcodeDialog = new Dialog(activity, R.style.MyDialogTheme);
            barcodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            barcodeDialog.setContentView(R.layout.scandialog);
            if (barcodeDialog.getWindow() != null) {
                barcodeDialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
                barcodeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            barcodeDialog.setCanceledOnTouchOutside(true);
            barcodeDialog.setCancelable(true);
            scannerView = barcodeDialog.findViewById(R.id.scannerViewId);
            barcodeScannerHelper = new CodeScanner(this, scannerView);
            barcodeScannerHelper.setAutoFocusEnabled(true);
            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each listener is given this activity and a number: 6 for the select-all box, 0 for
            // submit, and 1 and 2 for the two add buttons.
            selectAllCheckBox.setOnCheckedChangeListener(new CheckChangeDispatcher(6, this));

            submitButton.setOnClickListener(new ActionClickListener(activity, 0));
            addNewItem.setOnClickListener(new ActionClickListener(activity, 1));
            addNewItem2.setOnClickListener(new ActionClickListener(activity, 2));

            // Start loading data
            new SpecialReturnLoadTask(this, 0).execute("");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("SetTextI18n")
    public final void calculateItem(double quantity, double count, double disSchedule, double taxSchedule, int pos, double t) {
        returnAmount = (database.settings.priceUnitType == 0 && t > 0 ? quantity / t : quantity) * count;

        double cusAmount = returnAmount;
        double customDiscount = disSchedule * cusAmount / 100;

        double taxCount = 0;
        if (taxSchedule > 0 && addedValueCustomer == 1) {
            // Tax is charged on the amount after discount and rounded up to a whole number; unless
            // addedValueCustomer is 1, it stays 0.
            taxCount = Math.ceil((cusAmount - customDiscount) * taxSchedule / 100);
        }

        returnTotalAmount = returnAmount + taxCount;
        // Total adds tax but not the discount; net then takes the discount off once.
        returnNetAmount = returnTotalAmount - customDiscount;

        adapter.items.get(pos).grossAmount = returnAmount;
        adapter.items.get(pos).totalAmount = returnTotalAmount;
        adapter.items.get(pos).netAmount = returnNetAmount;
        adapter.items.get(pos).taxAmount = taxCount;
        // the line's row shows what comes back: whole and part units and the amount
        adapter.items.get(pos).stockValue = adapter.items.get(pos).quantity;
        adapter.items.get(pos).unitValue = adapter.items.get(pos).secondaryQuantity;
        adapter.items.get(pos).totalPrice = returnNetAmount;
        // and its count as the row's requested count
        adapter.items.get(pos).demandAmount = quantity;
    }

    //کل مبلغ قیمت تخفیف عوارض و مالیات
    @SuppressLint("SetTextI18n")
    public  final void updateTotals() {

        // Only lines that are selected and have an amount above zero add their netAmount and
        // count. A selected line with amount 0 is therefore neither summed nor counted, while the
        // first label still shows the size of the whole list.
        returnCount = 0;
        double totalReturnCount = 0.0;

        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i).selected && items.get(i).amount > 0))
                continue;

            totalReturnCount += items.get(i).netAmount;
            returnCount++;
        }

        totalCountText.setText(items.size() + " " + this.getString(R.string.kala));
        selectedCountText.setText(returnCount + " " + this.getString(R.string.kala));
        totalAmountText.setText(AppUtils.formatAmount(totalReturnCount, database.settings.decimalDigit, database.settings.isDecimal));

        // Submit gets the primary look and is enabled only when at least one line counts;
        // otherwise it is disabled and shown greyed.
        if (returnCount > 0) {
            submitButton.setEnabled(true);
            submitButton.setBackground(getResources().getDrawable(R.drawable.my_button_primary));
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackground(getResources().getDrawable(R.drawable.my_button_disable));
        }
    }

    @Override
    public final void onDestroy() {
        // Closes the database opened in onCreate and drops the background bitmap before the shared
        // resources are released.
        database.close();
        defBackground = null;
        SharedPreferences mPreferences = activity.getSharedPreferences("FactorNew", MODE_PRIVATE);
        AppUtils.releaseResources();
        Log.i("MemoryManagement", "onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.i("MemoryManagement", "onResume");
        // Every resume builds a fresh adapter over items and recomputes the totals, so lines
        // filled while the screen was away are shown.
        setupList();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the soft keyboard of the focused view when a result comes back from another
        // activity.
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689473, menu);
        menu.findItem(2131361956);
        MenuItem actionItem = menu.findItem(2131361948);
        menu.findItem(2131361950);
        MenuItem otherItem = menu.findItem(2131361956);
        menu.findItem(2131361947);
        // Two menu entries are hidden; the hidden action item still gets MenuClickListener number
        // 3 with this activity.
        otherItem.setVisible(false);
        actionItem.setVisible(false);
        actionItem.setOnMenuItemClickListener(new MenuClickListener(3, this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not reach super.onKeyDown; it opens the exit confirmation instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow opens the same exit confirmation as Back.
        if (item.getItemId() == android.R.id.home) {
            confirmExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onTrimMemory(int level) {
        Log.i("MemoryManagement", "onTrimMemory");
        super.onTrimMemory(level);
    }


    /**
     * Asks before leaving. The yes button gets DialogActionListener number 6 with this activity,
     * and the no button gets DialogActionListener2 number 4.
     */
    public final void confirmExit() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder
                .setTitle(activity.getString(R.string.program_exit))
                .setMessage(this.getString(R.string.exit_help))
                .setCancelable(true)
                .setPositiveButton(activity.getString(R.string.yes), new DialogActionListener(6, this))
                .setNegativeButton(this.getString(R.string.no), new DialogActionListener2(4));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    // تنظیم لیست برای نمایش اقلام
    public final void setupList() {

        // A new SellItemAdapter in specialReturn mode is made on every call over items and the
        // settings; later line edits go through adapter.items.
        adapter = new SellItemAdapter(activity, this.items, this.key, "specialReturn", this.database.settings, null, this);
        itemRecyclerView.setAdapter(adapter);

        updateTotals();
        summaryCard.setVisibility(View.VISIBLE);

        // Only a non-empty list hides emptyText; an empty list leaves its visibility as it was.
        if (!this.items.isEmpty()) {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Zero bound used by updateAmountButtons.
     */
    public static final int ZERO = 0;

    // ثبت مقادیر فاکتور
    public final void selectItem(int pos, boolean isScan, boolean isBarcodeScan) {
        // Marks the line at pos as selected, copies the edit dialog's whole, part and combined
        // amounts into it, and prices it. A pos outside the list changes no line, but the totals
        // and the list still refresh.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (pos != i) {
                continue;
            }

            adapter.items.get(i).selected = true;
            adapter.items.get(i).quantity = editQuantity;
            adapter.items.get(i).secondaryQuantity = editSecondary;
            adapter.items.get(i).amount = editAmount;

            // calculateItem receives the amount as its quantity and the price as its count, in
            // that order.
            this.calculateItem(adapter.items.get(i).amount, adapter.items.get(i).price, adapter.items.get(i).discountPercent, adapter.items.get(i).taxPercent, i, adapter.items.get(i).ratio);

            break;
        }

        this.updateTotals();
        adapter.notifyDataSetChanged();
    }

    /**
     * With isConfirm true, every line takes its maximum whole, part and combined amounts. With
     * false, all of them go to 0, so every line stays selected but updateTotals counts none,
     * because their amounts are 0.
     */
    public final void selectAll(boolean isConfirm) {
        for (int i = 0; i < adapter.items.size(); i++) {
            adapter.items.get(i).selected = true;
            adapter.items.get(i).quantity = isConfirm ? adapter.items.get(i).maxQuantity : 0;
            adapter.items.get(i).secondaryQuantity = isConfirm ? adapter.items.get(i).maxSecondaryQuantity : 0;
            adapter.items.get(i).amount = isConfirm ? adapter.items.get(i).maxAmount : 0;

            this.calculateItem(adapter.items.get(i).amount, adapter.items.get(i).price, adapter.items
                    .get(i).discountPercent, adapter.items.get(i).taxPercent, i, adapter.items.get(i).ratio);
        }

        this.updateTotals();
        adapter.notifyDataSetChanged();
    }

    //نمایش بارکد اسکنر
    public final void showScanner(int position, int rzImageViewId) {

        // The preview starts before the dialog shows. Each decode goes to a
        // BarcodeResultDispatcher built with -1, 0 and 1, and dismissing the dialog runs
        // DismissListener number 5 with this activity.
        barcodeScannerHelper.startPreview();
        barcodeScannerHelper.setDecodeCallback(new BarcodeResultDispatcher(this, -1, 0, 1));

        barcodeDialog.setOnDismissListener(new DismissListener(5, this));
        barcodeDialog.show();
    }

    /**
     * Shows a new non-cancellable spinning HUD titled with the app name, with the message as
     * details and the background dimmed by half.
     */
    public final void showProgress(String message) {
        progressDialogBuilder = KProgressHUD.create(activity);
        progressDialogBuilder.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialogBuilder.setLabel(activity.getResources().getString(R.string.app_name));
        progressDialogBuilder.setDetailsLabel(message);
        progressDialogBuilder.setMaxProgress(100);
        progressDialogBuilder.setCancellable(false);
        progressDialogBuilder.setDimAmount(0.5f);
        progressDialogBuilder.show();
    }

    /**
     * Opens the count dialog for line pos. It loads the line's whole and part quantities and their
     * combined amount into the edit fields, and its maxima into editMinimum, editMaximum and
     * editmaxLimit. It then attaches AmountStepListener to the four step buttons and
     * CalculatorTextWatcher to the three inputs, each given the fields it works on and a number.
     * Here pos indexes items directly, so it must be a valid index.
     */
    public final void showEditDialog(int pos) {
        for (int i = 0; i < adapter.items.size(); i++) {
            if (pos != i) {
                continue;
            }

            double mojudi = adapter.items.get(i).amount;
            double quantity = adapter.items.get(i).quantity;
            double secondaryQuantity = adapter.items.get(i).secondaryQuantity;
        }

        Button noteButton;

        final Dialog editDialog = new Dialog(activity, R.style.Theme_NoTitleTransparentDialog);
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.setContentView(R.layout.editsellitemdialog3);
        Objects.requireNonNull(editDialog.getWindow()).setLayout(MATCH_PARENT, WRAP_CONTENT);
        if (editDialog.getWindow() != null) {
            editDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        final EditText editTextAmount = editDialog.findViewById(R.id.txtSellReturnCount);

        TextView minimumText = editDialog.findViewById(R.id.minimumText);//حداقل
        TextView maximumText = editDialog.findViewById(R.id.maximumText); //حداکثر
        TextView ratioText = editDialog.findViewById(R.id.ratioText);
        TextView titleBarTextView = editDialog.findViewById(R.id.action_bar_title);

        TextView text_view_kala_kala_group_code = editDialog.findViewById(R.id.textViewKalaCode);
        TextView text_view_kala_kala_group_name = editDialog.findViewById(R.id.textViewKalaName);
        TextView addItem2 = editDialog.findViewById(R.id.addItem2);
        View addItem = editDialog.findViewById(R.id.addItem);
        TextView removeItem2 = editDialog.findViewById(R.id.removeItem2);
        View removeItem = editDialog.findViewById(R.id.removeItem);
        noteButton = editDialog.findViewById(R.id.noteButton);

        titleBarTextView.setText(getString(R.string.count_and_price));

        EditText primaryNameRzSpinner = editDialog.findViewById(R.id.primaryNameRzSpinner);
        EditText secondaryNameRzSpinner = editDialog.findViewById(R.id.secondaryNameRzSpinner);

        amountButton = editDialog.findViewById(R.id.amountButton);
        secondaryButton = editDialog.findViewById(R.id.secondaryButton);

        text_view_kala_kala_group_name.setTypeface(MainActivity.secondaryFont);
        text_view_kala_kala_group_name.setText(SqlUtil.setTextNewBuilder(text_view_kala_kala_group_code, items.get(pos).code).append(items.get(pos).name).append("").toString());

        primaryNameRzSpinner.setText(String.valueOf(items.get(pos).quantity));

        TextUtils2.appendAndSetText(new StringBuilder(), items.get(pos).secondaryQuantity, "", secondaryNameRzSpinner);

        editQuantity = items.get(pos).quantity;
        editSecondary = items.get(pos).secondaryQuantity;
        editRatio = items.get(pos).ratio;
        // The combined amount comes from AppUtils.computeTotal of whole units, part units and
        // ratio, and is what the amount field shows.
        editAmount = AppUtils.computeTotal(editQuantity, editSecondary, editRatio);

        editMinimum = items.get(pos).maxQuantity;
        editMaximum = items.get(pos).maxSecondaryQuantity;
        editmaxLimit = AppUtils.computeTotal(editMinimum, editMaximum, editRatio);

        TextUtils2.appendAndSetText(new StringBuilder(), editAmount,"", editTextAmount);
        // With a ratio of 0 there are no part units, so the part-unit field and its step buttons
        // are disabled.
        if (editRatio == 0) {
            secondaryNameRzSpinner.setEnabled(false);
            addItem2.setEnabled(false);
            removeItem2.setEnabled(false);
        }

        ratioText.setText(activity.getString(R.string.ratio) + ": " + editRatio);
        minimumText.setText(activity.getString(R.string.minimum_sale) + ": " + AppUtils.formatNumber(editMinimum));
        maximumText.setText(activity.getString(R.string.maximum_sale) + ": " + AppUtils.formatNumber(editMaximum));

        // The note button shows only when a return day limit is set (above -1); a null or empty
        // note shows the default label.
        if (database.settings.returnDayLimit > -1) {
            noteButton.setVisibility(View.VISIBLE);
            String sentence = items.get(pos).note;
            noteButton.setText(sentence == null || sentence.isEmpty() ? activity.getString(R.string.note2) : items.get(pos).note);
        } else {
            noteButton.setVisibility(View.GONE);
        }

        ActionClickListener3 clickListener = new ActionClickListener3(activity, noteButton, pos, 6);
        noteButton.setOnClickListener(clickListener);
        editDialog.setOnDismissListener(new DialogDismissHandler(3));

        // updateAmountButtons works on amountButton and secondaryButton, which are assigned above,
        // so this call must come after them.
        this.updateAmountButtons();
        amountButton.setOnClickListener(new ItemClickAction(activity, pos, editDialog, 5));

        // secondaryButton starts labelled attribute with the disabled look, but its click listener
        // is still attached.
        secondaryButton.setText(getString(R.string.attribute));
        secondaryButton.setBackground(getResources().getDrawable(R.drawable.my_button_disable));
        secondaryButton.setOnClickListener(new DialogActionClickListener(activity, editTextAmount, pos, editDialog, 2));

        // Each watcher is given the field it watches first, then the other two fields, and its own
        // number.
        editTextAmount.addTextChangedListener(new CalculatorTextWatcher(activity, editTextAmount, primaryNameRzSpinner, secondaryNameRzSpinner, 0));

        removeItem.setOnClickListener(new AmountStepListener(activity, primaryNameRzSpinner,
                editTextAmount, 1));
        addItem.setOnClickListener(new AmountStepListener(activity, primaryNameRzSpinner,
                editTextAmount, 0));

        removeItem2.setOnClickListener(new AmountStepListener(activity, secondaryNameRzSpinner,
                editTextAmount, 3));
        addItem2.setOnClickListener(new AmountStepListener(activity, secondaryNameRzSpinner,
                editTextAmount, 2));

        primaryNameRzSpinner.addTextChangedListener(new CalculatorTextWatcher(activity, primaryNameRzSpinner, secondaryNameRzSpinner, editTextAmount, 1));
        secondaryNameRzSpinner.addTextChangedListener(new CalculatorTextWatcher(activity, secondaryNameRzSpinner, primaryNameRzSpinner, editTextAmount, 2));

        editDialog.show();
    }

    /**
     * Sets the amount button from editAmount against editmaxLimit. With a limit of 24: 24 shows
     * the mu label with the disable2 look; 10 shows 10 and return_count with the primary2 look; 0
     * hides the amount button. A value below 0 or above 24 matches no case and leaves both buttons
     * as they were.
     */
    public final void updateAmountButtons() {

        if (editAmount == editmaxLimit) {
            secondaryButton.setVisibility(View.VISIBLE);
            amountButton.setVisibility(View.VISIBLE);
            String name1 = activity.getString(R.string.mu);
            amountButton.setText(name1);
            amountButton.setBackground(getResources().getDrawable(R.drawable.my_button_disable2));
        } else if (editAmount > ZERO && editAmount < editmaxLimit) {
            amountButton.setText(AppUtils.formatNumber(editAmount) + " " + activity.getString(R.string.return_count));
            amountButton.setBackground(getResources().getDrawable(R.drawable.my_button_primary2));
            secondaryButton.setVisibility(View.VISIBLE);
            amountButton.setVisibility(View.VISIBLE);
        } else if (editAmount == ZERO) {
            amountButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.VISIBLE);
        }

    }
}
