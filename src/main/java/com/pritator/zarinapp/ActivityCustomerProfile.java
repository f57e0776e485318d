/*
 * Shows one customer's profile screen. It reads the customer id from the launching intent and
 * loads that customer's record, debt and totals from a database helper kept in a static field. The
 * text views, debt gauge, chart and lists are filled from the customer record, the stored settings
 * and the "editor" preferences. Clicks and activity results go to listener and callback objects
 * that each get this activity plus an integer mode choosing what they do. onCreate must run its
 * steps in order, because the settings, customer and totals it reads depend on the database being
 * opened first. The two dialog helpers keep their progress dialog in a public field.
 */
package com.pritator.zarinapp;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import app.listeners.CustomerProfileResultCallback;
import app.listeners.CustomerProfileClickListener;
import app.listeners.CustomerDataTask;
import app.listeners.MenuItemClickListener3;
import app.listeners.ProfileClickListener;
import app.listeners.RadioCheckListener2;

import app.color.ColorUtils;

import app.compat.DrawableUtils;

import app.util.TextUtils2;

import app.model.Booking;
import app.model.Cheque;
import app.model.FactorValues;
import app.model.Leg;

import app.report.Balance;

import app.dialog.ProgressDialogBuilder;

import app.ui.ClickDispatcher2;

import com.github.anastr.speedviewlib.SpeedView;


import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ui2.ItemAdapter;
import app.ui2.ItemListAdapter;
import app.ui2.FactorListAdapter;
import app.ui2.FactorItemAdapter;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.floatingactionbutton.FloatingActionButton;



import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.db.DatabaseHelper;
import app.db.AppUtils;

/**
 * Views, loaded figures and launchers are public fields, and the activity itself is passed to
 * every listener, callback and task it creates, so those objects reach this state through that
 * reference.
 */
public class ActivityCustomerProfile extends AppCompatActivity {
    /**
     * Static, so it outlives a single instance. onCreate closes any helper left from an earlier
     * instance before opening a new one, and onDestroy closes it.
     */
    public static DatabaseHelper database;

    /**
     * Set to this as the first step after super.onCreate, so it is null during construction and
     * inside the constructor's callbacks setup.
     */
    public ActivityCustomerProfile context;

    public WebView webView;

    public LinearLayout salesButton, returnButton, paymentButton, chequeButton, speedPanel, editButton, historyButton, profileButton;
    public ProgressBar loadingView, paymentLoading, debtLoading, chequeLoading, remainingProgress;
    public TextView phoneText, mobileText, emailText, cityText, kindText, groupText, codeText, nameText, debtText, balanceText, remainingText, salesText, paymentText, returnText, chequeText, balanceLabel, latestLabel, ratingText;
    public LinearLayout debtPanel, creditPanel, chequePanel, bankPanel, posPanel, cashPanel;
    public TextView addressText;
    public ImageView callIcon, smsIcon, statusIcon;
    public RadioGroup paymentGroup;
    public RadioButton creditRadio;
    public RecyclerView salesRecycler, paymentRecycler, debtRecycler;
    /**
     * Static, so it keeps the last loaded list across instances. It is replaced only when latest
     * factors are enabled in the settings.
     */
    public static ArrayList<Booking> salesList;

    /**
     * Starts as an empty record and is replaced in onCreate by the row returned for customerId.
     */
    public Leg customerInfo = new Leg();
    public Balance salesSummary = new Balance();
    /**
     * Taken from the intent extra "customerId", and stays 0 when the extra is absent.
     */
    public int customerId = 0;
    /**
     * Filled in onCreate from getCustomerMoein. The credit radio button is shown only when it is
     * positive.
     */
    public double totalDebt = 0;

    public Dialog optionsDialog;

    public final ArrayList creditList = new ArrayList<>();
    public final ArrayList debtList = new ArrayList<>();
    public final ArrayList itemListBuffer = new ArrayList<>();
    public ItemAdapter listAdapter;
    public final ArrayList<Cheque> chequeItems = new ArrayList<>();
    public final ArrayList<Cheque> debtItems = new ArrayList<>();
    public final ArrayList<Cheque> paymentItems = new ArrayList<>();
    public final ArrayList propertyList = new ArrayList<>();
    public ArrayList itemList = new ArrayList<>();
    public double chequeTotal = 0;
    public TextView chequeTotalView, chequeCountView, debtTotalView, debtCountView, paymentTotalView, paymentCountView, totalText;
    public View emptyView;
    public double paidAmount = 0, creditTotal = 0, remainingDebt = 0;

