/*
 * Click handler for ActivityMap whose mode, 0 to 6 or the default branch, selects one action.
 * These are: finish the screen, open ActivityAddCustomer with the selected region, show the filter
 * dialog (modes 2 and 5), build the map settings dialog, open a dialog listing exit factors,
 * refresh that list, or pick a date. Modes chain together: the settings dialog built by mode 3
 * registers new instances with modes 4 and 5, and the list dialog from mode 4 registers modes 6
 * and 7. State passes between these steps through activity fields such as filtering, dialog,
 * titleText, recyclerView and unusedList.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.AppUtils;
import app.db.RecyclerTapDetector;
import app.ui2.ActionForwarder;
import app.ui2.DismissDialogListener;
import app.ui2.MultiTypeAdapter;
import app.util.TextUtils2;

import com.pritator.zarinapp.ActivityAddCustomer;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public final class MapClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivityMap activity;

    public MapClickListener(ActivityMap activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                int i = ActivityMap.exitFactorId;
                this.activity.finish();
                return;
            case 1:
                int i2 = ActivityMap.exitFactorId;
                ActivityMap activity2 = this.activity;
                // The currently selected city, state and part ids travel as the idCityPOS,
                // idOstanPOS and idPathPOS extras.
                Intent i3 = new Intent(activity2.activity, ActivityAddCustomer.class);
                i3.putExtra("idCityPOS", activity2.citySelectedId);
                i3.putExtra("idOstanPOS", activity2.stateSelectedId);
                i3.putExtra("idPathPOS", activity2.partSelectedId);
                activity2.startActivity(i3);
                return;
            case 2:
                int i4 = ActivityMap.exitFactorId;
                this.activity.showFilterDialog();
                return;
            case 3:
                int i5 = ActivityMap.exitFactorId;
                ActivityMap activity3 = this.activity;
                // The settings dialog has no title (feature 1, Window.FEATURE_NO_TITLE). It is
                // anchored to the bottom (gravity 80, Gravity.BOTTOM) with full width and
                // wrap-content height (-1, -2), and Back or a touch outside closes it.
                Dialog filterDialog = new Dialog(activity3.activity, R.style.Theme_Dialog);
                filterDialog.requestWindowFeature(1);
                filterDialog.setContentView(R.layout.layout_map_setting);
                // requireNonNull throws before any window call if the dialog has no window.
                Objects.requireNonNull(filterDialog.getWindow());
                filterDialog.getWindow().setGravity(80);
                filterDialog.getWindow().setLayout(-1, -2);
                filterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                filterDialog.setCancelable(true);
                filterDialog.setCanceledOnTouchOutside(true);
                ImageButton closeBtn = filterDialog.findViewById(R.id.imgBtn_close);
                // The confirm button is kept in the activity's actionButton field, and its click
                // goes to MapDialogClickListener mode 1 below.
                activity3.actionButton = filterDialog.findViewById(R.id.sign_in_button);
                Button clrBtn = filterDialog.findViewById(R.id.btn_clr_do);
                RadioGroup filterRadioGroup = filterDialog.findViewById(R.id.rg_filter);
                RadioGroup sortingRadioGroup = filterDialog.findViewById(R.id.rg_sorting);
                RadioButton listFilterRadio = (RadioButton) filterDialog.findViewById(R.id.rb_list);
                RadioButton allFilterRadio = (RadioButton) filterDialog.findViewById(R.id.rb_all_doing);
                RadioButton cityFilterRadio = (RadioButton) filterDialog.findViewById(R.id.rb_asc);
                RadioButton allSortRadio = (RadioButton) filterDialog.findViewById(R.id.rb_all_done);
                RadioButton cityFSortRadio = (RadioButton) filterDialog.findViewById(R.id.rb_city_code);
                RadioButton listFSortRadio = (RadioButton) filterDialog.findViewById(R.id.rb_des);
                ((TextView) filterDialog.findViewById(R.id.tv_info)).setText(String.format("%s %s", activity3.getString(R.string.zone_title), activity3.database.getOstanName(activity3.stateId) + activity3.database.getCityName(activity3.cityId) + activity3.database.getPartName(activity3.partId)));
                // The radio buttons mirror the activity's current codes. For filtering, 0 checks
                // rb_all_doing, 1 checks rb_asc and 2 checks rb_list. For sorting, 0 checks
                // rb_all_done, 1 checks rb_city_code and 2 checks rb_des. Any other value leaves
                // that group's buttons as the layout set them.
                switch (activity3.filtering) {
                    case 0:
                        allFilterRadio.setChecked(true);
                        break;
                    case 1:
                        cityFilterRadio.setChecked(true);
                        break;
                    case 2:
                        listFilterRadio.setChecked(true);
                        break;
                }
                switch (activity3.sorting) {
                    case 0:
                        allSortRadio.setChecked(true);
                        break;
                    case 1:
                        cityFSortRadio.setChecked(true);
                        break;
                    case 2:
                        listFSortRadio.setChecked(true);
                        break;
                }
                // The filter group reports to RadioCheckListener mode 1 together with the city
                // radio, and the list radio opens the exit-factor list through mode 4. The sort
                // group reports to RadioCheckListener2 mode 3, and the clear button reopens the
                // filter dialog through mode 5.
                filterRadioGroup.setOnCheckedChangeListener(new RadioCheckListener(1, cityFilterRadio, activity3));
                listFilterRadio.setOnClickListener(new MapClickListener(activity3, 4));
                sortingRadioGroup.setOnCheckedChangeListener(new RadioCheckListener2(3, activity3));
                clrBtn.setOnClickListener(new MapClickListener(activity3, 5));
                activity3.actionButton.setOnClickListener(new MapDialogClickListener(activity3, filterDialog, 1));
                closeBtn.setOnClickListener(new DismissDialogListener(filterDialog, 6));
                filterDialog.show();
                return;
            case 4:
                ActivityMap activity4 = this.activity;
                // Choosing the list filter sets filtering to 2 before the list dialog is built, so
                // the code stays 2 even if that dialog is closed without a pick.
                activity4.filtering = 2;
                activity4.dialog = new Dialog(activity4.activity);
                activity4.dialog.requestWindowFeature(1);
                activity4.dialog.setContentView(R.layout.layout_city_path);
                Objects.requireNonNull(activity4.dialog.getWindow());
                activity4.dialog.getWindow().setLayout(-1, -2);
                Button erfesh = (Button) activity4.dialog.findViewById(R.id.erfesh);
                activity4.titleText = (TextView) activity4.dialog.findViewById(R.id.title);
                activity4.recyclerView = (RecyclerView) activity4.dialog.findViewById(R.id.rv_flat_list);
                // Vertical layout manager (orientation 1) that is not reversed.
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity4.recyclerView.getContext(), 1, false);
                activity4.recyclerView.setLayoutManager(layoutManager);
                TextUtils2.setupRecyclerView(activity4.recyclerView);
                activity4.recyclerView.setHasFixedSize(true);
                // The dialog title shows the settings' selectedDate in Persian digits. Tapping it
                // uses mode 7, which reaches the default branch and opens a date picker.
                activity4.titleText.setText(AppUtils.toPersianDigits(activity4.database.settings.selectedDate));
                // The loaded exit factors are kept in unusedList and shown through a
                // MultiTypeAdapter built with first argument 1. The refresh button, mode 6,
                // reloads them the same way.
                ArrayList flats = activity4.database.getExitFactors();
                activity4.unusedList = flats;
                MultiTypeAdapter adapter = new MultiTypeAdapter(1, activity4.activity, flats, activity4.database.settings);
                activity4.recyclerView.setAdapter(adapter);
                erfesh.setOnClickListener(new MapClickListener(activity4, 6));
                activity4.titleText.setOnClickListener(new MapClickListener(activity4, 7));
                // RecyclerTapDetector detects row taps and ActionForwarder passes them to the
                // activity.
                activity4.recyclerView.addOnItemTouchListener(new RecyclerTapDetector(activity4.activity, new ActionForwarder(activity4)));
                activity4.dialog.show();
                return;
            case 5:
                int i7 = ActivityMap.exitFactorId;
                this.activity.showFilterDialog();
                return;
            case 6:
                int i8 = ActivityMap.exitFactorId;
                ActivityMap activity5 = this.activity;
                // Mode 6 is registered only on the list dialog's refresh button, so recyclerView
                // has already been assigned by mode 4. A new adapter replaces the old one instead
                // of updating it.
                ArrayList flats2 = activity5.database.getExitFactors();
                activity5.unusedList = flats2;
                MultiTypeAdapter adapter2 = new MultiTypeAdapter(1, activity5.activity, flats2, activity5.database.settings);
                activity5.recyclerView.setAdapter(adapter2);
                return;
            default:
                ActivityMap activity6 = this.activity;
                Context activity7 = activity6.activity;
                // isMiladi selects the platform Gregorian DatePickerDialog, opened at today's
                // year, month and day (Calendar fields 1, 2 and 5). Otherwise a
                // PersianDatePickerDialog is shown. The choice is reported through
                // DatePickerListener mode 0 or through LocationUpdateHandler, respectively.
                if (activity6.database.settings.isMiladi) {
                    Calendar c = Calendar.getInstance();
                    new DatePickerDialog(activity7, new DatePickerListener(0, activity6), c.get(1), c.get(2), c.get(5)).show();
                    return;
                }
                PersianDatePickerDialog picker = new PersianDatePickerDialog(activity7);
                picker.setPositiveButtonString(activity7.getString(R.string.select_date));
                picker.setNegativeButton(activity7.getString(R.string.ok));
                picker.setTodayButton(activity7.getString(R.string.cancel));
                picker.setTodayButtonVisible(true);
                picker.setMaxYear(-1);
                // The Persian picker starts at year 1380, and its action text colour -7829368
                // equals Color.GRAY.
                picker.setMinYear(1380);
                picker.setActionTextColor(-7829368);
                picker.setTypeFace(MainActivity.primaryFont);
                picker.setListener(new LocationUpdateHandler(activity6));
                picker.show();
                return;
        }
    }
}
