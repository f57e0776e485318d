/*
 * Runs a screen that lists customers from a local database, filtered by province, city, path,
 * customer group and a numeric filter mode, with counters, a filter dialog, a barcode scanner and
 * an update prompt. onCreateView opens the DatabaseHelper, loads the saved filter state through
 * loadPreferences, calls syncManager.sync and wires each view to a listener object built with this
 * fragment and a selector number. The customer list comes from loadFactors, which fills
 * factorList; showFactors wraps factorList in a CustomerVisitAdapter, and refreshCounts fills the
 * counters. The filter fields are static, so every instance and any other class reads the same
 * values, and savePreferences writes them back. onDestroy closes the helpers, dismisses open
 * dialogs and drops the static references.
 */
package app.listeners;

import androidx.recyclerview.widget.DefaultItemAnimator;
import app.util.TextUtils2;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import app.adapter.GroupListAdapter;
import app.compat.DrawableUtils;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.UpdateCheckTask;
import app.dialog.ProgressDialogBuilder;
import app.location.LocationManagerHelper;
import app.model.Badge2;
import app.model.EventRecord;
import app.model.Photo;
import app.model.Reminder;
import com.budiyev.android.codescanner.CodeScanner;
import app.touch.ItemTouchListener;
import app.ui.SyncManager;
import app.ui2.ConfirmDialogListener;
import app.ui2.CustomerVisitAdapter;
import app.ui2.DismissDialogListener;
import app.ui2.DismissListener;
import app.ui2.LocationAndToastHandler;
import app.ui2.ModeClickListener;

@SuppressLint("SetTextI18n")
public class TourFragment extends Fragment {
    /**
     * Starts at 1 before any preferences are read, which is also the default in loadPreferences.
     * refreshCounts and showFactors branch on the values 0, 1, 2, 4 and 5.
     */
    public static int filterMode = 1;
    /**
     * Stored under the "...POS" preference keys together with the matching ids. In this file they
     * are only loaded and saved, never set by a spinner.
     */
    public static int cityPosId;
    public static int provincePosId;
    public static int pathPosId;
    /**
     * Passed with cityId and provinceId to every getCustomers and countCustomers call, so together
     * they scope both the list and the counters. When nothing is saved, each one defaults to 0.
     */
    public static int pathId;
    public static int cityId;
    public static int provinceId;
    public static int sortMode;
    /**
     * An empty value means no search is active. showFactors refreshes the counters only in that
     * case.
     */
    public static String searchText = "";
    /**
     * Static, so it outlives the fragment that built it. showFactors replaces it, onResume calls
     * it, and onDestroy sets it to null.
     */
    public static CustomerVisitAdapter adapter;
    /**
     * When true, onCreateOptionsMenu hides both menu items and opens the search field straight
     * away.
     */
    public static boolean isSearchMode;
    public static SearchView searchView;
    public CheckBox pathCheckBox;
    /**
     * Handed to getCustomers as the paging offset. Nothing in this file changes it from 0.
     */
    public int offset = 0;
    public ImageButton scanButton;
    public RecyclerView tourRecycler;
    public Button filterButton;

