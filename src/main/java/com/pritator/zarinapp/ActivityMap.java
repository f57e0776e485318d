/*
 * Shows the points returned by the database as clustered items on a map, and offers a filter
 * dialog that narrows them by state, city and part spinners and by a multi-select list of groups.
 * onCreate opens the database helper, restores the saved filter, asks for the map asynchronously
 * and gives each button a MapClickListener with its own code. loadLocations queries points with
 * the current filter, updates the count and title texts, and passes mapObject to setupMarkers, so
 * it needs onMapReady to have run first. The filter lives in public fields that savePreferences
 * writes and loadPreferences reads back under matching keys.
 */
package com.pritator.zarinapp;

import app.listeners.DialogButtonListener;
import app.listeners.LocationUpdateCallback2;
import app.listeners.LocationUpdateHandler;
import app.listeners.MapClickListener;
import app.listeners.MapDialogClickListener;
import app.listeners.MapSpinnerListener;

import app.model.Badge2;
import app.model.EventRecord;
import app.model.Destination;
import app.model.Leg;
import app.model.Photo;
import app.model.Reminder;




import com.google.maps.android.clustering.ClusterManager;


import app.ui.ActionRunnable;
import app.ui.CheckChangeListener;
import app.ui.ListClearListener;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.DismissDialogListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.adapter.GroupListAdapter;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.locks.ReadWriteLock;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import permissions.PermissionRequester;
import app.compat.DrawableUtils;
import app.util.TextUtils2;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate can deliver the map to onMapReady,
 * which only stores it.
 */
public class ActivityMap extends AppCompatActivity implements OnMapReadyCallback {

    public DatabaseHelper database;
    public Spinner spinnerState, spinnerCity, spinnerPart;
    public ListView listTypes;
    public ArrayList<Badge2> parts = new ArrayList<Badge2>();
    public ArrayList<Reminder> states = new ArrayList<Reminder>();
    public ArrayList<Photo> cities = new ArrayList<Photo>();
    public ArrayList<EventRecord> types = new ArrayList<EventRecord>();
    public ActivityMap activity;
    /**
     * stateId, cityId and partId are the region filters passed to the point query and the list
     * loaders, where 0 is the default; the three *SelectedId fields are stored separately under
     * the keys ending in POS.
     */
    public int stateId = 0, cityId = 0, partId = 0, stateSelectedId = 0, citySelectedId = 0, partSelectedId = 0;
    /**
     * filtering and sorting go straight into getCustomers; updated comes from the per-user
     * "pointUpdated" preference, and isInRange only treats the value 1 specially.
     */
    public int filtering = 1, sorting = 0, spareId = 0, selectedMode = 0, updated = 0;
    public CheckBox chkbxCity, chkbxPart;
    public TextView txtPointCount, txtSelectedOrder;
    public ArrayList<Leg> selectedFactors;
    public Dialog dialog;
    /**
     * Static, so one value is shared by every instance of this activity; loadPreferences
     * overwrites it and it is passed to the point query.
     */
    public static int exitFactorId = 0;
    public Button btnSubmit;
    public Button actionButton;
    public TextView titleText;
    public RecyclerView recyclerView;
    public ArrayList unusedList;
    public TextView title;
    /**
     * The reference position for the camera in setupMarkers and for distances in isInRange; this
     * class only reads it, so it stays 0.0 until something else assigns it.
     */
    public double latitude, longitude;
    public RecyclerView okList;
    public FusedLocationProviderClient mFusedLocationClient;
    public GoogleMap mapObject;
    /**
     * Replaced by a new manager on each setupMarkers call; the map's listeners are pointed at the
     * newest one.
     */
    public ClusterManager<Destination> clusterManager;
    public LocationRequest mLocationRequest;
    /**
     * Only used in onDestroy, where updates are removed if a callback has been assigned.
     */
    public LocationUpdateCallback2 locationCallback;

