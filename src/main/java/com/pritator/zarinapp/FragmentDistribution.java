/*
 * Runs a distribution screen with two tabs. The delivery tab shows the customers of the chosen
 * exit factor, and the lading tab shows a kala summary for it. A horizontal anbar list, sorted by
 * distance, lets the user start and end a timed landing. Customer loads run on TaskRunner's single
 * worker thread, and the adapter is swapped on the main thread; the search text, filtering and
 * sorting live in static fields read by every load. A running landing is saved in the "Main"
 * settings so it can be picked up again after the view is rebuilt. Ending one writes a database
 * row and then sends it with SubmitLandingTask. Scanned QR codes are matched to customers in a
 * dialog.
 */
package com.pritator.zarinapp;

import adapters.AdapterAnbar;
import adapters.adapteExitFactorKalaReport;
import adapters.adapterCustomers;
import adapters.adapterExitFactorHorizontal;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScannerBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import listItem.ItemExitFactor;
import listItem.ItemLanding;
import listItem.Item_Anbar;
import listItem.itemCustomerList;
import listItem.itemKalaList;

import utility.DBHelper;
import utility.RecyclerItemClickListener;
import utility.SettingsData;
import utility.WebService;
import utility.tools;

public class FragmentDistribution extends Fragment {
    private Activity activity;
    private KProgressHUD hud;
    private KProgressHUD hudSend;
    private RecyclerView recyclerView;
    /**
     * Static and replaced on every customer load; onResume calls endVisit on it, so it must have
     * been set at least once by then.
     */
    public static adapterCustomers adapter;
    private RecyclerView recyclerView_kala_in_exit_factor;
    private RecyclerView recyclerView_exit_factor;
    private RecyclerView recyclerView_anbar;
    private LinearLayoutManager linearLayoutManager;
    private DBHelper dbHelper;
    /**
     * Built over the same list held in itemExitFactor, so a tapped position indexes that list
     * directly.
     */
    adapterExitFactorHorizontal adapterExitFactor;
    private ArrayList<itemCustomerList> itemsCustomer = new ArrayList<>();
    private ArrayList<ItemExitFactor> itemExitFactor;
    private LinearLayout linear_update_msg;
    private int customerCount = 0;
    private String selectedDate = "";
    /**
     * Shared search text: set on every query change, cleared when the SearchView closes, and read
     * by FillList on the worker thread.
     */
    public static String searchStr = "";
    /**
     * Id of the exit factor tapped in the horizontal list; 0 until a tap. It is passed to both the
     * customer query and the kala report.
     */
    private int exitFactorId = 0;
    /**
     * Passed as the refresh flag of getCustomers. Search changes and location sends reset it to
     * false before reloading.
     */
    private boolean equal = false;
    private static SearchView searchView;
    /**
     * Sort code chosen in the filtering dialog: 0 alphabet, 1 id, 2 manual id, 3 distance, 4
     * order. Code 3 also triggers an in-memory distance sort after the query. It is static, so it
     * outlives the view.
     */
    private static int sorting;
    private MenuItem item;
    /**
     * Static so the search field's expanded state survives invalidateOptionsMenu, which rebuilds
     * the menu from scratch.
     */
    private static boolean isFocus;
    /**
     * Filter code passed to every customer query, including QR lookups; it starts at 3 and this
     * class never changes it.
     */
    public static int filtering = 3;
    private RadioGroup group_radio;
    private LinearLayout linear_delivery;
    private LinearLayout linear_lading;
    private LinearLayout linear_options;
    private LinearLayout linear_bottom;
    /**
     * 1 shows the delivery panel, 2 the lading panel; the radio group and changeTab keep it in
     * step.
     */
    int tabIndex = 1;
    ArrayList<Item_Anbar> itemAnbars = new ArrayList<>();
    AdapterAnbar adapterAnbar;

    /**
     * Passed unchanged to getCustomers in FillList; the QR lookup passes 0 in its place.
     */
    public static int selectedFactorId;
    TextView txt_landing;
    TextView txt_active_anbar;
    /**
     * Index into itemAnbars of the tapped anbar; -1 until one is tapped, which the enter button
     * checks before starting a landing.
     */
    int selectedPos = -1;
    /**
     * One landing record reused for every landing: startLanding or resumeLanding fills the start
     * fields and endLanding the end fields.
     */
    ItemLanding itemLanding = new ItemLanding();
    Chronometer chronometer;
    /**
     * True from start or resume until a successful insert, so a second landing cannot start
     * meanwhile.
     */
    boolean landingProcess = false;
    private LinearLayout linear_qr;
    private CodeScanner mCodeScanner;
    private Dialog dialog_scanner;
    Button btn_qr;
    TextView txt_unit1Sum;
    TextView txt_weightSum;
    TextView txt_factorCount;
    private static final String TAG = "FragmentDistribution";

