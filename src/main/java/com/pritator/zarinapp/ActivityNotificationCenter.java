/*
 * Shows three tabs over a ViewPager whose pages come from TabPagerAdapter2, each tab title in a
 * custom view set to MainActivity.primaryFont. Like the map screen, it opens a database helper and
 * reopens it on the name saved in the "Main" preferences when restored from saved state, and
 * closes it in onDestroy.
 */
package com.pritator.zarinapp;

import app.color.ColorUtils;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.ui2.TabPagerAdapter2;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.db.AppUtils;
import app.db.DatabaseHelper;


public class ActivityNotificationCenter extends AppCompatActivity {

    public DatabaseHelper database;
    public ActivityNotificationCenter activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_notification_center);
        database = new DatabaseHelper(activity);
        // On restore, the default helper is swapped for one opened on the saved "dbName"; a
        // createTables failure is only printed.
        if (savedInstanceState != null) {
            SharedPreferences _pref = getApplicationContext().getSharedPreferences("Main", MODE_PRIVATE);
            String dbName = "";
            if (_pref != null) {
                dbName = _pref.getString("dbName","");
            }
            database.close();
            database = new DatabaseHelper(getApplicationContext(),dbName);
            try {
                database.createTables();
            } catch (Exception x) {
                x.printStackTrace();
            }
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_custom);
        // Hide the action bar unless it is already hidden
        if (actionBar.isShowing()) {
            actionBar.hide();
        }
        View view = getSupportActionBar().getCustomView();

        TextView vw2 = view.findViewById(R.id.titleapp);
        vw2.setText("");

        Typeface face = Typeface.createFromAsset
                (activity.getAssets(), "fonts/" + activity.getString(R.string.primary_bold_font));

        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        final TabPagerAdapter2 viewPagerAdapter = new TabPagerAdapter2(this, getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabLayout);

        // setupWithViewPager creates one tab per adapter page, so it must run before getTabAt in
        // the loop below.
        tabLayout.setupWithViewPager(viewPager);
        // The indicator height is given in pixels.
        tabLayout.setSelectedTabIndicatorHeight(6);
        tabLayout.setSelectedTabIndicatorColor(ColorUtils.getColor(activity,R.color.os_color_button));
        TabLayout.Tab tab = null;

        // Assumes the adapter has at least three pages; with fewer, getTabAt returns null and
        // setCustomView throws.
        for(int ii=0;ii<3;ii++){

            TextView emptyView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);

            tab = tabLayout.getTabAt( ii);
            emptyView.setTypeface(MainActivity.primaryFont);
            tab.setCustomView(emptyView);

        }

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Request code 1 is consumed here whether or not it was granted; any other code goes to
        // the superclass.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == (PackageManager.PERMISSION_GRANTED)) {
                } else {
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        // Closes the helper opened or replaced in onCreate.
        database.close();
        super.onDestroy();
    }
}
