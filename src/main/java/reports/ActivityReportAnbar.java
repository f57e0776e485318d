/*
 * Sets up a report screen much like ActivityKalaHistory. It reopens the database on restart,
 * builds the action bar and views, scales their text and fills the anbar spinner. It also restores
 * a sort mode and the last anbar position from a preference store named anbarReport. It turns the
 * intent's customerGroupId into kindCost through the database. Spinner picks, recycler taps, a
 * header click and the menu item go to listener objects built with this activity.
 */
package reports;

import com.pritator.zarinapp.R;
import app.listeners.AppCallbackHolder;
import app.listeners.MenuItemClickListener3;

import app.util.TextUtils2;

import app.model.Fare;
import app.model.Preferences;

import app.dialog.ProgressDialogBuilder;

import app.ui.SpinnerSelectionListener;
import app.ui.ClickDispatcher;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.db.RecyclerTapDetector;
import app.db.AppUtils;

public class ActivityReportAnbar extends AppCompatActivity {
    public static Bitmap screenshot = null;
    public int fontSize;
    public ArrayList<Preferences> items;
    public LinearLayout contentLayout;
    public TextView titleText;
    public TextView fromText;
    public TextView toText;
    public TextView dateText;
    public TextView valueText;
    public LinearLayout headerLayout;
    public TextView startText;
    public TextView endText;
    public Spinner anbarSpinner;
    public ArrayList anbars = new ArrayList();
    public RecyclerView recyclerView;
    public ActivityReportAnbar activity;
    public DatabaseHelper databaseHelper;
    /**
     * Holds -1 until onCreate replaces it with getKindCost applied to the intent's customerGroupId
     * extra.
     */
    public int kindCost = -1;
    public int reportType = 1;
    /**
     * Reads ints with getIntPref(default, key) from the store opened under the name anbarReport.
     */
    public AppCallbackHolder preferences;
    /**
     * Restored from the mojodiState key, with -2 when nothing is saved.
     */
    public int sortMode = -2;
    public ProgressDialogBuilder progressDialog;
    public int warehouseId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        AppUtils.setupActivity(this);
        setContentView(2131558452);
        this.databaseHelper = new DatabaseHelper(this.activity);
        DatabaseHelper databaseHelper = this.databaseHelper;
        // After a restart the database is reopened by the name saved in the preferences.
        if (savedInstanceState != null) {
            SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("Main", 0);
            // With no saved name, or no preferences, an empty name is passed. Table creation
            // errors are printed and ignored.
            databaseHelper = new DatabaseHelper(this.getApplicationContext(), preferences != null ? preferences.getString("dbName", "") : "");
            try {
                databaseHelper.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The field now holds the helper in use, and onDestroy closes this one.
        this.databaseHelper = databaseHelper;
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        ((TextView) getSupportActionBar().getCustomView().findViewById(2131363566)).setText(getString(2131886684));
        this.titleText = (TextView) this.findViewById(2131363508);
        this.fromText = (TextView) this.findViewById(2131363373);
        this.toText = (TextView) this.findViewById(2131363395);
        this.dateText = (TextView) this.findViewById(2131363582);
        this.valueText = (TextView) this.findViewById(2131363272);
        this.headerLayout = (LinearLayout) this.findViewById(2131362630);
        this.startText = (TextView) this.findViewById(2131363497);
        this.endText = (TextView) this.findViewById(2131363484);
        this.anbarSpinner = (Spinner) this.findViewById(2131363072);
        // This layout gets the click dispatcher that is set further down.
        LinearLayout actionLayout = (LinearLayout) this.findViewById(2131362622);
        this.contentLayout = (LinearLayout) this.findViewById(2131362699);
        this.recyclerView = (RecyclerView) this.findViewById(2131362987);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        this.recyclerView.setLayoutManager(layoutManager);
        TextUtils2.setupRecyclerView(this.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.preferences = new AppCallbackHolder(this.activity, "anbarReport");
        this.sortMode = this.preferences.getIntPref(-2, "mojodiState");
        // Example: a stored fontSizePrint of 3 gives (3 + 1) * 4 = 16 sp. Unit 2 in setTextSize is
        // sp.
        this.fontSize = (this.getSharedPreferences("editor", 0).getInt("fontSizePrint", 3) + 1) * 4;
        this.titleText.setTextSize(2, (float) this.fontSize);
        this.fromText.setTextSize(2, (float) this.fontSize);
        this.toText.setTextSize(2, (float) this.fontSize);
        this.dateText.setTextSize(2, (float) this.fontSize);
        this.valueText.setTextSize(2, (float) this.fontSize);
        // Unlike the history screen, this one also scales the start and end texts.
        this.startText.setTextSize(2, (float) this.fontSize);
        this.endText.setTextSize(2, (float) this.fontSize);
        this.anbarSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(4, this));
        // When the extra is missing, getKindCost receives -1.
        this.kindCost = this.getIntent().getIntExtra("customerGroupId", -1);
        this.kindCost = this.databaseHelper.getKindCost(this.kindCost);

        this.recyclerView.addOnItemTouchListener(new RecyclerTapDetector(activity, new AppCallbackHolder(19, this)));

        actionLayout.setOnClickListener(new ClickDispatcher(13, this));
        // Names are copied in list order, so spinner position i matches anbars entry i.
        ArrayList anbarNames = new ArrayList();
        this.anbars = this.databaseHelper.getAnbars(true, true, 0, false);

        for (int anbarSpinnerAdapter2 = 0; anbarSpinnerAdapter2 < this.anbars.size(); ++anbarSpinnerAdapter2) {
            String anbarSpinnerAdapter1 = ((Fare) this.anbars.get(anbarSpinnerAdapter2)).name;
            anbarNames.add(anbarSpinnerAdapter1);
        }

        ArrayAdapter anbarSpinnerAdapter = new ArrayAdapter(this.activity, 2131558612, anbarNames);
        anbarSpinnerAdapter.setDropDownViewResource(2131558612);
        this.anbarSpinner.setAdapter(anbarSpinnerAdapter);

        // The saved position is applied only while it is below the current list size. A position
        // saved from a longer list is ignored, and the spinner keeps its default.
        int anbarPosition = this.preferences.getIntPref(0, "anbarPos");
        if (anbarPosition < this.anbars.size()) {
            this.anbarSpinner.setSelection(anbarPosition);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(2131689473, menu);
        MenuItem item = menu.findItem(2131361952);
        MenuItem itemm = menu.findItem(2131361956);
        MenuItem itemmm = menu.findItem(2131361957);
        // Only the first menu item stays visible, and its listener is told apart by the code 9.
        item.setVisible(true);
        itemmm.setVisible(false);
        itemm.setVisible(false);
        item.setOnMenuItemClickListener(new MenuItemClickListener3(9, this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        this.databaseHelper.close();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is android.R.id.home, so the Up button finishes this activity. Any other item
        // goes to the default handler.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        } else {
            this.finish();
            return true;
        }
    }

}
