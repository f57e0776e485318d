/*
 * Groups four callbacks for one TourFragment: an activity result that reruns the update check and
 * sync, a scanner decode, a tap on a row of the exit-factor list, and the closing of the search
 * view.
 */
package app.listeners;

import app.util.TextUtils2;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.pritator.zarinapp.MainActivity;

import com.google.zxing.Result;
import app.db.OnItemClickListener;
import androidx.appcompat.widget.SearchView;
import app.model.Coupon;
import com.budiyev.android.codescanner.DecodeCallback;
import app.ui2.DispatchRunnable;

public final class TourFragmentCallbacks implements ActivityResultCallback, SearchView.OnCloseListener, DecodeCallback, OnItemClickListener {
    public final TourFragment fragment;
    public TourFragmentCallbacks(TourFragment fragment) { this.fragment=fragment; }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        int i = TourFragment.filterMode;
        try {
            // The result object is not inspected. checkUpdate is skipped when
            // MainActivity.wasSessionReset is set, but sync runs in both cases. Any exception from
            // either is logged under "FragmentTour" and swallowed.
            if (!MainActivity.wasSessionReset) {
                fragment.checkUpdate();
            }
            fragment.syncManager.sync();
        } catch (Exception e) {
            TextUtils2.logError(e, "FragmentTour");
        }
    }

    @Override
    public void onDecoded(Result scanResult) {
        int i = TourFragment.filterMode;
        try {
            // The decoded result is handed to a DispatchRunnable of type 24, run on the host
            // activity's UI thread. A failure here is logged under "errorScanner".
            fragment.hostActivity.runOnUiThread(new DispatchRunnable(fragment, 24, scanResult));
        } catch (Exception e) {
            TextUtils2.logError(e, "errorScanner");
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes pendingItems, the list the exit-factor dialog's adapter was built from.
        // The chosen id is stored, that dialog is closed, and the filter dialog's confirm button
        // is clicked in code, so confirmButton must already be set.
        fragment.exitFactorId = ((Coupon) fragment.pendingItems.get(position)).id;
        fragment.extraDialog.dismiss();
        fragment.confirmButton.performClick();
    }

    @Override
    public boolean onClose() {
        int i = TourFragment.filterMode;
        // The filter card is hidden (8 is View.GONE) only when no search text was entered.
        // Returning false lets SearchView carry out its default close.
        if (TourFragment.searchText.isEmpty()) {
            fragment.filterCard.setVisibility(8);
        }
        TourFragment.searchText = "";
        TourFragment.isSearchMode = false;
        fragment.hostActivity.invalidateOptionsMenu();
        return false;
    }
}
