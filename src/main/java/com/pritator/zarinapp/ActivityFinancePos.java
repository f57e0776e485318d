/*
 * Lets the user list, add and edit POS payment records for the customer id passed in the intent,
 * keeping them in the static list ActivityFinanceGetNew.transfers that other screens also read.
 * onCreate opens the database, loads the banks into itemList and shows the list. When there are no
 * records yet, it calls askOperation, which either offers a choice dialog or opens showEditDialog
 * for a new record. showEditDialog fills a full-screen form from a record or from defaults, and
 * saveItem writes the form and the activity's POS detail fields back into the list and rebuilds
 * it. onActivityResult takes the reply to a payment request and stores its details in those same
 * fields before handing the reply to DispatchRunnable.
 */
package com.pritator.zarinapp;

import app.listeners.DialogDismissHandler;
import app.listeners.FinancePosDialogListener;
import app.listeners.FormatWatcher;
import app.listeners.FinancePosClickListener;
import app.listeners.SpinnerSelectionListener2;

import app.compat.DrawableUtils;

import app.util.TextUtils2;

import app.model.Contact;
import app.model.PosRecord;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ButtonClickListener;
import app.ui2.DispatchRunnable;
import app.ui2.SqlUtil;
import app.ui2.TransactionAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.db.AppUtils;
import app.db.DatabaseHelper;

