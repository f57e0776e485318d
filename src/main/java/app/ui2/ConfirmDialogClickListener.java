/*
 * Asks the user to confirm an action on one customer row of CustomerVisitAdapter. When the shared
 * exit-factor setting has a nonzero gpsMode and no longitude has been recorded yet, it shows a
 * toast instead of the dialog. Otherwise a cancelable yes/no AlertDialog is built, and
 * CustomerActionListener does the real work.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final CustomerVisitAdapter owner;
    public final int pos;
    public final int sectionIndex;

    public ConfirmDialogClickListener(CustomerVisitAdapter owner, int pos, int sectionIndex) {
        this.owner = owner;
        this.pos = pos;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public final void onClick(View v) {
        CustomerVisitAdapter owner = this.owner;
        // getClass() on a null owner throws NullPointerException, so a listener built without an
        // adapter fails here before any UI is touched.
        owner.getClass();
        // A location fix is required before continuing when the setting asks for it
        if (CustomerVisitAdapter.exitFactorSettings.gpsMode != 0) {
            // A longitude of exactly 0.0 counts as no fix. Because the check uses ==, any other
            // reading, however small, lets the dialog open.
            if (MainActivity.longitude == 0.0d) {
                Toast.makeText((Context) owner.contextRef.get(), ((Context) owner.contextRef.get()).getResources().getString(R.string.enable_gps), 0).show();
                return;
            }
        }
        // Both buttons get a CustomerActionListener with the same pos and sectionIndex. They
        // differ only in the last argument: 1 for yes, 2 for no.
        new AlertDialog.Builder((Context) owner.contextRef.get()).setTitle(((Context) owner.contextRef.get()).getString(R.string.Confirm)).setMessage(((Context) owner.contextRef.get()).getString(R.string.Toast002)).setCancelable(true).setPositiveButton(((Context) owner.contextRef.get()).getString(R.string.yes), new CustomerActionListener(owner, this.pos, this.sectionIndex, 1)).setNegativeButton(((Context) owner.contextRef.get()).getString(R.string.no), new CustomerActionListener(owner, this.pos, this.sectionIndex, 2)).create().show();
    }
}
