/*
 * Dialog button handler that opens the phone dialer for the customer shown in a profile activity.
 * The kind fixed at construction picks the number: 0 dials the mobile number and any other value
 * dials the phone number, each prefixed with tel: to form the URI.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pritator.zarinapp.ActivityCustomerProfile;

public final class CallPhoneClickListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final ActivityCustomerProfile activity;

	public CallPhoneClickListener(ActivityCustomerProfile activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				try {
					// ACTION_DIAL only fills in the dialer and needs no call permission; if no app
					// handles it, the exception is logged and the user sees nothing.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + activity.customerInfo.mobile));
					activity.context.startActivity(callIntent);
				} catch (ActivityNotFoundException activityException) {
					Log.e("Calling a Phone Number", "Call failed", activityException);
				}
				break;
			default:
				try {
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + activity.customerInfo.phone));
					activity.context.startActivity(callIntent);
				} catch (ActivityNotFoundException activityException) {
					Log.e("Calling a Phone Number", "Call failed", activityException);
				}
		}
	}
}
