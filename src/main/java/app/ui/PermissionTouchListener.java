/*
 * Requests a runtime permission when a DashboardFragment card is touched, choosing the permission
 * set by mode. Modes 0 to 3 send request codes 1 to 4.
 * DashboardFragment.onRequestPermissionsResult matches those codes to the location, storage, phone
 * and camera cards, so the two mappings must change together.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class PermissionTouchListener implements View.OnTouchListener {
    public final int mode;
    public final DashboardFragment owner;

    public PermissionTouchListener(DashboardFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int requestBase = DashboardFragment.baseRequestCode;
        String[] permissions;
        Fragment fragment;
        switch (this.mode) {
            case 0:
                fragment = this.owner;
                permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                fragment.requestPermissions(permissions, 1);
                break;
            case 1:
                fragment = this.owner;
                permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"};
                fragment.requestPermissions(permissions, 2);
                break;
            case 2:
                fragment = this.owner;
                permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};
                fragment.requestPermissions(permissions, 3);
                break;
            // Mode 3, and any value not listed above, takes this branch.
            default:
                fragment = this.owner;
                permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA"};
                fragment.requestPermissions(permissions, 4);
        }

        // Returning false leaves the event unconsumed, so the card's own touch handling still
        // runs.
        return false;
    }
}
