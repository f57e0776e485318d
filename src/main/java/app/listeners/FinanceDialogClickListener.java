/*
 * Reacts to buttons of dialogs opened by ActivityFinanceGetNew, chosen by actionId. Action 0
 * refreshes either through a LoadTask or through the shared TourFragment adapter, then closes both
 * the dialog and the activity. Action 1 only hides the dialog and the keyboard, and any other
 * value applies the account pick and dismisses.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import app.ui.LoadTask;

import com.pritator.zarinapp.ActivityFinanceGetNew;

public final class FinanceDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ActivityFinanceGetNew activity;
    public final int actionId;

    public FinanceDialogClickListener(ActivityFinanceGetNew activityFinanceGetNew, Dialog dialog, int actionId) {
        this.actionId = actionId;
        this.activity = activityFinanceGetNew;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ActivityFinanceGetNew activityFinanceGetNew = this.activity;
        Dialog dialog = this.dialog;
        switch (this.actionId) {
            case 0:
                // Any exception is swallowed, so the dialog is still dismissed and the activity
                // still finished.
                try {
                    if (!activityFinanceGetNew.fromFactor) {
                        new LoadTask(7).execute(new String[]{""});
                    } else if (TourFragment.adapter.getItemCount() > 0 && !activityFinanceGetNew.noCredit) {
                        TourFragment.adapter.notifyItemChanged(activityFinanceGetNew.position);
                    }
                } catch (Exception ignored) {
                }
                dialog.dismiss();
                activityFinanceGetNew.finish();
                return;
            case 1:
                dialog.hide();
                // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN; hide keeps the dialog for a later
                // show, unlike dismiss.
                activityFinanceGetNew.getWindow().setSoftInputMode(3);
                return;
            default:
                activityFinanceGetNew.updateAccountInfo();
                dialog.dismiss();
                return;
        }
    }
}
