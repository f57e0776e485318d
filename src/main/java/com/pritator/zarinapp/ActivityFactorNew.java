package com.pritator.zarinapp;

import androidx.appcompat.app.ActionBar;
import app.listeners.AmountTextWatcher;
import app.listeners.BalanceCheckListener;
import app.listeners.FactorActionListener;
import app.listeners.FactorClickListener;
import app.listeners.FactorConfirmListener2;
import app.listeners.FactorDialogClickListener;
import app.listeners.FactorDismissListener;
import app.listeners.FactorDismissListener2;
import app.listeners.FactorEnableRunnable;
import app.listeners.FactorItemSelectListener;
import app.listeners.FactorMenuListener;
import app.listeners.FactorNewCallback;
import app.listeners.FactorPercentWatcher;
import app.listeners.FactorTextWatcher;
import app.listeners.FactorTextWatcher2;
import app.listeners.FactorTouchListener;
import app.listeners.FocusListener;
import app.listeners.LongClickHandler;
import app.listeners.MainLocationHandler;
import app.listeners.RadioCheckListener2;
import app.listeners.DialogShowListener;
import app.listeners.SaveTransactionTask;

import app.ui.BackgroundTask2;
import app.ui.ReportLoadTask;
import app.ui2.DialogActionListener;
import app.ui2.DialogSaveClickListener;
import app.ui2.DismissDialogListener;
import app.ui2.ImageLoadTask;
import app.ui2.TransactionListAdapter;

import app.model.Booking;
import app.model.Fare;
import app.model.Options;
import app.model.Preferences;
import app.model.Sample;
import app.model.Schedule;

import app.report.Balance;
import com.budiyev.android.codescanner.CodeScanner;
import app.dialog.ProgressDialogBuilder;
import app.compat.DrawableUtils;
import app.util.TextUtils2;

import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

import app.db.DatabaseHelper;
import app.db.AppUtils;
import app.db.ProgressDialog2;

/**
 * Sell or return-sell factor (invoice) of one customer. The item list and the factor totals are
 * static, so the item pickers (search, catalog, barcode) add to the same list this screen shows.
 */
public class ActivityFactorNew extends AppCompatActivity {
    public ActivityFactorNew activity;
    public static DatabaseHelper database;
    public static ArrayList<Options> items = new ArrayList<>();

    // factor totals: gross sum, discount, added value and what the customer pays
    public static double totalAmount = 0, discountValue = 0, totalCashback = 0, totalPayable = 0;
    // part of the gross sum that already carries a line discount
    public static double excludedAmount = 0;

    public String factorType = "sell", tableName = "tbl_sellFactor", customerName = "";
    public int customerId = 0, customerGroupId = -1, addedValueCustomer = 0, cityId = 0, position = 0;
    public int factorId = 0, getFactorId = 0, sendState = 0, serverFactorId = 0, tempCustomerSendState = 0;
    public boolean isEditMode = false, fromExitFactor = false, fromFactorFlag = false, returnedFromActivity = false;
    public int exitCustomerPos = 0, exitFactorId = 0, exitVisitorId = 0;
    public ArrayList<Booking> editFactorRows = new ArrayList<>();

    public int anbarId = 0, anbarPos = 0, priceLevel = -1, returnFactorType = 1, payTypePos = 0, limitPos = 0;
    public ArrayList anbarList = new ArrayList();
    public Spinner anbarSpinner, payTypeSpinner;

    public RecyclerView itemList, scanList;
    public TransactionListAdapter factorAdapter;
    public TextView emptyView, stockText, totalAmountText, titleTextView, countText, payableText, customerText;
    public Button saveButton, printButton, submitButton, cancelButton;
    public SearchView searchView;
    public Dialog mainDialog, scanDialog, scannerDialog, stockDialog;
    public NumberPicker stockOkAdapter;
    public CodeScanner barcodeScanner;
    public ProgressDialogBuilder progressDialog;
    public ProgressDialog2 printerHelper;

    // factor dialog inputs
    public EditText discountPercentInput, discountAmountInput, payAmountInput, maxNumberInput, extraInput, noteInput;
    public CheckBox cashCheckBox;
    public RadioButton secondReturnRadio;
    public int discountType = 0, maxReturnCount = 0, filterMode = 0, groupIndex = 0;
    public boolean hasOption = false, hasNoCredit = false, noReturnFlag = false, autoFillPayment = false;
    public boolean sendAfterSubmit = false, sendNow = false, factorLoaded = false, isViewOnly = false, saved = true;
    public double cashAmount = 0, cash2Amount = 0, remainingAmount = 0;
    public String startTime = "", barcodeText = "", scanResult = "", idList = "", pointsList = "", deviceModel = "";

    // item dialog: packs and units in stock units, the line inputs and the line results
    public EditText quantityInput, extraPercentInput, priceInput, discountPercentInput2, discountAmountInput2, valueInput;
    public TextView amount, unit_amount, cod;
    public Options currentItem;
    public double unitPrice = 0, unitQty = 0, unitsPerPack = 0, stockAmount = 0, rate = 0, lineAmount = 0, getAmount = 0;
    public double quantity = 0, unit_qty = 0, subQuantity = 0, totalQuantity = 0, availableQuantity = 0;
    public double lineBase = 0, discountRate = 0, extraRate = 0, discount = 0, discountPercent = 0, tax = 0, total = 0, extraValue = 0, itemTotal = 0;

    public Bitmap signatureBitmap, factorImage;
    public String signatureData = "";

    public FusedLocationProviderClient locationClient;
    public LocationRequest locationRequest;
    public double tempAmount1 = 0, tempAmount2 = 0;
    public float fontScale = 0.9f;

