/*
 * Turns a switch on the catalog item screen into a filter state of 1 (checked) or 0 (unchecked)
 * and reloads the list. Mode 0 drives giftState, mode 1 offerState, and any other mode imageState.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.ui.BackgroundTask2;
import com.pritator.zarinapp.ActivityCatalogItem;

public final class CatalogToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivityCatalogItem item;
    public final int mode;

    public CatalogToggleListener(ActivityCatalogItem activityCatalogItem, int i) {
        this.mode = i;
        this.item = activityCatalogItem;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.mode;
        ActivityCatalogItem activityCatalogItem = this.item;
        switch (i) {
            case 0:
                if (z) {
                    activityCatalogItem.giftState = 1;
                } else {
                    activityCatalogItem.giftState = 0;
                }
                new BackgroundTask2(3, activityCatalogItem).execute(new String[]{""});
                return;
            case 1:
                if (z) {
                    activityCatalogItem.offerState = 1;
                } else {
                    activityCatalogItem.offerState = 0;
                }
                new BackgroundTask2(3, activityCatalogItem).execute(new String[]{""});
                return;
            default:
                if (z) {
                    activityCatalogItem.imageState = 1;
                } else {
                    activityCatalogItem.imageState = 0;
                }
                new BackgroundTask2(3, activityCatalogItem).execute(new String[]{""});
                return;
        }
    }
}
