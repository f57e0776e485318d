/*
 * Handles taps on the update screen's buttons, with the constructor's mode choosing the branch,
 * and every branch works on the one ActivityUpdate it was given. Most branches mark one image
 * button busy by swapping its background, disabling and animating it, then pass a page number from
 * 0 to 7 to the activity's updateListener.setPage. Modes 0 and 6 first check logFlag and the
 * unsent counts and show the update dialog instead when data is still unsent. Mode 3 loads catalog
 * groups into the activity and opens a filter dialog. Mode 4 starts its page only when products
 * exist. Modes 1, 2 and any unlisted value open a selection dialog by kind.
 */
package app.listeners;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityUpdate;

import app.db.DatabaseHelper;
import app.ui2.DialogButtonListener;
import app.ui2.DismissDialogListener;
import app.model.Milestone;
import app.model.Segment;
import app.compat.DrawableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ActivityUpdateButtonListener implements View.OnClickListener {
    /**
     * Fixed at construction and read on every tap; any value outside 0 to 10 falls to the default
     * branch and opens the "cost" selection dialog.
     */
    public final int mode;
    public final ActivityUpdate activity;

    public ActivityUpdateButtonListener(ActivityUpdate mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Page 0 starts only when logFlag is already set or nothing is unsent. For
                // example, unsentCount 3 with logFlag false goes to showUpdateDialog(false, false)
                // instead.
                if (this.activity.logFlag || this.activity.unsentCount <= 0) {
                    // The selection is reset to "-1" before the page is started; modes 5, 6, 7, 9
                    // and 10 do the same, mode 8 does not.
                    this.activity.selectedId = "-1";
                    this.activity.firstImageButton.setBackground(DrawableUtils.getDrawable(this.activity.activity, 2131230867));
                    // A disabled button takes no further clicks, so the page cannot be started
                    // twice while it runs.
                    this.activity.firstImageButton.setEnabled(false);
                    this.activity.animateButton(this.activity.firstImageButton, 1);
                    // This branch and mode 4 show a separate progress view; the other page
                    // branches only make the button itself visible.
                    this.activity.progSend.setVisibility(View.VISIBLE);
                    this.activity.updateListener.setPage(0);
                    return;
                }
                // The second argument is false here and true in mode 6, which checks
                // unsentCountAll instead of unsentCount.
                this.activity.showUpdateDialog(false, false);
                return;
            case 1:
                int i4 = ActivityUpdate.instanceCount;
                // Modes 1 and 2 differ only in the kind string passed to the same dialog method.
                this.activity.showSelectionDialog("customer");
                break;
            case 2:
                int i3 = ActivityUpdate.instanceCount;
                this.activity.showSelectionDialog("factor");
                break;
            case 3: {
                // Fills two lists in turn: secondary groups into ticketList, then main groups into
                // msgList. The dialog opens only if the second list is not empty.
                DatabaseHelper databaseHelper = this.activity.database;
                ArrayList secondaryGroups = new ArrayList();
                Environment.getExternalStorageDirectory().toString();
                Cursor cursor = null;
                try {
                    // Rows come newest manualId first, and each Milestone keeps only the id and
                    // name columns.
                    cursor = databaseHelper.rawQuery("select id, manualId , mainGroup, name , img from tbl_catalogSecondaryGroup  order by manualId desc");
                    // A null cursor or zero rows leaves the list empty without throwing.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // Walks exactly getCount() rows, moving forward once per pass after
                        // reading the current row.
                        for (int i = 0; i < cursor.getCount(); i++) {
                            Milestone milestone = new Milestone();
                            milestone.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                            cursor.getInt(cursor.getColumnIndexOrThrow("manualId"));
                            cursor.getInt(cursor.getColumnIndexOrThrow("mainGroup"));
                            milestone.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                            cursor.getString(cursor.getColumnIndexOrThrow("img"));
                            String imagePath = databaseHelper.settings.imagePath;
                            cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                            secondaryGroups.add(milestone);
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    // a failed query leaves the list as read so far
                } finally {
                    // Runs whether the loop finished or threw, so the cursor is closed on both
                    // paths.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Assigned even after a failed query, so ticketList may hold only the rows read
                // before the error.
                this.activity.ticketList = secondaryGroups;
                DatabaseHelper databaseHelper2 = this.activity.database;
                ArrayList mainGroups = new ArrayList();
                Cursor cursor2 = null;
                try {
                    // Every column is selected, but only id and name are copied into each Segment.
                    cursor2 = databaseHelper2.rawQuery("select * from tbl_catalogMainGroup");
                    if (cursor2 != null && cursor2.getCount() > 0) {
                        cursor2.moveToFirst();
                        for (int i = 0; i < cursor2.getCount(); i++) {
                            Segment segment = new Segment();
                            segment.id = cursor2.getInt(cursor2.getColumnIndexOrThrow("id"));
                            segment.name = cursor2.getString(cursor2.getColumnIndexOrThrow("name"));
                            mainGroups.add(segment);
                            cursor2.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    Log.e("dbHelper", e.getMessage());
                } finally {
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
                // Stored before the empty check, so an empty list still replaces the previous
                // msgList.
                this.activity.msgList = mainGroups;
                // With no main groups, a toast is shown and no dialog is built; ticketList has
                // already been updated.
                if (mainGroups.isEmpty()) {
                    Toast.makeText(this.activity.activity, 2131886467, 0).show();
                    return;
                }
                int i2;
                Dialog dialog = new Dialog(this.activity.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(2131558497);
                Window window = dialog.getWindow();
                // Throws a NullPointerException before any layout call if the dialog has no
                // window.
                Objects.requireNonNull(window);
                window.setGravity(Gravity.CENTER);
                // The dialog spans the full screen width and is only as tall as its content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Button button = dialog.findViewById(2131362100);
                ImageButton imageButton = dialog.findViewById(2131362010);
                ListView listView = dialog.findViewById(2131362729);
                Spinner spinner = dialog.findViewById(2131363094);
                CheckBox checkBox = dialog.findViewById(2131362190);
                // Both filter values are cleared before either list is bound, so the dialog starts
                // without a filter.
                this.activity.firstValue = "";
                this.activity.secondValue = "";
                List arrayList3 = new ArrayList();
                // The spinner has exactly two entries, at positions 0 and 1, which match the two
                // binding branches below.
                arrayList3.add(this.activity.getString(2131886631));
                arrayList3.add(this.activity.getString(2131886977));
                ArrayAdapter arrayAdapter = new ArrayAdapter(this.activity.activity, 2131558612, arrayList3);
                arrayAdapter.setDropDownViewResource(2131558612);
                spinner.setAdapter(arrayAdapter);
                // The previous choice is restored from the static instanceCount; the false
                // argument selects it without animation.
                spinner.setSelection(ActivityUpdate.instanceCount, false);
                i2 = ActivityUpdate.instanceCount;
                // instanceCount 0 binds the first list and 1 binds the second; any other value
                // leaves the list view unbound.
                if (i2 == 0) {
                    this.activity.secondValue = "";
                    this.activity.bindFirstList(listView);
                } else if (i2 == 1) {
                    this.activity.firstValue = "";
                    this.activity.bindSecondList(listView);
                }
                // Later spinner changes, the select-all checkbox and the confirm button all act on
                // the same listView.
                spinner.setOnItemSelectedListener(new SpinnerSelectListener(this.activity, listView, 1));
                imageButton.setOnClickListener(new DismissDialogListener(dialog, 9));
                checkBox.setOnCheckedChangeListener(new CheckAllListener(this.activity, listView, 0));
                button.setOnClickListener(new DialogButtonListener(this.activity, listView, dialog, 5));
                dialog.setOnDismissListener(new DialogDismissHandler(4));
                dialog.show();
                return;
            }
            case 4: {
                DatabaseHelper databaseHelper = this.activity.database;
                int kalaCount = 0;
                Cursor cursor = null;
                try {
                    // count(kalaId) counts only rows whose kalaId is not null, and the single
                    // result row is read at column 0.
                    cursor = databaseHelper.rawQuery("select count(kalaId) from tbl_kala");
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        kalaCount = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    Log.e("dbHelper", e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Zero products, or a query that failed and left kalaCount at 0, show a toast
                // instead of starting page 1.
                if (kalaCount > 0) {
                    // Both values are set to "0" here, unlike mode 3, which sets them to empty
                    // strings.
                    this.activity.firstValue = "0";
                    this.activity.secondValue = "0";
                    ImageButton button2 = this.activity.secondImageButton;
                    button2.setBackground(DrawableUtils.getDrawable(this.activity.activity, 2131230867));
                    this.activity.secondImageButton.setEnabled(false);
                    this.activity.animateButton(this.activity.secondImageButton, 1);
                    this.activity.secondProgressBar.setVisibility(View.VISIBLE);
                    this.activity.updateListener.setPage(1);
                    return;
                }
                Toast.makeText(this.activity.activity, 2131886467, 0).show();
                return;
            }
            case 5:
                this.activity.selectedId = "-1";
                this.activity.thirdImageButton.setBackground(DrawableUtils.getDrawable(this.activity.activity, 2131230867));
                this.activity.thirdImageButton.setEnabled(false);
                this.activity.animateButton(this.activity.thirdImageButton, 1);
                // From here on, each branch makes its own button visible and has no separate
                // progress view.
                this.activity.thirdImageButton.setVisibility(View.VISIBLE);
                this.activity.updateListener.setPage(2);
                return;
            case 6:
                // Same check as mode 0, but against unsentCountAll, and the dialog is shown with
                // its second flag true.
                if (this.activity.logFlag || this.activity.unsentCountAll <= 0) {
                    this.activity.selectedId = "-1";
                    this.activity.fourthImageButton.setBackground(DrawableUtils.getDrawable(this.activity.activity, 2131230867));
                    this.activity.fourthImageButton.setEnabled(false);
                    this.activity.animateButton(this.activity.fourthImageButton, 1);
                    this.activity.fourthImageButton.setVisibility(View.VISIBLE);
                    this.activity.updateListener.setPage(3);
                    return;
                }
                this.activity.showUpdateDialog(false, true);
                return;
            case 7:
                this.activity.selectedId = "-1";
                this.activity.fifthImageButton.setBackground(DrawableUtils.getDrawable(this.activity.activity, 2131230867));
                this.activity.fifthImageButton.setEnabled(false);
                this.activity.animateButton(this.activity.fifthImageButton, 1);
                this.activity.fifthImageButton.setVisibility(View.VISIBLE);
                this.activity.updateListener.setPage(4);
                return;
            case 8:
                // Button order and page order differ: the eighth button drives page 5, the sixth
                // page 6 and the seventh page 7.
                this.activity.eighthImageButton.setBackground(DrawableUtils.getDrawable(this.activity.activity, 2131230867));
                this.activity.eighthImageButton.setEnabled(false);
                this.activity.animateButton(this.activity.eighthImageButton, 1);
                this.activity.eighthImageButton.setVisibility(View.VISIBLE);
                this.activity.updateListener.setPage(5);
                return;
            case 9:
                this.activity.selectedId = "-1";
                this.activity.sixthImageButton.setBackground(DrawableUtils.getDrawable(this.activity.activity, 2131230867));
                this.activity.sixthImageButton.setEnabled(false);
                this.activity.animateButton(this.activity.sixthImageButton, 1);
                this.activity.sixthImageButton.setVisibility(View.VISIBLE);
                this.activity.updateListener.setPage(6);
                return;
            case 10:
                this.activity.selectedId = "-1";
                this.activity.seventhImageButton.setBackground(DrawableUtils.getDrawable(this.activity.activity, 2131230867));
                this.activity.seventhImageButton.setEnabled(false);
                this.activity.animateButton(this.activity.seventhImageButton, 1);
                this.activity.seventhImageButton.setVisibility(View.VISIBLE);
                this.activity.updateListener.setPage(7);
                return;
            default:
                int i = ActivityUpdate.instanceCount;
                this.activity.showSelectionDialog("cost");
                return;
        }
    }
}
