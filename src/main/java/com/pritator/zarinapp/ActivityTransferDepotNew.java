/*
 * Builds or edits a transfer of item lines from a source anbar to a target anbar, each picked in a
 * spinner. Lines enter through a barcode query or the scanner dialog, which go to searchAndAddItem
 * and then addItem. Each line is edited in a dialog from showItemDialog, whose watchers and
 * buttons feed updateTotals. refreshItemList rebuilds the list adapter, the joined id strings and
 * the sum label from the static depotItems list. onCreate must set up the database, dialogs and
 * views before any of these run, since they all read those fields directly.
 */
package com.pritator.zarinapp;

import androidx.appcompat.app.ActionBar;
import app.listeners.AmountTextWatcher;
import app.listeners.DepotActionClickListener;
import app.listeners.TransferDepotDismissListener;
import app.listeners.QuantityClickListener2;
import app.listeners.QuantityButtonListener;
import app.listeners.DepotSpinnerListener;
import app.listeners.TransferDepotTextWatcher;
import app.listeners.DialogButtonListener;
import app.listeners.LongClickHandler;
import app.listeners.DialogActionListener2;
import app.listeners.DepotTask;
import app.listeners.DialogActionListener;
import app.listeners.MenuClickListener;
import app.listeners.AppCallbackHolder;

import app.util.TextUtils2;

import app.model.Fare;
import app.model.Sample;
import app.model.Preferences;
import app.model.DepotItem;
import app.model.Options;

import com.budiyev.android.codescanner.CodeScanner;

import app.dialog.ProgressDialogBuilder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.TransactionListAdapter;
import app.ui2.SqlUtil;
import app.ui2.DialogSaveClickListener;
import app.ui2.DismissListener;
import app.ui2.InputWatcher;
import app.ui2.DispatchRunnable;
import app.ui2.ActionForwarder;

import com.budiyev.android.codescanner.CodeScannerView;

import androidx.appcompat.app.AppCompatActivity;

import app.compat.DrawableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.db.DatabaseHelper;
import app.db.AppUtils;

public class ActivityTransferDepotNew extends AppCompatActivity {
    public ActivityTransferDepotNew activity;
    public Dialog itemsDialog, scannerDialog;
    public RecyclerView itemRecyclerView, dialogRecyclerView;
    public TransactionListAdapter itemAdapter;
    /**
     * Static, so every instance of this activity shares one helper; onCreate replaces it and
     * onDestroy closes it.
     */
    public static DatabaseHelper db;

    public Button
            saveButton, removeButton, clearButton, addButton,
            scanButton;

    public Spinner sourceSpinner, targetSpinner;
    public TextView emptyHint, totalTextView, remainderTextView, sumTextView, countTextView;
    public CodeScanner scannerController;
    public CodeScannerView codeScannerView;
    public ProgressDialogBuilder progressDialog;

    public EditText quantityEdit, priceEdit, totalEdit;

    /**
     * The two anbar ids are set either by the spinner loaders, by a stored transfer in edit mode,
     * or by intent extras when forceSetAnbar is on; groupLevel comes from db.getKindCost and is
     * passed on to item searches, and counter is reset to zero by each refreshItemList.
     */
    public int sourceAnbarId = 0, targetAnbarId = 0, depotId = 0, counter = 0, refreshCount = 0, groupLevel = -1,  sendState;
    public int customerGroupId = -1;

    /**
     * Apart from totalWeight, which refreshItemList recomputes as the sum of all line weights,
     * these hold the values of the line whose dialog was opened last and are overwritten by each
     * showItemDialog call.
     */
    public double amountInput, grossAmount, netAmount, quantity, unitPrice, finalAmount, taxPercent, ratio, totalWeight, baseAmount, tempValue;
    /**
     * Comma-joined kalaId and anbarId values of the current lines, rebuilt by refreshItemList;
     * they stay empty when the list is empty.
     */
    public String idList = "", rowIdList = "";
    /**
     * Raw list of Options lines, static so it outlives a re-created activity; the adapter, totals
     * and dialogs all index into this one list.
     */
    public static ArrayList depotItems;
    public boolean editMode = false;
    public String factorCode = "";
    /**
     * Passed as the type both to the list adapter and to the item query in searchAndAddItem.
     */
    public final String returnType = "returnSell";
    /**
     * Stored transfer records for depotId; in edit mode only the first record is read.
     */
    public ArrayList depotRecords = new ArrayList();
    public ArrayList<Fare> sourceAnbars = new ArrayList(), targetAnbars = new ArrayList();
    public SearchView searchView;

