/*
 * Closes ActivityNotSell from a dialog button. Mode 0 finishes it and refreshes its row in the
 * static TourFragment.adapter by position. Any other mode finishes with result code -1, which
 * equals Activity.RESULT_OK.
 */
package app.listeners;

import android.content.DialogInterface;
import com.pritator.zarinapp.ActivityNotSell;

public final class NotSellDialogListener implements DialogInterface.OnClickListener {
    public final ActivityNotSell activity;
    public final int mode;

    public NotSellDialogListener(ActivityNotSell activity, int mode2) {
        this.mode = mode2;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ActivityNotSell activity = this.activity;
        switch (mode) {
            case 0:
                activity.activity.finish();
                TourFragment.adapter.notifyItemChanged(activity.position);
                return;

            default:
                activity.activity.setResult(-1);
                activity.activity.finish();
                return;
        }
    }
}
