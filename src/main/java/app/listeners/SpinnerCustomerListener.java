package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.model.Badge2;
import app.model.Photo;
import app.model.Reminder;
import com.pritator.zarinapp.ActivitySelectCustomer;

/**
 * One listener serves every spinner on the customer selection screen. kind decides which field
 * receives the selected position: 0 validDebt, 1 state, 2 province, any other value city.
 */
public final class SpinnerCustomerListener implements AdapterView.OnItemSelectedListener {

    public final ActivitySelectCustomer activity;
    public final int kind;

    public SpinnerCustomerListener(ActivitySelectCustomer activity, int kind) {

        this.kind = kind;
        this.activity = activity;

    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long l) {

        // The state and province kinds store the id and position before calling loadState or
        // loadProvince. The city kind only stores them.
        switch (kind) {
            case 0:
                activity.validDebt = i;
                break;
            case 1:
                Reminder selectedState = activity.stateList.get(i);
                activity.stateId = selectedState.id;
                activity.statePos = i;
                activity.loadState();
                break;
            case 2:
                Photo selectedProvince = activity.provinceList.get(i);
                activity.provinceId = selectedProvince.id;
                activity.provincePos = i;
                activity.loadProvince();
                break;
            default:
                Badge2 selectedCity = activity.cityList.get(i);
                activity.cityId = selectedCity.id;
                activity.cityPos = i;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
