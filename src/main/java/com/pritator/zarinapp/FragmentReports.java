/*
 * Hosts the reports screen: a tab strip over a pager, with a print action on the app bar instead
 * of send. Outside tour mode it shows four tabs; in tour mode it shows three, with a distributor
 * tab at index 2. The print item appears only at page index 2, and this is checked both when the
 * menu is built and on each tab change. Printing calls TabReportDistributor.readyForPrint.
 */
package com.pritator.zarinapp;

import TabFragment.TabReportDistributor;

import adapters.ViewPagerAdapterReports;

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
import utility.NonSwipeableViewPager;

public class FragmentReports extends BaseFragment {

    View rootView;
    Activity activity;

    private ViewPagerAdapterReports viewPagerAdapter;
    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;

    /**
     * Static so other classes can reach these items. They hold the items of the latest menu and
     * are null before any menu is built.
     */
    public static MenuItem app_bar_send, app_bar_print;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_reports, container, false);
        activity = getActivity();
        setHasOptionsMenu(true);

        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(1);

        viewPagerAdapter = new ViewPagerAdapterReports(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);

        TabLayout.Tab tabAnbar = tabLayout.newTab();
        TabLayout.Tab tabCustomer = tabLayout.newTab();
        TabLayout.Tab tabVisitor = tabLayout.newTab();
        TabLayout.Tab tabTargets = tabLayout.newTab();
        TabLayout.Tab tabOrderBot = tabLayout.newTab();
        TabLayout.Tab tabDailyActivity = tabLayout.newTab();
        tabAnbar.setText(getString(R.string.anbar_report));
        tabCustomer.setText(R.string.customer_report);
        tabVisitor.setText(R.string.visitor_report);
        tabTargets.setText(R.string.sales_target);
        tabOrderBot.setText("موزع");
        tabDailyActivity.setText("فعالیت روزانه");

        // The first two tabs are the same in both modes. Index 2 differs, so the print rule, which
        // checks only the index, applies to the visitor report tab outside tour mode and to the
        // distributor tab in it.
        tabLayout.addTab(tabAnbar, 0);
        tabLayout.addTab(tabCustomer, 1);

        if (!MainActivity.isTour){
            tabLayout.addTab(tabVisitor, 2);
            tabLayout.addTab(tabTargets, 3);
        } else {
            tabLayout.addTab(tabOrderBot, 2);
        }

        tabLayout.setTabTextColors(ContextCompat.getColorStateList(activity, R.color.gray_dark2));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));
        tabLayout.setSelectedTabIndicatorHeight(6);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
            tv.setTypeface(MainActivity.fontBold);
            tabLayout.getTabAt(i).setCustomView(tv);
        }

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Added alongside any existing listener rather than replacing it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Posting defers the page change and the print toggle to a later pass of the
                // main-thread message queue, after the current tab selection has finished
                // dispatching.
                tabLayout.post(() -> {
                    viewPager.setCurrentItem(tab.getPosition());
                    if (app_bar_print != null)
                        app_bar_print.setVisible(tab.getPosition() == 2);
                });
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
     * Passing true shows the send item and false hides it.
     */
    public static void hideSendButton(boolean isVisible) {
        app_bar_send.setVisible(isVisible);
    }

    /**
     * Reads viewPager, so it expects onCreateView to have run before the menu is built.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        app_bar_send = menu.findItem(R.id.app_bar_send);
        app_bar_print = menu.findItem(R.id.app_bar_print);
        MenuItem app_bar_search = menu.findItem(R.id.app_bar_search);
        app_bar_print.setVisible(false);
        // Print visibility is set here from the page current at this moment, and updated on
        // each tab selection.
        if (viewPager.getCurrentItem() == 2)
            app_bar_print.setVisible(true);
        // Send and search stay hidden on this screen; only print can appear.
        app_bar_send.setVisible(false);
        app_bar_search.setVisible(false);

        // The page is read at click time, so a click while any page other than index 2 is current
        // does nothing. Returning false lets normal menu handling continue.
        app_bar_print.setOnMenuItemClickListener(menuItem -> {
            if (viewPager.getCurrentItem() == 2)
                TabReportDistributor.readyForPrint(activity);
            return false;
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SwitchStatementWithTooFewBranches
        switch (item.getItemId()) {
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
