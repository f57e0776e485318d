/*
 * Shows and edits the cheques collected in ActivityFinanceGetNew.cheques for one customer.
 * onCreate reads the customer from the launching intent, looks up the day limit for cheques and
 * lists the cheques; it opens an entry dialog at once when there are none. Most state is static,
 * including the database helper, the dialog's views, the bank list and the limit, so the static
 * methods can be called from listeners that hold only a Context. showChequeDialog assigns the
 * dialog views and the bank list, and validateCheque reads them, so a dialog must be opened before
 * validation. Validation covers the required fields, the day limit, duplicate serials in the
 * database and in memory, remaining credit and card-number length.
 */
package com.pritator.zarinapp;

import androidx.appcompat.app.ActionBar;
import app.listeners.ZeroDefaultWatcher;

import app.compat.DrawableUtils;

import app.util.TextUtils2;

import app.model.Contact;
import app.model.RouteSettings;

import app.ui.ClickDispatcher;
import app.ui.ViewClickDispatcher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ItemListAdapter;
import app.ui2.SqlUtil;
import app.ui2.ActionClickListener3;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.db.AppUtils;
import app.db.DatabaseHelper;

public class ActivityFinanceCheque extends AppCompatActivity {

    /**
     * Static and replaced in each onCreate, so it points at the helper of the most recently
     * created instance; onDestroy closes it.
     */
    public static DatabaseHelper dbHelper;
    public ActivityFinanceCheque activity;
    public static RecyclerView chequeList;
    public static Button saveButton;
    /**
     * Assigned each time showChequeDialog builds a dialog, so they refer to the last dialog
     * opened.
     */
    public static EditText ownerNameEdit, dateEdit, amountEdit, serialEdit, valueEdit,
            branchEdit, noteEdit, descriptionEdit, cardNumberEdit;
    public static TextView titleView;
    public static Spinner bankSpinner;
    /**
     * Replaced on each dialog open with the banks just read, in table order; a spinner position is
     * used directly as an index into this list.
     */
    public static ArrayList<Contact> bankList = new ArrayList<>();
    public int customerIndex = 0;
    public static int customerId;
    /**
     * The largest day count validateCheque accepts; -1 turns the day check off.
     */
    public static int chequeLimit = 0;
    public static String customerName = "";

