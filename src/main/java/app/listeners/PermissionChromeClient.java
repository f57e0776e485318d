/*
 * Answers a web page's permission requests for the WebView owned by `holder.owner`. The request is
 * kept on the fragment. If MODIFY_AUDIO_SETTINGS is already granted, all requested resources are
 * granted at once. Otherwise the runtime permission is requested with code 101, and the request
 * stays stored on the fragment.
 */
package app.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionChromeClient extends WebChromeClient {
    public final SupportClickListener holder;
    public PermissionChromeClient(SupportClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        DeviceInfoFragment deviceInfoFragment = holder.owner;
        // Stored before the check, so the fragment holds the request whichever branch runs.
        deviceInfoFragment.permissionRequest = request;
        Log.d("WebView", "inside askForPermission for" + request.getOrigin().toString() + "with" + Manifest.permission.MODIFY_AUDIO_SETTINGS);
        if (ContextCompat.checkSelfPermission(deviceInfoFragment.hostActivity, Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
            // Request code 101 identifies this permission dialog in the host's permission result
            // callback.
            ActivityCompat.requestPermissions(deviceInfoFragment.hostActivity, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, 101);
        } else {
            PermissionRequest permissionRequest = deviceInfoFragment.permissionRequest;
            // Grants every resource the page asked for, not only audio-related ones.
            permissionRequest.grant(permissionRequest.getResources());
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        // Only delegates to the superclass. The request stored on the fragment is not cleared.
        super.onPermissionRequestCanceled(permissionRequest);
    }
}
