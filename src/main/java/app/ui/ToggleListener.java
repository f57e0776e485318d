/*
 * Toggles a static selection-mode flag on one of four list adapters, chosen by kind, resets that
 * adapter's selected index to -1 and redraws the list. Kinds above 3 only show a change-setting
 * message. It keeps no state besides kind, so each effect lands on static fields, and
 * CheckChangeDispatcher clears those same flags when the page changes.
 */
package app.ui;

import android.widget.CompoundButton;

import app.db.AppUtils;

import app.ui2.SelectableAdapter;
import app.ui2.ItemListAdapter2;
import app.ui2.CustomerAdapter;
import app.ui2.ItemSwipeAdapter;
import app.ui2.ItemListAdapter;

import com.pritator.zarinapp.R;

import java.util.ArrayList;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public ToggleListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                ArrayList items = MainListFragment.items;
                if (isChecked) {
                    ItemSwipeAdapter.highlightAll = true;
                } else {
                    ItemSwipeAdapter.highlightAll = false;
                }
                // Resetting to -1 drops any row selected under the old mode before refresh redraws
                // the list.
                ItemSwipeAdapter.selectedIndex = -1;
                MainListFragment.adapter.refresh();
                return;
            }
            case 1: {
                ArrayList items = SecondListFragment.items;
                if (isChecked) {
                    CustomerAdapter.editMode = true;
                } else {
                    CustomerAdapter.editMode = false;
                }
                CustomerAdapter.selectedIndex = -1;
                SecondListFragment.adapter.refresh();
                return;
            }
            case 2: {
                ArrayList items = ReportFilterFragment.items;
                if (isChecked) {
                    SelectableAdapter.highlightEnabled = true;
                } else {
                    SelectableAdapter.highlightEnabled = false;
                }
                SelectableAdapter.selectedPosition = -1;
                // Kinds 2 and 3 redraw through notifyDataSetChanged on the static filter adapter,
                // not refresh.
                ReportFilterFragment.filter.notifyDataSetChanged();
                return;
            }
            case 3: {
                ArrayList items = ChequeFilterFragment.items;
                if (isChecked) {
                    ItemListAdapter2.multiSelect = true;
                } else {
                    ItemListAdapter2.multiSelect = false;
                }
                ItemListAdapter2.selectedPosition = -1;
                ChequeFilterFragment.filter.notifyDataSetChanged();
                return;
            }
            case 4:
                // Uses the static context held by ItemListAdapter, so that context must be set
                // before this toggle fires; 2 is the message type passed to showMessage.
                AppUtils.showMessage(ItemListAdapter.context.getString(R.string.change_setting_message), 2, true, ItemListAdapter.context);
                return;
            default:
                // Any kind above 4 shows the same message as kind 4.
                AppUtils.showMessage(ItemListAdapter.context.getString(R.string.change_setting_message), 2, true, ItemListAdapter.context);
                return;
        }
    }
}
