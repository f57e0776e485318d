/*
 * Confirm handler for ActivityMap dialogs, and in both modes the given dialog is dismissed last.
 * Mode 0 copies the state, city and part spinner choices into the activity's ids and stores both
 * checkbox states in the "editor" preferences. It then saves preferences and reloads locations.
 * Any other mode reloads locations first, then saves.
 */
package app.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import app.model.Badge2;
import app.model.Photo;
import app.model.Reminder;

import com.pritator.zarinapp.ActivityMap;

public final class MapDialogClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivityMap activity;
    public final Dialog dialog;

    public MapDialogClickListener(ActivityMap activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // When the state spinner's adapter is empty, nothing is read or saved and the
                // dialog simply closes. Spinner positions index the states, cities and parts lists
                // directly, so each list must match its spinner's adapter order. An unchecked city
                // or part box stores id 0.
                if (this.activity.spinnerState.getAdapter().getCount() > 0) {
                    ActivityMap activity2 = this.activity;
                    activity2.stateId = ((Reminder) activity2.states.get(activity2.spinnerState.getSelectedItemPosition())).id;
                    if (this.activity.chkbxCity.isChecked()) {
                        ActivityMap activity3 = this.activity;
                        activity3.cityId = ((Photo) activity3.cities.get(activity3.spinnerCity.getSelectedItemPosition())).id;
                    } else {
                        this.activity.cityId = 0;
                    }
                    if (this.activity.chkbxPart.isChecked()) {
                        ActivityMap activity4 = this.activity;
                        activity4.partId = ((Badge2) activity4.parts.get(activity4.spinnerPart.getSelectedItemPosition())).id;
                    } else {
                        this.activity.partId = 0;
                    }
                    SharedPreferences.Editor set = this.activity.activity.getSharedPreferences("editor", 0).edit();
                    // apply writes both flags asynchronously, and the in-memory preferences
                    // already hold them when savePreferences runs.
                    set.putBoolean("chkB_city", this.activity.chkbxCity.isChecked()).putBoolean("chkB_path", this.activity.chkbxPart.isChecked()).apply();

                    this.activity.savePreferences();
                    this.activity.loadLocations();
                }
                this.dialog.dismiss();
                return;
            default:
                int i = ActivityMap.exitFactorId;
                this.activity.loadLocations();
                this.activity.savePreferences();
                this.dialog.dismiss();
        }
    }
}
