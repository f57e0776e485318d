/*
 * Reacts to check changes on ChequeListFragment's switch and check box by changing static
 * selection state in FinanceListAdapter and ChequeListFragment. It then either reloads the list
 * through LoadTask(7) or redraws the shared adapter.
 */
package app.ui;

import android.widget.CompoundButton;

import app.listeners.CatalogTabsFragment;
import app.ui2.FinanceListAdapter;

// Handles the cheque list's on/off switch (mode 0) and its select-mode check box (other modes).
public final class CheckChangeListener2 implements CompoundButton.OnCheckedChangeListener {
   public final int mode;
   public final ChequeListFragment owner;

   public CheckChangeListener2(ChequeListFragment owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
      switch(this.mode) {
        case 0:
            // Requiring isPressed makes the reload happen only for touch changes, not for
            // programmatic setChecked calls on the switch.
            if (owner.enableSwitch.isPressed()) {
                FinanceListAdapter.selectionMode = false;
                // If the box was checked, clearing it fires the mode-1 listener. That listener
                // resets selectedPosition and redraws the adapter before the reload starts.
                owner.confirmCheckBox.setChecked(false);
                if (isChecked) {
                    ChequeListFragment.switchState = 1;
                    CatalogTabsFragment.setMenuItemVisible(false);
                } else {
                    ChequeListFragment.switchState = 0;
                    CatalogTabsFragment.setMenuItemVisible(true);
                }
                new LoadTask(7).execute(new String[] {""});
            }
            return;
        default:
            if(isChecked) {
               FinanceListAdapter.selectionMode = true;
            } else {
               FinanceListAdapter.selectionMode = false;
            }

            // Every toggle of the check box drops any current selection and redraws all rows.
            FinanceListAdapter.selectedPosition = -1;
            ChequeListFragment.chequeAdapter.notifyDataSetChanged();
            return;
        }
   }
}
