/*
 * Builds the settings screen from the local database settings and several shared-preference files,
 * then wires each row to a listener object that calls back into this fragment's dialog methods.
 * onCreateView opens deviceDatabase and recordRepository and fills in the company and period,
 * device id, version and last-update time. It hides the rows whose settings flags are off, and
 * onDestroyView closes deviceDatabase again. The finance dialog fills company and period spinners
 * and a horizontal database strip through onServerChecked and then loadUnitSpinner, keeping the
 * lists and selected company id in fields that the spinner, tap and confirm listeners read. The
 * visitor-profile, tracker and point-list dialogs are built on demand, and three static spinner
 * views are shared with code outside the fragment.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pritator.zarinapp.ActivityAbout;
import com.pritator.zarinapp.ActivityCustomization;
import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.config.AppConfig;
import app.db.AppUtils;
import app.db.BaseFragment;
import app.db.DatabaseHelper;
import app.db.DatabaseHelper2;
import app.db.OnItemClickListener;
import app.db.RecyclerTapDetector;
import app.db.UpdateCheckTask;
import app.dialog.ProgressDialogBuilder;
import app.model.Note;
import app.model.Step;
import app.ui.BackgroundTask2;
import app.ui.RequestTask;
import app.ui2.ConfirmDialogListener;
import app.ui2.DismissDialogListener;
import app.ui2.MultiTypeAdapter3;
import app.ui2.SummaryAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import tracker.LockActivity;

/**
 * Settings screen (MainActivity root 1): shows the company, period and last update, and offers
 * the data and app updates, re-login on another server, company or period, switching to another
 * known database, the tracker, the tour mode, data clearing and an in-app support call.
 */
public class DeviceInfoFragment extends BaseFragment implements OnItemClickListener {
    /**
     * Static so the tracker tasks can recolour them: getting, inserting and sending of points.
     * They always refer to the most recently created view.
     */
    public static SpinKitView mHandler, imgLoading, loadingIndicator1;

    /**
     * Set in onCreateView and used as the Context for every dialog, preference file and database
     * helper here, so none of the methods below work before the view is created.
     */
    public FragmentActivity hostActivity;
    /**
     * Its settings object is read throughout the fragment and replaced by bindStatusIndicators;
     * the helper is closed in onDestroyView.
     */
    public DatabaseHelper deviceDatabase;
    /**
     * Source of the company, period and database lists and the company/period names, each query
     * keyed by AppConfig.serverIp.
     */
    public DatabaseHelper2 recordRepository;
    /**
     * Holds the most recent dialog built by showProgress; each call overwrites it.
     */
    public ProgressDialogBuilder progressDialog;
    /**
     * Minimum web service version (R.string.port).
     */
    public int appVersion = 0;
    /**
     * Shows the visitor image from settings, or a gray placeholder when there is none.
     */
    public CircleImageView img_user_image;
    public TextView txt_distributor, lbl_distributor;
    public LinearLayout linear_distributor;

    // change of server, company and period
    public EditText inputFirst, inputSecond, inputThird;
    /**
     * firstSpinner lists company names from typeList and secondSpinner period names from unitList,
     * in the same order, so a spinner position indexes the matching list.
     */
    public Spinner firstSpinner, secondSpinner;
    /**
     * Raw lists: typeList holds Step items, unitList Note items and recordList the Ticket items
     * shown in recyclerView_database.
     */
    public ArrayList typeList = new ArrayList(), unitList = new ArrayList(), recordList = new ArrayList();
    /**
     * selectedTypeId is the company whose periods loadUnitSpinner queries; it starts from
     * settings.accountingId in onServerChecked.
     */
    public int selectedTypeId = 0, selectedUnitId = 0;
    public String lastValue = "";
    public RecyclerView recyclerView_database;
    // login reply: visitor, distributor and user ids and names, and the one the typed code matched
    public int filterMode = 0, filterOffset = 0, filterIndex = 0, selectedIndex = 0;
    public String prefixText = "", labelText = "", suffixText = "", hintText = "";