    /**
     * Static, so it takes the activity explicitly; text comes through both map.activity and map,
     * which are the same object once onCreate has set activity, so call this only after onCreate.
     * The positive button hands the button and chronometer to DialogButtonListener with code 0.
     */
    public static void showConfirmDialog(ActivityMap map, ImageButton button, Chronometer chronometer) {
        new AlertDialog.Builder(map.activity).setTitle(map.activity.getString(2131887226)).setMessage(map.getString(2131886395))
                .setCancelable(true)
                .setPositiveButton(map.activity.getString(2131887227), new DialogButtonListener(map, button, chronometer, 0))
                .setNegativeButton(map.getString(2131886786), new ListClearListener(28)).create().show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_map);
        database = new DatabaseHelper(activity);
        // On re-creation, the helper from the default constructor is closed and replaced by one
        // opened on the name saved under "dbName" in the "Main" preferences; a failure in
        // createTables is printed and start-up continues.
        if (savedInstanceState != null) {
            SharedPreferences _pref = getApplicationContext().getSharedPreferences("Main", MODE_PRIVATE);
            String dbName = "";
            if (_pref != null) {
                dbName = _pref.getString("dbName", "");
            }
            database.close();
            database = new DatabaseHelper(getApplicationContext(), dbName);
            try {
                database.createTables();
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
        // A locationMode of 1 makes fine location a requirement, so it is requested with request
        // code 1 whenever it is not yet granted.
        if (database.settings.locationMode == 1) {
            if (DrawableUtils.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Permission Not Granted - Ask for Permission
                PermissionRequester.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
        ActionBar actionBar = getSupportActionBar();
        // Fails at once with a clear exception if the theme provides no action bar, instead of on
        // the first setter below.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_custom);
        View view = actionBar.getCustomView();
        // Hide the action bar unless it is already hidden
        if (actionBar.isShowing()) {
            actionBar.hide();
        }

        TextView vw2 = view.findViewById(R.id.titleapp);
        vw2.setText("");

        txtPointCount = findViewById(R.id.txt_point_count);
        TextView txtTitle = findViewById(R.id.title);
        TextView txtProvince = findViewById(R.id.txt_province);
        txtSelectedOrder = findViewById(R.id.txt_selected_order);
        // Puts a down-arrow drawable on the right side of the order text; the same text gets
        // MapClickListener code 2 at the end of onCreate.
        txtSelectedOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(activity, R.drawable.ic_arrow_head_down), null);
        final ImageButton btnMenu = findViewById(R.id.btn_menu);
        ImageButton btnFilter = findViewById(R.id.btn_filter);
        FloatingActionButton locateFab = findViewById(R.id.fab);

        // Loads the saved filter and sort values into the fields before any listener can query
        // with them; no points are loaded here.
        loadPreferences();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        // Request the map: the callback comes now, or once the map exists
        mapFragment.getMapAsync(this);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // getLastLocation needs fine or coarse permission, so it is skipped without either; the
        // activity-scoped listener overload ties the LocationUpdateHandler to this activity's
        // lifecycle.
        if (DrawableUtils.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || DrawableUtils.checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new LocationUpdateHandler(this));
        }

        // The preference file name includes the user code, so each user keeps a separate
        // "pointUpdated" value, read as 0 when absent.
        final SharedPreferences pref = activity.getSharedPreferences("update-" + database.settings.userCode, Context.MODE_PRIVATE);
        updated = 0;
        if (pref != null)
            updated = pref.getInt("pointUpdated", 0);

        // One listener class serves all four controls; the integer picks the action: 0 menu, 1
        // filter, 2 order text, 3 locate button.
        btnMenu.setOnClickListener(new MapClickListener(this, 0));
        // A showFilter of 0 only hides the filter button; it still receives its click listener
        // below.
        if (database.settings.showFilter == 0) {
            btnFilter.setVisibility(View.GONE);
        }
        btnFilter.setOnClickListener(new MapClickListener(this, 1));
        txtSelectedOrder.setOnClickListener(new MapClickListener(this, 2));
        locateFab.setOnClickListener(new MapClickListener(this, 3));
    }

    /**
     * Runs the point query with the current filter fields and exitFactorId, then shows the
     * point_count text followed by the list size, and a title with the state, city and part names
     * appended with no separators. Any exception is printed and swallowed, so a failing step
     * leaves the earlier list or markers in place.
     */
    public final void loadLocations() {
        try {
            locations = database.getCustomers("", filtering, sorting, stateId, cityId, partId, "", false, exitFactorId, 0, 0, false, false);
            txtPointCount.setText(getString(R.string.point_count) + locations.size());
            txtSelectedOrder.setText(getString(R.string.title_map) + " " + database.getOstanName(stateId) + database.getCityName(cityId) + database.getPartName(partId));
            setupMarkers(mapObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the cities for stateId and fills spinnerCity with their names in list order, so a
     * spinner position indexes the cities list. spinnerCity is only assigned in showFilterDialog,
     * so that must run first.
     */
    public final void loadProvinces() {
        ArrayList<String> names = new ArrayList<String>();
        cities = database.getCities(stateId, true);
        for (int i = 0; i < cities.size(); i++) {
            names.add(cities.get(i).name);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, names);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerCity.setAdapter(dataAdapter);
    }

    /**
     * Same as loadProvinces for parts of cityId: spinnerPart positions line up with the parts
     * list, and spinnerPart must already be assigned.
     */
    public final void loadParts() {
        ArrayList<String> names = new ArrayList<String>();
        parts = database.getPartList(cityId, true);
        for (int i = 0; i < parts.size(); i++) {
            names.add(parts.get(i).name);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, names);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerPart.setAdapter(dataAdapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Read by index in setupMarkers and isInRange; loadLocations replaces the whole list on each
     * successful query.
     */
    public ArrayList<Leg> locations = new ArrayList<Leg>();

    /**
     * clear removes all earlier markers before a fresh ClusterManager takes over; registering it
     * on the map routes marker clicks and camera-idle events to the clustering code.
     */
    public final void setupMarkers(GoogleMap googleMap) {
        int i = 0;
        googleMap.clear();
        clusterManager = new ClusterManager<>(this, googleMap);
        // The click route to the new manager is set up before any item is added.
        googleMap.setOnMarkerClickListener(clusterManager);
        googleMap.setOnCameraIdleListener(clusterManager);

        for (; i < locations.size(); i++) {
            // A latitude of exactly 0 counts as "no location", so those points get no map item;
            // each added item carries a label built from its list index i.
            if (locations.get(i).latitude != 0) {
                // Add a map item for every point that has a location
                LatLng geofenceCenter = new LatLng(locations.get(i).latitude, locations.get(i).longitude);
                Destination spot1 = new Destination(locations.get(i).latitude, locations.get(i).longitude, TextUtils2.concat(i, ""), locations.get(i).name);
                clusterManager.addItem(spot1);
            }
        }
        // Groups the added items into clusters; the camera is then centred on latitude and
        // longitude and animated to zoom level 14.
        clusterManager.cluster();
        LatLng latLng = new LatLng(latitude, longitude);

        // moving to my current location
        mapObject.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        // Zoom in, animating the camera.
        mapObject.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));

        clusterManager.setOnClusterItemClickListener(new LocationUpdateHandler(this));

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapObject = googleMap;
    }

    /**
     * Distance is in metres from Location.distanceTo. The point passes if maxDistance is -1, if it
     * has a positive latitude within maxDistance, or if it has no location while updated is 1 and
     * denyNoPointSell is false. With maxDistance 200, a point 150 m away passes and one 250 m away
     * does not. A negative latitude passes only when maxDistance is -1. position must be a valid
     * index into locations.
     */
    public final boolean isInRange(int position) {
        Location locationA = new Location("locationA");

        locationA.setLatitude(locations.get(position).latitude);
        locationA.setLongitude(locations.get(position).longitude);
        Location locationB = new Location("locationB");

        locationB.setLatitude(latitude);
        locationB.setLongitude(longitude);

        double distance = locationA.distanceTo(locationB);

        return database.settings.maxDistance == -1 ||
                (locations.get(position).latitude > 0 &&
                        distance <= database.settings.maxDistance) ||
                (locations.get(position).latitude == 0 &&
                        updated == 1 && database.settings.denyNoPointSell == false);
    }


    /**
     * Missing keys fall back to filtering 1, sorting 1 and 0 for every ID, so sorting's field
     * default of 0 is replaced on the first call.
     */
    public final void loadPreferences() {
        SharedPreferences sharedPref = activity.getSharedPreferences("editor", Context.MODE_PRIVATE);
        filtering = sharedPref.getInt("filtering", 1);
        sorting = sharedPref.getInt("sorting", 1);
        stateId = sharedPref.getInt("idOstan", 0);
        cityId = sharedPref.getInt("idCity", 0);
        partId = sharedPref.getInt("idPath", 0);

        stateSelectedId = sharedPref.getInt("idOstanPOS", 0);
        citySelectedId = sharedPref.getInt("idCityPOS", 0);
        partSelectedId = sharedPref.getInt("idPathPOS", 0);
        exitFactorId = sharedPref.getInt("exitFactorId", 0);
    }
    /**
     * Writes the same nine keys loadPreferences reads; apply commits in the background without
     * blocking. The two checkbox keys read in showFilterDialog are not written here.
     */
    public final void savePreferences() {
        SharedPreferences sharedPref = (SharedPreferences) activity.getSharedPreferences("editor", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();

        edit.putInt("filtering", filtering).
                putInt("sorting", sorting).
                putInt("idOstan", stateId).
                putInt("idCity", cityId).
                putInt("idPath", partId).
                putInt("idOstanPOS", stateSelectedId).
                putInt("idCityPOS", citySelectedId).
                putInt("idPathPOS", partSelectedId).
                putInt("exitFactorId", exitFactorId).apply();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.v(this.getClass().getSimpleName(), "onPause()");
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        database.close();
        if (locationCallback != null)
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home and simply finishes this
        // activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showFilterDialog() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.filter_entry);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window).setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Button btnSubmit = dialog.findViewById(R.id.btn_filter_submit);
        ImageButton btnclose = dialog.findViewById(R.id.imb_filter_close);
        spinnerState = dialog.findViewById(R.id.sltAll);
        spinnerCity = dialog.findViewById(R.id.cityAll);
        spinnerPart = dialog.findViewById(R.id.partAll);
        listTypes = dialog.findViewById(R.id.lv_factor_types);
        final CheckBox chkbxST = dialog.findViewById(R.id.sw_filterL);
        chkbxCity = dialog.findViewById(R.id.ChkBx_City);
        chkbxPart = dialog.findViewById(R.id.ChkBx_Part);

        // The city box defaults to checked and the part box to unchecked when nothing has been
        // stored.
        SharedPreferences sharedPref = activity.getSharedPreferences("editor", Context.MODE_PRIVATE);
        chkbxCity.setChecked(sharedPref.getBoolean("chkB_city", true));
        chkbxPart.setChecked(sharedPref.getBoolean("chkB_path", false));

        ArrayList<String> stateNames = new ArrayList<String>();

        // Reloads the saved IDs first so that loadProvinces and loadParts fill the spinners for
        // the saved state and city.
        loadPreferences();
        states = database.getOstanList(true);
        for (int i = 0; i < states.size(); i++) {
            stateNames.add(states.get(i).name);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,
                R.layout.spinner_item, stateNames);

        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerState.setAdapter(dataAdapter);

        // Order matters: the city list depends on stateId and the part list on cityId, and both
        // spinners were just assigned above.
        loadProvinces();
        loadParts();

        ArrayList<String> names = new ArrayList<String>();
        types = database.getCustomerGroups();
        for (int i = 0; i < types.size(); i++) {
            names.add(types.get(i).name);
        }
        GroupListAdapter itemsAdapter = new GroupListAdapter(activity, names, 1);

        listTypes.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listTypes.setAdapter(itemsAdapter);
        // In multi-choice mode every group starts checked, so an untouched submit keeps all
        // groups.
        for (int i = 0; i < names.size(); i++) {
            listTypes.setItemChecked(i, true);
        }

        Handler handler = new Handler();
        // The no-argument Handler uses this thread's looper, so the runnable runs on the UI thread
        // 100 ms later, after the dialog has been shown.
        handler.postDelayed(new ActionRunnable(28, this), 100);


        // Spinner listeners are attached after the adapters are set; codes 0, 1 and 2 tell
        // MapSpinnerListener which spinner it serves.
        spinnerState.setOnItemSelectedListener(new MapSpinnerListener(activity, 0));
        spinnerCity.setOnItemSelectedListener(new MapSpinnerListener(activity, 1));
        spinnerPart.setOnItemSelectedListener(new MapSpinnerListener(activity, 2));

        chkbxST.setOnCheckedChangeListener(new CheckChangeListener(4, this));
        btnclose.setOnClickListener(new DismissDialogListener(dialog, 5));
        // Submit goes to MapDialogClickListener together with the dialog; the close button only
        // dismisses it.
        btnSubmit.setOnClickListener(new MapDialogClickListener(this, dialog, 0));

        dialog.show();
    }

}