    public TextView titleText;
    public TextView countText;
    public TextView notSentText;
    public TextView sentText;
    public TextView summaryText;
    public CardView filterCard;
    public RadioGroup modeGroup;
    public LinearLayout emptyLayout;
    public LinearLayout placeholderLayout;
    public CheckBox showAllCheckBox;
    /**
     * Holds the raw result of the last loadFactors call. refreshCounts reads its size, so
     * loadFactors must run before the counters are refreshed.
     */
    public ArrayList factorList = new ArrayList<>();
    public boolean isLoading = false;
    public ProgressDialogBuilder firstPresenter;
    public ProgressDialogBuilder secondPresenter;
    public CodeScanner codeScanner;
    public DatabaseHelper dataHelper;
    /**
     * Built on the first showScanner call and reused after that, together with codeScanner.
     * onDestroy dismisses it and sets it to null.
     */
    public Dialog scannerDialog;
    public ArrayList pendingItems;
    public Dialog extraDialog;
    public AlertDialog updateDialog;
    public Spinner provinceSpinner;
    public Spinner citySpinner;
    public Spinner pathSpinner;
    public CheckBox cityCheckBox;
    public Button confirmButton;
    public ListView customerGroupList;
    /**
     * These three lists back the spinners. The spinner labels are added in list order, so spinner
     * position i is element i of the matching list.
     */
    public ArrayList<Reminder> provinceItems = new ArrayList<>();
    public ArrayList<Photo> cityItems = new ArrayList<>();
    public ArrayList<Badge2> pathItems = new ArrayList<>();
    public ArrayList customerGroups = new ArrayList<>();
    /**
     * Holds customer group ids joined by any non-digit separator. An empty value means no group
     * restriction, so fillCustomerGroupList checks every row.
     */
    public String selectedCustomerGroup = "";
    public int exitFactorId = 0;
    /**
     * Filled by checkUpdate from the "upDate" preference. showFactors shows the list only when
     * this is not empty; otherwise it shows emptyLayout.
     */
    public String updateDate = "";
    public String updateTime = "";
    public FragmentActivity hostActivity;
    public RecyclerView resultList;
    /**
     * Both helpers are built in field initializers that receive this fragment, so they exist
     * before onCreateView runs.
     */
    public SyncManager syncManager = new SyncManager(this);
    public LocationManagerHelper locationManager = new LocationManagerHelper(this);
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. It
     * runs the delayed selection runnables in showFactors, and onDestroy clears everything still
     * queued on it.
     */
    public final Handler handler = new Handler();
    /**
     * Registered in a field initializer, so the launcher exists before the fragment is created, as
     * the AndroidX result API requires. onCreateView launches it for the notification permission.
     */
    public final ActivityResultLauncher permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    new LocationAndToastHandler(18));

    /**
     * Builds a geo URI whose query is the coordinate pair. For example, 35.7 and 51.4 give
     * "geo:0,0?q=35.7,51.4". NEW_TASK is set because the activity is started from the application
     * context, not from an activity. If no installed app can handle the intent, a toast is shown
     * instead.
     */
    public static void openMap(double latitude, double longitude, Context context) {
        String uri = "geo:0,0?q=" + latitude + "," + longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) context.getApplicationContext().startActivity(intent);
        else Toast.makeText(context, "No application available to open map", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_s, menu);
        menu.findItem(R.id.mSearch);
        // Kept in the static searchView so other code can reach the search field. onDestroy sets
        // it back to null.
        searchView = (SearchView) menu.findItem(R.id.mSearch).getActionView();
        final MenuItem mFg = menu.findItem(R.id.mFg);
        final MenuItem mSearch = menu.findItem(2131361953);
        // Both items are first made visible, then the isSearchMode branch decides the final state
        // and whether MainActivity.actionLabel shows.
        mSearch.setVisible(true);
        mFg.setVisible(true);
        if (isSearchMode) {
            mSearch.setVisible(false);
            mFg.setVisible(false);
            MainActivity.actionLabel.setVisibility(View.GONE);
            // In search mode the field takes focus and is expanded at once, so the user can type
            // without tapping the search icon.
            searchView.requestFocus();
            searchView.setIconified(false);
        } else {
            mSearch.setVisible(true);
            mFg.setVisible(true);
            MainActivity.actionLabel.setVisibility(View.VISIBLE);
        }
        // Each listener gets this fragment and a selector number, and the number tells it which
        // action to take.
        mSearch.setOnMenuItemClickListener(new MenuItemClickListener(this, 0));
        searchView.setOnSearchClickListener(new TourFragmentClickListener(this, 7));
        searchView.setOnCloseListener(new TourFragmentCallbacks(this));
        searchView.setOnQueryTextListener(new DatePickerCallback(this));
        mFg.setOnMenuItemClickListener(new MenuItemClickListener(this, 1));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_main_tour, container, false);
        try {
            FloatingActionButton fab = root.findViewById(R.id.fBmyLocation);
            hostActivity = getActivity();
            isLoading = false;
            // Any helper left from an earlier view is closed before it is replaced, so recreating
            // the view does not leave a second connection open.
            if (dataHelper != null) dataHelper.close();
            dataHelper = new DatabaseHelper(hostActivity);
            // When the fragment is recreated, the helper is reopened on the database name saved in
            // the "Main" preferences, and its tables are created. A failure there is only logged,
            // and setup goes on.
            if (savedInstanceState != null) {
                SharedPreferences sp = hostActivity.getSharedPreferences("Main", Context.MODE_PRIVATE);
                dataHelper.close();
                dataHelper = new DatabaseHelper(hostActivity, sp != null ? sp.getString("dbName", "") : "");
                try {
                    dataHelper.createTables();
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (message == null) message = String.valueOf(e);
                    Log.e("FragmentTour", message);
                }
            }
            dataHelper.loadGpsSettings();
            dataHelper.countCustomers();
            showAllCheckBox = root.findViewById(R.id.checkDisplayAll);
            showAllCheckBox.setButtonDrawable(DrawableUtils.getDrawable(hostActivity, R.drawable.zzz_chk_selector));
            Button btnChangePlace = root.findViewById(R.id.btnChangePlace);
            emptyLayout = root.findViewById(R.id.linearlayout);
            placeholderLayout = root.findViewById(R.id.notFilterList);
            filterButton = root.findViewById(R.id.btnFilter);
            countText = root.findViewById(R.id.toolCounter);
            notSentText = root.findViewById(R.id.countNoSend2);
            sentText = root.findViewById(R.id.sendCount2);
            titleText = root.findViewById(R.id.fragmentTitle);
            filterCard = root.findViewById(R.id.main_settings);
            modeGroup = root.findViewById(R.id.rdgFarmachistFactor);
            ImageButton toggleBtn = root.findViewById(R.id.toggleButton);
            scanButton = root.findViewById(R.id.btnScannerMainTour);
            LinearLayout toolbar = root.findViewById(R.id.toolbarFactor11);
            filterButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable(hostActivity, R.drawable.icon_filter), null, null);
            resultList = root.findViewById(R.id.resultListMain);
            // Vertical and not reversed, so the first customer appears at the top.
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            resultList.setLayoutManager(linearLayoutManager);
            resultList.setItemAnimator(new DefaultItemAnimator());
            // Tells RecyclerView that adapter changes do not change its own size, so it can skip
            // re-measuring on each update.
            resultList.setHasFixedSize(true);
            // loadPreferences fills the static filter fields before sync starts. An exception in
            // either call is logged, and the rest of the view is still wired.
            try {
                loadPreferences();
                syncManager.sync();
            } catch (Exception e) {
                String message = e.getMessage();
                if (message == null) message = String.valueOf(e);
                Log.e("FragmentTour", message);
            }
            // Skipped when MainActivity.wasSessionReset is true. onResume calls checkUpdate
            // without this check, so the prompt can still appear once the fragment resumes.
            if (!MainActivity.wasSessionReset) checkUpdate();
            modeGroup.setOnCheckedChangeListener(new RadioCheckListener2(6, this));
            filterButton.setOnClickListener(new TourFragmentClickListener(this, 1));
            emptyLayout.setOnClickListener(new ModeClickListener(2));
            ActivityResultLauncher startForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TourFragmentCallbacks(this));
            btnChangePlace.setOnClickListener(new app.ui2.DialogActionListener(this, 6, startForResult));
            scanButton.setOnClickListener(new TourFragmentClickListener(this, 2));
            fab.setOnClickListener(new TourFragmentClickListener(this, 3));
            titleText.setOnClickListener(new TourFragmentClickListener(this, 4));
            showAllCheckBox.setOnTouchListener(new ItemTouchListener(5, this));
            showAllCheckBox.setOnCheckedChangeListener(new TourCheckListener(this, 0));
            // When toggleEnabled is 0, only the visibility changes. The click listener below is
            // still attached.
            if (dataHelper.settings.toggleEnabled == 0)
                toggleBtn.setVisibility(View.GONE);
            toggleBtn.setOnClickListener(new TourFragmentClickListener(this, 0));
            setHasOptionsMenu(true);
            /**
             * مجوز دریافت notiBar
             */
            if (dataHelper.settings.notificationsEnabled) {
                // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
                // devices never see this request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (DrawableUtils.checkPermission(hostActivity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        } catch (Exception e) {
            // Any exception during setup is logged, and the partly wired root is still returned,
            // so the screen opens.
            TextUtils2.logError(e, "FragmentTour");
        }
        return root;
    }
    @Override
    public final void onDestroy() {
// Close database
        if (dataHelper != null) {
            // The helper is set to null after closing, so a later check against null does not
            // reuse a closed connection.
            dataHelper.close();
            dataHelper = null;
        }
        if (syncManager != null) {
            syncManager.cancel();
            syncManager = null;
        }
        if (locationManager != null) {
            locationManager.release();
            locationManager = null;
        }
// Release references
        searchView = null;
        // searchView and adapter are static, so clearing them stops them from holding this
        // fragment's views after it is destroyed.
        adapter = null;
// Detach scanner UI if attached
        if (scannerDialog != null) {
            scannerDialog.dismiss();
            scannerDialog = null;
        }
// Dismiss any leftover dialogs

        if (extraDialog != null) {
            extraDialog.dismiss();
            extraDialog = null;
        }
// Clear pending messages/posts to avoid leaks
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    public final void onPause() {
        super.onPause();
        Log.v(getClass().getSimpleName(), "onPause()");
    }
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes 5 and 1 are handled here. If the request is cancelled, grantResults is
        // empty and neither branch acts.
        switch (requestCode) {
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
                    AppUtils.showMessage(getString(R.string.loc_permission), 1, false, hostActivity);
                break;
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    scanButton.performClick();
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
                    AppUtils.showMessage(getString(R.string.loc_permission), 1, false, hostActivity);
                break;
        }
    }
    @Override
    public final void onResume() {
        try {
            // These three static totals on ActivityFactorNew are set back to zero each time this
            // screen comes to the front.
            ActivityFactorNew.discountValue = 0.0;
            ActivityFactorNew.totalAmount = 0.0;
            ActivityFactorNew.totalPayable = 0.0;
            checkUpdate();
            if (MainActivity.tipIndex > 0)
                adapter.showRemoveDialog(filterMode);
            AppUtils.startLocationTracking(hostActivity, dataHelper.settings.notificationsEnabled, dataHelper.callback);
        } catch (Exception e) {
            TextUtils2.logError(e, "FragmentTour");
        }
        super.onResume();
    }
    public final void loadFactors(boolean isTour) {
        if (dataHelper.settings.locationTracking > 0)
            Log.i("fragmentTour", "requestLocationUpdate");
        // Builds the list from the current search text, filter mode, sort mode, location ids,
        // group string and exitFactorId, starting at offset. isTour is the only value the caller
        // chooses.
        factorList = dataHelper.getCustomers(searchText, filterMode, sortMode, provinceId, cityId, pathId, selectedCustomerGroup, isTour, exitFactorId, offset, 0, false, false);
    }
    public final void fillCitySpinner() {
        ArrayList<String> itemsList = new ArrayList<>();
        // Replaces cityItems with the cities of the current provinceId, so provinceId must be set
        // before this runs.
        cityItems = dataHelper.getCities(provinceId, true);
        for (int i = 0; i < cityItems.size(); i++)
            itemsList.add(((Photo) cityItems.get(i)).name);
        Spinner sp = citySpinner;
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(hostActivity, R.layout.custom_spinner_flight, itemsList);
        spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_flight);
        sp.setAdapter(spinnerAdapter);
    }
    public final void fillCustomerGroupList() {
        ArrayList<String> groupNames = new ArrayList<>();
        customerGroups = dataHelper.getCustomerGroups();
        for (int i = 0; i < customerGroups.size(); i++)
            groupNames.add(((EventRecord) customerGroups.get(i)).name);
        // This local adapter shadows the static field, so the customer list adapter is left
        // unchanged.
        GroupListAdapter adapter = new GroupListAdapter(hostActivity, groupNames, 7);
        customerGroupList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        customerGroupList.setAdapter(adapter);
        for (int i = 0; i < groupNames.size(); i++)
            if (selectedCustomerGroup.isEmpty() || Arrays.asList(selectedCustomerGroup.split("\\D+")).contains("" + ((EventRecord) customerGroups.get(i)).id))
                customerGroupList.setItemChecked(i, true);
    }
    public final void fillPathSpinner() {
        ArrayList<String> itemsList = new ArrayList<>();
        // Replaces pathItems with the paths of the current cityId, so a change of city needs this
        // to run again.
        pathItems = dataHelper.getPartList(cityId, true);
        for (int i = 0; i < pathItems.size(); i++)
            itemsList.add(((Badge2) pathItems.get(i)).name);
        Spinner s = pathSpinner;
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(hostActivity, R.layout.custom_spinner_flight, itemsList);
        spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_flight);
        s.setAdapter(spinnerAdapter);
    }
    public final void showLocationWarning(int mode) {
        // A longitude of exactly 0 is taken to mean there is no position yet. In that case only
        // the forced-GPS toast is shown.
        if (MainActivity.longitude != 0) {
            // The dialog cannot be cancelled, so it closes only through the YES or NO button. The
            // mode value is passed on to the YES listener.
            new AlertDialog.Builder(hostActivity)
                    .setTitle(hostActivity.getString(R.string.gps_warning))
                    .setMessage(hostActivity.getString(R.string.warning_text) + "\n" + hostActivity.getString(R.string.longitude) + " " + MainActivity.longitude + "\n" + hostActivity.getString(R.string.latitude) + " " + MainActivity.latitude)
                    .setCancelable(false)
                    .setPositiveButton(hostActivity.getString(R.string.btnYES), new ConfirmDialogListener(mode, 4, this))
                    .setNegativeButton(getString(R.string.btnNO), new DialogActionListener2(19)).create().show();
        } else
            Toast.makeText(hostActivity, hostActivity.getString(R.string.forced_gps), Toast.LENGTH_SHORT).show();
    }
    public final void refreshCounts() {
        // the box is ticked here by the code, not by a person's touch (TourCheckListener reads only those)
        isLoading = false;
        // Uses the same filters as loadFactors, so the total and the list count the same set of
        // customers.
        int remaining = dataHelper.countCustomers(provinceId, cityId, pathId, filterMode, selectedCustomerGroup, exitFactorId);
        boolean isChecked = filterMode == 1 || filterMode == 2
                || filterMode == 4;
        if (isChecked) {
            sentText.setVisibility(View.VISIBLE);
            notSentText.setVisibility(View.VISIBLE);
            // Mode 1 lists the customers not visited yet, mode 4 those visited: sent is the visited part of the total.
            int sent = filterMode == 1 ? remaining - factorList.size() : factorList.size();
            sentText.setText(hostActivity.getString(R.string.sentCount) + ": " + sent);
            notSentText.setText(hostActivity.getString(R.string.countNoSend) + ": " + (remaining - sent));
            showAllCheckBox.setChecked(false);
        } else {
            sentText.setVisibility(View.GONE);
            notSentText.setVisibility(View.GONE);
            showAllCheckBox.setChecked(true);
        }
        // The total is shown in every mode. In modes other than 1, 2 and 4, it is the only count
        // visible.
        countText.setText(hostActivity.getString(R.string.customerText) + ": " + remaining);
    }
    public final void loadPreferences() {
        // The keys and defaults here must match savePreferences, or the saved filters will not
        // come back.
        SharedPreferences prefs = hostActivity.getSharedPreferences("editor", Context.MODE_PRIVATE);
        filterMode = prefs.getInt("filtering", 1);
        sortMode = prefs.getInt("sorting", 0);
        provinceId = prefs.getInt("idOstan", 0);
        cityId = prefs.getInt("idCity", 0);
        pathId = prefs.getInt("idPath", 0);
        provincePosId = prefs.getInt("idOstanPOS", 0);
        cityPosId = prefs.getInt("idCityPOS", 0);
        pathPosId = prefs.getInt("idPathPOS", 0);
        exitFactorId = prefs.getInt("exitFactorId", 0);
        selectedCustomerGroup = prefs.getString("selectedCustomerGroup", "");
    }
    public final void savePreferences() {
        SharedPreferences prefs = hostActivity.getSharedPreferences("editor", Context.MODE_PRIVATE);
        // apply writes to disk in the background. The new values are in memory as soon as this
        // call returns.
        prefs.edit()
                .putInt("filtering", filterMode)
                .putInt("sorting", sortMode)
                .putInt("idOstan", provinceId)
                .putInt("idCity", cityId)
                .putInt("idPath", pathId)
                .putInt("idOstanPOS", provincePosId)
                .putInt("idCityPOS", cityPosId)
                .putInt("idPathPOS", pathPosId)
                .putInt("exitFactorId", exitFactorId)
                .putString("selectedCustomerGroup", selectedCustomerGroup)
                .apply();
    }
    public final void showFactors() {
        try {
            // With no recorded update date the list is not built at all, and emptyLayout shows
            // instead.
            if (!updateDate.isEmpty()) {
                // Builds a new adapter over the current factorList, so loadFactors must run first
                // for the list to show fresh data.
                adapter = new CustomerVisitAdapter(getActivity(), factorList, dataHelper.settings, this, null, true, false, 0);
                resultList.setAdapter(adapter);
                if (searchText.isEmpty())
                    refreshCounts();
    // Update header title based on filter mode
                String titleSuffix = dataHelper.getOstanName(provinceId) + dataHelper.getCityName(cityId) + dataHelper.getPartName(pathId);
                if (filterMode == 0) titleText.setText(getString(R.string.tabRegion) + " " + getString(R.string.tabNotSend));
                else if (filterMode == 4) titleText.setText(getString(R.string.waiting_End));
                else if (filterMode == 5) titleText.setText(getString(R.string.tabRegion) + " " + titleSuffix);
                else titleText.setText(getString(R.string.tabRegion) + " " + titleSuffix);
                // When hideTourList is set, the list stays hidden and placeholderLayout is shown
                // instead, while the counters are still updated.
                if (dataHelper.settings.hideTourList) {
                    resultList.setVisibility(View.GONE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                } else {
                    resultList.setVisibility(View.VISIBLE);
                    placeholderLayout.setVisibility(View.GONE);
                }
                emptyLayout.setVisibility(View.GONE);
                // Runs 300 ms later on the fragment handler, after the new adapter is in place.
                // onDestroy removes it if it is still queued.
                handler.postDelayed(new DelayedSelectionRunnable(this, 0), 300);
            } else
                emptyLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            TextUtils2.logError(e, "FragmentTour");
        }
    }
    public final void showCustomerFactors(int mode, String customerId) {
        final Dialog dialog = new Dialog(hostActivity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_main_tour_confirm);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(true);
        RecyclerView dialogList = dialog.findViewById(R.id.resultListMain);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false);
        dialogList.setLayoutManager(linearLayoutManager);
        dialogList.setItemAnimator(new DefaultItemAnimator());
        dialogList.setHasFixedSize(true);
        // Strip the scanner prefixes before searching
        String clipboardText = customerId.replace("zar$", "").replace(dataHelper.settings.barcodePrefix, "");
        // Searches with the caller's mode and with isTour set to true, together with the current
        // location, group and exitFactorId filters.
        ArrayList list = dataHelper.getCustomers(clipboardText, mode, sortMode, provinceId, cityId, pathId, selectedCustomerGroup, true, exitFactorId, offset, 0, false, false);
        // The dialog opens only when at least one customer matches; otherwise a long toast tells
        // the user none was found.
        if (!list.isEmpty()) {
            CustomerVisitAdapter adapter = new CustomerVisitAdapter(hostActivity, list, dataHelper.settings, this, null, true, false, exitFactorId);
            dialogList.setAdapter(adapter);
            dialog.show();
        } else
            Toast.makeText(hostActivity, R.string.cust_not, Toast.LENGTH_LONG).show();
    }
    public final void showFilterDialog() {
        try {
            final Dialog dialog = new Dialog(hostActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.messgaeboxfiltering);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // Tapping outside or pressing back does not close it; only btnOk and btnCancel do.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Button btnOk = dialog.findViewById(R.id.btnOK);
            ImageButton btnCancel = dialog.findViewById(R.id.btnDialogCancel);
            provinceSpinner = dialog.findViewById(R.id.spinnerOstan2);
            citySpinner = dialog.findViewById(R.id.spinnerCity2);
            pathSpinner = dialog.findViewById(R.id.spinnerPath2);
            customerGroupList = dialog.findViewById(R.id.listCustGroup);
            CheckBox chkGroupCustomer = dialog.findViewById(R.id.checkGroupCust);
            cityCheckBox = dialog.findViewById(R.id.chkCity);
            pathCheckBox = dialog.findViewById(R.id.chkPath2);
            final SharedPreferences preferences = hostActivity.getSharedPreferences("editor", Context.MODE_PRIVATE);
            // The two checkboxes start from the "chkB_city" and "chkB_path" preferences, which
            // this file reads but does not write.
            cityCheckBox.setChecked(preferences.getBoolean("chkB_city", false));
            pathCheckBox.setChecked(preferences.getBoolean("chkB_path", false));
            ArrayList<String> itemsList = new ArrayList<>();
            provinceItems = dataHelper.getOstanList(true);
            for (int i = 0; i < provinceItems.size(); i++)
                itemsList.add(((Reminder) provinceItems.get(i)).name);
            Spinner s = provinceSpinner;
            ArrayAdapter<String> adapter = new ArrayAdapter<>(hostActivity, R.layout.custom_spinner_flight, itemsList);
            adapter.setDropDownViewResource(R.layout.custom_spinner_flight);
            s.setAdapter(adapter);
            // The city and path spinners are filled from the current provinceId and cityId, so
            // they open in step with the saved filter.
            fillCitySpinner();
            fillPathSpinner();
            fillCustomerGroupList();
            try {
                // The selection runnable is posted 500 ms later on a new Handler, after the
                // spinner adapters are set.
                new Handler().postDelayed(new DelayedSelectionRunnable(this, 1), 500);
            } catch (Exception e) {
                String message = e.getMessage();
                Objects.requireNonNull(message);
                Log.e("FragmentTour", message);
            }
            // The selection listeners are attached after the adapters are in place. Each gets this
            // fragment and a number for its spinner.
            provinceSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));
            citySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
            pathSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 2));
            chkGroupCustomer.setOnCheckedChangeListener(new TourCheckListener(this, 1));
            btnCancel.setOnClickListener(new DismissDialogListener(dialog, 14));
            btnOk.setOnClickListener(new TourDialogClickListener(this, dialog, 1));
            dialog.show();
        } catch (Exception e) {
            TextUtils2.logError(e, "FragmentTour");
        }
    }
    public final void showScanner() {
        // The dialog and scanner are built only once. Later calls go straight to startPreview and
        // show.
        if (scannerDialog == null) {
            scannerDialog = new Dialog(hostActivity, R.style.Theme_Dialog);
            scannerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            scannerDialog.setContentView(R.layout.layer_layout);
            if (scannerDialog.getWindow() != null) {
                scannerDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                scannerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            scannerDialog.setCanceledOnTouchOutside(true);
            scannerDialog.setCancelable(true);
            CodeScannerView scannerView = scannerDialog.findViewById(R.id.scanner_view);
            codeScanner = new CodeScanner(hostActivity, scannerView);
            codeScanner.setAutoFocusEnabled(true);
        }
        codeScanner.startPreview();
        scannerDialog.show();
        // On each call, the decode callback and the dismiss listener are set again, replacing the
        // ones from the previous call.
        codeScanner.setDecodeCallback(new TourFragmentCallbacks(this));
        scannerDialog.setOnDismissListener(new DismissListener(8, this));
    }
    public final void checkUpdate() {
        // Uses a separate preference file for each updateKey, so the last update date and time are
        // kept per key.
        SharedPreferences config = hostActivity.getSharedPreferences("update-" + dataHelper.settings.updateKey, Context.MODE_PRIVATE);
        updateDate = config != null ? config.getString("upDate", "") : "";
        updateTime = config != null ? config.getString("upTime", "") : "";
        Log.i("upDate", updateDate);
        Log.i("upTime", updateTime);
        // AppUtils.isUpdateDue decides from the saved date, the configured interval and the saved
        // time. If no update is due, nothing is shown.
        if (AppUtils.isUpdateDue(updateDate, dataHelper.settings.updateInterval, updateTime)) {
            // Both the message and the positive button depend on updateMode. The YES label is used
            // only when updateMode is 0.
            String message = dataHelper.settings.updateMode == 0
                    ? hostActivity.getString(R.string.msg_update1)
                    : hostActivity.getString(R.string.msg_update2);
            // onCreateView and onResume can both call this method, so a new dialog is built only
            // when none is showing, which keeps two prompts from stacking.
            if (updateDialog == null || !updateDialog.isShowing()) {
                updateDialog = new AlertDialog.Builder(hostActivity)
                        .setTitle(hostActivity.getString(R.string.noti_title))
                        .setMessage(message).setCancelable(false)
                        .setPositiveButton(dataHelper.settings.updateMode == 0
                                ? hostActivity.getString(R.string.btnYES) : "", new DialogActionListener2(18))
                        .setNegativeButton(hostActivity.getString(R.string.btnAgree), new DialogActionListener(9, this)).create();
                updateDialog.show();
            }
        }
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 2, result 1 carries a "customerId" extra that opens the matching customers
        // in a dialog. Any other result recounts the customers and runs sync again.
        if (requestCode == 2) {
            if (resultCode == 1) {
                String customerId = data.getStringExtra("customerId");
                showCustomerFactors(filterMode, customerId);
            } else {
                dataHelper.countCustomers();
                syncManager.sync();
            }
        } else if (requestCode == 32 && resultCode == 32) {
            // Request 32 with result 32 starts a manual update check that uses this fragment's
            // activity and database helper.
            UpdateCheckTask updateTask = new UpdateCheckTask();
            updateTask.context = hostActivity;
            updateTask.config = dataHelper;
            updateTask.manualCheck = true;
            updateTask.execute("");
        }
    }
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }
}
