/*
 * Handles the taps on the distribution screen's buttons. One listener is built per button with an
 * action code, and onClick switches on that code to work directly on the shared
 * DistributionFragment. pendingItems and selectedIndex drive the sorting, map, loading and
 * transfer branches. searchActive keeps a second loading from starting while one is running. The
 * static sortingMode, searchView and searchOpen are shared with the fragment class itself.
 * Starting a loading (action 5) records the selected warehouse in the fragment's TripInfo and in
 * the "Main" preferences, then starts the timer and shows the footer.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.compat.DrawableUtils;
import app.db.AppUtils;
import app.util.TextUtils2;
import app.model.Fare;
import app.model.TripInfo;
import app.sort.SortComparator;
import app.ui.FactorTypeChangeListener;
import app.ui2.DialogActionListener;
import app.ui2.DismissDialogListener;
import app.ui2.DismissListener;

import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import java.util.Collections;
import java.util.Date;

/**
 * One instance is made per button, and the action code fixed at construction picks the branch;
 * every code from 8 upward falls to the search branch.
 */
public final class DistributionClickListener implements View.OnClickListener
{
    /**
     * Fragment whose lists, views and flags every branch reads or changes; the listener keeps no
     * state of its own.
     */
    public final DistributionFragment fragment;
    public final int action;

