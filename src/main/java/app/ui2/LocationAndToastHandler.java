/*
 * Implements several library callback interfaces in one class. A double-click on a swipe row shows
 * a "DoubleClick" toast with a static context chosen by mode. A location success sets up a
 * one-second location request on MainActivity, subscribes to updates when location permission is
 * held, and copies the received fix into MainActivity's static fields.
 */
package app.ui2;

import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import com.daimajia.swipe.SwipeLayout;
import com.downloader.OnPauseListener;
import com.downloader.OnStartOrResumeListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.MainActivity;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import app.db.DatabaseHelper;
import app.listeners.LocationUpdateCallback;
import app.listeners.TourFragment;
import app.model.Route;

public final class LocationAndToastHandler
        implements ImageLoadingProgressListener, SwipeLayout.DoubleClickListener, OnStartOrResumeListener, OnPauseListener,
        ActivityResultCallback, MaterialTapTargetPrompt.PromptStateChangeListener, OnSuccessListener {
    /**
     * Only onDoubleClick() reads the mode: 3 uses SwipeRecordAdapter's context, any other value
     * ItemListAdapter4's.
     */
    public final int mode;

    /**
     * mode is the only state, and it fixes which context the double-click toast uses.
     */
    public LocationAndToastHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onActivityResult(Object arg) {
        Boolean result = (Boolean) arg;
        int i = TourFragment.filterMode;
    }

    @Override
    public final void onStartOrResume() {
        DatabaseHelper databaseHelper = ActivityFactorNew.database;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
    }

    @Override
    public final void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
    }

    @Override
    public final void onDoubleClick(SwipeLayout layout, boolean surface) {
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
    public final void onSuccess(Object obj) {
        // The delivered Location may be null: updates are still requested, and only the stored
        // coordinates are left unchanged.
        Location location = (Location) obj;
        Route route = MainActivity.cacheStore;
        LocationRequest locationRequest = LocationRequest.create();
        // 100 is the high-accuracy priority of Play services location.
        locationRequest.setPriority(100);
        // Updates are requested every 1000 ms and accepted no faster than that.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000L);
        // The request is stored on MainActivity and read back from there when updates are
        // requested below.
        MainActivity.locationRequest = locationRequest;
        LocationUpdateCallback locationUpdateCallback = new LocationUpdateCallback();
        // checkSelfPermission returns 0, PERMISSION_GRANTED, for a granted permission. Either fine
        // or coarse access is enough; with neither, no updates are requested.
        if (ContextCompat.checkSelfPermission(MainActivity.instance, "android.permission.ACCESS_FINE_LOCATION") == 0 ||
                ContextCompat.checkSelfPermission(MainActivity.instance, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            // Passing the main looper makes LocationUpdateCallback run on the UI thread.
            MainActivity.locationClient.requestLocationUpdates(MainActivity.locationRequest, locationUpdateCallback, Looper.getMainLooper());
        }
        if (location != null) {
            MainActivity.latitude = location.getLatitude();
            MainActivity.longitude = location.getLongitude();
            // Accuracy goes into the MainActivity.location object, separate from the latitude and
            // longitude fields set above.
            MainActivity.location.accuracy = location.getAccuracy();
        }
    }
}
