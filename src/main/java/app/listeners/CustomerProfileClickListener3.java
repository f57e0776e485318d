/*
 * Handles two buttons of the customer profile screen: mode 0 starts a call to the customer, and
 * any other mode opens ActivityCustomerProfile for the same customer. For the call, a single
 * stored number goes straight to the dialer, while two numbers raise a dialog whose buttons are
 * CallNumberClickListener instances pointing back at this listener.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.ActivityCustomerProfile2;
import com.pritator.zarinapp.R;

public final class CustomerProfileClickListener3 implements View.OnClickListener {
    public final int mode;
    public final ActivityCustomerProfile2 activity;

    public CustomerProfileClickListener3(ActivityCustomerProfile2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ActivityCustomerProfile2 ac2 = activity;
                try {
                    // This branch runs when at least one number is empty. The non-empty one is
                    // then dialed; with both empty, nothing happens.
                    if (ac2.customer.phone.equals("") || ac2.customer.secondPhone.equals("")) {
                        if (!ac2.customer.phone.equals("")) {
                            try {
                                Intent intent = new Intent("android.intent.action.DIAL");
                                intent.setData(Uri.parse("tel:" + ac2.customer.phone));
                                ac2.activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.e("Calling a Phone Number", "Call failed", e);
                            }
                        } else if (!ac2.customer.secondPhone.equals("")) {
                            try {
                                Intent intent = new Intent("android.intent.action.DIAL");
                                intent.setData(Uri.parse("tel:" + ac2.customer.secondPhone));
                                ac2.activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.e("Calling a Phone Number", "Call failed", e);
                            }
                        }
                    } else {
                        // Reached only when both numbers are non-empty. The positive button is
                        // labelled with the main phone and uses mode 0; the negative button shows
                        // the second phone and uses mode 1.
                        new AlertDialog.Builder(ac2.activity)
                                .setTitle(ac2.activity.getString(R.string.call))
                                .setCancelable(true)
                                .setPositiveButton(ac2.getString(R.string.phone) + ": " + ac2.customer.phone, new CallNumberClickListener(this, 0))
                                .setNegativeButton(ac2.getString(R.string.second_phone) + ": " + ac2.customer.secondPhone, new CallNumberClickListener(this, 1))
                                .create()
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ac2.activity, ac2.getString(R.string.please_complete_customer_information_first), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                ActivityCustomerProfile2 ac3 = activity;
                // The extras customerId, customerName and position carry the customer and its list
                // position to the next screen.
                Intent intent = new Intent(ac3.activity, ActivityCustomerProfile.class);
                intent.putExtra("customerId", ac3.customer.customerId);
                intent.putExtra("customerName", ac3.customer.customerName);
                intent.putExtra("position", ac3.listPosition);
                ac3.activity.startActivity(intent);
                break;
        }
    }
}
