/*
 * Sets up a report screen. It opens the database, builds the custom action bar, finds the views
 * and scales their text from a saved print size. It fills the anbar spinner from the database and
 * a period spinner with five fixed entries. Selections on the two spinners, the report-type radio
 * group, recycler taps and the menu item go to listener objects built with this activity, which
 * call back into its fields and methods. setShowMode rebuilds the list adapter, selectAnbar moves
 * the anbar spinner, and showDatePicker opens a Gregorian or Persian picker depending on the
 * database settings.
 */
package reports;

import com.pritator.zarinapp.R;
import app.listeners.AppCallbackHolder;
import app.listeners.MenuItemClickListener3;

import app.util.TextUtils2;

import app.model.Fare;
import app.model.Preferences;

import app.dialog.ProgressDialogBuilder;

import app.ui.CheckedChangeListener;
import app.ui.DateSetDispatcher;
import app.ui.DateTextUpdater;
import app.ui2.MultiTypeAdapter2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinapp.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;

import app.reports.listeners.KalaItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;

import app.db.DatabaseHelper;
import app.db.RecyclerTapDetector;
import app.db.AppUtils;

import utility.SpinnerPlus;

public class ActivityKalaHistory extends AppCompatActivity {
    public static Bitmap screenshot = null;
    /**
     * Text size in sp, computed as (saved fontSizePrint + 1) * 4, so the default of 3 gives 16.
     */
    public int fontSize;
    /**
     * Passed as-is to each adapter that setShowMode builds.
     */
    public ArrayList<Preferences> items;
    public LinearLayout contentLayout;
    public TextView titleText;
    public TextView fromText;
    public TextView toText;
    public TextView dateText;
    public TextView valueText;
    public TextView totalText;
    public TextView summaryText;
    public LinearLayout headerLayout;
    public TextView startText;
    public TextView endText;
    public Spinner anbarSpinner;
    /**
     * Holds Fare rows from getAnbars. Spinner position i shows the name of entry i, because the
     * names are copied in the same order.
     */
    public ArrayList anbars = new ArrayList();
    public RecyclerView recyclerView;
    public int anbarId = 0;
    public ActivityKalaHistory activity;
    public DatabaseHelper databaseHelper;
    /**
     * Values 0, 1 and 2 check the first, second and third radio button. It starts from the saved
     * preference.
     */
    public int reportType = 0;
    public SpinnerPlus periodSpinner;
    /**
     * Both dates start as today's date string in onCreate.
     */
    public String fromDate = "";
    public String toDate = "";
    public ProgressDialogBuilder progressDialog;
    public TextView fromDateView, toDateView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        AppUtils.setupActivity(this);
        setContentView(2131558456);
        this.databaseHelper = new DatabaseHelper(this.activity);
        DatabaseHelper databaseHelper = this.databaseHelper;
        // After a restart the database is reopened by the name saved in the preferences.
        if (savedInstanceState != null) {
            SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("Main", 0);
            // With no saved name, or no preferences, an empty name is passed.
            databaseHelper = new DatabaseHelper(this.getApplicationContext(), preferences != null ? preferences.getString("dbName", "") : "");
            // A failure here is printed and ignored, and the activity goes on with this helper.
            try {
                databaseHelper.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The field now points at the helper in use, so onDestroy closes this one.
        this.databaseHelper = databaseHelper;
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is written into a TextView of this custom view, since the default title is
        // hidden above.
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        ((TextView) getSupportActionBar().getCustomView().findViewById(2131363566)).setText(this.getString(2131886562));
        this.titleText = (TextView) this.findViewById(2131363508);
        this.fromText = (TextView) this.findViewById(2131363373);
        this.toText = (TextView) this.findViewById(2131363395);
        this.dateText = (TextView) this.findViewById(2131363582);
        this.valueText = (TextView) this.findViewById(2131363272);
        this.headerLayout = (LinearLayout) this.findViewById(2131362630);
        this.startText = (TextView) this.findViewById(2131363497);
        this.endText = (TextView) this.findViewById(2131363484);
        this.anbarSpinner = (Spinner) this.findViewById(2131363072);
        this.periodSpinner = (SpinnerPlus) this.findViewById(2131363083);
        this.contentLayout = (LinearLayout) this.findViewById(2131362699);
        this.recyclerView = (RecyclerView) this.findViewById(2131362987);
        // Orientation 1 is vertical, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        this.recyclerView.setLayoutManager(layoutManager);
        TextUtils2.setupRecyclerView(this.recyclerView);
        // Tells the RecyclerView that its own size does not depend on the adapter contents.
        this.recyclerView.setHasFixedSize(true);
        RadioGroup radioGroup = (RadioGroup) this.findViewById(2131362929);
        RadioButton radioButton1 = (RadioButton) this.findViewById(2131362971);
        RadioButton radioButton2 = (RadioButton) this.findViewById(2131362969);
        RadioButton radioButton3 = (RadioButton) this.findViewById(2131362979);
        // The date format follows isMiladi, and the range both starts and ends on today.
        String today = AppUtils.currentDate(this.databaseHelper.settings.isMiladi);
        this.toDate = today;
        this.fromDate = today;
        SharedPreferences reportPreferences = this.activity.getSharedPreferences("reportType", 0);
        this.reportType = reportPreferences != null ? reportPreferences.getInt("reportType", 0) : 0;
        // Example: a stored 0 gives 4 sp, and a stored 3 gives 16 sp.
        this.fontSize = (this.getSharedPreferences("editor", 0).getInt("fontSizePrint", 3) + 1) * 4;
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
        this.titleText.setTextSize(2, (float) this.fontSize);
        this.fromText.setTextSize(2, (float) this.fontSize);
        this.toText.setTextSize(2, (float) this.fontSize);
        this.dateText.setTextSize(2, (float) this.fontSize);
        this.valueText.setTextSize(2, (float) this.fontSize);

        // The same listener class serves both spinners, told apart by its second argument: 0 here
        // and 1 for the period spinner.
        this.anbarSpinner.setOnItemSelectedListener(new KalaItemSelectedListener(this, 0));
        this.recyclerView.addOnItemTouchListener(new RecyclerTapDetector(activity, new AppCallbackHolder(18, this)));

        // A reportType outside 0 to 2 leaves every button unchecked. This runs before the change
        // listener is set below, so restoring the saved choice does not fire it.
        switch (this.reportType) {
            case 0:
                radioButton1.setChecked(true);
                break;
            case 1:
                radioButton2.setChecked(true);
                break;
            case 2:
                radioButton3.setChecked(true);
        }

        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(3, this));
        periodSpinner.setOnItemSelectedEvenIfUnchangedListener(new KalaItemSelectedListener(this, 1));

        ArrayList anbarNames = new ArrayList();
        this.anbars = this.databaseHelper.getAnbars(true, true, 0, false);

        // Builds the displayed names in list order. An empty list gives an empty spinner.
        for (int anbarSpinnerAdapter2 = 0; anbarSpinnerAdapter2 < this.anbars.size(); ++anbarSpinnerAdapter2) {
            String periodNames2 = ((Fare) this.anbars.get(anbarSpinnerAdapter2)).name;
            anbarNames.add(periodNames2);
        }

        // One row layout serves both the closed spinner and its dropdown.
        ArrayAdapter anbarAdapter = new ArrayAdapter(this.activity, 2131558612, anbarNames);
        anbarAdapter.setDropDownViewResource(2131558612);
        this.anbarSpinner.setAdapter(anbarAdapter);


        // Five fixed entries, whose order is the position the period listener receives.
        ArrayList periodNames = new ArrayList();
        periodNames.add(this.getString(2131887145));
        periodNames.add(this.getString(2131887228));
        periodNames.add(this.getString(2131886686));
        periodNames.add(this.getString(2131886137));
        periodNames.add(this.getString(2131886990));
        ArrayAdapter periodSpinnerAdapter = new ArrayAdapter(this.activity, 2131558612, periodNames);
        periodSpinnerAdapter.setDropDownViewResource(2131558612);
        this.periodSpinner.setAdapter(periodSpinnerAdapter);
    }


