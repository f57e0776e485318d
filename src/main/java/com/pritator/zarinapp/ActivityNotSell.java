/*
 * Shows the reasons stored in tbl_notSellReason as a multiple-choice list with confirm, delete and
 * cancel buttons. onCreate opens a DatabaseHelper and, when the settings' gpsMode is 1, requests
 * fine location. Once that permission is granted, it asks the fused location client for the last
 * location. It then reads position and customerId from the intent and attaches listeners.
 * loadReasons fills the list and resets the selection state, both on create and on every resume.
 * Back and the action-bar home button both go through showExitDialog, which asks for confirmation
 * only while reasons are selected.
 */
package com.pritator.zarinapp;

import app.listeners.AppCallbackHolder;
import app.listeners.DialogActionListener2;
import app.listeners.LocationUpdateCallback2;
import app.listeners.NotSellDialogListener;
import app.listeners.ToggleClickListener;

import app.model.Label;
import app.model.Tag;



import app.dialog.ProgressDialogBuilder;

import app.compat.DrawableUtils;

import permissions.PermissionRequester;

import android.Manifest;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import androidx.appcompat.app.AppCompatActivity;
import app.adapter.GroupListAdapter;

import java.util.ArrayList;
import java.util.Objects;

import widgets.ReasonItemClickListener;

import app.db.AppUtils;
import app.db.DatabaseHelper;

public class ActivityNotSell extends AppCompatActivity {


    public ActivityNotSell activity;
    public Button confirmButton;
    public Button cancelButton;
    public Button deleteButton;


    /**
     * Replaced wholesale by loadReasons; index i matches row i of reasonList.
     */
    public ArrayList<Label> reasons = new ArrayList<Label>();
    /**
     * Its emptiness decides whether showExitDialog asks before finishing; loadReasons clears it.
     */
    public final ArrayList<Integer> selectedReasons = new ArrayList<Integer>();
    public final ArrayList<Tag> tempList = new ArrayList<Tag>();
    public int selectedPosition = -1;

    public ListView reasonList;
    /**
     * Both come from intent extras and are 0 when absent.
     */
    public int position = 0;
    public int customerId = 0;
    public double latitude = 0;
    public double longitude = 0;
    public ProgressDialogBuilder locationProvider;
    public ProgressDialogBuilder progressDialog;
    public FusedLocationProviderClient locationClient;
    public LocationRequest locationRequest;
    public LocationUpdateCallback2 locationCallback;


