/*
 * Reacts to spinner selections on a StatisticsFragment2. Mode 0 reads the period spinner and turns
 * its position into owner.fromDate and owner.toDate, or opens a custom-range dialog for position
 * 4. It then reloads according to the type spinner. Other modes act on the selected position
 * directly: 0 rebuilds the summary locally, and 1 issues an online RequestTask or shows an offline
 * message. The date fields and range views written on the owner are shared with ClickDispatcher3,
 * which reads them to launch the report or a date picker.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.db.AppUtils;
import app.compat.DrawableUtils;

public final class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Mode 0 ignores the position argument and reads owner.periodSpinner instead; any other mode
     * uses the position it is given.
     */
    public final int mode;
    public final StatisticsFragment2 owner;

    public ItemSelectListener(StatisticsFragment2 owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (this.mode) {
            default:
                // Only positions 0 and 1 do anything in this branch; any other position returns
                // without effect.
                if (position == 0) {
                    this.owner.refreshSummary();
                    return;
                } else {
                    boolean isOfflineMode;
                    if (position != 1)
                        return;
                    // Any onlineMode value other than 1 counts as offline, so the network request
                    // is skipped and a string-resource message is shown instead.
                    if (this.owner.db.settings.onlineMode == 1) {
                        isOfflineMode = false;
                    } else {
                        isOfflineMode = true;
                    }
                    if (!isOfflineMode) {
                        RequestTask reportRequest = new RequestTask(1, this.owner);
                        String[] args = new String[1];
                        args[0] = "";
                        reportRequest.execute(args);
                        return;
                    } else {
                        String offline_msg = this.owner.getString(2131886603);
                        AppUtils.showMessage(offline_msg, 1, true, this.owner.activity);
                    }
                    return;
                }
            case 0:
                // Maps the period position to a date range in the calendar chosen by isMiladi. 0
                // sets both ends to the current date, 1 sets both to the previous date, 2 runs
                // from periodStartDate to the current date, 3 clears both to empty strings, and 4
                // opens the custom-range dialog.
                int selected = this.owner.periodSpinner.getSelectedItemPosition();
                if (selected != 0) {
                    if (selected != 1) {
                        if (selected != 2) {
                            if (selected != 3) {
                                if (selected == 4) {


                                    // The custom range is edited in a dialog; -1 and -2 make it
                                    // full width and wrap its content, and ColorDrawable(0) gives
                                    // it a transparent background.
                                    Dialog dialog = new Dialog(this.owner.activity);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(2131558510);
                                    dialog.getWindow().setSoftInputMode(3);
                                    dialog.getWindow().setLayout(-1, -2);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    dialog.setCancelable(true);
                                    dialog.setCanceledOnTouchOutside(true);
                                    ImageButton exitButton = (ImageButton) dialog.findViewById(2131362010);
                                    Button loadDataButton = (Button) dialog.findViewById(2131362035);


                                    // The dialog's two text views are stored on the owner so
                                    // ClickDispatcher3 modes 3 and 4 can point date pickers at
                                    // them; opening the dialog again replaces the stored views.
                                    this.owner.rangeFromView = (TextView) dialog.findViewById(2131363492);
                                    this.owner.rangeToView = (TextView) dialog.findViewById(2131363493);
                                    this.owner.rangeFromView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(this.owner.activity, 2131231055), null, null, null);
                                    this.owner.rangeToView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(this.owner.activity, 2131231055), null, null, null);
                                    // The previous custom range is read back from the
                                    // "visitorReport" preferences under range_from and range_to,
                                    // defaulting to today's date; a null preferences object leaves
                                    // both fields empty.
                                    SharedPreferences preferences = this.owner.activity.getSharedPreferences("visitorReport", Context.MODE_PRIVATE);
                                    this.owner.rangeFromView.setText(preferences != null?preferences.getString("range_from", AppUtils.currentDate(this.owner.db.settings.isMiladi)) : "");
                                    this.owner.rangeToView.setText(preferences != null?preferences.getString("range_to", AppUtils.currentDate(this.owner.db.settings.isMiladi)) : "");
                                    this.owner.rangeFromView.setOnClickListener(new ClickDispatcher3(this.owner,3));
                                    this.owner.rangeToView.setOnClickListener(new ClickDispatcher3(this.owner,4));
                                    exitButton.setOnClickListener(new DismissClickListener(dialog, 0));
                                    // This branch does not change fromDate or toDate itself;
                                    // loading and dismissal are left to ClickDispatcher2 and
                                    // DismissDispatcher.
                                    loadDataButton.setOnClickListener(new ClickDispatcher2(this.owner, 0, dialog));
                                    dialog.setOnDismissListener(new DismissDispatcher(0, this.owner));
                                    dialog.show();
                                }

                            } else {
                                // Position 3 uses empty strings for both ends of the range.
                                this.owner.fromDate = "";
                                this.owner.toDate = "";
                            }

                        } else {
                            String min = AppUtils.periodStartDate(this.owner.db.settings.isMiladi);
                            String max = AppUtils.currentDate(this.owner.db.settings.isMiladi);
                            this.owner.fromDate = min;
                            this.owner.toDate = max;
                        }

                    } else {
                        String current = AppUtils.previousDate(this.owner.db.settings.isMiladi);
                        this.owner.fromDate = current;
                        this.owner.toDate = current;
                    }

                } else {
                    String current = AppUtils.currentDate(this.owner.db.settings.isMiladi);
                    this.owner.fromDate = current;
                    this.owner.toDate = current;
                }
                // For position 4 nothing is reloaded here, because the range is still being chosen
                // in the dialog.
                if (this.owner.periodSpinner.getSelectedItemPosition() != 4) {
                    // Same 0/1 split as the other mode: 0 rebuilds the summary, and 1 sends
                    // RequestTask mode 1 when onlineMode is 1.
                    if (this.owner.typeSpinner.getSelectedItemPosition() == 0) {
                        this.owner.refreshSummary();
                    } else if (this.owner.typeSpinner.getSelectedItemPosition() == 1) {
                        if (this.owner.db.settings.onlineMode == 1) {
                            RequestTask reportRequest = new RequestTask(1, this.owner);
                            String[] args = new String[1];
                            args[0] = "";
                            reportRequest.execute(args);
                        } else {
                            String offline_msg = this.owner.getString(2131886603);
                            AppUtils.showMessage(offline_msg, 1, true, this.owner.activity);
                        }
                    }
                }


        }
    }

    /**
     * Left empty, so the owner keeps its last dates and summary when the selection is cleared.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