    /**
     * Show mode lists the loaded rows as cards; leaving it goes back to the list rows.
     */
    public final void setShowMode(boolean show) {
        // A new adapter is made on every call from the current items and fontSize. Later changes
        // to either show up only after another call.
        this.recyclerView.setAdapter(new MultiTypeAdapter2(this.activity, this.items, this.fontSize, show ? 0 : 1));
    }

    public final void selectAnbar(boolean selectDefault) {
        int i;
        // Each anbar with defaultFlag 1 is selected in turn, so the last such one wins. With none,
        // the selection stays as it was.
        if (selectDefault) {
            for (i = 0; i < this.anbars.size(); ++i) {
                if (((Fare) this.anbars.get(i)).defaultFlag == 1) {
                    this.anbarSpinner.setSelection(i);
                }
            }
        } else {
            this.anbarSpinner.setSelection(0);
        }
    }

    public final void showDatePicker(Context context, final TextView view) {
        Calendar calendar;
        // The flag read here is isMiladi. True opens the platform Gregorian picker, and false
        // opens the Persian one.
        boolean primaryFont = this.databaseHelper.settings.isMiladi;
        if (primaryFont) {
            calendar = Calendar.getInstance();
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, as
            // DatePickerDialog expects.
            int year = calendar.get(1);
            int month = calendar.get(2);
            int date = calendar.get(5);
            // The picker opens at today, and DateSetDispatcher receives the target view.
            new DatePickerDialog(context, new DateSetDispatcher(view, 1), year, month, date).show();
        } else {
            PersianDatePickerDialog picker = new PersianDatePickerDialog(context);
            picker.setPositiveButtonString(context.getString(2131886978));
            picker.setNegativeButton(context.getString(2131886513));
            picker.setTodayButton(context.getString(2131887145));
            picker.setTodayButtonVisible(true);
            picker.setMaxYear(-1);
            picker.setMinYear(1380);
            picker.setActionTextColor(-7829368);
            picker.setTypeFace(MainActivity.primaryFont);
            picker.setListener(new DateTextUpdater(view, 1));
            picker.show();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(2131689473, menu);
        MenuItem item = menu.findItem(2131361952);
        MenuItem itemm = menu.findItem(2131361956);
        MenuItem itemmm = menu.findItem(2131361957);
        // Only the first item stays visible; the other two from the shared menu resource are
        // hidden.
        item.setVisible(true);
        itemmm.setVisible(false);
        itemm.setVisible(false);


        item.setOnMenuItemClickListener(new MenuItemClickListener3(8, this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        this.databaseHelper.close();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is android.R.id.home, so the Up button finishes this activity. Other items go
        // to the default handling.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        } else {
            this.finish();
            return true;
        }
    }

}
