/*
 * Supplies a view pager's fragments, building a new one for each requested position. The page set
 * depends on a mode fixed at construction and on the global MainActivity.isTourMode flag. getCount
 * and getItem both branch on the mode first, then on the flag. Positions with no page yield null.
 */
package app.ui2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pritator.zarinapp.MainActivity;

import app.ui.DashboardFragment2;
import app.ui.ItemListFragment2;
import app.ui.ChequeFilterFragment;
import app.ui.ReportFilterFragment;
import app.ui.SellFactorFragment;
import app.ui.SalesMenuFragment;
import app.ui.ReportMenuFragment;
import app.ui.StatisticsFragment2;
import app.ui.SummaryFragment;
import app.ui.SwitchFilterFragment;
import app.ui.MainListFragment;
import app.ui.SecondListFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * 0 picks the set of up to seven pages; any other value picks the set of up to four.
     */
    public final int mode;

    public MainPagerAdapter(FragmentManager fragmentManager, int i) {
        super(fragmentManager);
        this.mode = i;
    }

    /**
     * Mode 0 has 7 pages, or 4 in tour mode; every other mode has 4, or 3 in tour mode. Both getCount and
     * getItem read isTourMode at call time, so they agree only while it is unchanged.
     */
    @Override
    public final int getCount() {
        switch (this.mode) {
            default:
                return !MainActivity.isTourMode ? 4 : 3;
            case 0:
                return !MainActivity.isTourMode ? 7 : 4;
        }
    }

    @Override
    public final Fragment getItem(int i) {
        switch (this.mode) {
            default:
                // Positions 0 to 3 give, in order, the report menu, the sales menu, statistics (or
                // the summary in tour mode) and the dashboard. In tour mode getCount is 3, so the
                // dashboard is not reached.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            return (i != 3) ? null : new DashboardFragment2();
                        }
                        if (!MainActivity.isTourMode) {
                            return new StatisticsFragment2();
                        }
                        return new SummaryFragment();
                    }
                    return new SalesMenuFragment();
                }
                return new ReportMenuFragment();
            case 0:
                // Outside tour mode each of the seven positions has its own fragment. The inner
                // default returns null, so control reaches the tour mapping below only in tour
                // mode.
                if (!MainActivity.isTourMode) {
                    switch (i) {
                        default:
                            return null;
                        case 0:
                            return new SellFactorFragment();
                        case 1:
                            return new ReportFilterFragment();
                        case 2:
                            return new ChequeFilterFragment();
                        case 3:
                            return new ItemListFragment2();
                        case 4:
                            return new SwitchFilterFragment();
                        case 5:
                            return new MainListFragment();
                        case 6:
                            return new SecondListFragment();
                    }
                }
                // Tour mode keeps four of the seven pages: positions 0 to 3 take the full set's
                // pages 0, 3, 4 and 6, so position 2 gives SwitchFilterFragment.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                return null;
                            }
                            return new SecondListFragment();
                        }
                        return new SwitchFilterFragment();
                    }
                    return new ItemListFragment2();
                }
                return new SellFactorFragment();
        }
    }
}
