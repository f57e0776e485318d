/*
 * Shows the rows from getExitFactors in a reversed horizontal top list and the database's
 * warehouses in a bottom list, along with a full-screen barcode scanner dialog, a sort radio
 * group, a search action view and an update prompt. onCreateView opens a DatabaseHelper and binds
 * the views. It hands each button to a listener class with its own mode number, loads the saved
 * sorting mode, fills both lists through refreshList and then applies viewMode. The static fields
 * searchQuery, sortingMode, searchView, searchOpen and dataSource are shared with those listener
 * classes and outlive any single instance. onDestroy closes the database, cancels the SyncManager
 * and clears searchView.
 */
package app.listeners;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.RecyclerTapDetector;
import app.model.Fare;
import app.model.Leg;
import app.model.TripInfo;
import app.ui.SyncManager;
import app.ui2.AnbarAdapter;
import app.ui2.BackgroundTask;
import app.ui2.ConfirmDialogListener;
import app.ui2.CustomerVisitAdapter;
import app.ui2.HistoryAdapter;
import app.compat.DrawableUtils;
import app.util.TextUtils2;
import app.sort.SortComparator;
import com.budiyev.android.codescanner.CodeScanner;
import app.dialog.ProgressDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

@SuppressLint({"SetTextI18n"})
public class DistributionFragment extends Fragment {
    // Replaced in onCreateView when state is restored, and closed in onDestroy. Every list query,
    // count and settings read in the class goes through it.
    public DatabaseHelper dataStore;
    // Customer rows loaded by loadItemsByDistance, which casts each element to Leg, so every
    // element must be a Leg.
    public ArrayList items;
    public static CustomerVisitAdapter dataSource;
    public LinearLayout emptyView;
    public FragmentActivity activity;
    public RadioGroup sortGroup;
    // Static, so the text outlives any one instance. loadItemsByDistance passes it to getCustomers
    // as the customer filter.
    public static String searchQuery = "";
    // Static. onCreateView reads it from the editorDistribution preferences under the key sorting
    // (default 0), and loadItemsByDistance switches to a distance sort only when it is 3.
    public static int sortingMode;
    public Button gpsButton;
    // Index into pendingItems of the chosen warehouse, or -1 for none. refreshList re-derives it
    // after each reload so that it still points at the same warehouse id.
    public int selectedIndex;
    public double currentLat;
    public LinearLayout gridContainer;
    public LinearLayout footerLayout;
    public Chronometer timer;
    // Static. It is set each time the options menu is built and set to null in onDestroy, so any
    // reader must expect null once the fragment is gone.
    public static SearchView searchView;
    public int filterMode = 0;
    public LinearLayout panelDetail;
    public boolean searchActive;
    public boolean locationEnabled;
    public double currentLng;
    public ArrayList tours;
    // Set by showProgress. RunnableDispatcher dismisses it when its SyncManager kind is 12.
    public ProgressDialogBuilder progressDialog;
    // Read by setViewMode, where 1 shows the list panel and starts a sync and 2 shows the detail
    // panel and runs BackgroundTask. Any other value leaves the panels unchanged.
    public int viewMode;
    // Final list that refreshList clears and refills in place. Its order is the order the bottom
    // list shows, and selectedIndex refers to it.
    public final ArrayList<Fare> pendingItems;
    public HistoryAdapter adapter;
    public final TripInfo selection;
    public RecyclerView listView;
    public Dialog scannerDialog;
    public TextView timeText, countText, locationText, headerText, statusText;
    public RecyclerView secondListView;
    public com.kaopiz.kprogresshud.KProgressHUD refreshProgress;
    public CodeScanner codeScanner;
    public RecyclerView topList;
    public RecyclerView bottomList;
    // Static. When true, the options menu opens with the search view expanded and the search and
    // close items hidden.
    public static boolean searchOpen;
    public LinearLayout panelList;
    // Bound to this fragment at construction. setViewMode(1) calls sync on it, and onDestroy
    // cancels it.
    public final SyncManager taskRunner;

