/*
 * Reacts to two checkable controls of the depot transfer list. Mode 0 serves the toggle switch: it
 * turns off selection highlighting, unchecks checkBox, sets ActivityTransferDepot.selectedIndex
 * and the confirm menu item, then reloads with LoadTask mode 8. Any other mode sets
 * DepotListAdapter.highlightSelected from the checked state, clears the selected position and
 * refreshes the list.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.pritator.zarinapp.ActivityTransferDepot;

import app.ui2.DepotListAdapter;
import app.ui.LoadTask;

public final class DepotModeListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final ActivityTransferDepot depotActivity;

    public DepotModeListener(ActivityTransferDepot depotActivity, int mode) {
        this.mode = mode;
        this.depotActivity = depotActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean b) {
        switch (this.mode) {
            case 0:
                // isPressed is false for changes made through setChecked in code, so only a touch
                // on the switch reloads the list.
                if (this.depotActivity.toggleSwitch.isPressed()) {
                    DepotListAdapter.highlightSelected = false;
                    this.depotActivity.checkBox.setChecked(false);
                    if (b) {
                        ActivityTransferDepot.selectedIndex = 1;
                        this.depotActivity.confirmMenuItem.setVisible(false);
                    } else {
                        ActivityTransferDepot.selectedIndex = 0;
                        this.depotActivity.confirmMenuItem.setVisible(true);
                    }
                    new LoadTask(8).execute("");
                }
                return ;
            default:
                if (b) {
                    DepotListAdapter.highlightSelected = true;
                } else {
                    DepotListAdapter.highlightSelected = false;
                }
                // Resetting selectedPosition to -1 drops any earlier choice on every change.
                DepotListAdapter.selectedPosition = -1;
                ActivityTransferDepot.dataBinder.refresh();
        }
    }
}