    public DatabaseHelper database;
    public int count = 0;
    public int checkedCount = 0;
    /**
     * Set in onCreate from AppUtils.currentTime().
     */
    public String currentUser = "";
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Used as the context for the helper, the dialogs and the permission checks below.
        activity = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_not_sell);

        database = new DatabaseHelper(activity);

        // On recreation from saved state, the first helper is closed and replaced by one opened
        // with the dbName stored in the "Main" preferences, "" when unset. A createTables failure
        // is only printed, so the screen carries on.
        if (savedInstanceState != null) {

            SharedPreferences pref = getApplicationContext().getSharedPreferences("Main", MODE_PRIVATE);
            String dbName = pref != null ? pref.getString("dbName", "") : "";
            database.close();
            database = new DatabaseHelper(getApplicationContext(), dbName);

            try {
                database.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        currentUser = AppUtils.currentTime();


        // With gpsMode 1, fine location is requested under request code 1 when it is not yet
        // granted.
        if (database.settings.gpsMode == 1) {
            if (DrawableUtils.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            }
        }

        // Throws if the theme gives no action bar; the unchecked calls after it rely on this.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowCustomEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        // The custom action-bar view's txtOrderDate shows this screen's title.
        TextView txtOrderDate = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtOrderDate);
        txtOrderDate.setText(getResources().getString(R.string.activity_title_not_sell));

        if (database.settings.gpsMode == 1) {
            if (DrawableUtils.checkPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            } else {
                locationClient = LocationServices.getFusedLocationProviderClient(this);
                int permissionState1 = DrawableUtils.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                int permissionState2 = DrawableUtils.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                // Either fine or coarse permission suffices, and the last known location goes to
                // AppCallbackHolder with code 3.
                if (permissionState1 == PackageManager.PERMISSION_GRANTED || permissionState2 == PackageManager.PERMISSION_GRANTED) {

                    locationClient.getLastLocation().addOnSuccessListener(this, new AppCallbackHolder(3, this));

                }
            }
        }

        position = getIntent().getIntExtra("position", 0);
        customerId = getIntent().getIntExtra("customerId", 0);

        confirmButton = findViewById(R.id.confirmButton);
        cancelButton = findViewById(R.id.cancelButton);
        deleteButton = findViewById(R.id.deleteButton);
        reasonList = findViewById(R.id.reasonList);

        // Must follow the findViewById calls, because it sets the adapter on reasonList and hides
        // the cancel and delete buttons.
        loadReasons();

        // One listener class serves all three buttons, told apart by code: 0 confirm, 1 delete, 2
        // cancel.
        confirmButton.setOnClickListener(new ToggleClickListener(this, 0));
        deleteButton.setOnClickListener(new ToggleClickListener(this, 1));
        cancelButton.setOnClickListener(new ToggleClickListener(this, 2));


        reasonList.setOnItemClickListener(new ReasonItemClickListener(this, 2));
    }


    /**
     * With at least one reason selected, a warning dialog asks first; its positive button is
     * handled by NotSellDialogListener code 1 and its negative button by DialogActionListener2
     * code 0. With none selected, the activity finishes at once.
     */
    public final void showExitDialog() {
        if (!selectedReasons.isEmpty()) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.common_warning))
                    .setMessage(getString(R.string.not_sell_exit_dialog_message))
                    .setCancelable(true)
                    .setPositiveButton(activity.getString(R.string.not_sell_exit_dialog_positive_button),
                                       new NotSellDialogListener(this, 1))
                    .setNegativeButton(getString(R.string.not_sell_exit_dialog_negative_button),
                                       new DialogActionListener2(0))
                    .create();
            dialog.show();
        } else {
            finish();
        }
    }


    /**
     * Replaces the adapter, which resets the checked rows. It hides cancel and delete, zeroes
     * checkedCount and clears selectedReasons and the scored reasons in tempList.
     */
    public final void loadReasons() {
        ArrayList<String> reasonNames = new ArrayList<>();
        ArrayList<Label> loadedReasons = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Every row of the table is read; a null or empty cursor leaves the list empty and the
            // adapter with no rows.
            cursor = database.rawQuery("select * from tbl_notSellReason");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Walks by count from the first row, advancing after each one;
                // getColumnIndexOrThrow throws if the id or name column is missing.
                for (int i = 0; i < cursor.getCount(); i++) {
                    Label label = new Label();
                    label.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    label.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    loadedReasons.add(label);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // a failed read keeps the reasons loaded so far
        } finally {
            // The cursor is closed on success and on failure alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        reasons = loadedReasons;
        for (int i = 0; i < reasons.size(); i++) {
            reasonNames.add(reasons.get(i).name);
        }

        // The adapter gets only the names, in the same order as reasons.
        GroupListAdapter reasonAdapter = new GroupListAdapter(activity, reasonNames, 2);

        // Multiple choice lets several rows be checked at once.
        reasonList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        reasonList.setAdapter(reasonAdapter);
        cancelButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        checkedCount = 0;
        selectedReasons.clear();
        tempList.clear();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar home item is handled here; it opens the exit check instead of
        // navigating up.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        showExitDialog();
        return true;
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Also runs right after onCreate's own call and on every return to the screen, so any
        // selection made before a pause is dropped.
        loadReasons();
    }

    @Override
    public final void onPause() {

        super.onPause();
        Log.v(this.getClass().getSimpleName(), "onPause()");
    }

    @Override
    public final void onDestroy() {
        // Closes whichever helper onCreate left in database.
        database.close();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only runs showExitDialog and skips super, so leaving goes through finish or the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
