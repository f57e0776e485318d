/*
 * Saves a factor (kind 0, host ActivityFactorNew) or a payment record (any other kind, host
 * ActivityFinanceGetNew) in the local SQLite database as an AsyncTask, and may also send it to the
 * server through FactorDataSource, depending on the host's sendState. onPreExecute runs first on
 * the UI thread and decides valid. For factors, valid is set only when calculateDebt is not above
 * 0. doInBackground calls save, which copies the host's fields into a record, inserts or updates
 * it, stores the outcome in savedId and posts StepRunnable or DelayedActionRunnable steps to the
 * UI thread. onPostExecute hands over to handleResult, which reads valid and savedId to link rows
 * and open the next dialog or screen.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.R;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.model.Booking;
import app.model.Cheque;
import app.model.Options;
import app.model.PosRecord;
import app.util.TextUtils2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Objects;

public final class SaveTransactionTask extends AsyncTask<String, Object, Object> {

    /**
     * Value of kind that selects the factor branch in save, onPreExecute, handleResult and the
     * show methods; every other value takes the payment branch.
     */
    public static final int KIND_FACTOR = 0;
    /**
     * Set once in the constructor, it decides which class host is cast to. It has to match the
     * activity passed in, or every cast throws ClassCastException.
     */
    public final int kind;
    /** The host activity; cast to the concrete activity for each kind. */
    public final AppCompatActivity host;

    /**
     * Set only by onPreExecute. save and handleResult skip their factor work while it is false. A
     * factor with outstanding debt only gets a confirm dialog, so it is neither saved nor followed
     * up in this run.
     */
    public boolean valid = false;
    /**
     * Outcome of save, written on the worker thread and read in handleResult afterwards: a row id,
     * a count of updated rows, a server reply or -1. Only values above 0 count as success, and on
     * success the edit branches replace it with the local factor or payment id.
     */
    public long savedId;

    public SaveTransactionTask(AppCompatActivity activity, int kind) {
        super();
        this.kind = kind;
        host = activity;
    }

    /** Calls actual saving in database and online server if needed. */
    public final void save() {
        switch (kind) {
            case KIND_FACTOR:
                // Returning here leaves savedId at its initial 0. handleResult also does nothing,
                // because valid is false.
                if (!valid) {
                    return;
                }
                ActivityFactorNew af = (ActivityFactorNew) host;
                double cashAmount = af.cashAmount;
                double cash2Amount = af.cash2Amount;
                Booking invoice = new Booking();
                invoice.customerId = af.customerId;
                invoice.payType = String.valueOf(af.getPayTypeIndex());
                // Each of these three fields is stored as "0" when textEquals matches its input
                // against the empty string; otherwise the input's text is stored.
                invoice.payTime = TextUtils2.textEquals(af.payAmountInput, "") ? "0" : af.payAmountInput.getText().toString();
                invoice.delivery = TextUtils2.textEquals(af.maxNumberInput, "") ? "0" : af.maxNumberInput.getText().toString();
                invoice.deliveryOrder = TextUtils2.textEquals(af.extraInput, "") ? "0" : af.extraInput.getText().toString();

                invoice.date = AppUtils.currentDate(ActivityFactorNew.database.settings.isMiladi);
                invoice.time = AppUtils.currentTime();
                invoice.description = AppUtils.sanitize(af.noteInput.getText().toString());
                invoice.signature = af.signatureData;
                invoice.sendNow = af.sendNow;
                // The totals and the item list are static fields of ActivityFactorNew. They are
                // read from the class, not from af, and are shared by every instance of it.
                invoice.offer = ActivityFactorNew.discountValue;
                invoice.sum = ActivityFactorNew.totalAmount;
                invoice.payable = ActivityFactorNew.totalPayable;
                invoice.sumAddedValue = ActivityFactorNew.totalCashback;
                invoice.state = 0;
                invoice.cash = cashAmount;
                invoice.cash2 = cash2Amount;
                // remainingAmount is filled from startTime in onPreExecute, so this value depends
                // on onPreExecute having run first.
                invoice.visitDuration = String.valueOf(af.remainingAmount);
                // A factor started from an exit factor keeps that factor's visitor and id.
                // Otherwise the visitor comes from the settings and the id from getFactorId.
                invoice.visitorId = af.fromExitFactor ? af.exitVisitorId : ActivityFactorNew.database.settings.visitorId;
                // A distributedId other than 0 wins over driverId. For example, distributedId 0
                // with driverId 7 stores 7, while distributedId 3 stores 3 whatever driverId is.
                invoice.driverId = ActivityFactorNew.database.settings.distributedId == 0 ? ActivityFactorNew.database.settings.driverId : ActivityFactorNew.database.settings.distributedId;
                invoice.returnFactorType = af.returnFactorType;
                // The invoice refers to the same list object as the static items field, so it is
                // not a snapshot of the items.
                invoice.items = ActivityFactorNew.items;
                invoice.hasNoCredit = af.hasNoCredit;
                invoice.factorId = af.fromExitFactor ? af.exitFactorId : af.getFactorId;
                invoice.fromExitFactor = af.fromExitFactor;
                // The checkbox state is stored as 1 when checked and 0 when not.
                invoice.delivered = af.cashCheckBox.isChecked() ? 1 : 0;
                // The device's fix that the screen holds (tempAmount2 the latitude, tempAmount1 the longitude).
                invoice.latitude = af.tempAmount2;
                invoice.longitude = af.tempAmount1;

                if (af.isEditMode) {
                    // Update the stored factor, replace its items and resend it when required.
                    DatabaseHelper helper = ActivityFactorNew.database;
                    String tableName = af.tableName;
                    int factorId = af.factorId;
                    int sendState = af.sendState;
                    int addedValueCustomer = af.addedValueCustomer;
                    // helper.database is refreshed with a writable handle, because the update and
                    // execSQL below go through that field.
                    helper.database = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // With lockPayType nonzero, the payType column is left out of the update, so
                    // the stored pay type stays as it was.
                    if (helper.settings.lockPayType == 0) {
                        values.put("payType", invoice.payType);
                    }
                    values.put("payTime", invoice.payTime);
                    values.put("delivery", invoice.delivery);
                    values.put("deliveryOrder", invoice.deliveryOrder);
                    values.put("offer", Double.valueOf(invoice.offer));
                    values.put("signature", invoice.signature);
                    values.put("payable", Double.valueOf(invoice.payable));
                    values.put("sum", Double.valueOf(invoice.sum));
                    values.put("description", invoice.description);
                    values.put("visitDuration", invoice.visitDuration);
                    values.put("sumAddedValue", Double.valueOf(invoice.sumAddedValue));
                    values.put("delivered", Integer.valueOf(invoice.delivered));
                    // update returns how many rows matched id = factorId. savedId is therefore 0
                    // when no row has that id, and the item replacement and resend below are
                    // skipped.
                    savedId = helper.database.update(tableName, values, TextUtils2.concat("id = ", factorId), null);
                    if (savedId > 0) {
                        // All old item rows of this factor, in the table named tableName plus
                        // "Kala", are removed before each current item is inserted again. This way
                        // the stored items match the items list.
                        helper.database.execSQL("DELETE FROM " + tableName + "Kala WHERE factorId = '" + factorId + "'");
                        for (int i = 0; i < invoice.items.size(); i++) {
                            helper.insertFactorKala((Options) invoice.items.get(i), factorId, tableName, addedValueCustomer, false, false);
                        }
                        long id = factorId;
                        // Reloads the updated factor from the database so the server receives the
                        // stored values; the first element of the result is what gets sent.
                        ArrayList factors = helper.getFactors(id, tableName, sendState, false);
                        // Only when sendState is 1 is the edited factor sent to the server again;
                        // otherwise savedId stays the update count.
                        if (sendState == 1) {
                            try {
                                // The factor's own discount (the lines' offers go with the lines) as
                                // a percent of the sum. For example, 50 on a sum of 1000 gives 5.
                                String offerPercent = AppUtils.formatNumber(af.factorDiscount() * 100.0 / invoice.sum);
                                FactorDataSource soapClient = new FactorDataSource(helper.context);
                                ArrayList factorKalas = helper.getFactorKalaRows(id, tableName);
                                String response = "-1";
                                // Sell and return tables use separate server calls. Any other
                                // table leaves response at "-1", so savedId becomes -1.
                                if (tableName.equals("tbl_sellFactor")) {
                                    response = soapClient.editFactor(helper.settings.dbName, helper.settings.isMiladi, offerPercent, (Booking) factors.get(0), factorKalas);
                                } else if (tableName.equals("tbl_returnFactor")) {
                                    response = soapClient.editFactorBackSell(helper.settings.dbName, helper.settings.isMiladi, (Booking) factors.get(0), factorKalas);
                                }
                                // A null reply leaves savedId as the update count. A non-numeric
                                // reply throws NumberFormatException and ends as -1 through the
                                // catch.
                                if (response != null) {
                                    savedId = Integer.parseInt(response);
                                }
                            } catch (Exception e) {
                                savedId = -1L;
                            }
                        }
                    }
                    // Any positive count or server reply is replaced by the factor's local id,
                    // which handleResult then stores in af.factorId.
                    if (savedId > 0) {
                        savedId = af.factorId;
                    }
                } else {
                    // insertFactor's result becomes savedId; only a value above 0 lets the steps
                    // below run.
                    savedId = ActivityFactorNew.database.insertFactor(invoice, af.tableName, af.addedValueCustomer);
                }
                if (savedId > 0) {
                    // The customer's temporary item rows are cleared only when hasNoCredit is
                    // false and factorType is "sell".
                    if (!af.hasNoCredit && af.factorType.equals("sell")) {
                        ActivityFactorNew.database.deleteTempFactorKala(af.customerId, 0, 0);
                    }
                    // Sending happens here only when sendState is 1 and sendAfterSubmit is false.
                    // With sendAfterSubmit set, handleResult may start a BackgroundTask instead.
                    if (af.sendState == 1 && !af.sendAfterSubmit) {
                        if (af.isEditMode) {
                            // An edited factor was already resent above, so only step 0 is posted
                            // to the UI thread.
                            af.activity.runOnUiThread(new StepRunnable(this, 0));
                        } else {
                            FactorDataSource soapClient = new FactorDataSource(af.activity);
                            // isReachable is checked before sending. An unreachable server posts
                            // step 3, and the factor stays saved locally.
                            if (soapClient.isReachable()) {
                                try {
                                    ActivityFactorNew activityFactorNew = ((ActivityFactorNew) host);
                                    // When sendFactors throws, serverFactorId is reset to 0, so
                                    // the check below reports a rejection.
                                    activityFactorNew.serverFactorId = ActivityFactorNew.database.sendFactors(soapClient, savedId, false, activityFactorNew.tableName, ((ActivityFactorNew) host).factorType, false);
                                } catch (Exception ex) {
                                    af.serverFactorId = 0;
                                    TextUtils2.logError(ex, "ActivityFactorNew");
                                }
                                // A server id above 0 posts step 1. A value of 0 or less,
                                // including the reset after an exception, posts step 2.
                                if (af.serverFactorId > 0) {
                                    af.activity.runOnUiThread(new StepRunnable(this, 1));
                                } else {
                                    af.activity.runOnUiThread(new StepRunnable(this, 2));
                                }
                            } else {
                                af.activity.runOnUiThread(new StepRunnable(this, 3));
                            }
                        }
                    }
                } else {
                    // Reached whenever savedId is not above 0, including a resend that ended as
                    // -1.
                    af.activity.runOnUiThread(new StepRunnable(this, 4));
                }
                break;
            default:
                ActivityFinanceGetNew fg = (ActivityFinanceGetNew) host;
                FactorDataSource soapClient2 = new FactorDataSource(fg.activity);
                // With sendState nonzero and the server unreachable, nothing is saved and step 3
                // is posted. This check comes before valid is tested.
                if (fg.sendState != 0 && !soapClient2.isReachable()) {
                    fg.activity.runOnUiThread(new DelayedActionRunnable(this, 3));
                    return;
                }
                if (!valid) {
                    return;
                }
                // Every field of newPayment is filled from the host before the record is written,
                // so the update and insert below see the same values.
                fg.newPayment.date = AppUtils.currentDate(fg.database.settings.isMiladi);
                fg.newPayment.time = AppUtils.currentTime();
                fg.newPayment.customerId = fg.customerId;
                fg.newPayment.userId = fg.database.settings.userId;
                fg.newPayment.visitorId = fg.visitorId > 0 ? fg.visitorId : fg.database.settings.visitorId;
                fg.newPayment.distributedId = fg.database.settings.distributedId;
                fg.newPayment.driverId = fg.database.settings.driverId;
                fg.newPayment.factorId = fg.factorId;
                fg.newPayment.state = 1;
                // The offer, pos, cheque and cash amounts pass through convertPrice with the
                // host's rate, customer and price settings, while cash2 and cash2BaseC are stored
                // as given.
                fg.newPayment.offer = AppUtils.convertPrice(fg.currencyRate, fg.selectedCustomerId, fg.basePrice, fg.priceType, fg.selectedPrice, fg.cashPaid, true);
                fg.newPayment.offerDesc = AppUtils.sanitize(fg.cashDescription);
                fg.newPayment.pos = AppUtils.convertPrice(fg.currencyRate, fg.selectedCustomerId, fg.basePrice, fg.priceType, fg.selectedPrice, fg.transAmount, true);
                fg.newPayment.posDesc = AppUtils.sanitize(fg.payerName);
                fg.newPayment.cheque = AppUtils.convertPrice(fg.currencyRate, fg.selectedCustomerId, fg.basePrice, fg.priceType, fg.selectedPrice, fg.chequeAmount, true);
                fg.newPayment.chequeDesc = AppUtils.sanitize(fg.transactionNumber);
                fg.newPayment.cash = AppUtils.convertPrice(fg.currencyRate, fg.selectedCustomerId, fg.basePrice, fg.priceType, fg.selectedPrice, fg.autoPaymentAmount, true);
                fg.newPayment.cash2 = fg.userFactoredAmount;
                fg.newPayment.cash2BaseC = fg.equivalentAmount;
                fg.newPayment.cashDesc = AppUtils.sanitize(fg.description);
                fg.newPayment.description = AppUtils.sanitize(fg.descriptionEditText.getText().toString());
                fg.newPayment.daftariDesc = AppUtils.sanitize(fg.trackingEditText.getText().toString());
                // cheques and transfers are static lists of ActivityFinanceGetNew, shared by every
                // instance and assigned by reference.
                fg.newPayment.cheques = ActivityFinanceGetNew.cheques;
                fg.newPayment.sumFactor = fg.originalPayable;
                fg.newPayment.factorSendState = fg.factorSendState;
                fg.newPayment.posRecords = ActivityFinanceGetNew.transfers;
                fg.newPayment.currencyId = fg.customerDbId;
                fg.newPayment.currencyPrice = fg.selectedPrice;
                fg.newPayment.currencyId2 = fg.currencyInfo.currencyId;
                fg.newPayment.currencyPrice2 = fg.currencyInfo.currencyPrice;
                fg.newPayment.defaultCurrencyPrice = fg.basePrice;
                fg.newPayment.openOnlinePayment = fg.paymentStatus;
                fg.newPayment.payToCustomer = fg.totalAmount;
                fg.newPayment.payToCustomerCurrencyId = fg.sellerId;
                fg.newPayment.payToCustomerCurrencyPrice = fg.changeRate;
                fg.newPayment.fromExitFactor = fg.fromExitFactor ? 1 : 0;
                if (fg.isEdit) {
                    // A result from updateSanad above 0 is replaced by sanadId, so savedId holds
                    // the record's id for handleResult.
                    savedId = fg.database.updateSanad(fg.newPayment, fg.savedSanadId, fg.sanadId, fg.sendState);
                    if (savedId > 0) {
                        savedId = fg.sanadId;
                    }
                } else {
                    DatabaseHelper helper = fg.database;
                    // helper.database is refreshed with a writable handle, since the insert and
                    // deletes below use that field.
                    helper.database = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("date", fg.newPayment.date);
                    values.put("time", fg.newPayment.time);
                    values.put("customerId", Integer.valueOf(fg.newPayment.customerId));
                    values.put("userId", Integer.valueOf(fg.newPayment.userId));
                    values.put("visitorId", Integer.valueOf(fg.newPayment.visitorId));
                    values.put("distributedId", Integer.valueOf(fg.newPayment.distributedId));
                    values.put("driverId", Integer.valueOf(fg.newPayment.driverId));
                    values.put("factorId", Integer.valueOf(fg.newPayment.factorId));
                    values.put("sumFactor", Double.valueOf(fg.newPayment.sumFactor));
                    values.put("state", Integer.valueOf(fg.newPayment.state));
                    values.put("offer", Double.valueOf(fg.newPayment.offer));
                    values.put("offerDesc", fg.newPayment.offerDesc);
                    values.put("cash", Double.valueOf(fg.newPayment.cash));
                    values.put("cash2", Double.valueOf(fg.newPayment.cash2));
                    values.put("cash2BaseC", Double.valueOf(fg.newPayment.cash2BaseC));
                    values.put("cashDesc", fg.newPayment.cashDesc);
                    values.put("pos", Double.valueOf(fg.newPayment.pos));
                    values.put("posDesc", fg.newPayment.posDesc);
                    values.put("cheque", Double.valueOf(fg.newPayment.cheque));
                    values.put("chequeDesc", fg.newPayment.chequeDesc);
                    values.put("description", fg.newPayment.description);
                    values.put("daftariDesc", fg.newPayment.daftariDesc);
                    // sendState and confirmState are not assigned in this method, so they carry
                    // whatever newPayment held before.
                    values.put("sendState", Integer.valueOf(fg.newPayment.sendState));
                    values.put("confirmState", Integer.valueOf(fg.newPayment.confirmState));
                    values.put("factorSendState", Integer.valueOf(fg.newPayment.factorSendState));
                    values.put("idCurrency", Integer.valueOf(fg.newPayment.currencyId));
                    values.put("currencyPrice", Double.valueOf(fg.newPayment.currencyPrice));
                    values.put("idCurrency2", Integer.valueOf(fg.newPayment.currencyId2));
                    values.put("currencyPrice2", Double.valueOf(fg.newPayment.currencyPrice2));
                    values.put("defaultCurrencyPrice", Double.valueOf(fg.newPayment.defaultCurrencyPrice));
                    values.put("openOnlinePayment", Integer.valueOf(fg.newPayment.openOnlinePayment));
                    values.put("payToCustomerIdCurrency", Integer.valueOf(fg.newPayment.payToCustomerCurrencyId));
                    values.put("payToCustomerCurrencyPrice", Double.valueOf(fg.newPayment.payToCustomerCurrencyPrice));
                    values.put("payToCustomer", Double.valueOf(fg.newPayment.payToCustomer));
                    values.put("fromExitFactor", Integer.valueOf(fg.newPayment.fromExitFactor));
                    // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails;
                    // -1 skips the child rows below.
                    savedId = helper.database.insert("tbl_getMoney", null, values);
                    if (savedId > 0L) {
                        Log.d("g", "New sand inserted into sqlite: " + savedId);
                        // Cheque and pos rows already filed under this sanadId are deleted first,
                        // so only the current lists end up attached to the new id.
                        helper.database.delete("tbl_getCheque", TextUtils2.concat("sanadId = ", savedId), null);
                        helper.database.delete("tbl_getPos", TextUtils2.concat("sanadId = ", savedId), null);
                        for (int i = 0; i < fg.newPayment.cheques.size(); i++) {
                            helper.insertCheque((Cheque) fg.newPayment.cheques.get(i), savedId);
                        }
                        for (int i = 0; i < fg.newPayment.posRecords.size(); i++) {
                            helper.insertPos((PosRecord) fg.newPayment.posRecords.get(i), savedId);
                        }
                    }
                }
                // On success with sendState other than 1, the method returns without posting a
                // step, and handleResult then shows the result dialog.
                if (savedId > 0) {
                    if (fg.sendState != 1) {
                        return;
                    }
                    // Edits and an unreachable server skip sending; spinnerIndex then takes the
                    // local id instead of a server result.
                    if (soapClient2.isReachable() && !fg.isEdit) {
                        try {
                            ActivityFinanceGetNew activityFinanceGetNew = (ActivityFinanceGetNew) host;
                            // spinnerIndex receives the server result. On an exception it is
                            // reset to 0.
                            activityFinanceGetNew.spinnerIndex = ((ActivityFinanceGetNew) host).database.sendGetMoney(soapClient2, savedId, false);
                        } catch (Exception e) {
                            fg.spinnerIndex = 0;
                            e.printStackTrace();
                        }
                        // A server result above 0 posts step 0, and anything else posts step 1.
                        // Both branches return, so step 2 below is not posted.
                        if (fg.spinnerIndex > 0) {
                            fg.activity.runOnUiThread(new DelayedActionRunnable(this, 0));
                            return;
                        } else {
                            fg.activity.runOnUiThread(new DelayedActionRunnable(this, 1));
                            return;
                        }
                    } else {
                        fg.spinnerIndex = (int) savedId;
                        return;
                    }
                }
                // Only a failed local save reaches this line, as every success branch above
                // returns.
                fg.activity.runOnUiThread(new DelayedActionRunnable(this, 2));
                break;
        }
    }

    /**
     * Like the other show methods, it touches views and so has to run on the UI thread. It
     * dismisses the host's progress dialog before showing its toast.
     */
    public final void showSaveFailure() {
        switch (kind) {
            case KIND_FACTOR:
                ActivityFactorNew af = (ActivityFactorNew) host;
                af.progressDialog.dismiss();
                Toast.makeText(af.activity, af.getResources().getString(2131886637), Toast.LENGTH_SHORT).show();
                break;
            default:
                ActivityFinanceGetNew fg = (ActivityFinanceGetNew) host;
                fg.progressDialog.dismiss();
                Toast.makeText(fg.activity, fg.getResources().getString(2131886637), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The factor branch passes the resource id straight to makeText, while the payment branch
     * resolves the string first; both end with a short toast.
     */
    public final void showNetworkError() {
        switch (kind) {
            case KIND_FACTOR:
                ActivityFactorNew af = (ActivityFactorNew) host;
                af.progressDialog.dismiss();
                Toast.makeText(af.activity, 2131886810, Toast.LENGTH_SHORT).show();
                break;
            default:
                ActivityFinanceGetNew fg = (ActivityFinanceGetNew) host;
                fg.progressDialog.dismiss();
                String no_connection = fg.getString(2131886204);
                Toast.makeText(fg.activity, no_connection, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public final void showSaveError() {
        switch (kind) {
            case KIND_FACTOR:
                ActivityFactorNew af = (ActivityFactorNew) host;
                af.progressDialog.dismiss();
                Toast.makeText(af.activity, af.activity.getResources().getString(2131886636), Toast.LENGTH_SHORT).show();
                break;
            default:
                ActivityFinanceGetNew fg = (ActivityFinanceGetNew) host;
                fg.progressDialog.dismiss();
                Toast.makeText(fg.activity, fg.getResources().getString(2131886776), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * For factors this shows the same message as showSaveFailure. For payments it uses the message
     * that showSaveError uses for factors.
     */
    public final void showSaveFailureDetail() {
        switch (kind) {
            case KIND_FACTOR:
                ActivityFactorNew af = (ActivityFactorNew) host;
                af.progressDialog.dismiss();
                Toast.makeText(af.activity, af.getResources().getString(2131886637), Toast.LENGTH_SHORT).show();
                break;
            default:
                ActivityFinanceGetNew fg = (ActivityFinanceGetNew) host;
                fg.progressDialog.dismiss();
                Toast.makeText(fg.activity, fg.activity.getResources().getString(2131886636), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /** Either starts saving behind a progress dialog or asks for confirmation first. */
    @Override
    public final void onPreExecute() {
        switch (kind) {
            case KIND_FACTOR:
                ActivityFactorNew af = (ActivityFactorNew) host;
                // A debt above 0 only opens a confirm dialog and leaves valid false, so this run
                // saves nothing. For example, a debt of 0 or -5 saves, while 12.5 asks first.
                double creditRoundUp = af.calculateDebt();
                if (creditRoundUp <= 0) {
                    try {
                        // If startTime does not parse, the error is only logged and
                        // remainingAmount keeps its earlier value.
                        af.remainingAmount = AppUtils.parseAmount(af.startTime);
                    } catch (ParseException e) {
                        Log.e("ActivityFactorNew", Objects.requireNonNull(e.getMessage()));
                    }
                    valid = true;
                    // valid and the progress dialog are set before doInBackground starts, because
                    // onPreExecute finishes on the UI thread first.
                    af.showProgress(af.getString(2131887091));
                } else {
                    af.showConfirmDialog(creditRoundUp);
                }
                super.onPreExecute();
                break;
            default:
                // Payments are always valid here; their reachability check happens later in save.
                valid = true;
                ActivityFinanceGetNew fg = (ActivityFinanceGetNew) host;
                fg.showProgress(fg.getString(2131887091), false);
                super.onPreExecute();
                break;
        }
    }

    /** Shows dialogs according to the result and starts the return factor activity if necessary. */
    public final void handleResult(Boolean result) {
        // Runs on the UI thread through onPostExecute, after save has finished writing savedId.
        switch (kind) {
            case KIND_FACTOR:
                if (!valid) {
                    return;
                }
                ActivityFactorNew af = (ActivityFactorNew) host;
                if (savedId > 0) {
                    // The saved id is written back to the activity, so the linking below and the
                    // activity itself use this factor.
                    af.factorId = (int) savedId;
                    // After returning from another activity, updateGetMoneyFactor is called for
                    // this factor unconditionally. Otherwise it is called only for a new factor,
                    // and only when getUnsentGetMoneyId finds an id above 0.
                    if (af.returnedFromActivity) {
                        ActivityFactorNew.database.updateGetMoneyFactor(af.customerId, af.factorId);
                    } else {
                        int getMoneyId = ActivityFactorNew.database.getUnsentGetMoneyId(af.customerId);
                        if (!af.isEditMode && getMoneyId > 0) {
                            ActivityFactorNew.database.updateGetMoneyFactor(af.customerId, af.factorId);
                        }
                    }

                    // Check for returnFactor to link.
                    int returnFactorId = ActivityFactorNew.database.getUnlinkedReturnFactorId(af.customerId);
                    // Linking happens only for a new sell factor. The where clause asks
                    // getUnlinkedReturnFactorId again rather than reusing returnFactorId.
                    if (af.factorType.equals("sell") && !af.isEditMode && returnFactorId > 0) {
                        DatabaseHelper helper = ActivityFactorNew.database;
                        long factorId = af.factorId;
                        int customerId = af.customerId;
                        helper.database = helper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("linkedFactorId", Long.valueOf(factorId));
                        helper.database.update("tbl_returnFactor", values, "id = " + helper.getUnlinkedReturnFactorId(customerId), null);
                    }

                    // Clears the tmp flag on the sell factor row, only for sell factors.
                    if (!af.hasNoCredit && af.factorType.equals("sell")) {
                        DatabaseHelper helper = ActivityFactorNew.database;
                        int factorId = af.factorId;
                        helper.database = helper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("tmp", Boolean.FALSE);
                        helper.database.update("tbl_sellFactor", values, TextUtils2.concat("id = ", factorId), null);
                    }

                    // Exactly one follow-up runs. A sell factor with hasNoCredit calls
                    // openReturnFactor, and a returnSell factor with a getFactorId above 0 calls
                    // openSellFromReturn. Any other factor is either sent by a BackgroundTask or
                    // gets the save dialog.
                    if (af.hasNoCredit && af.factorType.equals("sell")) {
                        af.openReturnFactor();
                    }
                    else if (af.getFactorId > 0 && af.factorType.equals("returnSell")) {
                        af.openSellFromReturn();
                    } else {
                        if (af.sendAfterSubmit) {
                            // BackgroundTask kind 0 receives savedId as its only string argument.
                            new BackgroundTask(af, 0).execute(new String[]{String.valueOf(savedId)});
                        } else {
                            af.showSaveDialog();
                        }
                    }
                    // The progress dialog is dismissed after the follow-up has been started.
                    af.progressDialog.dismiss();
                    super.onPostExecute(result);
                } else {
                    // On failure only the progress dialog is closed; save has already posted a
                    // step for the failure.
                    af.progressDialog.dismiss();
                }
                break;
            default:
                // An invalid payment task skips everything, including dismissing the progress
                // dialog.
                if (valid) {
                    if (savedId > 0) {
                        ActivityFinanceGetNew fg = (ActivityFinanceGetNew) host;
                        fg.sanadId = (int) savedId;
                        String strTitle = fg.isEdit ? fg.activity.getString(2131886775) : fg.activity.getString(2131886777);
                        Dialog fail1Dialog = new Dialog(fg.activity);
                        fail1Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        fail1Dialog.setContentView(2131558502);
                        // requireNonNull throws at once if the dialog has no window, so the later
                        // getWindow calls are not checked again.
                        Objects.requireNonNull(fail1Dialog.getWindow()).setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        fail1Dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        fail1Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // Neither back nor a touch outside closes the dialog, so one of its
                        // buttons has to.
                        fail1Dialog.setCanceledOnTouchOutside(false);
                        fail1Dialog.setCancelable(false);
                        TextView dialogInfo1 = (TextView) fail1Dialog.findViewById(R.id.dialogInfo);
                        TextView dialogTitle1 = (TextView) fail1Dialog.findViewById(R.id.dialogTitle);
                        TextView tvHint1 = (TextView) fail1Dialog.findViewById(R.id.tvHint);
                        Button btnOk1 = (Button) fail1Dialog.findViewById(R.id.btnDialogOk);
                        Button btnPos1 = (Button) fail1Dialog.findViewById(R.id.btnDialogPos);
                        final Button btnCancel = (Button) fail1Dialog.findViewById(R.id.btnDialogCancel);
                        Button btnNo1 = (Button) fail1Dialog.findViewById(R.id.btnDialogNo);

                        // The No button is hidden when forceDelivery is set and sendState is 0,
                        // and also for a payment opened from a factor.
                        if (fg.database.settings.forceDelivery && fg.sendState == 0) {
                            btnNo1.setVisibility(View.GONE);
                        }

                        dialogTitle1.setText(strTitle);
                        dialogInfo1.setText(fg.customerName);
                        if (fg.fromFactor) {
                            btnNo1.setVisibility(View.GONE);
                        }
                        btnCancel.setVisibility(View.GONE);
                        tvHint1.setVisibility(View.GONE);
                        // Only the first transfer's paid flag is checked. An unpaid first record
                        // shows the pos button even if later ones are paid, and an empty list
                        // hides it.
                        if (ActivityFinanceGetNew.transfers.isEmpty() || ((PosRecord) ActivityFinanceGetNew.transfers.get(0)).paid) {
                            btnPos1.setVisibility(View.GONE);
                        } else {
                            btnPos1.setVisibility(View.VISIBLE);
                            btnPos1.setText("پرداخت با دستگاه پوز");
                        }

                        btnNo1.setOnClickListener(new FinanceGetNewClickListener(fg, 14));
                        btnOk1.setOnClickListener(new FinanceDialogClickListener(fg, fail1Dialog, 0));
                        btnPos1.setOnClickListener(new FinanceGetNewClickListener(fg, 15));
                        fail1Dialog.show();
                    }
                    ((ActivityFinanceGetNew) host).progressDialog.dismiss();
                    super.onPostExecute(result);
                }
                break;
        }
    }

    @Override
    public final Object doInBackground(String[] urls) {
        // Every kind falls to default: save runs on the worker thread and null is returned.
        // onPostExecute therefore passes a null Boolean to handleResult, which only forwards it to
        // super.onPostExecute.
        switch (kind) {
            default:
                String[] receivedUrl = (String[]) urls;
                save();
                break;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object o) {
        switch (kind) {
            default:
                // Casting null to Boolean does not throw, so the null from doInBackground passes
                // through.
                Boolean result = (Boolean) o;
                handleResult(result);
                break;
        }
    }
}
