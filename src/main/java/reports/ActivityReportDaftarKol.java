/*
 * Builds a report screen filtered by a multi-select of customer groups and by three chained
 * spinners filled from getOstanList, getCities and getPartList. onCreate picks the database,
 * restores the sort mode from the "DaftarKol" preferences and seeds every group into the
 * multi-select. It then fills the first spinner and loads the other two from ostanId and cityId.
 * Spinner picks, the options button and the group dialog's positive button go to listener objects
 * that are given this activity, so its public fields are the state they share. applySort stores
 * the mode, orders list and binds it to the RecyclerView.
 */
package reports;

import app.util.TextUtils2;

import app.model.Photo;
import app.model.EventRecord;
import app.model.Reminder;
import app.model.Badge2;

import app.sort.SortComparator;

import app.dialog.ProgressDialogBuilder;

import app.ui.ViewClickDispatcher;

import app.ui2.ActionForwarder;
import app.ui2.MultiTypeAdapter;


import app.reports.listeners.DaftarKolSpinnerListener;

import app.listeners.MenuItemClickListener3;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.pritator.zarinapp.R;

import java.util.ArrayList;
import java.util.Collections;

import app.db.DatabaseHelper;
import app.db.Record;
import app.db.AppUtils;

import utility.MultiSelectSpinner;

