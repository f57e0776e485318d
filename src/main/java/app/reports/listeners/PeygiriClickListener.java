/*
 * Handles two buttons on ActivityReportPeygiri. Mode 0 opens ActivitySelectCustomer for a result.
 * Any other mode sets up the filter dialog's radio group, value input and cancel button, then
 * shows dialogFilter. The last PeygiriTextWatcher added is kept on the listener, so repeated
 * clicks on the same instance leave only one of its watchers attached.
 */
package app.reports.listeners;

import app.listeners.RadioCheckListener2;

import app.ui.ViewClickDispatcher;

import app.text.PeygiriTextWatcher;

import android.content.Intent;
import android.view.View;

import com.pritator.zarinapp.ActivitySelectCustomer;

import reports.ActivityReportPeygiri;

public final class PeygiriClickListener implements View.OnClickListener {
    public final int mode;
    public final ActivityReportPeygiri activity;
    /**
     * Tracks only the watcher this instance added; a watcher that another instance attached to
     * valueInput stays in place.
     */
    private PeygiriTextWatcher textWatcher;

    public PeygiriClickListener(ActivityReportPeygiri activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // The chosen customer comes back through the activity's onActivityResult under
                // request code 2.
                this.activity.startActivityForResult(new Intent(this.activity.activity, ActivitySelectCustomer.class), 2);
                return;
            default:
                // This runs on every click: the setter calls replace earlier listeners, and
                // the previously added watcher is removed before a new one is added.
                this.activity.radioGroup.setOnCheckedChangeListener(new RadioCheckListener2(8, this.activity));
                if (this.textWatcher != null) {
                    this.activity.valueInput.removeTextChangedListener(this.textWatcher);
                }
                this.textWatcher = new PeygiriTextWatcher(this.activity, 4);
                this.activity.valueInput.addTextChangedListener(this.textWatcher);
                // setOnClickListener replaces the cancel button's previous listener, so repeated
                // clicks don't stack handlers.
                this.activity.btnCancel.setOnClickListener(new ViewClickDispatcher(14, this.activity));
                this.activity.dialogFilter.show();
                return;
        }
    }
}
