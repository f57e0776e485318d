/*
 * Steps the amount being edited on the special return screen up or down by one: modes 0 and 1
 * change editQuantity, while mode 2 and any other mode change editSecondary. After each change
 * editAmount is recomputed with AppUtils.computeTotal from quantity, secondary and editRatio, both
 * views are refreshed and updateAmountButtons is called. Increments are undone when the new total
 * exceeds editmaxLimit, and decrements stop at 0.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.db.AppUtils;
import app.util.TextUtils2;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.R;

public final class AmountStepListener implements View.OnClickListener
{
    public final EditText amountView;
    public final EditText totalView;
    public final ActivitySpecialReturn activity;
    public final int mode;

    public AmountStepListener(ActivitySpecialReturn activity, EditText amountView, EditText totalView, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.amountView = amountView;
        this.totalView = totalView;
    }

    @Override
    public void onClick(View view)
    {
        switch (mode)
        {
            case 0:
                activity.editQuantity += 1;
                activity.editAmount = AppUtils.computeTotal(activity.editQuantity, activity.editSecondary, activity.editRatio);
                // The step is kept only if the total stays within editmaxLimit. If the increment
                // takes the total above the limit, editQuantity returns to its old value and the
                // total is recomputed from it.
                if (activity.editAmount > activity.editmaxLimit)
                {
                    activity.editQuantity -= 1;
                    activity.editAmount = AppUtils.computeTotal(activity.editQuantity, activity.editSecondary, activity.editRatio);
                }
                amountView.setText(activity.editQuantity + "");
                TextUtils2.appendAndSetText(new StringBuilder(), activity.editAmount, "", totalView);
                activity.updateAmountButtons();
                break;
            case 1:
                activity.editQuantity -= 1;
                // Clamped at 0, so pressing minus at 0 leaves the quantity at 0 instead of going
                // negative.
                if (activity.editQuantity <= 0)
                    activity.editQuantity = 0;
                TextUtils2.appendAndSetText(new StringBuilder(), activity.editQuantity, "", amountView);
                activity.editAmount = AppUtils.computeTotal(activity.editQuantity, activity.editSecondary, activity.editRatio);
                TextUtils2.appendAndSetText(new StringBuilder(), activity.editAmount, "", totalView);
                activity.updateAmountButtons();
                break;
            case 2:
                // Secondary steps are allowed only when settings.state is 1; otherwise an
                // amount_error message is shown and nothing changes.
                if (activity.database.settings.state == 1)
                {
                    // A ratio of 0 or less blocks the step and shows the enter_ratio toast.
                    if (activity.editRatio > 0)
                    {
                        activity.editSecondary += 1;
                        // Capped at editRatio - 1. With a ratio of 12 and a secondary of 11, the
                        // step gives 12, which is set back to 11.
                        if (activity.editSecondary >= activity.editRatio)
                            activity.editSecondary = activity.editRatio - 1;
                        activity.editAmount = AppUtils.computeTotal(activity.editQuantity, activity.editSecondary, activity.editRatio);
                        if (activity.editAmount > activity.editmaxLimit)
                        {
                            activity.editSecondary -= 1;
                            activity.editAmount = AppUtils.computeTotal(activity.editQuantity, activity.editSecondary, activity.editRatio);
                        }
                        // The secondary count is written into amountView, the same view that the
                        // quantity steps write to.
                        amountView.setText(activity.editSecondary + "");
                        TextUtils2.appendAndSetText(new StringBuilder(), activity.editAmount, "", totalView);
                        activity.updateAmountButtons();
                    } else Toast.makeText(activity.activity, activity.activity.getString(R.string.enter_ratio), Toast.LENGTH_SHORT).show();
                }
                else
                    AppUtils.showMessage(activity.activity.getString(R.string.amount_error), 1, true, activity.activity);
                break;
            default:
                if (activity.database.settings.state == 1)
                {
                    if (activity.editRatio > 0)
                    {
                        activity.editSecondary -= 1;
                        // Clamped at 0 like the quantity decrement; decrements are never undone
                        // against editmaxLimit.
                        if (activity.editSecondary <= 0)
                            activity.editSecondary = 0;
                        TextUtils2.appendAndSetText(new StringBuilder(), activity.editSecondary, "", amountView);
                        activity.editAmount = AppUtils.computeTotal(activity.editQuantity, activity.editSecondary, activity.editRatio);
                        TextUtils2.appendAndSetText(new StringBuilder(), activity.editAmount, "", totalView);
                        activity.updateAmountButtons();

                    } else Toast.makeText(activity.activity, activity.activity.getString(R.string.enter_ratio), Toast.LENGTH_SHORT).show();
                }
                else
                    AppUtils.showMessage(activity.activity.getString(R.string.amount_error), 1, true, activity.activity);
                break;
        }
    }
}
