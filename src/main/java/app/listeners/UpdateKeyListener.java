/*
 * Key listener for the visitor-check dialog that finishes the owning ActivityUpdate, reached
 * through the LocationManagerHelper's owner, when the Back key is released.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.location.LocationManagerHelper;

import com.pritator.zarinapp.ActivityUpdate;

public final class UpdateKeyListener implements DialogInterface.OnKeyListener {

    public final LocationManagerHelper holder;

    public UpdateKeyListener(LocationManagerHelper holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        LocationManagerHelper locationHelper = this.holder;
        // Only key code 4 (KEYCODE_BACK) with action 1 (ACTION_UP) is consumed. Other keys and the
        // key-down event return false and go to the dialog's default handling.
        if (keyCode != 4 || event.getAction() != 1) {
            return false;
        }
        ((ActivityUpdate) locationHelper.owner).activity.finish();
        return true;
    }
}
