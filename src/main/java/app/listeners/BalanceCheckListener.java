/*
 * Click handler that closes the stock dialog only when the amount from stockOkAdapter equals the
 * balance given at construction; otherwise it shows a toast saying the amount is too high or too
 * low.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.R;

public final class BalanceCheckListener implements View.OnClickListener {
    public final ActivityFactorNew activity;
    public final double balance;

    public BalanceCheckListener(ActivityFactorNew activity, double d) {
        this.activity = activity;
        this.balance = d;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ActivityFactorNew activityFactorNew = this.activity;
        // The comparison is exact on doubles: with a balance of 10, a value of 12 or 9.5 keeps the
        // dialog open, and only 10 refreshes the items.
        if (activityFactorNew.stockOkAdapter.getValue() > this.balance) {
            Toast.makeText(activityFactorNew.activity, R.string.balance_exceeded, 0).show();
        } else {
            if (activityFactorNew.stockOkAdapter.getValue() < this.balance) {
                Toast.makeText(activityFactorNew.activity, R.string.balance_increase, 0).show();
                return;
            }
            activityFactorNew.stockDialog.dismiss();
            activityFactorNew.refreshItems();
        }
    }
}
