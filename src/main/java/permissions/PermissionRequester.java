package permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Asks for runtime permissions through ActivityCompat; the answer comes to onRequestPermissionsResult with code. */
public final class PermissionRequester {

    public static void requestPermissions(Activity activity, String[] permissions, int code) {
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    private PermissionRequester() {
    }
}
