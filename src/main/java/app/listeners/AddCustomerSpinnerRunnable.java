/*
 * Fills the add-customer spinners and sets their selections in stages chosen by mode. Mode 0 loads
 * the group and price-level lists from the database, fills their spinners and restores the
 * positions kept in the pending fields. Modes 1, 2 and the default form a chain: each selects the
 * spinner item whose id matches the customer's province, city or part id. Modes 1 and 2 then post
 * the next mode 300 ms later, so each lookup runs against its list as it stands once the previous
 * selection has had that time to take effect.
 */
package app.listeners;

import android.os.Handler;

import com.pritator.zarinapp.ActivityAddCustomer;

import java.util.ArrayList;

import app.model.Badge2;
import app.model.EventRecord;
import app.model.Photo;
import app.model.Reminder;

public final class AddCustomerSpinnerRunnable implements Runnable {
    public final int mode;
    public final ActivityAddCustomer activity;

    public AddCustomerSpinnerRunnable(ActivityAddCustomer activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ActivityAddCustomer ac2 = activity;
                ArrayList<String> labels = new ArrayList<>();
                // getOstanList(true) results are read as Reminder items. The labels keep the same
                // order, so a spinner position equals a groupList index, which mode 1 relies on.
                ac2.groupList = ac2.database.getOstanList(true);
                for (int i = 0; i < ac2.groupList.size(); i++) {
                    labels.add(((Reminder) ac2.groupList.get(i)).name);
                }
                ac2.fillSpinner(ac2.groupSpinner, labels);
                ArrayList<String> labels2 = new ArrayList<>();
                ac2.priceLevelList = ac2.database.getCustomerGroups();
                for (int i2 = 0; i2 < ac2.priceLevelList.size(); i2++) {
                    labels2.add(((EventRecord) ac2.priceLevelList.get(i2)).name);
                }
                ac2.fillSpinner(ac2.priceLevelSpinner, labels2);
                // The pending fields are passed to setSelection as adapter positions, not as ids.
                ac2.groupSpinner.setSelection(ac2.pendingProvinceId);
                ac2.provinceSpinner.setSelection(ac2.pendingCityId);
                ac2.citySpinner.setSelection(ac2.pendingPathId);
                break;
            case 1:
                ActivityAddCustomer ac3 = activity;
                for (int i3 = 0; i3 < ac3.groupList.size(); i3++) {
                    // This is a linear search by id. With no match nothing is selected, but the
                    // next stage is still posted. Passing true animates the change.
                    if (ac3.customer.provinceId == ((Reminder) ac3.groupList.get(i3)).id) {
                        ac3.groupSpinner.setSelection(i3, true);
                        break;
                    }
                }
                // new Handler() binds to the current thread's Looper, so this runnable must run on
                // a thread that has one, such as the main thread.
                new Handler().postDelayed(new AddCustomerSpinnerRunnable(ac3, 2), 300);
                break;
            case 2:
                ActivityAddCustomer ac32 = activity;
                for (int i32 = 0; i32 < ac32.provinceList.size(); i32++) {
                    if (ac32.customer.cityId == ((Photo) ac32.provinceList.get(i32)).id) {
                        ac32.provinceSpinner.setSelection(i32, true);
                        break;
                    }
                }
                new Handler().postDelayed(new AddCustomerSpinnerRunnable(ac32, 3), 300);
                break;
            default:
                ActivityAddCustomer ac4 = activity;
                // Only this last stage is guarded: a null cityList or an element of another type
                // is caught and printed rather than crashing.
                try {
                    for (int i4 = 0; i4 < ac4.cityList.size(); i4++) {
                        if (ac4.customer.partId == ((Badge2) ac4.cityList.get(i4)).id) {
                            ac4.citySpinner.setSelection(i4, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
