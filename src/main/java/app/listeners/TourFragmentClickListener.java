/*
 * Routes clicks from the tour screen and from the dialogs it builds, with type choosing the
 * action: adding a customer, scanning, opening the map, the filter/sort dialog, the exit-factor
 * list, search, reloading that list, or picking a date. It reads and writes TourFragment's static
 * state (filterMode, sortMode, isSearchMode, location ids) and its dialog and list fields. Dialog
 * buttons get new instances of this class with other types. Type 3's dialog wires type 5, whose
 * list dialog wires types 8 and 9. Type 5 sets extraDialog and pendingItems, which
 * TourFragmentCallbacks.onItemClick later uses.
 */
package app.listeners;

import app.util.TextUtils2;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import permissions.PermissionRequester;
import app.compat.DrawableUtils;
import app.db.AppUtils;
import app.db.RecyclerTapDetector;
import app.model.RouteSettings;
import app.model.Route;
import app.ui.FactorTypeChangeListener;
import app.ui2.DismissDialogListener;
import app.ui2.MultiTypeAdapter;

import com.pritator.zarinapp.ActivityAddCustomer;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import java.util.Calendar;

public final class TourFragmentClickListener implements View.OnClickListener {
    public final int type; public final TourFragment fragment;
    public TourFragmentClickListener(TourFragment fragment,int type) {
        this.type=type; this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        int i;
        switch (type) {
            // Adding a customer needs at least one customer or path in settings. The static
            // positions of the selected city, province and path are passed as extras, and the
            // result comes back under request code 2.
            case 0:
                RouteSettings settings = fragment.dataHelper.settings;
                if (settings.customerCount > 0 || settings.pathCount > 0) {
                    Intent addIntent = new Intent(fragment.hostActivity, ActivityAddCustomer.class);
                    addIntent.putExtra("idCityPOS", TourFragment.cityPosId);
                    addIntent.putExtra("idOstanPOS", TourFragment.provincePosId);
                    addIntent.putExtra("idPathPOS", TourFragment.pathPosId);
                    fragment.startActivityForResult(addIntent, 2);
                } else {
                    AppUtils.showMessage(fragment.getString(2131886603), 1, true, fragment.hostActivity);
                }
                return;
            case 1:
                int i2 = TourFragment.filterMode;
                try {
                    FragmentActivity activity = fragment.hostActivity;
                    // 0 is PackageManager.PERMISSION_GRANTED. Without camera permission, a request
                    // with code 6 is made and the scanner is not opened on this click.
                    if (DrawableUtils.checkPermission(activity, "android.permission.CAMERA") != 0) {
                        activity.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.CAMERA"}, 6);
                        return;
                    } else {
                        fragment.showScanner();
                        return;
                    }
                } catch (Exception e) {
                    TextUtils2.logError(e, "FragmentTour");
                    return;
                }
            case 2:
                RouteSettings settings2 = fragment.dataHelper.settings;
                // A mode other than 1 is refused with an access-denied message before the path
                // count is checked.
                if (settings2.mode != 1) {
                    Route session = MainActivity.cacheStore;

                    AppUtils.showAccessDenied(fragment.hostActivity);
                    return;
                } else if (settings2.pathCount > 0) {
                    FragmentActivity activity2 = fragment.hostActivity;
                    // The map opens only when both fine and coarse location are granted. Otherwise
                    // both are requested with code 1, and the map is not opened on this click.
                    if (DrawableUtils.checkPermission(activity2, "android.permission.ACCESS_FINE_LOCATION") == 0 && DrawableUtils.checkPermission(activity2, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        fragment.startActivity(new Intent(fragment.hostActivity, ActivityMap.class));
                    } else {
                        PermissionRequester.requestPermissions(activity2, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1);
                    }
                } else {
                    // No paths: the same message as in case 0 is shown.
                    AppUtils.showMessage(fragment.getString(2131886603), 1, true, fragment.hostActivity);
                }
                return;
            case 3:
                int i3 = TourFragment.filterMode;
                // The filter/sort dialog is built anew on every click. confirmButton is kept on
                // the fragment because a tap in the exit-factor list clicks it in code.
                Dialog dialog = new Dialog(fragment.hostActivity, 2131952496);
                dialog.requestWindowFeature(1);
                dialog.setContentView(2131558507);
                if (dialog.getWindow() != null) {
                    android.view.Window window = dialog.getWindow();
                    // Gravity 80 is Gravity.BOTTOM. The layout is full width (-1, MATCH_PARENT) by
                    // wrapped height (-2, WRAP_CONTENT).
                    window.setGravity(80);
                    window.setLayout(-1, -2);
                    android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.windowAnimations = 2131952896;
                }
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                ImageButton close = (ImageButton) dialog.findViewById(R.id.btn_close_dialog);
                fragment.confirmButton = (Button) dialog.findViewById(R.id.btn_dlg_confirm);
                Button refresh = (Button) dialog.findViewById(R.id.btn_dlg_refresh);
                RadioGroup filterGroup = (RadioGroup) dialog.findViewById(R.id.rgroup_filter);
                RadioGroup sortGroup = (RadioGroup) dialog.findViewById(R.id.rgroup_sort);
                RadioButton all = (RadioButton) dialog.findViewById(R.id.rbtn_filter_all);
                RadioButton pending = (RadioButton) dialog.findViewById(R.id.rbtn_filter_unchecked);
                RadioButton visited = (RadioButton) dialog.findViewById(R.id.rbtn_filter_checked);
                RadioButton silverRoute = (RadioButton) dialog.findViewById(R.id.rbtn_filter_nowdelivery);
                RadioButton afterSales = (RadioButton) dialog.findViewById(R.id.rbtn_filter_aftersale);
                RadioButton sortAll = (RadioButton) dialog.findViewById(R.id.rbtn_sort_all);
                RadioButton sortDistance = (RadioButton) dialog.findViewById(R.id.rbtn_sort_nearest);
                RadioButton sortTime = (RadioButton) dialog.findViewById(R.id.rbtn_sort_time);
                RadioButton sortSilverRoute = (RadioButton) dialog.findViewById(R.id.rbtn_sort_nowdelivery);
                HorizontalScrollView scroll = (HorizontalScrollView) dialog.findViewById(R.id.scroll_filter);
                ((TextView) dialog.findViewById(R.id.tv_location_name)).setText(fragment.getString(2131886325) + " " + fragment.dataHelper.getOstanName(TourFragment.provinceId) + fragment.dataHelper.getCityName(TourFragment.cityId) + fragment.dataHelper.getPartName(TourFragment.pathId));
                // Queued with post, so it runs later on the UI thread rather than while the dialog
                // is being built.
                scroll.post(new UiActionRunnable(5, scroll));

                // Checks the radio matching the current filterMode. Modes 4 and 5 both map to the
                // after-sales button, and any other value leaves the filter group unchecked.
                switch (TourFragment.filterMode) {
                    case 0: all.setChecked(true); break;
                    case 1: pending.setChecked(true); break;
                    case 2: visited.setChecked(true); break;
                    case 3: silverRoute.setChecked(true); break;
                    case 4:
                    case 5: afterSales.setChecked(true); break;
                }
                // Only sort modes 0, 1, 2 and 5 have a button; other values leave the sort group
                // unchecked.
                switch (TourFragment.sortMode) {
                    case 0: sortAll.setChecked(true); break;
                    case 1: sortDistance.setChecked(true); break;
                    case 2: sortTime.setChecked(true); break;
                    case 5: sortSilverRoute.setChecked(true); break;
                }

                // Listeners are attached after the initial setChecked calls, so restoring the
                // saved modes does not fire them.
                filterGroup.setOnCheckedChangeListener(new RadioCheckListener(3, pending, fragment));
                // The silver-route radio also opens the exit-factor list (type 5), and refresh
                // reruns showFilterDialog (type 6).
                silverRoute.setOnClickListener(new TourFragmentClickListener(fragment, 5));
                sortGroup.setOnCheckedChangeListener(new FactorTypeChangeListener(2));
                refresh.setOnClickListener(new TourFragmentClickListener(fragment, 6));
                fragment.confirmButton.setOnClickListener(new TourDialogClickListener(fragment, dialog, 0));
                close.setOnClickListener(new DismissDialogListener(dialog, 13));
                dialog.show();
                return;
            // Types 4 and 6 both just call showFilterDialog.
            case 4:
                i = TourFragment.filterMode;
                fragment.showFilterDialog();
                return;
            case 5:
                int i4 = TourFragment.filterMode;
                // Forces filterMode to 3, the value case 3 shows as the silver-route filter,
                // before the exit factors are listed.
                TourFragment.filterMode = 3;
                // The dialog and its views are stored on the fragment so the item tap, the back
                // button (type 8) and the date label (type 9) can reach them.
                fragment.extraDialog = new Dialog(fragment.hostActivity);
                fragment.extraDialog.requestWindowFeature(1);
                fragment.extraDialog.setContentView(2131558537);
                if (fragment.extraDialog.getWindow() != null) {
                    fragment.extraDialog.getWindow().setLayout(-1, -2);
                }
                Button extraClose = (Button) fragment.extraDialog.findViewById(R.id.btn_back);
                fragment.summaryText = (TextView) fragment.extraDialog.findViewById(R.id.tv_date);
                fragment.tourRecycler = (RecyclerView) fragment.extraDialog.findViewById(R.id.rv_unvisited);
                // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
                LinearLayoutManager extraLayout = new LinearLayoutManager(fragment.tourRecycler.getContext(), 1, false);
                fragment.tourRecycler.setLayoutManager(extraLayout);
                TextUtils2.setupRecyclerView(fragment.tourRecycler);
                fragment.tourRecycler.setHasFixedSize(true);
                String summaryDate = AppUtils.currentDate(fragment.dataHelper.settings.isMiladi);
                fragment.summaryText.setText(summaryDate);
                // pendingItems must stay the list given to the adapter, because onItemClick
                // indexes it by adapter position.
                fragment.pendingItems = fragment.dataHelper.getExitFactors();
                fragment.tourRecycler.setAdapter(new MultiTypeAdapter(1, fragment.hostActivity, fragment.pendingItems, fragment.dataHelper.settings));
                extraClose.setOnClickListener(new TourFragmentClickListener(fragment, 8));
                fragment.summaryText.setOnClickListener(new TourFragmentClickListener(fragment, 9));
                fragment.tourRecycler.addOnItemTouchListener(new RecyclerTapDetector(fragment.hostActivity, new TourFragmentCallbacks(fragment)));
                fragment.extraDialog.show();
                return;
            case 6:
                i = TourFragment.filterMode;
                fragment.showFilterDialog();
                return;
            case 7:
                // Opens search: the filter card becomes visible (0 is View.VISIBLE) and search
                // mode is set. TourFragmentCallbacks.onClose undoes both.
                fragment.filterCard.setVisibility(0);
                TourFragment.searchView.requestFocus();
                TourFragment.isSearchMode = true;
                fragment.hostActivity.invalidateOptionsMenu();
                return;
            case 8:
                i = TourFragment.filterMode;
                // The back button reloads the exit factors and sets a new adapter without
                // dismissing the dialog.
                fragment.pendingItems = fragment.dataHelper.getExitFactors();
                fragment.tourRecycler.setAdapter(new MultiTypeAdapter(1, fragment.hostActivity, fragment.pendingItems, fragment.dataHelper.settings));
                return;
            default:
                Context context2 = fragment.hostActivity;
                // With isMiladi, the platform DatePickerDialog opens on today's date. Calendar
                // fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH.
                if (fragment.dataHelper.settings.isMiladi) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(1);
                    int month = calendar.get(2);
                    int day = calendar.get(5);
                    new DatePickerDialog(context2, new DatePickerListener(2, fragment), year, month, day).show();
                    return;
                }
                // Otherwise a Persian date picker opens with the app's primary font and a minimum
                // year of 1380. DatePickerCallback receives the chosen date.
                PersianDatePickerDialog picker = new PersianDatePickerDialog(context2);
                picker.setPositiveButtonString(context2.getString(2131886978));
                picker.setNegativeButton(context2.getString(2131886513));
                picker.setTodayButton(context2.getString(2131887145));
                picker.setTodayButtonVisible(true);
                picker.setMaxYear(-1);
                picker.setMinYear(1380);
                picker.setActionTextColor(-7829368);
                picker.setTypeFace(MainActivity.primaryFont);
                picker.setListener(new DatePickerCallback(fragment));
                picker.show();
                return;
        }
    }
}
