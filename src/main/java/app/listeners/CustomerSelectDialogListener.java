/*
 * Handles dialog buttons for the add-customer screen. Type 0 starts a confirmed save
 * (AddCustomerTask mode 0) only when customerId is negative. Any other type returns the id to the
 * calling screen and finishes the add-customer screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.pritator.zarinapp.ActivityAddCustomer;

public final class CustomerSelectDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ActivityAddCustomer customer;
    public final int customerId;

    public CustomerSelectDialogListener(
            ActivityAddCustomer customerActivity,
            int customerId,
            int type
    ) {
        this.action = type;
        this.customer = customerActivity;
        this.customerId = customerId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                // For type 0, a customerId of 0 or more makes the click do nothing.
                if (customerId < 0) {
                    AddCustomerTask task = new AddCustomerTask(customer, 0);
                    task.execute("");
                }
                break;
            default:
                Intent intent = new Intent();
                // The id travels as a string extra under "customerId", for example 42 becomes
                // "42", and the caller receives it with result code 1.
                intent.putExtra("customerId", customerId + "");
                customer.setResult(1, intent);
                customer.finish();
        }

    }
}
