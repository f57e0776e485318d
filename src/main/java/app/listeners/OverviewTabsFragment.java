/*
 * Builds the overview screen: a non-swipeable pager backed by MainPagerAdapter, plus a TabLayout.
 * The tabs are summary and recent changes, followed by either the sales and return reports or, in
 * MainActivity.isTourMode, one hard-coded label instead. Every tab gets a custom TextView in
 * MainActivity's primary font, page changes move the tab selection, and tab choices go to
 * TabSelectedListener with selector 3. Only the refresh action can appear in the options menu, and
 * the static fields expose the menu items to other code. A menu item with id 16908332 finishes the
 * host activity.
 */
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

import app.color.ColorUtils;
import app.db.BaseFragment;
import app.compat.DrawableUtils;
import app.tabs.TabSelectedListener;
import app.ui2.MainPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;


import utility.NonSwipeableViewPager;

public class OverviewTabsFragment extends BaseFragment {
    public FragmentActivity activity;
    public View rootView;
    public TabLayout tabLayout;
    public NonSwipeableViewPager viewPager;
    /**
     * Static and shared by every instance; both fields are replaced each time the menu is inflated
     * and stay null until the first inflation.
     */
    public static MenuItem menuItem = null;
    public static MenuItem reportMenuItem = null;

    @Override // androidx.fragment.app.Fragment
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_default_with_sharing, menu);
        menuItem = menu.findItem(R.id.app_bar_sharing);
        reportMenuItem = menu.findItem(R.id.action_refresh);
        MenuItem findItem = menu.findItem(R.id.action_upload);
        reportMenuItem.setVisible(false);
        // Refresh shows while the pager is on index 2 (choosing a tab builds the menu again). This reads
        // viewPager, so onCreateView must already have run.
        if (this.viewPager.getCurrentItem() == 2) {
            reportMenuItem.setVisible(true);
        }
        // Sharing and upload are always hidden on this screen.
        menuItem.setVisible(false);
        findItem.setVisible(false);
        // Refresh clicks go to MenuClickListener with selector 6.
        reportMenuItem.setOnMenuItemClickListener(new MenuClickListener(6, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(2131558550, viewGroup, false);
        this.activity = getActivity();
        setHasOptionsMenu(true);
        this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.tabs_layout);
        NonSwipeableViewPager nonSwipeableViewPager = (NonSwipeableViewPager) this.rootView.findViewById(R.id.viewpager_container);
        this.viewPager = nonSwipeableViewPager;
        // Keeps one page on each side of the current page alive.
        nonSwipeableViewPager.setOffscreenPageLimit(1);
        this.viewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager(), 1));
        TabLayout.Tab newTab = this.tabLayout.newTab();
        TabLayout.Tab newTab2 = this.tabLayout.newTab();
        TabLayout.Tab newTab3 = this.tabLayout.newTab();
        TabLayout.Tab newTab4 = this.tabLayout.newTab();
        TabLayout.Tab newTab5 = this.tabLayout.newTab();
        TabLayout.Tab newTab6 = this.tabLayout.newTab();
        newTab.setText(getString(R.string.summary));
        newTab2.setText(R.string.recent_changes);
        newTab3.setText(R.string.sales_report);
        newTab4.setText(R.string.return_report);
        newTab5.setText("موزع");
        newTab6.setText("فعالیت روزانه");
        this.tabLayout.addTab(newTab, 0);
        this.tabLayout.addTab(newTab2, 1);
        // Index 2 is the sales report normally but the hard-coded tab in tour mode, and it is the
        // page the refresh check keys on. Tour mode ends up with three tabs and normal mode with
        // four.
        if (!MainActivity.isTourMode) {
            this.tabLayout.addTab(newTab3, 2);
            this.tabLayout.addTab(newTab4, 3);
        } else {
            this.tabLayout.addTab(newTab5, 2);
        }
        this.tabLayout.setTabTextColors(DrawableUtils.getColorStateList(R.color.app_tab_unselected_text_color, this.activity));
        this.tabLayout.setSelectedTabIndicatorColor(ColorUtils.getColor(this.activity, R.color.app_tab_selected_color));
        this.tabLayout.setSelectedTabIndicatorHeight(6);
        // Runs after the tabs are added, so each one gets the styled TextView.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            TextView textView = (TextView) LayoutInflater.from(this.activity).inflate(R.layout.tab_layout_text, null);
            textView.setTypeface(MainActivity.primaryFont);
            TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
            tabAt.setCustomView(textView);
        }
        // Keeps the tab indicator in step when the pager's page changes.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        TabLayout tabLayout = this.tabLayout;
        TabSelectedListener tabSelectedListener = new TabSelectedListener(3, this);
        // Appends to the selected listeners instead of replacing existing listeners, skipping the
        // add if an equal listener is already there.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDetach() {
        super.onDetach();
    }

    @Override // androidx.fragment.app.Fragment
    public final boolean onOptionsItemSelected(MenuItem menuItem2) {
        // Other items return false and are left to other handlers.
        if (menuItem2.getItemId() != 16908332) {
            return false;
        }
        this.activity.finish();
        return true;
    }
}
