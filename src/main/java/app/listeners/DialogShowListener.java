/*
 * Auto-confirms a dialog on ActivityFactorNew as soon as it is shown, but only when every
 * condition holds: a new sell factor, a pay-type mode setting of 0 or the first pay type selected,
 * autoPayment equal to 1, and a positive first or second payment id. It then sets autoFillPayment
 * and clicks the confirm button on the user's behalf.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Button;
import com.pritator.zarinapp.ActivityFactorNew;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final ActivityFactorNew activity;
    public final Button confirmButton;

    public DialogShowListener(ActivityFactorNew activity, Button confirmButton) {
        this.activity = activity;
        this.confirmButton = confirmButton;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        if (activity.factorType.equals("sell") && !activity.isEditMode && (ActivityFactorNew.database.settings.payTypeMode == 0 || activity.payTypeSpinner.getSelectedItemPosition() == 0) && ActivityFactorNew.database.settings.autoPayment == 1) {
            if (ActivityFactorNew.database.settings.firstPaymentId > 0 || ActivityFactorNew.database.settings.secondPaymentId > 0) {
                activity.autoFillPayment = true;
                confirmButton.performClick();
            }
        }
    }
}
