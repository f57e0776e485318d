/*
 * Records the chosen province, city or path of a TourFragment in its static fields, by kind.
 * Province and city choices refill the next spinner down, and the saved positions are what
 * DelayedSelectionRunnable restores later.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final TourFragment owner;
    public final int kind;

    public SpinnerSelectionListener(TourFragment owner, int kind) {

        this.kind = kind;
        this.owner = owner;

    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (kind) {
            default:
                // A position past the list's end is ignored, leaving the previous id and position
                // in place.
                if (position < owner.pathItems.size()) {
                    TourFragment.pathId = owner.pathItems.get(position).id;
                    TourFragment.pathPosId = position;
                }
                break;
            case 1:
                if (position < owner.cityItems.size()) {
                    TourFragment.cityId = owner.cityItems.get(position).id;
                    TourFragment.cityPosId = position;
                    owner.fillPathSpinner();
                }
                break;
            case 0:
                if (position < owner.provinceItems.size()) {
                    // The id is stored before fillCitySpinner runs, so the refill happens after
                    // the new province is recorded.
                    TourFragment.provinceId = owner.provinceItems.get(position).id;
                    TourFragment.provincePosId = position;
                    owner.fillCitySpinner();
                }
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
