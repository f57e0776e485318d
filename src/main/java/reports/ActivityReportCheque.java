/*
 * Sets up the cheque report screen without running any query itself. onCreate opens the database
 * and finds the filter card, search box and text views for the cheque fields and totals. It then
 * gives the search button and the filter radio group to listener objects that receive this
 * activity and can reach its public fields. In this class, chequeTable, progressBuilder and
 * filterIndex are never assigned beyond their declarations.
 */
package reports;

import app.listeners.MenuItemClickListener2;
import app.listeners.RadioCheckListener2;

import app.dialog.ProgressDialogBuilder;

import app.compat.DrawableUtils;

import app.ui.ClickDispatcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.pritator.zarinapp.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.db.AppUtils;
import app.db.DatabaseHelper;

public class ActivityReportCheque extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public ActivityReportCheque activity;
    public DatabaseHelper dbHelper;
    public CardView filterCard;
    public EditText searchEdit;
    public TextView titleText, amountText, dueDateText, bankText, numberText, ownerText, statusText, dateText, noteText, countText, totalText;
    public String[][] chequeTable;
    public KProgressHUD progressBuilder;
    /**
     * Starts at 0, and nothing in this class changes it.
     */
    public int filterIndex = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_report_cheque);
        dbHelper = new DatabaseHelper(activity);

        // A non-null bundle means the activity is being recreated. The helper is then swapped for
        // one on the application context, named by the stored dbName or an empty name if no
        // preferences object is returned. A createTables failure is only printed.
        if (savedInstanceState != null) {
            SharedPreferences sharedPreferences =
                    getApplicationContext().getSharedPreferences("Main", Context.MODE_PRIVATE);
            String accountName;
            if (sharedPreferences != null) {
                accountName = sharedPreferences.getString("dbName", "");
            } else {
                accountName = "";
            }
            dbHelper.close();
            dbHelper = new DatabaseHelper(getApplicationContext(), accountName);
            try {
                dbHelper.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        View headerToolbar = getSupportActionBar().getCustomView();

        TextView headerToolbarTitle = headerToolbar.findViewById(R.id.toolbar_title);
        headerToolbarTitle.setText(R.string.str_report_cheque);

        filterCard = findViewById(R.id.filterCard);
        searchEdit = findViewById(R.id.searchEdit);
        titleText = findViewById(R.id.titleText);
        amountText = findViewById(R.id.amountText);
        dueDateText = findViewById(R.id.dueDateText);
        // Puts the calendar icon on the left edge of the due-date field at its intrinsic size.
        dueDateText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(activity, R.drawable.ic_calendar), null, null, null);

        bankText = findViewById(R.id.bankText);
        numberText = findViewById(R.id.numberText);
        ownerText = findViewById(R.id.ownerText);
        statusText = findViewById(R.id.statusText);
        dateText = findViewById(R.id.chequeDateText);
        noteText = findViewById(R.id.noteText);
        countText = findViewById(R.id.chequeCountText);
        totalText = findViewById(R.id.totalText);
        ImageButton searchButton = findViewById(R.id.searchBtn);
        RadioGroup filterGroup = findViewById(R.id.filterGroup);

        // Search clicks and filter changes are handled by listener objects given this activity,
        // which can read and set the public fields above.
        searchButton.setOnClickListener(new ClickDispatcher(15, this));

        filterGroup.setOnCheckedChangeListener(new RadioCheckListener2(7, this));

    }

    /**
     * Both save and print are hidden. The print title and listener set below take effect only if
     * something makes that item visible.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation_menu, menu);

        MenuItem saveMenuItem = menu.findItem(R.id.menu_save);
        MenuItem printMenuItem = menu.findItem(R.id.menu_print);

        saveMenuItem.setVisible(false);
        printMenuItem.setVisible(false);

        printMenuItem.setTitle(getResources().getString(R.string.str_print));

        printMenuItem.setOnMenuItemClickListener(new MenuItemClickListener2(1));

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Closes whichever helper onCreate left in dbHelper.
     */
    @Override
    public final void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }
}