    public FragmentDistribution() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_distribution, container, false);
        try {
            activity = getActivity();
            // Opened with the default database; replaced below when the fragment is restored from
            // saved state.
            dbHelper = new DBHelper(activity);
            // On recreation the database name is read back from the "Main" settings and reopened.
            // A createDataBase failure is only logged, and setup carries on.
            if (savedInstanceState != null) {
                SettingsData settingsData = new SettingsData(activity, "Main");
                String dbName = settingsData.getDataString("dbName", "");
                dbHelper = new DBHelper(activity, dbName);
                try {
                    dbHelper.createDataBase();
                } catch (Exception e) {
                    Log.e(TAG,Objects.requireNonNull(e.getMessage()));
                }
            }
            customerCount = dbHelper.getCustomerCount();
            ImageButton imgB_routing = (ImageButton) view.findViewById(R.id.imgB_routing);
            ImageButton imgB_enter = (ImageButton) view.findViewById(R.id.imgB_enter);
            ImageButton imgB_transfer = (ImageButton) view.findViewById(R.id.imgB_transfer);
            Button btn_end = (Button) view.findViewById(R.id.btn_end);
            txt_landing = (TextView) view.findViewById(R.id.txt_landing);

            txt_active_anbar = (TextView) view.findViewById(R.id.txt_active_anbar);
            txt_unit1Sum = (TextView) view.findViewById(R.id.txt_unit1Sum);
            txt_weightSum = (TextView) view.findViewById(R.id.txt_weightSum);
            txt_factorCount = (TextView) view.findViewById(R.id.txt_factorCount);


            Button btn_u = (Button) view.findViewById(R.id.btn_update);
            linear_update_msg = (LinearLayout) view.findViewById(R.id.linear_update_msg);
            group_radio = (RadioGroup) view.findViewById(R.id.group_radio);
            linear_delivery = (LinearLayout) view.findViewById(R.id.linear_delivery);
            linear_lading = (LinearLayout) view.findViewById(R.id.linear_lading);
            linear_options = (LinearLayout) view.findViewById(R.id.linear_options);
            linear_bottom = (LinearLayout) view.findViewById(R.id.linear_bottom);

            chronometer = (Chronometer) view.findViewById(R.id.chronometer);

            // The scanner dialog and its CodeScanner are built once here and reused by each
            // showScanner call.
            dialog_scanner = new Dialog(activity,R.style.Theme_Dialog);
            dialog_scanner.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_scanner.setContentView(R.layout.dialog_scanner);
            if (dialog_scanner.getWindow() != null) {
                dialog_scanner.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog_scanner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            dialog_scanner.setCanceledOnTouchOutside(true);
            dialog_scanner.setCancelable(true);

            CodeScannerView scannerView = dialog_scanner.findViewById(R.id.scanner_view);
            mCodeScanner = new CodeScanner(activity, scannerView);
            mCodeScanner.setAutoFocusEnabled(true);


            linear_qr = (LinearLayout) view.findViewById(R.id.linear_qr);
            btn_qr = (Button) view.findViewById(R.id.btn_qr);
            // Puts the QR icon above the button text (top compound drawable).
            btn_qr.setCompoundDrawablesWithIntrinsicBounds(null,AppCompatResources.getDrawable(activity,R.drawable.ic_qr_barcode),null,null);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Lets RecyclerView skip re-measuring itself when adapter contents change; the same is
            // set on all four lists.
            recyclerView.setHasFixedSize(true);
            recyclerView_kala_in_exit_factor = (RecyclerView) view.findViewById(R.id.recyclerView_kala_in_exit_factor);
            LinearLayoutManager linearLayoutManager_kala_in_exit_factor = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recyclerView_kala_in_exit_factor.setLayoutManager(linearLayoutManager_kala_in_exit_factor);
            recyclerView_kala_in_exit_factor.setItemAnimator(new DefaultItemAnimator());
            recyclerView_kala_in_exit_factor.setHasFixedSize(true);
            recyclerView_exit_factor = (RecyclerView) view.findViewById(R.id.recyclerView_exit_factor);
            // reverseLayout true lays the row out from the end edge, so position 0 sits at the far
            // end. The anbar list below does the same.
            LinearLayoutManager linearLayoutManager_exit_factor = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true);
            recyclerView_exit_factor.setLayoutManager(linearLayoutManager_exit_factor);
            recyclerView_exit_factor.setItemAnimator(new DefaultItemAnimator());
            recyclerView_exit_factor.setHasFixedSize(true);
            recyclerView_anbar = (RecyclerView) view.findViewById(R.id.recyclerView_anbar);
            LinearLayoutManager linearLayoutManager_anbar = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true);
            recyclerView_anbar.setLayoutManager(linearLayoutManager_anbar);
            recyclerView_anbar.setItemAnimator(new DefaultItemAnimator());
            recyclerView_anbar.setHasFixedSize(true);
            FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_filter);

            txt_active_anbar.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity,R.drawable.ic_refresh_gray_24dp),null,null,null);

            // Tapping the active-anbar label re-measures distances from the current position,
            // re-sorts itemAnbars in place, and redraws the list.
            txt_active_anbar.setOnClickListener(view1 -> {
                sortAnbarByDistance();
                adapterAnbar.notifyDataSetChanged();
            });

            // A tapped exit factor becomes the selection for both tabs. Only the visible tab
            // reloads; the other reloads when changeTab switches to it.
            recyclerView_exit_factor.addOnItemTouchListener(new RecyclerItemClickListener(activity, (view1, position) -> {
                exitFactorId = itemExitFactor.get(position).getId();
                adapterExitFactor.setSelectedId(exitFactorId);
                if (tabIndex == 1) {
                    taskRunner.executeTask();
                } else {
                    new getKalaInExitFactorTask().execute("");
                }
            }));

            // Remembers the tapped anbar for the routing, enter and transfer buttons, then hides
            // the options row and shows it again after 250 ms.
            recyclerView_anbar.addOnItemTouchListener(new RecyclerItemClickListener(activity, (view1, position) -> {
                selectedPos = position;
                adapterAnbar.setSelectedId(itemAnbars.get(position).getanbarId());
                linear_options.setVisibility(View.GONE);
                new Handler().postDelayed(() -> linear_options.setVisibility(View.VISIBLE), 250);
            }));

            // Restores the saved sort code before the first load, so changeTab below already uses
            // it.
            try {
                restoreSettings();
            } catch (Exception e) {
                Log.e(TAG,Objects.requireNonNull(e.getMessage()));
            }
            // The exit factor list, the anbar list and any unfinished landing are restored before
            // the first tab load, and only after every view they touch has been found.
            fillExitFactor();
            fillAnbarList();
            resumeLanding();
            btn_u.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent update = new Intent(activity, ActivityUpdate.class);
                    // Request code 2 is matched in onActivityResult to reload the exit factors
                    // after an update.
                    startActivityForResult(update, 2);
                }
            });

            // Runs the first load for the current tab: the customer list for tab 1 or the kala
            // report for tab 2.
            changeTab(tabIndex);

            fab.setOnClickListener(view1 -> showCustomerFiltering());
            group_radio.setOnCheckedChangeListener((radioGroup, i) -> {
                // Reads the checked id from the group rather than the listener argument; any other
                // id keeps the previous tabIndex.
                switch (group_radio.getCheckedRadioButtonId()){
                    case R.id.radio_delivery:
                        tabIndex = 1;
                        break;
                    case R.id.radio_lading:
                        tabIndex = 2;
                        break;
                }
                changeTab(tabIndex);
            });
            imgB_routing.setOnClickListener(view12 -> {
                // A latitude of exactly 0 is taken to mean the anbar has no stored point.
                if (itemAnbars.get(selectedPos).getLatitude() != 0) {
                    FragmentTour.gotoLocation(itemAnbars.get(selectedPos).getLatitude(),itemAnbars.get(selectedPos).getLongitude(),activity);
                } else {
                    Toast.makeText(activity, R.string.no_point_for_this_anbar, Toast.LENGTH_SHORT).show();
                }
            });
            imgB_enter.setOnClickListener(view13 -> {
                // Does nothing until an anbar has been tapped. While a landing runs, it shows a
                // message instead of starting a second one.
                if (selectedPos > -1) {
                    if (!landingProcess) {
                        startLanding();
                    } else {
                        tools.showMsg("بارگیری دیگری در حال انجام است.", 1,true,activity);
                    }
                }

            });

            btn_end.setOnClickListener(view14 -> {
                // When sendPoint is non-zero and no location has arrived yet (latitude still 0),
                // the landing is not ended and a waiting toast is shown.
                if (MainActivity.latitude == 0 && dbHelper.settings().getSendPoint() != 0) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.getting_current_location), Toast.LENGTH_SHORT).show();
                } else {
                    endLanding();
                }
            });

            imgB_transfer.setOnClickListener(view15 -> {
                Intent intent = new Intent(activity, ActivityTransferDepotNew.class);
                // Opens the transfer screen with the selected anbar preset and forced as the first
                // anbar.
                intent.putExtra("anbarId1",itemAnbars.get(selectedPos).getanbarId());
                intent.putExtra("forceSetAnbar",true);
                startActivity(intent);
            });
            btn_qr.setOnClickListener(view16 -> {
                try {
                    // The scanner opens only if camera permission is already held when the button
                    // is tapped; otherwise permission is requested with code 6 and nothing else
                    // happens on this tap.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA}, 6);
                    } else {
                        showScanner();
                    }
                } catch (Exception e) {
                    Log.e(TAG,Objects.requireNonNull(e.getMessage()));
                }
            });

            setHasOptionsMenu(true);
            // The last update date and time are kept in a settings file named after the current
            // database. tools.getUpdateTime decides from them, and the calendar setting, whether
            // to prompt for an update.
            SettingsData dateSettings = new SettingsData(activity, "update-" + dbHelper.settings().getDbName());
            String upDate = dateSettings.getDataString("upDate", "");
            String upTime = dateSettings.getDataString("upTime", "");
            Log.i("upDate", upDate);
            Log.i("upTime", upTime);
            if(tools.getUpdateTime(upDate,upTime,dbHelper.settings().getIsMiladi())){
                showUpdateAlert();
            }
        } catch (Exception e) {
            Log.e(TAG,Objects.requireNonNull(e.getMessage()));
        }
        return view;
    }
    /**
     * Shows the panel for the tab and starts its load; any value other than 1 or 2 changes
     * nothing.
     */
    private void changeTab(int tab){
        switch (tab){
            case 1:
                linear_delivery.setVisibility(View.VISIBLE);
                linear_lading.setVisibility(View.GONE);
                taskRunner.executeTask();
                break;
            case 2:
                linear_delivery.setVisibility(View.GONE);
                linear_lading.setVisibility(View.VISIBLE);
                new getKalaInExitFactorTask().execute("");
                break;
        }
    }
    /**
     * Reloads exit factors from the database and builds a fresh adapter over them. An empty result
     * shows the update prompt; otherwise the QR-only setting chooses between the customer list and
     * the QR panel.
     */
    private void fillExitFactor(){
        itemExitFactor = dbHelper.getExitFactors();
        // Orders by date string with compareTo, which is lexical; it matches time order only while
        // every date has the same fixed-width layout.
        itemExitFactor.sort((itemExitFactor1, t1) -> itemExitFactor1.getDate().compareTo(t1.getDate()));
        adapterExitFactor = new adapterExitFactorHorizontal(activity, itemExitFactor,dbHelper.settings());
        recyclerView_exit_factor.setAdapter(adapterExitFactor);
        if (itemExitFactor.isEmpty()) {
            linear_update_msg.setVisibility(View.VISIBLE);
        } else {
            if(dbHelper.settings().isQRSearchOnly()){
                recyclerView.setVisibility(View.GONE);
                linear_qr.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                linear_qr.setVisibility(View.GONE);
            }
            linear_update_msg.setVisibility(View.GONE);
        }
    }
    /**
     * A single instance per fragment, so every load queues on the same worker thread.
     */
    TaskRunner taskRunner = new TaskRunner();
    /**
     * Runs customer loads on one background thread and delivers results to the main looper. With
     * one thread, loads run one at a time in the order they were submitted, so the last submission
     * sets the final adapter.
     */
    public class TaskRunner {
        private final ExecutorService executor;
        private Future<?> futureTask;
        private final Handler handler;

        public TaskRunner() {
            this.executor = Executors.newSingleThreadExecutor();
            this.handler = new Handler(Looper.getMainLooper());
        }

        /**
         * Shows a new spinner on each call and overwrites futureTask, so cancelTask can reach only
         * the most recent load. FillList runs off the main thread, and the adapter is set only
         * inside the main-thread post.
         */
        public void executeTask() {
            showDialog(activity);
            futureTask = executor.submit(() -> {
                FillList(equal);
                handler.post(() -> {
                    setAdapterList();
                    if (hud != null) {
                        hud.dismiss();
                    }
                });
            });
        }

        /**
         * Cancels with interruption only if the latest load is still pending or running; the HUD
         * is dismissed through the main handler because this can be called from view teardown.
         */
        public void cancelTask() {
            if (futureTask != null && !futureTask.isDone()) {
                futureTask.cancel(true);
                handler.post(() -> {
                    if (hud != null) {
                        hud.dismiss();
                    }
                });
            }
        }
    }
    /**
     * Called on the TaskRunner thread. It reads the static search, filter and sort fields and the
     * selected exit factor, then replaces itemsCustomer with the query result.
     */
    private void FillList(boolean refresh) {
        // When the near-customers-only setting is on, this only logs; no location request is made
        // here.
        if (dbHelper.settings().getOnlyNearCustomer() > 0){
            Log.i("fragmentTour","requestLocationUpdate");
        }
        itemsCustomer = dbHelper.getCustomers(searchStr, filtering, sorting, 0, 0,0, "",refresh, exitFactorId, selectedFactorId,0,0,false,false);
        // Distance order is not applied by the query; sortCustomerByDistance re-orders the fresh
        // list before the adapter sees it.
        if(sorting == 3){
            sortCustomerByDistance();
        }
    }

    /**
     * Must run on the main thread. It builds a new adapter over the current itemsCustomer, telling
     * it whether distance sorting is active and which exit factor is selected.
     */
    private void setAdapterList() {
        try {
            adapter = new adapterCustomers(getActivity(), itemsCustomer, dbHelper.settings(),null,this,false,
                    sorting == 3,exitFactorId);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            Log.e(TAG,Objects.requireNonNull(e.getMessage()));
        }
    }

    /**
     * Cancellable indeterminate spinner kept in hud; both the customer loader and the kala report
     * dismiss whatever hud holds when they finish.
     */
    public void showDialog(Context context) {
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setMaxProgress(100)
                .setCancellable(true)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Not cancellable, so it stays up until SendLocationPointTask dismisses it in onPostExecute.
     */
    public void showDialogSend(Context context) {
        hudSend = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(context.getString(R.string.sending_str))
                .setMaxProgress(100)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        item = menu.findItem(R.id.app_bar_search);
        searchView = (SearchView) menu.findItem(R.id.app_bar_search).getActionView();
        MenuItem item_notification = menu.findItem(R.id.app_bar_notification);
        MenuItem item_qr_coder = menu.findItem(R.id.app_bar_qr_coder);
        item_qr_coder.setVisible(true);
        item_notification.setVisible(true);
        if (isFocus) {
            item_qr_coder.setVisible(false);
            item_notification.setVisible(false);
            MainActivity.txt_title.setVisibility(View.GONE);
            searchView.requestFocus();
            searchView.setIconified(false);
        } else {
            item_qr_coder.setVisible(true);
            item_notification.setVisible(true);
            MainActivity.txt_title.setVisibility(View.VISIBLE);
        }
        // Opening search sets isFocus and rebuilds the menu, so this method runs again and takes
        // the expanded branch.
        searchView.setOnSearchClickListener(view -> {
            searchView.requestFocus();
            isFocus = true;
            activity.invalidateOptionsMenu();
        });
        // Clears the search text but does not reload the list; returning false keeps SearchView's
        // own close handling.
        searchView.setOnCloseListener(() -> {
            searchStr = "";
            isFocus = false;
            activity.invalidateOptionsMenu();
            return false;
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every keystroke queues a full reload; the single-thread executor runs them in
                // order, so the list ends on the last typed text.
                searchStr = s;
                equal = false;
                taskRunner.executeTask();
                return false;
            }
        });
        item_notification.setOnMenuItemClickListener(menuItem -> {
            Intent notify = new Intent(activity, ActivityNotificationCenter.class);
            startActivity(notify);
            return false;
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (resultCode != 1) {
                customerCount = dbHelper.getCustomerCount();
                fillExitFactor();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        // لغو وظیفه پس‌زمینه اگر در حال اجرا است
        if (taskRunner != null) {
            taskRunner.cancelTask();
        }
        super.onDestroyView();
    }

    /**
     * Stores the sort code in the private preferences file "editorDistribution" (mode 0), to be
     * read back by restoreSettings.
     */
    private void saveSettings() {
        SharedPreferences settings = activity.getSharedPreferences("editorDistribution", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("sorting", sorting);
        editor.apply();
    }

    private void restoreSettings() {
        SharedPreferences settings = activity.getSharedPreferences("editorDistribution", 0);
        // Defaults to 0 (alphabetical) when nothing has been saved.
        sorting = settings.getInt("sorting", 0);

    }

    /**
     * Loads the kala report and the factor count of the selected exit factor in the background. It
     * then fills the lading list and its three totals on the main thread. doInBackground returns
     * null, so isSuccess is always null and is not read.
     */
    public class getKalaInExitFactorTask extends AsyncTask<String, Integer, Boolean> {
ArrayList<itemKalaList> itemKala;
int factorCount = 0;
        @Override
        protected void onPreExecute() {
            showDialog(activity);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            adapteExitFactorKalaReport adapteKalaListReport = new adapteExitFactorKalaReport(activity, itemKala,16);
            recyclerView_kala_in_exit_factor.setAdapter(adapteKalaListReport);
            // The totals must be computed before the text lines below read unit1Sum and weightSum.
            calculateSumFromList(itemKala);
            txt_unit1Sum.setText(getString(R.string.karton_sum)+": "+ tools.decimalFormat(unit1Sum));
            txt_weightSum.setText(getString(R.string.weight)+": "+ tools.decimalFormat(weightSum));
            txt_factorCount.setText(getString(R.string.factor_count_str)+": "+factorCount);
            // Dismisses the spinner that onPreExecute stored in hud.
            hud.dismiss();
            super.onPostExecute(isSuccess);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            itemKala = dbHelper.getExitFactorListFactorKalaReport(exitFactorId);
            factorCount = dbHelper.getExitFactorCount(exitFactorId);
            return null;
        }
    }

    /**
     * Bottom-sheet dialog for choosing the customer sort order.
     */
    private void showCustomerFiltering() {
        Dialog dialog = new Dialog(activity,R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_customer_filtering2);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageButton close_ibtn = dialog.findViewById(R.id.btn_close);
        Button btn_apply = dialog.findViewById(R.id.btn_apply);
        RadioGroup radio_group_sorting = dialog.findViewById(R.id.radio_group_sorting);
        RadioButton radio_alphabet = dialog.findViewById(R.id.radio_alphabet);
        RadioButton radio_id = dialog.findViewById(R.id.radio_id);
        RadioButton radio_manual_id = dialog.findViewById(R.id.radio_manual_id);
        RadioButton radio_distance = dialog.findViewById(R.id.radio_distance);
        RadioButton radio_order = dialog.findViewById(R.id.radio_order);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) dialog.findViewById(R.id.horizontalScrollView);

        // Posted so the reset happens after layout, when the scroll view knows its content width.
        horizontalScrollView.post(() -> {
                // Scroll back to the start
                horizontalScrollView.scrollTo(0, 0);
                horizontalScrollView.pageScroll(View.FOCUS_UP);
                horizontalScrollView.smoothScrollTo(0, 0);
            }
        );
        // The current code is checked before the listener is attached, so this initial check does
        // not fire it.
        switch (sorting) {
            case 0:
                radio_alphabet.setChecked(true);
                break;
            case 1:
                radio_id.setChecked(true);
                break;
            case 2:
                radio_manual_id.setChecked(true);
                break;
            case 3:
                radio_distance.setChecked(true);
                break;
            case 4:
                radio_order.setChecked(true);
                break;
        }

        // Each check changes the static sort code at once. Closing without Apply keeps the new
        // code in memory but neither reloads nor saves it.
        radio_group_sorting.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.radio_alphabet:
                    sorting = 0;
                    break;
                case R.id.radio_id:
                    sorting = 1;
                    break;
                case R.id.radio_manual_id:
                    sorting = 2;
                    break;
                case R.id.radio_distance:
                    sorting = 3;
                    break;
                case R.id.radio_order:
                    sorting = 4;
                    break;
            }
        });

        // Apply reloads the customers with the new order and then persists it.
        btn_apply.setOnClickListener(view -> {
            taskRunner.executeTask();
            saveSettings();
            dialog.dismiss();
        });
        close_ibtn.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Replaces the anbar list, sorts it nearest first, and attaches a new adapter.
     */
    private void fillAnbarList(){
        itemAnbars = dbHelper.getAnbar(false,false,0,false);
        sortAnbarByDistance();
        adapterAnbar = new AdapterAnbar(activity, itemAnbars);
        recyclerView_anbar.setAdapter(adapterAnbar);
    }

    /**
     * Fills the start of the landing and mirrors the anbar id, date, time and epoch milliseconds
     * into the "Main" settings. This lets resumeLanding restore it after the view is rebuilt.
     */
    private void startLanding() {
        Date date = new Date();
        itemLanding.setAnbarId(itemAnbars.get(selectedPos).getanbarId());
        itemLanding.setStartDate(tools.getDate(dbHelper.settings().getIsMiladi()));
        itemLanding.setStartTime(tools.getTime());
        itemLanding.setStartTimeLong(date.getTime());
        SettingsData settingsData = new SettingsData(activity,"Main");
        settingsData.saveData("anbarId",itemLanding.getAnbarId());
        settingsData.saveData("startDate",itemLanding.getStartDate());
        settingsData.saveData("startTime",itemLanding.getStartTime());
        settingsData.saveData("startTimeLong",itemLanding.getStartTimeLong());
        landingProcess = true;
        txt_landing.setText(getString(R.string.processing_for_anbar)+" "+dbHelper.getAnbarName(itemLanding.getAnbarId())+" "+getString(R.string.started));
        chronometer.setVisibility(View.VISIBLE);
        // The chronometer counts from elapsedRealtime, so the display starts at zero.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        linear_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * A saved anbarId above 0 marks an unfinished landing. Its start fields are reloaded, and the
     * chronometer is set to show the time already spent.
     */
    private void resumeLanding(){
        SettingsData settingsData = new SettingsData(activity,"Main");
        itemLanding.setAnbarId(settingsData.getData("anbarId",0));
        if (itemLanding.getAnbarId() > 0){
            itemLanding.setStartDate(settingsData.getDataString("startDate", ""));
            itemLanding.setStartTime(settingsData.getDataString("startTime", ""));
            itemLanding.setStartTimeLong(settingsData.getDataLong("startTimeLong"));
            Date date = new Date();
            // Elapsed time is the difference between now and the saved start in milliseconds,
            // taken as absolute in case the clock went backwards.
            long resumeTime = Math.abs(date.getTime() - itemLanding.getStartTimeLong());
            txt_landing.setText(getString(R.string.processing_for_anbar)+" "+dbHelper.getAnbarName(itemLanding.getAnbarId())+" "+getString(R.string.in_process));
            linear_bottom.setVisibility(View.VISIBLE);
            chronometer.setVisibility(View.VISIBLE);
            // Moving the base back by the elapsed time makes the display continue: a landing
            // started 90000 ms ago shows 01:30.
            chronometer.setBase(SystemClock.elapsedRealtime()-resumeTime);
            chronometer.start();
            landingProcess = true;
        }
    }

    /**
     * Asks for confirmation. Only Yes stamps the end date and time and stores the landing; No
     * leaves it running.
     */
    private void endLanding(){
        new AlertDialog.Builder(activity).
                setTitle(activity.getString(R.string.wrong_alarm)).
                setMessage(getString(R.string.do_you_want_ended_landing))
                .setCancelable(true).
                setPositiveButton(activity.getString(R.string.yes), (dialogInterface, i) -> {
            itemLanding.setEndDate(tools.getDate(dbHelper.settings().getIsMiladi()));
            itemLanding.setEndTime(tools.getTime());
            insertLanding();
        }).
                setNegativeButton(getString(R.string.no), (dialogInterface, i) -> {
        }).create().show();
    }

    /**
     * A positive insert id means the row was stored. The saved anbarId is then reset to 0, so
     * resumeLanding will not restore it, and the chronometer and bottom bar are cleared. The local
     * id is handed to SubmitLandingTask as a string.
     */
    private void insertLanding(){
        long insert = dbHelper.insertLanding(itemLanding);
        if (insert > 0) {
            Toast.makeText(activity, activity.getString(R.string.complete), Toast.LENGTH_SHORT).show();
            SettingsData settingsData = new SettingsData(activity,"Main");
            settingsData.saveData("anbarId",0);
            chronometer.stop();
            landingProcess = false;
            linear_bottom.setVisibility(View.GONE);
            new SubmitLandingTask().execute(insert+"");
        } else {
            Toast.makeText(activity, activity.getString(R.string.new_msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends one stored landing to the server. params[0] is the local row id; a positive serverId
     * from sendLanding is reported with a toast.
     */
    class SubmitLandingTask extends AsyncTask<String, Integer, Boolean> {
        long localId;
        int serverId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            if (serverId > 0) {
                Toast.makeText(activity, activity.getString(R.string.landing_send_msg), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(isSuccess);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            localId = Long.parseLong(params[0]);
            WebService webService = new WebService(activity);
            // Nothing is sent when the service is unreachable; serverId then stays 0, and
            // onPostExecute shows no toast.
            if (webService.isReachable()) {
                try {
                    serverId = dbHelper.sendLanding(webService, localId, false);
                } catch (Exception e) {
                    Log.e(TAG,Objects.requireNonNull(e.getMessage()));
                }
            }
            return null;
        }
    }

    /**
     * Sends a newly stored customer point to the server behind the non-cancellable send spinner,
     * then reloads the customer list. params[0] carries the customer id given by insertLocation.
     */
    class SendLocationPointTask extends AsyncTask<String, Integer, Boolean> {
        long localId;
        int serverId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialogSend(activity);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            localId = Long.parseLong(params[0]);
            WebService webService = new WebService(activity);
            if (webService.isReachable()) {
                try {
                    serverId = dbHelper.sendCustomerPoint(webService,false, localId, dbHelper.settings().getVisitorId(), dbHelper.settings().getUserId());
                } catch (Exception e) {
                    Log.e(TAG,Objects.requireNonNull(e.getMessage()));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // This first toast is shown whatever the send result; the second appears only when the
            // server returned a positive id.
            Toast.makeText(activity, R.string.customer_location_submited_successfully, Toast.LENGTH_SHORT).show();
            if (serverId > 0) {
                Toast.makeText(activity, R.string.customer_send_msg, Toast.LENGTH_SHORT).show();
            }
            equal = false;
            // Reloads synchronously on the main thread instead of through TaskRunner. The adapter
            // is rebuilt with the distance flag false, even though FillList still applies the
            // distance sort when sorting is 3.
            FillList(equal);
            adapter = new adapterCustomers(activity, itemsCustomer, dbHelper.settings(),null,FragmentDistribution.this,false,
                    false,exitFactorId);
            recyclerView.setAdapter(adapter);
            hudSend.dismiss();
        }

    }

    /**
     * Totals of the last kala report, written by calculateSumFromList and read by
     * getKalaInExitFactorTask.
     */
    double unit1Sum = 0;
    double weightSum = 0;

    /**
     * Resets both totals, then adds each row's unit1 and weightKol. For example, rows with unit1 2
     * and 3.5 give a unit1Sum of 5.5; an empty list leaves both at 0.
     */
    private void calculateSumFromList(ArrayList<itemKalaList> items) {
        unit1Sum = 0;
        weightSum = 0;
        for(int i=0;i < items.size();i++){
            unit1Sum = unit1Sum + items.get(i).getUnit1();
            weightSum = weightSum+items.get(i).getWeightKol();
        }
    }
    // Start Qr Coder
    private void showScanner() {
        // The preview starts before the dialog appears; the dismiss listener below stops it,
        // whether the dialog closes by a scan or by a cancel.
        mCodeScanner.startPreview();
        dialog_scanner.show();
        // The decode callback can arrive off the main thread, so the dialog work is moved to the
        // UI thread. Results of three characters or fewer are ignored after the dialog closes.
        mCodeScanner.setDecodeCallback(result -> {
            try {
                activity.runOnUiThread(() -> {
                    dialog_scanner.dismiss();
                    if (result.getText().length() > 3) {
                        showCustomerByQR(result.getText(),filtering);
                    }
                });
            } catch (Exception e) {
                Log.e("errorScanner",Objects.requireNonNull(e.getMessage()));
            }
        });
        dialog_scanner.setOnDismissListener(dialogInterface -> mCodeScanner.stopPreview());
    }

    /**
     * A second scanner path, using the Material barcode scanner, with the same rule of needing
     * more than three characters.
     */
    private void startScan() {
        new MaterialBarcodeScannerBuilder()
                .withActivity(activity)
                .withEnableAutoFocus(true)
                .withBleepEnabled(true)
                .withBackfacingCamera()
                .withText("Scanning...")
                .withResultListener(barcode -> {
                    if (barcode.rawValue.length() > 3) {
                        showCustomerByQR(barcode.rawValue,filtering);
                    }
                })
                .build()
                .startScan();
    }
    /**
     * Strips the literal "zar$" and the configured unique code from the scanned text, then
     * searches customers with the rest. The dialog is shown only when at least one customer
     * matches; otherwise a long toast says none was found.
     */
    private void showCustomerByQR(String qr,int mFiltering){
        Dialog dialog = new Dialog(activity,R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_customer_by_qr);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(true);

        RecyclerView qrCoder_recyclerView;
        qrCoder_recyclerView = dialog.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        qrCoder_recyclerView.setLayoutManager(linearLayoutManager);
        qrCoder_recyclerView.setItemAnimator(new DefaultItemAnimator());
        qrCoder_recyclerView.setHasFixedSize(true);

        String barcode = qr.replace("zar$", "").replace(dbHelper.settings().getBarCodeUniqueCode(), "");
        // Passes refresh true and 0 where FillList passes selectedFactorId; the current filter,
        // sort code and exit factor are kept.
        ArrayList<itemCustomerList> items = dbHelper.getCustomers(barcode,mFiltering, sorting, 0, 0,0, "",true, exitFactorId, 0,0,0,false,false);
        if (!items.isEmpty()) {
            adapterCustomers adapter_customer_qrCoder = new adapterCustomers(activity, items, dbHelper.settings(),null,this,false,
                    sorting == 3,exitFactorId);
            qrCoder_recyclerView.setAdapter(adapter_customer_qrCoder);
            dialog.show();
        } else {
            Toast.makeText(activity, R.string.customer_not_found_with_this_qr, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Not cancellable, so the user must choose. Yes only closes it; the other button opens the
     * update screen with startActivity, so onActivityResult does not reload afterwards.
     */
    private void showUpdateAlert(){
        new AlertDialog.Builder(activity).
                setTitle(activity.getString(R.string.warning)).
                setMessage(getString(R.string.update_msg))
                .setCancelable(false).
                setPositiveButton(activity.getString(R.string.yes), (dialogInterface, i) -> {
        }).
                setNegativeButton(getString(R.string.new_update), (dialogInterface, i) -> startActivity(new Intent(activity, ActivityUpdate.class))).create().show();
    }

    /**
     * A latitude of 0 means no location yet, so only a toast is shown. The check is repeated on
     * Yes because the location can change while the dialog is open. A stored point with a positive
     * id starts SendLocationPointTask for that customer.
     */
    public void insertLocation(int customerId){
        if (MainActivity.latitude != 0) {
            new AlertDialog.Builder(activity).
                    setTitle(activity.getString(R.string.submit_customer_location)).
                    setMessage(activity.getString(R.string.do_you_want_submit_customer_location) + "\n" +
                            activity.getString(R.string.str126) + " " + MainActivity.latitude + "\n" +
                            activity.getString(R.string.str125) + " " + MainActivity.longitude).
                    setCancelable(false).
                    setPositiveButton(activity.getString(R.string.yes), (dialogInterface, i) -> {
                        if (MainActivity.latitude != 0) {
                            if (dbHelper.insertCustomerPoint(customerId, MainActivity.latitude, MainActivity.longitude) > 0) {
                                new SendLocationPointTask().execute(customerId+"");
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.manage_msg_send_error2), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.getting_current_location), Toast.LENGTH_SHORT).show();
                        }
                    }).
                    setNegativeButton(getString(R.string.no), (dialogInterface, i) -> {
                    }).create().show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.getting_current_location), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    tools.showMsg(getString(R.string.no_map_available_no_permission_to_access_gps),1,false,activity);
                }
                return;
            }
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    tools.showMsg(getString(R.string.no_map_available_no_permission_to_access_gps),1,false,activity);
                }
                return;
        }
    }
    @Override
    public void onResume() {
        try {
            ActivityFactorNew.factorOffer = 0;
            ActivityFactorNew.factorSum = 0;
            ActivityFactorNew.factorPayable = 0;
            if (MainActivity.visitAdviceState > 0){
                adapter.endVisit(filtering);
            }
        } catch (Exception e) {
            Log.e(TAG,Objects.requireNonNull(e.getMessage()));
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(this.getClass().getSimpleName(), "onPause()");
    }
    /**
     * Sets each anbar's distance in metres from the current position, then sorts itemAnbars in
     * place, nearest first. An anbar with no point is measured from latitude and longitude 0.
     */
    private void sortAnbarByDistance(){
        // Sort by distance from the current location
        Location locationB = new Location("locationB");
        locationB.setLatitude(MainActivity.latitude);
        locationB.setLongitude(MainActivity.longitude);

        for (int i = 0; i < itemAnbars.size(); i++) {
            Location locationA = new Location("locationA");
            locationA.setLatitude(itemAnbars.get(i).getLatitude());
            locationA.setLongitude(itemAnbars.get(i).getLongitude());

            double distance = locationA.distanceTo(locationB);
            itemAnbars.get(i).setDistance(distance);
        }
        // Ties keep their relative order because Collections.sort is stable.
        Collections.sort(itemAnbars, (o1, o2) -> Double.compare(o1.getDistance(), o2.getDistance()));
    }

    /**
     * Same distance sort for the customer list. It runs on the TaskRunner thread when called from
     * FillList, and on the main thread when called from SendLocationPointTask.
     */
    private void sortCustomerByDistance(){
        // Sort by distance from the current location
        Location locationB = new Location("locationB");
        locationB.setLatitude(MainActivity.latitude);
        locationB.setLongitude(MainActivity.longitude);

        for (int i = 0; i < itemsCustomer.size(); i++) {
            Location locationA = new Location("locationA");
            locationA.setLatitude(itemsCustomer.get(i).getLat());
            locationA.setLongitude(itemsCustomer.get(i).getLng());

            double distance = locationA.distanceTo(locationB);
            itemsCustomer.get(i).setDistance(distance);
        }
        Collections.sort(itemsCustomer, (o1, o2) -> Double.compare(o1.getDistance(), o2.getDistance()));
    }
}
