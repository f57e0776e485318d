/*
 * Handles two toolbar menu items on TourFragment by mode: 0 opens the scanner once camera
 * permission is granted, and any other mode opens the notification center for a result.
 */
package app.listeners;

import app.util.TextUtils2;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;

import app.compat.DrawableUtils;
import com.pritator.zarinapp.ActivityNotificationCenter;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    public final TourFragment activity;
    public final int mode;

    public MenuItemClickListener(TourFragment activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        switch (mode) {
            case 0:
                int mode = TourFragment.filterMode;
                try {
                    // Without camera permission this tap only asks; the scanner does not open, and
                    // the answer arrives in the host activity's permission callback under request
                    // code 6.
                    if (DrawableUtils.checkPermission(
                            activity.hostActivity, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA};

                        activity.hostActivity.requestPermissions(permissions, 6);
                    } else {
                        activity.showScanner();
                    }
                } catch (Exception e) {
                    // Any exception while checking or requesting is logged under the FragmentTour
                    // tag, and the tap does nothing more.
                    TextUtils2.logError(e, "FragmentTour");
                }
                break;
            default:
                int mode2 = TourFragment.filterMode;
                // Request code 32 identifies this return in the fragment's onActivityResult.
                activity.startActivityForResult(new Intent(activity.hostActivity, ActivityNotificationCenter.class), 32);
        }
        // Returning false leaves the click unconsumed, so the menu's normal handling still runs.
        return false;
    }
}
