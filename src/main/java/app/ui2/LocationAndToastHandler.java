package app.ui2;

import android.location.Location;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.MainActivity;

import app.db.DatabaseHelper;
import app.listeners.LocationUpdateCallback;
import app.listeners.TourFragment;
import app.model.Route;

public final class LocationAndToastHandler
        implements M3.a_2, R0.e_2, p0.t_2, n.a_2, A2.z_2, I0.h_2, androidx.activity.result.b_2, X1.d_2 {
    /**
     * Only i() reads the mode: 3 uses SwipeRecordAdapter's context, any other value
     * ItemListAdapter4's.
     */
    public final int mode;

    public LocationAndToastHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public final void a(Object arg) {
        Boolean result = (Boolean) arg;
        int i = TourFragment.filterMode;
    }

    @Override
    public final void b() {
        DatabaseHelper databaseHelper = ActivityFactorNew.database;
    }

    @Override
    public final Object c() {
        int i = C0.q_2.x;
        return null;
    }

    @Override
    public final void i() {
        switch (mode) {
            case 3:
                Toast.makeText(SwipeRecordAdapter.context, "DoubleClick", Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(ItemListAdapter4.context, "DoubleClick", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    // Starts high-accuracy location updates and stores the received fix.
    @Override
    public final void e(Object obj) {
        Location location = (Location) obj;
        Route route = MainActivity.cacheStore;
        LocationRequest locationRequest = LocationRequest.b();
        // 100 is the high-accuracy priority of Play services location, and the same value is set
        // on the request below.
        G3.b_2.u0(100);
        locationRequest.c = 100;
        locationRequest.p();
        locationRequest.e = 1000L;
        // Stored before the request below, which reads it from MainActivity.
        MainActivity.locationRequest = locationRequest;
        LocationUpdateCallback locationUpdateCallback = new LocationUpdateCallback();
        // 0 is PackageManager.PERMISSION_GRANTED. Updates start if either fine or coarse
        // permission is granted. Without either, no updates are requested, but a given fix is
        // still stored.
        if (C0.f_2.c(MainActivity.instance, "android.permission.ACCESS_FINE_LOCATION") == 0 ||
                C0.f_2.c(MainActivity.instance, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            // Callbacks arrive on the main thread's looper.
            MainActivity.locationClient.e(MainActivity.locationRequest, locationUpdateCallback, Looper.getMainLooper());
        }
        // A null location leaves the stored coordinates unchanged.
        if (location != null) {
            MainActivity.longitude = location.getLatitude();
            MainActivity.latitude = location.getLongitude();
        }
    }
}