    // Starts in view mode 1 with no warehouse chosen (selectedIndex -1) and coordinates at 0.0, so
    // the first onCreateView shows the list panel and triggers a sync.
    public DistributionFragment()
    {
        this.items = new ArrayList();
        this.filterMode = 0;
        this.locationEnabled = false;
        this.viewMode = 1;
        this.pendingItems = new ArrayList();
        this.selectedIndex = -1;
        this.selection = new TripInfo();
        this.searchActive = false;
        this.currentLat = 0.0D;
        this.currentLng = 0.0D;
        this.taskRunner = new SyncManager(this);
    }

    // Static and takes the fragment explicitly, so listener classes can call it. It replaces
    // owner.items with customers filtered by the static searchQuery and ordered by sortingMode,
    // and it passes flag and the instance filterMode through to getCustomers.
    public static void loadItemsByDistance(final DistributionFragment  owner, boolean flag) {
        // A positive location interval only produces a log entry here; this method requests no
        // location update.
        if (owner.dataStore.settings.locationInterval > 0) {
            Log.i("fragmentTour", "requestLocationUpdate");
        }
            owner.items = owner.dataStore.getCustomers(searchQuery, 3, sortingMode, 0, 0, 0,
                    "", flag, owner.filterMode, 0, 0, false, false);
            // Sorting mode 3 orders customers by distance from the current position
            if (sortingMode == 3) {
                // The reference point is MainActivity's static coordinates. While those are still
                // 0.0, every distance is measured from latitude 0, longitude 0.
                Location here = new Location("locationB");
                here.setLatitude(MainActivity.latitude);
                here.setLongitude(MainActivity.longitude);
                for (int i = 0; i < owner.items.size(); ++i) {
                    Location customerLocation = new Location("locationA");
                    customerLocation.setLatitude(((Leg) owner.items.get(i)).latitude);
                    customerLocation.setLongitude(((Leg) owner.items.get(i)).longitude);
                    // Location.distanceTo returns meters as a float, which is widened here to
                    // double and stored on the Leg before any sorting happens.
                    double distance = (customerLocation.distanceTo(here));
                    ((Leg) owner.items.get(i)).distance = distance;
                }
                // The sort runs only after every row carries a distance from this call, so the
                // comparator never sees values from an earlier load.
                Collections.sort(owner.items, new SortComparator(16));
            }
        }


    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        menu.findItem(R.id.action_filter);
        // The action view is stored in the static field so listener classes can reach it.
        searchView = (SearchView)menu.findItem(R.id.action_filter).getActionView();
        MenuItem closeSearchItem = menu.findItem(R.id.action_close_search);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        closeSearchItem.setVisible(true);
        searchItem.setVisible(true);
        // Visibility 8 is View.GONE and 0 is View.VISIBLE. An open search hides the search and
        // close items and MainActivity's action label, then focuses and expands the search view.
        if (searchOpen) {
            closeSearchItem.setVisible(false);
            searchItem.setVisible(false);
            MainActivity.actionLabel.setVisibility(8);
            searchView.requestFocus();
            searchView.setIconified(false);
        } else {
            closeSearchItem.setVisible(true);
            searchItem.setVisible(true);
            MainActivity.actionLabel.setVisibility(0);
        }

