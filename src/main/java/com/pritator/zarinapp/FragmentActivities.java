/*
 * Hosts the field-activity screen: a tab strip over a pager, where the current page decides which
 * record type the app-bar send action uploads. onCreateView first resets the static send and
 * selection flags held by the tab and adapter classes. It then builds either seven scrollable tabs
 * or, when MainActivity.isTour is set, four fixed ones, and links the tab strip and the pager both
 * ways. onCreateOptionsMenu puts the send item in a static field and wires it to start the send
 * task for the current page, so that switch must follow the tab order of each mode.
 */
package com.pritator.zarinapp;

import TabFragment.TabActivityCustomer;
import TabFragment.TabActivityDeliveryState;
import TabFragment.TabActivityFactors;
import TabFragment.TabActivityLanding;
import TabFragment.TabActivityNotSell;
import TabFragment.TabActivityVisitAdvice;

import adapters.ViewPagerAdapter;
import adapters.adapterCustomersPoint;
import adapters.adapterCustomersTemp;
import adapters.adapterDeliveryState;
import adapters.adapterFactor;
import adapters.adapterLanding;
import adapters.adapterNotSell;
import adapters.adapterVisitAdvice;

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

public class FragmentActivities extends BaseFragment {

    View rootView;
    Activity activity;

    private NonSwipeableViewPager viewPager;

    /**
     * Static so hideSendButton can reach the item without an instance. It is null until a menu is
     * first created, then holds the item from the latest menu, and every instance of this fragment
     * shares it.
     */
    public static MenuItem app_bar_send;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_activity, container, false);
        activity = getActivity();
        setHasOptionsMenu(true);
        // The reset runs before the adapter and tabs are built, so each new view of this screen
        // starts from the defaults set in clearState, whatever an earlier visit left in the shared
        // static fields.
        clearState();

        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewpager);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive, so a neighbouring tab keeps its
        // state when the user moves one step.
        viewPager.setOffscreenPageLimit(1);

        TabLayout.Tab tabInvoice = tabLayout.newTab();
        TabLayout.Tab tabNoSell = tabLayout.newTab();
        TabLayout.Tab tabVisit = tabLayout.newTab();
        TabLayout.Tab tabShopState = tabLayout.newTab();
        TabLayout.Tab tabLanding = tabLayout.newTab();
        TabLayout.Tab tabCustomers = tabLayout.newTab();
        TabLayout.Tab tabCustomersPoint = tabLayout.newTab();

        tabInvoice.setText(R.string.factors);
        tabNoSell.setText(R.string.no_sell);
        tabVisit.setText(R.string.customer_visit);
        tabShopState.setText(getString(R.string.bar_state));
        tabLanding.setText(R.string.landing);
        tabCustomers.setText(R.string.customers);
        tabCustomersPoint.setText(R.string.customer_point);

        // The positions given here are the page indices the send switch later acts on. For
        // example, Landing sits at index 4 outside tour mode but at index 2 in tour mode.
        if (!MainActivity.isTour){
            tabLayout.addTab(tabInvoice, 0);
            tabLayout.addTab(tabNoSell, 1);
            tabLayout.addTab(tabVisit, 2);
            tabLayout.addTab(tabShopState, 3);
            tabLayout.addTab(tabLanding, 4);
            tabLayout.addTab(tabCustomers, 5);
            tabLayout.addTab(tabCustomersPoint, 6);

            // Scrollable mode lets the seven tabs extend past the screen width; the four-tab
            // branch uses fixed mode, which spreads every tab across the width.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.addTab(tabInvoice, 0);
            tabLayout.addTab(tabShopState, 1);
            tabLayout.addTab(tabLanding, 2);
            tabLayout.addTab(tabCustomersPoint, 3);

            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        tabLayout.setTabTextColors(ContextCompat.getColorStateList(activity, R.color.gray_dark2));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));
        // The indicator height is given in pixels, not dp.
        tabLayout.setSelectedTabIndicatorHeight(6);

        // Replaces each tab's default view with an inflated TextView in the app's bold font.
        // Inflating with a null parent drops the layout parameters set on the layout's root.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
            tv.setTypeface(MainActivity.fontBold);
            tabLayout.getTabAt(i).setCustomView(tv);
        }

        // This page listener moves the tab selection when the page changes, and the tab listener
        // below moves the page when a tab is picked; both are needed to keep the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
     * Passing true shows the send item and false hides it. The null check skips the call if no
     * menu has been created yet.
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
                // Outside tour mode, indices 0 to 6 map in order to the seven tabs. In tour mode,
                // 0 to 3 map to factors, delivery state, landing and customer points. Any other
                // index does nothing.
                if (!MainActivity.isTour){
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            new adapterFactor.sendTask(activity).execute("");
                            break;
                        case 1:
                            new adapterNotSell.sendTask(activity).execute("");
                            break;
                        case 2:
                            new adapterVisitAdvice.sendTask(activity).execute("");
                            break;
                        case 3:
                            new adapterDeliveryState.sendTask().execute("");
                            break;
                        case 4:
                            new adapterLanding.sendTask().execute("");
                            break;
                        case 5:
                            new adapterCustomersTemp.sendTask().execute("");
                            break;
                        case 6:
                            new adapterCustomersPoint.sendTask().execute("");
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            new adapterFactor.sendTask(activity).execute("");
                            break;
                        case 1:
                            new adapterDeliveryState.sendTask().execute("");
                            break;
                        case 2:
                            new adapterLanding.sendTask().execute("");
                            break;
                        case 3:
                            new adapterCustomersPoint.sendTask().execute("");
                            break;
                        default:
                            break;
                    }
                }
                // Returning false leaves the click unconsumed, so normal menu handling continues
                // to onOptionsItemSelected, where this id falls through to the superclass.
                return false;
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //noinspection SwitchStatementWithTooFewBranches
        switch (item.getItemId()) {
            // The home (up) button closes the whole hosting activity, not just this fragment.
            case android.R.id.home:
                activity.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Sets the factor type back to sell and clears the send state and the select-all flags on each
     * tab class and its paired adapter. These are static fields, so the reset reaches every
     * instance.
     */
    public void clearState() {
        TabActivityFactors.factorType = "sell";
        TabActivityFactors.sendState = 0;
        TabActivityFactors.selectAll = false;
        adapterFactor.selectAll = false;

        TabActivityNotSell.sendState = 0;
        TabActivityNotSell.selectAll = false;
        adapterNotSell.selectAll = false;

        TabActivityVisitAdvice.sendState = 0;
        TabActivityVisitAdvice.selectAll = false;
        adapterVisitAdvice.selectAll = false;

        TabActivityDeliveryState.sendState = 0;
        TabActivityDeliveryState.selectAll = false;
        adapterDeliveryState.selectAll = false;

        TabActivityLanding.sendState = 0;
        TabActivityLanding.selectAll = false;
        adapterLanding.selectAll = false;

        TabActivityCustomer.sendState = 0;
        TabActivityCustomer.selectAll = false;
        adapterCustomersTemp.selectAll = false;
    }


    @Override
    public void onResume() {
        super.onResume();

    }
}
