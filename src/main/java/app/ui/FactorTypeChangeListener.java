/*
 * Reacts to a radio button change in one of three filter groups, chosen by the mode given at
 * construction. Mode 0 switches SellFactorFragment between sale and return factors and always
 * reloads its list. Mode 1 sets DistributionFragment.sortingMode and every other mode sets
 * TourFragment.sortMode. Both only store a sort code and start no reload. In those modes an
 * unknown button id changes nothing.
 */
package app.ui;

import app.listeners.DistributionFragment;
import app.listeners.TourFragment;
import com.pritator.zarinapp.R;

import android.widget.RadioGroup;

public final class FactorTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Fixed per instance; SellFactorFragment creates this listener with 0.
     */
    public final int mode;

    public FactorTypeChangeListener(int i) {
        this.mode = i;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (this.mode) {
            case 0:
                if (i == R.id.ret_factor) {
                    SellFactorFragment.tableName = "tbl_returnFactor";
                    SellFactorFragment.factorMode = "returnSell";
                } else if (i == R.id.sell_factor) {
                    SellFactorFragment.tableName = "tbl_sellFactor";
                    SellFactorFragment.factorMode = "sell";
                }
                // the list is reloaded for any checked button
                new LoadTask(3).execute("");
                return;
            case 1:
                switch (i) {
                    // Codes are not in button order: osol 0, paz 1, rang 2, takhfif 3,
                    // sefareshzero 4.
                    case R.id.osol_filter /* 2131362938 */:
                        DistributionFragment.sortingMode = 0;
                        return;
                    case R.id.paz_filter /* 2131362954 */:
                        DistributionFragment.sortingMode = 1;
                        return;
                    case R.id.rang_filter /* 2131362958 */:
                        DistributionFragment.sortingMode = 2;
                        return;
                    case R.id.sefareshzero_filter /* 2131362965 */:
                        DistributionFragment.sortingMode = 4;
                        return;
                    case R.id.takhfif_filter /* 2131362947 */:
                        DistributionFragment.sortingMode = 3;
                        return;
                    default:
                        return;
                }
            default:
                // Two ids lead to each code, so either set of buttons yields the same sortMode.
                // Only 0, 1, 2 and 5 are ever set here; 3 and 4 are not.
                switch (i) {
                    case R.id.rbtn_sort_all: // the tour sheet's radio
                    case R.id.osol_filter /* 2131362938 */:
                        TourFragment.sortMode = 0;
                        return;
                    case R.id.rbtn_sort_nearest: // the tour sheet's radio
                    case R.id.paz_filter /* 2131362954 */:
                        TourFragment.sortMode = 1;
                        return;
                    case R.id.rbtn_sort_nowdelivery: // the tour sheet's radio
                    case R.id.payz_filter /* 2131362956 */:
                        // payz_filter has no case in the mode 1 branch, so it only affects
                        // TourFragment.
                        TourFragment.sortMode = 5;
                        return;
                    case R.id.rbtn_sort_time: // the tour sheet's radio
                    case R.id.rang_filter /* 2131362958 */:
                        TourFragment.sortMode = 2;
                        return;
                    default:
                        return;
                }
        }
    }
}
