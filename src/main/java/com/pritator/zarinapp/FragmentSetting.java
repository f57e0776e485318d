/*
 * Builds the settings screen. It shows the active company, period, login name, device identifier,
 * version and the age of the last data update, and wires rows to data update, app update,
 * customizing, clearing local data, switching company or period, tour mode, an in-app web call and
 * the location tracker. Settings come from DBHelper for the active database, and company, period
 * and database lists come from DBHelperManage keyed by Constant.ipAddress. Network work runs in
 * AsyncTask classes that share the hud progress dialog. Logging in to another period chains
 * loginTask into UpdateTaskLogin, which rebuilds settings, opens the chosen database and restarts
 * through ActivitySplash.
 */
package com.pritator.zarinapp;

import adapters.adapterDataBase;
import adapters.adapterTrackerPoint;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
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
import androidx.annotation.RequiresApi;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import listItem.ItemAccountingList;
import listItem.ItemDatabase;
import listItem.ItemPeriodList;
import listItem.ItemSettings;
import listItem.itemPointList;

import tracker.LockActivity;

import utility.ApplicationUpdateChecker;
import utility.BaseFragment;
import utility.Constant;
import utility.DBHelper;
import utility.DBHelperManage;
import utility.RecyclerItemClickListener;
import utility.SettingsData;
import utility.WebService;
import utility.tools;

/**
 * Holds both the screen's views and the selection state of the company and period dialog. Several
 * fields are assigned only when a dialog is built, so the methods that read them must run after
 * that dialog exists.
 */
public class FragmentSetting extends BaseFragment {

    Activity activity;
    DBHelper dbHelper;
    CircleImageView img_user_image;
    /**
     * Minimum web service version, read as an integer from the R.string.port resource in
     * onCreateView. updateIpTask compares the server's version against it after removing the dots.
     */
    private int requireWebServiceVersion = 0;
    TextView txt_distributor, lbl_distributor;
    LinearLayout linear_distributor;
    private DBHelperManage dbHelperManage;
    /**
     * Kept in the same order as the spinner entries, so a spinner position indexes straight into
     * these lists. Each refill of the spinners replaces them.
     */
    private ArrayList<ItemAccountingList> item_accounting = new ArrayList<ItemAccountingList>();
    private ArrayList<ItemPeriodList> item_period = new ArrayList<ItemPeriodList>();
    /**
     * Selection state of the change-finance dialog. accountingId follows the company spinner,
     * periodId and dbName follow the period spinner, and loginTask sets loginType. UpdateTaskLogin
     * copies all of them into the new settings row.
     */
    private int accountingId = 0, periodId = 0, loginType = 0;
    private String dbName = "";
    /**
     * Identities returned by the login web call. They keep their previous values when a login
     * attempt fails or when the entered code matches none of them.
     */
    private int visitorId = 0, userId = 0, distributeId = 0;
    private String visitorName = "", userName = "", distributeName = "", loginName = "";
    private Button btn_action;
    private EditText edit_ip, edit_code, edit_password;
    private Spinner spinner_company_name, spinner_finance;
    private TextView txt_changePrice, txt_noCreditSell, txt_visitorSellReport, txt_sendPoint,
            txt_showStock, txt_negativeSell, txt_marketing;
    private TextView txt_getPay, txt_apply_gift, txt_day_open;
    private TextView txt_visitor_credit, txt_open_factor, txt_visitor_name;
    private LinearLayout linear_point_top;
    private LinearLayout linear_point_bottom;
    private ImageButton imgB_getting;
    private ImageButton imgB_inserting;
    private ImageButton imgB_sending;
    /**
     * Static so the static updateTrackerUI methods can recolor the indicators without an instance.
     * They refer to the views of the most recently created screen and stay null until onCreateView
     * has run.
     */
    private static SpinKitView kitView1, kitView2, kitView3;
    /**
     * Databases known to the manage store for the current address. A tap position in the database
     * list picks an entry here.
     */
    private ArrayList<ItemDatabase> itemDatabases;

    private RecyclerView recyclerView_database;

    KProgressHUD hud;
    /**
     * Visitor profile dialog, kept as a field because its button listeners reach it after
     * showVisitorSettings returns.
     */
    private Dialog dialog;
    private Dialog subList;
    /**
     * Day picked in the tracker date picker, as zero-padded year/month/day with Latin digits.
     * fillList passes it to the tracker point query.
     */
    private String selectedDate;
    /**
     * WebView permission request waiting on the app's own permission check. askForPermission
     * grants it from here when the permission is already held.
     */
    private PermissionRequest myRequest;
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 101;


