package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.db.AppUtils;
import app.model.Step;
import app.ui2.DialogActionListener;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import tracker.ForegroundLocationService;

/**
 * Mode 0 starts location tracking or asks for the location permission. Any other mode restores the
 * spinner selection for the saved type id.
 */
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

          // The shift bounds are exclusive, so a time exactly at a start or end does nothing. The
          // tracking flag must also be enabled. Outside these ranges, nothing happens.
          case 0:
              // only inside one of the two working time ranges
              if (((AppUtils.currentTime().compareTo(fragment.deviceDatabase.schedule.firstShiftStart) > 0 &&
                      AppUtils.currentTime().compareTo(this.fragment.deviceDatabase.schedule.firstShiftEnd) < 0)
                      || (AppUtils.currentTime().compareTo(this.fragment.deviceDatabase.schedule.secondShiftStart) > 0 &&
                      AppUtils.currentTime().compareTo(this.fragment.deviceDatabase.schedule.secondShiftEnd) < 0)) &&
                      AppUtils.isEnabled(this.fragment.deviceDatabase.schedule.trackingFlag)) {
                  if (C0.f_2.c(fragment.hostActivity, "android.permission.ACCESS_FINE_LOCATION")
                          == 0) {
                      // The service is started only when not already running. The toast below
                      // appears in both cases.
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
                      if (Build.VERSION.SDK_INT >= 33 ||
                              !TextUtils.equals("android.permission.POST_NOTIFICATIONS",
                                      "android.permission.ACCESS_FINE_LOCATION")) {
                          // One of three checks is used depending on SDK level: 32 and up, exactly
                          // 31, or older.
                          boolean showRationale = Build.VERSION.SDK_INT >= 32 ?
                                  B.c_2
                                          .a(fragment.hostActivity, "android.permission.ACCESS_FINE_LOCATION") : Build.VERSION.SDK_INT == 31 ?
                                  B.b_2
                                          .b(fragment.hostActivity, "android.permission.ACCESS_FINE_LOCATION") :
                                  B.a_2.c(fragment.hostActivity, "android.permission.ACCESS_FINE_LOCATION");
                          // When true, a snackbar explains the permission and the request below is
                          // not made directly.
                          if (showRationale) {
                              Log.i("tag", "Displaying permission rationale to provide additional context.");

                              View findViewById = this.fragment.hostActivity.findViewById(R.id.main_navigation_view);
                              int[] attrs = x2.n_2.C;
                              CharSequence text = findViewById.getResources().getText(2131886864);

                              // look for a CoordinatorLayout or the content frame to host the snackbar
                              View view = findViewById;
                              // The walk climbs toward the root. A CoordinatorLayout or the
                              // content FrameLayout ends it at once.
                              ViewGroup viewGroup = null;
                              while (true) {
                                  if (view instanceof CoordinatorLayout) {
                                      viewGroup = (ViewGroup) view;
                                      break;
                                  } else if (view instanceof FrameLayout) {
                                      if (view.getId() == 16908290) {
                                          viewGroup = (ViewGroup) view;
                                          break;
                                      }
                                      // Any other FrameLayout is kept as a fallback but the walk
                                      // continues, so the outermost one found wins.
                                      viewGroup = (ViewGroup) view;
                                  }
                                  ViewParent parent = view.getParent();
                                  view = parent instanceof View ? (View) parent : null;
                                  if (view == null) {
                                      break;
                                  }
                              }
                              if (viewGroup == null) {
                                  // Thrown from run() when no host exists.
                                  throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
                              }

                              Context context = viewGroup.getContext();
                              LayoutInflater inflater = LayoutInflater.from(context);
                              TypedArray styledAttributes = context.obtainStyledAttributes(x2.n_2.C);
                              int firstResourceId = styledAttributes.getResourceId(0, -1);
                              int secondResourceId = styledAttributes.getResourceId(1, -1);
                              styledAttributes.recycle();
                              // The layout depends on whether both styled attributes resolve to a
                              // resource id other than -1.
                              SnackbarContentLayout contentLayout = (SnackbarContentLayout) inflater.inflate(
                                      firstResourceId != -1 && secondResourceId != -1 ? 2131558678 : 2131558483,
                                      viewGroup, false);
                              x2.n_2 snackbar = new x2.n_2(context, viewGroup, contentLayout, contentLayout);
                              ((SnackbarContentLayout) snackbar.i.getChildAt(0))
                                      .getMessageView().setText(text);
                              // k is -2 here, so the timeout computed below is always -2.
                              snackbar.k = -2;
                              SupportClickListener supportClickListener = new SupportClickListener(this.fragment, 1);
                              CharSequence charSequence = context.getText(2131886827);
                              Button actionView = ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getActionView();
                              // An empty action text hides the button and removes its listener.
                              if (!TextUtils.isEmpty(charSequence)) {
                                  snackbar.B = true;
                                  actionView.setVisibility(0);
                                  actionView.setText(charSequence);
                                  actionView.setOnClickListener(new DialogActionListener(snackbar, 1, supportClickListener));
                              } else {
                                  actionView.setVisibility(8);
                                  actionView.setOnClickListener(null);
                                  snackbar.B = false;
                              }
                              x2.q_2 manager = x2.q_2.b();
                              int duration = snackbar.k;
                              int timeout = duration != -2 ? Build.VERSION.SDK_INT >= 29 ? snackbar.A.getRecommendedTimeoutMillis(duration, (snackbar.B ? 4 : 0) | 3) : (!snackbar.B || !snackbar.A.isTouchExplorationEnabled()) ? duration : -2 : -2;
                              x2.i_2 callback = snackbar.t;
                              // If the callback is already current, only its timeout is updated.
                              // Otherwise manager.d is reused when it holds this callback, or
                              // replaced.
                              synchronized (manager.a) {
                                  if (manager.c(callback)) {
                                      x2.p_2 currentRecord = manager.c;
                                      currentRecord.b = timeout;
                                      manager.b.removeCallbacksAndMessages(currentRecord);
                                      manager.f(manager.c);
                                  } else {
                                      x2.p_2 nextRecord = manager.d;
                                      if (nextRecord != null && callback != null && nextRecord.a.get() == callback) {
                                          manager.d.b = timeout;
                                      } else {
                                          manager.d = new x2.p_2(timeout, callback);
                                      }
                                      x2.p_2 currentRecord = manager.c;
                                      if (currentRecord == null || !manager.a(currentRecord, 4)) {
                                          manager.c = null;
                                          manager.g();
                                      }
                                  }
                              }
                              // Returning here skips the permission request below while the
                              // rationale is shown.
                              return;
                          }
                      }
                      Log.i("tag", "Requesting permission");
                      B.f_2.x(this.fragment.hostActivity,
                              new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 34);
                  }
              }
              return;
          default:
              // The first row whose Step id matches selectedTypeId is selected without animation.
              // With no match, the selection stays as it is.
              for (int i = 0; i < this.fragment.typeList.size(); i++) {
                  if (((Step) this.fragment.typeList.get(i)).id == this.fragment.deviceDatabase.settings.selectedTypeId) {
                      this.fragment.firstSpinner.setSelection(i, false);
                      return;
                  }
              }
      }

    }
}
