/*
 * Routes one checked-change callback to one of several screens, picked by kind, and casts target
 * to the type that kind expects. Kinds 0 to 3 switch a list fragment between page or mode 0 and 1,
 * clear a static flag in its adapter, hide or show the sales-tab menu item, and start a LoadTask
 * to reload. Kinds 4 to 6 update a setting or item selection on an activity, and any other kind
 * reloads a report. Every value it changes is static or belongs to the target.
 */
package app.ui;

import app.listeners.SalesTabsFragment;

import android.widget.CompoundButton;

import app.ui2.SelectableAdapter;
import app.ui2.ItemListAdapter2;
import app.ui2.CustomerAdapter;
import app.ui2.ItemSwipeAdapter;

import com.pritator.zarinapp.ActivityCustomization;
import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.ActivitySpecialReturn;

import java.util.ArrayList;

import reports.ActivityReportMoein;

public final class CheckChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    /**
     * Picks the switch branch: 0 to 6 have their own cases, and every other value falls to the
     * report branch.
     */
    public final int kind;
    /**
     * Must be the type cast in the kind's branch, or the first check change throws
     * ClassCastException.
     */
    public final Object target;

    public CheckChangeDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                ArrayList items = MainListFragment.items;
                // Turns off the same static flag that ToggleListener kind 0 sets, so the reloaded
                // list starts with it off.
                ItemSwipeAdapter.highlightAll = false;
                ((MainListFragment) this.target).checkBox.setChecked(false);
                if (isChecked) {
                    // Checked selects page 1 and hides the menu item; unchecked returns to page 0
                    // and shows it.
                    MainListFragment.selectedPage = 1;
                    SalesTabsFragment.setMenuItemVisible(false);
                } else {
                    MainListFragment.selectedPage = 0;
                    SalesTabsFragment.setMenuItemVisible(true);
                }
                // LoadTask kinds differ from dispatcher kinds: 0 maps to 0, 1 to 1, 2 to 5 and 3
                // to 6.
                new LoadTask(0).execute(new String[]{""});
                return;
            }
            case 1: {
                ArrayList items = SecondListFragment.items;
                CustomerAdapter.editMode = false;
                ((SecondListFragment) this.target).checkBox.setChecked(false);
                if (isChecked) {
                    SecondListFragment.selectedPage = 1;
                    SalesTabsFragment.setMenuItemVisible(false);
                } else {
                    SecondListFragment.selectedPage = 0;
                    SalesTabsFragment.setMenuItemVisible(true);
                }
                new LoadTask(1).execute(new String[]{""});
                return;
            }
            case 2: {
                ArrayList items = ReportFilterFragment.items;
                SelectableAdapter.highlightEnabled = false;
                ((ReportFilterFragment) this.target).checkBox.setChecked(false);
                if (isChecked) {
                    ReportFilterFragment.selectedMode = 1;
                    SalesTabsFragment.setMenuItemVisible(false);
                } else {
                    ReportFilterFragment.selectedMode = 0;
                    SalesTabsFragment.setMenuItemVisible(true);
                }
                // This fragment reloads through LoadTask kind 5, not 2.
                new LoadTask(5).execute(new String[]{""});
                return;
            }
            case 3: {
                ArrayList items = ChequeFilterFragment.items;
                ItemListAdapter2.multiSelect = false;
                ((ChequeFilterFragment) this.target).checkBox.setChecked(false);
                if (isChecked) {
                    ChequeFilterFragment.selectedMode = 1;
                    SalesTabsFragment.setMenuItemVisible(false);
                } else {
                    ChequeFilterFragment.selectedMode = 0;
                    SalesTabsFragment.setMenuItemVisible(true);
                }
                // Dispatcher kind 3 reloads through LoadTask kind 6.
                new LoadTask(6).execute(new String[]{""});
                return;
            }
            case 4:
                ActivityCustomization customization = (ActivityCustomization) this.target;
                // The flag is saved straight away, so every toggle writes the settings.
                customization.hideFactorKala = isChecked;
                customization.saveSettings();
                return;
            case 5:
                ActivityKalaBarcodeChecker activityKalaBarcodeChecker = (ActivityKalaBarcodeChecker) this.target;
                // Each index of the static items list gets the new checked value; an empty list
                // does nothing.
                for (int i = 0; i < ActivityKalaBarcodeChecker.items.size(); i++) {
                    activityKalaBarcodeChecker.updateItem(i, isChecked, true);
                }
                return;
            case 6:
                for (int i = 0; i <= ((ActivitySpecialReturn) this.target).items.size(); i++) {
                    ((ActivitySpecialReturn) this.target).selectAll(isChecked);
                }
                return;
            default:
                // Reached for kind 7 and for any other value without its own case.
                ActivityReportMoein activityReportMoein = (ActivityReportMoein) this.target;
                // With a customerId of 0 or below, the change is ignored and no report loads.
                if (activityReportMoein.customerId > 0) {
                    new ReportLoadTask(7, activityReportMoein).execute(new String[]{""});
                    return;
                }
                return;
        }
    }
}
