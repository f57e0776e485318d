/*
 * Builds a three-tab screen over a non-swipeable pager whose pages come from a TabPagerAdapter fed
 * with the route settings of a DatabaseHelper. The second tab is labelled item_groups or
 * visibility_groups depending on settings.useAlternateTab, and each tab gets a custom TextView in
 * MainActivity's primary font. The options menu shows only the sharing action. Its item is kept in
 * the static menuItem so other code can toggle it through setMenuItemVisible, and a menu item with
 * id 16908332 finishes the host activity.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.color.ColorUtils;
import app.db.BaseFragment;
import app.db.DatabaseHelper;
import app.model.RouteSettings;
import app.compat.DrawableUtils;
import app.tabs.TabSelectedListener;
import app.ui2.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import utility.NonSwipeableViewPager;

public class CatalogTabsFragment extends BaseFragment {
    public FragmentActivity activity;
    public DatabaseHelper database;
    public View rootView;
    public TabLayout tabLayout;
    public NonSwipeableViewPager viewPager;
    /**
     * Shared by every instance and overwritten each time the menu is inflated; it is null until
     * onCreateOptionsMenu first runs.
     */
    public static MenuItem menuItem = null;

    /**
     * Does nothing while no menu has been created.
     */
    public static void setMenuItemVisible(boolean visible) {
        MenuItem menuItem2 = menuItem;
        if (menuItem2 != null) {
            menuItem2.setVisible(visible);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_default_with_sharing, menu);
        menuItem = menu.findItem(R.id.app_bar_sharing);
        MenuItem findItem = menu.findItem(R.id.action_refresh);
        MenuItem findItem2 = menu.findItem(R.id.action_upload);
        // Refresh and upload are hidden, so only sharing stays visible; its clicks go to
        // MenuItemClickListener3 with selector 7.
        findItem.setVisible(false);
        menuItem.setVisible(true);
        findItem2.setVisible(false);
        menuItem.setOnMenuItemClickListener(new MenuItemClickListener3(7, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(2131558549, viewGroup, false);
        this.activity = getActivity();
        this.database = new DatabaseHelper(this.activity);
        // When restoring from a non-null bundle, the helper is rebuilt for the dbName saved in the
        // "Main" preferences, falling back to an empty name. A createTables failure is only
        // printed, and the view is still built with that helper.
        if (bundle != null) {
            SharedPreferences sharedPreferences = this.activity.getSharedPreferences("Main", 0);
            FragmentActivity fragmentActivity = this.activity;
            this.database = new DatabaseHelper(fragmentActivity, sharedPreferences != null ? sharedPreferences.getString("dbName", "") : "");
            try {
                this.database.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setHasOptionsMenu(true);
        this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.tabs_layout);
        NonSwipeableViewPager nonSwipeableViewPager = (NonSwipeableViewPager) this.rootView.findViewById(R.id.viewpager_container);
        this.viewPager = nonSwipeableViewPager;
        nonSwipeableViewPager.setOffscreenPageLimit(0);
        NonSwipeableViewPager nonSwipeableViewPager2 = this.viewPager;
        FragmentManager fragmentManager = getChildFragmentManager();
        RouteSettings routeSettings = this.database.settings;
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fragmentManager);
        // The settings are assigned before setAdapter, so they are in place when the pager first
        // asks the adapter for pages.
        tabPagerAdapter.settings = routeSettings;
        nonSwipeableViewPager2.setAdapter(tabPagerAdapter);
        TabLayout.Tab newTab = this.tabLayout.newTab();
        TabLayout.Tab newTab2 = this.tabLayout.newTab();
        TabLayout.Tab newTab3 = this.tabLayout.newTab();
        TabLayout.Tab newTab4 = this.tabLayout.newTab();
        newTab.setText(R.string.visitor_list);
        newTab2.setText(R.string.visibility_groups);
        newTab3.setText(R.string.item_groups);
        newTab4.setText(R.string.discount_tag);
        // Four tabs are created but only three are added: index 1 holds either the item-groups tab
        // or the visibility-groups tab, so the discount tab always sits at index 2.
        this.tabLayout.addTab(newTab, 0);
        if (this.database.settings.useAlternateTab) {
            this.tabLayout.addTab(newTab3, 1);
        } else {
            this.tabLayout.addTab(newTab2, 1);
        }
        this.tabLayout.addTab(newTab4, 2);
        this.tabLayout.setTabTextColors(DrawableUtils.getColorStateList(R.color.app_tab_unselected_text_color, this.activity));
        this.tabLayout.setSelectedTabIndicatorColor(ColorUtils.getColor(this.activity, R.color.app_tab_selected_color));
        this.tabLayout.setSelectedTabIndicatorHeight(6);
        int i = 0;
        // Runs after all tabs are added, so every tab, three in total, gets the styled TextView.
        while (i < this.tabLayout.getTabCount()) {
            TextView textView = (TextView) LayoutInflater.from(this.activity).inflate(R.layout.tab_layout_text, null);
            textView.setTypeface(MainActivity.primaryFont);
            TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
            tabAt.setCustomView(textView);
            i++;
        }
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        // setOnTabSelectedListener replaces a listener set by an earlier call to it, unlike
        // addOnTabSelectedListener.
        this.tabLayout.setOnTabSelectedListener(new TabSelectedListener(2, this));
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDetach() {
        super.onDetach();
    }

    @Override // androidx.fragment.app.Fragment
    public final boolean onOptionsItemSelected(MenuItem menuItem2) {
        // Returning false leaves other items to other handlers.
        if (menuItem2.getItemId() != 16908332) {
            return false;
        }
        this.activity.finish();
        return true;
    }
}
