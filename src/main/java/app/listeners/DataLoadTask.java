/*
 * Runs one of two network loads off the UI thread, chosen by the constructor that built it. For a
 * new-factor screen it fetches the customer's remaining balance, stores it locally if the fetch
 * succeeds, and then always starts the transaction save. For the account-list report it builds a
 * three-digit flag string from the filter checkboxes, downloads the matching rows into the
 * report's list and sums their amounts. onPreExecute shows a progress dialog, loadData fills
 * status and total in the background, and showResult reads them on the UI thread to update the
 * screen and dismiss the dialog.
 */
package app.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import app.db.AppUtils;
import app.db.FactorDataSource;
import app.model.Review;
import app.dialog.ProgressDialogBuilder;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.R;

import java.util.ArrayList;

import reports.ActivityReportDaftarKol;

public final class DataLoadTask extends AsyncTask<String, Object, Object> {
    /**
     * 0 for the factor balance load and 1 for the report load; only the constructors set it.
     */
    public final int action;
    public final AppCompatActivity host;
    /**
     * Outcome code read by showResult: 1 means success, 0 means failure or an exception, and -1 is
     * used only by the report when the server is not reachable.
     */
    public int status = 0;
    /**
     * Holds the decrypted balance for the factor load, and the running sum of row amounts for the
     * report.
     */
    public double total;

    public DataLoadTask(ActivityFactorNew activityFactorNew) {
        this.action = 0;
        this.host = activityFactorNew;
    }

    public DataLoadTask(ActivityReportDaftarKol activityReportDaftarKol) {
        this.action = 1;
        this.host = activityReportDaftarKol;
        this.total = 0.0d;
    }

    /**
     * Always returns FALSE, so callers learn the outcome only from status and total, never from
     * the return value.
     */
    public final Boolean loadData() {
        int i = this.action;
        AppCompatActivity baseActivity = this.host;
        switch (i) {
            case 0:
                FactorDataSource soapClient = new FactorDataSource(((ActivityFactorNew) baseActivity).activity);
                try {
                    // No request is made when customerId is 0 or below or the server is
                    // unreachable; both cases leave status at 0.
                    if (((ActivityFactorNew) baseActivity).customerId > 0 && soapClient.isReachable()) {
                        String str = ActivityFactorNew.database.settings.serverKey;
                        String moeinRemained = soapClient.getMoeinRemained(((ActivityFactorNew) baseActivity).customerId, str);
                        // The server returns the balance encrypted. It is decrypted with the
                        // stored key and then parsed, and a failure in either step falls into the
                        // catch with status 0.
                        this.total = Double.parseDouble(AppUtils.decryptValue(ActivityFactorNew.database.settings.key, moeinRemained));
                        this.status = 1;
                    } else {
                        this.status = 0;
                    }
                } catch (Exception unused) {
                    this.status = 0;
                }
                return Boolean.FALSE;
            default:
                FactorDataSource soapClient2 = new FactorDataSource(((ActivityReportDaftarKol) baseActivity).activity);
                try {
                    if (soapClient2.isReachable()) {
                        ((ActivityReportDaftarKol) baseActivity).list = new ArrayList();
                        // each filter checkbox appends a 1 or 0 flag to the filter string
                        if (((ActivityReportDaftarKol) baseActivity).ckMeghdaryBaz.isChecked()) {
                            ((ActivityReportDaftarKol) baseActivity).emptyText += "1";
                        } else {
                            ((ActivityReportDaftarKol) baseActivity).emptyText += "0";
                        }
                        if (((ActivityReportDaftarKol) baseActivity).ckOgdeyBaste.isChecked()) {
                            ((ActivityReportDaftarKol) baseActivity).emptyText += "1";
                        } else {
                            ((ActivityReportDaftarKol) baseActivity).emptyText += "0";
                        }
                        if (((ActivityReportDaftarKol) baseActivity).ckOgdeyBaz.isChecked()) {
                            ((ActivityReportDaftarKol) baseActivity).emptyText += "1";
                        } else {
                            ((ActivityReportDaftarKol) baseActivity).emptyText += "0";
                        }
                        // The flag string holds the three checkbox states in a fixed order, so
                        // with the first and third boxes checked it is "101". It starts empty
                        // because onPreExecute clears it.
                        String[][] daftarKol = soapClient2.getDaftarKol(((ActivityReportDaftarKol) baseActivity).databaseHelper.settings.serverKey, ((ActivityReportDaftarKol) baseActivity).emptyText, ((ActivityReportDaftarKol) baseActivity).ostanId, ((ActivityReportDaftarKol) baseActivity).cityId, ((ActivityReportDaftarKol) baseActivity).partId, ((ActivityReportDaftarKol) baseActivity).databaseHelper.settings.yearId, ((ActivityReportDaftarKol) baseActivity).databaseHelper.settings.branchId, ((ActivityReportDaftarKol) baseActivity).selectedItemsText, AppUtils.getDeviceId(((ActivityReportDaftarKol) baseActivity).activity));
                        // Row 0 of the result is skipped. Each later row gives the id, name,
                        // amount and the two contact values from columns 1 to 5.
                        for (int i2 = 1; i2 < daftarKol.length; i2++) {
                            Review review = new Review();
                            review.id = Integer.parseInt(daftarKol[i2][1]);
                            review.name = daftarKol[i2][2];
                            review.amount = Double.parseDouble(AppUtils.cleanNumber(daftarKol[i2][3]));
                            review.code = daftarKol[i2][4];
                            review.description = daftarKol[i2][5];
                            // Columns 4 and 5 are the phone and mobile the row shows and dials.
                            review.phone = review.phone1 = review.code;
                            review.mobile = review.phone2 = review.description;
                            // Column 3 is cleaned and parsed a second time for the sum. A bad
                            // number in any row aborts the whole load with status 0, and the rows
                            // added before it stay in the list.
                            this.total += Double.parseDouble(AppUtils.cleanNumber(daftarKol[i2][3]));
                            ((ActivityReportDaftarKol) baseActivity).list.add(review);
                        }
                        this.status = 1;
                    } else {
                        // -1 is kept separate from 0 so that showResult shows the internet error
                        // instead of the server error.
                        this.status = -1;
                    }
                } catch (Exception unused2) {
                    this.status = 0;
                }
                return Boolean.FALSE;
        }
    }

