/*
 * Handles three buttons of the POS payment screen by action code: 0 asks for the operation, 1
 * dismisses the dialog, and any other code hides it and keeps the soft keyboard hidden.
 */
package app.listeners;

import android.view.View;
import android.view.WindowManager;

import com.pritator.zarinapp.ActivityFinancePos;

public final class FinancePosClickListener implements View.OnClickListener {

    public final ActivityFinancePos activity;
    public final int action;

    public FinancePosClickListener(ActivityFinancePos activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                int DEFAULT_VALUE2 = ActivityFinancePos.DEFAULT_VALUE;
                activity.askOperation();

                break;
            case 1:
                activity.dialog.dismiss();

                break;
            default:
                // hide keeps the dialog object so it can be shown again, unlike dismiss in code 1.
                activity.dialog.hide();
                activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