    /**
     * Added value (tax) of one line: amount is the line sum after its discount, rate the item's
     * added-value percent, kalaId the item. Items on the customer's exempt list pay none.
     */
    public static double calcRateAmount(double amount, double rate, int kalaId) {
        if (kalaId <= 0 || rate <= 0) return 0;
        return Math.ceil(amount * rate / 100);
    }

    /**
     * An expiry date of a returned item is accepted when it is after today or, otherwise, when it
     * is no more than returnDayLimit days past (-1 means no limit).
     */
    public static boolean isDateAllowed(ActivityFactorNew ac, String fDate) {
        try {
            long dateDiff = AppUtils.daysBetween(fDate, database.settings.todayDate);
            DateFormat ff = new SimpleDateFormat("yyyy/MM/dd");
            if (ff.parse(fDate).compareTo(ff.parse(database.settings.todayDate)) > 0 || database.settings.returnDayLimit == -1)
                return true;
            return dateDiff <= database.settings.returnDayLimit;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Clears the marks that the discount rules left on the items, so the rules start again.
     */
    public static void resetItemFlags() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).giftState = 0;
            items.get(i).cashOffer = 0;
            items.get(i).filteredOut = false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_factor_new);

        database = new DatabaseHelper(activity);
        // On re-creation the helper is rebuilt from the database name kept in the "Main"
        // preferences.
        if (savedInstanceState != null) {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("Main", 0);
            database.close();
            database = new DatabaseHelper(getApplicationContext(), pref != null ? pref.getString("dbName", "") : "");
            try {
                database.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        titleTextView = getSupportActionBar().getCustomView().findViewById(R.id.tool_bar_title);
        deviceModel = AppUtils.getDeviceModel();

        Intent intent = getIntent();
        customerId = intent.getIntExtra("customerId", 0);
        customerGroupId = intent.getIntExtra("customerGroupId", database.getCustomerGroupId(customerId));
        customerName = intent.getStringExtra("customerName");
        if (customerName == null) customerName = database.getCustomerName(customerId);
        addedValueCustomer = intent.getIntExtra("addedValueCustomer", database.getCustomerAddedValue(customerId));
        factorType = intent.getStringExtra("factorType") == null ? "sell" : intent.getStringExtra("factorType");
        position = intent.getIntExtra("position", 0);
        cityId = intent.getIntExtra("cityId", 0);
        tempCustomerSendState = intent.getIntExtra("tempCustomerSendState", 1);
        isEditMode = intent.getBooleanExtra("isEdit", false);
        factorId = intent.getIntExtra("factorId", 0);
        sendState = intent.getIntExtra("sendState", 0);
        fromExitFactor = intent.getBooleanExtra("fromExitFactor", false);
        exitCustomerPos = intent.getIntExtra("customerPosFromExitFactor", 0);
        exitFactorId = intent.getIntExtra("factorIdFromExitFactor", 0);
        exitVisitorId = intent.getIntExtra("visitorIdFromExitFactor", 0);
        tableName = factorType.equals("returnSell") ? "tbl_returnFactor" : "tbl_sellFactor";
        priceLevel = database.getKindCost(customerGroupId);
        startTime = AppUtils.currentTime();
        titleTextView.setText(factorType.equals("returnSell") ? R.string.return_kala : R.string.sell_factor);

        emptyView = findViewById(R.id.empty_item_hint_text);
        customerText = findViewById(R.id.tv_customer_name);
        countText = findViewById(R.id.cont_all_text);
        payableText = findViewById(R.id.sum_all_text);
        anbarSpinner = findViewById(R.id.spnAnbar);
        saveButton = findViewById(R.id.buttonAdd);
        printButton = findViewById(R.id.buttonCatalog);
        Button sendButton = findViewById(R.id.buttonSend);
        Button profileButton = findViewById(R.id.buttonProfile);
        Button signButton = findViewById(R.id.buttonSign);
        Button returnButton = findViewById(R.id.buttonReturn);
        Button receiptButton = findViewById(R.id.buttonReceipt);
        Button printFactorButton = findViewById(R.id.buttonPrint);
        customerText.setText(customerName);

        itemList = findViewById(R.id.rec_items);
        itemList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        TextUtils2.setupRecyclerView(itemList);

        // The list is static, so a factor left open by an earlier instance starts empty. Edit
        // mode then loads the stored lines; a new sell factor takes back the lines kept in the
        // temporary table for this customer.
        items = new ArrayList<>();
        totalAmount = discountValue = totalCashback = totalPayable = excludedAmount = 0;
        if (isEditMode && factorId > 0) {
            editFactorRows = database.getFactors(factorId, tableName, sendState, false);
            items = database.getFactorKalas(factorId, tableName, false);
            if (!editFactorRows.isEmpty()) getFactorId = editFactorRows.get(0).factorId;
            // The factor keeps its signature unless it is signed again.
            if (!editFactorRows.isEmpty()) signatureData = editFactorRows.get(0).signature;
        } else if (factorType.equals("sell")) {
            items = database.getFactorKalas(customerId, "tbl_sellFactorKalaTemp", true);
        }
        loadAnbars();

        buildMainDialog();
        buildScanDialogs();
        printerHelper = new ProgressDialog2(this);

        saveButton.setOnClickListener(new FactorActionListener(this, 5));
        saveButton.setOnLongClickListener(new LongClickHandler(0, this));
        printButton.setOnClickListener(new FactorActionListener(this, 6));
        sendButton.setOnClickListener(new FactorActionListener(this, 8));
        profileButton.setOnClickListener(new FactorActionListener(this, 4));
        signButton.setOnClickListener(new FactorActionListener(this, 3));
        returnButton.setOnClickListener(new FactorActionListener(this, 10));
        receiptButton.setOnClickListener(new FactorActionListener(this, 11));
        printFactorButton.setOnClickListener(new FactorActionListener(this, 12));
        if (!factorType.equals("sell")) {
            returnButton.setVisibility(View.GONE);
            receiptButton.setVisibility(View.GONE);
        }
        anbarSpinner.setOnItemSelectedListener(new FactorItemSelectListener(this, 0));

        // A return factor may only hold what the customer bought: the ids come from the server.
        if (factorType.equals("returnSell"))
            new ReportLoadTask(2, this).execute("");

        if (database.settings.locationEnabled == 1) {
            locationClient = LocationServices.getFusedLocationProviderClient(this);
            if (DrawableUtils.checkPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0
                    || DrawableUtils.checkPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0)
                locationClient.getLastLocation().addOnSuccessListener(this, new MainLocationHandler(this));
        }
        refreshItems();
    }

    /**
     * The confirmation dialog of the factor: discount, pay type and terms, note, and the buttons
     * that save (submitButton) or save and send (cancelButton).
     */
    public final void buildMainDialog() {
        mainDialog = new Dialog(activity, R.style.PauseDialog);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.setContentView(R.layout.dialog_factor_submit);
        Objects.requireNonNull(mainDialog.getWindow()).setLayout(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        totalAmountText = mainDialog.findViewById(R.id.tv_total_amount);
        stockText = mainDialog.findViewById(R.id.tv_stock);
        discountPercentInput = mainDialog.findViewById(R.id.edtDiscountPercent);
        discountAmountInput = mainDialog.findViewById(R.id.edtDiscountAmount);
        payTypeSpinner = mainDialog.findViewById(R.id.spnPayType);
        payAmountInput = mainDialog.findViewById(R.id.edtPayTime);
        maxNumberInput = mainDialog.findViewById(R.id.edtDelivery);
        extraInput = mainDialog.findViewById(R.id.edtDeliveryOrder);
        noteInput = mainDialog.findViewById(R.id.edtNote);
        cashCheckBox = mainDialog.findViewById(R.id.chkDelivered);
        RadioGroup returnTypeGroup = mainDialog.findViewById(R.id.rdgReturnType);
        secondReturnRadio = mainDialog.findViewById(R.id.rad_damage);
        submitButton = mainDialog.findViewById(R.id.btnSubmit);
        cancelButton = mainDialog.findViewById(R.id.btnSubmitSend);

        ArrayAdapter payTypes = new ArrayAdapter(activity, R.layout.spinner_dropdown, getResources().getStringArray(R.array.pay_types));
        payTypes.setDropDownViewResource(R.layout.spinner_dropdown);
        payTypeSpinner.setAdapter(payTypes);
        if (database.settings.payTypeMode == 0 || isEditMode && database.settings.lockPayType != 0)
            payTypeSpinner.setEnabled(false);
        if (!factorType.equals("returnSell")) returnTypeGroup.setVisibility(View.GONE);
        if (isEditMode && !editFactorRows.isEmpty()) {
            Booking factor = editFactorRows.get(0);
            noteInput.setText(factor.description);
            double lineOffers = 0;
            for (Options line : items) lineOffers += line.offer;
            if (factor.offer > lineOffers) discountAmountInput.setText(AppUtils.formatNumber(factor.offer - lineOffers));
            payTypeSpinner.setSelection(AppUtils.parseDouble(factor.payType) > 0 ? (int) AppUtils.parseDouble(factor.payType) : 0);
            returnFactorType = factor.returnFactorType;
            if (returnFactorType == 2) secondReturnRadio.setChecked(true);
        }

        discountPercentInput.addTextChangedListener(new FactorTextWatcher2(this, 2));
        discountAmountInput.addTextChangedListener(new FactorTextWatcher2(this, 3));
        discountAmountInput.addTextChangedListener(new FactorTextWatcher2(this, 1));
        discountPercentInput.setOnFocusChangeListener(new FocusListener(this, 0));
        discountAmountInput.setOnFocusChangeListener(new FocusListener(this, 1));
        payTypeSpinner.setOnItemSelectedListener(new FactorItemSelectListener(this, 1));
        returnTypeGroup.setOnCheckedChangeListener(new RadioCheckListener2(2, this));
        submitButton.setOnClickListener(new FactorActionListener(this, 1));
        cancelButton.setOnClickListener(new FactorActionListener(this, 9));
        mainDialog.setOnShowListener(new DialogShowListener(this, submitButton));
        mainDialog.setOnDismissListener(new FactorDismissListener2(this, 0));
    }

    /**
     * The camera scanner that adds an item by its barcode, and the list of the scanned items.
     */
    public final void buildScanDialogs() {
        try {
            scannerDialog = new Dialog(activity, R.style.PauseDialog);
            scannerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            scannerDialog.setContentView(R.layout.dialog_scanner);
            Objects.requireNonNull(scannerDialog.getWindow()).setLayout(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            scannerDialog.setCanceledOnTouchOutside(true);
            CodeScannerView codeScannerView = scannerDialog.findViewById(R.id.scanner_camera);
            barcodeScanner = new CodeScanner(activity, codeScannerView);
            barcodeScanner.setAutoFocusEnabled(true);
            scannerDialog.setOnDismissListener(new FactorDismissListener2(this, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        scanDialog = new Dialog(activity, R.style.PauseDialog);
        scanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scanDialog.setContentView(R.layout.dialog_list_depot_new);
        Objects.requireNonNull(scanDialog.getWindow()).setLayout(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scanList = scanDialog.findViewById(R.id.rec_items);
        scanList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Fills the warehouse spinner; a return factor lists the waste stores too. An empty result
     * leaves anbarId 0, which blocks the item pickers.
     */
    public final void loadAnbars() {
        ArrayList itemNames = new ArrayList();
        anbarList = database.getAnbars(factorType.equals("returnSell"), false, 0, factorType.equals("sell"));
        if (anbarList.isEmpty()) return;
        for (int i = 0; i < anbarList.size(); i++) {
            itemNames.add(((Fare) anbarList.get(i)).name);
            if (isEditMode && !items.isEmpty() && ((Fare) anbarList.get(i)).id == items.get(0).anbarId)
                anbarPos = i;
        }
        ArrayAdapter dataAdapter = new ArrayAdapter(activity, R.layout.spinner_dropdown, itemNames);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        anbarSpinner.setAdapter(dataAdapter);
        anbarSpinner.setSelection(anbarPos);
        anbarId = ((Fare) anbarList.get(anbarPos)).id;
        // Lines already on the factor fix the warehouse.
        anbarSpinner.setEnabled(items.isEmpty());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_factor, menu);
        searchView = (SearchView) menu.findItem(R.id.action_search_factor).getActionView();
        searchView.setOnQueryTextListener(new MainLocationHandler(this));
        searchView.setOnSearchClickListener(new FactorActionListener(this, 0));
        searchView.setOnCloseListener(new FactorNewCallback(this, 1));
        MenuItem scanItem = menu.findItem(R.id.action_scan_factor);
        MenuItem discountItem = menu.findItem(R.id.action_discount_factor);
        MenuItem paymentItem = menu.findItem(R.id.action_payment_factor);
        scanItem.setOnMenuItemClickListener(new FactorMenuListener(this, 0));
        discountItem.setOnMenuItemClickListener(new FactorMenuListener(this, 1));
        paymentItem.setOnMenuItemClickListener(new FactorMenuListener(this, 2));
        // While the search box is open the other actions give it their room.
        scanItem.setVisible(!isViewOnly);
        discountItem.setVisible(!isViewOnly && factorType.equals("sell"));
        paymentItem.setVisible(!isViewOnly && factorType.equals("sell"));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            confirmExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void attachBaseContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SharedPreferences prefs = context.getSharedPreferences("editor", Context.MODE_PRIVATE);
            fontScale = prefs.getFloat("fontScale", 0.9f);
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.fontScale = fontScale;
            applyOverrideConfiguration(configuration);
        }
        super.attachBaseContext(context);
    }

    /**
     * The pickers add to the static list and return here, so the list and totals are redrawn on
     * every resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshItems();
        // A line added by a picker opens at once for its quantity.
        if (!factorLoaded && !items.isEmpty() && items.get(items.size() - 1).count == 0) {
            factorLoaded = true;
            new Handler().postDelayed(new FactorEnableRunnable(this, 0), 300);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 30: the receipt opened from this factor was saved.
        if (requestCode == 30 && resultCode == RESULT_OK) returnedFromActivity = true;
    }

    @Override
    public final void onDestroy() {
        if (barcodeScanner != null) barcodeScanner.stopPreview();
        signatureBitmap = null;
        factorImage = null;
        super.onDestroy();
    }

    public final void confirmExit() {
        // A factor with nothing on it closes without asking.
        if (items.isEmpty()) {
            new FactorNewCallback(this, 1).onSaved();
            return;
        }
        Dialog exitDialog = new Dialog(activity);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(2131558502);
        Objects.requireNonNull(exitDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) exitDialog.findViewById(R.id.dialogTitle)).setText(R.string.dialog_exit_title);
        ((TextView) exitDialog.findViewById(R.id.dialogInfo)).setText(R.string.message_attention);
        exitDialog.findViewById(R.id.tvHint).setVisibility(View.GONE);
        exitDialog.findViewById(R.id.btnDialogPos).setVisibility(View.GONE);
        exitDialog.findViewById(R.id.btnDialogCancel).setVisibility(View.GONE);
        exitDialog.findViewById(R.id.btnDialogOk).setOnClickListener(new DialogActionListener(this, 2, exitDialog));
        exitDialog.findViewById(R.id.btnDialogNo).setOnClickListener(new DismissDialogListener(exitDialog, 4));
        exitDialog.show();
    }

    public final void showProgress(String message) {
        ProgressDialogBuilder progress = new ProgressDialogBuilder(this);
        progress.applyStyle();
        progress.setLabel(getResources().getString(R.string.please_wait_android));
        progress.setDetailsLabel(message);
        progress.maxProgress = 100;
        progress.setCancellable(false);
        progress.dimAmount = 0.5f;
        progress.show();
        progressDialog = progress;
    }

    public final void showScanner() {
        barcodeScanner.startPreview();
        barcodeScanner.setDecodeCallback(new FactorNewCallback(this, 0));
        scannerDialog.show();
    }

    /**
     * Redraws the list from the static items and recomputes the totals; the first line fixes the
     * warehouse spinner.
     */
    public final void refreshItems() {
        // Gifts of a sell factor: each line, for its count, gets right after it the gift line of
        // the best rule of its item's gift grouping for the customer's group (shown as a gift row).
        for (int i = items.size() - 1; i >= 0; i--) if (items.get(i).giftState == 1 || items.get(i).rowType == 1) items.remove(i);
        for (int i = items.size() - 1; i >= 0 && factorType.equals("sell") && database.settings.applyGift; i--) {
            Options line = items.get(i);
            line.giftGrouping = database.getKalaGiftGrouping(line.kalaId, customerGroupId);
            ArrayList gifts = line.count > 0 ? database.getKalaGifts(line.kalaId, customerGroupId, line.giftGrouping, line.count, false) : new ArrayList();
            if (gifts.isEmpty()) continue;
            Schedule rule = (Schedule) gifts.get(0);
            Options gift = new Options();
            gift.kalaId = rule.giftKalaId;
            gift.kalaName = rule.giftKalaName;
            gift.anbarId = line.anbarId;
            gift.unitRatio = database.getKalaUnit(gift.kalaId);
            gift.count = rule.giftCount * (rule.progressive == 1 ? Math.floor(line.count / rule.count) : 1);
            gift.unit1 = gift.unitRatio > 0 ? Math.floor(gift.count / gift.unitRatio) : gift.count;
            gift.unit2 = gift.unitRatio > 0 ? gift.count % gift.unitRatio : 0;
            gift.giftState = gift.visitState = gift.rowType = gift.giftFlag = 1;
            gift.giftGrouping = line.giftGrouping;
            gift.description = "";
            items.add(i + 1, gift);
        }
        // A line a picker brought with its count is priced here, by the rules of the item dialog.
        // The list rows show a line's code and name, packs and units, and the line total, which
        // the catalog's footer sums.
        for (int i = 0; i < items.size(); i++) {
            Options line = items.get(i);
            if (line.count > 0 && line.sum == 0) {
                line.sum = line.count * line.price;
                line.addedValue = addedValueCustomer == 1 ? calcRateAmount(line.sum - line.offer, line.taxPercent, line.kalaId) : 0;
                line.payable = line.sum - line.offer + line.addedValue;
            }
            line.code = String.valueOf(line.kalaId);
            line.name = line.kalaName;
            line.pid = line.unit1;
            line.qid = line.unit2;
            line.totalPrice = line.total = line.payable;
        }
        factorAdapter = new TransactionListAdapter(activity, items, factorType, "factor", database.settings, this, null, 0);
        itemList.setAdapter(factorAdapter);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        anbarSpinner.setEnabled(items.isEmpty());
        idList = "";
        pointsList = "";
        for (int i = 0; i < items.size(); i++) {
            idList += "," + items.get(i).kalaId;
            pointsList += "," + items.get(i).anbarId;
        }
        if (idList.length() > 1) idList = idList.substring(1);
        if (pointsList.length() > 1) pointsList = pointsList.substring(1);
        refreshTotals();
    }

    /**
     * Sums the lines: gross, line discounts and added value. The factor discount typed in the
     * factor dialog comes on top in updateTotals.
     */
    public final void refreshTotals() {
        totalAmount = 0;
        totalCashback = 0;
        excludedAmount = 0;
        double lineDiscounts = 0;
        for (int i = 0; i < items.size(); i++) {
            Options line = items.get(i);
            totalAmount += line.sum;
            lineDiscounts += line.offer;
            totalCashback += line.addedValue;
            if (line.offer > 0) excludedAmount += line.sum;
        }
        discountValue = lineDiscounts + factorDiscount();
        totalPayable = totalAmount - discountValue + totalCashback;
        countText.setText(items.size() + " " + getString(R.string.items));
        payableText.setText(AppUtils.formatAmount(totalPayable, database.settings.decimalDigit, database.settings.isDecimal));
        if (totalAmountText != null)
            totalAmountText.setText(AppUtils.formatAmount(totalAmount, database.settings.decimalDigit, database.settings.isDecimal));
    }

    /**
     * Discount typed in the factor dialog, as an amount.
     */
    public final double factorDiscount() {
        if (discountAmountInput == null || TextUtils2.textEquals(discountAmountInput, "")) return 0;
        return AppUtils.parseDouble(AppUtils.cleanNumber(discountAmountInput.getText().toString()));
    }

    public final void updateTotals() {
        refreshTotals();
        stockText.setText(getString(R.string.payable) + ": " + AppUtils.formatAmount(totalPayable, database.settings.decimalDigit, database.settings.isDecimal));
    }

    public final void updateFactor() {
        refreshItems();
    }

    /**
     * Turns the percent typed in the factor dialog into the discount amount, on the base that
     * the settings choose.
     */
    public final void applyPercentDiscount() {
        double base = !database.settings.useAlternateTab && database.settings.discountBaseMode != 0 ? totalAmount - excludedAmount : totalAmount;
        double percent = TextUtils2.textEquals(discountPercentInput, "") ? 0 : AppUtils.parseDouble(discountPercentInput.getText().toString());
        if (percent > 100) percent = 100;
        discountAmountInput.setText(AppUtils.formatAmount(base * percent / 100, database.settings.decimalDigit, database.settings.isDecimal));
        updateTotals();
    }

    /**
     * Cash discounts of the items (tbl_cashOfferKala): each line takes the percent of the range
     * its count falls in.
     */
    public final void applyDiscounts() {
        for (int i = 0; i < items.size(); i++) {
            Options line = items.get(i);
            ArrayList offers = database.getCashOffers(line.kalaId);
            for (int j = 0; j < offers.size(); j++) {
                Sample offer = (Sample) offers.get(j);
                if (line.count >= offer.fromCount && line.count <= offer.toCount) {
                    line.offer = line.sum * offer.offer / 100;
                    line.discountPercent = offer.offer;
                    line.cashOffer = 1;
                }
            }
            line.addedValue = addedValueCustomer == 1 ? calcRateAmount(line.sum - line.offer, line.taxPercent, line.kalaId) : 0;
            line.payable = line.sum - line.offer + line.addedValue;
        }
        refreshItems();
    }

    /**
     * The automatic variant also takes the customer group's offers before the cash discounts.
     */
    public final void applyAutoDiscounts() {
        ArrayList groupOffers = database.getCustomerGroupOffers(customerGroupId);
        for (int i = 0; i < items.size(); i++) {
            Options line = items.get(i);
            for (int j = 0; j < groupOffers.size(); j++) {
                if (line.sum >= ((app.model.Vector3) groupOffers.get(j)).fromAmount)
                    line.discountPercent = ((app.model.Vector3) groupOffers.get(j)).offer;
            }
            line.offer = line.sum * line.discountPercent / 100;
        }
        applyDiscounts();
    }

    /**
     * After a line is saved, every other line of the same item starts again from zero.
     */
    public final void resetAmountsFor(int kalaId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).kalaId == kalaId && items.get(i) != currentItem) {
                items.get(i).count = 0;
                items.get(i).unit1 = 0;
                items.get(i).unit2 = 0;
                items.get(i).sum = 0;
                items.get(i).offer = 0;
                items.get(i).addedValue = 0;
                items.get(i).payable = 0;
            }
        }
    }

    /**
     * Adds an item by its id (typed in the search box or found by barcode). An unknown id only
     * shows a toast; for an item already on the factor, Yes adds another line for it.
     */
    public final void addItemByCode(String code) {
        ArrayList mKala = new ArrayList();
        if (!code.equals("") && !code.equals("0"))
            mKala = database.getKala(false, customerId, customerGroupId, code, 0, anbarId, 0, anbarId,
                    1, 0, -2, "equal", 0, "", factorType, barcodeText, 0, priceLevel);
        if (mKala.isEmpty()) {
            Toast.makeText(activity, R.string.item_not_avail, Toast.LENGTH_SHORT).show();
            return;
        }
        Preferences kala = (Preferences) mKala.get(0);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).kalaId == kala.id) {
                new AlertDialog.Builder(activity)
                        .setTitle(getString(R.string.dialog_exit_title))
                        .setMessage(getString(R.string.item_listed_add_line))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.btnYes), new app.listeners.UpdateDialogListener(0, this, kala))
                        .setNegativeButton(getString(R.string.btnNo), new app.listeners.DialogActionListener2(6))
                        .create().show();
                return;
            }
        }
        addItemFromProduct(kala);
    }

    /**
     * A new line starts at zero quantity at the item's price for this customer; a sell factor
     * also keeps it in the temporary table so an interrupted factor can be taken up again.
     */
    public final void addItemFromProduct(Preferences kala) {
        Options line = new Options();
        line.kalaId = kala.id;
        line.kalaName = kala.kalaName;
        line.anbarId = anbarId;
        line.price = kala.price;
        line.systemPrice = kala.price;
        line.unitRatio = kala.finalAmount;
        line.taxPercent = (int) kala.addedValue;
        line.minSell = kala.minSell;
        line.maxSell = kala.maxSell;
        line.count = 0;
        line.description = "";
        if (factorType.equals("sell"))
            line.id = database.insertFactorKala(line, customerId, "", addedValueCustomer, true, false);
        items.add(line);
        refreshItems();
        showItemEditDialog(items.size() - 1);
    }

    /**
     * Quantity, price and discount of one line. Packs and units write the total count into the
     * count field; the price and discount fields recompute the line through recalcLine.
     */
    public final void showItemEditDialog(int index) {
        if (index < 0 || index >= items.size()) return;
        currentItem = items.get(index);
        Dialog itemDialog = new Dialog(activity, R.style.PauseDialog);
        itemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        itemDialog.setContentView(R.layout.dialog_factor_item);
        Objects.requireNonNull(itemDialog.getWindow()).setLayout(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        itemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView nameText = itemDialog.findViewById(R.id.tv_item_name);
        TextView stockView = itemDialog.findViewById(R.id.tv_dr);
        EditText countInput = itemDialog.findViewById(R.id.edtCount);
        quantityInput = itemDialog.findViewById(R.id.edQuantity1);
        extraPercentInput = itemDialog.findViewById(R.id.edQuantity2);
        amount = quantityInput;
        unit_amount = extraPercentInput;
        priceInput = itemDialog.findViewById(R.id.edtPrice1);
        discountPercentInput2 = itemDialog.findViewById(R.id.edtLineDiscountPercent);
        discountAmountInput2 = itemDialog.findViewById(R.id.edtLineDiscountAmount);
        valueInput = discountPercentInput2;
        cod = itemDialog.findViewById(R.id.tv_total);
        EditText noteEdit = itemDialog.findViewById(R.id.edtNote);
        TextView buttonPlus = itemDialog.findViewById(R.id.buttonPlus);
        TextView buttonMinus = itemDialog.findViewById(R.id.buttonMinus);
        TextView buttonPlus2 = itemDialog.findViewById(R.id.buttonPlus2);
        TextView buttonMinus2 = itemDialog.findViewById(R.id.buttonMinus2);
        Button buttonSave = itemDialog.findViewById(R.id.buttonSave);

        nameText.setText(currentItem.kalaName);
        // One pack holds unitRatio units; 0 means the item has no second unit.
        rate = unitsPerPack = stockAmount = currentItem.unitRatio;
        availableQuantity = database.getKalaStock2(currentItem.kalaId, anbarId);
        // a saved line opened for edit gets its own stored count back, which saving took off the stock
        if (isEditMode && factorType.equals("sell")) availableQuantity += currentItem.originalCount;
        stockView.setText(getString(R.string.availability) + ": " + AppUtils.formatNumber(availableQuantity));
        lineAmount = getAmount = currentItem.count;
        unitPrice = rate > 0 ? Math.floor(lineAmount / rate) : lineAmount;
        unitQty = rate > 0 ? lineAmount % rate : 0;
        discountRate = currentItem.discountPercent;
        extraRate = 0;
        double[] values = new double[]{currentItem.price};
        quantityInput.setText(AppUtils.formatNumber(unitPrice));
        extraPercentInput.setText(AppUtils.formatNumber(unitQty));
        extraPercentInput.setEnabled(rate > 0);
        countInput.setText(AppUtils.formatNumber(lineAmount));
        priceInput.setText(AppUtils.formatNumber(currentItem.price));
        discountPercentInput2.setText(AppUtils.formatNumber(discountRate));
        noteEdit.setText(currentItem.description);
        if (database.settings.priceEditable == 0) priceInput.setEnabled(false);
        recalcLine(lineAmount, values[0], discountRate, extraRate, index, true);

        // Listeners come after the fields are filled, so filling them fires none.
        quantityInput.addTextChangedListener(new FactorTextWatcher(this, countInput, 1));
        extraPercentInput.addTextChangedListener(new FactorTextWatcher(this, countInput, 0));
        countInput.addTextChangedListener(new AmountTextWatcher(this, countInput, values, index));
        priceInput.addTextChangedListener(new FactorPercentWatcher(this, values, index, 2));
        discountPercentInput2.addTextChangedListener(new FactorPercentWatcher(this, values, index, 0));
        discountAmountInput2.addTextChangedListener(new FactorPercentWatcher(this, values, index, 1));
        discountPercentInput2.setOnTouchListener(new FactorTouchListener(this, 1));
        discountAmountInput2.setOnTouchListener(new FactorTouchListener(this, 0));
        buttonPlus.setOnClickListener(new FactorClickListener(this, countInput, 0));
        buttonMinus.setOnClickListener(new FactorClickListener(this, countInput, 1));
        buttonPlus2.setOnClickListener(new FactorClickListener(this, countInput, 2));
        buttonMinus2.setOnClickListener(new FactorClickListener(this, countInput, 3));
        buttonSave.setOnClickListener(new DialogSaveClickListener(this, index, values, noteEdit, itemDialog));
        itemDialog.setOnDismissListener(new FactorDismissListener(this, index));
        itemDialog.show();
    }

    /**
     * Line result from the count typed in the count field; when the count comes from the packs
     * and units fields instead, lineAmount already holds it.
     */
    public final void calcItemTotal(double count, double price, double inputPrice, Options item, int index, boolean show) {
        if (count > 0) lineAmount = count;
        getAmount = lineAmount;
        recalcLine(lineAmount, inputPrice > 0 ? inputPrice : price, discountRate, extraRate, index, show);
    }

    /**
     * Line sum = count x price; the discount is a percent of it, the added value is charged on
     * what is left for a customer that pays it. The results wait in the fields below until the
     * line is saved.
     */
    public final void recalcLine(double count, double price, double percent, double extraPercent, int index, boolean show) {
        Options line = items.get(index);
        totalQuantity = count;
        quantity = rate > 0 ? Math.floor(count / rate) : count;
        subQuantity = rate > 0 ? count % rate : 0;
        lineBase = count * price;
        discountPercent = percent;
        discount = lineBase * percent / 100;
        extraValue = lineBase * extraPercent / 100;
        tax = addedValueCustomer == 1 ? calcRateAmount(lineBase - discount, line.taxPercent, line.kalaId) : 0;
        total = lineBase - discount + extraValue + tax;
        itemTotal = total;
        if (show && cod != null)
            cod.setText(AppUtils.formatAmount(itemTotal, database.settings.decimalDigit, database.settings.isDecimal));
    }

    /**
     * Stock count check of one item: the count entered must equal the stock before the list goes
     * on.
     */
    public final void showStockDialog(int kalaId, double stock) {
        stockDialog = new Dialog(activity, R.style.PauseDialog);
        stockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stockDialog.setContentView(R.layout.dialog_stock_check);
        TextView nameView = stockDialog.findViewById(R.id.tv_item_name);
        stockOkAdapter = stockDialog.findViewById(R.id.stockPicker);
        Button okButton = stockDialog.findViewById(R.id.btnDialogOk);
        nameView.setText(database.getKalaName(kalaId));
        stockOkAdapter.setMinValue(0);
        stockOkAdapter.setMaxValue((int) Math.max(stock, database.getKalaStock2(kalaId, anbarId)) + 100);
        okButton.setOnClickListener(new BalanceCheckListener(this, stock));
        stockDialog.show();
    }

    /**
     * Checks a factor before it is saved; the dialogs it opens save it themselves when the user
     * agrees.
     */
    public final boolean validateFactor() {
        if (items.isEmpty()) {
            Toast.makeText(activity, getString(R.string.empty_factor), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (customerId <= 0) {
            Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
            return false;
        }
        // A sell factor of a customer with a return not yet joined to a factor asks first.
        if (factorType.equals("sell") && !noReturnFlag && !isEditMode && database.getUnlinkedReturnFactorId(customerId) > 0) {
            new AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.dialog_exit_title))
                    .setMessage(getString(R.string.factor_has_return))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btnYes), new FactorDialogClickListener(this, 1))
                    .setNegativeButton(getString(R.string.btnNo), new FactorDialogClickListener(this, 2))
                    .create().show();
            return false;
        }
        if (database.settings.gpsMode == 1 && tempAmount1 == 0 && tempAmount2 == 0) {
            Toast.makeText(activity, R.string.enable_gps, Toast.LENGTH_SHORT).show();
            return false;
        }
        mainDialog.dismiss();
        return true;
    }

    /**
     * Every line must lie between the item's minimum and maximum order count, each bound only
     * where the settings control it (a maximum of 0: no bound).
     */
    public final boolean checkLimits() {
        for (int i = 0; i < items.size(); i++) {
            Options line = items.get(i);
            if (!AppUtils.isWithinMin(line.count, line.minSell, database.settings.controlMinSell ? 1 : 0)) return false;
            if (!AppUtils.isWithinMax(line.count, line.maxSell, database.settings.controlMaxSell ? 1 : 0)) return false;
        }
        return true;
    }

    /**
     * How much of this factor goes over the customer's credit: 0 when it fits, or for a return or
     * a customer without a credit limit.
     */
    public final double calculateDebt() {
        if (!factorType.equals("sell") || hasNoCredit) return 0;
        double credit = database.getCustomerCredit(customerId);
        if (credit < 0) return 0;
        double debt = calcRemainingDebt() + totalPayable - credit;
        return debt > 0 ? Math.ceil(debt) : 0;
    }

    /**
     * The customer's balance before this factor (ledger remainder plus unsent local documents).
     */
    public final double calcRemainingDebt() {
        Balance balance = database.getCustomerBalance(customerId, isEditMode ? factorId : 0, 0, 0, 0);
        return balance.remaining(true);
    }

    /**
     * Over the credit: the customer may save the factor without credit (it then waits for a
     * payment) or take a payment first.
     */
    public final void showConfirmDialog(double overAmount) {
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.dialog_exit_title))
                .setMessage(getString(R.string.credit_exceeded) + "\n" + AppUtils.formatAmount(overAmount, database.settings.decimalDigit, database.settings.isDecimal))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.save_without_credit), new FactorDialogClickListener(this, 0))
                .setNeutralButton(getString(R.string.receipt), new FactorConfirmListener2(this, overAmount))
                .setNegativeButton(getString(R.string.btnNo), new FactorDialogClickListener(this, 2))
                .create().show();
    }

    /**
     * Opens the receipt screen for amount; after a saved factor the receipt is joined to it.
     */
    public final void submitAmount(double payAmount, boolean beforeSave) {
        Intent it = new Intent(activity, ActivityFinanceGetNew.class);
        it.putExtra("customerId", customerId);
        it.putExtra("customerName", customerName);
        it.putExtra("dept", payAmount);
        it.putExtra("fromFactor", true);
        it.putExtra("factorId", beforeSave ? 0 : factorId);
        it.putExtra("shortcut", false);
        startActivityForResult(it, 30);
    }

    public final int getPayTypeIndex() {
        return payTypeSpinner.getSelectedItemPosition();
    }

    /**
     * Cash (0) needs no terms; the other pay types ask for the days to pay.
     */
    public final void onPayTypeChanged(int payType) {
        if (payType == 0) payAmountInput.setText("");
        cashAmount = payType == 0 ? totalPayable : 0;
        cash2Amount = 0;
    }

    /**
     * Waste (type 2) goes to the waste store: the spinner moves to the first store of type 1.
     */
    public final void selectReturnType() {
        for (int i = 0; i < anbarList.size(); i++) {
            if (((Fare) anbarList.get(i)).waste == 1) {
                anbarSpinner.setSelection(i);
                anbarId = ((Fare) anbarList.get(i)).id;
                anbarPos = i;
                return;
            }
        }
        Toast.makeText(activity, R.string.no_waste_store, Toast.LENGTH_SHORT).show();
    }

    /**
     * After the saved factor the customer's return factor opens (a factor saved without credit,
     * or a sell that was to be followed by a return).
     */
    public final void openReturnFactor() {
        Intent intent = new Intent(activity, ActivityFactorNew.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customerGroupId", customerGroupId);
        intent.putExtra("customerName", customerName);
        intent.putExtra("addedValueCustomer", addedValueCustomer);
        intent.putExtra("factorType", "returnSell");
        intent.putExtra("tempCustomerSendState", tempCustomerSendState);
        intent.putExtra("position", position);
        activity.finish();
        startActivity(intent);
    }

    /**
     * After a return factor that a sell factor started, the customer's sell factor opens again.
     */
    public final void openSellFromReturn() {
        Intent intent = new Intent(activity, ActivityFactorNew.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customerGroupId", customerGroupId);
        intent.putExtra("customerName", customerName);
        intent.putExtra("addedValueCustomer", addedValueCustomer);
        intent.putExtra("factorType", "sell");
        intent.putExtra("tempCustomerSendState", tempCustomerSendState);
        intent.putExtra("position", position);
        activity.finish();
        startActivity(intent);
    }

    /**
     * Result of a saved factor: print it, take a payment for it, or close.
     */
    public final void showSaveDialog() {
        saved = true;
        Dialog savedDialog = new Dialog(activity);
        savedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        savedDialog.setContentView(2131558502);
        Objects.requireNonNull(savedDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        savedDialog.setCancelable(false);
        ((TextView) savedDialog.findViewById(R.id.dialogTitle)).setText(R.string.txtResultSaveOperation);
        ((TextView) savedDialog.findViewById(R.id.dialogInfo)).setText(customerName);
        savedDialog.findViewById(R.id.tvHint).setVisibility(View.GONE);
        Button printSaved = savedDialog.findViewById(R.id.btnDialogCancel);
        Button paySaved = savedDialog.findViewById(R.id.btnDialogPos);
        printSaved.setText(R.string.print);
        paySaved.setText(R.string.receipt);
        printSaved.setOnClickListener(new FactorActionListener(this, 12));
        paySaved.setOnClickListener(new FactorActionListener(this, 11));
        savedDialog.findViewById(R.id.btnDialogNo).setVisibility(View.GONE);
        savedDialog.findViewById(R.id.btnDialogOk).setOnClickListener(new DialogActionListener(this, 2, savedDialog));
        if (!factorType.equals("sell")) paySaved.setVisibility(View.GONE);
        savedDialog.show();
    }
}
