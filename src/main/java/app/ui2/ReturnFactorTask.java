/*
 * Builds a return invoice from the first pending factor in CustomerVisitAdapter.pendingItems,
 * stores it in tbl_returnFactor and tries to send it. execute takes a row index and a mode as
 * strings. Mode 1 recomputes each line as closing figures minus delivered ones and prices it, mode
 * 4 uses the lines as they are, and any other mode leaves the list empty. The list is the pending
 * factor's own options list, so the edits and removals here change that shared static data.
 * onPreExecute shows the owner's progress popup and onPostExecute dismisses it, then reports the
 * outcome from the fields set in the background.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.model.Booking;
import app.model.Options;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;
import app.util.TextUtils2;

import java.util.ArrayList;

public final class ReturnFactorTask extends AsyncTask<String, Object, Object> {
    public final CustomerVisitAdapter owner;
    /**
     * Stays -1 until insertFactor runs; onPostExecute treats a value above 0 as a stored return.
     */
    public long insertedId = -1;
    /**
     * Count from sendFactors. It stays 0 if the server is not reachable, if sending throws, or if
     * nothing is inserted.
     */
    public int sentCount = 0;
    /**
     * Index into owner.items, taken from the first argument. It selects the taxEnabled flag and is
     * passed to the follow-up dialogs.
     */
    public int rowIndex = 0;
    public int mode = 0;
    /**
     * Set only at the end of doInBackground. An insert that returns 0 or less leaves it false, and
     * then no dialog is shown.
     */
    public boolean finished = false;
    public ArrayList<Options> returnItems = new ArrayList<>();

    public ReturnFactorTask(CustomerVisitAdapter actionDialog) {
        this.owner = actionDialog;
    }

    @Override
    public final Object doInBackground(String[] objArr) {
        // strArr[0] is the row index and strArr[1] the mode, both decimal ints; other text throws
        // NumberFormatException.
        String[] strArr = (String[]) objArr;
        this.rowIndex = Integer.parseInt(strArr[0]);
        this.mode = Integer.parseInt(strArr[1]);
        ArrayList arrayList = new ArrayList();
        int i9 = this.mode;
        CustomerVisitAdapter actionDialog = this.owner;
        if (i9 == 1) {
            DatabaseHelper databaseHelper2 = actionDialog.dbHelper;
            int i10 = 0;
            databaseHelper2.getClass();
            Cursor cursor = null;
            try {
                // Looks up the first depot with relation 1. i10 stays 0 if there is none or the
                // query fails, and lines get it as sourceId only when it is above 0.
                cursor = databaseHelper2.rawQuery("select id from tbl_anbar where relation = 1 limit 1");
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    i10 = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                }
            } catch (Exception unused) {
                if (cursor != null) {
                    cursor.close();
                }
                // already closed here
                cursor = null;
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
            this.returnItems = CustomerVisitAdapter.pendingItems.get(0).options;
            // Loops by index and collects zero lines in arrayList for one removeAll after the
            // loop, since removing inside the loop would shift the indices.
            for (int i11 = 0; i11 < this.returnItems.size(); i11++) {
                // The delivered count is the one the barcode check confirmed (finalPrice).
                this.returnItems.get(i11).quantity = this.returnItems.get(i11).finalPrice;
                // Example: closingCount 10 and finalPrice 7 leave 3 to return. weight and value
                // are reduced the same way from their closing figures.
                this.returnItems.get(i11).quantity = this.returnItems.get(i11).closingCount - this.returnItems.get(i11).quantity;
                this.returnItems.get(i11).weight = this.returnItems.get(i11).closingWeight - this.returnItems.get(i11).weight;
                this.returnItems.get(i11).value = this.returnItems.get(i11).closingValue - this.returnItems.get(i11).value;
                DatabaseHelper databaseHelper = actionDialog.dbHelper;
                double d10;
                Options options;
                // With priceMode 0 and a positive packSize, the count is turned into packs before
                // pricing; otherwise the count is priced as it is. options is the current line in
                // every branch.
                if (databaseHelper.settings.priceMode == 0) {
                    if (this.returnItems.get(i11).packSize > 0.0d) {
                        d10 = this.returnItems.get(i11).quantity / this.returnItems.get(i11).packSize;
                        options = this.returnItems.get(i11);
                    } else {
                        d10 = this.returnItems.get(i11).quantity;
                        options = this.returnItems.get(i11);
                    }
                } else {
                    d10 = this.returnItems.get(i11).quantity;
                    options = this.returnItems.get(i11);
                }
                // Example: 3 at unitPrice 1000 gives 3000, and a 10% discount is 300. A 9% tax on
                // the discounted 2700 is 243, rounded up when fractions are not allowed. Gross is
                // then 3243 and net is 3243 - 300 = 2943.
                double d11 = d10 * options.unitPrice;
                double d12 = (this.returnItems.get(i11).discountPercent * d11) / 100.0d;
                double d14;
                // Tax applies only when the line has a rate and the chosen row's taxEnabled is 1.
                if (this.returnItems.get(i11).taxPercent > 0.0d && actionDialog.items.get(this.rowIndex).taxEnabled == 1) {
                    d14 = ((d11 - ((this.returnItems.get(i11).discountPercent * d11) / 100.0d)) * this.returnItems.get(i11).taxPercent) / 100.0d;
                    if (!databaseHelper.settings.allowFraction) {
                        d14 = Math.ceil(d14);
                    }
                } else {
                    d14 = 0.0d;
                }
                double d15 = d11 + d14;
                double d16 = d15 - d12;
                this.returnItems.get(i11).baseAmount = d11;
                this.returnItems.get(i11).grossAmount = d15;
                this.returnItems.get(i11).netAmount = d16;
                this.returnItems.get(i11).taxAmount = d14;
                // The return's line is stored and sent under these names: the count short, its amounts.
                ArrayList<Double> packsAndUnits = AppUtils.splitQuantity(options.quantity, options.coefficient);
                options.count = options.quantity; options.unit1 = packsAndUnits.get(0); options.unit2 = packsAndUnits.get(1);
                options.sum = d11; options.offer = d12; options.addedValue = d14; options.payable = d16;
                if (i10 > 0) {
                    this.returnItems.get(i11).sourceId = i10;
                }
                // Lines with nothing left to return are dropped.
                if (this.returnItems.get(i11).quantity == 0.0d) {
                    arrayList.add(this.returnItems.get(i11));
                }
            }
            // removeAll matches by equals and also removes the lines from the shared pendingItems
            // list.
            this.returnItems.removeAll(arrayList);
        } else if (i9 == 4) {
            // Mode 4 takes the pending lines unchanged, with the amounts they already hold.
            this.returnItems = CustomerVisitAdapter.pendingItems.get(0).options;
        }
        // With no lines left, nothing is inserted. finished is still set, so onPostExecute still
        // offers the money receipt.
        if (!this.returnItems.isEmpty()) {
            int i12 = this.rowIndex;
            ArrayList<Options> arrayList2 = this.returnItems;
            // Only mode 4 gets a description, taken from the owner's search box.
            String obj = this.mode == 4 ? actionDialog.searchInput.getText().toString() : "";
            actionDialog.getClass();
            double d13 = 0.0d;
            double d14 = 0.0d;
            double d15 = 0.0d;
            // The invoice totals are plain sums of the lines' gross, net and tax amounts.
            for (int i13 = 0; i13 < arrayList2.size(); i13++) {
                d13 += arrayList2.get(i13).grossAmount;
                d14 += arrayList2.get(i13).netAmount;
                d15 += arrayList2.get(i13).taxAmount;
            }
            Booking booking = new Booking();
            booking.customerId = CustomerVisitAdapter.pendingItems.get(0).customerId;
            booking.customerGroup = CustomerVisitAdapter.pendingItems.get(0).customerGroup;
            booking.status = 0;
            booking.visitDate = CustomerVisitAdapter.pendingItems.get(0).visitDate;
            booking.visitorId = CustomerVisitAdapter.pendingItems.get(0).visitorId;
            // anbarMode 0 picks the default depot; any other value picks the other one.
            booking.anbarId = CustomerVisitAdapter.exitFactorSettings.anbarMode == 0 ? actionDialog.dbHelper.settings.defaultAnbarId : actionDialog.dbHelper.settings.otherAnbarId;
            booking.sendFlag = "0";
            booking.editStatus = "0";
            booking.deviceId = AppUtils.encodeKey(actionDialog.dbHelper.settings.imei);
            booking.timestamp = AppUtils.currentTime();
            // insertFactor stores the date and time under these names; the distributor is the delivery's
            booking.date = AppUtils.currentDate(actionDialog.dbHelper.settings.isMiladi); booking.time = booking.timestamp;
            booking.distributeId = MainActivity.cacheRegistry.distributeId;
            booking.description = obj;
            booking.reference = "";
            booking.title = CustomerVisitAdapter.pendingItems.get(0).title;
            booking.discount = 0.0d;
            booking.totalAmount = d13;
            booking.netTotal = d14;
            booking.taxTotal = d15;
            // insertFactor stores the totals under these names; the sum before tax, as an invoice's
            booking.sum = booking.totalAmount - booking.taxTotal; booking.payable = booking.netTotal; booking.sumAddedValue = booking.taxTotal;
            // hasLongitude is 1 only for a positive longitude, so 0 or a negative value counts as
            // none.
            booking.hasLongitude = MainActivity.longitude > 0.0d ? 1 : 0;
            booking.longitude = MainActivity.longitude;
            booking.latitude = MainActivity.latitude;
            StringBuilder sb = new StringBuilder();
            sb.append(MainActivity.cacheRegistry.serverId);
            sb.append("");
            booking.registryCode = sb.toString();
            booking.kind = 1;
            booking.options = arrayList2;
            booking.items = arrayList2;
            booking.isDraft = false;
            booking.parentId = CustomerVisitAdapter.pendingItems.get(0).id;
            // Both parentId and linkedFactorId point at the pending factor's id.
            booking.linkedFactorId = booking.parentId;
            booking.fromExitFactor = true;
            booking.isReturn = true;
            // The row's taxEnabled flag goes to insertFactor. A result of 0 or less returns at
            // once, leaving finished false and sentCount 0.
            long insertFactor = actionDialog.dbHelper.insertFactor(booking, "tbl_returnFactor", actionDialog.items.get(i12).taxEnabled);
            this.insertedId = insertFactor;
            if (insertFactor <= 0) {
                return null;
            }
            FactorDataSource soapClient = new FactorDataSource((Context) actionDialog.contextRef.get());
            // Sending is tried only when the server is reachable. A failure is logged, the stored
            // return stays, and finished is still set.
            if (soapClient.isReachable()) {
                try {
                    this.sentCount = this.owner.dbHelper.sendFactors(soapClient, this.insertedId, false, "tbl_returnFactor", "returnSell", false);
                } catch (Exception e9) {
                    TextUtils2.logError(e9, "adapterCustomers");
                }
            }
        }
        this.finished = true;
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        // obj is always null, since doInBackground returns null.
        Boolean bool = (Boolean) obj;
        // The popup is dismissed on every path, including a failed insert.
        this.owner.progressPopup.dismiss();
        if (this.finished) {
            // Mode 4 with a stored factor shows a toast and removes the row. Every other finished
            // case offers the money receipt for the invoice.
            if (this.mode == 4 && this.insertedId > 0) {
                Toast.makeText((Context) this.owner.contextRef.get(), (int) R.string.return_saved, 0).show();
                this.owner.removeIfDelivered(this.rowIndex);
            } else {
                // Receipt opens CustomerActionListener with the pending factor's id, and cancel
                // goes to ConfirmDialogListener for the row.
                CustomerActionListener invoicePrintDialogListener = new CustomerActionListener(this.owner, this.rowIndex, CustomerVisitAdapter.pendingItems.get(0).id, 0);
                ConfirmDialogListener confirmDialogListener = new ConfirmDialogListener(this.rowIndex, 0, this.owner);
                new AlertDialog.Builder((Context) this.owner.contextRef.get()).setTitle(((Context) this.owner.contextRef.get()).getString(R.string.getMoney)).setMessage(((Context) this.owner.contextRef.get()).getString(R.string.print_document)).setCancelable(true).setPositiveButton(((Context) this.owner.contextRef.get()).getString(R.string.receipt), invoicePrintDialogListener).setNegativeButton(((Context) this.owner.contextRef.get()).getString(R.string.cancel), confirmDialogListener).create().show();
            }
        }
        // This check does not depend on the branch above, so any return that was sent also gets
        // this toast.
        if (this.sentCount > 0) {
            Toast.makeText((Context) this.owner.contextRef.get(), (int) R.string.sent_factor, 0).show();
        }
        super.onPostExecute(bool);
    }

    @Override
    public final void onPreExecute() {
        // Shows the completing-return message before the background work begins.
        this.owner.showProgress(((Context) this.owner.contextRef.get()).getString(R.string.app_completing_return_factor));
        super.onPreExecute();
    }
}