    public final void showResult(Boolean bool) {
        int i = this.action;
        AppCompatActivity baseActivity = this.host;
        switch (i) {
            case 0:
                ((ActivityFactorNew) baseActivity).progressDialog.dismiss();
                if (this.status == 1) {
                    // The balance is saved only on success, but the save task below starts
                    // whatever the outcome.
                    ActivityFactorNew.database.setCustomerMoein(this.total, ((ActivityFactorNew) baseActivity).customerId);
                }
                new SaveTransactionTask((ActivityFactorNew) baseActivity, 0).execute(new String[]{""});
                super.onPostExecute(bool);
                return;
            default:
                int i2 = this.status;
                // On success the list is sorted and the count view shows the formatted total.
                // Every status dismisses the dialog that onPreExecute stored in helper.
                if (i2 == 1) {
                    int i3 = ActivityReportDaftarKol.BT_After_MODIFIED;
                    ((ActivityReportDaftarKol) baseActivity).applySort();
                    ((ActivityReportDaftarKol) baseActivity).tvCount.setText(AppUtils.formatAmount(this.total, ((ActivityReportDaftarKol) baseActivity).databaseHelper.settings.key, ((ActivityReportDaftarKol) baseActivity).databaseHelper.settings.pattern));
                    ((ActivityReportDaftarKol) baseActivity).helper.dismiss();
                } else if (i2 == 0) {
                    Toast.makeText(((ActivityReportDaftarKol) baseActivity).activity, baseActivity.getString(R.string.error_server_connection), 0).show();
                    ((ActivityReportDaftarKol) baseActivity).helper.dismiss();
                } else if (i2 == -1) {
                    Toast.makeText(((ActivityReportDaftarKol) baseActivity).activity, baseActivity.getString(R.string.error_internet_connection), 0).show();
                    ((ActivityReportDaftarKol) baseActivity).helper.dismiss();
                }
                super.onPostExecute(bool);
                return;
        }
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(String[] objArr) {
        String[] strArr;
        int i = this.action;
        // Both branches call loadData; the split by action happens inside it.
        if (i != 0) {
            String[] strArr2 = (String[]) objArr;
            return loadData();
        }
        strArr = (String[]) objArr;
        return loadData();
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        int i = this.action;
        // Hands off to showResult, which runs on the UI thread just as onPostExecute does.
        showResult((Boolean) obj);
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        int i = this.action;
        AppCompatActivity baseActivity = this.host;
        switch (i) {
            case 0:
                ((ActivityFactorNew) baseActivity).showProgress(((ActivityFactorNew) baseActivity).getString(R.string.loc_full_sync));
                super.onPreExecute();
                return;
            default:
                ActivityReportDaftarKol activityReportDaftarKol = (ActivityReportDaftarKol) baseActivity;
                ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(activityReportDaftarKol.activity);
                progressDialogBuilder.applyStyle();
                progressDialogBuilder.setLabel(activityReportDaftarKol.activity.getResources().getString(R.string.loc_loading));
                progressDialogBuilder.setDetailsLabel(activityReportDaftarKol.activity.getResources().getString(R.string.loc_please_wait));
                progressDialogBuilder.maxProgress = 100;
                // The dialog cannot be cancelled, so it stays up until showResult dismisses it.
                progressDialogBuilder.setCancellable(false);
                progressDialogBuilder.dimAmount = 0.5f;
                progressDialogBuilder.show();
                // Stored on the activity so that showResult can dismiss it after the load.
                activityReportDaftarKol.helper = progressDialogBuilder;
                // The flag string and total are reset here so that loadData appends exactly three
                // fresh flags and sums from zero.
                activityReportDaftarKol.emptyText = "";
                this.total = 0.0d;
                super.onPreExecute();
                return;
        }
    }
}
