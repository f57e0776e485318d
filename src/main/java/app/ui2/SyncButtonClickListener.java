/*
 * Serves two buttons on a CustomerVisitAdapter: kind 0 starts a ReportTask for the adapter with a
 * single empty-string argument, and any other kind clears the adapter's signature canvas.
 */
package app.ui2;

import android.view.View;

import app.ui.ReportTask;

public final class SyncButtonClickListener implements View.OnClickListener {
    public final int kind;

    public final CustomerVisitAdapter fragment;

    public SyncButtonClickListener(CustomerVisitAdapter actionDialog, int i) {
        this.kind = i;
        this.fragment = actionDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        CustomerVisitAdapter actionDialog = this.fragment;
        if (i == 0) {
            actionDialog.getClass();
            new ReportTask(actionDialog).execute(new String[]{""});
        } else {
            actionDialog.signatureView.clearCanvas();
        }
    }
}
