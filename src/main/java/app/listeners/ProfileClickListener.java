/*
 * Click handler for the customer profile screen, where the mode fixed at construction chooses the
 * action. 0 shows a details dialog, 1 opens a price dialog, 2 starts a call, 3 opens a report, 4
 * and 5 list cheque or debt items, 6 shows the location on a map, 7 reruns the price request, and
 * any other mode dismisses the options dialog. Mode 1 wires its submit button to a new listener in
 * mode 7 for the same profile.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.R;

import app.ui.ListClearListener;
import app.ui.RequestTask;
import reports.ActivityReportMoein;

public final class ProfileClickListener implements View.OnClickListener {
	public final int mode;
	public final ActivityCustomerProfile profile;

	public ProfileClickListener(ActivityCustomerProfile profile, int mode) {
		this.mode = mode;
		this.profile = profile;
	}

	@Override
	public final void onClick(View v) {
		switch (mode) {
			case 0: {
				AlertDialog.Builder builderSingle = new AlertDialog.Builder(profile.context);
				builderSingle.setTitle(profile.getResources().getString(2131886341));
				// Each line pairs a resource label with a customer field, separated by a colon; a
				// null field prints as the text null.
				builderSingle.setMessage("\n" + profile.getResources().getString(2131886639)
						+ ": " + profile.customerInfo.code + "\n" + profile.getResources().getString(2131886133)
						+ ": " + profile.customerInfo.priceLevel + "\n" + profile.getResources().getString(2131886883)
						+ ": " + profile.customerInfo.sellPrice + "\n" + profile.getResources().getString(2131886760)
						+ ": " + profile.customerInfo.sumPrice + "\n" + profile.getResources().getString(2131886411)
						+ ": " + profile.customerInfo.status + "\n" + profile.getResources().getString(2131886677)
						+ ": " + profile.customerInfo.phone + "\n" + profile.getResources().getString(2131886868)
						+ ": " + profile.customerInfo.mobile);
				builderSingle.setPositiveButton(2131886827, new ListClearListener(16));

				AlertDialog alert11 = builderSingle.create();

				alert11.show();
				break;
			}
			case 1: {
				final Dialog dialog = new Dialog(profile.context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The layout must contain the submit button, web view and both text views looked
				// up below, since each result is used without a null check.
				dialog.setContentView(2131558531);
				if (dialog.getWindow() != null) {
					int width = ViewGroup.LayoutParams.MATCH_PARENT;
					int height = ViewGroup.LayoutParams.WRAP_CONTENT;
					dialog.getWindow().setLayout(width, height);
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				}
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				FloatingActionButton submitButton = dialog.findViewById(R.id._txt_submit);
				// The web view is stored on the profile rather than in a local, and JavaScript is
				// enabled on it before the request task starts.
				profile.webView = dialog.findViewById(R.id.web_price);
				TextView fareText = dialog.findViewById(R.id.fare_number);
				TextView customerIdText = dialog.findViewById(R.id.customer_id);
				profile.webView.getSettings().setJavaScriptEnabled(true);
				// Concatenating with an empty string makes a String, so setText never reads these
				// numbers as resource ids.
				fareText.setText("" + ActivityCustomerProfile.database.settings.fareNumber);
				customerIdText.setText("" + profile.customerId);
				RequestTask fareTask = new RequestTask(2, profile);
				fareTask.execute("");
				submitButton.setOnClickListener(new ProfileClickListener(profile, 7));
				dialog.show();
				break;
			}
			case 2:
				try {
					// If both numbers are present, a chooser dialog offers mobile on the positive
					// button and phone on the negative one. If only one is present, the dialer
					// opens directly with it. If both are empty, nothing happens.
					if (!profile.customerInfo.mobile.equals("") && !profile.customerInfo.phone.equals(""))
						new AlertDialog.Builder(profile.context)
								.setTitle(profile.context.getString(2131886193))
								.setCancelable(true)
								.setPositiveButton(profile.getString(2131887126)
										+ ": " + profile.customerInfo.mobile, new CallPhoneClickListener(profile, 0))
								.setNegativeButton(profile.getString(2131887127)
										+ ": " + profile.customerInfo.phone, new CallPhoneClickListener(profile, 1)).create().show();
					else if (!profile.customerInfo.mobile.equals(""))
						try {
							Intent callIntent = new Intent(Intent.ACTION_DIAL);
							callIntent.setData(Uri.parse("tel:" + profile.customerInfo.mobile));
							profile.context.startActivity(callIntent);
						} catch (ActivityNotFoundException activityException) {
							Log.e("Calling a Phone Number", "Call failed", activityException);
						}
					else if (!profile.customerInfo.phone.equals(""))
						try {
							Intent callIntent = new Intent(Intent.ACTION_DIAL);
							callIntent.setData(Uri.parse("tel:" + profile.customerInfo.phone));
							profile.context.startActivity(callIntent);
						} catch (ActivityNotFoundException activityException) {
							Log.e("Calling a Phone Number", "Call failed", activityException);
						}
				} catch (Exception e) {
					// Any exception in the branches above, including a null number failing equals,
					// is printed and reported with a toast.
					e.printStackTrace();
					Toast.makeText(profile.context, profile.getString(2131886431),
						Toast.LENGTH_SHORT).show();
				}

				break;
			case 3: {
				Intent intent = new Intent(profile.context, ActivityReportMoein.class);
				// The report receives the customer id and is told it was opened from the profile.
				intent.putExtra("customerId", profile.customerId);
				intent.putExtra("parent", "profile");
				profile.startActivity(intent);
				break;
			}
			case 4:
				// An empty list opens no dialog; the same holds for debts in mode 5.
				if (!profile.chequeItems.isEmpty())
					profile.showItemsDialog(profile.chequeItems);
				break;
			case 5:
				if (!profile.debtItems.isEmpty())
					profile.showItemsDialog(profile.debtItems);
				break;
			case 6: {
				// Only a positive latitude counts as a location. Latitude 35.7 and longitude 51.4
				// give geo:?q=35.7,51.4, while a latitude of zero or below shows a toast instead.
				if (profile.customerInfo.latitude > 0) {
					final String geoUri = "geo:?q=" + profile.customerInfo.latitude + "," +
							profile.customerInfo.longitude;
					Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
					profile.startActivity(mapIntent);
				} else {
					Toast.makeText(profile.context, 2131886804,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 7: {
				// Each click builds a new task, the same request that mode 1 sends when the dialog
				// opens.
				RequestTask priceTask = new RequestTask(2, profile);
				priceTask.execute("");
				break;
			}
			default:
				// Any mode outside 0 to 7 dismisses the profile's options dialog.
				profile.optionsDialog.dismiss();
		}
	}
}
