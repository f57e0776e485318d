/*
 * Check-all toggle for a list in ActivityUpdate. When the compound button changes, rows of the
 * given ListView are set to the button's new checked state. The number of rows touched comes from
 * one of the activity's lists, chosen by mode and, in mode 0, by the static
 * ActivityUpdate.instanceCount.
 */
package app.listeners;

import android.widget.CompoundButton;
import android.widget.ListView;

import com.pritator.zarinapp.ActivityUpdate;

public final class CheckAllListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final ActivityUpdate activity;
    public final ListView listView;

    public CheckAllListener(ActivityUpdate activity, ListView listView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0:
                // In mode 0, instanceCount 0 takes the loop bound from msgList and 1 takes it from
                // ticketList. Any other value leaves the list untouched.
                int instanceCount = ActivityUpdate.instanceCount;
                if (instanceCount == 0) {
                    for (int counter = 0; counter < activity.msgList.size(); counter++) {
                        listView.setItemChecked(counter, isChecked);
                    }
                } else if (instanceCount == 1) {
                    for (int counter = 0; counter < activity.ticketList.size(); counter++) {
                        listView.setItemChecked(counter, isChecked);
                    }
                }
                return;
            default:
                // The loop bound is the backing list's size, not the ListView's count, so only
                // that many leading rows change.
                for (int counter = 0; counter < activity.langList.size(); counter++) {
                    listView.setItemChecked(counter, isChecked);
                }
                return;
        }
    }
}