    /**
     * Inflates the layout and picks the database helper. It then fills the summary texts and
     * update age, attaches a listener to each row, and finally colors the tracker indicators from
     * the shared MainActivity flags.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_setting, container, false);
        activity = getActivity();
        // A helper on the default database is created first. On a restored state it is replaced by
        // one opened on the name stored under dbName in the Main preferences, which is the name
        // written after a login or a database switch.
        dbHelper = new DBHelper(activity);

        if (savedInstanceState != null) {
            SettingsData settingsData2 = new SettingsData(activity, "Main");
            dbHelper = new DBHelper(activity, settingsData2.getDataString("dbName", ""));

            try {
                // Failures while preparing the database are only printed, so the screen still
                // builds with whatever the helper can read.
                dbHelper.createDataBase();
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }

        this.dbHelperManage = new DBHelperManage(activity);
        // parseInt throws if the resource is not a plain integer, and then the screen is not built
        // at all.
        requireWebServiceVersion = Integer.parseInt(getString(R.string.port));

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
        TextView lblUpdate = (TextView) rootView.findViewById(R.id.lbl_update);
        lbl_distributor = (TextView) rootView.findViewById(R.id.lbl_distributor);
        linear_distributor = (LinearLayout) rootView.findViewById(R.id.linear_distributor);

        TextView txtUpdateApp = (TextView) rootView.findViewById(R.id.txt_updateApp);
        TextView lblUpdateApp = (TextView) rootView.findViewById(R.id.lbl_updateApp);
        TextView txtCustomize = (TextView) rootView.findViewById(R.id.txt_customize);
        TextView lblCustomize = (TextView) rootView.findViewById(R.id.lbl_customize);

        TextView txtMyProfile = (TextView) rootView.findViewById(R.id.txt_my_profile);
        TextView lblMyProfile = (TextView) rootView.findViewById(R.id.lbl_my_profile);

        TextView txtTracker = (TextView) rootView.findViewById(R.id.txt_tracker);
        TextView lblTracker = (TextView) rootView.findViewById(R.id.lbl_tracker);

        TextView txtChangeFinance = (TextView) rootView.findViewById(R.id.txt_change_finance);
        TextView lblChangeFinance = (TextView) rootView.findViewById(R.id.lbl_change_finance);
        TextView txtAbout = (TextView) rootView.findViewById(R.id.txt_about);
        TextView txtCall = (TextView) rootView.findViewById(R.id.txt_call);
        TextView lblAbout = (TextView) rootView.findViewById(R.id.lbl_about);
        TextView txtClear = (TextView) rootView.findViewById(R.id.txt_clear);
        TextView lblClear = (TextView) rootView.findViewById(R.id.lbl_clear);
        TextView lblCall = (TextView) rootView.findViewById(R.id.lbl_call);

        kitView1 = rootView.findViewById(R.id.kitView1);
        kitView2 = rootView.findViewById(R.id.kitView2);
        kitView3 = rootView.findViewById(R.id.kitView3);
        SpinKitView kitViewUpdate = rootView.findViewById(R.id.kitView_update);

        lblUpdate.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_update_green_24dp), null);
        lblUpdateApp.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_app_update_24), null);
        lblCustomize.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_style_24dp), null);
        lblMyProfile.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_profile_color_24dp), null);
        lblTracker.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_location_red_24dp), null);
        lblChangeFinance.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_change_24dp), null);
        lblAbout.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_about_24dp), null);
        lblClear.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_delete_red_24dp), null);
        lblCall.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_call_indigo_24dp), null);

        txtUpdate.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_arrow_left_gray_20dp), null, null, null);
        txtUpdateApp.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_arrow_left_gray_20dp), null, null, null);
        txtCustomize.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_arrow_left_gray_20dp), null, null, null);
        txtMyProfile.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_arrow_left_gray_20dp), null, null, null);
        txtTracker.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_arrow_left_gray_20dp), null, null, null);
        txtChangeFinance.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_arrow_left_gray_20dp), null, null, null);
        txtAbout.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_arrow_left_gray_20dp), null, null, null);
        txtClear.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_arrow_left_gray_20dp), null, null, null);
        txt_distributor.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_arrow_left_gray_20dp), null, null, null);
        txtCall.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_arrow_left_gray_20dp), null, null, null);


        TextView txtImei = (TextView) rootView.findViewById(R.id.txt_imei);
        TextView txtVersion = (TextView) rootView.findViewById(R.id.txt_version);
        LinearLayout linearMyProfile = (LinearLayout) rootView.findViewById(R.id.linear_my_profile);
        final TextView txtInfo = (TextView) rootView.findViewById(R.id.txt_info);
        final TextView txtCurrentName = (TextView) rootView.findViewById(R.id.txt_current_name);

        // Loads the GPS settings into the helper so the later settingsGps() reads for the tracker
        // row and its click handler see current values.
        dbHelper.getSettingsGps();
        if (dbHelper.settings().getShowVisitorProfile() == 0) {
            linearMyProfile.setVisibility(View.GONE);
        }

        try {
            // Looks up the names for the stored company and period ids. The first element is shown
            // as the company and the second as the period. Any failure, including a list with
            // fewer than two elements, leaves the info line unchanged.
            List<String> period = dbHelperManage.getCurrentPeriodInfo(dbHelper.settings().getAccountingId(), dbHelper.settings().getPeriodId(), Constant.ipAddress);
            txtInfo.setText(getString(R.string.company) + " " + period.get(0) + " " + getString(R.string.period) + " " + period.get(1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        txtImei.setText("IMEI: " + tools.getIMEI(activity));
        txtVersion.setText("V " + tools.getVersion(activity));
        txtCurrentName.setText(dbHelper.settings().getLoginName());

        // Update times are stored in a preferences file named after the active database, so after
        // a switch the label shows that database's own last update.
        SettingsData settingsData = new SettingsData(activity, "update-" + dbHelper.settings().getDbName());
        String date = settingsData.getDataString("upDate", "");
        String time = settingsData.getDataString("upTime", "");
        try {
            // Shows how long ago the stored date and time were. When getUpdateTime reports true
            // the text turns red, otherwise green. A parse failure leaves the label as it is in
            // the layout.
            txtUpdate.setText(tools.calTimeAgo(date + " " + time, dbHelper.settings().getIsMiladi(), activity));

            if (tools.getUpdateTime(date, time, dbHelper.settings().getIsMiladi()))
                txtUpdate.setTextColor(ContextCompat.getColor(activity, R.color.red_shiny));
            else
                txtUpdate.setTextColor(ContextCompat.getColor(activity, R.color.green));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The update flag is read from the editor preferences. When no flag has been stored, the
        // app-update row keeps its layout visibility.
        SharedPreferences prf = activity.getSharedPreferences("editor", Context.MODE_PRIVATE);
        boolean isUpdateAvailable = prf.getBoolean("isUpdateAvailable", false);
        prf.getString("latestVersion", "");

        if (isUpdateAvailable)
            linearUpdateApp.setVisibility(View.VISIBLE);

        setVisitorImage();

        assert linearCall != null;
        linearCall.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // Without the microphone permission, the click only requests it and returns. The
                // call dialog opens on a later click, once the permission is held.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dialog);
                    builder.setTitle("تماس رایگان");
                    builder.setCancelable(false);

                    WebView wv = new WebView(activity);
                    // The support page address is parsed once, so the same Uri both loads the page
                    // and defines the only origin whose page permission requests can be granted.
                    final Uri supportUri = Uri.parse("https://www.vendor.example/support/");

                    wv.setWebChromeClient(new WebChromeClient() {
                        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onPermissionRequest(final PermissionRequest request) {
                            // Page permission requests are denied unless they come from the
                            // support page's scheme, host and port. Accepted requests are parked
                            // in myRequest until the app-level permission check decides.
                            if (!isSameOrigin(request.getOrigin(), supportUri)) {
                                request.deny();
                                return;
                            }
                            myRequest = request;
                            // The app-level permission checked here is MODIFY_AUDIO_SETTINGS,
                            // under the class constant request code.
                            askForPermission(request.getOrigin().toString(), Manifest.permission.MODIFY_AUDIO_SETTINGS, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
                        }

                        @Override
                        public void onPermissionRequestCanceled(PermissionRequest request) {
                            super.onPermissionRequestCanceled(request);
                        }

                    });
                    // Cache and history are cleared before loading, so each call starts from a
                    // freshly fetched page.
                    wv.clearCache(true);
                    wv.clearHistory();
                    wv.getSettings().setAllowContentAccess(true);
                    wv.getSettings().setJavaScriptEnabled(true);
                    // Lets the page start media playback and open windows from script without a
                    // user gesture.
                    wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                    wv.loadUrl(supportUri.toString());
                    // Every navigation, including links to other hosts, loads inside this same
                    // WebView with the settings reapplied. Returning true keeps the system from
                    // handing the URL to another app.
                    wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.getSettings().setMediaPlaybackRequiresUserGesture(false);
                            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                            view.getSettings().setJavaScriptEnabled(true);
                            view.loadUrl(url);
                            return true;
                        }
                    });

                    builder.setView(wv);
                    builder.setNegativeButton("بستن", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            }
        });

        assert linearUpdate != null;
        linearUpdate.setOnClickListener(v -> {
            Intent iUpdate = new Intent(activity, ActivityUpdate.class);
            // onActivityResult matches request code 33 and reloads the visitor image after the
            // update screen closes.
            startActivityForResult(iUpdate, 33);
        });

        assert linearUpdateApp != null;
        linearUpdateApp.setOnClickListener(v -> {
            // Runs the app update check, passing true as the third argument. Its progress and
            // result stay inside ApplicationUpdateChecker.
            ApplicationUpdateChecker downloadFileTask = new ApplicationUpdateChecker();
            downloadFileTask.setContext(activity, dbHelper, true);
            downloadFileTask.execute(new String[]{""});
        });

        linear_distributor.setOnClickListener(v -> {
            // Flips tour mode and saves it under isTour in the editor preferences. It then
            // restarts the app from its launch intent with the task cleared, so every screen is
            // rebuilt in the new mode.
            MainActivity.isTour = !MainActivity.isTour;
            activity.getSharedPreferences("editor", Context.MODE_PRIVATE).edit().putBoolean("isTour", MainActivity.isTour).apply();
            Intent mStartActivity = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
            mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mStartActivity);
        });

        img_user_image.setOnLongClickListener(v -> {
            // A long press on the avatar shows the active database name. Returning false lets the
            // event go on to other handling.
            Toast.makeText(activity, dbHelper.settings().getDbName(), Toast.LENGTH_SHORT).show();
            return false;
        });

        img_user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        linearCustomize.setOnClickListener(v -> {
            Intent iActivityFontSize = new Intent(activity, ActivityCustomization.class);
            startActivityForResult(iActivityFontSize, 1);
        });

        linearAbout.setOnClickListener(v -> {
            Intent iActivityFontSize = new Intent(activity, ActivityAbout.class);
            startActivityForResult(iActivityFontSize, 1);
        });

        if (dbHelper.settings().getShowVisitorProfile() == 0)
            linearMyProfile.setVisibility(View.GONE);

        linearMyProfile.setOnClickListener(v -> showVisitorSettings());

        // The tracker row is shown only when tracking is enabled and the GPS settings have a start
        // time.
        if (!(dbHelper.settings().isTracker() && dbHelper.settingsGps().getStartTime() != null)) {
            linearTracker.setVisibility(View.GONE);
        }

        linearTracker.setOnClickListener(v -> {

            // With no tracker password, or the value "0", the tracker dialog opens at once.
            // Otherwise LockActivity starts with request code 6, and onActivityResult opens the
            // dialog only when it returns result code 6.
            if (!(dbHelper.settingsGps().getPassword() != null && !dbHelper.settingsGps().getPassword().equals("0"))) {
                showTrackerDialog();
            } else {
                Intent iActivityFontSize = new Intent(activity, LockActivity.class);
                startActivityForResult(iActivityFontSize, 6);
            }

        });

        linearClear.setOnClickListener(v -> {
            // While documents are still unsent, the user confirms twice: first this warning, then
            // the clear confirmation in clearDataWithMsg.
            if (dbHelper.getDocumentsCount(true) > 0) {
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.warning))
                        .setMessage(getString(R.string.you_have_not_send_data_want_to_continue_str))
                        .setCancelable(true)
                        .setPositiveButton(activity.getString(R.string.yes), (dialog, which) -> {
                            clearDataWithMsg();
                        })
                        .setNegativeButton(getString(R.string.no), (dialog, which) -> {
                        })
                        .create().show();
            } else
                clearDataWithMsg();
        });

        linearChangeFinance.setOnClickListener(v -> showChangeFinance());

        // Colors the three tracker indicators from the current MainActivity flags. This must run
        // after the kitView fields are assigned above.
        updateTrackerUI_Getting(activity);
        updateTrackerUI_Inserting(activity);
        updateTrackerUI_Sending(activity);

        return rootView;
    }

    /**
     * Asks for confirmation, then wipes the active database's local data. Only when the wipe
     * succeeds does it stop the location service, clear the editor, Main and per-database update
     * preferences, and restart the app. A failed wipe only shows an error.
     */
    private void clearDataWithMsg() {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.warning))
                .setMessage(getString(R.string.clear_data_msg_str))
                .setCancelable(true)
                .setPositiveButton(activity.getString(R.string.yes), (dialog, which) -> {
                    if (tools.clearApplicationData(activity, dbHelper.settings().getDbName())) {
                        try {
                            MainActivity.stopLocationService(activity);
                            // The preference files are cleared after the wipe and before the
                            // restart, so the relaunched app finds no saved login, database name
                            // or update times.
                            activity.getSharedPreferences("editor", Context.MODE_PRIVATE).edit().clear().apply();
                            activity.getSharedPreferences("Main", Context.MODE_PRIVATE).edit().clear().apply();
                            activity.getSharedPreferences("update-" + dbHelper.settings().getDbName(), Context.MODE_PRIVATE).edit().clear().apply();

                            SettingsData settingsData = new SettingsData(activity, "Main");
                            // After Main is cleared, activeVisitCustomer is written back as 0 and
                            // the in-memory visitAdviceState is reset, so no visit stays marked
                            // active after the restart.
                            settingsData.saveData("activeVisitCustomer", 0);
                            MainActivity.visitAdviceState = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent mStartActivity = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mStartActivity);
                    } else {
                        tools.showMsg(getString(R.string.error_accurred), 0, true, activity);
                    }
                })
                .setNegativeButton(getString(R.string.no), (dialog, which) -> {
                })
                .create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the distributor row and the tour label follow settings changed
        // on other screens.
        changeTourMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 6 is the lock screen started from the tracker row, and result 6 opens the
        // tracker dialog. Request 33 is the data update screen, after which the visitor image is
        // reloaded.
        if (requestCode == 6) {
            if (resultCode == 6) {
                showTrackerDialog();
            }
        } else if (requestCode == 33) {
            setVisitorImage();
        }
    }


    /**
     * Builds the visitor profile dialog and stores its text views in fields. getVisitorProfile and
     * the UpdateTask started by the refresh button write into those fields.
     */
    private void showVisitorSettings() {
        dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_visitor_profile);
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

        getVisitorProfile();

        btnClose.setOnClickListener(v -> dialog.dismiss());
        btnUpdate.setOnClickListener(v -> new UpdateTask().execute(new String[]{""}));

        dialog.show();
    }

    /**
     * Fills the profile dialog from the current settings: the name, the credit formatted with the
     * configured decimal digits, the open and day factor counts, and a green check or red cross
     * per permission flag. A flag of 0 means off and any other value means on. showVisitorSettings
     * must have assigned the views first.
     */
    private void getVisitorProfile() {

        txt_visitor_name.setText(dbHelper.settings().getVisitorName());
        txt_visitor_credit.setText(tools.Currency(dbHelper.settings().getVisitorCredit(), dbHelper.settings().getDecimalDigit(), dbHelper.settings().getIsDecimal()));
        txt_open_factor.setText("" + dbHelper.settings().getOpenFactorCount());
        txt_day_open.setText("" + dbHelper.settings().getDayFactorCount());
        if (dbHelper.settings().getShowStock() == 0) {
            txt_showStock.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_uncheck_red_24dp), null, null, null);
        } else {
            txt_showStock.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_check_green_24dp), null, null, null);
        }
        if (dbHelper.settings().getNegativeSell() == 0) {
            txt_negativeSell.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_uncheck_red_24dp), null, null, null);
        } else {
            txt_negativeSell.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_check_green_24dp), null, null, null);
        }
        if (dbHelper.settings().getChangePrice() == 0) {
            txt_changePrice.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_uncheck_red_24dp), null, null, null);
        } else {
            txt_changePrice.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_check_green_24dp), null, null, null);
        }
        if (dbHelper.settings().getNoCreditSell() == 0) {
            txt_noCreditSell.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_uncheck_red_24dp), null, null, null);
        } else {
            txt_noCreditSell.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_check_green_24dp), null, null, null);
        }
        if (dbHelper.settings().getVisitorSellReport() == 0) {
            txt_visitorSellReport.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_uncheck_red_24dp), null, null, null);
        } else {
            txt_visitorSellReport.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_check_green_24dp), null, null, null);
        }
        if (dbHelper.settings().getSendPoint() == 0) {
            txt_sendPoint.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_uncheck_red_24dp), null, null, null);
        } else {
            txt_sendPoint.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_check_green_24dp), null, null, null);
        }
        if (dbHelper.settings().getMarketing() == 0) {
            txt_marketing.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_uncheck_red_24dp), null, null, null);
        } else {
            txt_marketing.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_check_green_24dp), null, null, null);
        }
        if (dbHelper.settings().getGetPay() == 0) {
            txt_getPay.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_uncheck_red_24dp), null, null, null);
        } else {
            txt_getPay.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_check_green_24dp), null, null, null);
        }
        // The gift setting is a boolean rather than an int, so only false shows the cross.
        if (!dbHelper.settings().ApplyGift()) {
            txt_apply_gift.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_uncheck_red_24dp), null, null, null);
        } else {
            txt_apply_gift.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity, R.drawable.ic_check_green_24dp), null, null, null);
        }

    }

    /**
     * Creates and shows a non-cancellable spinner with the given detail text and stores it in hud.
     * Each call replaces the reference, so a later dismiss reaches only the newest one.
     */
    public void showDialog(String lbl) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(activity.getResources().getString(R.string.please_wait))
                .setDetailsLabel(lbl)
                .setMaxProgress(100)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Builds the company and period switch dialog. It has a horizontal list of known databases for
     * direct switching, two spinners and a login button for entering a period, and an address
     * field whose connect button reloads the lists from that server. It uses its own local dialog,
     * separate from the dialog field.
     */
    private void showChangeFinance() {
        Dialog dialog = new Dialog(activity, R.style.Theme_Dialog90);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_finance);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        spinner_company_name = (Spinner) dialog.findViewById(R.id.spinner_company_name);
        spinner_finance = (Spinner) dialog.findViewById(R.id.spinner_finance);
        recyclerView_database = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView_database.setLayoutManager(manager);

        ((LinearLayoutManager) manager).setStackFromEnd(true);
        recyclerView_database.setItemAnimator(new DefaultItemAnimator());
        recyclerView_database.setHasFixedSize(true);
        recyclerView_database.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        ((TextView) dialog.findViewById(R.id.txt_imei)).setText("IMEI: " + tools.getIMEI(activity));

        Button btnLogin = (Button) dialog.findViewById(R.id.btn_login);
        Button btnConnect = (Button) dialog.findViewById(R.id.btn_connect);
        edit_ip = (EditText) dialog.findViewById(R.id.edit_ip);
        edit_code = (EditText) dialog.findViewById(R.id.edit_code);
        edit_password = (EditText) dialog.findViewById(R.id.edit_password);
        LinearLayout linearLogin = (LinearLayout) dialog.findViewById(R.id.linear_login);

        edit_code.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_username_gray_24dp), null);
        edit_password.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_password_gray_24dp), null);
        btnLogin.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_check_white_24dp), null);

        SettingsData data = new SettingsData(activity, "Main");
        // The address field starts from the last address saved under ip in Main, and the code
        // field starts from the stored login id.
        edit_ip.setText(data.getDataString("ip", ""));
        edit_code.setText("" + dbHelper.settings().getLoginId());
        fillAccountantPeriodList();

        recyclerView_database.addOnItemTouchListener(
                new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Tapping an entry already marked active does nothing. Any other entry
                        // asks to switch to that database.
                        if (!itemDatabases.get(position).getActive())
                            changeCompnayFinance(position);
                    }
                })
        );

        spinner_company_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a company reloads its periods, so the period spinner always belongs to
                // the selected company.
                accountingId = item_accounting.get(position).getId();
                fillPeriodSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinner_finance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected period decides the database name and period id that loginTask sends
                // and UpdateTaskLogin saves. With an empty period list, both keep their previous
                // values.
                dbName = item_period.get(position).getEnglishName();
                periodId = item_period.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Check For Update Version Here
        btnConnect.setOnClickListener(v -> {
            // An empty address is rejected before any network work starts.
            if (!edit_ip.getText().toString().equals("")) {
                new updateIpTask().execute(new String[]{""});
            } else
                tools.showMsg(getString(R.string.please_input_ip), 1, true, activity);
        });

        linearLogin.setOnClickListener(v -> {

            // Login needs both a code and a password. The actual checks happen on the server in
            // loginTask.
            if (edit_code.getText().toString().equals("") || edit_password.getText().toString().equals("")) {
                tools.showMsg(getString(R.string.please_input_user_pass), 1, true, activity);
            } else {
                new loginTask().execute(new String[]{""});
            }
        });

        dialog.show();
    }

    /**
     * Loads both spinners and the database list, starting from the stored company id. Filling the
     * company spinner resets accountingId to the first company, so the delayed setCurrentFinance
     * is what restores the stored company; when its position differs, the spinner listener refills
     * the periods.
     */
    private void fillAccountantPeriodList() {
        accountingId = dbHelper.settings().getAccountingId();

        fillAccountingSpinner();
        fillPeriodSpinner();
        fillDataBaseList();

        new Handler().postDelayed(this::setCurrentFinance, 100);
    }

    private void fillDataBaseList() {
        // Fetches the databases for the current address with an empty first argument. The list
        // gets an adapter only when it has more than one entry, so with one or none there is
        // nothing to tap.
        itemDatabases = dbHelperManage.getDatabase("", Constant.ipAddress);

        if (itemDatabases.size() > 1) {
            adapterDataBase adapterDataBase = new adapterDataBase(activity, itemDatabases);
            recyclerView_database.setAdapter(adapterDataBase);
        }
    }

    /**
     * After confirmation, makes the chosen database the one opened on the next start. It saves the
     * name under dbName in Main, passes the name to deactiveDataBase in the manage store, writes
     * that database's update preferences, and restarts through ActivitySplash with the task
     * cleared.
     */
    private void changeCompnayFinance(int position) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.msg))
                .setMessage("آیا مایلید وارد دوره ی مورد نظر شوید؟")
                .setCancelable(true)
                .setPositiveButton(activity.getString(R.string.yes), (dialog, which) -> {
                    SettingsData settingsData = new SettingsData(activity, "Main");
                    settingsData.saveData("dbName", itemDatabases.get(position).getDatabase());

                    dbHelperManage.deactiveDataBase(itemDatabases.get(position).getDatabase(), Constant.ipAddress);

                    ItemSettings itemSettings = dbHelper.getSettings();
                    // Writes to the update preferences of the chosen database. upDate and upTime
                    // are reset, and the login moment is recorded.
                    SettingsData data = new SettingsData(activity, "update-" + itemDatabases.get(position).getDatabase());
                    // The date uses the calendar setting of the database being left, because the
                    // chosen database is not opened yet.
                    data.saveData("loginDate", tools.getDate(itemSettings.getIsMiladi()));
                    data.saveData("loginTime", tools.getTime());
                    data.saveData("upDate", "");
                    data.saveData("upTime", "");

                    Intent i = new Intent(activity, ActivitySplash.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                })
                .setNegativeButton(getString(R.string.no), (dialog, which) -> {
                })
                .create().show();
    }

    /**
     * The closed spinner and its dropdown rows use the same item layout.
     */
    private void setSpinnerAdapter(Spinner spinner, List<String> spinnerTexts) {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(activity, R.layout.item_spinner, spinnerTexts);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinner.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Fills the company spinner from the manage store. With no companies, the adapter and
     * accountingId are left as they were. Otherwise accountingId becomes the id at the spinner's
     * current position, normally the first entry after a new adapter.
     */
    private void fillAccountingSpinner() {
        List<String> itemsText = new ArrayList<>();
        item_accounting = dbHelperManage.getAccountingList(0, Constant.ipAddress);
        for (int i = 0; i < item_accounting.size(); i++) {
            itemsText.add(item_accounting.get(i).getname());
        }
        if (!item_accounting.isEmpty()) {
            setSpinnerAdapter(spinner_company_name, itemsText);
            accountingId = item_accounting.get(spinner_company_name.getSelectedItemPosition()).getId();
        }
    }

    /**
     * Loads the periods of accountingId and always replaces the adapter, so an empty result clears
     * the spinner.
     */
    private void fillPeriodSpinner() {
        List<String> itemsText = new ArrayList<>();
        item_period = dbHelperManage.getPeriodList(accountingId, 0, Constant.ipAddress);
        for (int i = 0; i < item_period.size(); i++) {
            itemsText.add(item_period.get(i).getName());
        }
        setSpinnerAdapter(spinner_finance, itemsText);
    }

    /**
     * Finds the stored company id in item_accounting and selects that position without animation.
     * If the id is absent, the selection stays where it is.
     */
    private void setCurrentFinance() {
        for (int i = 0; i < item_accounting.size(); i++) {
            if (item_accounting.get(i).getId() == dbHelper.settings().getAccountingId()) {
                spinner_company_name.setSelection(i, false);
                break;
            }
        }
    }
    // All WebService Task

    class updateIpTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Every exit path below and onPostExecute dismiss this shared progress dialog.
            showDialog(activity.getString(R.string.connecting));
        }

        @Override
        protected String doInBackground(String... params) {
            // Without a network, only a toast is shown, and onPostExecute still dismisses the
            // progress dialog.
            if (!tools.isNetworkAvailable(activity)) {
                activity.runOnUiThread(() -> Toast.makeText(activity, getString(R.string.internet_is_not_reachable), Toast.LENGTH_SHORT).show());
            } else {
                // The web service uses the address typed in the dialog. The manage-store update
                // below is still keyed by Constant.ipAddress, which changes only in
                // UpdateTaskLogin.
                WebService webService = new WebService(activity, edit_ip.getText().toString());

                if (webService.isReachable()) {
                    String version = webService.getVersion();
                    long res = dbHelperManage.updateCompanyInfoAndFinanceTerm(webService, Constant.ipAddress);
                    // Removing the dots turns the dotted version into one integer, for example
                    // "2.1.0" becomes 210, which is then compared with requireWebServiceVersion.
                    int userVersion = Integer.parseInt(version.replace(".", ""));
                    activity.runOnUiThread(() -> {

                        // A server below the required version skips saving and shows the required
                        // version instead. The lists are refilled and the address saved only when
                        // the version is high enough and the company and period update returned a
                        // positive count.
                        if (userVersion >= requireWebServiceVersion) {

                            if (res > 0) {
                                fillAccountantPeriodList();
                                SettingsData settingsData = new SettingsData(activity, "Main");
                                settingsData.saveData("ip", edit_ip.getText().toString());
                                // The address goes both to the Main preferences, which the dialog
                                // reads next time, and into the settings row of the active
                                // database.
                                dbHelper.updateIpToSettings(edit_ip.getText().toString());
                                activity.runOnUiThread(() -> {
                                    hud.dismiss();
                                    Toast.makeText(activity, "آی پی جدید ست شد.", Toast.LENGTH_SHORT).show();
                                });
                            } else {
                                activity.runOnUiThread(() -> {
                                    hud.dismiss();
                                    Toast.makeText(activity, getString(R.string.manage_msg_send_error2), Toast.LENGTH_SHORT).show();
                                });
                            }

                            hud.dismiss();
                        } else {
                            showWebServiceUpdate();
                        }
                    });

                } else {
                    activity.runOnUiThread(() -> {
                        hud.dismiss();
                        Toast.makeText(activity, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                    });
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Dismisses in every case, including the no-network path, which touches nothing else.
            hud.dismiss();
        }

    }

    /**
     * Sends the typed code and password, with the database of the selected period, to the login
     * web call. On success it records who logged in and starts UpdateTaskLogin.
     */
    class loginTask extends AsyncTask<String, String, String> {

        /**
         * Rows returned by the login call. It stays null when no network was available, and
         * onPostExecute reads its first cell as either an error code or the visitor id.
         */
        String[][] authenticate = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(getString(R.string.validation));
        }

        @Override
        protected String doInBackground(String... params) {
            if (!tools.isNetworkAvailable(activity)) {
                activity.runOnUiThread(() -> Toast.makeText(activity, getString(R.string.internet_is_not_reachable), Toast.LENGTH_SHORT).show());

            } else {


                WebService webService = new WebService(activity, edit_ip.getText().toString());
                // The code is converted to Latin digits before sending, and dbName is the database
                // picked in the period spinner.
                authenticate = webService.getAuthenticateNew(dbName,
                        tools.convertToEnglishDigits(edit_code.getText().toString()),
                        edit_password.getText().toString(),
                        tools.getIMEI(activity));

            }
            return "";
        }

        @Override
        protected void onPostExecute(String file_url) {

            // A null result or an empty first cell shows the generic retrieval error. The values
            // -2, -3 and -4 each map to their own message.
            if (authenticate == null) {
                tools.showMsg(getString(R.string.retrieve_error), 0, true, activity);
                hud.dismiss();
            } else if (authenticate[0][0].equals("-2")) {
                tools.showMsg(getString(R.string.login_closed_finance_term), 0, true, activity);
                hud.dismiss();
            } else if (authenticate[0][0].equals("-3")) {
                tools.showMsg(getString(R.string.user_not_authenticated), 0, true, activity);
                hud.dismiss();
            } else if (authenticate[0][0].equals("-4")) {
                tools.showMsg(getString(R.string.login_invalid_user), 0, true, activity);
                hud.dismiss();
            } else if (authenticate[0][0].isEmpty()) {
                tools.showMsg(getString(R.string.retrieve_error), 0, true, activity);
                hud.dismiss();
            } else
                try {
                    // Rows 0 to 3 hold id and name pairs for visitor, distributor, user and the
                    // fourth role. A single-row answer only dismisses the dialog, with no login.
                    if (authenticate.length > 1) {
                        visitorId = Integer.parseInt(authenticate[0][0]);
                        visitorName = authenticate[0][1];
                        distributeId = Integer.parseInt(authenticate[1][0]);
                        distributeName = authenticate[1][1];
                        userId = Integer.parseInt(authenticate[2][0]);
                        userName = authenticate[2][1];
                        int masoolId = Integer.parseInt(authenticate[3][0]);
                        String masoolName = authenticate[3][1];


                        // The entered code is compared in the order visitor, user, distributor,
                        // fourth role. The first match sets loginType 0, 2, 1 or 3 and its name,
                        // so when several ids equal the code, the earlier check wins.
                        if (Integer.parseInt(edit_code.getText().toString()) == visitorId) {
                            loginName = visitorName;
                            loginType = 0;
                        } else if (Integer.parseInt(edit_code.getText().toString()) == userId) {
                            loginName = userName;
                            loginType = 2;
                        } else if (Integer.parseInt(edit_code.getText().toString()) == distributeId) {
                            loginName = distributeName;
                            loginType = 1;
                        } else if (Integer.parseInt(edit_code.getText().toString()) == masoolId) {
                            loginName = masoolName;
                            loginType = 3;
                        }

                        hud.dismiss();

                        // Saving the settings starts only after the ids parsed, and the next task
                        // shows its own progress dialog.
                        new UpdateTaskLogin().execute(new String[]{""});
                    } else
                        hud.dismiss();
                } catch (NumberFormatException e) {
                    // A non-numeric id or code ends the login here with a toast.
                    Toast.makeText(activity, getString(R.string.retrieve_error), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    hud.dismiss();
                }
        }
    }


    /**
     * Turns a successful login into a new settings row in the chosen database, fetches the full
     * settings from the server, and on success restarts the app on that database.
     */
    public class UpdateTaskLogin extends AsyncTask<String, Integer, Boolean> {

        /**
         * Result of the settings fetch. It stays 0 unless the new settings row was inserted and
         * the server answered, and onPostExecute decides success on it alone.
         */
        long res = 0;

        @Override
        protected void onPreExecute() {
            showDialog(getString(R.string.getting_info));
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            try {
                ItemSettings itemSettings = new ItemSettings();
                // Constant.ipAddress is global, so from here on every manage-store call in the app
                // uses the newly typed address.
                Constant.ipAddress = edit_ip.getText().toString();
                itemSettings.setIp(edit_ip.getText().toString());
                itemSettings.setLoginId(Integer.parseInt(edit_code.getText().toString()));
                itemSettings.setLoginName(loginName);
                itemSettings.setLoginType(loginType);
                itemSettings.setDbName(dbName);
                // The GPS database name comes from replacing a fixed marker in dbName. If the
                // marker is absent, the GPS name equals dbName.
                String gpsDbName = dbName.replace("DBZARRIN", "Db_GPS_Zarin");
                itemSettings.setDbNameGPS(gpsDbName);
                itemSettings.setUserId(userId);
                itemSettings.setVisitorId(visitorId);
                itemSettings.setDistributedId(distributeId);
                itemSettings.setVisitorName(visitorName);
                itemSettings.setDistributeName(distributeName);
                itemSettings.setUserName(userName);
                itemSettings.setMoeinCount(200);
                itemSettings.setAccountingId(accountingId);
                itemSettings.setPeriodId(periodId);
                itemSettings.setFontSize(3);
                itemSettings.setPrintSize(3);
                itemSettings.setLanguage(dbHelper.settings().getLanguage());
                itemSettings.setPassword(edit_password.getText().toString());

                // The old helper is closed and replaced by one on the new database. Every later
                // dbHelper call in this fragment, including the one in onDestroyView, then works
                // on the new database.
                dbHelper.close();
                dbHelper = new DBHelper(activity, dbName);

                try {
                    dbHelper.createDataBase();
                } catch (Exception ioe) {
                    ioe.printStackTrace();
                }

                //Save active database to service manage DB
                ItemDatabase itemDatabase = new ItemDatabase();
                itemDatabase.setCompanyId(accountingId);
                itemDatabase.setFinanceId(periodId);
                itemDatabase.setDatabase(dbName);
                itemDatabase.setActive(true);
                dbHelperManage.insertDatabase(itemDatabase, Constant.ipAddress);

                // This local res only decides whether to fetch. The field res, assigned below, is
                // what onPostExecute checks.
                long res = dbHelper.insertSetting(itemSettings);
                if (res > 0) {
                    // This web service is built without an explicit address, unlike the ones in
                    // the dialog tasks.
                    WebService webService = new WebService(activity);
                    if (webService.isReachable()) {
                        this.res = dbHelper.updateSettings(webService,
                                dbName,
                                gpsDbName,
                                visitorId,
                                edit_password.getText().toString());

                    } else {
                        activity.runOnUiThread(() -> {
                            tools.showMsg(getString(R.string.cant_access_to_server), 1, true, activity);
                            hud.dismiss();
                        });
                    }
                }
            } catch (final Exception e) {
                // Any exception only dismisses the progress dialog. The field res stays 0, so
                // onPostExecute reports the settings error.
                activity.runOnUiThread(() -> {
                    hud.dismiss();
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // On success, the login moment is stored in the new database's update preferences, and
            // dbName is saved in Main so a restored screen reopens it. The location service is
            // then stopped and the app restarts from ActivitySplash.
            if (res > 0) {
                ItemSettings itemSettings = dbHelper.getSettings();
                SettingsData data = new SettingsData(activity, "update-" + dbHelper.settings().getDbName());
                data.saveData("loginDate", tools.getDate(itemSettings.getIsMiladi()));
                data.saveData("loginTime", tools.getTime());

                SettingsData settingsData = new SettingsData(activity, "Main");
                settingsData.saveData("dbName", dbName);

                MainActivity.stopLocationService(activity);

                Intent i = new Intent(activity, ActivitySplash.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                hud.dismiss();

            } else {
                tools.showMsg(getString(R.string.error_in_get_settings), 0, false, activity);
            }

            hud.dismiss();
            super.onPostExecute(success);
        }

    }

    /**
     * Refreshes the active database's settings from the server, using the stored database names,
     * visitor id and password. It then redraws the profile dialog.
     */
    public class UpdateTask extends AsyncTask<String, Integer, Boolean> {

        long res = 0;

        @Override
        protected void onPreExecute() {
            showDialog(getString(R.string.updateing__str));
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            try {
                WebService webService = new WebService(activity);
                if (webService.isReachable()) {
                    res = dbHelper.updateSettings(webService,
                            dbHelper.settings().getDbName(),
                            dbHelper.settings().getDbNameGPS(),
                            dbHelper.settings().getVisitorId(),
                            dbHelper.settings().getPassword());
                    // A failed or empty update is reported from the background thread, and
                    // onPostExecute then does nothing because it acts only on a positive result.
                    if (res <= 0)
                        activity.runOnUiThread(() -> {
                            tools.showMsg(getString(R.string.error_occurred_in_updateing), 0, false, activity);
                            hud.dismiss();
                        });

                } else {
                    activity.runOnUiThread(() -> {
                        tools.showMsg(getString(R.string.cant_access_to_server), 1, true, activity);
                        hud.dismiss();
                    });
                }
            } catch (final Exception e) {
                activity.runOnUiThread(() -> {
                    tools.showMsg(getString(R.string.error_occurred_in_updateing), 0, false, activity);
                    hud.dismiss();
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // getVisitorProfile writes into the profile dialog's views, which exist because this
            // task starts only from that dialog's refresh button.
            if (res > 0) {
                tools.showMsg(getString(R.string.update_successfully), 2, true, activity);
                hud.dismiss();
                getVisitorProfile();
            }
            super.onPostExecute(success);

        }

    }

    /**
     * Sends the stored tracker points to the server and reflects the outcome in
     * MainActivity.sending and the third indicator.
     */
    public class TaskSend extends AsyncTask<String, Integer, Boolean> {
        long res = 0;

        @Override
        protected void onPreExecute() {
            showDialog(getString(R.string.sending_str));
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            WebService webService = new WebService(activity);

            try {
                // An unreachable server counts as a failure with res 0. An exception is only
                // logged and also leaves res at 0.
                if (webService.isReachable())
                    res = dbHelper.sendTrackerPoint(webService);
                else
                    res = 0;

            } catch (Exception ex) {
                Log.d("TASK Send", ex.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The static sending flag follows this result, and updateTrackerUI_Sending recolors
            // the indicator from it just below.
            if (res > 0)
                MainActivity.sending = true;
            else
                MainActivity.sending = false;

            updateTrackerUI_Sending(activity);
            // Asks for finalization and garbage collection after the send. The runtime treats both
            // as hints.
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            if (res > 0)
                Toast.makeText(activity, getString(R.string.manage_msg_send_sucess), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity, getString(R.string.manage_msg_send_error2), Toast.LENGTH_SHORT).show();
            hud.dismiss();

            super.onPostExecute(result);
        }
    }

    /**
     * Shows the minimum web service version this app expects. The OK button only closes the
     * dialog.
     */
    private void showWebServiceUpdate() {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.required_webservice) + " " + requireWebServiceVersion)
                .setMessage(getString(R.string.webservice_msg))
                .setCancelable(true)
                .setPositiveButton(activity.getString(R.string.ok), (dialog, which) -> {
                })
                .create().show();
    }

    /**
     * Colors the first indicator from MainActivity.getting: greenPressed when onlyGPS is also set,
     * greenlight otherwise, and red_shiny when getting is false. Being static, it works on the
     * last created view, and a null view throws and is only logged.
     */
    public static void updateTrackerUI_Getting(Context context) {
        try {
            if (MainActivity.getting) {
                kitView1.setColor(ContextCompat.getColor(context, MainActivity.onlyGPS ? R.color.greenPressed : R.color.greenlight));
            } else {
                kitView1.setColor(ContextCompat.getColor(context, R.color.red_shiny));
            }

        } catch (Exception ex) {
            Log.d("UpdateUI", ex.getMessage());
        }
    }

    /**
     * Same pattern for the second indicator and MainActivity.inserting, without a separate
     * GPS-only shade.
     */
    public static void updateTrackerUI_Inserting(Context context) {
        try {
            if (MainActivity.inserting) {
                kitView2.setColor(ContextCompat.getColor(context, R.color.greenlight));
            } else {
                kitView2.setColor(ContextCompat.getColor(context, R.color.red_shiny));
            }

        } catch (Exception ex) {
            Log.d("UpdateUI", ex.getMessage());
        }
    }

    /**
     * Same pattern for the third indicator and MainActivity.sending. TaskSend calls it after each
     * manual send.
     */
    public static void updateTrackerUI_Sending(Context context) {
        try {
            if (MainActivity.sending) {
                kitView3.setColor(ContextCompat.getColor(context, R.color.greenlight));
            } else {
                kitView3.setColor(ContextCompat.getColor(context, R.color.red_shiny));
            }

        } catch (Exception ex) {
            Log.d("UpdateUI", ex.getMessage());
        }
    }


    /**
     * Builds the tracker dialog and stores its action button, point rows and three status buttons
     * in fields for updateButtonsState. The close, show-point, send-point and alert controls each
     * get their own action.
     */
    private void showTrackerDialog() {
        Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tracker);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        btn_action = (Button) dialog.findViewById(R.id.btn_action);
        ImageButton btnClose = (ImageButton) dialog.findViewById(R.id.btn_close);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtAlert = (TextView) dialog.findViewById(R.id.txt_alert);
        TextView txtShowPoint = (TextView) dialog.findViewById(R.id.txt_show_point);
        TextView txtSendPoint = (TextView) dialog.findViewById(R.id.txt_send_point);
        linear_point_top = (LinearLayout) dialog.findViewById(R.id.linear_point_top);
        linear_point_bottom = (LinearLayout) dialog.findViewById(R.id.linear_point_bottom);
        LinearLayout linearAlert = (LinearLayout) dialog.findViewById(R.id.linear_alert);
        imgB_getting = (ImageButton) dialog.findViewById(R.id.imgB_getting);
        imgB_inserting = (ImageButton) dialog.findViewById(R.id.imgB_inserting);
        imgB_sending = (ImageButton) dialog.findViewById(R.id.imgB_sending);

        btnClose.setOnClickListener(v -> dialog.dismiss());
        txtShowPoint.setOnClickListener(v -> showDatePicker());
        txtSendPoint.setOnClickListener(v -> new TaskSend().execute(new String[]{""}));

        linearAlert.setOnClickListener(v -> showAlertDialog());

        btn_action.setOnClickListener(v -> {
            dbHelper.getSettingsGps();

            // The service is always stopped first, so a tap outside working hours leaves it
            // stopped.
            MainActivity.stopLocationService(activity);
            Toast.makeText(activity, "Service Stopped!", Toast.LENGTH_SHORT).show();
            updateButtonsState(MainActivity.isLocationServiceRunning(activity));

            // Restart the service only inside one of the working time ranges on a work-shift day
            new Handler().postDelayed(() -> {
                // Times from tools.getTime are compared as strings, so the order holds only when
                // both sides share the same zero-padded format. Both ranges are exclusive: a time
                // exactly at a start or end does not count. The day must also pass haveWorkShift.
                if (((tools.getTime().compareTo(dbHelper.settingsGps().getStartTime()) > 0 &&
                        tools.getTime().compareTo(dbHelper.settingsGps().getEndTime()) < 0) ||
                        (tools.getTime().compareTo(dbHelper.settingsGps().getStartTime2()) > 0 &&
                                tools.getTime().compareTo(dbHelper.settingsGps().getEndTime2()) < 0)) &&
                        tools.haveWorkShift(dbHelper.settingsGps().getShiftWork())) {
                    // Without fine location permission, this path only asks for it and does not
                    // start the service. The service then needs another tap once the permission is
                    // held.
                    if (!checkPermissions()) {
                        requestPermissions();
                    } else {
                        MainActivity.startLocationService(activity);
                        Toast.makeText(activity, "Service Started!", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 1000);

        });

        // Colors the button and the status indicators for the current service state before the
        // dialog appears.
        updateButtonsState(MainActivity.isLocationServiceRunning(activity));
        dialog.show();
    }

    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When the system says a rationale is due, the request is sent only after the user taps the
     * Snackbar action; otherwise it is sent at once. Both paths use request code 34. The Snackbar
     * needs a view with id activity_main in the hosting activity.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);

        if (shouldProvideRationale) {
            Log.i("tag", "Displaying permission rationale to provide additional context.");
            Snackbar.make(
                            activity.findViewById(R.id.activity_main),
                            R.string.permission_rationale,
                            Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    34);
                        }
                    })
                    .show();
        } else {
            Log.i("tag", "Requesting permission");
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    34);
        }
    }

    /**
     * Green border while the location service runs, red otherwise. It also shows or hides the
     * point rows and recolors the three status buttons.
     */
    private void updateButtonsState(boolean isServiceRunning) {
        if (isServiceRunning) {
            btn_action.setBackground(AppCompatResources.getDrawable(activity, R.drawable.btn_circle_border_green));
        } else {
            btn_action.setBackground(AppCompatResources.getDrawable(activity, R.drawable.btn_circle_border_red));
        }
        serviceRunningState(isServiceRunning);
        updateDialogUI();
    }

    private void updateDialogUI() {
        try {
            if (MainActivity.getting) {
                imgB_getting.setBackground(AppCompatResources.getDrawable(activity, R.drawable.btn_circle_green));
            } else {
                imgB_getting.setBackground(AppCompatResources.getDrawable(activity, R.drawable.btn_circle_red));
            }

            if (MainActivity.inserting) {
                imgB_inserting.setBackground(AppCompatResources.getDrawable(activity, R.drawable.btn_circle_green));
            } else {
                imgB_inserting.setBackground(AppCompatResources.getDrawable(activity, R.drawable.btn_circle_red));
            }


            // Sending takes priority: green when sending, otherwise orange when
            // MainActivity.pointEmpty is set, otherwise red.
            if (MainActivity.sending) {
                imgB_sending.setBackground(AppCompatResources.getDrawable(activity, R.drawable.btn_circle_green));
            } else if (MainActivity.pointEmpty) {
                imgB_sending.setBackground(AppCompatResources.getDrawable(activity, R.drawable.btn_circle_orange));
            } else {
                imgB_sending.setBackground(AppCompatResources.getDrawable(activity, R.drawable.btn_circle_red));
            }

        } catch (Exception ex) {
            Log.d("UpdateUI", ex.getMessage());
        }

    }

    /**
     * The show-point and send-point rows are visible only while the service runs.
     */
    private void serviceRunningState(boolean isRunning) {
        if (isRunning) {
            linear_point_top.setVisibility(View.VISIBLE);
            linear_point_bottom.setVisibility(View.VISIBLE);

        } else {
            linear_point_top.setVisibility(View.GONE);
            linear_point_bottom.setVisibility(View.GONE);
        }

    }

    /**
     * Picks the calendar from the isMiladi setting: a Gregorian picker starting at today, or the
     * Persian picker with a minimum year of 1380. Either way the picked day becomes zero-padded
     * year/month/day in Latin digits and opens the point list with the matching flag.
     */
    private void showDatePicker() {

        if (dbHelper.settings().getIsMiladi()) {
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                    (view, year, monthOfYear, dayOfMonth) -> {

                        // The Gregorian month arrives zero-based, so one is added before padding:
                        // monthOfYear 2 gives "03", and day 7 gives "07".
                        String m = "" + (monthOfYear + 1);
                        if ((monthOfYear + 1) < 10)
                            m = "0" + (monthOfYear + 1);
                        String d = "" + dayOfMonth;
                        if (dayOfMonth < 10)
                            d = "0" + dayOfMonth;

                        selectedDate = tools.convertToEnglishDigits(year + "/" + m + "/" + d);

                        showListView(true);
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        } else {
            new PersianDatePickerDialog(activity)
                    .setPositiveButtonString(activity.getString(R.string.select))
                    .setNegativeButton(activity.getString(R.string.havaleh_cancel))
                    .setTodayButton(activity.getString(R.string.today))
                    .setTodayButtonVisible(true)
                    .setMaxYear(-1)
                    .setMinYear(1380)
                    .setActionTextColor(Color.GRAY)
                    .setTypeFace(MainActivity.fontBold)
                    .setListener(new Listener() {
                        @Override
                        public void onDateSelected(PersianCalendar persianCalendar) {
                            // The Persian month and day are padded the same way, so month 3
                            // becomes "03".
                            String m = persianCalendar.getPersianMonth() < 10 ? "0" + persianCalendar.getPersianMonth() : "" + persianCalendar.getPersianMonth();
                            String d = persianCalendar.getPersianDay() < 10 ? "0" + persianCalendar.getPersianDay() : "" + persianCalendar.getPersianDay();
                            selectedDate = tools.convertToEnglishDigits(persianCalendar.getPersianYear() + "/" + m + "/" + d);
                            showListView(false);
                        }

                        @Override
                        public void onDismissed() {

                        }
                    })
                    .show();
        }

    }

    /**
     * Shows the point list dialog first and then fills it. fillList dismisses the dialog again
     * when no points match.
     */
    private void showListView(boolean miladi) {

        subList = new Dialog(activity);
        subList.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subList.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        subList.setContentView(R.layout.dialog_tracker_point);

        ListView listView = (ListView) subList.findViewById(R.id.listView1);

        subList.show();
        fillList(listView, miladi);
    }

    public void fillList(ListView listView, boolean miladi) {

        // Queries points for selectedDate and passes the calendar flag, so the query reads the
        // date in the calendar it was picked in.
        ArrayList<itemPointList> pointLists = dbHelper.getTrackerPoint(1, selectedDate, 0, miladi);

        if (!pointLists.isEmpty()) {
            adapterTrackerPoint adapterPointList = new adapterTrackerPoint(activity, R.layout.item_tracker_point, pointLists, dbHelper.settings());
            listView.setAdapter(adapterPointList);
        } else {
            Toast.makeText(activity, "There is no information to display!", Toast.LENGTH_SHORT).show();
            subList.dismiss();
        }
    }

    private void showAlertDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.warning))
                .setMessage(getString(R.string.alertMsg))
                .setCancelable(true)
                .setPositiveButton(activity.getString(R.string.ok), (dialog, which) -> {
                })
                .create().show();
    }


    /**
     * Reloads the settings, then shows the stored visitor image decoded by tools.convertImage, or
     * a placeholder when the stored string is null or empty.
     */
    private void setVisitorImage() {
        dbHelper.getSettings();
        if (dbHelper.settings().getVisitorImage() == null || dbHelper.settings().getVisitorImage().isEmpty())
            img_user_image.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_username_gray_24dp));
        else
            img_user_image.setImageBitmap(tools.convertImage(dbHelper.settings().getVisitorImage()));
    }


    /**
     * Opens the visitor image full screen with the login name as its caption, decoding the stored
     * image string as it is.
     */
    public void showFullScreenImage() {

        Dialog fullScreen_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        fullScreen_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fullScreen_dialog.setContentView(R.layout.dialog_fullscreen);
        Objects.requireNonNull(fullScreen_dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        PhotoView photoView = (PhotoView) fullScreen_dialog.findViewById(R.id.imageView);
        ImageButton btnClose = (ImageButton) fullScreen_dialog.findViewById(R.id.imgB_close);
        TextView txtKalaName = (TextView) fullScreen_dialog.findViewById(R.id.txt_kala_name);

        photoView.setImageBitmap(tools.convertImage(dbHelper.settings().getVisitorImage()));

        txtKalaName.setText(dbHelper.settings().getLoginName());
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen_dialog.dismiss();
            }
        });

        fullScreen_dialog.show();
    }

    /**
     * The distributor row appears only for a distributor app with a positive exit-factor setting
     * or distributor id. When the row is hidden while tour mode is on, performClick runs its
     * listener, which turns tour mode off, saves it and restarts the app. The label text and icon
     * then follow isTour.
     */
    private void changeTourMode() {
        if (dbHelper.settings().isDistributorApp() && (dbHelper.settings().getShowExitFactor() > 0 || dbHelper.settings().getDistributorId() > 0))
            linear_distributor.setVisibility(View.VISIBLE);
        else {
            linear_distributor.setVisibility(View.GONE);
            if (MainActivity.isTour)
                linear_distributor.performClick();
        }

        if (MainActivity.isTour) {
            lbl_distributor.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_earth_green_24dp), null);
            lbl_distributor.setText(getString(R.string.visitor_mode));
        } else {
            lbl_distributor.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_tour_purple_24dp), null);
            lbl_distributor.setText(getString(R.string.distribution_mode));
        }
    }

    /**
     * Compares scheme and host ignoring case, and the port exactly. Uri.getPort returns -1 when no
     * port is written, so an origin with an explicit :443 does not match an expected address that
     * has no port.
     */
    private static boolean isSameOrigin(Uri origin, Uri expected) {
        return origin != null && expected != null
                && expected.getScheme() != null && expected.getScheme().equalsIgnoreCase(origin.getScheme())
                && expected.getHost() != null && expected.getHost().equalsIgnoreCase(origin.getHost())
                && origin.getPort() == expected.getPort();
    }

    /**
     * When the app already holds the permission, the parked myRequest is granted for all the
     * resources it asked for. Otherwise only the runtime permission is requested, and the page
     * request stays pending in myRequest.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void askForPermission(String origin, String permission, int requestCode) {

        Log.d("WebView", "inside askForPermission for" + origin + "with" + permission);

        if (ContextCompat.checkSelfPermission(activity,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    requestCode);
        } else {
            myRequest.grant(myRequest.getResources());//Needed this line to grant user permission
        }

    }

    @Override
    public void onDestroyView() {
        // Closes whichever helper is current, including one opened by UpdateTaskLogin.
        if (dbHelper != null) {
            dbHelper.close();
        }
        super.onDestroyView();
    }

}
