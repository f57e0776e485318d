/*
 * Stores the warehouse chosen in either of the transfer screen's two spinners. Type 0 sets the
 * source id and, outside edit mode, reloads the target choices. Any other type sets the target id.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.pritator.zarinapp.ActivityTransferDepotNew;

public final class DepotSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int action;
    public final ActivityTransferDepotNew depot;

    public DepotSpinnerListener(ActivityTransferDepotNew depot, int type) {
        this.action = type;
        this.depot = depot;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (action) {
            case 0:
                // position indexes sourceAnbars directly, so that list must be in the spinner's
                // order. The same holds for targetAnbars below.
                depot.sourceAnbarId = depot.sourceAnbars.get(position).id;
                if (!depot.editMode) {
                    // In edit mode the target list is kept, so changing the source does not
                    // replace the existing target choices.
                    depot.loadTargetAnbars();
                }
                break;
            default:
                depot.targetAnbarId = depot.targetAnbars.get(position).id;

        }

    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
