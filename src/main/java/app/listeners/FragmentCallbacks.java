/*
 * Serves DistributionFragment as a list-click, search-close and barcode-decode callback at once.
 * Decoded scans are posted to the UI thread as a DispatchRunnable. In mode 0 a click selects a
 * tour, marks it in the adapter and reloads through the fragment's taskRunner or a new
 * BackgroundTask, depending on viewMode. In any other mode a click marks a pending fare in the
 * bottom list. Closing search clears the shared static query state.
 */
package app.listeners;

import androidx.appcompat.widget.SearchView;
import app.db.OnItemClickListener;
import app.model.Coupon;
import app.model.Fare;
import app.ui2.AnbarAdapter;
import app.ui2.BackgroundTask;
import app.ui2.DispatchRunnable;
import app.util.TextUtils2;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

public final class FragmentCallbacks implements OnItemClickListener, SearchView.OnCloseListener, DecodeCallback {
    public final DistributionFragment owner;
    public final int mode;

    public FragmentCallbacks(DistributionFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onDecoded(Result scanResult) {
        DistributionFragment fragment = this.owner;
        try {
            // The scan result is handed to the UI thread before any view work; a failure to post
            // is only logged.
            fragment.activity.runOnUiThread(new DispatchRunnable(fragment, 22, scanResult));
        } catch (Exception e2) {
            TextUtils2.logError(e2, "errorScanner");
        }
    }


    @Override
    public final void onItemClick(int position) {
        DistributionFragment fragment = this.owner;

        switch (mode) {
            case 0:
                Coupon coupon = (Coupon) fragment.tours.get(position);
                int tourId = coupon.id;
                fragment.filterMode = tourId;
                // notifyDataSetChanged makes the list redraw with the new selectedId.
                fragment.adapter.selectedId = tourId; fragment.adapter.notifyDataSetChanged();
                if (fragment.viewMode == 1) {
                    this.owner.taskRunner.sync();
                } else {
                    // The task receives one empty string as its parameter.
                    new BackgroundTask(fragment).execute(new String[]{""});
                }
                return;


            default:
                owner.selectedIndex = position;
                Fare fare = (Fare) owner.pendingItems.get(position);
                int id = fare.id;
                ((AnbarAdapter) owner.bottomList.getAdapter()).selectedId = id;
                owner.bottomList.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public final boolean onClose() {
        DistributionFragment fragment = this.owner;
        DistributionFragment.searchQuery = "";
        DistributionFragment.searchOpen = false;
        fragment.activity.invalidateOptionsMenu();
        // Returning false lets SearchView carry out its default close behaviour.
        return false;
    }
}