public class ActivityFinancePos
        extends AppCompatActivity {

    public static final int DEFAULT_VALUE;

    /**
     * The form built by showEditDialog; a new one replaces it on each call, and saveItem dismisses
     * it.
     */
    public Dialog dialog;
    /**
     * Views of the current form, looked up again each time showEditDialog builds the dialog;
     * saveItem reads amountEdit and itemSpinner from them.
     */
    public LinearLayout optionsLayout;
    public RecyclerView recyclerView;
    public Spinner itemSpinner;
    public EditText amountEdit;
    public EditText noteEdit;
    /**
     * Replaced in onCreate when the activity is recreated from saved state, and closed in
     * onDestroy.
     */
    public DatabaseHelper database;
    /**
     * Set to this in onCreate and used as the Context for dialogs, adapters and messages.
     */
    public ActivityFinancePos activity;

    /**
     * Read from the "customerId" intent extra, which defaults to 0.
     */
    public int customerId = 0;

    /**
     * Banks loaded in onCreate; the spinner is filled in the same order, so a spinner position is
     * also an index into this list.
     */
    public ArrayList<Contact> itemList = new ArrayList();

    /**
     * Compared against a fixed set of six model strings, both in askOperation and in
     * showEditDialog.
     */
    public String deviceModel = "";

    /**
     * POS details of the record being edited. showEditDialog copies them from an existing record,
     * onActivityResult overwrites four of them from a successful reply, and saveItem writes all of
     * them into the record. They are never cleared, so a new record takes whatever values the last
     * edit or payment left here.
     */
    public String terminalNo = "";
    public String authCode = "";
    public String rrn = "";
    public String cardNo = "";
    public String traceNo = "";
    public String receiptNo = "";
    public String referenceCode = "";
    public String maskedPan = "";
    public String description = "";

    /**
     * Written into new records only, together with autoSettle.
     */
    public int paymentType = 0;

    public boolean autoSettle = true;



    static {
        DEFAULT_VALUE =
                0;
    }



    @Override
    public final void onCreate(final Bundle bundle) {

        super.onCreate(bundle);

        activity =
                this;

        AppUtils.setupActivity(this);

        setContentView(2131558439);

        database =
                new DatabaseHelper(activity);

        // On recreation from saved state, the helper is rebuilt on the application context using
        // the database name stored under "dbName" in the "Main" preferences, and its tables are
        // created; a failure is printed and the new helper is kept.
        if (bundle !=
                null) {
            DatabaseHelper databasehelper;
            SharedPreferences sharedPreferences =
                    getApplicationContext().getSharedPreferences("Main", 0);
            database =
                    new DatabaseHelper(getApplicationContext(), sharedPreferences != null ? sharedPreferences.getString("dbName", "") : "");
            try {
                databasehelper =
                        database;
                databasehelper.createTables();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }

        // Swaps the plain title for a custom action bar view, whose text view then gets the screen
        // title.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);

        TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(2131363566);
        textView.setText(getString(2131886767));

        deviceModel =
                AppUtils.getDeviceModel();

        customerId =
                getIntent().getIntExtra("customerId", 0);

        getIntent().getStringExtra("customerName");

        database.getCustomerGroupId(customerId);

        recyclerView =
                (RecyclerView) findViewById(2131362987);

        // 1 is LinearLayoutManager.VERTICAL, and false keeps the normal top-to-bottom order.
        LinearLayoutManager linearlayoutmanager =
                new LinearLayoutManager(this, 1, false);

        recyclerView.setLayoutManager(linearlayoutmanager);

        TextUtils2.setupRecyclerView(recyclerView);

        recyclerView.setHasFixedSize(true);

        FloatingActionButton floatingactionbutton =
                (FloatingActionButton) findViewById(2131361991);

        // Adding records is hidden in read-only mode.
        if (database.settings.readOnly) {

            floatingactionbutton.setVisibility(View.GONE);
        } else {

            floatingactionbutton.setVisibility(View.VISIBLE);
        }

        floatingactionbutton.setOnClickListener(new FinancePosClickListener(this, 0));

        // Must run before refreshList and before any dialog, since showEditDialog indexes this
        // list.
        itemList =
                database.getBanks();

        refreshList(activity);

        // Opens the first step automatically only when the shared list is empty; coming back with
        // records already present just shows them.
        if (ActivityFinanceGetNew.transfers.size() == 0) {
            askOperation();
        }
    }

    /**
     * Chooses how to start a new record. In operation mode 1, an alert offers two actions, each
     * handled by a FinancePosDialogListener with its own mode (0 or 1). Otherwise the new-record
     * form opens, unless records already exist and the device is one of the six listed models, in
     * which case a message is shown instead. Example: on an unlisted model with two records, the
     * form still opens.
     */
    public final void askOperation() {

        if (database.settings.operationMode == 1) {

            ActivityFinancePos activityfinancepos =
                    activity;

            FinancePosDialogListener dialoglistener =
                    new FinancePosDialogListener(this, 0);

            String s =
                    "\u0642\u0635\u062f \u0627\u0646\u062c\u0627\u0645 \u0686\u0647 \u0639\u0645\u0644\u06cc\u0627\u062a\u06cc \u0631\u0627 \u062f\u0627\u0631\u06cc\u062f\u061f";

            new AlertDialog.Builder(activityfinancepos).setMessage(s).setCancelable(true).setPositiveButton("\u062b\u0628\u062a \u062d\u0648\u0627\u0644\u0647", dialoglistener).setNegativeButton("\u067e\u0631\u062f\u0627\u062e\u062a \u0622\u0646\u0644\u0627\u06cc\u0646", new FinancePosDialogListener(this, 1)).create().show();
        } else if (ActivityFinanceGetNew.transfers.isEmpty() || (!deviceModel.equals("Kozen P3") && !deviceModel.equals("Unknown KS8223") && !deviceModel.equals("HICS Sepehr A1") && !deviceModel.equals("Basewin P1000") && !deviceModel.equals("UBX i9100/W") && !deviceModel.equals("Newland N910"))) {

            // -1 asks showEditDialog for an empty form that saveItem will append.
            showEditDialog(-1);
        } else {

            // Reached only on a listed model that already has at least one record.
            String s =
                    getString(2131886410);

            AppUtils.showMessage(s, 1, true, activity);
        }
    }

    /**
     * Builds a new adapter over the shared list on every call instead of notifying the old one, so
     * the changes saveItem makes appear afterwards.
     */
    public final void refreshList(Context context) {

        TransactionAdapter adapter =
                new TransactionAdapter(context, ActivityFinanceGetNew.transfers, database.settings, false, 0, this);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the form for the record at position, or for a new record when position is -1 or less;
     * any other position must be a valid index into the shared list. The looked-up views are kept
     * in fields for saveItem.
     */
    public final void showEditDialog(final int position) {

        dialog =
                new Dialog(activity, 2131952496);

        // 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
        dialog.requestWindowFeature(1);

        // A transparent background and MATCH_PARENT (-1) in both directions let the layout fill
        // the screen with its own look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.getWindow().setLayout(-1, -1);

        dialog.setContentView(2131558532);

        // The form can be cancelled only when the settings are not read-only.
        dialog.setCancelable(database.settings.readOnly ^ true);

        ImageButton imagebuttonClose =
                (ImageButton) dialog.findViewById(2131362010);

        Button buttonEnter =
                (Button) dialog.findViewById(2131362093);

        Button buttonCancel =
                (Button) dialog.findViewById(2131362005);

        amountEdit =
                (EditText) dialog.findViewById(2131362265);

        noteEdit =
                (EditText) dialog.findViewById(2131362307);

        optionsLayout =
                (LinearLayout) dialog.findViewById(2131362709);

        itemSpinner =
                (Spinner) dialog.findViewById(2131363075);

        TextView textviewPhone =
                (TextView) dialog.findViewById(2131363529);

        TextView textviewCode =
                (TextView) dialog.findViewById(2131363448);

        // On the six listed models, the enter button gets another label and icon, and the options
        // section is hidden.
        if (deviceModel.equals("Kozen P3") || deviceModel.equals("Unknown KS8223") || deviceModel.equals("HICS Sepehr A1") || deviceModel.equals("Basewin P1000") || deviceModel.equals("UBX i9100/W") || deviceModel.equals("Newland N910")) {

            buttonEnter.setText(2131886925);

            buttonEnter.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(activity, 2131231138), null, null, null);

            optionsLayout.setVisibility(View.GONE);
        }

        Spinner spinner =
                itemSpinner;

        ArrayList arraylist =
                new ArrayList();

        // Names are added in itemList order, which keeps spinner positions and list indexes
        // aligned.
        for (int j = 0; j < itemList.size(); j++) {

            arraylist.add(((Contact) itemList.get(j)).name);
        }

        ArrayAdapter arrayadapter =
                new ArrayAdapter(activity, 2131558612, arraylist);

        int k =
                2131558612;

        arrayadapter.setDropDownViewResource(k);

        spinner.setAdapter(arrayadapter);

        // For a new record, the bank of the record that SqlUtil.getFromEnd returns for offset 1 is
        // preselected; with no records, the spinner and labels keep their defaults.
        if (position <= -1) {
            if (ActivityFinanceGetNew.transfers.size() > 0) {

                int l =
                        ((PosRecord) SqlUtil.getFromEnd(ActivityFinanceGetNew.transfers, 1)).bankId;

                int i1;
                // Linear search by bank id. For example, with ids [5, 9, 12], bankId 9 stops at
                // index 1, while bankId 7 runs to 3 and falls back to 0. itemList must not be
                // empty, because index 0 is read afterwards.
                for (i1 =
                        0; i1 < itemList.size(); i1++) {
                    if (l == ((Contact) itemList.get(i1)).id) {
                        break;
                    }
                }

                // not found: fall back to the first entry
                if (i1 >= itemList.size()) {
                    i1 = 0;
                }

                boolean flag =
                        true;

                // Selects the bank found above; the second argument animates the change.
                itemSpinner.setSelection(i1, flag);

                // Shows the selected bank's number and name in the form's labels.
                textviewCode.setText(((Contact) itemList.get(i1)).number);

                textviewPhone.setText(((Contact) itemList.get(i1)).name);
            }
        } else {

            // The same lookup as above, for the bank of the record being edited.
            int j1 =
                    ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).bankId;

            int k1;
            for (k1 =
                    0; k1 < itemList.size(); k1++) {

                if (j1 == ((Contact) itemList.get(k1)).id) {
                    break;
                }
            }

            // not found: fall back to the first entry
            if (k1 >= itemList.size()) {
                k1 = 0;
            }

            // Copies the record's POS details into the activity fields, so saveItem writes them
            // back unchanged unless a payment reply replaces them first.
            terminalNo =
                    ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).terminalNo;

            authCode =
                    ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).authCode;

            rrn =
                    ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).rrn;

            cardNo =
                    ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).cardNo;

            traceNo =
                    ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).traceNumber;

            receiptNo =
                    ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).receiptNo;

            referenceCode =
                    ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).ref;

            maskedPan =
                    ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).maskedPan;

            description =
                    ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).posDesc;

            EditText edittext =
                    amountEdit;

            // The amount is formatted with the settings' format mode and read-only flag before it
            // is shown; saveItem turns it back into a number through cleanNumber.
            double d =
                    ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).posAmount;

            int l1 =
                    database.settings.formatMode;

            boolean flag1 =
                    database.settings.readOnly;

            String s =
                    AppUtils.formatAmount(d, l1, flag1);

            edittext.setText(s);

            // The note field shows the record's trace number, while saveItem takes the trace
            // number from traceNo.
            noteEdit.setText(((PosRecord) ActivityFinanceGetNew.transfers.get(position)).traceNumber);

            boolean flag2 =
                    true;

            itemSpinner.setSelection(k1, flag2);

            textviewCode.setText(((Contact) itemList.get(k1)).number);

            textviewPhone.setText(((Contact) itemList.get(k1)).name);
        }

        EditText edittext1 =
                amountEdit;

        FormatWatcher amountwatcher =
                new FormatWatcher(this, 0);

        // The watchers are added after the initial setText calls, so filling the form does not
        // trigger them.
        edittext1.addTextChangedListener(amountwatcher);

        imagebuttonClose.setOnClickListener(new FinancePosClickListener(this, 1));

        // The enter button carries the position, so one form serves both insert and update.
        buttonEnter.setOnClickListener(new ButtonClickListener(position, 7, this));

        buttonCancel.setOnClickListener(new FinancePosClickListener(this, 2));

        // Keeps the code and name labels in step with whichever bank is chosen.
        itemSpinner.setOnItemSelectedListener(new SpinnerSelectionListener2(this, textviewCode, textviewPhone, 0));

        EditText edittext2 =
                noteEdit;

        FormatWatcher formatwatcher =
                new FormatWatcher(this, 1);

        edittext2.addTextChangedListener(formatwatcher);

        dialog.setOnDismissListener(new DialogDismissHandler(1));

        dialog.show();
    }

    /**
     * Writes the form into the shared list: -1 appends a new record, and any other value updates
     * the record at that index; then the dialog closes and the list is rebuilt. The spinner needs
     * a selection, because getSelectedItemPosition returns -1 otherwise and get(-1) throws.
     */
    public final void saveItem(final int position) {

        if (position == -1) {
            PosRecord posrecord =
                    new PosRecord();

            posrecord.bankId =
                    ((Contact) itemList.get(itemSpinner.getSelectedItemPosition())).id;

            String s =
                    amountEdit.getText().toString();

            // parseDouble throws NumberFormatException if the cleaned text is not a number, for
            // example when it is empty, and the record is then not added.
            posrecord.posAmount =
                    Double.parseDouble(AppUtils.cleanNumber(s));

            posrecord.terminalNo =
                    terminalNo;

            posrecord.authCode =
                    authCode;

            posrecord.rrn =
                    rrn;

            posrecord.cardNo =
                    cardNo;

            posrecord.traceNumber =
                    traceNo;

            posrecord.receiptNo =
                    receiptNo;

            posrecord.ref =
                    referenceCode;

            posrecord.maskedPan =
                    maskedPan;

            posrecord.posDesc =
                    description;

            // Only new records take paymentType and autoSettle; the update branch leaves payType
            // and paid as they were.
            posrecord.payType =
                    paymentType;

            posrecord.paid =
                    autoSettle;

            ActivityFinanceGetNew.transfers.add(posrecord);
        } else {

            ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).bankId =
                    ((Contact) itemList.get(itemSpinner.getSelectedItemPosition())).id;

            EditText edittext =
                    amountEdit;

            // If parsing fails here, bankId has already been replaced while the other fields keep
            // their old values.
            String s =
                    edittext.getText().toString();

            ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).posAmount =
                    Double.parseDouble(AppUtils.cleanNumber(s));

            ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).terminalNo =
                    terminalNo;

            ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).authCode =
                    authCode;

            ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).rrn =
                    rrn;

            ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).cardNo =
                    cardNo;

            ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).traceNumber =
                    traceNo;

            ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).receiptNo =
                    receiptNo;

            ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).ref =
                    referenceCode;

            ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).maskedPan =
                    maskedPan;

            ((PosRecord) ActivityFinanceGetNew.transfers.get(position)).posDesc =
                    description;
        }

        // Dismisses the form first, then rebuilds the adapter so the list shows the saved record.
        dialog.dismiss();

        Context context =
                activity;

        refreshList(context);
    }

    /**
     * Handles the reply to request code 123; -1 is RESULT_OK, so any other result code is ignored
     * without a message.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // result of the POS payment request
        if (requestCode == 123 && resultCode == -1) {
            // Only a "resultCode" extra of "00" counts as success; no reply or no extra shows the error.
            if (data != null && "00".equals(data.getStringExtra("resultCode"))) {

                // Four detail fields come from the reply; the extra key "refrenceCode" is read
                // exactly as written.
                terminalNo =
                        data.getStringExtra("terminalNo");

                traceNo =
                        data.getStringExtra("traceNo");

                referenceCode =
                        data.getStringExtra("refrenceCode");

                maskedPan =
                        data.getStringExtra("maskedPan");

                // The whole reply is handed to DispatchRunnable with code 16 and run on the UI
                // thread after the fields are set.
                DispatchRunnable runnable =
                        new DispatchRunnable(this, 16, data);

                runOnUiThread(runnable);
            } else {

                String s =
                        getString(2131887039);

                AppUtils.showMessage(s, 0, false, activity);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Closes whichever helper is held at this point, which after a recreation is the replacement
     * built in onCreate.
     */
    @Override
    public final void onDestroy() {

        DatabaseHelper databasehelper =
                database;

        databasehelper.close();

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean flag;
        // 16908332 is android.R.id.home, the action bar's up button, which simply closes the
        // screen.
        if (menuItem.getItemId() == 16908332) {

            finish();

            flag =
                    true;
        } else {
            flag =
                    super.onOptionsItemSelected(menuItem);
        }
        return flag;
    }

    @Override
    public final void onPause() {

        super.onPause();

        String s =
                getClass().getSimpleName();

        // Logs the pause with the class's simple name as the tag.
        Log.v(s, "onPause()");
    }

    @Override
    public final void onResume() {

        super.onResume();
    }
}
