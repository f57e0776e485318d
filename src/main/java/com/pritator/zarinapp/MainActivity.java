/*
 * Hosts the app's main screen: it opens the local database, reads settings, builds a custom action
 * bar and a bottom navigation bar, and swaps numbered fragments into one container. Much of its
 * state lives in static fields (the running instance, fonts, mode flags, the location client) so
 * other classes and the static helpers here can reach it without a reference. onCreate sets
 * instance before anything else because initLocationClient and other helpers read it. Back-key
 * presses are intercepted to require a second press before finishing, and results from a started
 * activity are turned into a delivery-state insert task.
 */
package com.pritator.zarinapp;

import app.listeners.AppCallbackHolder;
import app.listeners.CatalogTabsFragment;
import app.listeners.DeviceInfoFragment;
import app.listeners.DialogActionListener;
import app.listeners.DialogActionListener2;
import app.listeners.DistributionFragment;
import app.listeners.MainFlagResetRunnable;
import app.listeners.OverviewTabsFragment;
import app.listeners.SalesTabsFragment;
import app.listeners.TourFragment;

import app.color.ColorUtils;

import app.compat.DrawableUtils;

import app.model.DeliveryState;
import app.model.Location2;
import app.model.Route;
import app.model.RouteSettings;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import clicks.LongClickHandler;

import app.ui2.CustomerVisitAdapter;
import app.ui2.LocationAndToastHandler;
import app.ui2.DeliveryStateInsertTask;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.util.Objects;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.UpdateCheckTask;

import tracker.ForegroundLocationService;

import app.util.TextUtils2;

public class MainActivity extends AppCompatActivity {

    /**
     * cacheStore, activeVisit and currentVisit all refer to this one Route object, so a change
     * made through any of the three names is seen through the others.
     */
    public static final Route cacheStore = new Route();
    public static final Route activeVisit = cacheStore;
    public static final Route currentVisit = cacheStore;
    public static final Location2 location = new Location2();

    public static final DeliveryState cacheRegistry = new DeliveryState();
    public static boolean showTip;
    public static int tipIndex;
    public static boolean isSyncEnabled;
    public static boolean wasSessionReset;
    public static boolean isReportShown;
    public static boolean isTourMode;
    public static Typeface primaryFont;
    public static Typeface secondaryFont;
    public static MaterialTapTargetPrompt activeTour;
    public static TextView actionLabel;
    public static boolean isPending;
    public static boolean isLocationGranted;
    public static boolean dataChanged;
    public static boolean isFirstLaunch;
    /**
     * Set at the start of onCreate; the static methods below use it as their context, so they must
     * not run before an activity has been created.
     */
    public static MainActivity instance;
    public static FusedLocationProviderClient locationClient;
    public static LocationRequest locationRequest;
    public static double latitude;
    public static double longitude;
    public View centerItemView;
    public BottomNavigationView bottomNav;
    /**
     * Assigned in onCreate and used by showFragment, which therefore must not be called before
     * onCreate has run.
     */
    public FragmentManager fragmentManager;
    public Menu bottomMenu;
    public DatabaseHelper database;
    /**
     * Read from preferences in attachBaseContext on Android 12 and later; on older versions it
     * keeps this initial value and is never applied.
     */
    public float fontScale = 0.9f;
    /**
     * Set by the first back press on the exit-guarded screens; while it is true, the next back
     * press finishes the activity.
     */
    public boolean backPressedOnce = false;

    /**
     * Creates the fused location client first and only then checks permissions. As a result,
     * locationClient is set even when neither the fine nor the coarse permission is granted. A
     * last-location request is made only when at least one permission passes the check.
     */
    public static void initLocationClient() {
        locationClient = LocationServices.getFusedLocationProviderClient(instance);
        if (DrawableUtils.checkPermission(instance, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && DrawableUtils.checkPermission(instance,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationClient.getLastLocation().addOnSuccessListener(instance, new LocationAndToastHandler(20));
    }

    /**
     * Walks the running services and returns the foreground flag of the first entry whose class is
     * ForegroundLocationService. It returns false when there is no match or when no
     * ActivityManager is available. On recent Android versions getRunningServices lists only the
     * caller's own services, which is enough here.
     */
    public static boolean isLocationServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (ForegroundLocationService.class.getName().equals(service.service.getClassName())) {
                    return service.foreground;
                }
            }
        }
        return false;
    }

