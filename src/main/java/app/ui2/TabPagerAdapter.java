/*
 * Supplies three pager tabs, building a new fragment per request: a cheque list, then an item list
 * or a simple cheque view chosen by settings.altCurrency, then statistics. Positions outside 0 to
 * 2 give null.
 */
package app.ui2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.model.RouteSettings;
import app.ui.ChequeListFragment;
import app.ui.ChequeSimpleFragment;
import app.ui.ItemListFragment;
import app.ui.StatisticsFragment;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * The constructor does not set this. It must be assigned before page 1 is requested, because
     * getItem reads it there.
     */
    public RouteSettings settings;

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final Fragment getItem(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2)
                    return null;
                return new StatisticsFragment();
            }
            if (this.settings.altCurrency)
                return new ItemListFragment();
            return new ChequeSimpleFragment();
        }
        return new ChequeListFragment();
    }
    public TabPagerAdapter(FragmentManager arrayList) {
        super(arrayList);
    }
}
