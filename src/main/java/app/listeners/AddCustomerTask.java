/*
 * Saves a customer from ActivityAddCustomer on a background thread and reports the outcome on the
 * UI thread. onPreExecute sets enabled to decide whether anything runs. doInBackground calls
 * saveCustomer, which stores the id or error code in result. onPostExecute then shows it through
 * showSaveResult. Mode 0 always saves. Other modes first require a location when settings demand
 * one, and for a new customer whose sendState is 1 they also send it and post an
 * AddCustomerToastTask with the outcome.
 */
package app.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityAddCustomer;

import app.db.FactorDataSource;

public final class AddCustomerTask extends AsyncTask<String, Object, Object> {
    public final ActivityAddCustomer customer;
    /**
     * Starts false and is set in onPreExecute; while false, saveCustomer and the non-zero branch
     * of showSaveResult do nothing.
     */
    public boolean enabled = false;
    /**
     * Value returned by saveCustomer: positive values are treated as success, and -1 and -2 get
     * their own handling in showSaveResult.
     */
    public long result;
    public final int mode;

    public AddCustomerTask(ActivityAddCustomer activityAddCustomer, int mode) {
        super();
        this.mode = mode;
        this.customer = activityAddCustomer;
    }

    /**
     * Runs on the background thread, so anything shown to the user goes through runOnUiThread.
     */
    public final void saveCustomer() {
        ActivityAddCustomer activityAddCustomer;
        switch (this.mode) {
            case 0:
                if (this.enabled) {
                    activityAddCustomer = this.customer;
                    this.result = activityAddCustomer.saveCustomer(activityAddCustomer.latitude, this.customer.longitude, this.customer.locationStatus);
                    return;
                }
                return;
            default:
                if (this.enabled) {
                    activityAddCustomer = this.customer;
                    this.result = activityAddCustomer.saveCustomer(activityAddCustomer.latitude, this.customer.longitude, this.customer.locationStatus);
                    // Sending happens only for a positive result, a new customer and sendState 1;
                    // an edit or a failed save stops here.
                    if (this.result <= 0 || this.customer.isEdit || this.customer.sendState != 1) {
                        return;
                    }
                    FactorDataSource soapClient = new FactorDataSource(this.customer.activity);
                    // Without reachability, nothing is sent and toast task mode 2 is posted.
                    if (soapClient.isReachable()) {
                        try {
                            ActivityAddCustomer activityAddCustomer2 = this.customer;
                            // The id is passed negated, so a result of 42 is sent as -42. An
                            // exception sets sendResult to 0.
                            activityAddCustomer2.sendResult = activityAddCustomer2.database.sendNewPeople(this.result * -1, soapClient, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.customer.sendResult = 0;
                        }
                        // A send result of 0 or less, including the 0 set by an exception, posts
                        // mode 1; a positive result posts mode 0.
                        if (this.customer.sendResult <= 0) {
                            this.customer.activity.runOnUiThread(new AddCustomerToastTask(this, 1));
                            return;
                        } else {
                            this.customer.activity.runOnUiThread(new AddCustomerToastTask(this, 0));
                            return;
                        }
                    }
                    this.customer.activity.runOnUiThread(new AddCustomerToastTask(this, 2));
                    return;
                }
                return;
        }
    }

    /**
     * Runs on the UI thread after the save.
     */
    public final void showSaveResult() {
        switch (this.mode) {
            case 0:
                // Mode 0 cases: positive opens the save dialog; -2 and -1 each show their own
                // toast and still open the dialog; any other value, such as 0 or -3, shows only a
                // toast.
                if (this.result > 0) {
                    this.customer.showSaveDialog((int) this.result);
                } else if (this.result == -2) {
                    Toast.makeText(this.customer.activity, this.customer.activity.getString(2131886545), 0).show();
                    this.customer.showSaveDialog((int) this.result);
                } else if (this.result != -1) {
                    Toast.makeText(this.customer.activity, this.customer.activity.getString(2131886431), 0).show();
                } else {
                    Toast.makeText(this.customer.activity, 2131886552, 0).show();
                    this.customer.showSaveDialog((int) this.result);
                }
                // Reached by every mode-0 outcome, so the progress dialog opened in onPreExecute
                // is always closed.
                this.customer.progressDialog.dismiss();
                return;
            default:
                // Progress is dismissed only when enabled, which matches onPreExecute showing it
                // only in that case; a result such as -2 closes it without a dialog.
                if (this.enabled) {
                    if (this.result > 0 || this.result == -1) {
                        this.customer.showSaveDialog((int) this.result);
                    }
                    this.customer.progressDialog.dismiss();
                    return;
                }
                return;
        }
    }

    @Override
    public final Object doInBackground(String[] objArr) {
        switch (this.mode) {
            case 0:
                String[] strArr = (String[]) objArr;
                saveCustomer();
                return null;
            default:
                String[] strArr2 = (String[]) objArr;
                saveCustomer();
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                Boolean bool = (Boolean) obj;
                showSaveResult();
                return;
            default:
                Boolean bool2 = (Boolean) obj;
                showSaveResult();
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                this.customer.showProgressDialog();
                this.enabled = true;
                super.onPreExecute();
                return;
            default:
                // Proceeds when location is not required, or a nonzero longitude comes with a
                // nonzero locationStatus, or the customer is being edited. For example,
                // locationRequired 1, longitude 0.0 and a new customer show a toast and leave
                // enabled false, so nothing is saved.
                if (this.customer.database.settings.locationRequired != 1 || ((this.customer.longitude != 0.0 && this.customer.locationStatus != 0) || this.customer.isEdit)) {
                    this.customer.showProgressDialog();
                    this.enabled = true;
                } else {
                    Toast.makeText(this.customer.activity, this.customer.getResources().getString(2131886493), 0).show();
                    this.enabled = false;
                }
                super.onPreExecute();
                return;
        }
    }
}