    /**
     * Returns true only when every check passes, and each failed check shows a message and returns
     * false. index is the cheque's position in ActivityFinanceGetNew.cheques, or -1 for a new one,
     * and id is its database id.
     */
    public static boolean validateCheque(int index, int id, Context context) {
        boolean valid = false;
        // Any empty required field, or an amount, serial or branch of "0", gives the same
        // empty-serial message. Requiring a selected bank keeps the later bankList.get calls in
        // range. Otherwise the date passes when chequeLimit is -1, or when AppUtils.daysBetween of
        // the formatted current date and the entered date is at most chequeLimit. With a limit of
        // 30, a count of 30 passes and 31 gives the limit message.
        String msg = !TextUtils2.textEquals(dateEdit, "")
                && bankSpinner.getSelectedItemPosition() >= 0
                && !TextUtils2.textEquals(amountEdit, "") && !TextUtils2.textEquals(amountEdit, "0")
                && !TextUtils2.textEquals(valueEdit, "")
                && !TextUtils2.textEquals(ownerNameEdit, "")
                && !TextUtils2.textEquals(serialEdit, "") && !TextUtils2.textEquals(serialEdit, "0")
                && !TextUtils2.textEquals(branchEdit, "") && !TextUtils2.textEquals(branchEdit, "0")
                ? (chequeLimit == -1 || (AppUtils.daysBetween(AppUtils.formatDate(ActivityFinanceCheque.dbHelper.settings.currentDate), ActivityFinanceCheque.dateEdit.getText().toString()) <= chequeLimit) ? null
                : context.getResources().getString(R.string.msg_dayLimitNotAccepted) + " " + chequeLimit + " " + context.getResources().getString(R.string.label_days))
                : context.getResources().getString(R.string.msg_serialEmpty);

        if (msg == null) {
            String selectedBank;
            // Check with database for duplicate serial
            Cursor result = dbHelper.rawQuery("select serial, bankName from tbl_getCheque where id != " + id + " and serial = " + DatabaseUtils.sqlEscapeString(serialEdit.getText().toString()));

            // The query leaves out rows whose id equals the given id, so a stored cheque does not
            // collide with itself. Any remaining row with the same serial and the same bank name
            // as the selected bank fails the check. Rows under other banks are allowed, so one
            // serial may repeat across banks.
            if (result != null && result.getCount() > 0) {
                result.moveToFirst();
                for (int j = 0; j < result.getCount(); j++) {
                    selectedBank = ActivityFinanceCheque.bankList.get(bankSpinner.getSelectedItemPosition()).name;
                    String dbBank = result.getString(result.getColumnIndexOrThrow("bankName"));
                    valid = !selectedBank.equals(dbBank);
                    if (!valid) {
                        break;
                    }
                    result.moveToNext();
                }
                result.close();
                if (!valid) {
                    TextUtils2.showToast(context, R.string.msg_commonSerial, context, 0);
                    return false;
                }
            } else if (result != null) {
                result.close();
            }
            // Check array with other cheques for duplicate serial
            String currentSerial = serialEdit.getText().toString();
            // The same rule is applied to the in-memory list, skipping position index so an edited
            // cheque is not compared with itself; with index -1 every cheque is compared.
            String currentBank = bankList.get(bankSpinner.getSelectedItemPosition()).name;
            valid = true;
            for (int k = 0; k < ActivityFinanceGetNew.cheques.size(); k++) {
                if (k != index && currentSerial.equals(ActivityFinanceGetNew.cheques.get(k).serial)
                        && currentBank.equals(ActivityFinanceGetNew.cheques.get(k).bankName)) {
                    valid = false;
                    break;
                }
            }
            if (!valid) {
                TextUtils2.showToast(context, R.string.msg_commonSerial, context, 0);
                return false;
            }

            // Check credit
            if (ActivityFinanceCheque.dbHelper.settings.checkCredit) {
                if (TextUtils2.textEquals(valueEdit, "")) {
                    Toast.makeText(context, "مبلغ چک جاری بیشتر از مانده اعتبار ویزیتور است. لطفا مبلغ چک کمتری را وارد نمایید.", 0).show();
                    return false;
                }
                // The value text goes through AppUtils.cleanNumber before parsing. It passes when
                // it is at most totalCredit minus usedCredit: with 1000 and 700, 300 passes and
                // 301 is rejected.
                double chequeValue = Double.parseDouble(AppUtils.cleanNumber(valueEdit.getText().toString()));
                RouteSettings settings = ActivityFinanceCheque.dbHelper.settings;
                if (!(chequeValue <= settings.totalCredit - settings.usedCredit)) {
                    Toast.makeText(context, "مبلغ چک جاری بیشتر از مانده اعتبار ویزیتور است. لطفا مبلغ چک کمتری را وارد نمایید.", 0).show();
                    return false;
                }
            }
            // The card number may be left empty; otherwise it must be exactly 16 characters, so 15
            // characters are rejected.
            if (cardNumberEdit.getText().toString().length() != 16 && !SqlUtil.isEmpty(cardNumberEdit)) {
                Toast.makeText(context, "لطفا شماره صیادی را به صورت صحیح وارد نمایید!", 0).show();
                return false;
            }
        } else {
            Toast.makeText(context, msg, 0).show();
        }
        // Every failed check after the field checks returned early, so a null msg reaching here
        // means true; a non-null msg has already been shown.
        return msg == null;
    }

    /**
     * Builds a fresh adapter over the shared ActivityFinanceGetNew.cheques list, so calling it
     * again redraws the list after that list changes.
     */
    public static void loadChequeAdapter(Context context) {
        ActivityFinanceCheque.chequeList.setAdapter(new ItemListAdapter(context, ActivityFinanceGetNew.cheques, false, 0, ActivityFinanceCheque.dbHelper.settings, true));
    }

