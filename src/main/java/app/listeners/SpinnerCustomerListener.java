/*
 * Stores the item chosen in one of four customer-filter spinners into the activity, by kind. Kinds
 * 1 and 2 also reload the next list down, so choosing in the first spinner refills the second and
 * the second refills the third.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.model.Badge2;
import app.model.Photo;
import app.model.Reminder;
import com.pritator.zarinapp.ActivitySelectCustomer;

public final class SpinnerCustomerListener implements AdapterView.OnItemSelectedListener {

    public final ActivitySelectCustomer activity;
    public final int kind;

    public SpinnerCustomerListener(ActivitySelectCustomer activity, int kind) {

        this.kind = kind;
        this.activity = activity;

    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long l) {

        switch (kind) {
            case 0:
                // The position itself is the stored value, so the spinner's item order defines
                // what each hasDebt number means.
                activity.hasDebt = i;
                break;
            case 1:
                // position is used directly as an index, so each list must match its spinner's
                // items one to one.
                Reminder selectedState = activity.reminderList.get(i);
                activity.cityId = selectedState.id;
                activity.cityIdPos = i;
                activity.loadProvinces();
                break;
            case 2:
                Photo selectedProvince = activity.ostanList.get(i);
                activity.partId = selectedProvince.id;
                activity.partIdPos = i;
                activity.loadCities();
                break;
            default:
                Badge2 selectedCity = activity.shahrestanList.get(i);
                activity.groupId = selectedCity.id;
                activity.groupIdPos = i;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
