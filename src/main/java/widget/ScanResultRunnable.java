package widget;

import android.widget.Toast;

import com.google.zxing.Result;
import com.pritator.zarinapp.ActivityKalaProfile;
import com.pritator.zarinapp.R;

import app.listeners.AppCallbackHolder;

/**
 * Handles a barcode scan on the main thread. Id 26 is the item profile's scanner: holder.target is
 * the ActivityKalaProfile, and the item with that barcode is loaded as if it had been picked from
 * the search.
 */
public final class ScanResultRunnable implements Runnable {
    public final AppCallbackHolder holder;
    public final int id;
    public final Result result;

    public ScanResultRunnable(AppCallbackHolder holder, int id, Result result) {
        this.holder = holder;
        this.id = id;
        this.result = result;
    }

    @Override
    public final void run() {
        ActivityKalaProfile profile = (ActivityKalaProfile) holder.target;
        profile.scannerDialog.dismiss();
        int kalaId = profile.db.getKalaIdByBarCode(result.getText());
        if (kalaId <= 0) {
            Toast.makeText(profile.act, R.string.barcode_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        profile.kalaId = kalaId;
        profile.kalaName = profile.db.getKalaName(kalaId);
        profile.refresh();
    }
}
