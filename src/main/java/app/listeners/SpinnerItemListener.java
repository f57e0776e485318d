/*
 * Copies spinner picks into DeviceInfoFragment. These are the values the database-creation task
 * later reads.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.model.Note;
import app.model.Step;

public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final DeviceInfoFragment host;
    public final int mode;

    public SpinnerItemListener(DeviceInfoFragment fragment, int i) {
        this.mode = i;
        this.host = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        int i2 = this.mode;
        DeviceInfoFragment deviceInfoFragment = this.host;
        switch (i2) {
            case 0:
                deviceInfoFragment.selectedTypeId = ((Step) deviceInfoFragment.typeList.get(i)).id;
                deviceInfoFragment.loadUnitSpinner();
                return;
            default:
                deviceInfoFragment.lastValue = ((Note) deviceInfoFragment.unitList.get(i)).nameEnglish;
                deviceInfoFragment.selectedUnitId = ((Note) deviceInfoFragment.unitList.get(i)).id;
                return;
        }
    }

    /**
     * With nothing selected, the previous picks are kept.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
