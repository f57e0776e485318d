/*
 * Handles clicks on the buttons of a DeviceInfoFragment, chosen by mode. Mode 0 shows a support
 * web page in an alert dialog once RECORD_AUDIO is granted, and otherwise only requests that
 * permission. Every other mode requests ACCESS_FINE_LOCATION.
 */
package app.listeners;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Support fragment button listeners. */
public final class SupportClickListener implements View.OnClickListener {

    /**
     * 0 selects the support dialog; any other value selects the location request.
     */
    public final int mode;
    public final DeviceInfoFragment owner;

    public SupportClickListener(DeviceInfoFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:

                // Without the permission, only the request with code 1 is made. The dialog opens
                // on a later click, once access has been granted.
                if (ContextCompat.checkSelfPermission(owner.hostActivity, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(owner.hostActivity,
                            new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.hostActivity, 2131952496);
                    builder.setTitle("تماس رایگان");
                    builder.setCancelable(false);
                    final WebView view = new WebView(owner.hostActivity);
                    view.setWebChromeClient(new PermissionChromeClient(this));
                    // Cache and history are cleared each time the dialog opens. The page may run
                    // JavaScript, open windows and play media without a user gesture.
                    view.clearCache(true);
                    view.clearHistory();
                    view.getSettings().setAllowContentAccess(true);
                    view.getSettings().setJavaScriptEnabled(true);
                    view.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    view.loadUrl("https://www.support-desk.example/support/");
                    view.setWebViewClient(new UrlOverrideClient());

                    builder.setView(view);
                    // The close button only dismisses the dialog; the dialog cannot be cancelled
                    // any other way.
                    builder.setNegativeButton("بستن", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();

                }
                break;
            default:
                // Request code 34 tells this result apart from the microphone request's code 1.
                ActivityCompat.requestPermissions(owner.hostActivity,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 34);
                break;
        }
    }
}