public class ActivityReportDaftarKol extends AppCompatActivity {
    public DatabaseHelper databaseHelper;
    /**
     * Rows that applySort orders in place and binds to the RecyclerView. It may be null; then
     * sorting is skipped, but an adapter is still set.
     */
    public ArrayList list;
    public RecyclerView recyclerView;
    public ActivityReportDaftarKol activity;
    public ProgressDialogBuilder helper;
    // state3 is the sort mode (0, 1 or 2), kept in "sortState"
    public int ostanId = 0, cityId = 0, partId = 0, state3 = 0;
    /**
     * Rows behind the three spinners, index-aligned with the names each adapter shows, so spinner
     * position j maps to element j here.
     */
    public ArrayList<Reminder> ostanList = new ArrayList<>();
    public ArrayList<Photo> cityList = new ArrayList<>();
    public ArrayList<Badge2> partList = new ArrayList<>();
    public ArrayList<EventRecord> customerGroups = new ArrayList<>();
    /**
     * Final, so it is cleared and refilled rather than replaced; it is the list given to
     * multiSelectSpinner.
     */
    public final ArrayList<Record> items = new ArrayList<>();
    public String selectedItemsText = "", emptyText = "";
    public Spinner spinnerOstan, spinnerCity, spinnerPart;
    public CheckBox cbAll, cbEtebar, cbEtebarMande, ckOgdeyBaz, ckOgdeyBaste, ckMeghdaryBaz;
    public TextView tvCount, tvSort;
    public static final int BT_After_MODIFIED = 0;
    public MultiSelectSpinner multiSelectSpinner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_report_daftar_kol);

        databaseHelper = new DatabaseHelper(activity);

        // A non-null saved state means the activity is being re-created. The helper just made is
        // closed and replaced by one opened on the "dbName" value from the "Main" preferences, or
        // on the getString default when that key is missing. Table-creation errors are only
        // printed, so the screen still opens.
        if (savedInstanceState != null) {
            SharedPreferences appId = getApplicationContext().getSharedPreferences("Main", 0);
            String dbName = appId!=null ? appId.getString("dbName", "") : "";
            databaseHelper.close();
            databaseHelper = new DatabaseHelper(getApplicationContext(), dbName);
            try {
                databaseHelper.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);

        TextView tvTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.toolbar_title);

        String rep = getString(R.string.report_daftar_kol);
        tvTitle.setText(rep);

        tvCount = findViewById(R.id.tv_report_count);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        TextUtils2.setupRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);

        spinnerOstan = findViewById(R.id.spinner_ostan);
        spinnerCity = findViewById(R.id.spinner_city);
        spinnerPart = findViewById(R.id.spinner_part);
        cbAll = findViewById(R.id.cb_selectall_report);
        cbEtebar = findViewById(R.id.cb_ettebarSazi);
        cbEtebarMande = findViewById(R.id.cb_ettebarMande);
        ckOgdeyBaz = findViewById(R.id.cb_ogdeyBaz);
        ckOgdeyBaste = findViewById(R.id.cb_ogdeyBaste);
        ckMeghdaryBaz = findViewById(R.id.cb_meghdaryBaz);
        tvSort = findViewById(R.id.tv_sort);
        LinearLayout btOptions = findViewById(R.id.bt_options);
        multiSelectSpinner = findViewById(R.id.sp_group);

        // Reads the mode that applySort last committed, or 0 when none was ever stored.
        SharedPreferences appId = activity.getSharedPreferences("DaftarKol", 0);
        state3 = appId != null ? appId.getInt("sortState", 0) : 0;

        // Each group becomes a Record with the group's id and name, marked active; three groups
        // give three Records. The same list is then passed to both setItems and setSelection.
        customerGroups = databaseHelper.getCustomerGroups();
        items.clear();
        try {
            for (int i = 0; i < customerGroups.size(); i++) {
                Record c = new Record();
                c.id = customerGroups.get(i).id;
                c.name = customerGroups.get(i).name;
                c.active = true;
                items.add(c);
            }
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            throw new RuntimeException(e);
        }
        multiSelectSpinner.setItems(items);
        multiSelectSpinner.setSelection(items);

        multiSelectSpinner.setOnPositiveButtonClickListener(new ActionForwarder(this));
        selectedItemsText =  multiSelectSpinner.getSelectedItemsString();
        // Drops the first character only when the string has two or more; for example, five
        // characters keep the last four, while a one-character or empty string stays as is.
        if (selectedItemsText.length()>1)
            selectedItemsText = selectedItemsText.substring(1);

        // ostans
        ArrayList<String> cityItems = new ArrayList<>();
        ostanList = databaseHelper.getOstanList(false);
        for (int j = 0; j < ostanList.size(); j++) {
            cityItems.add(ostanList.get(j).name);
        }
        ArrayAdapter<String> categoryAdapter2 = new ArrayAdapter<>(activity, R.layout.spinner_style, cityItems);
        categoryAdapter2.setDropDownViewResource(R.layout.spinner_style);
        spinnerOstan.setAdapter(categoryAdapter2);

        // Both lists are loaded here with the initial ids of 0, before the selection listeners
        // below are attached.
        loadCities();
        loadParts();

        btOptions.setOnClickListener(new ViewClickDispatcher(12, this));

        // One listener class serves all three spinners. They are told apart by the index 0, 1 or
        // 2, and each listener is handed this activity to reach its fields.
        spinnerOstan.setOnItemSelectedListener(new DaftarKolSpinnerListener(this, 0));
        spinnerCity.setOnItemSelectedListener(new DaftarKolSpinnerListener(this, 1));
        spinnerPart.setOnItemSelectedListener(new DaftarKolSpinnerListener(this, 2));
    }

    /**
     * Re-reads cities for the current ostanId and installs a new adapter. cityList is replaced at
     * the same time so positions keep matching; parts are not reloaded here.
     */
    public final void loadCities() {
        ArrayList<String> cityItems = new ArrayList<>();
        cityList = databaseHelper.getCities(ostanId, false);
        for (int j = 0; j < cityList.size(); j++) {
            cityItems.add(cityList.get(j).name);
        }
        ArrayAdapter<String> categoryAdapter2 = new ArrayAdapter<>(activity, R.layout.spinner_style, cityItems);
        categoryAdapter2.setDropDownViewResource(R.layout.spinner_style);
        spinnerCity.setAdapter(categoryAdapter2);
    }

    public final void loadParts() {
        ArrayList<String> cityItems = new ArrayList<>();
        partList = databaseHelper.getPartList(cityId, false);
        for (int j = 0; j < partList.size(); j++) {
            cityItems.add(partList.get(j).name);
        }
        ArrayAdapter<String> categoryAdapter2 = new ArrayAdapter<>(activity, R.layout.spinner_style, cityItems);
        categoryAdapter2.setDropDownViewResource(R.layout.spinner_style);
        spinnerPart.setAdapter(categoryAdapter2);
    }

    // saves the sort mode, sorts the list by it and shows the list
    public final void applySort() {
        // commit() writes synchronously, so the mode is stored before sorting; onCreate reads it
        // back from the same "DaftarKol" file.
        SharedPreferences.Editor proId = activity.getSharedPreferences("DaftarKol", 0).edit();
        proId.putInt("sortState", state3);
        proId.commit();


        // A null or empty list skips both sorting and the label update. A state3 outside 0 to 2
        // matches no case in either switch.
        if (list != null && !list.isEmpty()) {
            switch (state3) {
                case 0:
                    Collections.sort(list, new SortComparator(17));
                    break;
                case 1:
                    // Mode 1 reverses comparator 19's order rather than using a comparator of its
                    // own.
                    Collections.sort(list, Collections.reverseOrder(new SortComparator(19)));
                    break;
                case 2:
                    Collections.sort(list, new SortComparator(18));
                    break;
            }

            switch (state3) {
                case 0 -> tvSort.setText(getString(R.string.sort_default));
                case 1 -> tvSort.setText(getString(R.string.sort_desc));
                case 2 -> tvSort.setText(getString(R.string.sort_asc));
            }
        }
        // A new adapter replaces the old one on every call, including when list is null or empty.
        MultiTypeAdapter mAdapter = new MultiTypeAdapter(0, activity, list, databaseHelper.settings);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report, menu);
        MenuItem item = menu.findItem(R.id.action_help);
        MenuItem item2 = menu.findItem(R.id.action_share);
        item.setVisible(false);
        item2.setVisible(true);
        item2.setTitle(getResources().getString(R.string.share_report));

        item2.setOnMenuItemClickListener(new MenuItemClickListener3(11, this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Closes whichever helper is held, which after re-creation is the one opened in the
        // restore branch.
        databaseHelper.close();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
