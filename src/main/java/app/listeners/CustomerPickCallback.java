package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import androidx.appcompat.widget.SearchView;

import com.pritator.zarinapp.ActivitySelectCustomer;
import com.pritator.zarinapp.MainActivity;

import app.db.AppUtils;
import app.db.OnItemClickListener;
import app.model.Leg;

/**
 * Search and item-click callback for the customer picker. A changed query is stored and the list
 * reloaded; a submitted query is ignored and returns false.
 */
public final class CustomerPickCallback implements OnItemClickListener, SearchView.OnQueryTextListener {
	public final ActivitySelectCustomer activity;

	public CustomerPickCallback(ActivitySelectCustomer activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onQueryTextChange(String query) {
		activity.searchText = query;
		activity.loadCustomers();
		return true;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public final void onItemClick(int position) {
		// The distance rule applies only when opened from "getpay" and not switched off in
		// settings.
		if (activity.parentName.equals("getpay")
				&& !activity.database.settings.ignoreGetPayDistance) {
			Location customerLocation = new Location("locationA");
			customerLocation.setLatitude(((Leg) activity.customers.get(position)).latitude);
			customerLocation.setLongitude(((Leg) activity.customers.get(position)).longitude);
			Location myLocation = new Location("locationB");
			myLocation.setLatitude(MainActivity.latitude);
			myLocation.setLongitude(MainActivity.longitude);
			// distanceTo returns metres, so maxGetPayDistance is compared in metres.
			double distance = customerLocation.distanceTo(myLocation);

			// Refuses the pick unless the customer is close enough or may be taken without a location
			if (activity.database.settings.maxGetPayDistance != -1
					&& !(((Leg) activity.customers.get(position)).latitude > 0
					&& distance <= activity.database.settings.maxGetPayDistance)
					&& !(((Leg) activity.customers.get(position)).latitude == 0
					&& activity.pointUpdated == 1
					&& !activity.database.settings.blockUnlocatedCustomers)) {
				// A max of -1 disables the check. A located customer passes within the max, for
				// example 150 m against a max of 200. An unlocated one (latitude 0) passes only
				// when pointUpdated is 1 and unlocated customers are not blocked.
				AppUtils.showMessage(activity.activity.getString(2131886209), 1, false,activity.activity);
				return;
			}

		}

		// The picked customer's id is returned to the caller as "customerId" with RESULT_OK.
		Intent data = new Intent();
		data.putExtra("customerId", ((Leg) activity.customers.get(position)).id);

		// Deliver result to activity.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
