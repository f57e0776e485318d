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

import colors.ColorUtils;

import app.compat.DrawableUtils;

import app.model.DeliveryState;
import app.model.Route;
import app.model.RouteSettings;

import location.LocationClient;

import locationapi.LocationClientFactory;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import anim.SmoothInterpolator;

import clicks.LongClickHandler;

import app.ui2.CustomerVisitAdapter;
import app.ui2.LocationAndToastHandler;
import common.VisitStatusTask;

import com.google.android.gms.location.LocationRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import base.BaseActivity;
import base.ToolbarHost;

import fonts.TypefaceResolver;

import tips.ProgressDialogHelper;
import tips.TourAnimatorListener;
import tips.TourAttrs;
import tips.TourConfig;
import tips.TourEndListener;
import tips.TourView;

import java.util.Objects;

import tipstext.RectHolder;

import tipsbackground.TargetCircle;

import tipsfocal.OuterCircle;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.UpdateCheckTask;

import tracker.ForegroundLocationService;

import playservices.PermissionList;
import playservices.PlayServicesChecker;

import app.util.TextUtils2;

public class MainActivity extends BaseActivity {

    /**
     * These are static, so they are shared across activity instances and survive recreation while
     * the process lives.
     */
    public static final Route cacheStore = new Route();
    public static final DeliveryState cacheRegistry = new DeliveryState();
    public static boolean showTip;
    public static int tipIndex;
    public static boolean isSyncEnabled;
    public static boolean wasSessionReset;
    public static boolean isReportShown;
    public static boolean isTourMode;
    public static Typeface primaryFont;
    public static Typeface secondaryFont;
    public static ProgressDialogHelper activeTour;
    public static TextView actionLabel;
    public static boolean isPending;
    public static boolean isLocationGranted;
    public static boolean isFirstLaunch;
    public static MainActivity instance;
    public static LocationClient locationClient;
    public static LocationRequest locationRequest;
    public static double latitude;
    public static double longitude;
    public View centerItemView;
    public BottomNavigationView bottomNav;
    public FragmentManager fragmentManager;
    public Menu bottomMenu;
    public DatabaseHelper database;
    public float fontScale = 0.9f;
    /**
     * This is set by the first back press on an exit screen and cleared later by the posted
     * runnable.
     */
    public boolean backPressedOnce = false;