    public FactorItemAdapter recyclerAdapter;
    public int pageIndex = 1;
    public Bitmap photoBitmap = null;
    public String photoPath = "";
    public ImageView avatarView;
    public ArrayList dialogItems;
    public final FactorValues salesCache = new FactorValues();
    public final ArrayList itemsBuffer = new ArrayList<>();
    public ProgressDialogBuilder progressDialog;
    /**
     * Assigned once in the constructor. Its callback uses mode 0 and pairs with a permission
     * request.
     */
    public final ActivityResultLauncher photoLauncher;
    public final ActivityResultLauncher galleryLauncher;
    /**
     * Assigned at the end of onCreate with callback modes 2 and 3, and null before that point.
     */
    public ActivityResultLauncher pickerLauncher, cameraLauncher;
    public SpeedView speedGauge;
    public BarChart barChart;
    public RatingBar ratingBar;
    public EditText noteEdit;
    /**
     * Builds a prefix of "JPEG_", a yyyyMMdd_HHmmss timestamp and "_". File.createTempFile then
     * inserts random characters before ".jpg", so two calls in the same second still get distinct
     * files. Returns null when creation throws IOException, so callers must check the result.
     */
    public static File createImageFile(ActivityCustomerProfile activity) {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String name = "JPEG_" + stamp + "_";

        // getExternalFilesDir can return null. In that case createTempFile falls back to the
        // system temporary directory.
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = null;

        try {
            imageFile = File.createTempFile(name, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageFile;
    }

    public long lastUpdate = 0;
    /**
     * Holds nine gauge steps that onCreate builds from AppConfig.debtRange. The gauge's maximum is
     * the last step.
     */
    public final ArrayList speedValues = new ArrayList();

    /**
     * Both result callbacks are registered while the activity is being constructed, before
     * onCreate runs. Callback mode 0 pairs with the permission request, and mode 1 with the
     * picture capture.
     */
    public ActivityCustomerProfile() {
        final ActivityResultLauncher photoLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CustomerProfileResultCallback(this, 0));
        final ActivityResultLauncher galleryLauncher = this.registerForActivityResult(new ActivityResultContracts.TakePicture(), new CustomerProfileResultCallback(this, 1));
        this.photoLauncher = photoLauncher;
        this.galleryLauncher = galleryLauncher;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before anything else so the activity is fully initialised before views and the
        // action bar are touched.
        super.onCreate(savedInstanceState);
        context = this;
        AppUtils.setupActivity(context);
        setContentView(R.layout.activity_customerprofile);
        // Because the field is static, a helper opened by a previous instance would stay open
        // otherwise. It is closed before being replaced.
        if (database != null) {
            database.close();
        }
        database = new DatabaseHelper(getApplicationContext());
        // On recreation, the default helper created just above is closed and replaced by one
        // opened under the name saved in the "Main" preferences. The name is an empty string when
        // the key is missing. A failure in createTables is only logged, and onCreate carries on
        // with that helper.
        if (savedInstanceState != null) {
            // reopen the database stored under the saved name
            SharedPreferences msg = getApplicationContext().getSharedPreferences("Main", MODE_PRIVATE);

            String dbName = msg != null ? msg.getString("dbName", "") : "";
            database.close();
            database = new DatabaseHelper(getApplicationContext(), dbName);
            try {
                database.createTables();
            } catch (Exception msg1) {
                msg1.printStackTrace();
            }
        }


        // These values go into static AppConfig before the gauge is built. kalaIdType defaults to
        // 0 and debtRange defaults to 15.
        SharedPreferences msg123 = getSharedPreferences("editor", MODE_PRIVATE);
        AppConfig.kalaIdType = msg123.getInt("kalaIdType", 0);
        AppConfig.debtRange = msg123.getInt("debtRange", 15);

        // requireNonNull throws if the theme provides no action bar. The calls below rely on that
        // check having passed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);

        // Must come after setCustomView, because the title view is looked up inside the custom
        // layout set on the previous line.
        TextView mainText = getSupportActionBar().getCustomView().findViewById(R.id.mainText);
        mainText.setText(R.string.profile);


        LinearLayout toolsPanel = findViewById(R.id.toolsPanel);
        salesButton = findViewById(R.id.recSales);
        returnButton = findViewById(R.id.recReturn);
        paymentButton = findViewById(R.id.recPayment);

        chequeButton = findViewById(R.id.recCheque);

        speedPanel = findViewById(R.id.speedPanel);
        editButton = findViewById(R.id.editButton);
        historyButton = findViewById(R.id.historyButton);
        profileButton = findViewById(R.id.profileButton);
        loadingView = findViewById(R.id.progressSales);
        paymentLoading = findViewById(R.id.progressPayment);
        debtLoading = findViewById(R.id.progressDebt);
        chequeLoading = findViewById(R.id.progressCredit);
        remainingProgress = findViewById(R.id.progressRemaining);


        LinearLayout salesPanel = findViewById(R.id.salesPanel);
        LinearLayout costPanel = findViewById(R.id.costPanel);
        LinearLayout paymentPanel = findViewById(R.id.paymentPanel);
        FloatingActionButton backFab = findViewById(R.id.backFab);
        FloatingActionButton editFab = findViewById(R.id.exitFab);
        LinearLayout avatarContainer = findViewById(R.id.avatarContainer);
        debtPanel = findViewById(R.id.debtPanel);
        creditPanel = findViewById(R.id.creditPanel);
        chequePanel = findViewById(R.id.noteButton);
        bankPanel = findViewById(R.id.itemsPanel);
        posPanel = findViewById(R.id.ratingPanel);
        cashPanel = findViewById(R.id.infoPanel);
        chequeTotalView = findViewById(R.id.chequeTotalView);
        chequeCountView = findViewById(R.id.chequeCountView);
        debtTotalView = findViewById(R.id.debtTotalView);
        debtCountView = findViewById(R.id.debtCountView);
        paymentTotalView = findViewById(R.id.paymentTotalView);
        paymentCountView = findViewById(R.id.paymentCountView);
        totalText = findViewById(R.id.totalText);
        emptyView = findViewById(R.id.emptyView);


        phoneText = findViewById(R.id.phoneText);
        mobileText = findViewById(R.id.mobileText);
        emailText = findViewById(R.id.emailText);
        cityText = findViewById(R.id.cityText);
        kindText = findViewById(R.id.kindText);
        groupText = findViewById(R.id.groupText);
        codeText = findViewById(R.id.codeText);
        addressText = findViewById(R.id.addressText);
        nameText = findViewById(R.id.nameText);
        debtText = findViewById(R.id.debtText);
        TextView speedView = findViewById(R.id.titleText);

        balanceText = findViewById(R.id.balanceText);
        remainingText = findViewById(R.id.remainingText);
        salesText = findViewById(R.id.salesText);
        paymentText = findViewById(R.id.paymentText);
        returnText = findViewById(R.id.returnText);
        chequeText = findViewById(R.id.chequeText);

        TextView salesLabel = findViewById(R.id.salesLabel);
        TextView paymentLabel = findViewById(R.id.paymentLabel);
        TextView debtLabel = findViewById(R.id.debtLabel);
        TextView creditLabel = findViewById(R.id.creditLabel);

        smsIcon = findViewById(R.id.smsIcon);
        statusIcon = findViewById(R.id.statusIcon);
        callIcon = findViewById(R.id.callIcon);
        latestLabel = findViewById(R.id.latestLabel);
        balanceLabel = findViewById(R.id.balanceLabel);
        ratingText = findViewById(R.id.ratingText);

        ((TextView) findViewById(R.id.profileTitle)).setTypeface(MainActivity.primaryFont);

        paymentGroup = findViewById(R.id.paymentGroup);
        creditRadio = findViewById(R.id.creditRadio);
        RadioButton cashRadio = findViewById(R.id.cashRadio);

        // The photo path is resolved once here and kept for later use by the photo callbacks
        // through the public field.
        photoPath = AppUtils.getPhotoPath(context);


        try {
            // gauge steps are consecutive multiples of the debt range
            speedValues.add(AppConfig.debtRange);

            for (int i = 1; i < 9; i++) {
                speedValues.add(((int) speedValues.get(i - 1) + AppConfig.debtRange));
            }

            speedGauge = findViewById(R.id.speedGauge);
            speedGauge.setTextTypeface(MainActivity.primaryFont);
            speedGauge.setSpeedTextTypeface(MainActivity.primaryFont);
            // Index 8 is the ninth step, 9 × debtRange, which is 135 for a range of 15.
            speedGauge.setMaxSpeed((int) speedValues.get(8));
            speedGauge.setIndicatorColor(ColorUtils.getColor(context, R.color.colorPrimaryDark));
        } catch (Resources.NotFoundException ee) {
            Log.e("speedView_debtError", ee.getMessage());
        }

        // Colours the first four sections, so the gauge must have at least four sections or get(3)
        // throws.
        speedGauge.getSections().get(0).setColor(ColorUtils.getColor(context, R.color.colorPrimaryDark));
        speedGauge.getSections().get(1).setColor(ColorUtils.getColor(context, R.color.colorGray));
        speedGauge.getSections().get(2).setColor(ColorUtils.getColor(context, R.color.colorGray));
        speedGauge.getSections().get(3).setColor(ColorUtils.getColor(context, R.color.colorGrayDark));


        // Only appearance is set here. No data is given to the chart in this class.
        barChart = findViewById(R.id.barChart);
        barChart.getDescription().setEnabled(false);
        barChart.setBackgroundColor(Color.WHITE);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);

        // All three lists use the same vertical layout manager and helper setup. setHasFixedSize
        // lets RecyclerView skip relayout of the list's own size when items change.
        salesRecycler = findViewById(R.id.salesRecycler);
        LinearLayoutManager salesLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        salesRecycler.setLayoutManager(salesLayout);
        TextUtils2.setupRecyclerView(salesRecycler);
        salesRecycler.setHasFixedSize(true);

        paymentRecycler = findViewById(R.id.paymentRecycler);
        LinearLayoutManager gravil = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        paymentRecycler.setLayoutManager(gravil);
        TextUtils2.setupRecyclerView(paymentRecycler);
        paymentRecycler.setHasFixedSize(true);

        debtRecycler = findViewById(R.id.debtRecycler);
        LinearLayoutManager debtLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        debtRecycler.setLayoutManager(debtLayout);
        TextUtils2.setupRecyclerView(debtRecycler);
        debtRecycler.setHasFixedSize(true);


        salesLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context, R.drawable.ic_home), null);
        paymentLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context, R.drawable.ic_payment), null);
        debtLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context, R.drawable.ic_cheque), null);
        creditLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context, R.drawable.ic_pay), null);
        balanceLabel.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable(context, R.drawable.ic_dollar1), null, null);

        // A missing extra yields 0, which is passed on to every database query below.
        customerId = getIntent().getIntExtra("customerId", 0);

        // The gauge panel is hidden only when the debtGauge setting is exactly 0.
        if (database.settings.debtGauge == 0)
            speedPanel.setVisibility(View.GONE);

        // Both conditions must hold: with no credit limit and showCredit off, the debt panel and
        // credit balance are hidden. Either one alone keeps them visible.
        if (database.settings.creditLimit == 0 && !database.settings.showCredit) {
            debtPanel.setVisibility(View.GONE);
            balanceText.setVisibility(View.GONE);
        }


        // Mode numbers belong to each listener class separately. For example, mode 4 of
        // CustomerProfileClickListener and mode 4 of ProfileClickListener need not select the same
        // action.
        addressText.setOnClickListener(new CustomerProfileClickListener(this, 0));


        paymentGroup.setOnCheckedChangeListener(new RadioCheckListener2(0, this));


        profileButton.setOnClickListener(new ProfileClickListener(this, 1));

        editButton.setOnClickListener(new ProfileClickListener(this, 3));

        historyButton.setOnClickListener(new ProfileClickListener(this, 2));


        callIcon.setOnClickListener(new CustomerProfileClickListener(this, 1));


        smsIcon.setOnClickListener(new CustomerProfileClickListener(this, 2));


        salesButton.setOnClickListener(new CustomerProfileClickListener(this, 3));

        returnButton.setOnClickListener(new ProfileClickListener(this, 4));
        paymentButton.setOnClickListener(new CustomerProfileClickListener(this, 4));

        chequeButton.setOnClickListener(new CustomerProfileClickListener(this, 5));

        statusIcon.setOnClickListener(new CustomerProfileClickListener(this, 6));

        backFab.setOnClickListener(new ProfileClickListener(this, 5));


        // Unlike the other listeners, this dispatcher also receives the button itself.
        editFab.setOnClickListener(new ClickDispatcher2(this, 4, editFab));


        // The returned row becomes customerInfo, which the code below and the options menu read.
        Leg saveRow = database.getCustomer(customerId);
        customerInfo = saveRow;
        nameText.setText(saveRow.name);

        // A credit of -1 shows the "countless" text instead of a formatted amount.
        if (saveRow.credit == -1) {
            balanceText.setText(R.string.countless);
        } else {
            balanceText.setText(AppUtils.formatAmount(saveRow.credit, database.settings.decimalDigit, database.settings.isDecimal));
        }

        // The tasks start once customerInfo is set but before totalDebt and salesSummary are
        // filled below on this thread. The mode-1 task is given the argument "0".
        new CustomerDataTask(this, 0).execute("0");
        new CustomerDataTask(this, 2).execute("2");
        new CustomerDataTask(this, 1).execute("0");


        // The code line appears only for a positive post code. A negative one still makes the
        // address view visible below, because that test uses != 0.
        if ((customerInfo.postCode > 0)) {
            codeText.setText(getString(R.string.postCode) + ": " + customerInfo.postCode);
        }

        // The address view is shown when at least one contact field is present. For example, a
        // customer with only a mobile number still gets it.
        if ((customerInfo.address != null && !customerInfo.address.isEmpty()) ||
                customerInfo.postCode != 0 ||
                (customerInfo.phone != null && !customerInfo.phone.isEmpty()) ||
                (customerInfo.mobile != null && !customerInfo.mobile.isEmpty()) ||
                (customerInfo.email != null && !customerInfo.email.isEmpty())) {
            addressText.setVisibility(View.VISIBLE);
        } else {
            addressText.setVisibility(View.GONE);
        }

        // Only status 0 replaces the icon background; other values keep the layout's default.
        if (customerInfo.status == 0) {
            statusIcon.setBackground(DrawableUtils.getDrawable(context, R.drawable.ic_star2));
        }

        // Formatted with the same decimal settings as every other amount on the screen.
        totalDebt = database.getCustomerMoein(customerId);
        debtText.setText(AppUtils.formatAmount(totalDebt, database.settings.decimalDigit, database.settings.isDecimal));

        // Requires a positive debt and the foreignCurrency setting together. A debt of 0 hides the
        // option even when foreign currency is on.
        if (totalDebt > 0 && database.settings.foreignCurrency) {
            creditRadio.setVisibility(View.VISIBLE);
        } else {
            creditRadio.setVisibility(View.GONE);
        }

        // Called with empty start and end strings. The four totals shown come from the returned
        // Balance.
        salesSummary = database.getSumByDateRange(customerId, "", "");
        salesText.setText(AppUtils.formatAmount(salesSummary.sales, database.settings.decimalDigit, database.settings.isDecimal));
        paymentText.setText(AppUtils.formatAmount(salesSummary.payments, database.settings.decimalDigit, database.settings.isDecimal));
        returnText.setText(AppUtils.formatAmount(salesSummary.returns, database.settings.decimalDigit, database.settings.isDecimal));
        chequeText.setText(AppUtils.formatAmount(salesSummary.cheques, database.settings.decimalDigit, database.settings.isDecimal));


        // For example, credit 1000 and remaining 400 give 600 ≥ 0, so the balance is struck
        // through in the negative colour and 600 is shown. With remaining 1200 the difference is
        // −200, so nothing changes. A credit of -1 makes the difference negative whenever
        // something remains.
        if ((customerInfo.credit - salesSummary.remaining(true)) >= 0 && salesSummary.remaining(true) > 0) {
            remainingText.setVisibility(View.VISIBLE);
            balanceText.setPaintFlags(balanceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            balanceText.setTextColor(ColorUtils.getColor(context, R.color.colorNegative2));
            remainingText.setText(AppUtils.formatAmount(customerInfo.credit - salesSummary.remaining(true), database.settings.decimalDigit, database.settings.isDecimal));
        }

        // The debt panel turns the negative colour whenever any amount remains, independent of the
        // credit test above.
        debtPanel.setBackgroundColor(salesSummary.remaining(true) > 0 ? ColorUtils.getColor(context, R.color.colorNegative2) : ColorUtils.getColor(context, R.color.colorPrimaryLight));


        if (database.settings.showLatestFactors) {
            salesList = new ArrayList<>();
            // The factor list is rebuilt for this customer on each creation and handed to the
            // adapter with the "latest" mode and the current settings.
            salesList = database.getLatestFactors(customerId);

            FactorListAdapter adapter = new FactorListAdapter(context, salesList, "tbl_sellFactor", "latest", database.settings, 0, null);
            salesRecycler.setAdapter(adapter);

            latestLabel.setVisibility(View.VISIBLE);
        } else {
            latestLabel.setVisibility(View.GONE);
        }

        // Registered at the end of onCreate. Modes 2 and 3 both start an activity for its result.
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CustomerProfileResultCallback(this, 2));
        // Registering here is still allowed, since the activity has not yet reached the STARTED
        // state.
        this.cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CustomerProfileResultCallback(this, 3));
    }

    /**
     * Opens a bottom-sheet styled list of the given items. The dialog is not kept in a field, so
     * nothing else can dismiss it. Back and an outside touch close it.
     */
    public final void showItemsDialog(ArrayList items) {
        final Dialog dialog = new Dialog(context, R.style.DialogBottomSheet);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_list);

        // Keeps the keyboard hidden while the list is open.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent window background, so only the layout's own background is drawn over the
        // dimmed screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Looked up inside the dialog, so this list is separate from the activity's own
        // salesRecycler even though the id is the same.
        RecyclerView recyclerView = dialog.findViewById(R.id.salesRecycler);
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        ItemListAdapter adapter = new ItemListAdapter(context, items, false, 0, database.settings, false);
        recyclerView.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Builds a cancellable progress dialog with the standard progress texts and shows it. It is
     * then stored in progressDialog, replacing the previous reference, so code holding this
     * activity can reach it to close it.
     */
    public final void showLoadingDialog() {
        ProgressDialogBuilder progressToServer = new ProgressDialogBuilder(context);
        progressToServer.applyStyle();
        progressToServer.setLabel(context.getResources().getString(R.string.progress));
        progressToServer.setDetailsLabel(context.getResources().getString(R.string.progress_message));
        progressToServer.maxProgress = 100;
        progressToServer.setCancellable(true);
        progressToServer.dimAmount = 0.5f;
        progressToServer.show();
        progressDialog = progressToServer;
    }


    /**
     * Same as showLoadingDialog except that the caller's text is the detail line and the dialog is
     * not cancellable. It stays up until closed through progressDialog.
     */
    public final void showMessageDialog(String messageText) {
        ProgressDialogBuilder progressToServer = new ProgressDialogBuilder(context);
        progressToServer.applyStyle();
        progressToServer.setLabel(context.getResources().getString(R.string.progress));
        progressToServer.setDetailsLabel(messageText);
        progressToServer.maxProgress = 100;
        progressToServer.setCancellable(false);
        progressToServer.dimAmount = 0.5f;
        progressToServer.show();
        progressDialog = progressToServer;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem setting = menu.findItem(R.id.menuTheme);
        MenuItem cart = menu.findItem(R.id.cart);
        setting.setVisible(false);
        // The cart item shows only when cartEnabled is 1 and the loaded customer has a positive
        // code. This relies on onCreate having assigned the database first.
        cart.setVisible(database.settings.cartEnabled == 1 && this.customerInfo.code > 0);
        cart.setTitle(getResources().getString(R.string._12));
        // Clicks are handled by the menu listener in mode 2.
        cart.setOnMenuItemClickListener(new MenuItemClickListener3(2, this));

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public final void onDestroy() {
        // Closes the shared static helper, then clears the bitmap and cached config before the
        // framework teardown in super.onDestroy.
        database.close();
        photoBitmap = null;
        AppConfig.cachedConfig = null;
        AppUtils.releaseResources();
        super.onDestroy();
    }


    @Override
    public final void onResume() {
        // Only delegates to super, so returning to this screen reloads nothing by itself.
        super.onResume();
    }


}
