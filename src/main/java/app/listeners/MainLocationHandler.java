/*
 * Serves ActivityFactorNew both as a search query listener and as a success listener for a
 * location task. Submitting a query passes the text to addItemByCode, and both query callbacks
 * return true, marking the event as handled. On success, the handler creates a location request
 * and, if either location permission is granted, starts continuous updates through
 * LocationUpdateCallback2 on the main looper. It then stores the delivered coordinates.
 */
package app.listeners;

import android.location.Location;
import android.os.Looper;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.pritator.zarinapp.ActivityFactorNew;

import app.db.DatabaseHelper;
import app.compat.DrawableUtils;

public final class MainLocationHandler implements SearchView.OnQueryTextListener, OnSuccessListener {

public final ActivityFactorNew activity;
    public MainLocationHandler(ActivityFactorNew activity) {
        this.activity=activity;
    }
    @Override
    public final boolean onQueryTextChange(String s) {
        return true;
    }
    @Override
    public final boolean onQueryTextSubmit(String s) {
            activity.addItemByCode(s);
        return true;
    }

    @Override
    public final void onSuccess(Object locationResult) {
        Location location=(Location)locationResult;
        DatabaseHelper database=ActivityFactorNew.database;
        ActivityFactorNew activity=this.activity;
        activity.locationRequest = LocationRequest.create();
        // Priority 100 is PRIORITY_HIGH_ACCURACY. Updates are requested every 1000 ms and accepted
        // no faster than that.
        activity.locationRequest.setPriority(100);
        activity.locationRequest.setInterval(1000);
        activity.locationRequest.setFastestInterval(1000L);
        LocationUpdateCallback2 locationCallback = new LocationUpdateCallback2(activity, 1);
        // A check result of 0 is PERMISSION_GRANTED, so either fine or coarse permission is enough
        // to start updates.
        if (DrawableUtils.checkPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0
                || DrawableUtils.checkPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            activity.locationClient.requestLocationUpdates(activity.locationRequest, locationCallback, Looper.getMainLooper());
        }
        // The result is null when no location is known, and then tempAmount2 (latitude) and
        // tempAmount1 (longitude) keep their earlier values.
        if (location != null) {
            activity.tempAmount2=location.getLatitude();
            activity.tempAmount1=location.getLongitude();
        }
    }
}
