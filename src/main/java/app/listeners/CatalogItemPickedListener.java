/*
 * Handles a pick from a group list shown in a dialog, then closes that dialog. With actionId 0 the
 * owner is an ActivityCatalogItem and the pick comes from searchGroups. With any other actionId
 * the owner is an ActivitySearchKala and the pick comes from searchResults. In both cases mode 1
 * shows the picked Alarm's name and keeps its id in a spare counter, and mode 2 only shows the
 * name. Every mode stores the id as the active filter before the items are reloaded.
 */
package app.listeners;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;
import app.db.OnItemClickListener;
import app.model.Alarm;
import app.ui.BackgroundTask2;

import com.pritator.zarinapp.ActivityCatalogItem;
import com.pritator.zarinapp.ActivitySearchKala;

public final class CatalogItemPickedListener implements OnItemClickListener {
    public final int actionId;
    public final AppCompatActivity owner;
    public final int mode;
    public final Dialog dialog;

    public CatalogItemPickedListener(AppCompatActivity baseActivity, int mode, Dialog dialog, int actionId) {
        this.actionId = actionId;
        this.owner = baseActivity;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(int position) {
        AppCompatActivity baseActivity = this.owner;
        int mode = this.mode;
        Dialog dialog = this.dialog;
        switch (this.actionId) {
            case 0:
                // The owner must be an ActivityCatalogItem and position a valid index into
                // searchGroups, since neither is checked here.
                ActivityCatalogItem activityCatalogItem = (ActivityCatalogItem) baseActivity;
                if (mode == 1) {
                    activityCatalogItem.spareText = ((Alarm) activityCatalogItem.searchGroups.get(position)).name;
                    activityCatalogItem.placeholderView.setText(activityCatalogItem.spareText);
                    activityCatalogItem.reservedCounter = ((Alarm) activityCatalogItem.searchGroups.get(position)).id;
                } else if (mode == 2) {
                    activityCatalogItem.spareLabel = ((Alarm) activityCatalogItem.searchGroups.get(position)).name;
                    activityCatalogItem.statusView.setText(activityCatalogItem.spareLabel);
                }
                // Every mode, including values other than 1 and 2, replaces searchOffset with the
                // picked id before loadItems and setupItemGrid run.
                activityCatalogItem.searchOffset = ((Alarm) activityCatalogItem.searchGroups.get(position)).id;
                activityCatalogItem.loadItems();
                activityCatalogItem.setupItemGrid();
                dialog.dismiss();
                return;
            default:
                ActivitySearchKala activitySearchKala = (ActivitySearchKala) baseActivity;
                // An empty result list skips all updates, and the break still reaches the dismiss
                // at the end.
                if (activitySearchKala.searchResults.size() <= 0) {
                    break;
                } else if (mode == 1) {
                    activitySearchKala.unusedText1 = ((Alarm) activitySearchKala.searchResults.get(position)).name;
                    activitySearchKala.hintView.setText(activitySearchKala.unusedText1);
                    activitySearchKala.unusedCounter = ((Alarm) activitySearchKala.searchResults.get(position)).id;
                } else if (mode == 2) {
                    activitySearchKala.unusedText2 = ((Alarm) activitySearchKala.searchResults.get(position)).name;
                    activitySearchKala.emptyView.setText(activitySearchKala.unusedText2);
                }
                activitySearchKala.searchFilter = ((Alarm) activitySearchKala.searchResults.get(position)).id;
                new BackgroundTask2(7, activitySearchKala).execute(new String[]{""});
                if (activitySearchKala.kalaItems != null) {
                    // countLabel takes the size kalaItems has right after the reload task is
                    // started; if kalaItems is null the label is left alone.
                    activitySearchKala.countLabel.setText(activitySearchKala.kalaItems.size() + "");
                    break;
                }
                break;
        }
        dialog.dismiss();
    }
}
