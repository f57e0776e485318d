/*
 * Runnable bound to an ActivityCatalog whose mode picks one small UI reaction: a conditional
 * click, one of two toasts, or a message through AppUtils.showMessage.
 */
package app.listeners;

import android.widget.Toast;

import app.db.AppUtils;

import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.R;

public final class CatalogToastTask implements Runnable {

    public final int mode;
    public final ActivityCatalog activity;

    public CatalogToastTask(ActivityCatalog activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ActivityCatalog catalog = this.activity;
                // Mode 0 clicks customerMax only when the current item's stock is above zero. With
                // zero or negative stock nothing happens.
                if (catalog.currentItem.stock > 0.0d) {
                    catalog.customerMax.performClick();
                    return;
                }
                return;
            case 1:
                Toast.makeText(this.activity.activity, R.string.print_saved, Toast.LENGTH_SHORT).show();
                return;
            case 2:
                ActivityCatalog catalog2 = this.activity;
                Toast.makeText(catalog2.activity, catalog2.activity.getString(R.string.set_print_camera), Toast.LENGTH_SHORT).show();
                return;
            // Any mode other than 0, 1 or 2 lands here and shows the switch_fast string through
            // AppUtils.showMessage.
            default:
                AppUtils.showMessage(this.activity.activity.getString(R.string.switch_fast), 1, true, this.activity.activity);
        }
    }
}
