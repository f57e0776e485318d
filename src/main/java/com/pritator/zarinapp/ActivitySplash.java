/*
 * Splash screen that copies the stored kalaIdType and debtRange into AppConfig, makes sure a
 * database is ready, shows the app version, and after half a second hands off to UiActionRunnable
 * number 3. Which database is prepared depends on the dbName stored in the Main preferences. With
 * none stored, the DatabaseHelper2 database is created and its accounting, period and database
 * tables are ensured; otherwise the named database is opened through DatabaseHelper and its tables
 * are created.
 */
package com.pritator.zarinapp;

import app.listeners.UiActionRunnable;

import app.util.TextUtils2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import app.config.AppConfig;

import java.io.IOException;
import java.util.Objects;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.DatabaseHelper2;

public class ActivitySplash extends Activity {

    public DatabaseHelper database;
    public String dbName;
    public ActivitySplash activity;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        AppUtils.setupActivity(this);

        setContentView(R.layout.activity_splash);

        SharedPreferences prefs = this.getSharedPreferences("editor", Context.MODE_PRIVATE);

        // Defaults of 0 and 15 apply when the editor preferences hold no value.
        int kalaIdType = prefs.getInt("kalaIdType", 0);
        int debtRange = prefs.getInt("debtRange", 15);
        AppConfig.kalaIdType = kalaIdType;
        AppConfig.debtRange = debtRange;

        SharedPreferences preference = getApplicationContext().getSharedPreferences("Main", 0); // 0 - for private mode
        dbName = (preference != null) ? preference.getString("dbName", "") : "";

        // An empty name means no database name has been stored yet.
        if (dbName.isEmpty()) {
            DatabaseHelper2 database2 = new DatabaseHelper2(getApplicationContext());
            try {
                database2.createDatabase();
                database2.db = database2.getWritableDatabase();
                database2.db.execSQL("CREATE TABLE IF NOT EXISTS tbl_listAccounting (id INTEGER, name VARCHAR, ip VARCHAR);");
                database2.db.execSQL("CREATE TABLE IF NOT EXISTS tbl_listPeriod (id INTEGER,accountingId INTEGER, name VARCHAR, nameEnglish VARCHAR, ip VARCHAR);");
                database2.db.execSQL("CREATE TABLE IF NOT EXISTS tbl_database (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,companyId INTEGER, financeId INTEGER, dbName VARCHAR,active INTEGER, ip VARCHAR);");
            } catch (IOException e) {
                String message = e.getMessage();
                // An IOException with a null message is logged by its string form instead.
                message = Objects.toString(message, e.toString());
                Log.e("splashActivity", message);
            } finally {
                // The DatabaseHelper2 instance is closed in every case, even when creating the
                // database failed.
                database2.close();
            }
        } else {
            // This helper is kept in the field; a table creation failure is only logged.
            database = new DatabaseHelper(getApplicationContext(), dbName);
            try {
                database.createTables();
            } catch (Exception e) {
                TextUtils2.logError(e, "splashActivity");
            }

        }

        Intent TabMainIntent = getIntent();
        Uri data = TabMainIntent.getData();

        TextView versionTextView = findViewById(R.id.versionTextView);
        versionTextView.setText((getString(R.string.version) + ": " + AppUtils.getVersionName(getApplicationContext())));

        // Runs 500 ms later on the handler of the thread running onCreate.
        new Handler().postDelayed(new UiActionRunnable(3, this), 500);

    }

    @Override
    public final void onDestroy() {
        database = null;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onBackPressed() {

    }


}
