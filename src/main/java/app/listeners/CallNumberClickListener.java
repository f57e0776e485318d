/*
 * Handles a button of the choose-number dialog built by CustomerProfileClickListener3: mode 0
 * dials the customer's main phone, and any other mode dials the second phone. The customer is
 * reached through the parent listener's activity, so the dialer gets the number as it stands when
 * the button is pressed.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pritator.zarinapp.ActivityCustomerProfile2;

public final class CallNumberClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CustomerProfileClickListener3 parent;

    public CallNumberClickListener(CustomerProfileClickListener3 parent, int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                ActivityCustomerProfile2 ac2 = this.parent.activity;
                try {
                    Intent intent = new Intent("android.intent.action.DIAL");
                    // ACTION_DIAL only prefills the dialer. On a device without a dialer the
                    // failure is logged and the button does nothing else.
                    intent.setData(Uri.parse("tel:" + ac2.customer.phone));
                    ac2.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Calling a Phone Number", "Call failed", e);
                }
                break;
            default:
                ActivityCustomerProfile2 ac3 = this.parent.activity;
                try {
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + ac3.customer.secondPhone));
                    ac3.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("Calling a Phone Number", "Call failed", e);
                }
                break;
        }
    }
}
