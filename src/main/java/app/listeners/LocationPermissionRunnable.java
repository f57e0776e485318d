/*
 * A deferred job for DeviceInfoFragment. Mode 0 starts the foreground location service when the
 * current time lies inside either callback time window and workDayShift is enabled. It first
 * checks fine location permission, then shows a rationale or requests it. Any other mode selects
 * the firstSpinner entry whose id matches the saved selectedTypeId.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;


import app.db.AppUtils;
import app.model.Step;
import com.google.android.material.snackbar.Snackbar;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import tracker.ForegroundLocationService;

public final class LocationPermissionRunnable implements Runnable {
    public final int mode;
    public final DeviceInfoFragment fragment;

    public LocationPermissionRunnable(DeviceInfoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
      switch (mode) {

          // Both window bounds are exclusive: a time equal to a start or end time counts as
          // outside.
          case 0:
              // only inside one of the two working time ranges
              if (((AppUtils.currentTime().compareTo(fragment.deviceDatabase.callback.startTime) > 0 &&
                      AppUtils.currentTime().compareTo(this.fragment.deviceDatabase.callback.endTime) < 0)
                      || (AppUtils.currentTime().compareTo(this.fragment.deviceDatabase.callback.startTime2) > 0 &&
                      AppUtils.currentTime().compareTo(this.fragment.deviceDatabase.callback.endTime2) < 0)) &&
                      AppUtils.isEnabled(this.fragment.deviceDatabase.callback.workDayShift)) {
                  if (ContextCompat.checkSelfPermission(fragment.hostActivity, "android.permission.ACCESS_FINE_LOCATION")
                          == 0) {
                      // Skips starting a second service instance; the toast below still shows when
                      // one is already running.
                      if (!MainActivity.isLocationServiceRunning(this.fragment.hostActivity)) {
                          Intent intent = new Intent(this.fragment.hostActivity,
                                  ForegroundLocationService.class);
                          intent.setAction("startLocationService");
                          this.fragment.hostActivity.startService(intent);
                      }
                      Toast.makeText(this.fragment.hostActivity,
                              "Service Started!", 0).show();
                  }
                  else {
                      // With a rationale due, a snackbar offers an action handled by
                      // SupportClickListener mode 1, and no request is made here.
                      if (ActivityCompat.shouldShowRequestPermissionRationale(fragment.hostActivity, "android.permission.ACCESS_FINE_LOCATION")) {
                          Log.i("tag", "Displaying permission rationale to provide additional context.");

                          View findViewById = this.fragment.hostActivity.findViewById(R.id.main_navigation_view);
                          Snackbar.make(findViewById, 2131886864, Snackbar.LENGTH_INDEFINITE)
                                  .setAction(2131886827, new SupportClickListener(this.fragment, 1)).show();
                          return;
                      }
                      Log.i("tag", "Requesting permission");
                      // The result of this request reaches the host activity under request code
                      // 34.
                      ActivityCompat.requestPermissions(this.fragment.hostActivity,
                              new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 34);
                  }
              }
              // Outside the windows, or with workDayShift disabled, nothing is done.
              return;
          default:
              // Selects the first matching entry without animation; with no match the spinner
              // keeps its current selection.
              for (int i = 0; i < this.fragment.typeList.size(); i++) {
                  if (((Step) this.fragment.typeList.get(i)).id == this.fragment.deviceDatabase.settings.selectedTypeId) {
                      this.fragment.firstSpinner.setSelection(i, false);
                      return;
                  }
              }
      }

    }
}
