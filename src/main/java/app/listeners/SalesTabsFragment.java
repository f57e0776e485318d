package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import utility.NonSwipeableViewPager;

import app.db.BaseFragment;
import app.ui.ChequeFilterFragment;
import app.ui.ItemListFragment2;
import app.ui.MainListFragment;
import app.ui.ReportFilterFragment;
import app.ui.SellFactorFragment;
import app.ui.SwitchFilterFragment;
import app.ui2.FactorListAdapter;
import app.ui2.ItemListAdapter2;
import app.ui2.ItemSwipeAdapter;
import app.ui2.MainPagerAdapter;
import app.ui2.SelectableAdapter;
import app.ui2.SwipeRecordAdapter;
import app.color.ColorUtils;
import app.compat.DrawableUtils;
import app.tabs.TabSelectedListener;

/**
 * Fragment holding a {@code TabLayout} and a {@link NonSwipeableViewPager} with the
 * {@link MainPagerAdapter} pages. When its view is created it resets the shared selection
 * state of the list fragments and adapters, and in tour mode it shows only four of the seven
 * tabs. It also exposes the static {@link #confirmMenuItem} so other code can show or hide it
 * through {@link #setMenuItemVisible(boolean)}.
 */
public class SalesTabsFragment extends BaseFragment {

    // ==================== UI references ====================
    public FragmentActivity hostActivity;
    public View rootView;
    public utility.NonSwipeableViewPager pager;

    /**
     * This field is static, so it is shared by all instances and outlives the fragment. It is null
     * until a menu is first built, and each new menu replaces it.
     */
    public static MenuItem confirmMenuItem;

    /**
     * Sets the visibility of the confirm menu item, if it has been created.
     */
    public static void setMenuItemVisible(boolean b) {
        if (confirmMenuItem != null)
            confirmMenuItem.setVisible(b);
    }

    /**
     * Inflates the menu, keeps only the confirm item visible and sets its click listener.
     *
     * @param menu     the action menu to inflate items into
     * @param inflater the menu inflater
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.main, menu);

        MenuItem item1 = menu.findItem(R.id.item1), item3 = menu.findItem(R.id.item3);

        // Hide the first menu item
        item1.setVisible(false);
        // Replaces the static reference, so setMenuItemVisible acts on the item of the most
        // recently built menu.
        confirmMenuItem = menu.findItem(R.id.item2);
        confirmMenuItem.setVisible(true);
        confirmMenuItem.setOnMenuItemClickListener(
                new MenuItemClickListener3(6, this));

        // Hide the other menu item
        item3.setVisible(false);
    }

    /**
     * Resets the shared selection state of the list fragments and adapters, then wires the
     * pager with the tab layout and applies the custom tab title views.
     *
     * @param inflater           layout inflater for the fragment view
     * @param container          the view group to attach the view to
     * @param savedInstanceState saved state bundle (unused)
     * @return the inflated root view
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the fragment layout
        rootView = inflater.inflate(R.layout.fragment_mosalas, container, false);

        // Initialize tabs and view pager
        hostActivity = this.getActivity();

        setHasOptionsMenu(true);

        // Sale mode with no customer is restored every time the view is created, before the pages
        // are set up.
        SellFactorFragment.factorMode = "sell";
        SellFactorFragment.customerId = 0;

        // Reset all selection/highlight modes to prevent stale state issues
        FactorListAdapter.highlightEnabled = false;
        FactorListAdapter.selectedPosition = -1;
        ReportFilterFragment.selectedMode = 0;
        SelectableAdapter.highlightEnabled = false;
        ChequeFilterFragment.selectedMode = 0;
        ItemListAdapter2.multiSelect = false;
        ItemListFragment2.selectedMode = 0;
        SwipeRecordAdapter.selectAll = false;
        SwitchFilterFragment.selectedMode = 0;

        MainListFragment.selectedPage = 0;
        ItemSwipeAdapter.highlightAll = false;

        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        pager = rootView.findViewById(R.id.questionPager);
        MainPagerAdapter pagerAdapter2 = new MainPagerAdapter(getChildFragmentManager(), 0);
        pager.setAdapter(pagerAdapter2);
        pager.setOffscreenPageLimit(1);
        final TabLayout.Tab tab1 = tabLayout.newTab(), tab2 = tabLayout.newTab(), tab3 = tabLayout.newTab(),
                tab4 = tabLayout.newTab(), tab5 = tabLayout.newTab(), tab6 = tabLayout.newTab(),
                tab7 = tabLayout.newTab();
        tab1.setText(R.string.recent_sale);
        tab2.setText(R.string.tab_sales);
        tab3.setText(R.string.tab_receivables);
        tab4.setText(this.getString(R.string.zero));
        tab5.setText(R.string.landing);
        tab6.setText(R.string.tab_payables);
        tab7.setText(R.string.tab_invoice);

        // In tour mode only tabs 1, 4, 5 and 7 are added, at positions 0 to 3. A tab's position
        // then no longer matches its place in the full seven-tab layout.
        boolean tourActive = MainActivity.isTourMode;

        tabLayout.addTab(tab1, 0);
        if (!tourActive) {
            tabLayout.addTab(tab2, 1);
            tabLayout.addTab(tab3, 2);
            tabLayout.addTab(tab4, 3);
            tabLayout.addTab(tab5, 4);
            tabLayout.addTab(tab6, 5);
            tabLayout.addTab(tab7, 6);
            // Seven tabs use mode 0 (scrollable); the four tour tabs use mode 1 (fixed).
            tabLayout.setTabMode(0);
        } else {
            tabLayout.addTab(tab4, 1);
            tabLayout.addTab(tab5, 2);
            tabLayout.addTab(tab7, 3);
            tabLayout.setTabMode(1);
        }
        tabLayout.setTabTextColors(DrawableUtils.getColorStateList(R.color.tabtext, this.hostActivity));
        tabLayout.setSelectedTabIndicatorColor(ColorUtils.getColor(this.hostActivity, R.color.tabindicator));
        // The indicator height is 6 raw pixels, not density-independent units, so it looks thinner
        // on dense screens.
        tabLayout.setSelectedTabIndicatorHeight((int) (6));

        // Apply custom font to each tab's title
        for (int tabIndex = 0; tabIndex < tabLayout.getTabCount(); tabIndex++) {
            // The loop covers however many tabs were added, seven or four. Inflating with a null
            // parent drops the layout attributes of the custom_tab root view.
            TextView tabTitle = (TextView) LayoutInflater.from(hostActivity).inflate(R.layout.custom_tab, null);

            tabTitle.setTypeface(MainActivity.primaryFont);
            TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
            tab.setCustomView(tabTitle);
        }

        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(1, this));

        return rootView;
    }

    /**
     * Handles the home/back navigation by finishing the host activity.
     *
     * @param item the selected menu item
     * @return {@code true} if the selection was handled
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item finishes the host. Other items return false and are left to other
        // handlers.
        if (item.getItemId() == android.R.id.home) {
            hostActivity.finish();
            return true;
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
