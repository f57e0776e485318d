/*
 * Sends the advices of one visit on a background thread and shows a short confirmation if any were
 * sent. doInBackground passes the visit id string to sendAdvices. sendAdvices builds a
 * FactorDataSource from the owner's context, checks isReachable, and stores the count from
 * sendVisitAdvices in result. onPostExecute then calls showResult, which reads that shared result
 * on the UI thread. The value fixed at construction picks the owner type in every method, and the
 * three branches of doInBackground, onPostExecute and onPreExecute make the same calls.
 */
package app.ui2;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import app.db.FactorDataSource;
import com.pritator.zarinapp.ActivityCustomerProfile2;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.R;
import app.util.TextUtils2;

/**
 * One task for three owners, chosen by value: 0 is an CustomerVisitAdapter, 1 is an
 * ActivityCustomerProfile2, and any other value is an ActivityMap. target must match that type or
 * the casts throw.
 */
public final class CustomerUpdateTask extends AsyncTask<String, Object, Object> {
    public long visitId;
    /**
     * Count returned by sendVisitAdvices. It is written on the background thread and read in
     * showResult after AsyncTask hands control to the UI thread. It stays 0 when the server is not
     * reachable or the send throws, and no toast follows.
     */
    public int result;
    public final int value;
    public final Object target;

    public CustomerUpdateTask(int i9, Object obj) {
        this.value = i9;
        this.target = obj;
    }

    /**
     * Runs on the background thread through doInBackground. strArr[0] must be a decimal long: an
     * empty array or non-numeric text throws before any network check. No case returns a value, so
     * the only outcome is the result field.
     */
    public final void sendAdvices(String... strArr) {
        switch (this.value) {
            case 0:
                this.visitId = Long.parseLong(strArr[0]);
                CustomerVisitAdapter actionDialog = (CustomerVisitAdapter) this.target;
                FactorDataSource soapClient = new FactorDataSource((Context) actionDialog.contextRef.get());
                // Not reachable: returns with result unchanged, so showResult stays silent.
                if (soapClient.isReachable()) {
                    try {
                        // Only the CustomerVisitAdapter case logs through TextUtils2; the other cases
                        // print the stack trace.
                        this.result = ((CustomerVisitAdapter) this.target).dbHelper.sendVisitAdvices(this.visitId, soapClient, false);
                        return;
                    } catch (Exception e9) {
                        TextUtils2.logError(e9, "adapterCustomers");
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                this.visitId = Long.parseLong(strArr[0]);
                // This case takes its context from the profile's activity field, and below it uses
                // the static ActivityCustomerProfile2.dbHelper rather than an instance field.
                FactorDataSource soapClient2 = new FactorDataSource(((ActivityCustomerProfile2) this.target).activity);
                if (soapClient2.isReachable()) {
                    try {
                        this.result = ActivityCustomerProfile2.dbHelper.sendVisitAdvices(this.visitId, soapClient2, false);
                        return;
                    } catch (Exception e10) {
                        e10.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            default:
                this.visitId = Long.parseLong(strArr[0]);
                // Same steps as the profile case, with ActivityMap's activity as context and its
                // database field as the sender.
                FactorDataSource soapClient3 = new FactorDataSource(((ActivityMap) this.target).activity);
                if (soapClient3.isReachable()) {
                    try {
                        this.result = ((ActivityMap) this.target).database.sendVisitAdvices(this.visitId, soapClient3, false);
                        return;
                    } catch (Exception e11) {
                        e11.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. bool is always null here because doInBackground
     * returns null; it is only passed on to AsyncTask.onPostExecute.
     */
    public final void showResult(Boolean bool) {
        switch (this.value) {
            case 0:
                if (this.result > 0) {
                    CustomerVisitAdapter actionDialog = (CustomerVisitAdapter) this.target;
                    Context context = (Context) actionDialog.contextRef.get();
                    TextUtils2.showToast((Context) actionDialog.contextRef.get(), (int) R.string.advice_sent, context, 0);
                }
                super.onPostExecute(bool);
                return;
            case 1:
                if (this.result > 0) {
                    ActivityCustomerProfile2 activityCustomerProfile2 = (ActivityCustomerProfile2) this.target;
                    // The text is the advice_sent string; 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activityCustomerProfile2.activity, activityCustomerProfile2.activity.getString(R.string.advice_sent), 0).show();
                }
                super.onPostExecute(bool);
                return;
            default:
                if (this.result > 0) {
                    ActivityMap activityMap = (ActivityMap) this.target;
                    Toast.makeText(activityMap.activity, activityMap.activity.getString(R.string.advice_sent), 0).show();
                }
                super.onPostExecute(bool);
                return;
        }
    }

    @Override
    public final Object doInBackground(String[] objArr) {
        switch (this.value) {
            case 0:
                sendAdvices((String[]) objArr);
                return null;
            case 1:
                sendAdvices((String[]) objArr);
                return null;
            default:
                sendAdvices((String[]) objArr);
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.value) {
            case 0:
                showResult((Boolean) obj);
                return;
            case 1:
                showResult((Boolean) obj);
                return;
            default:
                showResult((Boolean) obj);
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.value) {
            case 0:
                super.onPreExecute();
                return;
            case 1:
                super.onPreExecute();
                return;
            default:
                super.onPreExecute();
                return;
        }
    }
}
