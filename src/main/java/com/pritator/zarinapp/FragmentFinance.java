/*
 * Hosts the finance screen: three tabs over a pager, where the second tab depends on a decimal
 * setting read through the database helper. When restoring, it rebuilds the helper from the
 * database name saved in the Main settings and prepares the database before the pager adapter gets
 * its settings. The send item, kept in a static field, starts a task only on the first page.
 */
package com.pritator.zarinapp;

import adapters.ViewPagerAdapterFinance;
import adapters.adapterGetPay;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

import utility.BaseFragment;
import utility.DBHelper;
import utility.NonSwipeableViewPager;
import utility.SettingsData;

public class FragmentFinance extends BaseFragment {

    View rootView;
    Activity activity;
    DBHelper dbHelper;

    private ViewPagerAdapterFinance viewPagerAdapter;
    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;

    public static MenuItem app_bar_send;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_finance, container, false);
        activity = getActivity();
        dbHelper = new DBHelper(activity);

        // A non-null state means the fragment is being recreated. The helper is then replaced by
        // one opened on the stored database name, and createDataBase runs before
        // dbHelper.settings() is read below. Any failure is only printed, and setup goes on with
        // that helper.
        if (savedInstanceState != null) {
            SettingsData settingsData = new SettingsData(activity, "Main");
            dbHelper = new DBHelper(activity, settingsData.getDataString("dbName", ""));

            try {
                dbHelper.createDataBase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setHasOptionsMenu(true);

        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(0);

        // The adapter and the choice of tab both read dbHelper.settings(), so both use the helper
        // chosen above.
        viewPagerAdapter = new ViewPagerAdapterFinance(getChildFragmentManager(), dbHelper.settings());
        viewPager.setAdapter(viewPagerAdapter);

        TabLayout.Tab tabGet = tabLayout.newTab();
        TabLayout.Tab tabPay = tabLayout.newTab();
        TabLayout.Tab tabBank = tabLayout.newTab();
        TabLayout.Tab tabReports = tabLayout.newTab();
        tabGet.setText(R.string.get_str);
        tabPay.setText(R.string.pay);
        tabBank.setText(R.string.price_panel);
        tabReports.setText(R.string.finance_reports);

        tabLayout.addTab(tabGet, 0);
        // Index 1 holds the price-panel tab when the decimal setting is on and the pay tab
        // otherwise; there are three tabs either way.
        if (dbHelper.settings().getIsDecimal())
            tabLayout.addTab(tabBank, 1);
        else
            tabLayout.addTab(tabPay, 1);
        tabLayout.addTab(tabReports, 2);

        tabLayout.setTabTextColors(ContextCompat.getColorStateList(activity, R.color.gray_dark2));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));
        tabLayout.setSelectedTabIndicatorHeight(6);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
            tv.setTypeface(MainActivity.fontBold);
            tabLayout.getTabAt(i).setCustomView(tv);
        }

        // The page listener updates the tab when the page changes, and the tab listener below
        // updates the page when a tab is picked.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return rootView;
    }

    /**
     * Passing true shows the send item and false hides it. The call is skipped while no menu
     * exists.
     */
    public static void hideSendButton(boolean isVisible) {
        if (app_bar_send != null) app_bar_send.setVisible(isVisible);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        app_bar_send = menu.findItem(R.id.app_bar_send);
        MenuItem app_bar_print = menu.findItem(R.id.app_bar_print);
        MenuItem app_bar_search = menu.findItem(R.id.app_bar_search);
        app_bar_print.setVisible(false);
        app_bar_send.setVisible(true);
        app_bar_search.setVisible(false);
        app_bar_send.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the first page uploads anything. Indices 1, 2 and any others do nothing,
                // whichever tab sits at index 1.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        new adapterGetPay.sendTask(activity).execute("");
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
                // Returning false leaves the click unconsumed, so normal menu handling continues.
                return false;
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SwitchStatementWithTooFewBranches
        switch (item.getItemId()) {
            // The up button closes the whole hosting activity.
            case android.R.id.home:
                activity.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }
}