    /**
     * Stopping is asked of the service itself, through startService with the "stopLocationService"
     * action, rather than through stopService. It is sent only when the service is found running
     * in the foreground.
     */
    public static void stopLocationServiceIfRunning(Activity context) {
        if (isLocationServiceRunning(context)) {
            Intent serviceIntent = new Intent(context, ForegroundLocationService.class);
            serviceIntent.setAction("stopLocationService");
            context.startService(serviceIntent);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Maps factorType to a numeric type: "sell" gives 1, "returnSell" gives 3, and anything
        // else or a missing extra gives 0. Missing position or id extras default to 0. For
        // example, returnSell with customer position 5 and factor id 12 runs the task with "3",
        // "5", "12".
        if (requestCode == 20 && data != null) {
            int type = 0;
            if (Objects.equals(data.getStringExtra("factorType"), "sell")) {
                type = 1;
            } else if (Objects.equals(data.getStringExtra("factorType"), "returnSell")) {
                type = 3;
            }
            CustomerVisitAdapter adapter = DistributionFragment.dataSource;
            int customerPos = data.getIntExtra("customerPosFromExitFactor", 0);
            int factorId = data.getIntExtra("factorIdFromExitFactor", 0);
            new DeliveryStateInsertTask(adapter).execute(type + "", customerPos + "", factorId + "");
        }
        // This check is independent of the request code and of whether data is null, so result
        // code 333 from any launched activity opens SalesTabsFragment (index 4).
        if (resultCode == 333) {
            showFragment(4);
            wasSessionReset = false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede every use of the static helpers, since they read instance.
        instance = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.main_activity);
        Handler handler = new Handler();
        database = new DatabaseHelper(instance);
        // When the activity is restored from saved state, the helper just opened is closed and
        // replaced by one built on the application context, using the database name saved under
        // "dbName" in the "Main" preferences. Its tables are then created, and any failure is only
        // logged.
        if (savedInstanceState != null) {
            SharedPreferences loginPreferences = getApplicationContext().getSharedPreferences("Main", Context.MODE_PRIVATE);
            database.close();
            database = new DatabaseHelper(getApplicationContext(),
                    loginPreferences != null ? loginPreferences.getString("dbName", "") : "");
            try {
                database.createTables();
            } catch (Exception e) {
                TextUtils2.logError(e, "mainActivity");
            }
        }
        primaryFont = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.font_primary));
        secondaryFont = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.font_secondary));
        fragmentManager = getSupportFragmentManager();
        // Loads database.settings, which every branch below reads; it must come before the
        // tour-mode, tip, GPS and tracking decisions.
        database.readSettings();

        // Throws if the theme supplies no action bar; the later calls rely on the same non-null
        // bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        View customView = getSupportActionBar().getCustomView();
        actionLabel = customView.findViewById(R.id.title);
        ImageButton visitButton = customView.findViewById(R.id.btnVisit);
        // Applies the primary font to the whole content view tree, after setContentView has
        // inflated it.
        new AppCallbackHolder(getAssets(), "fonts/" + getResources().getString(R.string.font_primary)).applyTypeface((ViewGroup) findViewById(android.R.id.content));
        bottomNav = findViewById(R.id.navigation);
        bottomMenu = bottomNav.getMenu();
        centerItemView = findViewById(R.id.navigation_center);
        try {
            // The task's fields are filled before execute, with manualCheck false. A failure while
            // starting the task is logged and does not stop onCreate.
            UpdateCheckTask updateCheckTask = new UpdateCheckTask();
            updateCheckTask.context = instance;
            updateCheckTask.config = database;
            updateCheckTask.manualCheck = false;
            updateCheckTask.execute("");
        } catch (Exception e) {
            TextUtils2.logError(e, "mainActivity");
        }

        AppUtils.setupActivity(instance);
        SharedPreferences viewSettings = instance.getSharedPreferences("editor", MODE_PRIVATE);
        // Default for tour mode when "isTour" was never saved. For example, routeId 7 with
        // userType 1 or 3 gives true, while routeId 7 with userType 2, or routeId 0, gives false.
        boolean isDefaultOrV = database.settings.routeId > 0 && (database.settings.userType == 3 || database.settings.userType == 1);
        isTourMode = viewSettings.getBoolean("isTour", isDefaultOrV);
        showTip = viewSettings.getBoolean("showTip", false);

        // The tip is shown only when it is enabled and there is at least one customer and a route.
        // Its texts are chosen by the current tour mode.
        if (showTip && database.settings.customerCount > 0 && database.settings.routeId > 0) {
            int primaryTextRes = isTourMode ? 2131886477 : 2131886475;
            int secondaryTextRes = isTourMode ? 2131887148 : 2131887149;
            // activeTour is static and is assigned only inside this branch. When no tip is shown,
            // it keeps the value it held before. A prompt is built only if it has a target;
            // otherwise activeTour is set to null.
            activeTour = new MaterialTapTargetPrompt.Builder(instance)
                    .setTarget(centerItemView)
                    .setAutoDismiss(false)
                    .setAutoFinish(false)
                    .setBackgroundColour(ColorUtils.getColor(instance, 2131099704))
                    .setPrimaryTextTypeface(primaryFont)
                    .setSecondaryTextTypeface(primaryFont)
                    .setPrimaryTextSize(2131166033)
                    .setSecondaryTextSize(2131166035)
                    .setPrimaryText(primaryTextRes)
                    .setSecondaryText(secondaryTextRes)
                    .setAnimationInterpolator(new FastOutSlowInInterpolator())
                    .setPromptStateChangeListener(new LocationAndToastHandler(19))
                    .show();
        }
        bottomNav.findViewById(R.id.navigation_center).setOnLongClickListener(new LongClickHandler(3, this));
        // The listener must be set before setSelectedItemId below, because selecting an item
        // notifies the listener registered at that moment.
        bottomNav.setOnItemSelectedListener(new AppCallbackHolder(8, this));
        AppUtils.releaseResources();
        try {
            bottomNav.setSelectedItemId(R.id.navigation_center);
        } catch (Exception e) {
            TextUtils2.logError(e, "mainActivity");
        }
        SharedPreferences loginPreferences = instance.getSharedPreferences("Main", Context.MODE_PRIVATE);
        // A missing key reads as 1, so checkVisitor runs only when 0 has been stored explicitly.
        int invalidVisitor = loginPreferences == null ? 0 : loginPreferences.getInt("invalidVisitor", 1);
        if (invalidVisitor == 0)
            AppUtils.checkVisitor(instance, database.settings);
        try {
            // The Play services check runs only when GPS mode is 1 or tracking is on. A dialog is
            // shown only for a non-success status the user can resolve; other failures pass
            // silently.
            if (database.settings.gpsMode == 1 || database.settings.isTracking) {
                GoogleApiAvailability playServicesChecker = GoogleApiAvailability.getInstance();
                int status = playServicesChecker.isGooglePlayServicesAvailable(MainActivity.this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                if (status != 0 && playServicesChecker.isUserResolvableError(status)) {
                    showGpsDialog();
                }
            }
        } catch (Exception e) {
            TextUtils2.logError(e, "mainActivity");
        }
        // The client is created when any one of tracking, GPS mode 1 or location mode 1 applies.
        if (database.settings.isTracking || database.settings.gpsMode == 1 || database.settings.locationMode == 1)
            initLocationClient();

        // The work shift the tracker keeps to.
        database.loadGpsSettings();
        // Reads the tracking flag and callback only after loadGpsSettings has refreshed the
        // settings on the line above.
        AppUtils.startLocationTracking(instance, database.settings.isTracking, database.callback);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown; the handling here replaces it. On the tour
        // and distribution screens, and when the back stack holds at most one entry, the first
        // press shows a toast and posts a runnable for 2000 ms, while a later press with the flag
        // still set finishes the activity. Otherwise the top back-stack entry is popped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment currentFragment = fm.findFragmentById(R.id.main_activity_container);
            if ((currentFragment instanceof TourFragment) || (currentFragment instanceof DistributionFragment)) {
                if (!backPressedOnce) {
                    this.backPressedOnce = true;
                    Toast.makeText(instance, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new MainFlagResetRunnable(this, 0), 2000);
                } else {
                    finish();
                }
            } else {
                if (fm.getBackStackEntryCount() <= 1) {
                    if (!backPressedOnce) {
                        backPressedOnce = true;
                        Toast.makeText(instance, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new MainFlagResetRunnable(this, 1), 2000);
                    } else {
                        finish();
                    }
                    return false;
                } else {
                    fm.popBackStack();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.commit();
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Indices map as 1 device info, 2 overview, 3 tour, 4 sales, 5 catalog, 6 distribution. Each
     * call replaces the container content and adds a back-stack entry named by the index, so
     * showFragment(4) records "4". This growth is what onKeyDown counts.
     */
    public final void showFragment(int fragmentIndex) {
        Fragment fragment = null;
        if (fragmentIndex == 1) fragment = new DeviceInfoFragment();
        else if (fragmentIndex == 2) fragment = new OverviewTabsFragment();
        else if (fragmentIndex == 3) fragment = new TourFragment();
        else if (fragmentIndex == 4) fragment = new SalesTabsFragment();
        else if (fragmentIndex == 5) fragment = new CatalogTabsFragment();
        else if (fragmentIndex == 6) fragment = new DistributionFragment();

        FragmentManager fm = fragmentManager;
        FragmentTransaction newTransaction = fm.beginTransaction();
        newTransaction.replace(R.id.main_activity_container, fragment, null);
        String backStateName = fragmentIndex + "";
        newTransaction.addToBackStack(backStateName);
        newTransaction.commit();
    }


    /**
     * Saves both flags under the same "editor" keys that onCreate reads, so the choice survives a
     * restart. Tour mode turns the center item into the visit dial and opens index 6. Otherwise it
     * restores the tour item, clears TourFragment's search state when its search view exists, and
     * opens index 3.
     */
    public final void updateTourState() {
        instance.getSharedPreferences("editor", MODE_PRIVATE)
                .edit()
                .putBoolean("isTour", isTourMode)
                .putBoolean("showTip", showTip)
                .apply();

        int fragmentId = 3;

        if (isTourMode) {
            bottomMenu.findItem(R.id.navigation_center)
                    .setIcon(DrawableUtils.getDrawable(instance,
                            R.drawable.ic_dial_visit));

            bottomMenu.findItem(R.id.navigation_center)
                    .setTitle(getString(R.string.visit_dial_title));

            actionLabel.setText(getString(R.string.visit_dial_title));

            fragmentId = 6;

        } else {
            bottomMenu.findItem(R.id.navigation_center)
                    .setIcon(DrawableUtils.getDrawable(instance,
                            R.drawable.ic_tour_animated));

            bottomMenu.findItem(R.id.navigation_center)
                    .setTitle(getString(R.string.action_tour));

            actionLabel.setText(getString(R.string.action_tour));

            if (TourFragment.searchView != null) {
                TourFragment.isSearchMode = false;
                TourFragment.searchText = "";
                TourFragment.searchView.setIconified(true);
                TourFragment.searchView.setIconified(true);
            }
        }

        showFragment(fragmentId);
    }

    public final void showGpsDialog() {
        // The dialog cannot be cancelled, so the user must choose one of its two buttons to leave
        // it.
        new AlertDialog.Builder(instance)
                .setTitle(instance.getString(R.string.gps_request_title))
                .setMessage(getString(R.string.gps_message))
                .setCancelable(false)
                .setPositiveButton(instance.getString(R.string.btn_ok),
                        new DialogActionListener2(20))
                .setNegativeButton(getString(R.string.more_info),
                        new DialogActionListener(10,
                                this))
                .create()
                .show();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Only on Android 12 and later, the saved font scale (0.9 when unset) overrides the
        // configuration. The override is applied before super.attachBaseContext, ahead of any
        // resource access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SharedPreferences sp = newBase.getSharedPreferences("editor", MODE_PRIVATE);
            fontScale = sp.getFloat("fontScale", 0.9f);
            Configuration conf = new Configuration(newBase.getResources().getConfiguration());
            conf.fontScale = fontScale;
            applyOverrideConfiguration(conf);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final void onDestroy() {
        // Closes the helper opened in onCreate, or its replacement when the activity was restored
        // from saved state.
        database.close();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item finishes the activity; every other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
