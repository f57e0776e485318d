/*
 * Runnable that reports the outcome of a customer save. It uses the activity held by the
 * AddCustomerTask's customer as context, shows one of three short toasts and dismisses that
 * customer's progress dialog. The mode given at construction picks the message, so one class
 * serves every result.
 */
package app.listeners;

import android.content.Context;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityAddCustomer;
import com.pritator.zarinapp.R;

public final class AddCustomerToastTask implements Runnable {

    public final int mode;
    public final AddCustomerTask holder;

    public AddCustomerToastTask(AddCustomerTask holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Mode 0 shows customer_cannot_edit and mode 1 shows flat_code_exist. Every other mode,
        // negative values included, shows error_during_save. Cases 0 and 1 show the toast before
        // dismissing the dialog, while the default branch dismisses first.
        switch (mode) {
            case 0:
                ActivityAddCustomer customer = holder.customer;
                Context context = customer.activity;
                Toast.makeText(context, context.getString(R.string.customer_cannot_edit), Toast.LENGTH_SHORT).show();
                customer.progressDialog.dismiss();
                return;
            case 1:
                ActivityAddCustomer customer2 = holder.customer;
                Context context2 = customer2.activity;
                Toast.makeText(context2, context2.getString(R.string.flat_code_exist), Toast.LENGTH_SHORT).show();
                customer2.progressDialog.dismiss();
                return;
            default:
                ActivityAddCustomer customer3 = holder.customer;
                customer3.progressDialog.dismiss();
                Context context3 = customer3.activity;
                Toast.makeText(context3, context3.getString(R.string.error_during_save), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