        // Each listener receives this fragment plus a mode number that selects its behavior inside
        // that listener class.
        searchView.setOnSearchClickListener(new DistributionClickListener(this, 8));
        searchView.setOnCloseListener(new FragmentCallbacks(this, 3));
        searchView.setOnQueryTextListener(new AppCallbackHolder(7, this));
        closeSearchItem.setOnMenuItemClickListener(new MenuClickListener(5, this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        // Any exception during setup is logged through TextUtils2.logError and the inflated view
        // is still returned, so fields assigned after the failing step stay null.
        try {
            this.activity = this.getActivity();
            this.dataStore = new DatabaseHelper(this.activity);
            // After a recreation, the helper is reopened on the database name stored under dbName
            // in the Main preferences (empty when absent), and createTables is attempted; a
            // failure there is only logged.
            if (savedInstanceState != null) {
                SharedPreferences mainPrefs;

                mainPrefs = this.activity.getSharedPreferences("Main", 0);
                this.dataStore = new DatabaseHelper(this.activity, mainPrefs != null ? mainPrefs.getString("dbName", "") : "");

                try {
                    this.dataStore.createTables();
                } catch (Exception e) {
                    Log.e("FragmentDistribution", Objects.requireNonNull(e.getMessage()));
                }
            }

            this.dataStore.countCustomers();
            ImageButton exitButton = view.findViewById(R.id.btn_exit);
            ImageButton entryButton = view.findViewById(R.id.btn_entry);
            ImageButton startButton = view.findViewById(R.id.btn_start);
            Button photoButton = view.findViewById(R.id.btn_take_photo);
            this.headerText = view.findViewById(R.id.header_text);
            this.locationText = view.findViewById(R.id.text_location);
            this.countText = view.findViewById(R.id.count_text);
            this.timeText = view.findViewById(R.id.time_text);
            this.statusText = view.findViewById(R.id.status_text);
            Button nothingButton = view.findViewById(R.id.btn_nothing);
            this.emptyView = view.findViewById(R.id.empty_view);
            this.sortGroup = view.findViewById(R.id.sort_group);
            this.panelList = view.findViewById(R.id.panel_list);
            this.panelDetail = view.findViewById(R.id.panel_detail);
            LinearLayout bottomBar = view.findViewById(R.id.bottom_bar);
            this.footerLayout = view.findViewById(R.id.footer_layout);
            this.timer = view.findViewById(R.id.chronometer);
            this.scannerDialog = new Dialog(this.activity, R.style.AppTheme);
            // Feature 1 is Window.FEATURE_NO_TITLE. Android accepts window features only before
            // setContentView, so this order must stay.
            this.scannerDialog.requestWindowFeature(1);
            this.scannerDialog.setContentView(R.layout.dialog_barcode_scanner);
            if (this.scannerDialog.getWindow() != null) {
                // -1 is MATCH_PARENT, which makes the scanner fill the screen. Soft input mode 3
                // keeps the keyboard hidden while the scanner is shown.
                this.scannerDialog.getWindow().setLayout(-1, -1);
                this.scannerDialog.getWindow().setSoftInputMode(3);
            }

            this.scannerDialog.setCanceledOnTouchOutside(true);
            this.scannerDialog.setCancelable(true);
            CodeScannerView scannerView = this.scannerDialog.findViewById(R.id.scanner_view);
            this.codeScanner = new CodeScanner(this.activity, scannerView);
            this.codeScanner.setAutoFocusEnabled(true);
            this.gridContainer = view.findViewById(R.id.grid_container);
            this.gpsButton = view.findViewById(R.id.btn_gps);
            this.gpsButton.setCompoundDrawablesWithIntrinsicBounds(null ,DrawableUtils.getDrawable(this.activity, R.drawable.ic_location_on_white_18dp),null, null);
            this.listView = view.findViewById(R.id.list_view);
            // Orientation 1 is vertical for the two main lists. The top and bottom lists below use
            // 0, horizontal, with reverseLayout set to true so their first item sits at the end of
            // the row.
            LinearLayoutManager listManager = new LinearLayoutManager(getActivity(), 1, false);
            this.listView.setLayoutManager(listManager);
            this.listView.setItemAnimator(new DefaultItemAnimator());
            this.listView.setHasFixedSize(true);
            this.secondListView = view.findViewById(R.id.grid_view);
            LinearLayoutManager gridManager = new LinearLayoutManager(getActivity(), 1, false);
            this.secondListView.setLayoutManager(gridManager);
            this.secondListView.setItemAnimator(new DefaultItemAnimator());
            this.secondListView.setHasFixedSize(true);
            this.topList = view.findViewById(R.id.top_nav_view);
            LinearLayoutManager topManager = new LinearLayoutManager(this.topList.getContext(), 0, true);
            this.topList.setLayoutManager(topManager);
            this.topList.setItemAnimator(new DefaultItemAnimator());
            this.topList.setHasFixedSize(true);
            this.bottomList = view.findViewById(R.id.bottom_nav_view);
            LinearLayoutManager bottomManager = new LinearLayoutManager(this.bottomList.getContext(), 0, true);
            this.bottomList.setLayoutManager(bottomManager);
            this.bottomList.setItemAnimator(new DefaultItemAnimator());
            this.bottomList.setHasFixedSize(true);
            FloatingActionButton actionsButton = view.findViewById(R.id.fab_actions);

            this.locationText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(this.activity, R.drawable.ic_location_on_white_24dp), null, null, null);
            this.locationText.setOnClickListener(new DistributionClickListener(this, 0));
            // Item taps in the top list reach FragmentCallbacks with mode 0, and taps in the
            // bottom list reach it with mode 1.
            this.topList.addOnItemTouchListener(new RecyclerTapDetector(this.activity, new FragmentCallbacks(this, 0)));
            this.bottomList.addOnItemTouchListener(new RecyclerTapDetector(this.activity, new FragmentCallbacks(this, 1)));

            try {
                // If the read fails, the static value keeps whatever an earlier instance left
                // there, or 0 on the first load.
                sortingMode = this.activity.getSharedPreferences("editorDistribution", 0).getInt("sorting", 0);
            } catch (Exception e) {
                Log.e("FragmentDistribution", Objects.requireNonNull(e.getMessage()));
            }

            // refreshList sets adapters and visibility on topList, bottomList, listView,
            // gridContainer and emptyView, so it must run after all of them are looked up.
            this.refreshList();
            nothingButton.setOnClickListener(new DistributionClickListener(this, 2));
            this.setViewMode(this.viewMode);
            actionsButton.setOnClickListener(new DistributionClickListener(this, 3));
            this.sortGroup.setOnCheckedChangeListener(new RadioCheckListener2(5, this));
            exitButton.setOnClickListener(new DistributionClickListener(this, 4));
            entryButton.setOnClickListener(new DistributionClickListener(this, 5));
            photoButton.setOnClickListener(new DistributionClickListener(this, 6));
            startButton.setOnClickListener(new DistributionClickListener(this, 7));
            this.gpsButton.setOnClickListener(new DistributionClickListener(this, 1));
            // Without this call the host never calls onCreateOptionsMenu, and the search view is
            // never set up.
            this.setHasOptionsMenu(true);
            // The preferences file name carries the company code, so each company keeps its own
            // stored update date and time. Both are empty strings when they were never written.
            SharedPreferences updatePrefs = this.activity.getSharedPreferences("update-" + this.dataStore.settings.companyCode, 0);
            String upTime = "";
            String upDate = updatePrefs != null ? updatePrefs.getString("upDate", "") : "";
            if (updatePrefs != null) {
                upTime = updatePrefs.getString("upTime", "");
            }

            Log.i("upDate", upDate);
            Log.i("upTime", upTime);
            // When isUpdateDue returns true for the stored date, the settings' version URL and the
            // stored time, the update prompt opens.
            if (AppUtils.isUpdateDue(upDate, this.dataStore.settings.versionUrl, upTime)) {
                this.showUpdateDialog();
            }
        } catch (Exception e) {
            TextUtils2.logError(e, "FragmentDistribution");
        }

        return view;
    }

