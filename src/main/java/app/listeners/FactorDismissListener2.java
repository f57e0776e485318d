/*
 * Reacts to a dialog closing on ActivityFactorNew: mode 0 clears noReturnFlag, and any other mode
 * stops the barcode scanner's preview.
 */
package app.listeners;

import android.content.DialogInterface;

import com.pritator.zarinapp.ActivityFactorNew;

public final class FactorDismissListener2 implements DialogInterface.OnDismissListener {
    public final ActivityFactorNew activity;
    public final int mode;

    public FactorDismissListener2(ActivityFactorNew activityFactorNew, int mode) {
        this.mode = mode;
        this.activity = activityFactorNew;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Mode is fixed at construction, and any value other than 0 takes the scanner branch.
        switch (this.mode) {
            case 0:
                this.activity.noReturnFlag = false;
                return;
            default:
                this.activity.barcodeScanner.stopPreview();
                return;
        }
    }
}
