package com.pritator.zarinapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test helper: the device's location as Play services' fused provider hands it to the app. The
 * test device has no Play services (the main screen says so), so a test class that uses this shadow
 * ({@code @Config(shadows = DeviceLocation.class, instrumentedPackages = "com.google.android.gms.location")})
 * gets a fused client that serves the platform's own GPS fixes: the last known fix, and each fix
 * the GPS provider reports to a location-update callback. A test gives a fix with fix(), through
 * Robolectric's LocationManager shadow.
 */
@Implements(value = LocationServices.class, isInAndroidSdk = false)
public class DeviceLocation {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return client(activity);
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return client(context);
    }

    private static FusedLocationProviderClient client(Context context) {
        LocationManager gps = context.getSystemService(LocationManager.class);
        Map<LocationCallback, LocationListener> updates = new HashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (client, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? client == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(client) : "fused location";
                    }
                    if (method.getName().equals("getLastLocation")) {
                        return Tasks.forResult(gps.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                    }
                    if (method.getName().equals("requestLocationUpdates") && args[1] instanceof LocationCallback) {
                        LocationCallback callback = (LocationCallback) args[1];
                        LocationListener listener = fix -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
                        updates.put(callback, listener);
                        gps.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, args[2] instanceof Looper ? (Looper) args[2] : Looper.getMainLooper());
                    } else if (method.getName().equals("removeLocationUpdates") && updates.containsKey(args[0])) {
                        gps.removeUpdates(updates.remove(args[0]));
                    }
                    return Tasks.forResult(null);
                });
    }

    /** The device's GPS reports a fix at this point. */
    public static void fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
