/*
 * Routes clicks from many screens through one View.OnClickListener: the kind fixed at construction
 * picks a branch of onClick, and target is the object that branch casts and acts on. Depending on
 * the branch, a click opens a Gregorian or Persian date picker, starts another activity (some for
 * a result), runs a background load task, or builds a dialog. The dialogs are pre-filled from the
 * target's current state and wired with listeners that write the user's choices back into that
 * same target. The kind and the target's runtime type must match; only the target's fields and
 * methods connect the branches, and no state is kept here between clicks.
 */
package app.ui;

import app.util.TextUtils2;
import app.adapter.GroupListAdapter;
import app.datepicker.PersianDateListener;
import app.listeners.CustomerSelectCheckListener;
import app.listeners.SpinnerCustomerListener;
import app.listeners.UiActionRunnable;
import app.model.EventRecord;
import app.model.Reminder;
import app.reports.listeners.AnbarSortDialogListener;
import app.reports.listeners.EmptyDismissListener;
import app.reports.listeners.OverallFilterCheckListener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityFinanceCheque;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityFinancePos;
import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.ActivitySelectCustomer;
import com.pritator.zarinapp.ActivityTransferDepot;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;

import reports.ActivityReportAnbar;
import reports.ActivityReportCardex;
import reports.ActivityReportCheque;
import reports.ActivityReportCustomerDept;
import reports.ActivityReportMoein;
import reports.ActivityReportNotSell;
import reports.ActivityReportOverall;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Selects the branch in onClick; values 0, 6 to 11 and 13 to 18 have their own cases, and
     * every other value, including 1 to 5 and 12, takes the default branch.
     */
    public final int kind;

    /**
     * The object the chosen branch works on, held as Object and cast in onClick to the type that
     * kind expects; a mismatched type fails with a ClassCastException at click time, not at
     * construction.
     */
    public final Object target;

    /**
     * Stores the pairing only; nothing is checked or run until a click arrives.
     */
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs the branch for kind on every click, ignoring the clicked view itself, so one instance
     * can serve several views that should act alike.
     */
    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                WebReportFragment webReportFragment = (WebReportFragment) target;
                // The request task is started only when the fragment's nested settings have
                // loadMode 1; any other mode makes the click do nothing.
                if (webReportFragment.settings.settings.loadMode == 1) {
                    new RequestTask(0, webReportFragment).execute(new String[] {""});
                }
                break;
            }
            case 6:
                // Focuses the value input and fills it with 100, requesting layout before and
                // after the text change.
                ActivityFactorNew activity = (ActivityFactorNew) target;
                activity.valueInput.requestFocus();
                activity.valueInput.requestLayout();
                activity.valueInput.setText("100");
                activity.valueInput.requestLayout();
                break;
            case 7: {
                // The picker type comes from the static settings on ActivityFinanceCheque.dbHelper
                // rather than from the target, so that helper must already be set up before this
                // click.
                Context context = (Context) target;
                // Gregorian or Persian date picker, depending on the settings
                if (ActivityFinanceCheque.dbHelper.settings.isMiladi) {
                    Calendar now = Calendar.getInstance();
                    // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is
                    // zero-based, which is the form DatePickerDialog takes, so the dialog opens on
                    // today.
                    int year = now.get(1);
                    int month = now.get(2);
                    int day = now.get(5);
                    DateSetDispatcher listener = new DateSetDispatcher(context);
                    new DatePickerDialog(context, listener, year, month, day).show();
                } else {
                    PersianDatePickerDialog picker = new PersianDatePickerDialog(context);
                    picker.setPositiveButtonString(context.getString(2131886978));
                    picker.setNegativeButton(context.getString(2131886513));
                    picker.setTodayButton(context.getString(2131887145));
                    picker.setTodayButtonVisible(true);
                    // Restricts the Persian picker to years 1380 through 1450; the chosen date
                    // goes to PersianDateListener built on the same context.
                    picker.setMaxYear(1450);
                    picker.setMinYear(1380);
                    picker.setActionTextColor(-7829368);
                    picker.setTypeFace(MainActivity.primaryFont);
                    picker.setListener(new PersianDateListener(context));
                    picker.show();
                }
                break;
            }
            case 8:
                ActivityFinanceGetNew financeGetForm = (ActivityFinanceGetNew) target;
                // Passes the form's customer id and name to the POS screen; its result comes back
                // to ActivityFinanceGetNew's onActivityResult with request code 4.
                Intent intent = new Intent(financeGetForm.activity, ActivityFinancePos.class);
                intent.putExtra("customerId", financeGetForm.customerId);
                intent.putExtra("customerName", financeGetForm.customerName);
                financeGetForm.startActivityForResult(intent, 4);
                break;
            case 9:
                ActivityKalaBarcodeChecker barcodeChecker = (ActivityKalaBarcodeChecker) target;
                barcodeChecker.checkCameraAndScan(0, -1);
                break;
            case 10:
                {
                    ActivitySelectCustomer customerSelect = (ActivitySelectCustomer) target;
                    ActivitySelectCustomer ctx = customerSelect.activity;
                    // Builds the customer filter dialog without a title bar, centred and as wide
                    // as the screen; with both cancel flags off, neither back nor an outside touch
                    // closes it.
                    Dialog _dialog = new Dialog(ctx);
                    _dialog.requestWindowFeature(1);
                    _dialog.setContentView(2131558528);
                    _dialog.getWindow().setGravity(17);
                    _dialog.getWindow().setLayout(-1, -2);
                    _dialog.setCanceledOnTouchOutside(false);
                    _dialog.setCancelable(false);
                    View btnCancel = (View) ((Button) _dialog.findViewById(2131362035));
                    View btnOk = (View) ((ImageButton) _dialog.findViewById(2131362010));
                    // These lookups store the dialog's spinners, list and check boxes into fields
                    // of the target, so later calls such as loadProvinces, loadCities and the
                    // spinner listeners work on the views of the dialog now on screen.
                    customerSelect.groupSpinner = (Spinner) _dialog.findViewById(2131363089);
                    customerSelect.provinceSpinner = (Spinner) _dialog.findViewById(2131363076);
                    customerSelect.citySpinner = (Spinner) _dialog.findViewById(2131363090);
                    customerSelect.typeSpinner = (Spinner) _dialog.findViewById(2131363084);
                    customerSelect.customerListView = (ListView) _dialog.findViewById(2131362730);
                    customerSelect.filterCheckBox = (CheckBox) _dialog.findViewById(2131362190);
                    customerSelect.cityCheckBox = (CheckBox) _dialog.findViewById(2131362169);
                    customerSelect.pathCheckBox = (CheckBox) _dialog.findViewById(2131362182);
                    View llGroup = (LinearLayout) _dialog.findViewById(2131362609);
                    ActivitySelectCustomer activitySelectCustomer = customerSelect.activity;
                    // Restores the city and path check boxes from the private preferences file
                    // selectCustomer, both defaulting to unchecked when the keys are absent.
                    SharedPreferences prefs = activitySelectCustomer.getSharedPreferences("selectCustomer", 0);
                    CheckBox checkBox = customerSelect.cityCheckBox;
                    checkBox.setChecked(prefs.getBoolean("chkB_city", false));
                    customerSelect.pathCheckBox.setChecked(prefs.getBoolean("chkB_path", false));
                    llGroup.setVisibility(0);
                    // The type spinner always gets the same three string resources in a fixed
                    // order, so the item positions the type listener reads stay the same on every
                    // opening.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(customerSelect.getString(2131887221));
                    arrayList.add(customerSelect.getString(2131886367));
                    arrayList.add(customerSelect.getString(2131886321));
                    Spinner spinner = customerSelect.typeSpinner;
                    customerSelect.fillSpinner(spinner, arrayList);
                    ArrayList arrayList2 = new ArrayList();
                    // groupSpinner is filled with the names from getOstanList(true); reminderList
                    // keeps the full records in the same order so a selected position can be
                    // mapped back to its record.
                    customerSelect.reminderList = customerSelect.database.getOstanList(true);
                    for (int i = 0; i < customerSelect.reminderList.size(); i++) {
                        arrayList2.add(((Reminder) customerSelect.reminderList.get(i)).name);
                    }
                    Spinner spinner2 = customerSelect.groupSpinner;
                    customerSelect.fillSpinner(spinner2, arrayList2);
                    // Runs after the spinners have been filled.
                    customerSelect.loadProvinces();
                    customerSelect.loadCities();
                    ArrayList arrayList3 = new ArrayList();
                    // eventRecordList and arrayList3 are built in the same order, which is what
                    // lets index i3 below refer to the same group in both.
                    customerSelect.eventRecordList = customerSelect.database.getCustomerGroups();
                    for (int i2 = 0; i2 < customerSelect.eventRecordList.size(); i2++) {
                        arrayList3.add(((EventRecord) customerSelect.eventRecordList.get(i2)).name);
                    }
                    ActivitySelectCustomer ctx2 = customerSelect.activity;
                    GroupListAdapter adapter3 = new GroupListAdapter(ctx2, arrayList3, 3);
                    // Multiple choice mode is set so setItemChecked below can mark several groups
                    // at once.
                    customerSelect.customerListView.setChoiceMode(2);
                    ListView listView = customerSelect.customerListView;
                    {
                        listView.setAdapter(adapter3);
                        for (int i3 = 0; i3 < arrayList3.size(); i3++) {
                            // An empty customerGroup checks every group; otherwise a group is
                            // checked when its id, turned into a decimal string, occurs anywhere
                            // in customerGroup as a substring, so with customerGroup "3,7" the
                            // group with id 7 is checked.
                            if (customerSelect.customerGroup.length() <= 0) {
                                customerSelect.customerListView.setItemChecked(i3, true);
                            } else {
                                String sb = new StringBuilder().append(((EventRecord) customerSelect.eventRecordList.get(i3)).id).toString();
                                if (customerSelect.customerGroup.contains(sb)) {
                                    customerSelect.customerListView.setItemChecked(i3, true);
                                }
                            }
                        }
                        // Defers UiActionRunnable kind 2 for 100 ms so it runs after the current
                        // click handling has returned.
                        new Handler().postDelayed(new UiActionRunnable(2, customerSelect), 100);
                        // Listeners are attached only after the spinners, the check states and the
                        // list are filled, so that setup itself does not reach the listeners; each
                        // listener's integer tells it which spinner it serves.
                        customerSelect.typeSpinner.setOnItemSelectedListener(new SpinnerCustomerListener(customerSelect, 0));
                        customerSelect.groupSpinner.setOnItemSelectedListener(new SpinnerCustomerListener(customerSelect, 1));
                        customerSelect.provinceSpinner.setOnItemSelectedListener(new SpinnerCustomerListener(customerSelect, 2));
                        customerSelect.citySpinner.setOnItemSelectedListener(new SpinnerCustomerListener(customerSelect, 3));
                        customerSelect.filterCheckBox.setOnCheckedChangeListener(new CustomerSelectCheckListener(customerSelect, 0));
                        // The OK button gets DismissClickListener code 4, while the cancel button
                        // goes through ClickDispatcher2 code 5, which also receives the target.
                        btnOk.setOnClickListener(new DismissClickListener(_dialog, 4));
                        btnCancel.setOnClickListener(new ClickDispatcher2(customerSelect, 5, _dialog));
                        _dialog.show();
                    }
                    break;
                }
            case 11:
                // The intent is built on the static ActivityTransferDepot.instance but started
                // from the target, so that static field must be set before this click.
                ActivityTransferDepot dispatcher = ActivityTransferDepot.instance;
                Intent nextActivity = new Intent(dispatcher, ActivityTransferDepotNew.class);
                ((ActivityTransferDepot) target).startActivity(nextActivity);
                break;
            case 13:
                ActivityReportAnbar reportAnbar = (ActivityReportAnbar) target;
                ActivityReportAnbar activity2 = reportAnbar.activity;
                // A sort dialog pinned to the top of the screen and full width; clearing flag 2,
                // FLAG_DIM_BEHIND, leaves the report behind it undimmed.
                Dialog dialog2 = new Dialog(activity2);
                dialog2.requestWindowFeature(1);
                dialog2.setContentView(2131558495);
                dialog2.getWindow().setGravity(48);
                dialog2.getWindow().setLayout(-1, -2);
                dialog2.getWindow().getAttributes().windowAnimations = 2131951909;
                dialog2.getWindow().clearFlags(2);
                RadioGroup rgSort = (RadioGroup) dialog2.findViewById(2131362929);
                RadioButton rbNoSort = (RadioButton) dialog2.findViewById(2131362936);
                RadioButton rbSortAsc = (RadioButton) dialog2.findViewById(2131362961);
                RadioButton rbSortDesc = (RadioButton) dialog2.findViewById(2131362957);
                RadioButton rbSortRemained = (RadioButton) dialog2.findViewById(2131362970);
                // Maps the report's sortMode onto the radio buttons: 1 ascending, 0 remained, -1
                // descending and -2 no sort; any other value leaves all four unchecked.
                int sortCode = reportAnbar.sortMode;
                switch (sortCode) {
                    case 1:
                        rbSortAsc.setChecked(true);
                        break;
                    case 0:
                        rbSortRemained.setChecked(true);
                        break;
                    case -1:
                        rbSortDesc.setChecked(true);
                        break;
                    case -2:
                        rbNoSort.setChecked(true);
                        break;
                }
                // Registered after the initial check is set, so the pre-selection above does not
                // reach AnbarSortDialogListener; only the user's change does.
                rgSort.setOnCheckedChangeListener(new AnbarSortDialogListener(reportAnbar, dialog2));
                dialog2.setOnDismissListener(new DismissDispatcher(3, reportAnbar));
                dialog2.show();
                break;
            case 14:
                ActivityReportCardex reportCardex = (ActivityReportCardex) target;
                // Opens the goods search in select mode for the report's store; the chosen item
                // comes back to ActivityReportCardex's onActivityResult with request code 2.
                Intent intent2 = new Intent(reportCardex.activity, ActivitySearchKala.class);
                intent2.putExtra("anbarId", reportCardex.anbarId);
                intent2.putExtra("parent", "cardex");
                intent2.putExtra("type", "select");
                intent2.putExtra("factorType", "");
                reportCardex.startActivityForResult(intent2, 2);
                break;
            case 15:
                ActivityReportCheque chequeReport = (ActivityReportCheque) target;
                // The load task runs only when TextUtils2.textEquals does not match the search
                // field against the given literal; the result of toString on the started task is
                // not used.
                if (!TextUtils2.textEquals(chequeReport.searchEdit, "")) {
                    new ReportLoadTask(5, chequeReport).execute(new String[] {""}).toString();
                }
                break;
            case 16:
                ActivityReportCustomerDept customerDeptReport = (ActivityReportCustomerDept) target;
                // Cases 16, 17 and 18 all start customer selection with request code 2 and no
                // extras, so each report reads the picked customer in its own onActivityResult.
                Intent intent3 = new Intent(customerDeptReport.activity, ActivitySelectCustomer.class);
                customerDeptReport.startActivityForResult(intent3, 2);
                break;
            case 17:
                ActivityReportMoein moeinReport = (ActivityReportMoein) target;
                Intent intent4 = new Intent(moeinReport.activity, ActivitySelectCustomer.class);
                moeinReport.startActivityForResult(intent4, 2);
                break;
            case 18:
                ActivityReportNotSell notSellReport = (ActivityReportNotSell) target;
                Intent intent5 = new Intent(notSellReport.activity, ActivitySelectCustomer.class);
                notSellReport.startActivityForResult(intent5, 2);
                break;
            default:
                // Reached by every kind without its own case, so target must be an
                // ActivityReportOverall here.
                ActivityReportOverall c = (ActivityReportOverall) target;
                ActivityReportOverall activity3 = c.activity;
                Dialog dialog = new Dialog(activity3);
                dialog.requestWindowFeature(1);
                dialog.setContentView(2131558527);
                dialog.getWindow().setGravity(48);
                dialog.getWindow().setLayout(-1, -2);
                dialog.getWindow().getAttributes().windowAnimations = 2131951909;
                dialog.getWindow().clearFlags(2);
                CheckBox chk1 = (CheckBox) dialog.findViewById(2131362158);
                CheckBox chk2 = (CheckBox) dialog.findViewById(2131362159);
                CheckBox chk3 = (CheckBox) dialog.findViewById(2131362160);
                CheckBox chk4 = (CheckBox) dialog.findViewById(2131362161);
                CheckBox chk5 = (CheckBox) dialog.findViewById(2131362162);
                CheckBox chk6 = (CheckBox) dialog.findViewById(2131362163);
                CheckBox chk7 = (CheckBox) dialog.findViewById(2131362164);
                CheckBox chk8 = (CheckBox) dialog.findViewById(2131362165);
                // Copies the report's eight filter flags into the check boxes before any listener
                // is attached, so this initial state does not fire the listeners.
                chk1.setChecked(c.filterOption1);
                chk2.setChecked(c.filterOption2);
                chk3.setChecked(c.filterOption3);
                chk4.setChecked(c.filterOption4);
                chk5.setChecked(c.filterOption5);
                chk6.setChecked(c.filterOption6);
                chk7.setChecked(c.filterOption7);
                chk8.setChecked(c.filterOption8);
                // Each OverallFilterCheckListener gets the index 0 to 7 of its box, matching
                // filterOption1 to filterOption8 in order, and writes changes back to the report
                // as the user toggles them.
                chk1.setOnCheckedChangeListener(new OverallFilterCheckListener(c, 0));
                chk2.setOnCheckedChangeListener(new OverallFilterCheckListener(c, 1));
                chk3.setOnCheckedChangeListener(new OverallFilterCheckListener(c, 2));
                chk4.setOnCheckedChangeListener(new OverallFilterCheckListener(c, 3));
                chk5.setOnCheckedChangeListener(new OverallFilterCheckListener(c, 4));
                chk6.setOnCheckedChangeListener(new OverallFilterCheckListener(c, 5));
                chk7.setOnCheckedChangeListener(new OverallFilterCheckListener(c, 6));
                chk8.setOnCheckedChangeListener(new OverallFilterCheckListener(c, 7));
                dialog.setOnDismissListener(new EmptyDismissListener());
                dialog.show();
                break;
        }
    }
}
