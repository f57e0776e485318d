package app.tabs;

import app.listeners.CatalogTabsFragment;
import app.listeners.OverviewTabsFragment;
import app.listeners.SalesTabsFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Shows the pager page of the tab chosen in a tabbed fragment. mode 1 is SalesTabsFragment, 2
 * CatalogTabsFragment and any other OverviewTabsFragment.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final int mode;
    public final Object owner;

    public TabSelectedListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        switch (this.mode) {
            case 1:
                ((SalesTabsFragment) this.owner).pager.setCurrentItem(tab.getPosition());
                return;
            case 2:
                ((CatalogTabsFragment) this.owner).viewPager.setCurrentItem(tab.getPosition());
                return;
            default:
                ((OverviewTabsFragment) this.owner).viewPager.setCurrentItem(tab.getPosition());
                // the menu is built again for the page chosen: its print item shows on the third
                ((OverviewTabsFragment) this.owner).activity.invalidateOptionsMenu();
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
