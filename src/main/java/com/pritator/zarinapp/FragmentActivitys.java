/*
 * Builds a tab strip over a non-swipeable pager of activity lists, plus an action-bar send button
 * that uploads the list of the current page. MainActivity.isTour picks the tab set: seven
 * scrollable tabs normally, or four fixed tabs (factors, bar state, landing, customer point). The
 * send handler maps page indices to each adapter's sendTask, so its two switch tables must follow
 * the tab order chosen in onCreateView. clearState resets the static send and select-all flags of
 * the tab fragments and adapters each time the view is created.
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

public class FragmentActivitys extends BaseFragment {
    View rootView;
    Activity activity;
    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    /**
     * Static so hideSendButton can toggle it from static code; it stays null until
     * onCreateOptionsMenu has run.
     */
    public static MenuItem app_bar_send;
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_activity, container, false);

        activity = getActivity();
        // Needed for onCreateOptionsMenu to be called, which installs the send button.
        setHasOptionsMenu(true);

        // Runs before the pages are set up so every tab starts with sendState 0 and nothing
        // selected.
        clearState();

        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewpager);

        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(viewPagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        TabLayout.Tab tab1 = tabLayout.newTab();
        TabLayout.Tab tab2 = tabLayout.newTab();
        TabLayout.Tab tab3 = tabLayout.newTab();
        TabLayout.Tab tab4 = tabLayout.newTab();
        TabLayout.Tab tab5 = tabLayout.newTab();
        TabLayout.Tab tab6 = tabLayout.newTab();
        TabLayout.Tab tab7 = tabLayout.newTab();
        tab1.setText(R.string.factors);
        tab2.setText(R.string.no_sell);
        tab3.setText(R.string.customer_visit);
        tab4.setText(getString(R.string.bar_state));
        tab5.setText(R.string.landing);
        tab6.setText(R.string.customers);
        tab7.setText(R.string.customer_point);
        // Tab positions here are the page indices used by the send button's switch; in tour mode,
        // for example, position 1 is the bar-state tab and is sent through adapterDeliveryState.
        if(!MainActivity.isTour) {
            tabLayout.addTab(tab1, 0);
            tabLayout.addTab(tab2, 1);
            tabLayout.addTab(tab3, 2);
            tabLayout.addTab(tab4, 3);
            tabLayout.addTab(tab5, 4);
            tabLayout.addTab(tab6, 5);
            tabLayout.addTab(tab7, 6);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        else{
            tabLayout.addTab(tab1, 0);
            tabLayout.addTab(tab4, 1);
            tabLayout.addTab(tab5, 2);
            tabLayout.addTab(tab7, 3);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        tabLayout.setTabTextColors(ContextCompat.getColorStateList(activity, R.color.gray_dark2));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));
        // The height is in pixels, not dp.
        tabLayout.setSelectedTabIndicatorHeight((int) (6));

        // Runs after the tabs are added, since getTabCount counts only added tabs; each tab gets
        // its own inflated TextView with the bold font.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv =(TextView) LayoutInflater.from(activity).inflate(R.layout.custom_tab,null);
            tv.setTypeface(MainActivity.fontBold);
            tabLayout.getTabAt(i).setCustomView(tv);
        }

        // The pager listener moves the tab indicator when the page changes, and the tab listener
        // below moves the pager when a tab is tapped; because the pager is non-swipeable, the tabs
        // drive navigation.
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
     * Does nothing before the menu exists; true shows the button, false hides it.
     */
    public static void hideSendButton(boolean state){
        if(app_bar_send != null){
            app_bar_send.setVisible(state);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared search menu is reused, with only the send item left visible.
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
                // A new task object is created on every click; the indices must match the tab
                // order chosen for the current mode.
                if(!MainActivity.isTour) {
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            new adapterFactor.sendTask().execute("");
                            break;
                        case 1:
                            new adapterNotSell.sendTask().execute("");
                            break;
                        case 2:
                            new adapterVisitAdvice.sendTask().execute("");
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
                    }
                }
                else{
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            new adapterFactor.sendTask().execute("");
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
                    }
                }
                // Returning false leaves the click unconsumed, so it still reaches
                // onOptionsItemSelected, which does not match it and falls through to super.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home){
            activity.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * factorType goes back to "sell", and each listed tab's sendState and selectAll, plus its
     * adapter's selectAll, are cleared.
     */
    public void clearState(){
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
