/*
 * Copies each location fix delivered by Google Play services location updates into MainActivity's
 * static latitude, longitude and location.accuracy.
 */
package app.listeners;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.pritator.zarinapp.MainActivity;

import java.util.Iterator;
import java.util.List;


public final class LocationUpdateCallback extends LocationCallback {

    @Override
    public final void onLocationResult(final LocationResult paramLocationResult) {
        final Iterator iterator = ((List) paramLocationResult.getLocations()).iterator();
        Location location;

        // When a result holds several fixes the last one wins; an empty list leaves the previous
        // values in place.
        while(iterator.hasNext()) {
            location = (Location) iterator.next();
            MainActivity.latitude = location.getLatitude();
            MainActivity.longitude = location.getLongitude();
            MainActivity.location.accuracy = location.getAccuracy();
        }

    }
}
