package tracker;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.pritator.zarinapp.R;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.listeners.LocationUpdateCallback2;

/**
 * Background GPS tracking of the visitor. Started with the "startLocationService" action, it runs
 * in the foreground and keeps each fix as an unsent row of tbl_point (the tracker screen sends
 * them); "stopLocationService" ends it. Each start and stop is logged in tbl_gpsActionLog.
 */
public class ForegroundLocationService extends Service {
    public static final String CHANNEL_ID = "locationTracker";
    public DatabaseHelper database;
    public FusedLocationProviderClient locationClient;
    public LocationUpdateCallback2 locationCallback;

    /**
     * Keeps one fix, with the Persian and the Gregorian date of today.
     */
    public static void updateLocation(ForegroundLocationService service, Location location) {
        try {
            service.database.database = service.database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("latitude", location.getLatitude());
            values.put("longitude", location.getLongitude());
            values.put("time", AppUtils.currentTime());
            values.put("shamsiDate", AppUtils.currentDate(false));
            values.put("miladiDate", AppUtils.currentDate(true));
            values.put("sendState", 0);
            service.database.database.insert("tbl_point", null, values);
        } catch (Exception e) {
            Log.e("LocationService", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "stopLocationService".equals(intent.getAction())) {
            logGpsAction();
            stopLocationUpdates();
            return START_NOT_STICKY;
        }
        // Started again while tracking (the main screen and the tour both start it): the one callback keeps going.
        if (locationCallback != null) return START_STICKY;
        startLocationUpdates();
        logGpsAction();
        return START_STICKY;
    }

    /**
     * Each start and stop of the tracking is kept as an unsent row of tbl_gpsActionLog: the GPS
     * provider, battery level, location permission and notifications at that moment (the tracker
     * screen sends them with the points).
     */
    public final void logGpsAction() {
        try {
            if (database == null) database = new DatabaseHelper(getApplicationContext());
            LocationManager gps = (LocationManager) getSystemService(LOCATION_SERVICE);
            ContentValues values = new ContentValues();
            values.put("shamsiDate", AppUtils.currentDate(false));
            values.put("miladiDate", AppUtils.currentDate(true));
            values.put("time", AppUtils.currentTime());
            values.put("imei", AppUtils.getDeviceId(this));
            values.put("gpsStatus", gps != null && gps.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0);
            values.put("batteryStatus", ((BatteryManager) getSystemService(BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
            values.put("permissionStatus", ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? 1 : 0);
            values.put("notificationStatus", NotificationManagerCompat.from(this).areNotificationsEnabled() ? 1 : 0);
            values.put("sendState", 0);
            database.getWritableDatabase().insert("tbl_gpsActionLog", null, values);
        } catch (Exception e) {
            Log.e("LocationService", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Fixes come at the tracker interval (tbl_settingGps, in seconds; one minute when unset).
     * Without location permission the service only stays in the foreground.
     */
    public final void startLocationUpdates() {
        if (database == null) database = new DatabaseHelper(getApplicationContext());
        database.loadGpsSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.location_tracking))
                .setOngoing(true)
                .build();
        startForeground(1, notification);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        long interval = database.callback != null && database.callback.interval > 0 ? database.callback.interval * 1000 : 60000;
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(interval)
                .setFastestInterval(interval / 2);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationUpdateCallback2(this, 4);
        locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
    }

    public final void stopLocationUpdates() {
        if (locationClient != null && locationCallback != null)
            locationClient.removeLocationUpdates(locationCallback);
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (locationClient != null && locationCallback != null)
            locationClient.removeLocationUpdates(locationCallback);
        if (database != null) database.close();
        super.onDestroy();
    }
}
