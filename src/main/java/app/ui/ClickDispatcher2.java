/*
 * Handles clicks for several dialogs and screens. Each kind reads filter input from its payload
 * screen into fields, then starts a background load or shows a message, and most kinds dismiss
 * target as a Dialog. Kind 4 instead treats target as a floating action button: it disables the
 * button and schedules a runnable for two seconds later. Kind 5 builds customer filter ids from
 * spinners and checked list rows, saves them and reloads customers. Kinds 1 to 3 and values above
 * 5 share the default branch, which reloads ActivityKalaHistory for its date range.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import app.db.AppUtils;
import app.model.Badge2;
import app.model.EventRecord;
import app.model.Photo;
import app.model.Reminder;

import app.ui2.BackgroundTask;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.ActivitySelectCustomer;

import reports.ActivityKalaHistory;

/**
 * One click listener whose behaviour is chosen by kind. Payload and target must match the types
 * that kind's case casts to, or the click throws ClassCastException. Any kind other than 0 to 5
 * runs the default branch.
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * The caller must pair payload and target with kind.
     */
    public ClickDispatcher2(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                StatisticsFragment2 statisticsFragment2 = (StatisticsFragment2) this.payload;
                // The range texts are copied before the type check, so they are stored even when
                // nothing loads.
                statisticsFragment2.fromDate = statisticsFragment2.rangeFromView.getText().toString();
                statisticsFragment2.toDate = statisticsFragment2.rangeToView.getText().toString();
                // Position 0 refreshes locally. Position 1 needs onlineMode 1 and otherwise shows
                // a message. Any other position loads nothing but still closes the dialog.
                if (statisticsFragment2.typeSpinner.getSelectedItemPosition() == 0) {
                    statisticsFragment2.refreshSummary();
                } else if (statisticsFragment2.typeSpinner.getSelectedItemPosition() == 1 && statisticsFragment2.db.settings.onlineMode != 1) {
                    AppUtils.showMessage(statisticsFragment2.getString(2131886603), 1, true, statisticsFragment2.activity);
                } else if (statisticsFragment2.typeSpinner.getSelectedItemPosition() == 1) {
                    new RequestTask(1, statisticsFragment2).execute(new String[]{""});
                }
                ((Dialog) this.target).dismiss();
                return;
            }
            case 4:
                FloatingActionButton floatingActionButton = (FloatingActionButton) this.target;
                // The button stays disabled until ActionRunnable kind 24 runs 2000 ms later, on
                // the looper of the thread that built the Handler.
                floatingActionButton.setEnabled(false);
                new Handler().postDelayed(new ActionRunnable(24, floatingActionButton), 2000L);
                ActivityCustomerProfile activityCustomerProfile = (ActivityCustomerProfile) this.payload;
                // Status 1 starts BackgroundTask; any other status shows a short toast and sends
                // nothing. Here target is the button, not a Dialog, so nothing is dismissed.
                if (activityCustomerProfile.customerInfo.status == 1) {
                    new BackgroundTask(activityCustomerProfile).execute(new String[]{""});
                    return;
                } else {
                    Toast.makeText(activityCustomerProfile.context, "\u0627\u06cc\u0646 \u0645\u0634\u062a\u0631\u06cc \u0647\u0646\u0648\u0632 \u0628\u0647 \u0633\u06cc\u0633\u062a\u0645 \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a\u060c \u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627 \u0622\u0646 \u0631\u0627 \u0627\u0631\u0633\u0627\u0644 \u06a9\u0646\u06cc\u062f.", 0).show();
                    return;
                }
            case 5:
                ActivitySelectCustomer activitySelectCustomer = (ActivitySelectCustomer) this.payload;
                // With an empty group spinner no filter is read or saved, but the dialog below is
                // still dismissed.
                if (activitySelectCustomer.groupSpinner.getAdapter().getCount() > 0) {
                    // Spinner positions index straight into their lists, so each list must keep
                    // the same order as its spinner's adapter.
                    activitySelectCustomer.cityId = ((Reminder) activitySelectCustomer.reminderList.get(activitySelectCustomer.groupSpinner.getSelectedItemPosition())).id;
                    if (activitySelectCustomer.cityCheckBox.isChecked()) {
                        activitySelectCustomer.partId = ((Photo) activitySelectCustomer.ostanList.get(activitySelectCustomer.provinceSpinner.getSelectedItemPosition())).id;
                    } else {
                        // An unchecked city checkbox clears this filter to 0; the path checkbox
                        // does the same for groupId below.
                        activitySelectCustomer.partId = 0;
                    }
                    if (activitySelectCustomer.pathCheckBox.isChecked()) {
                        activitySelectCustomer.groupId = ((Badge2) activitySelectCustomer.shahrestanList.get(activitySelectCustomer.citySpinner.getSelectedItemPosition())).id;
                    } else {
                        activitySelectCustomer.groupId = 0;
                    }
                    // Reset before rebuilding, so ids from an earlier click don't carry over.
                    activitySelectCustomer.customerGroup = "";
                    SparseBooleanArray checkedItemPositions = activitySelectCustomer.customerListView.getCheckedItemPositions();
                    for (int i = 0; i < checkedItemPositions.size(); i++) {
                        if (checkedItemPositions.valueAt(i)) {
                            // the sparse array's index is not the list position; keyAt gives the checked row
                            activitySelectCustomer.customerGroup = activitySelectCustomer.customerGroup + "," + ((EventRecord) activitySelectCustomer.eventRecordList.get(checkedItemPositions.keyAt(i))).id;
                        }
                    }
                    // Drops the leading comma: checked rows holding ids 14 and 30 give ",14,30"
                    // and then "14,30". With no checked rows the string stays empty.
                    if (activitySelectCustomer.customerGroup.length() > 1) {
                        activitySelectCustomer.customerGroup = activitySelectCustomer.customerGroup.substring(1);
                    }
                    activitySelectCustomer.filterState = 1;
                    // apply writes asynchronously; the two checkbox states go to the
                    // "selectCustomer" preferences file.
                    activitySelectCustomer.activity.getSharedPreferences("selectCustomer", 0).edit().putBoolean("chkB_city", activitySelectCustomer.cityCheckBox.isChecked()).putBoolean("chkB_path", activitySelectCustomer.pathCheckBox.isChecked()).apply();
                    // All filter fields are set before saveFilters and loadCustomers run.
                    activitySelectCustomer.saveFilters();
                    activitySelectCustomer.loadCustomers();
                }
                ((Dialog) this.target).dismiss();
                return;
            default:
                // Taken by kinds 1, 2 and 3 and by any value above 5.
                ActivityKalaHistory activityKalaHistory = (ActivityKalaHistory) this.payload;
                activityKalaHistory.fromDate = activityKalaHistory.fromDateView.getText().toString();
                activityKalaHistory.toDate = activityKalaHistory.toDateView.getText().toString();
                // BackgroundTask2 kind 10 starts after the date fields above are read.
                new BackgroundTask2(10, activityKalaHistory).execute(new String[]{""});
                ((Dialog) this.target).dismiss();
                return;
        }
    }
}
