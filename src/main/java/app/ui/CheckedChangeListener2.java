/*
 * Applies a select-all checkbox to one of three lists chosen by mode: 0 is the delivery list, 1 is
 * the sell factor list, and any other value is the switch filter list. Each branch sets a static
 * adapter flag from isChecked, resets that adapter's static selectedPosition to -1 so no single
 * row stays selected, and asks the screen's adapter to redraw.
 */
package app.ui;

import android.widget.CompoundButton;

import app.ui2.SwipeRecordAdapter;
import app.ui2.FactorListAdapter;

import java.util.ArrayList;

public final class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public CheckedChangeListener2(int value) { mode = value; }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            // Mode 0 and the default branch write the same static SwipeRecordAdapter fields. A
            // flag set from one screen is therefore seen by the other screen's adapter too.
            case 0: {
                // ItemListFragment2
                ArrayList Items = ItemListFragment2.items;
                if (isChecked) {
                    SwipeRecordAdapter.selectAll = true;
                } else {
                    SwipeRecordAdapter.selectAll = false;
                }
                SwipeRecordAdapter.selectedPosition = -1;
                ItemListFragment2.adapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                // SellFactorFragment
                ArrayList Items = SellFactorFragment.factors;
                // Any exception here, such as one from a null SellFactorFragment.settings, is
                // printed and swallowed. Flags already set before the throw stay set.
                try {
                    if (isChecked) {
                        FactorListAdapter.highlightEnabled = true;
                    } else {
                        FactorListAdapter.highlightEnabled = false;
                    }
                    FactorListAdapter.selectedPosition = -1;
                    SellFactorFragment.settings.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                // SwitchFilterFragment
                ArrayList Items = SwitchFilterFragment.items;
                if (isChecked) {
                    SwipeRecordAdapter.selectAll = true;
                } else {
                    SwipeRecordAdapter.selectAll = false;
                }
                SwipeRecordAdapter.selectedPosition = -1;
                SwitchFilterFragment.filter.notifyDataSetChanged();
                break;
            }
        }
    }
}
