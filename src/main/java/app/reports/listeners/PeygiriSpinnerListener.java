/*
 * Serves three cascading spinners on ActivityReportPeygiri, chosen by mode. The selected position
 * indexes into reminders, cities or parts, and that item's id is stored as categoryId, itemId or
 * typeId. After the first two levels, populateCategorySpinner or populateItemSpinner runs to
 * refill the next level.
 */
package app.reports.listeners;

import app.model.Reminder;
import app.model.Photo;
import app.model.Badge2;

import android.view.View;
import android.widget.AdapterView;

import reports.ActivityReportPeygiri;

public final class PeygiriSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final ActivityReportPeygiri activity;

    public PeygiriSpinnerListener(ActivityReportPeygiri activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> ad, View v, int i, long l) {
        switch (this.mode) {
            case 0:
                // Position i is used directly as an index, so each list must keep the same order
                // as its spinner's items.
                this.activity.categoryId = ((Reminder) this.activity.reminders.get(i)).id;
                this.activity.populateCategorySpinner();
                return;
            case 1:
                this.activity.itemId = ((Photo) this.activity.cities.get(i)).id;
                this.activity.populateItemSpinner();
                return;
            default:
                this.activity.typeId = ((Badge2) this.activity.parts.get(i)).id;
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> ad) {
    }
}