    /**
     * The client is always created. The last location is requested only when fine or coarse
     * location permission is granted. This requires instance to be set.
     */
    public static void initLocationClient() {
        locationClient = LocationClientFactory.create(instance);
        if (DrawableUtils.checkSelfPermission(instance, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && DrawableUtils.checkSelfPermission(instance,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationClient.getLastLocation().addOnSuccessListener(instance, new LocationAndToastHandler(20));
    }

    /**
     * This returns true only if ForegroundLocationService is found and is running in the
     * foreground. A service that is running but not in the foreground counts as false.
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
     * Stopping is requested by sending the "stopLocationService" action through startService, and
     * only when the service is running in the foreground.
     */
    public static void stopLocationServiceIfRunning(Activity context) {
        if (isLocationServiceRunning(context)) {
            Intent serviceIntent = new Intent(context, ForegroundLocationService.class);
            serviceIntent.setAction("stopLocationService");
            context.startService(serviceIntent);
        }
    }

    /**
     * For request 20, "sell" maps to 1, "returnSell" maps to 3, and anything else maps to 0.
     * Missing position or id extras become 0.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
            new VisitStatusTask(adapter).execute(type + "", customerPos + "", factorId + "");
        }
        // Result 333 opens fragment 4 whatever the request code was.
        if (resultCode == 333) {
            showFragment(4);
            wasSessionReset = false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is set before anything else because initLocationClient, the database helper and
        // the tip code all read it.
        instance = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.main_activity);
        Handler handler = new Handler();
        database = new DatabaseHelper(instance);
        // On a restore the helper is rebuilt from the stored "dbName", with an empty name when the
        // key is missing. Failures in createTables are only logged.
        if (savedInstanceState != null) {
            SharedPreferences loginPreferences = getApplicationContext().getSharedPreferences("Main", Context.MODE_PRIVATE);
            database = new DatabaseHelper(getApplicationContext(),
                    loginPreferences != null ? loginPreferences.getString("dbName", "") : "");
            try {
                database.createTables();
            } catch (Exception e) {
                TextUtils2.logException(e, "mainActivity");
            }
        }
        // The fonts are loaded here because the tip further down uses primaryFont as its typeface.
        primaryFont = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.font_primary));
        secondaryFont = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.font_secondary));
        fragmentManager = getSupportFragmentManager();
        // Settings must be loaded before routeId, userType, customerCount and the GPS flags are
        // read below.
        database.readSettings();

        Objects.requireNonNull(getToolbarHost()).enableCustomView();
        getToolbarHost().hideTitle();
        getToolbarHost().setHomeVisible(false);
        getToolbarHost().applyDisplayOptions();
        View customView = getToolbarHost().getCustomView();
        actionLabel = customView.findViewById(R.id.title);
        ImageButton visitButton = customView.findViewById(R.id.btnVisit);
        new AppCallbackHolder(getAssets(), "fonts/" + getResources().getString(R.string.font_primary)).applyTypeface((ViewGroup) findViewById(android.R.id.content));
        bottomNav = findViewById(R.id.navigation);
        bottomMenu = bottomNav.getMenu();
        centerItemView = findViewById(R.id.navigation_center);
        try {
            UpdateCheckTask updateCheckTask = new UpdateCheckTask();
            updateCheckTask.activity = instance;
            updateCheckTask.database = database;
            updateCheckTask.isManualCheck = false;
            updateCheckTask.execute("");
        } catch (Exception e) {
            TextUtils2.logException(e, "mainActivity");
        }

        AppUtils.initialize(instance);
        SharedPreferences viewSettings = instance.getSharedPreferences("editor", MODE_PRIVATE);
        // This is only the default for a missing "isTour" key: tour mode is on when a route exists
        // and userType is 1 or 3.
        boolean isDefaultOrV = database.settings.routeId > 0 && (database.settings.userType == 3 || database.settings.userType == 1);
        isTourMode = viewSettings.getBoolean("isTour", isDefaultOrV);
        showTip = viewSettings.getBoolean("showTip", false);

        // The tip is shown only if it was requested and there are both customers and a route.
        if (showTip && database.settings.customerCount > 0 && database.settings.routeId > 0) {
            AppCallbackHolder tipHost = new AppCallbackHolder(21, instance);
            TourConfig config = new TourConfig();
            config.primaryTextColor = -1;
            config.secondaryTextColor = Color.argb(179, 255, 255, 255);
            config.backgroundColor = Color.argb(244, 63, 81, 181);
            config.focalColor = -1;
            config.idleAnimationEnabled = true;
            config.autoDismiss = true;
            config.autoFinish = true;
            PorterDuff.Mode mode = PorterDuff.Mode.MULTIPLY;
            config.tintMode = mode;
            config.focalAnimationEnabled = true;
            config.primaryGravity = 8388611;
            config.secondaryGravity = 8388611;
            TargetCircle tipBackground = new TargetCircle();
            (tipBackground.paint = new Paint()).setAntiAlias(true);
            tipBackground.center = new PointF();
            tipBackground.basePosition = new PointF();
            config.background = tipBackground;
            OuterCircle tipFocal = new OuterCircle();
            (tipFocal.paint = new Paint()).setAntiAlias(true);
            tipFocal.position = new PointF();
            tipFocal.bounds = new RectF();
            config.focal = tipFocal;
            RectHolder tipText = new RectHolder();
            tipText.bounds = new RectF();
            config.text = tipText;
            config.host = tipHost;
            // Sizes are given in dp and scaled to pixels. For example, at density 2.0 the focal
            // radius is 88 px and the maximum text width is 800 px.
            float density = tipHost.getResources().getDisplayMetrics().density;
            config.focalRadius = 44.0F * density;
            config.primaryTextSize = 22.0F * density;
            config.secondaryTextSize = 18.0F * density;
            config.maxTextWidth = 400.0F * density;
            config.textPadding = 40.0F * density;
            config.focalToTextPadding = 20.0F * density;
            config.textSeparation = density * 16.0F;

            // Apply values from the tip theme attributes
            TypedValue themeValue = new TypedValue();
            ((Activity) config.host.owner).getTheme().resolveAttribute(2130968576, themeValue, true);
            int themeResId = themeValue.resourceId;
            // Each read below passes the current config value as its fallback, so attributes the
            // theme leaves out keep the defaults set above.
            TypedArray attrs = ((Activity) config.host.owner).obtainStyledAttributes(themeResId, TourAttrs.ATTRS);
            config.primaryTextColor = attrs.getColor(14, config.primaryTextColor);
            config.secondaryTextColor = attrs.getColor(20, config.secondaryTextColor);
            config.primaryText = attrs.getString(13);
            config.secondaryText = attrs.getString(19);
            config.backgroundColor = attrs.getColor(2, config.backgroundColor);
            config.focalColor = attrs.getColor(6, config.focalColor);
            config.focalRadius = attrs.getDimension(7, config.focalRadius);
            config.primaryTextSize = attrs.getDimension(16, config.primaryTextSize);
            config.secondaryTextSize = attrs.getDimension(22, config.secondaryTextSize);
            config.maxTextWidth = attrs.getDimension(12, config.maxTextWidth);
            config.textPadding = attrs.getDimension(26, config.textPadding);
            config.focalToTextPadding = attrs.getDimension(8, config.focalToTextPadding);
            config.textSeparation = attrs.getDimension(27, config.textSeparation);
            config.autoDismiss = attrs.getBoolean(0, config.autoDismiss);
            config.autoFinish = attrs.getBoolean(1, config.autoFinish);
            config.captureTouchOnFocal = attrs.getBoolean(4, config.captureTouchOnFocal);
            config.backButtonDismiss = attrs.getBoolean(3, config.backButtonDismiss);
            config.primaryTypefaceStyle = attrs.getInt(17, config.primaryTypefaceStyle);
            config.secondaryTypefaceStyle = attrs.getInt(23, config.secondaryTypefaceStyle);
            config.primaryTypeface = TypefaceResolver.resolve(attrs.getString(15), attrs.getInt(18, 0), config.primaryTypefaceStyle);
            config.secondaryTypeface = TypefaceResolver.resolve(attrs.getString(21), attrs.getInt(24, 0), config.secondaryTypefaceStyle);
            config.contentDescription = attrs.getString(5);
            attrs.getColor(9, config.backgroundColor);
            attrs.getColorStateList(10);
            int tintModeValue = attrs.getInt(11, -1);
            PorterDuff.Mode currentMode = config.tintMode;
            // Map the attribute's tint mode value to a PorterDuff mode
            switch (tintModeValue) {
                case 3:
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                case 5:
                    mode = PorterDuff.Mode.SRC_IN;
                    break;
                case 9:
                    mode = PorterDuff.Mode.SRC_ATOP;
                    break;
                case 14:
                    break;
                case 15:
                    mode = PorterDuff.Mode.SCREEN;
                    break;
                case 16:
                    // valueOf resolves the constant by name at run time and throws
                    // IllegalArgumentException if the enum has no such name.
                    mode = PorterDuff.Mode.valueOf("ADD");
                    break;
                default:
                    mode = currentMode;
                    break;
            }
            config.tintMode = mode;
            int targetResId = attrs.getResourceId(25, 0);
            // The array must be recycled only after its last read, which is the target resource
            // id.
            attrs.recycle();
            if (targetResId != 0 && (config.targetView = ((Activity) config.host.owner).findViewById(targetResId)) != null) {
                config.targetSet = true;
            }
            View contentView = ((Activity) config.host.owner).findViewById(android.R.id.content);
            if (contentView != null) {
                config.clipView = (View) contentView.getParent();
            }

            // This replaces whatever target the theme attribute resolved above, so targetSet ends
            // up true only when centerItemView is non-null, whatever the attribute held.
            config.targetSet = (config.targetView = centerItemView) != null;
            // These fixed values are set after the theme read, so theme values for auto-dismiss,
            // auto-finish, background colour, typefaces and text sizes never take effect here.
            config.autoDismiss = false;
            config.autoFinish = false;
            config.backgroundColor = ColorUtils.getColor(instance, 2131099704);
            Typeface tipTypeface = config.primaryTypeface = primaryFont;
            config.primaryTypefaceStyle = 0;
            config.secondaryTypeface = tipTypeface;
            config.secondaryTypefaceStyle = 0;
            config.primaryTextSize = config.host.getResources().getDimension(2131166033);
            config.secondaryTextSize = config.host.getResources().getDimension(2131166035);
            int primaryTextRes = isTourMode ? 2131886477 : 2131886475;
            config.primaryText = ((Activity) config.host.owner).getString(primaryTextRes);
            int secondaryTextRes = isTourMode ? 2131887148 : 2131887149;
            config.secondaryText = ((Activity) config.host.owner).getString(secondaryTextRes);
            config.interpolator = new SmoothInterpolator();
            config.stateListener = new LocationAndToastHandler(19);

            ProgressDialogHelper tipPrompt;
            // A prompt is built only if it has a target and at least one line of text. Otherwise
            // activeTour is set to null.
            if (config.targetSet && (config.primaryText != null || config.secondaryText != null)) {
                tipPrompt = new ProgressDialogHelper(config);
                if (config.interpolator == null) {
                    config.interpolator = new AccelerateDecelerateInterpolator();
                }
                TargetCircle promptBackground = config.background;
                int backgroundColor = config.backgroundColor;
                Paint backgroundPaint = promptBackground.paint;
                backgroundPaint.setColor(backgroundColor);
                backgroundPaint.setAlpha(promptBackground.baseAlpha = Color.alpha(backgroundColor));
                OuterCircle promptFocal = config.focal;
                int focalColor = config.focalColor;
                Paint focalPaint = promptFocal.paint;
                focalPaint.setColor(focalColor);
                focalPaint.setAlpha(promptFocal.baseAlpha = Color.alpha(focalColor));
                OuterCircle focalSettings = config.focal;
                focalSettings.rippleAlpha = 150;
                focalSettings.rippleEnabled = config.focalAnimationEnabled;
                focalSettings.radius = config.focalRadius;
            } else {
                tipPrompt = null;
            }

            // Show the tip unless it is already being shown
            if (tipPrompt != null) {
                int state = tipPrompt.state;
                // onStateChanged(1) below moves the prompt into state 1, so a prompt already in
                // state 1 or 2 is not added to the root a second time.
                if (state != 1 && state != 2) {
                    TourView tourView = tipPrompt.view;
                    ViewGroup root = tourView.config.host.getContentRoot();
                    // An earlier prompt, or a view already in the root with this id, is cleaned up
                    // first so that two overlays are not stacked.
                    if (tipPrompt.isStarting() || root.findViewById(2131362753) != null) {
                        tipPrompt.cleanUp(tipPrompt.state);
                    }
                    root.addView(tourView);
                    // The observer comes from the parent, so this must run after addView. Before
                    // that, getParent() would be null.
                    ViewTreeObserver observer = ((ViewGroup) tourView.getParent()).getViewTreeObserver();
                    if (observer.isAlive()) {
                        observer.addOnGlobalLayoutListener(tipPrompt.layoutListener);
                    }
                    tipPrompt.onStateChanged(1);
                    tipPrompt.prepare();
                    // The view starts at progress 0, and the animator then drives it from 0 to 1
                    // over 225 ms.
                    tipPrompt.updateAnimation(0.0F, 0.0F);
                    tipPrompt.cleanUpAnimation();
                    (tipPrompt.animator = ValueAnimator.ofFloat(0.0F, 1.0F)).setInterpolator(tourView.config.interpolator);
                    tipPrompt.animator.setDuration(225L);
                    tipPrompt.animator.addUpdateListener(new TourAnimatorListener(tipPrompt, 1));
                    tipPrompt.animator.addListener(new TourEndListener(tipPrompt, 2));
                    tipPrompt.animator.start();
                }
            }
            // activeTour is static and is assigned only inside this branch. When no tip is shown,
            // it keeps the value it held before.
            activeTour = tipPrompt;
        }
        bottomNav.findViewById(R.id.navigation_center).setOnLongClickListener(new LongClickHandler(3, this));
        // The listener must be registered before setSelectedItemId below so that selecting the
        // centre item reaches it.
        bottomNav.setOnItemSelectedListener(new AppCallbackHolder(8, this));
        AppUtils.resetState();
        try {
            bottomNav.setSelectedItemId(R.id.navigation_center);
        } catch (Exception e) {
            TextUtils2.logException(e, "mainActivity");
        }
        SharedPreferences loginPreferences = instance.getSharedPreferences("Main", Context.MODE_PRIVATE);
        // checkVisitor runs only when the stored value is 0. A missing key reads as 1 and skips
        // the check.
        int invalidVisitor = loginPreferences == null ? 0 : loginPreferences.getInt("invalidVisitor", 1);
        if (invalidVisitor == 0)
            AppUtils.checkVisitor(instance, database.settings);
        try {
            // Play Services are checked only in GPS or tracking mode. The dialog is shown only for
            // a nonzero status that the user can resolve.
            if (database.settings.gpsMode == 1 || database.settings.isTracking) {
                PlayServicesChecker playServicesChecker = PlayServicesChecker.INSTANCE;
                int status = playServicesChecker.checkAvailability(PermissionList.REQUIRED_VERSION, MainActivity.this);
                if (status != 0 && playServicesChecker.isUserResolvableError(status)) {
                    showGpsDialog();
                }
            }
        } catch (Exception e) {
            TextUtils2.logException(e, "mainActivity");
        }
        // locationMode 1 also needs the client, even when tracking is off.
        if (database.settings.isTracking || database.settings.gpsMode == 1 || database.settings.locationMode == 1)
            initLocationClient();

        AppUtils.startLocationTracking(instance, database.settings.isTracking, database.callback);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment currentFragment = fm.findFragmentById(R.id.main_activity_container);
            // From these two screens, a second back press within 2000 ms finishes the activity.
            // The posted runnable runs after that delay.
            if ((currentFragment instanceof TourFragment) || (currentFragment instanceof DistributionFragment)) {
                if (!backPressedOnce) {
                    this.backPressedOnce = true;
                    Toast.makeText(instance, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new MainFlagResetRunnable(this, 0), 2000);
                } else {
                    finish();
                }
            } else {
                // With at most one back-stack entry, back follows the same two-press rule instead
                // of popping.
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
            // The back key is never passed to super here.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only indices 1 to 6 produce a fragment. The index, as a string, becomes the back-stack entry
     * name.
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
     * Both flags are persisted before the screen changes, so the next onCreate reads the same
     * mode.
     */
    public final void updateTourState() {
        instance.getSharedPreferences("editor", MODE_PRIVATE)
                .edit()
                .putBoolean("isTour", isTourMode)
                .putBoolean("showTip", showTip)
                .apply();

        // Tour mode shows fragment 6 and normal mode shows fragment 3.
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

            // When leaving tour mode, any open search in TourFragment is cleared and collapsed.
            if (TourFragment.searchView != null) {
                TourFragment.isSearching = false;
                TourFragment.searchQuery = "";
                TourFragment.searchView.setIconified(true);
                TourFragment.searchView.setIconified(true);
            }
        }

        showFragment(fragmentId);
    }

    public final void showGpsDialog() {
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
        // Only on API 31 and above is the stored font scale applied. It defaults to 0.9, matching
        // the field's initial value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SharedPreferences sp = newBase.getSharedPreferences("editor", MODE_PRIVATE);
            fontScale = sp.getFloat("fontScale", 0.9f);
            Configuration conf = new Configuration(newBase.getResources().getConfiguration());
            conf.fontScale = fontScale;
            // The override must be applied before super.attachBaseContext and before any resources
            // are read.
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
        // The database is closed before super.onDestroy.
        database.close();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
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
