/*
 * Menu click handler whose mode 0 starts SyncTask mode 3; other modes do nothing.
 */
package app.listeners;

import android.view.MenuItem;

import app.ui2.SyncTask;

public final class MenuItemClickListener2 implements MenuItem.OnMenuItemClickListener {
    public final int mode;

    public MenuItemClickListener2(int mode){
        this.mode = mode;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem paramMenuItem) {
        switch (this.mode){
            case 0:
                new SyncTask(3).execute("");
                // Returning false in every mode leaves the click not consumed.
                return false;
            default:
                return false;
        }
    }
}
