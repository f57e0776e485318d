/*
 * Dialog button handler that passes the amount captured at construction to
 * ActivityFactorNew.submitAmount with true, whichever button index arrives.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pritator.zarinapp.ActivityFactorNew;

public final class FactorConfirmListener2 implements DialogInterface.OnClickListener {

    public final ActivityFactorNew factorActivity;

    public final double amount;

    public FactorConfirmListener2(ActivityFactorNew factorActivity, double amount) {
        this.factorActivity = factorActivity;
        this.amount = amount;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.factorActivity.submitAmount(this.amount, true);
    }
}