    public TextView titleTextView;
    public Bitmap photoBitmap = null;

    public String searchText = "";

    public String deviceModel = "";

    public boolean forceSetAnbar = false;
    /**
     * Stays 0.9 on platform versions below S, where attachBaseContext applies no override.
     */
    public float fontScale = 0.9f;
    /**
     * Created once and reused as the query listener of each search view built in
     * onCreateOptionsMenu.
     */
    public final AppCallbackHolder queryListener = new AppCallbackHolder(5, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // When a saved state exists, the helper created first is closed and replaced by one opened
        // on the name kept under "dbName" in the "Main" preferences; an empty name is used if the
        // preferences are missing.
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_depot_new);

        db = new DatabaseHelper(activity);
        if (savedInstanceState != null) {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("Main", 0);
            String dbName = "";
            if (pref != null)
                dbName = pref.getString("dbName", "");
            db.close();
            db = new DatabaseHelper(getApplicationContext(),
                    dbName);
            try {
                // A failure while creating tables is only printed, so the activity keeps going
                // with whatever tables already exist.
                db.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // requireNonNull makes a missing action bar fail here at once, before the custom title
        // view is looked up from it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        
        titleTextView = getSupportActionBar().getCustomView().findViewById(R.id.tool_bar_title);

        deviceModel = AppUtils.getDeviceModel();
        if (deviceModel.equals("Honeywell EDA50")) {

        }

        // Scanner setup is wrapped so a camera or layout failure does not stop the activity; in
        // that case scannerController stays null.
        try {
            scannerDialog = new Dialog(activity, R.style.PauseDialog);
            scannerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            scannerDialog.setContentView(R.layout.dialog_scanner);
            if (scannerDialog.getWindow() != null) {
                scannerDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                scannerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            scannerDialog.setCanceledOnTouchOutside(true);
            scannerDialog.setCancelable(true);
            codeScannerView = scannerDialog.findViewById(R.id.scanner_camera);
            scannerController = new CodeScanner(activity, codeScannerView);
            scannerController.setAutoFocusEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The item list dialog is built once here and reused, full width with its height fitted to
        // its content.
        itemsDialog = new Dialog(activity, R.style.PauseDialog);
        itemsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        itemsDialog.setContentView(R.layout.dialog_list_depot_new);
        Objects.requireNonNull(itemsDialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        itemsDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        itemsDialog.setCancelable(true);
        itemsDialog.setCanceledOnTouchOutside(true);
        dialogRecyclerView = itemsDialog.findViewById(R.id.rec_items);
        RecyclerView.LayoutManager menager = new LinearLayoutManager(ActivityTransferDepotNew.this, LinearLayoutManager.VERTICAL, false);
        dialogRecyclerView.setLayoutManager(menager);
        TextUtils2.setupRecyclerView(dialogRecyclerView);
        dialogRecyclerView.setHasFixedSize(true);

        // depotItems is static, so a fresh start resets any list left over from an earlier
        // instance, while a re-creation keeps it. Edit mode then replaces it with the stored items.
        if (savedInstanceState == null || depotItems == null) depotItems = new ArrayList<Options>();

        saveButton = findViewById(R.id.buttonSend);
        removeButton = findViewById(R.id.buttonBajga);
        clearButton = findViewById(R.id.buttonClear);
        Button buttonPreview = findViewById(R.id.buttonPreview);
        Button buttonPrint = findViewById(R.id.buttonPrint);

        addButton = findViewById(R.id.buttonAdd);
        scanButton = findViewById(R.id.buttonScan);

        emptyHint = findViewById(R.id.empty_item_hint_text);
        emptyHint.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable(activity, R.drawable.shape_panel), null, null);

        sourceSpinner = findViewById(R.id.spnSAnbar);
        targetSpinner = findViewById(R.id.spnDAnbar);

        RelativeLayout staticLayout = findViewById(R.id.topLayout);

        sumTextView = findViewById(R.id.sum_all_text);
        countTextView = findViewById(R.id.cont_all_text);
        // customerGroupId defaults to -1 and is used both for the price level lookup and for the
        // item query.
        customerGroupId = getIntent().getIntExtra("customerGroupId", -1);
        getIntent().getIntExtra("getFactorId", 0);
        editMode = getIntent().getBooleanExtra("isEdit", false);
        forceSetAnbar = getIntent().getBooleanExtra("forceSetAnbar", false);

        // In simple mode the top layout, which holds the anbar spinners, is hidden.
        if (db.settings.simpleMode == 1) {
            staticLayout.setVisibility(View.GONE);
        }

        itemRecyclerView = findViewById(R.id.rec_items);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(ActivityTransferDepotNew.this, LinearLayoutManager.VERTICAL, false);
        itemRecyclerView.setLayoutManager(manager);
        TextUtils2.setupRecyclerView(itemRecyclerView);
        itemRecyclerView.setHasFixedSize(true);
        groupLevel = db.getKindCost(customerGroupId);
        // Edit mode needs a positive depotId; otherwise none of the stored values load and the
        // screen carries on with the lists as they were set up above.
        if (editMode) {
            depotId = getIntent().getIntExtra("depotId", 0);
            sendState = getIntent().getIntExtra("sendState", 0);
            if (depotId > 0) {
                // Only the first record is read below, so the query has to return at least one
                // record for a positive depotId or the get(0) calls throw.
                depotRecords = db.getDepotTransfers(sendState,depotId,false);
                saveButton.setText(getResources().getString(R.string.update_depot));
                factorCode = ((DepotItem) depotRecords.get(0)).description;
                totalWeight = ((DepotItem) depotRecords.get(0)).sum;
                // The stored signature is Base64 text decoded into the photo bitmap; BitmapFactory
                // returns null if the bytes are not an image.
                byte[] decodedString = Base64.decode(((DepotItem) depotRecords.get(0)).signature, Base64.DEFAULT);
                photoBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                // The stored lines replace the list that was prepared above, so the adapter and
                // totals show the saved transfer.
                depotItems = ((DepotItem) depotRecords.get(0)).kalas;
                sourceAnbarId = ((DepotItem) depotRecords.get(0)).anbarId1;
                targetAnbarId = ((DepotItem) depotRecords.get(0)).anbarId2;

                refreshItemList(activity);

                // Both anbar ids are already set from the record, so the loaders keep them;
                // restoreSpinnerSelections then moves each spinner onto its stored anbar, and the
                // source is locked.
                loadSourceAnbars();
                loadTargetAnbars();
                restoreSpinnerSelections();
                sourceSpinner.setEnabled(false);
            }
        }
        if (!editMode) {
            // The source list is loaded first because loading it sets sourceAnbarId, which
            // loadTargetAnbars then passes to its own query.
            loadSourceAnbars();
            loadTargetAnbars();
            if (forceSetAnbar) {
                // Forced ids from the intent override the defaults picked by the loaders, and the
                // spinners are moved to match them.
                sourceAnbarId = getIntent().getIntExtra("anbarId1",0);
                targetAnbarId = getIntent().getIntExtra("anbarId2",0);
                restoreSpinnerSelections();
            }
            SharedPreferences pre = activity.getSharedPreferences("FactorNew", MODE_PRIVATE);
        }
        refreshItemList(activity);
        // The spinner and button listeners are attached only after the spinners are filled and
        // selected, and the last tag number chooses the action each listener runs.
        sourceSpinner.setOnItemSelectedListener(new DepotSpinnerListener(this, 0));
        targetSpinner.setOnItemSelectedListener(new DepotSpinnerListener(this, 1));

        addButton.setOnClickListener(new DepotActionClickListener(this, 0));
        addButton.setOnLongClickListener(new LongClickHandler(2, this));

        scanButton.setOnClickListener(new DepotActionClickListener(this, 1));

        saveButton.setOnClickListener(new DepotActionClickListener(this, 2));

        clearButton.setOnClickListener(new DepotActionClickListener(this, 3));
        removeButton.setOnClickListener(new DepotActionClickListener(this, 4));

        buttonPreview.setOnClickListener(new DepotActionClickListener(this, 5));

        buttonPrint.setOnClickListener(new DepotActionClickListener(this, 6));

    }

    public final void showScannerDialog() {
       // Requires the scanner built in onCreate; the decode callback and dismiss listener are set
       // again on each show.
       scannerController.startPreview();
       scannerController.setDecodeCallback(new ActionForwarder(this));
       scannerDialog.setOnDismissListener(new DismissListener(6,this));
       scannerDialog.show();
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_for_list, menu);
        MenuItem filterItem;
        filterItem = menu.findItem(R.id.action_search_for_list);
        filterItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (androidx.appcompat.widget.SearchView) menu.findItem(R.id.action_search_for_list).getActionView();
        // The search field takes numeric input only, and its queries go to the shared
        // queryListener.
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);

        searchView.setOnQueryTextListener(queryListener);

        MenuItem action_scan = menu.findItem(R.id.action_scan_for_list);
        action_scan.setVisible(true);
        action_scan.setVisible(true);
        titleTextView.setVisibility(View.VISIBLE);
        // The scan menu item is given MenuClickListener with tag 4, and the title view is made
        // visible here.
        action_scan.setOnMenuItemClickListener(new MenuClickListener(4,this));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void attachBaseContext(Context context) {
        // On Android 12 (S) and up, the font scale saved under "editor" replaces the system value,
        // defaulting to 0.9; the override has to be applied before the base context is attached.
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
     * Looks up the cash offers for a price level and returns the percentage of b that belongs to
     * a. The percentage comes from the offer whose fromCount..toCount range (both ends included)
     * holds a, and a later matching offer overrides an earlier one. If no offer matches, the
     * result is 0. Example: a = 12 with an offer for 10..20 at 5, and b = 2000, gives 5 * 2000 /
     * 100 = 100.
     */
    public static double calculateTaxAmount(double a, double b, int level) {
        ArrayList offers;
        double taxPercent2 = 0, taxAmount2 ;
        offers = db.getCashOffers(level);
        for (int i = 0; i < offers.size(); i++) {
            if (a >= ((Sample) offers.get(i)).fromCount && a <= ((Sample) offers.get(i)).toCount)
                taxPercent2 = ((Sample) offers.get(i)).offer;
        }
        taxAmount2 = taxPercent2 * b / 100;
        return taxAmount2;
    }

    @Override
    public final void onDestroy() {
        // Closes the shared static helper, which any other live instance would also be using.
        db.close();
        totalWeight = 0;
        photoBitmap = null;
        SharedPreferences pre = activity.getSharedPreferences("FactorNew", MODE_PRIVATE);
        AppUtils.releaseResources();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmExit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 starts DepotTask in mode 2 with a single empty argument; for every
        // result, the keyboard of the focused view is then hidden.
        if (requestCode == 3) {
            new DepotTask(this, 2).execute(new String[]{""});
        }
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through confirmExit instead of the default handling, so a screen with
        // lines asks before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The list and totals are rebuilt on each resume, so changes made on another screen to the
        // shared list show up.
        refreshItemList(activity);
    }

    public final void showProgressDialog() {
        // A new builder is made on each call; the field keeps only the latest one, which is set
        // after show.
        ProgressDialogBuilder progressDialog = new ProgressDialogBuilder(this);

        progressDialog.applyStyle();
        progressDialog.setLabel(getResources().getString(R.string.saving));
        progressDialog.setDetailsLabel(getString(R.string.please_wait));
        progressDialog.maxProgress = 100;
        progressDialog.setCancellable(false);
        progressDialog.dimAmount = 0.5f;
        progressDialog.show();

        ActivityTransferDepotNew.this.progressDialog = progressDialog;
    }

    /**
     * id is a position in depotItems, not a kalaId. The method sets the activity fields
     * quantityEdit, priceEdit, totalEdit, totalTextView and remainderTextView to this dialog's
     * views, so updateTotals and the listeners work on the dialog opened last. The views are
     * filled first and the text watchers are added afterwards, so the initial setText calls do not
     * set off the watchers.
     */
    public final void showItemDialog(int id, Context context) {
        Dialog relativeDialog = new Dialog(context);
        relativeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        relativeDialog.setContentView(R.layout.dialog_item_new);

        Objects.requireNonNull(relativeDialog.getWindow()).setLayout(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Objects.requireNonNull(relativeDialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        relativeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EditText totalEdit2 = relativeDialog.findViewById(R.id.cont_all_text);

        TextView taxTextView = relativeDialog.findViewById(R.id.tv_abstract);
        TextView totalTextView1 = relativeDialog.findViewById(R.id.tv_total);
        TextView tvDr = relativeDialog.findViewById(R.id.tv_dr);

        LinearLayout taxLayout = relativeDialog.findViewById(R.id.layTax);
        TextView kalaCodeTextView = relativeDialog.findViewById(R.id.tv_item_code);
        TextView kalaNameTextView = relativeDialog.findViewById(R.id.tv_item_name);
        TextView buttonMinus2 = relativeDialog.findViewById(R.id.buttonMinus2);
        TextView buttonMinus = relativeDialog.findViewById(R.id.buttonMinus);
        TextView buttonPlus2 = relativeDialog.findViewById(R.id.buttonPlus2);
        TextView buttonPlus = relativeDialog.findViewById(R.id.buttonPlus);

        totalEdit = relativeDialog.findViewById(R.id.edtTotalAmount);
        TextView lblUnitPrice = relativeDialog.findViewById(R.id.lblPrice);
        totalTextView = relativeDialog.findViewById(R.id.sum_all_text);
        remainderTextView = relativeDialog.findViewById(R.id.remainder_text);
        TextView tvImportance = relativeDialog.findViewById(R.id.buttonImportance);

        quantityEdit = relativeDialog.findViewById(R.id.edQuantity1);
        priceEdit = relativeDialog.findViewById(R.id.edtPrice1);
        EditText noteEdit = relativeDialog.findViewById(R.id.edtNote);

        LinearLayout buttonDelete = relativeDialog.findViewById(R.id.buttonDeleteA);
        LinearLayout bosView = relativeDialog.findViewById(R.id.bosMojodi);
        LinearLayout dastrasView = relativeDialog.findViewById(R.id.lay2);
        LinearLayout remainderLayout = relativeDialog.findViewById(R.id.layout_remainder);

        taxLayout.setVisibility(View.GONE);
        kalaNameTextView.setTypeface(MainActivity.secondaryFont);
        noteEdit.setTypeface(MainActivity.secondaryFont);

        // Hide the unit sections the item does not allow
        ArrayList unitAllows = db.getKalaUnitAllows(((Options) depotItems.get(id)).kalaId);
        // The allow list is read by position: index 0 controls the pack section together with the
        // remainder row, and index 1 controls the second section; each is cast to Boolean.
        if (!(Boolean) unitAllows.get(0)) {
            bosView.setVisibility(View.GONE);
            totalTextView1.setPaintFlags(totalTextView1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            remainderLayout.setVisibility(View.GONE);
        }
        if (!(Boolean) unitAllows.get(1)) {
            dastrasView.setVisibility(View.GONE);
            taxTextView.setPaintFlags(totalTextView1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        TextUtils2.appendAndSetText(SqlUtil.setTextNewBuilder(kalaCodeTextView, ((Options) depotItems.get(id)).typeId), ((Options) depotItems.get(id)).kalaId, "", kalaNameTextView);
        totalEdit.setText(AppUtils.formatAmount(((Options) depotItems.get(id)).basePrice,db.settings.decimalDigit,db.settings.isDecimal));
        TextUtils2.appendAndSetText(new StringBuilder(),((Options) depotItems.get(id)).quantity,"",quantityEdit);
        TextUtils2.appendAndSetText(new StringBuilder(),((Options) depotItems.get(id)).unitPrice,"",priceEdit);
        noteEdit.setText(((Options) depotItems.get(id)).note);
        finalAmount = ((Options) depotItems.get(id)).finalAmount;
        if (db.settings.simpleMode == 1) {
            taxTextView.setVisibility(View.GONE);
            totalTextView1.setVisibility(View.GONE);
            totalEdit.setVisibility(View.GONE);
            remainderTextView.setVisibility(View.GONE);
        }
        quantity = ((Options) depotItems.get(id)).quantity;
        unitPrice = ((Options) depotItems.get(id)).unitPrice;
        double factor = ((Options) depotItems.get(id)).factor;
        taxPercent = ((Options) depotItems.get(id)).taxPercent;
        // totalEdit has just been filled with the formatted basePrice, so amountInput is that
        // price after cleanNumber; parseDouble throws if the cleaned text is not a number.
        amountInput = Double.parseDouble(AppUtils.cleanNumber(totalEdit.getText().toString()));
        ratio = ((Options) depotItems.get(id)).ratio;
        // The line base comes from quantity, unit price and ratio, and updateTotals then
        // multiplies it by amountInput to fill the total and remainder labels.
        baseAmount = AppUtils.computeTotal(quantity,unitPrice,ratio);
        TextUtils2.appendAndSetText(new StringBuilder(),baseAmount,"",totalEdit2);
        updateTotals(baseAmount,amountInput, id, context);
        tempValue = db.getKalaStock2(((Options) depotItems.get(id)).kalaId, ((Options) depotItems.get(id)).anbarId);
        // The stock is split by the line's ratio, and parts 0 and 1 fill the two stock labels
        // below.
        ArrayList itemParts = AppUtils.splitQuantity(tempValue,ratio);

        StringBuilder abstractLabel = new StringBuilder();
        SqlUtil.appendString(context, R.string.abstacts , abstractLabel, ": ");
        taxTextView.setText(abstractLabel.append(itemParts.get(0)).toString());
        StringBuilder quantityLabel = new StringBuilder();
        SqlUtil.appendString(context, R.string.units_in_stock , quantityLabel, ": ");
        totalTextView1.setText(quantityLabel.append(itemParts.get(1)).toString());

        // A ratio of zero turns off the unit price field and its plus and minus buttons.
        if (ratio == 0) {
            priceEdit.setEnabled(false);
            buttonMinus2.setEnabled(false);
            buttonPlus2.setEnabled(false);
        }
        if (db.settings.priceEditable == 0)
            totalEdit.setEnabled(false);

        // The stock is read again here for the availability label, and tempValue keeps that latest
        // reading.
        tempValue = db.getKalaStock2(((Options) depotItems.get(id)).kalaId, ((Options) depotItems.get(id)).anbarId);
        StringBuilder availabilityLabel = new StringBuilder();
        SqlUtil.appendString(context, R.string.availability , availabilityLabel, ": ");
        tvDr.setText(availabilityLabel.append(tempValue).toString());
        relativeDialog.setOnDismissListener(new TransferDepotDismissListener(this,id,context ));

        buttonDelete.setOnClickListener(new DialogSaveClickListener(this,id,noteEdit,context,relativeDialog));
        totalEdit2.addTextChangedListener(new AmountTextWatcher(id,context,totalEdit2,this));
        buttonPlus.setOnClickListener(new QuantityClickListener2(this,totalEdit2,0));
        buttonMinus.setOnClickListener(new QuantityClickListener2(this,totalEdit2,1));
        buttonPlus2.setOnClickListener(new QuantityButtonListener(0,context,totalEdit2,this));
        buttonMinus2.setOnClickListener(new QuantityButtonListener(1,context,totalEdit2,this));

        quantityEdit.addTextChangedListener(new TransferDepotTextWatcher(this,totalEdit2,0));
        priceEdit.addTextChangedListener(new TransferDepotTextWatcher(this,totalEdit2,1));
        totalEdit.addTextChangedListener(new InputWatcher(this,id,context,3));
        relativeDialog.show();
    }

    /**
     * Computes the line amount and its tax, then shows gross and net. When useRatio is 0 and ratio
     * is above 0, finalAmount = a / ratio * b; otherwise it is a * b. Example: a = 24, ratio = 12,
     * b = 500 gives 24 / 12 * 500 = 1000. With taxPercent 9 the tax is 90, so the gross is 1000
     * and the net is 910.
     */
    public final void updateTotals(double a, double b, int _id, Context context) {
        if (db.settings.useRatio == 0 && ratio > 0)
            finalAmount = a / ratio * b;
        else
            finalAmount = a * b;
        double taxAmount = taxPercent * finalAmount / 100;
        // A maxTotal of -1 or lower turns the cap off. Otherwise the tax of every other line is
        // added up (line _id is left out so it is not counted twice), and if that plus this line's
        // tax is over the cap, a toast is shown and this line's tax becomes zero.
        if (db.settings.maxTotal > -1) {
            List<Options> mList = depotItems;
            double mSum = 0;
            for (int n = 0; n < mList.size(); n++) {
                if(n!=_id) mSum += mList.get(n).taxPercent * mList.get(n).finalAmount / 100;
            }
            if (mSum + taxAmount > db.settings.maxTotal) {
                TextUtils2.showToast(context,R.string.msg_max_total_tax,context,1);
                taxAmount = 0;
            }
        }

        grossAmount = finalAmount + 0;
        netAmount = grossAmount - taxAmount;
        totalTextView.setText(AppUtils.formatAmount(grossAmount,db.settings.decimalDigit, db.settings.isDecimal));
        remainderTextView.setText(AppUtils.formatAmount(netAmount, db.settings.decimalDigit, db.settings.isDecimal));
    }

    public final void confirmExit() {
        // اگر هیچ آیتمی وارد نشده باشد، بدون تایید از برنامه خارج شو
         if (depotItems.isEmpty()) {
             finish();
             return;
         }
        // When lines exist, leaving needs a confirmation: Yes goes to DialogActionListener with
        // tag 7 and No goes to DialogActionListener2 with tag 7.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.dialog_exit_title))
                .setMessage(getString(R.string.message_attention))
                .setCancelable(true)
                .setPositiveButton(activity.getString(R.string.btnYes)    , new DialogActionListener(7,this))
                .setNegativeButton(getString(R.string.btnNo), new DialogActionListener2(7))
                .create()
                .show();
    }

    public final void loadSourceAnbars() {
        int i;
        ArrayList itemNames = new ArrayList();
        // The query gets the current target id, and the grouping flag is on if either useGrouping
        // or allowReturns is set.
        sourceAnbars = db.getAnbars(db.settings.useGrouping || db.settings.allowReturns,true,targetAnbarId,false);
        // An empty result leaves the spinner's old adapter and sourceAnbarId as they were.
        if (sourceAnbars.isEmpty()) return;
        for (i = 0; i < sourceAnbars.size(); i++)
            itemNames.add(((Fare) sourceAnbars.get(i)).name);
        ArrayAdapter dataAdapter = new ArrayAdapter(activity, R.layout.spinner_dropdown, itemNames);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        sourceSpinner.setAdapter(dataAdapter);
        // A spinner selects position 0 when it gets a non-empty adapter, so outside edit mode the
        // source id becomes the first anbar's id.
        if (!editMode) sourceAnbarId = ((Fare) sourceAnbars.get(sourceSpinner.getSelectedItemPosition())).id;
    }

    public final void loadTargetAnbars() {
        int i;
        ArrayList itemNames = new ArrayList();
        // The query gets sourceAnbarId, so that id should be set before this runs, as
        // loadSourceAnbars does.
        targetAnbars = db.getAnbars(db.settings.useGrouping,true,sourceAnbarId,false);
        if (targetAnbars.isEmpty()) return;
        for (i = 0; i < targetAnbars.size(); i++)
            itemNames.add(((Fare) targetAnbars.get(i)).name);
        ArrayAdapter dataAdapter = new ArrayAdapter(activity, R.layout.spinner_dropdown, itemNames);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        targetSpinner.setAdapter(dataAdapter);
        if (!editMode) targetAnbarId = ((Fare) targetAnbars.get(targetSpinner.getSelectedItemPosition())).id;
    }

    public final void refreshItemList(Context context) {
        // A new adapter is made on each call with the current list, so the view always shows the
        // list the static field points to at that moment.
        itemAdapter = new TransactionListAdapter(context, depotItems, returnType, "depot", db.settings, null,  this, 0);
        itemRecyclerView.setAdapter(itemAdapter);

        int i;
        // The empty hint is only hidden here and never shown again, so it stays hidden once the
        // list has had lines.
        if (depotItems.size() > 0) emptyHint.setVisibility(View.GONE);

        totalWeight = 0;
        idList = "";
        rowIdList="";
        // Builds the joined strings with a leading comma and removes it afterwards; kalaIds 5 and
        // 8 give ",5,8" and then "5,8". totalWeight collects each line's weight.
        for (i = 0; i < depotItems.size(); i++) {
            totalWeight += ((Options) depotItems.get(i)).weight;
            double itemFinalAmount = ((Options) depotItems.get(i)).finalAmount;
            double itemTaxPercent = ((Options) depotItems.get(i)).taxPercent;
            idList += "," + ((Options) depotItems.get(i)).kalaId;
            rowIdList += "," + ((Options) depotItems.get(i)).anbarId;
            // The list rows show a line's code and name, packs and units, and the line amount.
            Options line = (Options) depotItems.get(i);
            line.code = String.valueOf(line.kalaId);
            // The name is fetched from the database once per line on each refresh, and the fields
            // the adapter shows are filled from the line's own values.
            line.name = db.getKalaName(line.kalaId);
            line.pid = line.unit1;
            line.qid = line.unit2;
            line.totalPrice = line.weight;
            // the line amount is stored as the line's sum, which a reopened transfer reads back
            line.sum = line.weight;
        }
        if (idList.length() > 1)
            idList = idList.substring(1);
        if (rowIdList.length() > 1)
            rowIdList = rowIdList.substring(1);
        // The sum label shows the transfer's total, the sum of the rows' amounts (weight).
        countTextView.setText(depotItems.size() + " " + activity.getString(R.string.items));
        sumTextView.setText(AppUtils.formatAmount(totalWeight,db.settings.decimalDigit,db.settings.isDecimal));
        // Each refresh hides the remove and clear buttons and resets counter to zero.
        removeButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        counter = 0;
    }

    public final void restoreSpinnerSelections(){
        // Scans for the stored id and selects its position; if no anbar matches, the spinner keeps
        // its current selection, and if several match, the last one is chosen.
        for (int i = 0; i < sourceAnbars.size(); i++)
            if (((Fare) sourceAnbars.get(i)).id == sourceAnbarId)
                sourceSpinner.setSelection(i);
        for (int i = 0; i < targetAnbars.size(); i++)
            if (((Fare) targetAnbars.get(i)).id == targetAnbarId)
                targetSpinner.setSelection(i);
    }

    /**
     * A new line starts with zero quantity, unit price, tax, weight and extra cost. Both listPrice
     * and basePrice take the item's price, and ratio takes the item's finalAmount. The refresh
     * runs through a Handler posted with no delay, so DispatchRunnable tag 19 runs on the calling
     * thread's looper after this call returns.
     */
    public final void addItem(Preferences kala, Context context) {
        Options options = new Options();
        options.kalaId = kala.id;
        options.typeId = kala.kalaName;
        options.quantity = 0;
        options.unitPrice = 0;
        options.taxPercent = 0;
        options.listPrice = kala.price;

        options.basePrice = kala.price;
        options.note = "";
        options.weight = 0;
        options.extraCost = 0;
        options.anbarId = kala.anbarId;
        options.factor = kala.factor;
        options.ratio = kala.finalAmount;
        depotItems.add(options);
        new Handler().postDelayed(new DispatchRunnable(this, 19,context), 0);
    }

    public final void searchAndAddItem(String barCode) {
        ArrayList mKala = new ArrayList();
        // The code is matched exactly against items in the source anbar, using the customer group
        // and price level. Only the first match is used.
        if (!barCode.equals("")) mKala = db.getKala(false,  0,  customerGroupId, barCode, 0, sourceAnbarId, 0, sourceAnbarId,
                 1, 0, -2, "equal", 0, "", returnType, "",0, groupLevel);
        else Toast.makeText(activity, R.string.empty_barcode, Toast.LENGTH_SHORT).show();
        if (mKala.size() > 0) {
            int kalaId = ((Preferences) mKala.get(0)).id;
            boolean itemExists = false;
            // A line counts as a repeat when its kalaId matches; a repeat needs a Yes in the
            // dialog, which goes to DialogButtonListener with tag 1, and a new item is added at
            // once.
            for (int i = 0; i < depotItems.size(); i++) {
                if (((Options) depotItems.get(i)).kalaId == kalaId) {
                    itemExists = true;
                    break;
                }
            }
            Preferences kala = (Preferences) mKala.get(0);
            Context context = activity;

            if (itemExists) {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.dialog_exit_title))
                        .setMessage(getString(R.string.att_to_repeate_item))
                        .setCancelable(true)
                        .setPositiveButton(context.getString(R.string.btnYes)    , new DialogButtonListener(this,kala,context,1))
                        .setNegativeButton(getString(R.string.btnNo), new DialogActionListener2(6))
                        .create()
                        .show();
            } else addItem(kala,context);
        } else {
            Toast.makeText(activity, R.string.item_not_avail, Toast.LENGTH_SHORT).show();
        }
    }

}