    /**
     * Returns the position of the first bank with exactly this name, or 0 when none matches, so an
     * unknown bank name selects the first bank.
     */
    public static int findBankIndex(String name) {
        for (int i = 0; i < ActivityFinanceCheque.bankList.size(); i++) {
            if (name.equals(ActivityFinanceCheque.bankList.get(i).name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds the entry dialog for the cheque at index, or for a new cheque when index is negative,
     * and points the static view fields at its views.
     */
    public static void showChequeDialog(int index, Context context) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.activity_finance_get_cheque_details);
        dialog.getWindow().setSoftInputMode(3);
        dialog.getWindow().setLayout(-1, -2);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // These static assignments are what validateCheque later reads; opening another dialog
        // repoints them.
        ActivityFinanceCheque.ownerNameEdit = dialog.findViewById(R.id.edtOwnerName);
        ActivityFinanceCheque.dateEdit = dialog.findViewById(R.id.edtChequeDate);
        ActivityFinanceCheque.amountEdit = dialog.findViewById(R.id.edtAmount);
        ActivityFinanceCheque.serialEdit = dialog.findViewById(R.id.edtSerial);
        ActivityFinanceCheque.cardNumberEdit = dialog.findViewById(R.id.edtCardNumber);
        ActivityFinanceCheque.valueEdit = dialog.findViewById(R.id.edtAmountValue);
        ActivityFinanceCheque.branchEdit = dialog.findViewById(R.id.edtBranch);
        ActivityFinanceCheque.noteEdit = dialog.findViewById(R.id.edtNote);
        ActivityFinanceCheque.descriptionEdit = dialog.findViewById(R.id.edtDescription);
        ActivityFinanceCheque.titleView = dialog.findViewById(R.id.tvwCustomerTitle);
        ActivityFinanceCheque.saveButton = dialog.findViewById(R.id.btnSave);
        ActivityFinanceCheque.bankSpinner = dialog.findViewById(R.id.spnBanks);
        ActivityFinanceCheque.dateEdit.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, R.drawable.ic_date_selection), null, null, null);

        Spinner bankSpinnerView = ActivityFinanceCheque.bankSpinner;
        ArrayList names = new ArrayList();
        Cursor result = null;
        ArrayList list = new ArrayList();
        // The bank list is read fresh from tbl_allBanks on every open. With an empty table the
        // spinner has no items, so no position is selected and validateCheque rejects the form.
        try {
            result = ActivityFinanceCheque.dbHelper.rawQuery("select * from tbl_allBanks");
            if (result != null && result.getCount() > 0) {
                result.moveToFirst();
                for (int i = 0; i < result.getCount(); i++) {
                    Contact contact = new Contact();
                    contact.id = result.getInt(result.getColumnIndexOrThrow("id"));
                    contact.name = result.getString(result.getColumnIndexOrThrow("name"));
                    list.add(contact);
                    result.moveToNext();
                }
            }
        } catch (Exception e) {
            // a failed read keeps the banks read so far
        } finally {
            if (result != null) {
                result.close();
            }
        }
        // The spinner names are built from the same list in the same order, so spinner position i
        // is bankList index i.
        ActivityFinanceCheque.bankList = list;
        for (int i = 0; i < ActivityFinanceCheque.bankList.size(); i++) {
            names.add(ActivityFinanceCheque.bankList.get(i).name);
        }
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_item, names);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        bankSpinnerView.setAdapter(adapter);

        // An index of 0 or more loads that cheque for editing; otherwise, when the list is not
        // empty, the form is prefilled from the last cheque.
        if (index > -1) {
            ActivityFinanceCheque.ownerNameEdit.setText(ActivityFinanceGetNew.cheques.get(index).ownerCheque);
            ActivityFinanceCheque.dateEdit.setText(ActivityFinanceGetNew.cheques.get(index).sodorDate);
            // findBankIndex falls back to position 0 when the cheque's bank name is not in the
            // table just read.
            ActivityFinanceCheque.bankSpinner.setSelection(ActivityFinanceCheque.findBankIndex(ActivityFinanceGetNew.cheques.get(index).bankName), true);
            ActivityFinanceCheque.amountEdit.setText(ActivityFinanceGetNew.cheques.get(index).accountingNum);
            ActivityFinanceCheque.serialEdit.setText(ActivityFinanceGetNew.cheques.get(index).serial);
            ActivityFinanceCheque.valueEdit.setText(AppUtils.formatAmount(ActivityFinanceGetNew.cheques.get(index).amount,
                    ActivityFinanceCheque.dbHelper.settings.decimalDigit, ActivityFinanceCheque.dbHelper.settings.isDecimal));
            ActivityFinanceCheque.branchEdit.setText(ActivityFinanceGetNew.cheques.get(index).shobe);
            ActivityFinanceCheque.noteEdit.setText(ActivityFinanceGetNew.cheques.get(index).sanadDesc);
            ActivityFinanceCheque.descriptionEdit.setText(ActivityFinanceGetNew.cheques.get(index).chequeDesc);
            ActivityFinanceCheque.cardNumberEdit.setText(ActivityFinanceGetNew.cheques.get(index).seyadiNumber);
        } else if (ActivityFinanceGetNew.cheques.size() > 0) {
            // Copy from last cheque
            ActivityFinanceCheque.ownerNameEdit.setText(SqlUtil.getFromEnd(ActivityFinanceGetNew.cheques, 1).ownerCheque);
            ActivityFinanceCheque.dateEdit.setText(SqlUtil.getFromEnd(ActivityFinanceGetNew.cheques, 1).sodorDate);
            ActivityFinanceCheque.bankSpinner.setSelection(ActivityFinanceCheque.findBankIndex(SqlUtil.getFromEnd(ActivityFinanceGetNew.cheques, 1).bankName), true);
            ActivityFinanceCheque.amountEdit.setText(SqlUtil.getFromEnd(ActivityFinanceGetNew.cheques, 1).accountingNum);
            ActivityFinanceCheque.serialEdit.setText(SqlUtil.getFromEnd(ActivityFinanceGetNew.cheques, 1).serial);
            ActivityFinanceCheque.valueEdit.setText(AppUtils.formatAmount(SqlUtil.getFromEnd(ActivityFinanceGetNew.cheques, 1).amount,
                    ActivityFinanceCheque.dbHelper.settings.decimalDigit, ActivityFinanceCheque.dbHelper.settings.isDecimal));
            ActivityFinanceCheque.branchEdit.setText(SqlUtil.getFromEnd(ActivityFinanceGetNew.cheques, 1).shobe);
            ActivityFinanceCheque.noteEdit.setText(SqlUtil.getFromEnd(ActivityFinanceGetNew.cheques, 1).sanadDesc);
            ActivityFinanceCheque.descriptionEdit.setText(SqlUtil.getFromEnd(ActivityFinanceGetNew.cheques, 1).chequeDesc);
            ActivityFinanceCheque.cardNumberEdit.setText(SqlUtil.getFromEnd(ActivityFinanceGetNew.cheques, 1).seyadiNumber);
        }

