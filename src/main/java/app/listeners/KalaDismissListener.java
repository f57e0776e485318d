/*
 * Reacts to two ActivityKalaProfile dialogs closing. Mode 0 saves the chosen ostan and city ids
 * and their spinner positions to the private "editor" preferences, then finishes the activity when
 * kalaId is 0. Any other mode stops the scanner preview.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.pritator.zarinapp.ActivityKalaProfile;

public final class KalaDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final ActivityKalaProfile activity;

    public KalaDismissListener(ActivityKalaProfile activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        switch (mode) {
            case 0:
                final ActivityKalaProfile activity = this.activity;
                // apply writes asynchronously. The four keys hold the ids and positions last set
                // by KalaSpinnerListener modes 0 and 1.
                activity.act.getSharedPreferences("editor", Context.MODE_PRIVATE).edit()
                        .putInt("idOstan", activity.ostanId)
                        .putInt("idCity", activity.cityId)
                        .putInt("idOstanPOS", activity.reminderIndex)
                        .putInt("idCityPOS", activity.photoIndex)
                        .apply();
                // With kalaId still 0, closing the dialog also finishes the activity; otherwise
                // the activity stays open.
                if (activity.kalaId == 0) {
                    activity.finish();
                    break;
                }
                break;
            default:
                final ActivityKalaProfile scannerActivity = this.activity;
                scannerActivity.scannerHelper.stopPreview();
                break;
        }
    }
}
