/*
 * Receives location updates and writes the coordinates into whichever screen or service the
 * wrapped context is, with mode choosing the cast. The targets are the add-customer, new-factor,
 * map and not-sell screens, or, for any other mode, the foreground location service. For the
 * screens, each location in the batch is written in turn, so the last one remains. The
 * add-customer branch also restyles the pick-location button and sets locationStatus, which
 * AddCustomerTask reads before saving. The service branch forwards only the last location.
 */
package app.listeners;

import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.pritator.zarinapp.ActivityAddCustomer;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.ActivityNotSell;
import com.pritator.zarinapp.MainActivity;

import java.util.List;

import app.compat.DrawableUtils;
import tracker.ForegroundLocationService;

public final class LocationUpdateCallback2 extends LocationCallback {
    /**
     * Must be an instance of the class that matches mode, or the first update throws a
     * ClassCastException.
     */
    public final ContextWrapper context;
    public final int mode;

    public LocationUpdateCallback2(ContextWrapper contextWrapper, int mode) {
        this.mode = mode;
        this.context = contextWrapper;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        Drawable drawable;
        switch (this.mode) {
            case 0:
                // Each location overwrites the previous one, so after a batch of three only the
                // third is kept.
                for (Location location : (List<Location>) locationResult.getLocations()) {
                    ActivityAddCustomer activityAddCustomer = (ActivityAddCustomer) this.context;
                    activityAddCustomer.latitude = location.getLatitude();
                    activityAddCustomer.longitude = location.getLongitude();
                    Button button;
                    // A longitude of exactly 0.0 counts as no fix: the button gets the other
                    // background, a toast is shown, its icon is removed and locationStatus becomes
                    // 0. Any other value sets status 1 and adds a left icon.
                    if (activityAddCustomer.longitude != 0.0) {
                        button = activityAddCustomer.pickLocationButton;
                        drawable = activityAddCustomer.getResources().getDrawable(2131230893);
                        button.setBackground(drawable);
                        activityAddCustomer.pickLocationButton.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(activityAddCustomer.activity, 2131231036), null, null, null);
                        activityAddCustomer.locationStatus = 1;
                    } else {
                        button = activityAddCustomer.pickLocationButton;
                        drawable = activityAddCustomer.getResources().getDrawable(2131230891);
                        button.setBackground(drawable);
                        Toast.makeText(activityAddCustomer.activity, activityAddCustomer.getResources().getString(2131886493), 0).show();
                        activityAddCustomer.pickLocationButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        activityAddCustomer.locationStatus = 0;
                    }
                }
                return;
            case 1:
                for (Location location : (List<Location>) locationResult.getLocations()) {
                    ActivityFactorNew activityFactorNew = (ActivityFactorNew) this.context;
                    // Latitude goes into tempAmount2 and longitude into tempAmount1.
                    activityFactorNew.tempAmount2 = location.getLatitude();
                    activityFactorNew.tempAmount1 = location.getLongitude();
                }
                return;
            case 2:
                for (Location location : (List<Location>) locationResult.getLocations()) {
                    ActivityMap activityMap = (ActivityMap) this.context;
                    activityMap.latitude = location.getLatitude();
                    activityMap.longitude = location.getLongitude();
                }
                return;
            case 3:
                for (Location location : (List<Location>) locationResult.getLocations()) {
                    ActivityNotSell activityNotSell = (ActivityNotSell) this.context;
                    activityNotSell.latitude = location.getLatitude();
                    activityNotSell.longitude = location.getLongitude();
                }
                return;
            default:
                // A batch with no last location is ignored.
                if (locationResult.getLastLocation() != null) {
                    Log.i("LocationUpdate", locationResult.getLastLocation().getLatitude() + " - " + locationResult.getLastLocation().getLongitude());
                    // Cleared on every non-null update before the location is handed to the
                    // service.
                    MainActivity.isLocationGranted = false;
                    ForegroundLocationService.updateLocation((ForegroundLocationService) this.context, locationResult.getLastLocation());
                    return;
                }
                return;
        }
    }
}