        // Added after the fields are filled, so the prefilled value text does not reach this
        // watcher.
        ActivityFinanceCheque.valueEdit.addTextChangedListener(new ZeroDefaultWatcher());
        // A new cheque starts with the customer name and the current date as owner name and date;
        // an edited one keeps its own.
        if (index < 0) {
            // This overwrites the owner name and date copied from the last cheque, so a new cheque
            // carries over only the other fields.
            ActivityFinanceCheque.ownerNameEdit.setText(ActivityFinanceCheque.customerName);
            ActivityFinanceCheque.dateEdit.setText(AppUtils.formatDate(ActivityFinanceCheque.dbHelper.settings.currentDate));
        }
        ActivityFinanceCheque.dateEdit.setOnClickListener(new ClickDispatcher(7, context));
        // The save listener receives the same index and the dialog, so it works on the cheque the
        // dialog was opened for.
        ActivityFinanceCheque.saveButton.setOnClickListener(new ActionClickListener3(index, context, dialog));
        dialog.show();
    }

    /**
     * Reassigns the static helper, so any static method used afterwards works on this instance's
     * database.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_finance_get_cheque);
        ActivityFinanceCheque.dbHelper = new DatabaseHelper(this.activity);

        // A non-null bundle means recreation. The helper is then reopened by the name in the Main
        // preferences, which is empty when none is stored, and any table error is only printed.
        if (bundle != null) {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("Main", 0);
            ActivityFinanceCheque.dbHelper = new DatabaseHelper(getApplicationContext(), prefs != null ? prefs.getString("dbName", "") : "");
            try {
                ActivityFinanceCheque.dbHelper.createTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.toolbar_title)).setText(getString(R.string.label_getCheque));

        Intent callerIntent = getIntent();
        // A missing customerId extra gives 0, and customerName is null when its extra is absent.
        ActivityFinanceCheque.customerId = callerIntent.getIntExtra("customerId", 0);
        ActivityFinanceCheque.customerName = callerIntent.getStringExtra("customerName");
        // getChequeMaxDay takes the value that getCustomerGroupId returns for this customer to
        // find the limit.
        this.customerIndex = ActivityFinanceCheque.dbHelper.getCustomerGroupId(ActivityFinanceCheque.customerId);

        ActivityFinanceCheque.chequeList = findViewById(R.id.rcvGetChequeSett);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        ActivityFinanceCheque.chequeList.setLayoutManager(layoutManager);
        TextUtils2.setupRecyclerView(ActivityFinanceCheque.chequeList);
        ActivityFinanceCheque.chequeList.setHasFixedSize(true);

        // Must be set before any cheque is validated, since validateCheque compares the date
        // against this limit.
        ActivityFinanceCheque.chequeLimit = ActivityFinanceCheque.dbHelper.getChequeMaxDay(this.customerIndex);

        FloatingActionButton fab = findViewById(R.id.fobAddCheque);
        fab.setOnClickListener(new ViewClickDispatcher(9, this));

        ActivityFinanceCheque.loadChequeAdapter(this.activity);
        // With no cheques yet, the new-cheque dialog opens straight away, after the list adapter
        // is set.
        if (ActivityFinanceGetNew.cheques.size() == 0) {
            ActivityFinanceCheque.showChequeDialog(-1, this.activity);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Closes the static helper, which the next onCreate replaces.
        ActivityFinanceCheque.dbHelper.close();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home button simply finishes, with no confirmation step.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Logs under the class's simple name at verbose level; nothing is saved on pause.
        Log.v(getClass().getSimpleName(), "onPause()");
    }

    @Override
    public final void onResume() {
        // Nothing is refreshed on resume; the list adapter is set only in onCreate and by
        // loadChequeAdapter.
        super.onResume();
    }
}
