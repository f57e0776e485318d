/*
 * Stores spinner choices on ActivityKalaProfile, with mode telling which spinner this is. The
 * position i indexes the matching list directly, so each list must be in the same order as its
 * spinner's adapter. Modes 0 and 1 keep both the id and the position, which KalaDismissListener
 * later saves.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.pritator.zarinapp.ActivityKalaProfile;

import app.model.EventRecord;
import app.model.Fare;
import app.model.Photo;
import app.model.Reminder;

public final class KalaSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final ActivityKalaProfile activity;

    public KalaSpinnerListener(ActivityKalaProfile activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
        switch (mode) {
            case 0:
                activity.ostanId = ((Reminder) activity.ostanList.get(i)).id;
                activity.reminderIndex = i;
                // A new ostan reloads the city list. The city id and index change only when the
                // city spinner reports its own selection.
                activity.loadCities();
                break;
            case 1:
                activity.cityId = ((Photo) activity.cities.get(i)).id;
                activity.photoIndex = i;
                break;
            case 2:
                // Modes 2 and 3 behave the same: a new customer group reloads the kala only once
                // kalaId is set.
                if (activity.kalaId > 0) {
                    activity.customerGroupId = ((EventRecord) activity.customerGroups.get(i)).id;
                    activity.loadKala();
                }
                break;
            case 3:
                if (activity.kalaId > 0) {
                    activity.customerGroupId = ((EventRecord) activity.customerGroups.get(i)).id;
                    activity.loadKala();
                }
                break;
            default:
                // Any mode above 3 records the anbar id that KalaProfileClickListener checks.
                activity.anbarId = ((Fare) activity.anbars.get(i)).id;
                break;
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
