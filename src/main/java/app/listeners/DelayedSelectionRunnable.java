/*
 * Restores spinner selections on a TourFragment after a delay, using the fragment's static
 * position fields. Mode 1 reloads preferences and restores the province, then posts mode 2 half a
 * second later to restore the city. Mode 0 opens the filter dialog when no province is chosen and
 * factors exist.
 */
package app.listeners;

import android.os.Handler;

public final class DelayedSelectionRunnable implements Runnable {

    public final TourFragment owner;
    public final int mode;

    public DelayedSelectionRunnable(TourFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {

        switch (mode) {

            case 1:
                int mode = TourFragment.filterMode;
                owner.loadPreferences();
                // The count check skips a saved position the list no longer has: with 4 items,
                // position 4 is ignored.
                if (owner.provinceSpinner.getAdapter().getCount() > TourFragment.provincePosId) {
                    owner.provinceSpinner.setSelection(TourFragment.provincePosId);
                }
                // the city selection is restored once the city list has been filled
                Handler handler2 = new Handler();
                handler2.postDelayed(new DelayedSelectionRunnable(owner, 2), 500);
                break;
            default:
                if (owner.citySpinner.getAdapter().getCount() > TourFragment.cityPosId) {
                    owner.citySpinner.setSelection(TourFragment.cityPosId);
                }
                break;
            case 0:
                if (TourFragment.provinceId == 0) {
                    if (!owner.factorList.isEmpty()) {
                        owner.showFilterDialog();
                    }
                }
        }

    }
}