    // visitor profile
    public Dialog dialog;
    /**
     * Each of these shows one permission flag as a green check or red cross through setFlag.
     */
    public TextView txt_changePrice, txt_noCreditSell, txt_visitorSellReport, txt_sendPoint,
            txt_showStock, txt_negativeSell, txt_marketing;
    public TextView txt_getPay, txt_apply_gift, txt_day_open;
    public TextView txt_visitor_credit, txt_open_factor, txt_visitor_name;

    // tracker
    public String searchKeyword = "";
    /**
     * Point-list dialog, replaced on every showInfoDialog call.
     */
    public Dialog subList;
    /**
     * Pending web permission request, granted in onRequestPermissionsResult once the microphone
     * permission comes back granted.
     */
    public PermissionRequest permissionRequest;

    /**
     * Sending indicator: green after points were sent, red otherwise.
     */
    public static void tintThirdSpinner(Context context) {
        // Before any view has been created loadingIndicator1 is null; the exception is caught and
        // logged, so the call then does nothing.
        try {
            loadingIndicator1.setColor(ContextCompat.getColor(context, MainActivity.dataChanged ? R.color.greenlight : R.color.red_shiny));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.frag_setting, container, false);
        hostActivity = getActivity();
        deviceDatabase = new DatabaseHelper(hostActivity);

        // On a restore the helper is reopened on the database name saved under "dbName" in the
        // "Main" preferences, replacing the one opened just above.
        if (savedInstanceState != null) {
            SharedPreferences pref = hostActivity.getSharedPreferences("Main", 0);
            deviceDatabase = new DatabaseHelper(hostActivity, pref.getString("dbName", ""));
            try {
                // A failure here is only logged; the screen is still built on the reopened helper.
                deviceDatabase.createTables();
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }

        this.recordRepository = new DatabaseHelper2(hostActivity);
        // R.string.port must hold a decimal integer, otherwise parseInt throws and no view is
        // created.
        appVersion = Integer.parseInt(getString(R.string.port));

        img_user_image = (CircleImageView) rootView.findViewById(R.id.fab_user_image);

        final LinearLayout linearUpdate = (LinearLayout) rootView.findViewById(R.id.linear_update);
        final LinearLayout linearUpdateApp = (LinearLayout) rootView.findViewById(R.id.linear_updateApp);
        LinearLayout linearCustomize = (LinearLayout) rootView.findViewById(R.id.linear_customize);
        LinearLayout linearClear = (LinearLayout) rootView.findViewById(R.id.linear_clear);
        LinearLayout linearChangeFinance = (LinearLayout) rootView.findViewById(R.id.linear_change_finance);
        LinearLayout linearAbout = (LinearLayout) rootView.findViewById(R.id.linear_about);
        LinearLayout linearTracker = (LinearLayout) rootView.findViewById(R.id.linear_tracker);
        LinearLayout linearCall = (LinearLayout) rootView.findViewById(R.id.linear_call);
        TextView txtUpdate = (TextView) rootView.findViewById(R.id.txt_update);
        txt_distributor = (TextView) rootView.findViewById(R.id.txt_distributor);
        lbl_distributor = (TextView) rootView.findViewById(R.id.lbl_distributor);
        linear_distributor = (LinearLayout) rootView.findViewById(R.id.linear_distributor);

        // The three statics are overwritten by every new view, so earlier views' indicators are no
        // longer reachable through them.
        mHandler = rootView.findViewById(R.id.kitView1);
        imgLoading = rootView.findViewById(R.id.kitView2);
        loadingIndicator1 = rootView.findViewById(R.id.kitView3);

        TextView txtImei = (TextView) rootView.findViewById(R.id.txt_imei);
        TextView txtVersion = (TextView) rootView.findViewById(R.id.txt_version);
        LinearLayout linearMyProfile = (LinearLayout) rootView.findViewById(R.id.linear_my_profile);
        final TextView txtInfo = (TextView) rootView.findViewById(R.id.txt_info);
        final TextView txtCurrentName = (TextView) rootView.findViewById(R.id.txt_current_name);

        // Runs before any of the reads of deviceDatabase.settings below.
        deviceDatabase.loadGpsSettings();
        // The profile row is hidden only for the exact value 0; any other value keeps it.
        if (deviceDatabase.settings.showVisitorProfile == 0) {
            linearMyProfile.setVisibility(View.GONE);
        }

        try {
            // Expects the company name at index 0 and the period name at index 1; a shorter list
            // or a failing query throws, is logged, and leaves txtInfo as laid out.
            List<String> period = recordRepository.queryAccountingPeriodNames(AppConfig.serverIp, deviceDatabase.settings.accountingId, deviceDatabase.settings.periodId);
            txtInfo.setText(getString(R.string.company) + " " + period.get(0) + " " + getString(R.string.period) + " " + period.get(1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        txtImei.setText("IMEI: " + AppUtils.getDeviceId(hostActivity));
        txtVersion.setText("V " + AppUtils.getVersionName(hostActivity));
        txtCurrentName.setText(deviceDatabase.settings.loginName);

        // Update times are kept per database in a preference file named "update-" plus dbName, so
        // a database named "shop" reads "update-shop" and switching databases shows that
        // database's own time.
        SharedPreferences updatePrefs = hostActivity.getSharedPreferences("update-" + deviceDatabase.settings.dbName, 0);
        String date = updatePrefs.getString("upDate", "");
        String time = updatePrefs.getString("upTime", "");
        txtUpdate.setText(date + " " + time);
        try {
            // Red when the last update was not today, green otherwise. An unparsable stored date
            // leaves the colour unchanged.
            if (AppUtils.isOutdated(date, deviceDatabase.settings.isMiladi, time))
                txtUpdate.setTextColor(ContextCompat.getColor(hostActivity, R.color.red_shiny));
            else
                txtUpdate.setTextColor(ContextCompat.getColor(hostActivity, R.color.green));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The update row is only ever made visible here, never hidden, so with the flag false it
        // keeps the visibility from the layout.
        SharedPreferences prf = hostActivity.getSharedPreferences("editor", Context.MODE_PRIVATE);
        boolean isUpdateAvailable = prf.getBoolean("isUpdateAvailable", false);

        if (isUpdateAvailable)
            linearUpdateApp.setVisibility(View.VISIBLE);

        // Needs img_user_image, which is assigned above.
        setVisitorImage();

        linearCall.setOnClickListener(new SupportClickListener(this, 0));
        // Every DeviceInfoClickListener gets its own case number; numbers 0 to 14 are each used
        // once in this class, so a new action needs an unused number.
        linearUpdate.setOnClickListener(new DeviceInfoClickListener(this, 0));
        linearUpdateApp.setOnClickListener(new DeviceInfoClickListener(this, 1));
        linear_distributor.setOnClickListener(new DeviceInfoClickListener(this, 2));
        // Shows the company code. Returning false does not consume the press.
        img_user_image.setOnLongClickListener(new LongClickHandler(4, this));
        linearCustomize.setOnClickListener(new DeviceInfoClickListener(this, 3));
        linearAbout.setOnClickListener(new DeviceInfoClickListener(this, 4));
        linearMyProfile.setOnClickListener(new DeviceInfoClickListener(this, 5));

        // The row is shown only when tracking is on and callback.startTime is set; its listener is
        // attached either way.
        if (!(deviceDatabase.settings.isTracking && deviceDatabase.callback.startTime != null)) {
            linearTracker.setVisibility(View.GONE);
        }
        linearTracker.setOnClickListener(new DeviceInfoClickListener(this, 6));
        linearClear.setOnClickListener(new DeviceInfoClickListener(this, 7));
        linearChangeFinance.setOnClickListener(new DeviceInfoClickListener(this, 8));

        // Must follow the assignment of loadingIndicator1 above, or the tint is lost in the caught
        // exception.
        tintThirdSpinner(hostActivity);
        return rootView;
    }

    /**
     * With unsent records a first warning is shown whose yes-button goes through
     * ResetDataClickListener case 0; without any, only the general confirmation below is shown.
     */
    public final void confirmClear() {
        if (deviceDatabase.countUnsentRecords(true) > 0) {
            new AlertDialog.Builder(hostActivity)
                    .setTitle(hostActivity.getString(R.string.warning))
                    .setMessage(getString(R.string.you_have_not_send_data_want_to_continue_str))
                    .setCancelable(true)
                    .setPositiveButton(hostActivity.getString(R.string.yes), new ResetDataClickListener(this, 0))
                    .setNegativeButton(getString(R.string.no), new DialogActionListener2(13))
                    .create().show();
        } else
            showConfirmDialog();
    }

    /**
     * The final clear confirmation; its yes-button is ResetDataClickListener case 1.
     */
    public final void showConfirmDialog() {
        new AlertDialog.Builder(hostActivity)
                .setTitle(hostActivity.getString(R.string.warning))
                .setMessage(getString(R.string.clear_data_msg_str))
                .setCancelable(true)
                .setPositiveButton(hostActivity.getString(R.string.yes), new ResetDataClickListener(this, 1))
                .setNegativeButton(getString(R.string.no), new DialogActionListener2(14))
                .create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the static MainActivity.isTourMode on every resume, so the distributor row
        // reflects its value whenever the screen returns.
        changeTourMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 6 reopens the tracker dialog only when the result code is also 6; request 33
        // redraws the visitor image whatever the result.
        if (requestCode == 6) {
            if (resultCode == 6) {
                showTrackerDialog();
            }
        } else if (requestCode == 33) {
            setVisitorImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 101: the support page asked for the microphone.
        if (requestCode == 101 && permissionRequest != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            permissionRequest.grant(permissionRequest.getResources());
    }

    public final void showProgress(String message) {
        // A new dialog on every call: not cancellable, maximum 100 and background dimmed to half.
        ProgressDialogBuilder progress = new ProgressDialogBuilder(hostActivity);
        progress.applyStyle();
        progress.setLabel(hostActivity.getResources().getString(R.string.please_wait));
        progress.setDetailsLabel(message);
        progress.maxProgress = 100;
        progress.setCancellable(false);
        progress.dimAmount = 0.5f;
        progress.show();
        progressDialog = progress;
    }

    /**
     * The text views are kept in fields so bindStatusIndicators can refresh them after the
     * settings are updated.
     */
    public final void showVisitorSettings() {
        // Stored in the field that bindStatusIndicators checks, so a refresh only happens once
        // this dialog has been built.
        dialog = new Dialog(hostActivity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_visitor_profile);
        // Keyboard kept hidden, full width, and a transparent window background so only the
        // layout's own shape shows.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ImageButton btnClose = (ImageButton) dialog.findViewById(R.id.btn_close);
        ImageButton btnUpdate = (ImageButton) dialog.findViewById(R.id.btn_update);

        txt_visitor_name = (TextView) dialog.findViewById(R.id.txt_visitor_name);
        txt_visitor_credit = (TextView) dialog.findViewById(R.id.txt_visitor_credit);
        txt_open_factor = (TextView) dialog.findViewById(R.id.txt_open_factor);
        txt_day_open = (TextView) dialog.findViewById(R.id.txt_day_open);
        txt_showStock = (TextView) dialog.findViewById(R.id.txt_showStock);
        txt_negativeSell = (TextView) dialog.findViewById(R.id.txt_negativeSell);
        txt_changePrice = (TextView) dialog.findViewById(R.id.txt_changePrice);
        txt_noCreditSell = (TextView) dialog.findViewById(R.id.txt_noCreditSell);
        txt_visitorSellReport = (TextView) dialog.findViewById(R.id.txt_visitorSellReport);
        txt_sendPoint = (TextView) dialog.findViewById(R.id.txt_sendPoint);
        txt_marketing = (TextView) dialog.findViewById(R.id.txt_marketing);
        txt_getPay = (TextView) dialog.findViewById(R.id.txt_getPay);
        txt_apply_gift = (TextView) dialog.findViewById(R.id.txt_apply_gift);

        // Must come after all the text-view fields are assigned, since it writes to each of them.
        bindStatusIndicators();

        btnClose.setOnClickListener(new DismissDialogListener(dialog, 12));
        btnUpdate.setOnClickListener(new DeviceInfoClickListener(this, 9));

        dialog.show();
    }

    /**
     * Each permission flag shows the red unchecked icon when it is 0 and the green check for any
     * other value.
     */
    public final void bindStatusIndicators() {
        // Nothing to refresh before the profile dialog has been opened once.
        if (dialog == null) return;
        // Re-reads the settings and replaces deviceDatabase.settings for the whole fragment, not
        // just this dialog.
        deviceDatabase.settings = deviceDatabase.readSettings();
        txt_visitor_name.setText(deviceDatabase.settings.visitorName);
        // Credit formatted with the settings' decimal digits and decimal flag.
        txt_visitor_credit.setText(AppUtils.formatAmount(deviceDatabase.settings.visitorCredit, deviceDatabase.settings.decimalDigit, deviceDatabase.settings.isDecimal));
        txt_open_factor.setText("" + deviceDatabase.settings.openFactorCount);
        txt_day_open.setText("" + deviceDatabase.settings.dayFactorCount);
        setFlag(txt_showStock, deviceDatabase.settings.showStock != 0);
        setFlag(txt_negativeSell, deviceDatabase.settings.negativeSell != 0);
        setFlag(txt_changePrice, deviceDatabase.settings.changePrice != 0);
        setFlag(txt_noCreditSell, deviceDatabase.settings.noCreditSell != 0);
        setFlag(txt_visitorSellReport, deviceDatabase.settings.visitorSellReport != 0);
        setFlag(txt_sendPoint, deviceDatabase.settings.sendPoint != 0);
        setFlag(txt_marketing, deviceDatabase.settings.marketing != 0);
        setFlag(txt_getPay, deviceDatabase.settings.getPay != 0);
        // applyGift is already a boolean, unlike the numeric flags above.
        setFlag(txt_apply_gift, deviceDatabase.settings.applyGift);
    }

    /**
     * Puts the icon on the start side and clears the other three compound drawables.
     */
    public final void setFlag(TextView view, boolean on) {
        view.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(hostActivity, on ? R.drawable.ic_check_green_24dp : R.drawable.ic_uncheck_red_24dp), null, null, null);
    }

    public final void showChangeFinance() {
        // Kept in a local, not in the dialog field, so bindStatusIndicators never touches it.
        Dialog dialog = new Dialog(hostActivity, R.style.Theme_Dialog90);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_finance);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        firstSpinner = (Spinner) dialog.findViewById(R.id.spinner_company_name);
        secondSpinner = (Spinner) dialog.findViewById(R.id.spinner_finance);
        recyclerView_database = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        // Horizontal, stacked from the end and laid out right to left, so the list starts at the
        // right edge.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false);
        recyclerView_database.setLayoutManager(manager);

        ((LinearLayoutManager) manager).setStackFromEnd(true);
        recyclerView_database.setHasFixedSize(true);
        recyclerView_database.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        ((TextView) dialog.findViewById(R.id.txt_imei)).setText("IMEI: " + AppUtils.getDeviceId(hostActivity));

        Button btnConnect = (Button) dialog.findViewById(R.id.btn_connect);
        inputFirst = (EditText) dialog.findViewById(R.id.edit_ip);
        inputSecond = (EditText) dialog.findViewById(R.id.edit_code);
        inputThird = (EditText) dialog.findViewById(R.id.edit_password);
        LinearLayout linearLogin = (LinearLayout) dialog.findViewById(R.id.linear_login);

        // Server address from the "Main" preferences and login code from settings prefill the
        // inputs.
        inputFirst.setText(hostActivity.getSharedPreferences("Main", 0).getString("ip", ""));
        inputSecond.setText("" + deviceDatabase.settings.loginId);
        // Needs the spinners and recyclerView_database assigned above, which it fills.
        onServerChecked();

        // A tap on a database item calls onItemClick with its adapter position.
        recyclerView_database.addOnItemTouchListener(new RecyclerTapDetector(hostActivity, this));
        // Case 0 reacts to a company choice, case 1 to a period choice.
        firstSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 0));
        secondSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 1));
        btnConnect.setOnClickListener(new DeviceInfoClickListener(this, 10));
        linearLogin.setOnClickListener(new DeviceInfoClickListener(this, 11));

        dialog.show();
    }

    /**
     * Companies, periods and known databases of the server as saved by the last connect. The
     * stored company is selected 100 ms later, once the spinner listener is attached.
     */
    public final void onServerChecked() {
        selectedTypeId = deviceDatabase.settings.accountingId;
        List<String> itemsText = new ArrayList<>();
        // Queried with 0 and the current server; typeList keeps the Step objects so ids can be
        // looked up by position.
        typeList = recordRepository.queryAccountings(0, AppConfig.serverIp);
        for (int i = 0; i < typeList.size(); i++) {
            itemsText.add(((Step) typeList.get(i)).name);
        }
        // With an empty company list no adapter is set, and the company keeps the value from
        // settings.
        if (!typeList.isEmpty()) {
            setSpinnerAdapter(firstSpinner, itemsText);
            // A freshly set adapter with items selects position 0, so this is the first company's
            // id until the spinner listener changes it.
            selectedTypeId = ((Step) typeList.get(firstSpinner.getSelectedItemPosition())).id;
        }
        // Always runs, so the period spinner gets an adapter even when the company list is empty.
        loadUnitSpinner();

        // recordList is replaced here even when it is not shown, and onItemClick indexes it.
        recordList = recordRepository.queryDatabases("", AppConfig.serverIp);
        // The list is filled only when more than one database is known.
        if (recordList.size() > 1) {
            recyclerView_database.setAdapter(new MultiTypeAdapter3(hostActivity, recordList));
        }
        // The no-argument Handler uses the calling thread's looper, so this method has to run on a
        // thread with a looper, here the main thread.
        new Handler().postDelayed(new LocationPermissionRunnable(this, 1), 100);
    }

    /**
     * Periods of the chosen company. The adapter is set even for an empty list, which clears the
     * previous entries.
     */
    public final void loadUnitSpinner() {
        List<String> itemsText = new ArrayList<>();
        // Periods of selectedTypeId on the current server, queried with 0 as the last argument.
        unitList = recordRepository.queryPeriods(AppConfig.serverIp, selectedTypeId, 0);
        for (int i = 0; i < unitList.size(); i++) {
            itemsText.add(((Note) unitList.get(i)).name);
        }
        setSpinnerAdapter(secondSpinner, itemsText);
    }

    public final void setSpinnerAdapter(Spinner spinner, List<String> spinnerTexts) {
        // The same item layout serves the closed spinner and its drop-down rows.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(hostActivity, R.layout.item_spinner, spinnerTexts);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinner.setAdapter(spinnerArrayAdapter);
    }

    /**
     * A tap on another known database asks to switch to it; the active one does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        // The tapped item is cast to Ticket; only its active flag decides whether to ask.
        if (((app.model.Ticket) recordList.get(position)).active) return;
        // The yes-button passes the tapped position to ConfirmDialogListener case 3.
        new AlertDialog.Builder(hostActivity)
                .setTitle(hostActivity.getString(R.string.msg))
                .setMessage(getString(R.string.change_period_question))
                .setCancelable(true)
                .setPositiveButton(hostActivity.getString(R.string.yes), new ConfirmDialogListener(position, 3, this))
                .setNegativeButton(getString(R.string.no), new DialogActionListener2(15))
                .create().show();
    }

    /**
     * The tracker controls: show or send points, and restart the location service.
     */
    public final void showTrackerDialog() {
        // A local dialog; its buttons use DeviceInfoClickListener cases 12 to 14.
        Dialog dialog = new Dialog(hostActivity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tracker);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Button btn_action = (Button) dialog.findViewById(R.id.btn_action);
        ImageButton btnClose = (ImageButton) dialog.findViewById(R.id.btn_close);
        TextView txtShowPoint = (TextView) dialog.findViewById(R.id.txt_show_point);
        TextView txtSendPoint = (TextView) dialog.findViewById(R.id.txt_send_point);
        LinearLayout linear_point_top = (LinearLayout) dialog.findViewById(R.id.linear_point_top);
        LinearLayout linear_point_bottom = (LinearLayout) dialog.findViewById(R.id.linear_point_bottom);

        btnClose.setOnClickListener(new DismissDialogListener(dialog, 12));
        txtShowPoint.setOnClickListener(new DeviceInfoClickListener(this, 12));
        txtSendPoint.setOnClickListener(new DeviceInfoClickListener(this, 13));
        btn_action.setOnClickListener(new DeviceInfoClickListener(this, 14));

        // Service state is read once when the dialog opens; the button colour and point rows do
        // not change while it stays open.
        boolean isServiceRunning = MainActivity.isLocationServiceRunning(hostActivity);
        btn_action.setBackground(AppCompatResources.getDrawable(hostActivity, isServiceRunning ? R.drawable.btn_circle_border_green : R.drawable.btn_circle_border_red));
        linear_point_top.setVisibility(isServiceRunning ? View.VISIBLE : View.GONE);
        linear_point_bottom.setVisibility(isServiceRunning ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    /**
     * The day's points are picked with the Gregorian calendar (DatePickerListener case 1).
     */
    public final void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        // Today's date is the initial choice; Calendar months are zero-based, as DatePickerDialog
        // expects.
        new DatePickerDialog(hostActivity, new DatePickerListener(1, this), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The points of the day in searchKeyword. With none the dialog closes again with a toast.
     */
    public final void showInfoDialog(boolean miladi) {
        // Shown before the query runs, then either filled or dismissed.
        subList = new Dialog(hostActivity);
        subList.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subList.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        subList.setContentView(R.layout.dialog_tracker_point);

        ListView listView = (ListView) subList.findViewById(R.id.listView1);

        subList.show();
        // Points for the day in searchKeyword, read in the calendar chosen by miladi.
        ArrayList pointLists = deviceDatabase.getPoints(1, 0, searchKeyword, miladi);
        if (!pointLists.isEmpty()) {
            SummaryAdapter adapterPointList = new SummaryAdapter(hostActivity, R.layout.item_tracker_point, pointLists);
            // The adapter's fields are set after construction, before it is attached to the list.
            adapterPointList.items = pointLists;
            adapterPointList.settings = deviceDatabase.settings;
            adapterPointList.activity = hostActivity;
            listView.setAdapter(adapterPointList);
        } else {
            Toast.makeText(hostActivity, "There is no information to display!", Toast.LENGTH_SHORT).show();
            // With no points the just-shown dialog closes again after the toast.
            subList.dismiss();
        }
    }

    public final void setVisitorImage() {
        // Null and empty both fall back to the gray placeholder icon.
        if (deviceDatabase.settings.visitorImage == null || deviceDatabase.settings.visitorImage.isEmpty())
            img_user_image.setImageDrawable(AppCompatResources.getDrawable(hostActivity, R.drawable.ic_username_gray_24dp));
        else {
            // Base64.decode throws on malformed text, and decodeByteArray returns null for bytes
            // that are not an image, which leaves the image view empty.
            byte[] image = Base64.decode(deviceDatabase.settings.visitorImage, Base64.DEFAULT);
            img_user_image.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
    }

    public final void changeTourMode() {
        // The row shows only in the distributor app and when either showExitFactor or
        // distributorId is positive.
        if (deviceDatabase.settings.isDistributorApp && (deviceDatabase.settings.showExitFactor > 0 || deviceDatabase.settings.distributorId > 0))
            linear_distributor.setVisibility(View.VISIBLE);
        else {
            linear_distributor.setVisibility(View.GONE);
            // performClick calls the case 2 listener even though the row was just hidden.
            if (MainActivity.isTourMode)
                linear_distributor.performClick();
        }

        if (MainActivity.isTourMode) {
            // The label icon sits on the end side and changes with the mode together with the
            // text.
            lbl_distributor.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(hostActivity, R.drawable.ic_earth_green_24dp), null);
            lbl_distributor.setText(getString(R.string.visitor_mode));
        } else {
            lbl_distributor.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(hostActivity, R.drawable.ic_tour_purple_24dp), null);
            lbl_distributor.setText(getString(R.string.distribution_mode));
        }
    }

    @Override
    public void onDestroyView() {
        // Closed before super.onDestroyView; onCreateView opens a new helper for the next view.
        if (deviceDatabase != null) {
            deviceDatabase.close();
        }
        super.onDestroyView();
    }
}
