/*
 * Applies a choice from a sort dialog of ActivitySearchKala. Each button sets sortState, calls
 * showKalaList to redraw the list and then dismisses the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.pritator.zarinapp.ActivitySearchKala;

/**
 * actionId maps to the same sortState for 0 to 4, but 5 maps to 6, and every other value,
 * including 6, maps to 5.
 */
public final class SearchKalaDialogClickListener implements View.OnClickListener {
    public final ActivitySearchKala activity;
    public final Dialog dialog;
    public final int actionId;

    public SearchKalaDialogClickListener(ActivitySearchKala activitySearchKala, Dialog dialog, int actionId) {
        this.actionId = actionId;
        this.activity = activitySearchKala;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ActivitySearchKala activitySearchKala = this.activity;
        Dialog dialog = this.dialog;
        switch (this.actionId) {
            case 0:
                activitySearchKala.sortState = 0;
                activitySearchKala.getString(2131886145);
                // In every branch sortState is written before showKalaList is called, and the
                // dialog is closed only after showKalaList returns.
                activitySearchKala.showKalaList();
                dialog.dismiss();
                return;
            case 1:
                activitySearchKala.sortState = 1;
                activitySearchKala.getString(2131887033);
                activitySearchKala.showKalaList();
                dialog.dismiss();
                return;
            case 2:
                activitySearchKala.sortState = 2;
                activitySearchKala.getString(2131887032);
                activitySearchKala.showKalaList();
                dialog.dismiss();
                return;
            case 3:
                activitySearchKala.sortState = 3;
                activitySearchKala.getString(2131887031);
                activitySearchKala.showKalaList();
                dialog.dismiss();
                return;
            case 4:
                activitySearchKala.sortState = 4;
                activitySearchKala.getString(2131887030);
                activitySearchKala.showKalaList();
                dialog.dismiss();
                return;
            case 5:
                // Button 5 stores 6, not 5; the value 5 belongs to the default branch below.
                activitySearchKala.sortState = 6;
                activitySearchKala.getString(2131886631);
                activitySearchKala.showKalaList();
                dialog.dismiss();
                return;
            default:
                activitySearchKala.sortState = 5;
                activitySearchKala.getString(2131886977);
                activitySearchKala.showKalaList();
                dialog.dismiss();
                return;
        }
    }
}
