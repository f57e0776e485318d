/*
 * Serves three spinners on ActivityReportDaftarKol, chosen by mode. The selected position indexes
 * into ostanList, cityList or partList, and that item's id is stored on the activity. After the
 * first two levels, loadCities or loadParts is called to refill the next level, while the last
 * level only stores its id.
 */
package app.reports.listeners;

import app.model.Reminder;
import app.model.Photo;
import app.model.Badge2;

import android.view.View;
import android.widget.AdapterView;

import reports.ActivityReportDaftarKol;

public final class DaftarKolSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final ActivityReportDaftarKol activity;

    public DaftarKolSpinnerListener(ActivityReportDaftarKol activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> ad, View v, int i, long l) {
        switch (this.mode) {
            case 0:
                // Position i is used directly as a list index, so each list must keep the same
                // order as its spinner's items.
                this.activity.ostanId = ((Reminder) this.activity.ostanList.get(i)).id;
                this.activity.loadCities();
                return;
            case 1:
                this.activity.cityId = ((Photo) this.activity.cityList.get(i)).id;
                this.activity.loadParts();
                return;
            default:
                this.activity.partId = ((Badge2) this.activity.partList.get(i)).id;
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> ad) {
    }
}
