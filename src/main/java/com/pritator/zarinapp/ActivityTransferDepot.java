/*
 * Shows a list of depot transfers in a RecyclerView, wires the add button, a switch and a checkbox
 * to listener objects, and starts a LoadTask every time the activity resumes. Public static fields
 * hold the list, adapter, database helper, RecyclerView and current instance, so other classes can
 * reach them without a reference to the activity. onCreate assigns most of these fields, so the
 * static helpers depend on it having run. fetchConfirmState asks a SOAP service for a transfer's
 * confirmation state and copies it into tbl_depotTransfer. showConfirmDialog asks the user to
 * confirm and passes the choice to RecordDeleteListener.
 */
package com.pritator.zarinapp;

import app.listeners.DepotModeListener;
import app.listeners.MenuItemClickListener2;
import app.listeners.MenuItemClickListener3;
import app.listeners.DialogActionListener2;

import app.util.TextUtils2;

import app.dialog.ProgressDialogBuilder;

import app.ui.ClickDispatcher;
import app.ui.RecordDeleteListener;
import app.ui.LoadTask;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.DepotListAdapter;

import org.ksoap2.serialization.SoapObject;

import com.google.android.material.floatingactionbutton.FloatingActionButton;


import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.db.AppUtils;

public class ActivityTransferDepot extends AppCompatActivity {

    /**
     * Reset to 0 on every onCreate.
     */
    public static int selectedIndex;
    public static ArrayList depotList;
    public static DepotListAdapter dataBinder;
    public MenuItem confirmMenuItem;
    public static DatabaseHelper dbHelper;
    /**
     * Points at the most recently created activity; onCreate overwrites it and dbHelper each time.
     */
    public static ActivityTransferDepot instance;
    public static ProgressDialogBuilder dataFilter;
    public Switch toggleSwitch;
    public CheckBox checkBox;
    public static RecyclerView recyclerView;


    // Asks the server for the confirmation state of a transfer and stores it locally
    public static int fetchConfirmState(Context context, int position, int transId)
    {
        // k stays 0 when the server is unreachable, and in that case no database write happens.
        int k;
        k = 0;

        FactorDataSource soapClient = new FactorDataSource(context);
            if (soapClient.isReachable())
            {
                // Reads the database name from the static dbHelper, so onCreate must already have
                // assigned it.
                SoapObject request = TextUtils2.newRequest("http://tempuri.org/", "getConfirmTrans", "dbName", dbHelper.settings.dbName);
                request.addProperty("TransId", transId + "");

                soapClient.envelope.bodyOut = request;

                String str = "";
                try
                {
                    // The SOAP action is the namespace followed by the method name, matching the
                    // request built above.
                    soapClient.transport.call("http://tempuri.org/getConfirmTrans", soapClient.envelope);
                    str = soapClient.envelope.getResponse().toString();
                }

                catch (Exception exc) {
                    // The exception is only logged and not rethrown, leaving str as it was
                    // initialised.
                    Log.e("SOAP Error:", exc.toString());
                }

                k = Integer.parseInt(str);

                ContentValues contentvalue = null;
                // Opens a writable database and stores it in dbHelper.database before the update
                // uses it.
                dbHelper.database = dbHelper.getWritableDatabase();
                contentvalue = new ContentValues();
                contentvalue.put("confirmState", Integer.valueOf(k));
                // Matches rows whose serverId equals transId; if no row matches, nothing changes
                // but k is still returned.
                dbHelper.database.update("tbl_depotTransfer", contentvalue, "serverId = " + transId, null);
            }

        return k;
    }

    /**
     * The dialog is cancelable, so back also closes it; the positive button hands index i and code
     * 6 to RecordDeleteListener.
     */
    public static void showConfirmDialog(int i, Context context)
    {
        (new android.app.AlertDialog.Builder(context))
                .setTitle(context.getString(R.string.msg_rec_confirm)).setMessage(context.getString(R.string.msg_trans_confirm)).setCancelable(true).setPositiveButton(context.getString(R.string.dropBtn), new RecordDeleteListener(i, 6)).setNegativeButton(context.getString(R.string.cancelBtn), new DialogActionListener2(5)).create().show();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Assigned first so the DatabaseHelper built next receives this activity.
        instance = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_depot);
        dbHelper = new DatabaseHelper(instance);
        // On restore from saved state the helper is rebuilt with the application context and the
        // dbName stored in the "Main" preferences; table creation errors are printed and ignored.
        if(bundle != null) {
            SharedPreferences shared = getApplicationContext().getSharedPreferences("Main", 0);
            dbHelper = new DatabaseHelper(getApplicationContext(), shared != null ? shared.getString("dbName", "") : "");
            try {
                dbHelper.createTables();
            } catch(Exception ex){ ex.printStackTrace(); }
        }
        selectedIndex = 0;
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        ((TextView)getSupportActionBar().getCustomView().findViewById(R.id.tvTitle)).setText(R.string.transaction_depot_title);
        toggleSwitch = findViewById(R.id.toggleSwitch);
        checkBox = findViewById(R.id.chkTransDate);
        recyclerView = findViewById(R.id.depot_list_item);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(linearlayoutmanager);
        TextUtils2.setupRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);
        ((FloatingActionButton)findViewById(R.id.addRecord)).setOnClickListener(new ClickDispatcher(11, this));
        // Both controls use DepotModeListener: 0 for the switch and 1 for the date checkbox.
        toggleSwitch.setOnCheckedChangeListener(new DepotModeListener(this, 0));
        checkBox.setOnCheckedChangeListener(new DepotModeListener(this, 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        // Kept in a field so the confirm item stays reachable after the menu is built.
        confirmMenuItem = menu.findItem(R.id.action_confirm);
        MenuItem menuitem = menu.findItem(R.id.action_search);
        MenuItem menuitem1 = menu.findItem(R.id.action_sort_by);
        MenuItem menuitem2 = menu.findItem(R.id.action_list);
        // edit_menu is shared; this screen shows only the list and confirm items and hides search
        // and sort.
        menuitem2.setVisible(true);
        menuitem.setVisible(false);
        confirmMenuItem.setVisible(true);
        menuitem1.setVisible(false);
        confirmMenuItem.setOnMenuItemClickListener(new MenuItemClickListener2(0));
        menuitem2.setOnMenuItemClickListener(new MenuItemClickListener3(5, this));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy()
    {
        // Closes whichever helper the static field holds at that moment.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuitem)
    {
        switch (menuitem.getItemId())
        {
            default:
                return super.onOptionsItemSelected(menuitem);
            // This item id finishes the activity; every other id falls through to the superclass.
            case 16908332:
                finish();
                break;
        }
        return true;
    }

    @Override
    public final void onPostResume()
    {
        (new LoadTask(8)).execute(new String[] {
                ""
        });
        super.onPostResume();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }
}
