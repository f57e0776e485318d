/*
 * Answers a button in a dialog on the POS payment screen; the which argument is ignored, so the
 * action code alone decides what happens.
 */
package app.listeners;

import android.content.DialogInterface;

import app.db.AppUtils;
import com.pritator.zarinapp.ActivityFinancePos;
import com.pritator.zarinapp.R;

public final class FinancePosDialogListener implements DialogInterface.OnClickListener {

    public final ActivityFinancePos activity;
    public final int action;

    public FinancePosDialogListener(ActivityFinancePos activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            default:
                int DEFAULT_VALUE2 = ActivityFinancePos.DEFAULT_VALUE;
                activity.showEditDialog(-1);

                break;
            case 0:
                // Code 0 opens the edit dialog only while no terminal number is set; once
                // terminalNo has text, it shows msg_print_first instead.
                if (activity.terminalNo.isEmpty()) {
                    activity.showEditDialog(-1);
                } else
                    AppUtils.showMessage(activity.getString(R.string.msg_print_first), 1,
                            true, activity.activity);
        }
    }
}
