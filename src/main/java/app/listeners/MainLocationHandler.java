package app.listeners;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.pritator.zarinapp.ActivityFactorNew;

import app.db.DatabaseHelper;
import app.compat.DrawableUtils;
import app.location.LocationHelper;
import app.tasks.LocationListener;
import app.search.QueryListener;

/**
 * Handles search and location events for ActivityFactorNew.
 */
public final class MainLocationHandler implements QueryListener, LocationListener {

public final ActivityFactorNew activity;
    public MainLocationHandler(ActivityFactorNew activity) {
        this.activity=activity;
    }
    @Override
    public final boolean onQueryChanged(String s) {
        // Typing is accepted without acting; only a submitted query adds an item.
        return true;
    }
    @Override
    public final boolean onQuerySubmitted(String s) {
            activity.addItemByCode(s);
        return true;
    }

    @Override
    public final void onLocationResult(Object locationResult) {
        Location location=(Location)locationResult;
        DatabaseHelper database=ActivityFactorNew.database;
        ActivityFactorNew activity=this.activity;
        activity.locationRequest = LocationRequest.b();
        LocationHelper.setAccuracyPriority(100);
        activity.locationRequest.c = 100;
        activity.locationRequest.p();
        activity.locationRequest.e = 1000L;
        LocationUpdateCallback2 locationCallback = new LocationUpdateCallback2(activity, 1);
        // Updates are requested only when at least one of the two permission checks returns 0.
        if (DrawableUtils.checkPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0
                || DrawableUtils.checkPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            activity.locationClient.e(activity.locationRequest, locationCallback, Looper.getMainLooper());
        }
        // A null location leaves tempAmount1 and tempAmount2 at their previous values.
        if (location != null) {
            activity.tempAmount2=location.getLatitude();
            activity.tempAmount1=location.getLongitude();
        }
    }
}
