package app.ui2;

import androidx.fragment.app.M_2;
import androidx.fragment.app.T_2;
import androidx.fragment.app.v_2;

import app.model.RouteSettings;
import app.ui.ChequeListFragment;
import app.ui.ChequeSimpleFragment;
import app.ui.ItemListFragment;
import app.ui.StatisticsFragment;

/**
 * Three fixed pages; page 1 depends on settings.altCurrency.
 */
public final class TabPagerAdapter extends T_2 {
    public RouteSettings settings;

    public final int c() {
        return 3;
    }

    public final v_2 k(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2)
                    return null;
                return new StatisticsFragment();
            }
            // settings is never assigned by the constructor and must be set before page 1 is
            // requested, or this read throws.
            if (this.settings.altCurrency)
                return new ItemListFragment();
            return new ChequeSimpleFragment();
        }
        return new ChequeListFragment();
    }
    public TabPagerAdapter(M_2 arrayList) {
        super(arrayList);
    }
}
