/*
 * Handles a tap on a depot row, with the mode fixed at construction choosing what happens. Mode 0
 * starts a background task, 1 and 2 take the delete or edit path, and other modes touch the
 * selection. For delete and edit, numberFormatter checks the row's depot id first; when that check
 * returns true only a toast is shown. Otherwise adapter.holder.position picks between a direct
 * call and ImageLoadTask with an action string. Selection writes the shared static
 * selectedPosition on DepotListAdapter and redraws the list.
 */
package app.ui2;

import android.view.View;
import android.widget.Toast;

import app.model.DepotItem;
import com.pritator.zarinapp.ActivityTransferDepot;
import app.util.TextUtils2;

/**
 * Click handler for depot rows. Mode 0 runs ImageLoadTask with an empty action, 1 deletes, 2
 * edits, and any other mode selects the row.
 */
public final class ActionClickListener implements View.OnClickListener {
    public  final int mode;
    public final DepotListAdapter adapter;
    public  final int position;

    public ActionClickListener(DepotListAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (mode)
        {
            case 0:
                // The row position is passed as the second string argument, next to the action
                // string.
                new ImageLoadTask(adapter).execute("", TextUtils2.concat("", position));
                break;
            case 1:
                // DepotListAdapter.items is read by position, so the position must still be in
                // range when the tap arrives.
                if (DepotListAdapter.numberFormatter.hasDepotTransferKala(((DepotItem) DepotListAdapter.items.get(position)).id)) {
                    Toast.makeText(DepotListAdapter.context, 2131886206, Toast.LENGTH_SHORT).show();
                } else {
                    // With holder mode 0 the action goes to the confirm dialog or the depot
                    // activity. Any other mode hands it to ImageLoadTask with "delete" or
                    // "edit".
                    if (adapter.holder.position == 0) {
                        ActivityTransferDepot.showConfirmDialog(position, DepotListAdapter.context);
                    } else {
                        new ImageLoadTask(adapter).execute("delete", TextUtils2.concat("", position));
                    }
                }
                break;
            case 2:
                if (DepotListAdapter.numberFormatter.hasDepotTransferKala(((DepotItem) DepotListAdapter.items.get(position)).id)) {
                    Toast.makeText(DepotListAdapter.context, 2131886206, Toast.LENGTH_SHORT).show();
                } else {
                    if (adapter.holder.position == 0) {
                        adapter.openDepotActivity(position);
                    } else {
                        new ImageLoadTask(adapter).execute("edit", TextUtils2.concat("", position));
                    }
                }
                break;
            default:
                // When highlightSelected is set, a tap in this mode changes nothing. Otherwise the
                // whole list is redrawn so both the old and the new selected rows repaint.
                if (!DepotListAdapter.highlightSelected) {

                    DepotListAdapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                }
                break;

        }

    }
}