    public DistributionClickListener(DistributionFragment fragment, int action)
    {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        final DistributionFragment distributionFragment = fragment;
        switch (action)
        {
            case 0: // Sort the items by distance from the current location
                // The Location objects exist only so distanceTo can be used, and the provider
                // names given to them play no part in the result. distanceTo returns meters, so
                // each item's distance is its distance in meters from the coordinates held
                // statically in MainActivity.
                Location currentLocation = new Location("locationB");
                currentLocation.setLatitude(MainActivity.latitude);
                currentLocation.setLongitude(MainActivity.longitude);
                // Every pending item's distance is refreshed before the sort runs, so the sort
                // never sees stale values.
                for (int i = 0; i < distributionFragment.pendingItems.size(); i++)
                {
                    Location itemLocation = new Location("locationA");
                    itemLocation.setLatitude(distributionFragment.pendingItems.get(i).latitude);
                    itemLocation.setLongitude(distributionFragment.pendingItems.get(i).longitude);
                    double distance = itemLocation.distanceTo(currentLocation);
                    distributionFragment.pendingItems.get(i).distance = distance;
                }
                // the selection follows its warehouse to the position the sort gives it
                Fare selected = distributionFragment.selectedIndex > -1 ? distributionFragment.pendingItems.get(distributionFragment.selectedIndex) : null;
                Collections.sort(distributionFragment.pendingItems, new SortComparator(14));
                // Example: if the selected item sat at index 3 and the sort moves it to index 0,
                // selectedIndex becomes 0. With no selection, indexOf(null) gives -1 while the
                // list holds no null entries, so -1 is kept.
                distributionFragment.selectedIndex = distributionFragment.pendingItems.indexOf(selected);
                // The adapter is notified only after both the order and selectedIndex are updated,
                // so the redraw highlights the right row.
                distributionFragment.bottomList.getAdapter().notifyDataSetChanged();
                break;
            case 1: // Scan barcode
                try
                {
                    // Without camera permission this tap only asks for it and the scanner stays
                    // closed; a later tap with the permission granted takes the else branch.
                    if (DrawableUtils.checkPermission(distributionFragment.activity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                        distributionFragment.activity.requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.CAMERA}, 6);
                    else
                    {
                        // The preview is started before the dialog is shown, and the decode
                        // callback and dismiss listener are attached again on every opening.
                        distributionFragment.codeScanner.startPreview();
                        distributionFragment.scannerDialog.show();
                        distributionFragment.codeScanner.setDecodeCallback(new FragmentCallbacks(distributionFragment, 2));
                        distributionFragment.scannerDialog.setOnDismissListener(new DismissListener(7, distributionFragment));
                    }
                }
                catch (Exception ex) {TextUtils2.logError(ex, "FragmentDistribution");}
                break;
            case 2: // Open the update screen
                // The screen's result returns to the fragment under request code 2.
                distributionFragment.startActivityForResult(new Intent(distributionFragment.activity, ActivityUpdate.class), 2);
                break;
            case 3: // Show the sorting dialog
                // A new dialog is built on every tap; nothing from an earlier one is reused.
                Dialog sortingDialog = new Dialog(distributionFragment.activity, R.style.MaterialDialogSheet);
                // 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
                sortingDialog.requestWindowFeature(1);
                sortingDialog.setContentView(R.layout.sort_dialog);
                if (sortingDialog.getWindow() != null)
                {
                    // 80 is Gravity.BOTTOM, and the layout is MATCH_PARENT wide by WRAP_CONTENT
                    // high, so the dialog shows as a full-width sheet at the bottom of the screen.
                    sortingDialog.getWindow().setGravity(80);
                    sortingDialog.getWindow().setLayout(-1, -2);
                    sortingDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
                }
                sortingDialog.setCancelable(true);
                sortingDialog.setCanceledOnTouchOutside(true);

                View closeButton = (ImageButton) sortingDialog.findViewById(R.id.closeDialog);
                View okButton = (Button) sortingDialog.findViewById(R.id.okButton);
                RadioGroup sortingRadioGroup = (RadioGroup) sortingDialog.findViewById(R.id.sortingRadioGroup);
                CompoundButton radioButton_c1 = (RadioButton) sortingDialog.findViewById(R.id.radioButton_c1);
                CompoundButton radioButton_c2 = (RadioButton) sortingDialog.findViewById(R.id.radioButton_c2);
                CompoundButton radioButton_c3 = (RadioButton) sortingDialog.findViewById(R.id.radioButton_c3);
                CompoundButton radioButton_c4 = (RadioButton) sortingDialog.findViewById(R.id.radioButton_c4);
                CompoundButton radioButton_c5 = (RadioButton) sortingDialog.findViewById(R.id.radioButton_c5);
                HorizontalScrollView scrollView = (HorizontalScrollView) sortingDialog.findViewById(R.id.scroll_view);
                // Posted so the runnable runs later on the UI thread, after the scroll view has
                // been laid out.
                scrollView.post(new UiActionRunnable(5, scrollView));

                // sortingMode is static, so the last choice carries over to every new dialog in
                // the process. A mode outside 0 to 4 leaves every button unchecked in both sets.
                int existing_sorting_mode = DistributionFragment.sortingMode;
                switch (existing_sorting_mode)
                {
                    case 0:
                        radioButton_c1.setChecked(true);
                        break;
                    case 1:
                        radioButton_c2.setChecked(true);
                        break;
                    case 2:
                        radioButton_c3.setChecked(true);
                        break;
                    case 3:
                        radioButton_c4.setChecked(true);
                        break;
                    case 4:
                        radioButton_c5.setChecked(true);
                        break;
                }
                // The sheet shows the *_filter buttons (C1 to C5 are hidden): the one for the mode is checked.
                int[] shownButtons = {R.id.osol_filter, R.id.paz_filter, R.id.rang_filter, R.id.takhfif_filter, R.id.sefareshzero_filter};
                if (existing_sorting_mode >= 0 && existing_sorting_mode < shownButtons.length) sortingRadioGroup.check(shownButtons[existing_sorting_mode]);
                // The change listener is attached only after the current mode is checked, so
                // restoring that mode does not fire it.
                sortingRadioGroup.setOnCheckedChangeListener(new FactorTypeChangeListener(1));
                // The OK and close handlers both receive this dialog instance.
                okButton.setOnClickListener(new DialogActionListener(distributionFragment, 5, sortingDialog));
                closeButton.setOnClickListener(new DismissDialogListener(sortingDialog, 11));
                sortingDialog.show();
                break;
            case 4: // Display on Map
                // A latitude of exactly 0 is taken to mean the item has no stored location.
                // selectedIndex must be a valid index here, or get throws: the button is in the
                // footer, which shows only while a loading of the selected warehouse runs.
                if (distributionFragment.pendingItems.get(distributionFragment.selectedIndex).latitude != 0)
                    TourFragment.openMap(distributionFragment.pendingItems.get(distributionFragment.selectedIndex).latitude, distributionFragment.pendingItems.get(distributionFragment.selectedIndex).longitude, distributionFragment.activity);
                else
                    Toast.makeText(distributionFragment.activity, (int) R.string.toast_no_location_info, Toast.LENGTH_SHORT).show();
                break;
            case 5: // Start loading at the selected depot
                // With no selection (-1) the tap does nothing.
                if (distributionFragment.selectedIndex > -1)
                {
                    boolean start_allowed = true;
                    // searchActive works as a one-loading lock: it is set to true below when a
                    // loading starts, and while it is true this branch only shows the fixed
                    // message.
                    if (distributionFragment.searchActive)
                    {
                        start_allowed = false;
                        String errTitle = "بارگیری دیگری در حال انجام است.";
                        AppUtils.showMessage(errTitle, 1, true, distributionFragment.activity);
                    }
                    if (start_allowed)
                    {
                        // The millisecond timestamp comes from this Date, while the date and time
                        // strings come separately from AppUtils, so they are read a moment apart.
                        Date current_date = new Date();
                        // selection is the fragment's own TripInfo, changed in place, so anything
                        // holding that object sees the new warehouse and start time.
                        TripInfo tourSelection = distributionFragment.selection;
                        tourSelection.storeId = distributionFragment.pendingItems.get(distributionFragment.selectedIndex).id;
                        tourSelection.date = AppUtils.formatDate(distributionFragment.dataStore.settings.dateFormat);
                        tourSelection.time = AppUtils.currentTime();
                        tourSelection.dateAddedLong = current_date.getTime();
                        // The landing row (DialogClickListener2) is built from these names.
                        tourSelection.anbarId = tourSelection.storeId;
                        tourSelection.startDate = tourSelection.date;
                        tourSelection.startTime = tourSelection.time;
                        // Mode 0 is MODE_PRIVATE. The same editor is committed after each put, and
                        // each commit writes everything put so far synchronously. The four values
                        // therefore reach storage in four writes, and the last write holds all of
                        // them.
                        SharedPreferences.Editor preferencesEditor = distributionFragment.activity.getSharedPreferences("Main", 0).edit();
                        preferencesEditor.putInt("anbarId", tourSelection.storeId).commit();
                        preferencesEditor.putString("startDate", tourSelection.date).commit();
                        preferencesEditor.putString("startTime", tourSelection.time).commit();
                        preferencesEditor.putLong("startTimeLong", tourSelection.dateAddedLong).commit();
                        // The lock is set only after the start has been stored, so a loading
                        // marked active always has its start record.
                        distributionFragment.searchActive = true;
                        distributionFragment.headerText.setText(distributionFragment.getString(R.string.select_loading) + " " + distributionFragment.dataStore.getAnbarName(tourSelection.storeId) + " " + distributionFragment.getString(R.string.assigned_to_tour));
                        distributionFragment.timer.setVisibility(View.VISIBLE);
                        // Setting the base to the current elapsedRealtime makes the timer count up
                        // from zero at the moment the loading starts.
                        distributionFragment.timer.setBase(SystemClock.elapsedRealtime());
                        distributionFragment.timer.start();
                        distributionFragment.footerLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 6: // End the loading (DialogClickListener2 stores it with the device's location)
                // A latitude of 0 is treated as "no GPS fix". The end is blocked only when the
                // settings require a location; otherwise the confirmation dialog still opens.
                if (MainActivity.latitude == 0 && distributionFragment.dataStore.settings.locationRequired != 0)
                {
                    Toast.makeText(distributionFragment.activity, distributionFragment.activity.getResources().getString(R.string.toast_gps_missing), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The title and the positive button use the same text. Only the positive button,
                // through DialogClickListener2 with code 0, ends the loading; the negative button
                // gets DialogActionListener2 with code 10.
                new AlertDialog.Builder(distributionFragment.activity).setTitle(distributionFragment.activity.getString(R.string.button_update_now)).setMessage(distributionFragment.getString(R.string.message_update_location)).setCancelable(true).setPositiveButton(distributionFragment.activity.getString(R.string.button_update_now), new DialogClickListener2(distributionFragment, 0)).setNegativeButton(distributionFragment.getString(R.string.button_cancel), new DialogActionListener2(10)).create().show();
                break;
            case 7: // Transfer between depots
                Intent openDetailIntent = new Intent(distributionFragment.activity, ActivityTransferDepotNew.class);
                // selectedIndex must point at a valid pending item (the footer's button, as for the
                // map). Its id goes to the transfer screen as "anbarId1", and forceSetAnbar is passed as well.
                openDetailIntent.putExtra("anbarId1", distributionFragment.pendingItems.get(distributionFragment.selectedIndex).id);
                openDetailIntent.putExtra("forceSetAnbar", true);
                distributionFragment.startActivity(openDetailIntent);
                break;
            default: // Start search in the factors
                // searchView and searchOpen are static. invalidateOptionsMenu makes the activity
                // rebuild its options menu so the menu can follow searchOpen.
                DistributionFragment.searchView.requestFocus();
                DistributionFragment.searchOpen = true;
                distributionFragment.activity.invalidateOptionsMenu();
                break;
        }
    }
}
