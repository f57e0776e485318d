/*
 * Routes callbacks from several libraries to the screen object held in target: scanner decodes,
 * multi-select spinner changes, list item clicks, download progress and swipe double clicks. Each
 * callback casts target to the type it needs. An instance should only be registered for the
 * callback that matches its target, because any other callback fails with a ClassCastException.
 * Decoded scans and download progress are re-posted to the UI thread as DispatchRunnable with ids
 * 20 and 21.
 */
package app.ui2;

import com.budiyev.android.codescanner.DecodeCallback;
import com.daimajia.swipe.SwipeLayout;
import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.google.zxing.Result;
import app.db.SelectionCallback;

import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.ActivityTransferDepotNew;

import app.db.OnItemClickListener;
import app.model.Coupon;
import app.tasks.ActivityHolder;

import reports.ActivityReportDaftarKol;

public final class ActionForwarder
        implements SelectionCallback, OnItemClickListener, DecodeCallback,
        SwipeLayout.DoubleClickListener, OnProgressListener {
    /**
     * Receiver of every callback; its concrete type decides which callback may be used with this
     * instance.
     */
    public final Object target;

    public ActionForwarder(Object target) {
        this.target = target;
    }

    @Override
    public final void onDecoded(Result result) {
        ActivityTransferDepotNew activity = (ActivityTransferDepotNew) this.target;
        // The result is handed to the activity's UI thread with dispatch id 20, so the handling
        // code runs there and not on the decoder's calling thread.
        activity.activity.runOnUiThread(new DispatchRunnable(activity, 20, result));
    }


    @Override
    public final void onSelectionChanged() {
        ActivityReportDaftarKol activity = (ActivityReportDaftarKol) this.target;
        activity.selectedItemsText = activity.multiSelectSpinner.getSelectedItemsString();
        // Drops the first character whenever the string has at least two; for example ",a,b"
        // becomes "a,b", while a one-character string is kept as is.
        if (activity.selectedItemsText.length() > 1) {
            activity.selectedItemsText = activity.selectedItemsText.substring(1);
        }
    }

    @Override
    public final void onItemClick(int position) {
        ActivityMap activity = (ActivityMap) this.target;
        // Stored before the click below, so the static id is already set when the button's
        // listener runs; performClick invokes that listener synchronously.
        ActivityMap.exitFactorId = ((Coupon) activity.unusedList.get(position)).id;
        activity.dialog.dismiss();
        activity.actionButton.performClick();
    }

    @Override
    public final void onProgress(Progress progress) {
        ActivityHolder holder = (ActivityHolder) this.target;
        // The images download of the update screen moves its row's bar through dispatch id 21.
        holder.activity.runOnUiThread(new DispatchRunnable(holder, 21, progress));
    }

    @Override
    public final void onDoubleClick(SwipeLayout layout, boolean surface) {
        // Only shows a fixed "DoubleClick" toast, using the context of target, which must be an
        // ItemAdapter.
        android.widget.Toast.makeText(((app.ui2.ItemAdapter) this.target).context, "DoubleClick",
                android.widget.Toast.LENGTH_SHORT)
                .show();
    }
}
