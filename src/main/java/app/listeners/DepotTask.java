/*
 * Saves one record to SQLite on a background thread and, when a FactorDataSource is reachable,
 * tries to send it, with the branch chosen by mode. Mode 0 records a no-sale visit and its reasons
 * for ActivityNotSell. Mode 1 builds a special return factor for ActivitySpecialReturn. Any other
 * mode inserts or edits a depot transfer for ActivityTransferDepotNew. onPreExecute shows the
 * host's progress UI, doInBackground runs saveData, and showResult runs on the UI thread and reads
 * the savedId, resultCount and hasLocation values that saveData left behind. host is cast to the
 * activity type that matches mode, so the two must agree or a ClassCastException follows.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityNotSell;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import androidx.appcompat.app.AppCompatActivity;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.model.Booking;
import app.model.DepotItem;
import app.model.Options;
import app.model.Tag;
import app.dialog.ProgressDialogBuilder;
import app.ui.ListClearListener;
import app.ui2.DialogActionListener;

import java.util.ArrayList;

public final class DepotTask extends AsyncTask<String, Object, Object> {

    /**
     * Selects the branch in every callback: 0 is the no-sale visit, 1 is the special return, and
     * any other value is the depot transfer. The ActivitySpecialReturn constructor fixes it at 1.
     */
    public final int mode;

    /**
     * Cast to ActivityNotSell, ActivitySpecialReturn or ActivityTransferDepotNew according to mode
     * in every callback.
     */
    public final AppCompatActivity host;

    /**
     * Both constructors set this to the same object as host.
     */
    public final AppCompatActivity target;

    /**
     * In mode 0 it is set by onPreExecute and gates the save. In mode 1 it is set true only when
     * saveData reaches the end of its branch, and showResult requires it. The transfer branch does
     * not use it.
     */
    public boolean hasLocation;
    /**
     * Row id written by saveData and read by showResult, where a value above 0 means saved. The
     * first constructor leaves it at the default 0, and the second sets -1; both fail the > 0
     * test.
     */
    public long savedId;
    /**
     * Count returned by the send calls. It stays 0 when the server is unreachable, when no send is
     * attempted, or when the call throws.
     */
    public int resultCount;

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so each branch only sets up progress UI.
        switch(this.mode){
            case 0:

                ActivityNotSell notSell = (ActivityNotSell) this.host;
                ProgressDialogBuilder builder = new ProgressDialogBuilder(notSell.activity);
                builder.applyStyle();
                builder.setLabel(notSell.activity.getResources().getString(R.string.gps));
                builder.setDetailsLabel(notSell.getString(R.string.please_wait_location));
                builder.maxProgress = 100;
                builder.setCancellable(false);
                builder.dimAmount = 0.5F;
                builder.show();
                // The same builder is stored in two fields. showResult later dismisses it through
                // progressDialog.
                notSell.progressDialog = builder;
                notSell.locationProvider = builder;
                // When pointState is 1 a position is required. With latitude and longitude both
                // 0.0, hasLocation stays false and saveData posts action 3 instead of saving. With
                // any other pointState the save always proceeds.
                if (notSell.database.settings.pointState == 1) {
                    if (notSell.longitude > 0.0D || notSell.latitude > 0.0D)
                        this.hasLocation = true;
                } else
                    this.hasLocation = true;
                super.onPreExecute();
                break;


            case 1:
                ActivitySpecialReturn specialReturn = (ActivitySpecialReturn)this.host;

                specialReturn.showProgress(specialReturn.activity.getString(R.string.working));
                super.onPreExecute();
                break;


            default:
                ((ActivityTransferDepotNew)this.host).showProgressDialog();
                super.onPreExecute();
                break;
        }

    }

    @Override
    public final void onPostExecute(Object o) {
        // All branches behave the same way. o is always null because doInBackground returns null,
        // so showResult decides from the fields and not from the value.
        switch(this.mode){
            case 0:
                Boolean b = (Boolean)o;
                this.showResult(b);
                break;

            case 1:
                Boolean b2 = (Boolean)o;
                this.showResult(b2);
                break;


            default:
                Boolean b3 = (Boolean)o;
                this.showResult(b3);
                break;
        }
    }

    @Override
    public final Object doInBackground(String[] obj) {
        // The String arguments are ignored. Every branch simply runs saveData on the worker
        // thread.
        switch(this.mode){
            case 0:
                String[] s = (String[]) obj;

                saveData();
                return null;

            case 1:
                String[] s2 = (String[]) obj;

                saveData();
                return null;


            default:
                String[] s3 = (String[]) obj;

                saveData();
                return null;
        }
    }

    /**
     * Runs on the background thread. Any UI feedback is posted with runOnUiThread, and the results
     * are left in savedId, resultCount and hasLocation for showResult.
     */
    public final void saveData() {
        switch(this.mode){
            case 0:
                if (this.hasLocation) {
                    ActivityNotSell notSell = (ActivityNotSell) this.host;
                    String lat = notSell.latitude + "";
                    String lng = notSell.longitude + "";
                    int pointState = notSell.database.settings.pointState;
                    new ArrayList<>();
                    int customerId = notSell.customerId;
                    String date = AppUtils.currentDate(notSell.database.settings.isMiladi);
                    String time = AppUtils.currentTime();
                    // Minutes between notSell.currentUser and the current time, plus one. A gap of
                    // 0 minutes is therefore stored as 1.
                    int duration = AppUtils.minutesBetween(notSell.currentUser, time) + 1;
                    DatabaseHelper database = notSell.database;
                    int userId = database.settings.userId;
                    int visitorId = database.settings.visitorId;
                    ArrayList reasons = notSell.tempList;
                    // The helper's database field is what insert uses, so it is refreshed with a
                    // writable handle before use.
                    database.database = database.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("duration", Integer.valueOf(duration));
                    cv.put("customerId", Integer.valueOf(customerId));
                    cv.put("lat", lat);
                    cv.put("lng", lng);
                    cv.put("visitorId", Integer.valueOf(visitorId));
                    cv.put("userId", Integer.valueOf(userId));
                    cv.put("pointState", Integer.valueOf(pointState));
                    // New rows start with sendState 0 until a send marks them otherwise.
                    cv.put("sendState", Integer.valueOf(0));
                    // SQLiteDatabase.insert returns -1 on failure, which routes to action 2 below.
                    long _id = database.database.insert("tbl_notSell", null, cv);

                    // Reason lines are written only when the header row exists. Each line carries
                    // the header's row id in its id column.
                    if (_id > 0L) {
                        for (int x = 0; x < reasons.size(); x++) {
                            Tag reason = (Tag) reasons.get(x);
                            database.database = database.getWritableDatabase();
                            ContentValues itemValues = new ContentValues();
                            itemValues.put("id", Long.valueOf(_id));
                            itemValues.put("score", Integer.valueOf(reason.score));
                            itemValues.put("description", AppUtils.sanitize(reason.description));
                            itemValues.put("reasonId", Integer.valueOf(reason.reasonId));
                            Log.d("g", "New NotSellItem inserted into sqlite: " + database.database.insert("tbl_notSellItem", null, itemValues));
                        }
                    }
                    Log.d("g", "New NotSell inserted into sqlite: " + _id);

                    // Set before any send attempt, so showResult shows its dialog whenever the
                    // insert succeeded, even if nothing is sent.
                    this.savedId = _id;
                    if (_id > 0L) {
                        // Sending is only tried when the activity's count is 1. Otherwise the row
                        // stays local with sendState 0 and no action is posted.
                        if (((ActivityNotSell)this.host).count != 1)
                            return;

                        FactorDataSource soapClient = new FactorDataSource(((ActivityNotSell) this.host).activity);

                        // If the server is unreachable, control falls through to break with
                        // resultCount 0 and nothing is posted.
                        if (soapClient.isReachable()) {
                            try {
                                // If this throws, resultCount keeps its previous value, which is 0
                                // on a fresh task, and action 1 is posted.
                                this.resultCount = ((ActivityNotSell) this.host).database.sendNoSells(this.savedId, soapClient, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A positive count posts action 0, and anything else posts action 1.
                            if (this.resultCount > 0) {
                                ((ActivityNotSell) this.host).activity.runOnUiThread(new ActivityActionRunnable(this, 0));
                                return;
                            }

                            if (this.resultCount > 0) {
                                return;
                            }

                            ((ActivityNotSell) this.host).activity.runOnUiThread(new ActivityActionRunnable(this, 1));
                            return;
                        }
                    } else {
                        ((ActivityNotSell) this.host).activity.runOnUiThread(new ActivityActionRunnable(this, 2));
                        return;
                    }
                } else {
                    ((ActivityNotSell) this.host).activity.runOnUiThread(new ActivityActionRunnable(this, 3));
                    return;
                }
                break;


            case 1:

                ActivitySpecialReturn specialReturn = (ActivitySpecialReturn)this.host;

                // Lines are collected into a separate list and removed afterwards, so the indexed
                // loop never shifts under itself.
                ArrayList<Options> removedItems = new ArrayList<>();

                // lines without quantity are dropped, the others lose their per-line extras
                for (int x = 0; x < specialReturn.items.size(); x++) {
                    // Example: three lines with quantities 2, 0 and 1 leave two lines. Only those
                    // two have their note, serial and batch cleared.
                    if (((Options)specialReturn.items.get(x)).quantity == 0.0D) {
                        removedItems.add((Options) specialReturn.items.get(x));
                        continue;
                    }

                    ((Options)specialReturn.items.get(x)).note = "";
                    ((Options)specialReturn.items.get(x)).serial = "";
                    ((Options)specialReturn.items.get(x)).batch = "";
                }

                specialReturn.items.removeAll(removedItems);

                // If every line had zero quantity, nothing is written. savedId keeps its starting
                // value and hasLocation becomes true, so showResult shows no saved toast and the
                // activity stays open.
                if (!specialReturn.items.isEmpty()) {

                    Booking booking = new Booking();
                    double total_fi = 0.0D, discount_fi = 0.0D, tax_fi = 0.0D;

                    // Header totals are plain sums over the remaining lines. Example: amounts of
                    // 100 and 50 give total_fi 150.
                    for (int x = 0; x < specialReturn.items.size(); x++) {

                        total_fi += ((Options)specialReturn.items.get(x)).amount;
                        discount_fi += ((Options)specialReturn.items.get(x)).discount;
                        double netAmount = ((Options)specialReturn.items.get(x)).netAmount;
                        tax_fi += ((Options)specialReturn.items.get(x)).tax;

                    }

                    // Customer, due date and referenceId are copied from the pending booking at
                    // pendingPosition, which must be a valid index.
                    booking.customerId = ((Booking)specialReturn.pendingItems.get(specialReturn.pendingPosition)).customerId;
                    booking.factorType = "2";
                    booking.status = 0;
                    booking.customerName = ((Booking)specialReturn.pendingItems.get(specialReturn.pendingPosition)).customerName;
                    booking.customerCode = ((Booking)specialReturn.pendingItems.get(specialReturn.pendingPosition)).customerCode;
                    // Uses the return depot when it is set. Example: returnAnbarId 0 and anbarId 3
                    // give depotId 3.
                    booking.depotId = specialReturn.database.settings.returnAnbarId == 0 ? specialReturn.database.settings.anbarId : specialReturn.database.settings.returnAnbarId;
                    booking.paymentType = "0";
                    booking.printState = "0";
                    booking.date = AppUtils.currentDate(specialReturn.database.settings.isMiladi);
                    booking.time = AppUtils.currentTime();
                    booking.referenceKey = specialReturn.pendingKey;
                    booking.referenceText = specialReturn.pendingText;
                    booking.dueDate = ((Booking)specialReturn.pendingItems.get(specialReturn.pendingPosition)).dueDate;
                    booking.paidAmount = 0.0D;
                    booking.totalAmount = total_fi;
                    booking.discountAmount = discount_fi;
                    booking.taxAmount = tax_fi;
                    // The flag is 1 only for a positive latitude, but the coordinates and accuracy
                    // are copied either way.
                    if (MainActivity.latitude > 0.0D) {
                        booking.hasLocation = 1;
                    } else {
                        booking.hasLocation = 0;
                    }
                    booking.latitude = MainActivity.latitude;
                    booking.longitude = MainActivity.longitude;
                    booking.accuracy = MainActivity.location.accuracy + "";
                    booking.source = 1;
                    booking.items = specialReturn.items;
                    booking.edited = false;
                    booking.referenceId = ((Booking)specialReturn.pendingItems.get(specialReturn.pendingPosition)).id;
                    booking.sent = false;
                    booking.special = true;
                    // insertFactor and insertFactorKala read the return and its lines under these names
                    booking.linkedFactorId = booking.referenceId;
                    booking.visitorId = specialReturn.database.settings.visitorId;
                    booking.specialReturn = booking.special;
                    // Each line's values are copied into the field names the insert uses. The
                    // offer is totalAmount minus netAmount, so 120 and 100 give 20. The header
                    // sums are added on top of whatever values Booking starts with.
                    for (Options line : specialReturn.items) {
                        line.count = line.amount;
                        line.unit1 = line.quantity;
                        line.unit2 = line.secondaryQuantity;
                        line.sum = line.grossAmount;
                        line.offer = line.totalAmount - line.netAmount;
                        line.addedValue = line.taxAmount;
                        line.payable = line.netAmount;
                        booking.sum += line.sum;
                        booking.payable += line.payable;
                        booking.sumAddedValue += line.addedValue;
                    }

                    // The return header goes into tbl_returnFactor together with the customer's
                    // added-value setting.
                    long id = specialReturn.database.insertFactor(booking, "tbl_returnFactor", specialReturn.database.getCustomerAddedValue(((Booking)specialReturn.pendingItems.get(specialReturn.pendingPosition)).customerId));

                    this.savedId = id;

                    if (id <= 0L) {
                        return;
                    }

                    FactorDataSource soapClient = new FactorDataSource(specialReturn.activity);
                    // Sending is attempted only when reachable. It goes through sendFactors with
                    // the return table and the returnSell name.
                    if (soapClient.isReachable()) {
                        try {
                            this.resultCount = ((ActivitySpecialReturn) this.host).database.sendFactors(soapClient, this.savedId, false, "tbl_returnFactor", "returnSell", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Marks that the branch completed. showResult requires this together with savedId
                // > 0 before it finishes the activity.
                this.hasLocation = true;
                break;



            default:

                ActivityTransferDepotNew _ths = (ActivityTransferDepotNew)this.host;
                // Starts at -1, so a transfer that never got a row falls through to toast 2.
                long id = -1L;

                int anbar1 = _ths.sourceAnbarId;
                int anbar2 = _ths.targetAnbarId;
                String date = AppUtils.currentDate(_ths.db.settings.isMiladi);
                String time = AppUtils.currentTime();
                String code = AppUtils.sanitize(_ths.factorCode);
                String description = _ths.searchText;
                int userId = _ths.db.settings.userId;
                int visitorId = _ths.db.settings.visitorId;
                double totalSum = _ths.totalWeight;
                ArrayList<Options> selectedItems = _ths.depotItems;

                // In edit mode the existing row is updated by depotId. Date, time, visitorId,
                // userId and sendState are not rewritten.
                if (_ths.editMode) {

                    int depotId = _ths.depotId;
                    int sendState = _ths.sendState;
                    Context tempActivity2 = _ths.db.context;

                    _ths.db.database = _ths.db.getWritableDatabase();
                    ArrayList<Options> items = new ArrayList<>();
                    ContentValues val = new ContentValues();
                    val.put("description", code);
                    val.put("signature", description);
                    val.put("anbarId1", Integer.valueOf(anbar1));
                    val.put("anbarId2", Integer.valueOf(anbar2));
                    val.put("sum", Double.valueOf(totalSum));

                    // update returns the number of rows changed. Only when a row matched are the
                    // old lines deleted and the current selection inserted in their place.
                    if (_ths.db.database.update("tbl_depotTransfer", val, "id = " + depotId, null) > 0L) {

                        _ths.db.database = _ths.db.getWritableDatabase();
                        _ths.db.database.execSQL("DELETE FROM tbl_depotTransferKala WHERE depotId = '" + depotId + "'");

                        for (int k = 0; k < selectedItems.size(); k++)
                            _ths.db.insertDepotTransferKala((Options)selectedItems.get(k), depotId, anbar1, anbar2);


                        // The header is read back so its first row can go to editTranslatAnbar.
                        ArrayList reporItems = _ths.db.getDepotTransfers(sendState, depotId, false);

                        // Only transfers whose sendState is 1 push the edit to the server here.
                        if (sendState == 1) {

                            try {
                                FactorDataSource soapClient = new FactorDataSource(tempActivity2);
                                ArrayList items2 = _ths.db.getDepotTransferKalaRows(depotId);
                                String token = _ths.db.settings.dbName;
                                DepotItem returnInfo = (DepotItem) reporItems.get(0);
                                soapClient.editTranslatAnbar(token, AppUtils.getDeviceId(tempActivity2), items2, returnInfo, _ths.db.settings.message);

                            } catch (Exception e) {
                                // the edited transfer is saved locally; the user is told the send failed
                                e.printStackTrace();
                                _ths.activity.runOnUiThread(new ToastRunnable(this, 1));
                            }

                        }

                    }

                    // id takes depotId whether or not the update matched a row, so the saved
                    // dialog follows whenever depotId is positive.
                    id = (_ths.depotId);

                } else {
                    _ths.db.database = _ths.db.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("description", code);
                    cv.put("date", date);
                    cv.put("time", time);
                    cv.put("signature", description);
                    cv.put("anbarId1", Integer.valueOf(anbar1));
                    cv.put("anbarId2", Integer.valueOf(anbar2));
                    cv.put("visitorId", Integer.valueOf(visitorId));
                    cv.put("userId", Integer.valueOf(userId));
                    cv.put("sum", Double.valueOf(totalSum));
                    cv.put("sendState", Integer.valueOf(0));

                    // A new transfer gets sendState 0, and its lines are inserted only if the
                    // header insert returned a positive id.
                    id = _ths.db.database.insert("tbl_depotTransfer", null, cv);

                    if (id > 0L) {
                        Log.d("g", "New factor inserted into sqlite: " + id);

                        for (int x = 0; x < selectedItems.size(); x++) {

                            Options itm = selectedItems.get(x);
                            _ths.db.insertDepotTransferKala(itm, id, anbar1, anbar2);

                        }

                    }

                }
                this.savedId = id;

                if (id > 0L) {
                    // Sending here depends on the activity's sendState being 1, not on the new
                    // row's own sendState.
                    if (_ths.sendState != 1)
                        return;

                    FactorDataSource soapClient = new FactorDataSource(_ths.activity);
                    if (!soapClient.isReachable()) {
                        return;
                    }

                    // Edits stop here. Their server update already happened in the edit branch
                    // above.
                    if (_ths.editMode) {
                        return;
                    }

                    try {
                        // A positive count posts toast 0. A zero count or an exception posts toast
                        // 1.
                        this.resultCount = _ths.db.sendDepotTransfers(soapClient, this.savedId, false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (this.resultCount > 0) {
                        _ths.activity.runOnUiThread(new ToastRunnable(this, 0));
                        return;
                    }
                    _ths.activity.runOnUiThread(new ToastRunnable(this, 1));
                    return;
                }

                // Reached only when id is 0 or negative, meaning no row was saved or edited.
                _ths.activity.runOnUiThread(new ToastRunnable(this, 2));
                break;
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. b is always null here, and outcomes come from
     * savedId, resultCount and hasLocation.
     */
    public final void showResult(Boolean b) {
        switch(this.mode){
            case 0:
                // The confirmation dialog appears only for a saved row, while the progress dialog
                // below is dismissed in every case.
                if (this.savedId > 0L) {
                    ActivityNotSell notSell = (ActivityNotSell) this.host;
                    new AlertDialog.Builder(notSell.activity).setTitle(notSell.activity.getString(R.string.edit_customer))
                            .setMessage(notSell.getString(2131887095)).setCancelable(false)
                            .setPositiveButton(notSell.activity.getString(2131886827), new NotSellDialogListener(notSell, 0))
                            .setNegativeButton(notSell.getString(2131886786), new ListClearListener(29)).create().show();
                }

                ((ActivityNotSell) this.host).progressDialog.dismiss();
                super.onPostExecute(b);
                break;


            case 1:
                ActivitySpecialReturn specialReturn = (ActivitySpecialReturn)this.host;
                specialReturn.progressDialogBuilder.dismiss();

                // Both conditions are needed. Example: with all quantities at zero, savedId stays
                // -1, so no toast appears and the activity stays open.
                if (hasLocation && this.savedId > 0L) {
                    Toast.makeText(specialReturn.activity, R.string.return_saved, Toast.LENGTH_SHORT).show();
                    specialReturn.finish();
                }
                // Independent of the check above, this second toast appears only when the server
                // send counted at least one record.
                if (resultCount > 0)
                    Toast.makeText(specialReturn.activity, R.string.saved, Toast.LENGTH_SHORT).show();

                super.onPostExecute(b);
                break;



            default:

                ActivityTransferDepotNew _ths = (ActivityTransferDepotNew)this.host;
                // The saved id is written back as an int, so a later edit of this transfer updates
                // the same row.
                if (this.savedId > 0L) {
                    _ths.depotId = (int)this.savedId;

                    String str = _ths.editMode ? _ths.getString(R.string.edit_saved_before) :
                            _ths.getString(R.string.new_saved_before);
                    Dialog dialog = new Dialog(_ths.activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_action);
                    dialog.getWindow().setLayout(-1, -2);
                    dialog.getWindow().setSoftInputMode(3);
                    dialog.getWindow().setBackgroundDrawableResource(17170445);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    TextView tvTitle = dialog.findViewById(R.id.dialogActionTitle);
                    TextView tvText = dialog.findViewById(R.id.dialogActionText);
                    TextView tvText2 = dialog.findViewById(R.id.dialogActionText2);
                    Button btnCancel = dialog.findViewById(R.id.dialogActionCancelButton);
                    Button btnEdit = dialog.findViewById(R.id.dialogActionNeutralButton);
                    Button btnSend = dialog.findViewById(R.id.dialogActionSendButton);
                    Button btnOk = dialog.findViewById(R.id.dialogActionOkButton);
                    tvText.setText(str);
                    tvTitle.setText(_ths.activity.getString(R.string.edit_customer));
                    // Only the title, the message text and the Ok and Cancel buttons stay visible.
                    btnEdit.setVisibility(View.GONE);
                    btnSend.setVisibility(View.GONE);
                    tvText2.setVisibility(View.GONE);
                    btnOk.setOnClickListener(new DepotActionClickListener(_ths, 7));
                    // The Cancel listener is given the dialog itself along with the activity.
                    btnCancel.setOnClickListener(new DialogActionListener(_ths, 4, dialog));
                    dialog.show();
                }
                // Dismissed whether or not anything was saved, so the screen never stays blocked.
                _ths.progressDialog.dismiss();
                super.onPostExecute(b);
                break;
        }
    }

    /**
     * mode may be any value that matches the host's type. savedId and resultCount keep their
     * default 0.
     */
    public DepotTask(AppCompatActivity host, int mode) {
        super();
        this.mode = mode;
        this.host = host;
        this.target = host;

        this.hasLocation = false;
    }

    /**
     * Fixes mode at 1 for the special return and starts savedId at -1.
     */
    public DepotTask(ActivitySpecialReturn specialReturn) {
        super();
        this.mode = 1;
        this.host = specialReturn;
        this.target = specialReturn;

        this.savedId = -1L;
        this.resultCount = 0;
        this.hasLocation = false;
    }

}