    @Override
    public final void onDestroy() {
        // dataStore is null if onCreateView failed before assigning it, hence the check. Clearing
        // the static searchView keeps it from holding this fragment's menu view after destruction.
        SQLiteOpenHelper helper = this.dataStore;
        if (helper != null) {
            helper.close();
        }

        SyncManager runner = this.taskRunner;
        if (runner != null) {
            runner.cancel();
        }

        searchView = null;

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.v(this.getClass().getSimpleName(), "onPause()");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // -1 is PackageManager.PERMISSION_DENIED. Request codes 1 and 5 both show err_lvl11 on a
        // denial. An empty result array, as after a cancelled request, or any other request code
        // shows nothing.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    int firstResult = grantResults[0];
                }

                if (grantResults.length > 0 && grantResults[0] == -1) {
                    AppUtils.showMessage(this.getString(R.string.err_lvl11), 1, false, this.activity);
                }
                break;
            case 5:
                if (grantResults.length > 0 && grantResults[0] == -1) {
                    AppUtils.showMessage(this.getString(R.string.err_lvl11), 1, false, this.activity);
                }
        }

    }

    @Override
    public final void onResume() {
        try {
            // The static totals of ActivityFactorNew are reset to 0 every time this fragment
            // resumes.
            ActivityFactorNew.discountValue = 0.0D;
            ActivityFactorNew.totalAmount = 0.0D;
            ActivityFactorNew.totalPayable = 0.0D;
            // A positive MainActivity.tipIndex makes the static dataSource adapter show its remove
            // dialog with 3. If dataSource is null, the exception is caught and logged.
            if (MainActivity.tipIndex > 0) {
                dataSource.showRemoveDialog(3);
            }
        } catch (Exception e) {
            TextUtils2.logError(e, "FragmentDistribution");
        }

        super.onResume();
    }

    // Mode 1 shows the list panel and starts taskRunner.sync. Mode 2 hides the list panel, shows
    // the detail panel and runs a BackgroundTask with one empty string. Other modes leave both
    // panels as they are.
    public final void setViewMode(int mode) {
        if (mode != 1) {
            if (mode == 2) {
                this.panelList.setVisibility(8);
                this.panelDetail.setVisibility(0);
                (new BackgroundTask(this)).execute(new String[]{""});
            }
        } else {
            this.panelList.setVisibility(0);
            this.panelDetail.setVisibility(8);
            this.taskRunner.sync();
        }

    }

    public final void refreshList() {
        // Rows come from getExitFactors and are ordered by SortComparator(15). A fresh
        // HistoryAdapter with selectedId -1 is then attached, so every refresh clears the top
        // list's highlight.
        this.tours = this.dataStore.getExitFactors();
        this.tours.sort(new SortComparator(15));
        HistoryAdapter historyAdapter = new HistoryAdapter();
        historyAdapter.selectedId = -1;
        historyAdapter.context = this.activity;
        historyAdapter.items = this.tours;
        historyAdapter.settings = this.dataStore.settings;
        this.adapter = historyAdapter;
        this.topList.setAdapter(historyAdapter);
        // The lading's warehouses (not waste ones); a tap selects one for the lading, the map and the transfer.
        // A reload (after an update) keeps the order shown and the chosen warehouse, its index and highlight.
        ArrayList<Integer> shown = new ArrayList<>();
        for (Fare warehouse : this.pendingItems) shown.add(warehouse.id);
        // selectedIndex must be below the size of the previous list; a larger value would throw
        // here.
        int chosenId = this.selectedIndex > -1 ? shown.get(this.selectedIndex) : -1;
        this.pendingItems.clear();
        this.pendingItems.addAll(this.dataStore.getAnbars(false, false, 0, false));
        // Warehouses already shown keep their old position, and new ones go after them. For
        // example, with shown ids [7, 3, 9] and a reload of [3, 5, 9, 7], the keys are 1, 3, 2 and
        // 0, giving [7, 3, 9, 5]. Because List.sort is stable, new ids keep the database order
        // among themselves.
        this.pendingItems.sort(Comparator.comparingInt(warehouse -> shown.contains(warehouse.id) ? shown.indexOf(warehouse.id) : shown.size()));
        this.selectedIndex = -1;
        // If the chosen id is absent from the reload, selectedIndex stays -1. In the example
        // above, a chosen id of 3 ends up at index 1.
        for (int i = 0; i < this.pendingItems.size(); i++) if (this.pendingItems.get(i).id == chosenId) this.selectedIndex = i;
        AnbarAdapter anbarAdapter = new AnbarAdapter(this.activity, this.pendingItems);
        anbarAdapter.selectedId = chosenId;
        this.bottomList.setAdapter(anbarAdapter);
        // With rows present, settings.gridMode chooses between listView and gridContainer and the
        // empty view is hidden. With no rows, only the empty view is made visible.
        if (!this.tours.isEmpty()) {
            if (this.dataStore.settings.gridMode) {
                this.listView.setVisibility(8);
                this.gridContainer.setVisibility(0);
            } else {
                this.listView.setVisibility(0);
                this.gridContainer.setVisibility(8);
            }

            this.emptyView.setVisibility(8);
        } else {
            this.emptyView.setVisibility(0);
        }

    }

    // index is passed to ConfirmDialogListener, with mode 2, for the positive button. The dialog
    // cannot be cancelled, and its negative button only closes it.
    public final void showLocationDialog(int index) {
        // A longitude of exactly 0.0 is taken to mean there is no position yet, so only a toast is
        // shown.
        if (MainActivity.longitude == 0.0D) {
            Context context = this.activity;
            Toast.makeText(context, context.getString(R.string.errQuesLat), Toast.LENGTH_SHORT).show();
        } else {
            (new AlertDialog.Builder(this.activity)).setTitle(this.activity.getString(R.string.lbl4New)).
                    setMessage(this.activity.getString(R.string.lbl56)+ "\n" + this.activity.getString(R.string.gpsLong) + " " +
                            MainActivity.longitude
                            + "\n" + this.activity.getString(R.string.gpsLat) + " " +
                            MainActivity.latitude).
                    setCancelable(false).setPositiveButton(this.activity.getString(R.string.btn1),
                    new ConfirmDialogListener(index, 2, this)).
                    setNegativeButton(this.getString(R.string.btn2), new DialogActionListener2(12)).create().show();
        }

    }

    // Builds a cancellable progress dialog with a range of 0 to 100 and half dimming, shows it,
    // and keeps it in progressDialog so RunnableDispatcher can dismiss it later.
    public final void showProgress(Context context) {
        ProgressDialogBuilder progress = new ProgressDialogBuilder(context);
        progress.applyStyle();
        progress.maxProgress = 100;
        progress.setCancellable(true);
        progress.dimAmount = 0.5F;
        progress.show();
        this.progressDialog = progress;

    }

    // The dialog cannot be cancelled. The positive button, labeled cancel, only closes it through
    // DialogActionListener2(11), and the negative button goes to DialogClickListener2 with mode 1.
    public final void showUpdateDialog() {
        (new AlertDialog.Builder(this.activity)).setTitle(this.activity.getString(R.string.title7)).
                setMessage(this.getString(R.string.err_lvl22)).
                setCancelable(false).setPositiveButton(this.activity.getString(R.string.cancel), new DialogActionListener2(11)).
                setNegativeButton(this.getString(R.string.btn6), new DialogClickListener2(this, 1)).create().show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 is handled. Any result except 1 (RESULT_FIRST_USER) recounts the
        // customers and reloads both lists, so RESULT_OK (-1) and RESULT_CANCELED (0) both trigger
        // a refresh.
        switch (requestCode) {
            case 2:
                if (resultCode != 1) {
                    this.dataStore.countCustomers();
                    this.refreshList();
                    return;
                }
        }

    }

}
