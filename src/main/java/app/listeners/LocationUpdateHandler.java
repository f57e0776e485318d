package app.listeners;

import android.app.Dialog;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.maps.android.clustering.ClusterManager;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.R;

import ir.hamsaa.persiandatepicker.Listener;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;
import app.compat.DrawableUtils;
import app.util.TextUtils2;
import app.db.AppUtils;
import app.model.Destination;
import app.ui2.MultiClickListener;

/**
 * Serves as the date-picker callback and as the location callback of the map screen. In the date
 * role it shows the chosen Persian date as year/month/day, with the month and day zero-padded and
 * the text passed through {@link AppUtils#toPersianDigits}. In the location role it builds a new
 * location request and, when a location permission is granted, requests updates with it; for a
 * non-null location it stores the coordinates, moves the map camera there, adds a marker, reloads
 * the screen's locations and, when permitted, makes a remote call on the map delegate.
 */

public final class LocationUpdateHandler implements Listener, OnSuccessListener, ClusterManager.OnClusterItemClickListener<Destination> {
    public final ActivityMap activity;

    public LocationUpdateHandler(ActivityMap activityMap) {
        this.activity = activityMap;
    }

    @Override
    public final void onDateSelected(PersianCalendar persianDate) {
        // padNumber is given the month before and the offset 1; a month below 10 gets the "0" prefix.
        StringBuilder monthPrefix = persianDate.getPersianMonth() < 10 ? new StringBuilder("0") : new StringBuilder("");
        String month = TextUtils2.concat(persianDate.getPersianMonth() - 1, 1, monthPrefix);
        // The day is padded as stored: 5 becomes "05" and 12 stays "12". The year is never padded.
        String day = (persianDate.getPersianDay() < 10 ? new StringBuilder("0") : new StringBuilder("")).append(persianDate.getPersianDay()).toString();
        String formattedDate = AppUtils.toPersianDigits(persianDate.getPersianYear() + "/" + month + "/" + day);
        ActivityMap activityMap = this.activity;
        activityMap.getClass();
        activityMap.titleText.setText(formattedDate);
    }


    @Override
    public final void onSuccess(Object lastLocation) {
        Location location = (Location) lastLocation;
        int exitFactorId = ActivityMap.exitFactorId;
        ActivityMap activityMap = this.activity;
        activityMap.getClass();
        // Every callback builds a new request, replaces the stored one and asks for updates again
        // when permitted.
        LocationRequest request = LocationRequest.create();
        request.setPriority(100);
        request.setInterval(1000);
        request.setFastestInterval(1000L);
        activityMap.mLocationRequest = request;
        LocationUpdateCallback2 callback = activityMap.locationCallback = new LocationUpdateCallback2(activityMap, 2);
        // Either fine or coarse permission is enough; 0 is PackageManager.PERMISSION_GRANTED.
        // Without either, a non-null location below is still shown on the map.
        if (DrawableUtils.checkPermission(activityMap, "android.permission.ACCESS_FINE_LOCATION") == 0 || DrawableUtils.checkPermission(activityMap, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            activityMap.mFusedLocationClient.requestLocationUpdates(activityMap.mLocationRequest, callback, Looper.getMainLooper());
        }
        // A null location leaves the stored coordinates and the map unchanged.
        if (location != null) {
            activityMap.latitude = location.getLatitude();
            // latitude is stored first because the LatLng reads it back from the field.
            double longitude = activityMap.longitude = location.getLongitude();
            LatLng latLng = new LatLng(activityMap.latitude, longitude);
            activityMap.mapObject.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            activityMap.mapObject.addMarker(new MarkerOptions().position(latLng));
            activityMap.loadLocations();
            if (DrawableUtils.checkPermission(activityMap.activity, "android.permission.ACCESS_FINE_LOCATION") == 0 || DrawableUtils.checkPermission(activityMap.activity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                GoogleMap map = activityMap.mapObject;
                map.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * A tapped customer point opens its actions: the item's title is its index in locations, as
     * setupMarkers gives it, and the customer becomes the one a started visit is recorded for.
     */
    @Override
    public final boolean onClusterItemClick(Destination item) {
        ActivityMap activityMap = this.activity;
        int position = Integer.parseInt(item.getTitle());
        activityMap.selectedMode = activityMap.locations.get(position).customerId;
        Dialog dialog = new Dialog(activityMap.activity);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_map_customer);
        ((TextView) dialog.findViewById(R.id.txt_customer_name)).setText(item.getSnippet());
        dialog.findViewById(R.id.btn_sell).setOnClickListener(new MapActionListener(activityMap, position, 0));
        dialog.findViewById(R.id.btn_return).setOnClickListener(new MapActionListener(activityMap, position, 1));
        dialog.findViewById(R.id.btn_not_sell).setOnClickListener(new MapActionListener(activityMap, position, 2));
        dialog.findViewById(R.id.btn_phone).setOnClickListener(new MapActionListener(activityMap, position, 3));
        dialog.findViewById(R.id.btn_mobile).setOnClickListener(new MapActionListener(activityMap, position, 4));
        dialog.findViewById(R.id.btn_navigate).setOnClickListener(new MapActionListener(activityMap, position, 5));
        dialog.findViewById(R.id.btn_receipt).setOnClickListener(new MapActionListener(activityMap, position, 6));
        dialog.findViewById(R.id.btn_profile).setOnClickListener(new MultiClickListener(position, 8, activityMap));
        ImageButton visitButton = dialog.findViewById(R.id.btnVisit);
        visitButton.setOnClickListener(new VisitClickListener(activityMap, position, visitButton, (Chronometer) dialog.findViewById(R.id.chronometer)));
        dialog.show();
        return true;
    }
}
