/*
 * Loads one list for the customer profile screen from the server: mode 0 fills the cheque list,
 * mode 1 the debt list and any other mode the payment list. onPreExecute shows that list's loading
 * view, and doInBackground parses the first parameter as an id and fetches a string table into
 * rows through FactorDataSource.getCustomerCheque. onPostExecute then turns each row into a
 * Cheque, appends it to the profile's list and updates the total and count views. Connection
 * failures only post a toast and leave rows null, so the UI step changes nothing.
 */
package app.listeners;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.model.Cheque;
import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.R;

public final class CustomerDataTask extends AsyncTask<String, Object, Object>
{
    /**
     * Selects both the list on ActivityCustomerProfile and the third argument sent to
     * getCustomerCheque, and stays fixed for the task's lifetime.
     */
    public final int mode;
    public final ActivityCustomerProfile profile;
    /**
     * Parsed from the first execute parameter and passed to the server alongside
     * profile.customerId.
     */
    public int customerId = 0;
    /**
     * Raw server table with one seven-column row per record. It stays null if the server is
     * unreachable or the request throws, which is how showRows tells failure from success.
     */
    public String[][] rows;

    public CustomerDataTask(ActivityCustomerProfile activity, int mode)
    {
        super();
        this.mode = mode;
        this.profile = activity;
    }

    /**
     * Runs on the worker thread and returns false in every mode, so callers learn the outcome only
     * through rows.
     */
    public final Boolean queryCustomerRows(String ... ignored)
    {
        switch (mode)
        {
            case 0:
                // Integer.parseInt runs outside the try, so a missing or non-numeric first
                // parameter throws out of doInBackground instead of showing the toast.
                customerId = Integer.parseInt(ignored[0]);
                FactorDataSource chequeClient = new FactorDataSource(profile.context);
                try
                {
                    // The reachability check comes first, so an offline device gets the error
                    // toast without the query being attempted.
                    if (chequeClient.isReachable())
                    {
                        String chequeToken = ActivityCustomerProfile.database.settings.token;
                        rows =  chequeClient.getCustomerCheque(profile.customerId, customerId, 0, chequeToken);
                    }
                    else profile.context.runOnUiThread(() -> Toast.makeText(profile.context, profile.context.getResources().getString(R.string.error_reaching_server), Toast.LENGTH_SHORT).show());
                }
                catch(Exception e)
                {
                    // Toasts must be shown on the main thread, so both failure paths post through
                    // runOnUiThread instead of calling Toast directly.
                    profile.context.runOnUiThread(() -> Toast.makeText(profile.context, profile.context.getResources().getString(R.string.error_reaching_server), Toast.LENGTH_SHORT).show());
                }
                return false;
            case 1:
                customerId = Integer.parseInt(ignored[0]);
                FactorDataSource debtClient = new FactorDataSource(profile.context);
                try
                {
                    if (debtClient.isReachable())
                    {
                        String debtToken = ActivityCustomerProfile.database.settings.token;
                        // The third argument is 1 here and 0 in the other two modes.
                        rows =  debtClient.getCustomerCheque(profile.customerId, customerId, 1,debtToken);
                    }
                    else profile.context.runOnUiThread(() -> Toast.makeText(profile.context, profile.context.getResources().getString(R.string.error_reaching_server), Toast.LENGTH_SHORT).show());
                }
                catch(Exception e)
                {
                    profile.context.runOnUiThread(() -> Toast.makeText(profile.context, profile.context.getResources().getString(R.string.error_reaching_server), Toast.LENGTH_SHORT).show());
                }
                return false;
            default:
                customerId = Integer.parseInt(ignored[0]);
                FactorDataSource paymentClient = new FactorDataSource(profile.context);
                try
                {
                    if (paymentClient.isReachable())
                    {
                        String paymentToken = ActivityCustomerProfile.database.settings.token;
                        rows =  paymentClient.getCustomerCheque(profile.customerId, customerId, 0, paymentToken);
                    }
                    else profile.context.runOnUiThread(() -> Toast.makeText(profile.context, profile.context.getResources().getString(R.string.error_reaching_server), Toast.LENGTH_SHORT).show());
                }
                catch(Exception e)
                {
                    profile.context.runOnUiThread(() -> Toast.makeText(profile.context, profile.context.getResources().getString(R.string.error_reaching_server), Toast.LENGTH_SHORT).show());
                }
                return false;
        }
    }

    /**
     * Runs on the main thread after doInBackground and does not read the result flag. When rows is
     * null, the loading view stays visible and no view changes.
     */
    public final void showRows(Boolean result)
    {
        switch (mode)
        {
            case 0:
                if (rows != null)
                {
                    profile.chequeLoading.setVisibility(View.GONE);
                    for (int i = 0;i < rows.length;i++)
                    {
                        Cheque cheque = new Cheque();
                        // The server table must use this column order: 0 serial, 1 bank name, 2
                        // amount, 3 sodorDate, 4 status, 5 owner, 6 id. A non-numeric amount,
                        // status or id throws from the parse calls.
                        cheque.serial = rows[i][0];
                        cheque.bankName = rows[i][1];
                        cheque.amount = Double.parseDouble(rows[i][2]);
                        cheque.sodorDate = rows[i][3];
                        cheque.status = Integer.parseInt(rows[i][4]);
                        cheque.ownerCheque = rows[i][5];
                        cheque.id = Integer.parseInt(rows[i][6]);
                        profile.chequeItems.add(cheque);
                    }
                    // The sum covers every item now in chequeItems and is added onto the current
                    // chequeTotal; for example, a total of 0 with items of 100 and 250 gives 350.
                    for (int i = 0;i < profile.chequeItems.size();i++)
                    {
                        profile.chequeTotal += profile.chequeItems.get(i).amount;
                    }
                    // The total is formatted using the decimalDigit and isDecimal settings, and
                    // the count view shows the list size in parentheses, for example "(2)".
                    profile.chequeTotalView.setText(AppUtils.formatAmount(profile.chequeTotal, ActivityCustomerProfile.database.settings.decimalDigit, ActivityCustomerProfile.database.settings.isDecimal));
                    profile.chequeCountView.setText("(" + profile.chequeItems.size() + ")");
                }
                // Calling super here invokes AsyncTask's base onPostExecute, not the override in
                // this class.
                super.onPostExecute(result);
                break;
            case 1:
                // Same parsing as mode 0, but the results go to debtItems and their sum to
                // remainingDebt.
                if (rows != null)
                {
                    profile.debtLoading.setVisibility(View.GONE);
                    for (int i = 0;i < rows.length;i++)
                    {
                        Cheque cheque = new Cheque();
                        cheque.serial = rows[i][0];
                        cheque.bankName = rows[i][1];
                        cheque.amount = Double.parseDouble(rows[i][2]);
                        cheque.sodorDate = rows[i][3];
                        cheque.status = Integer.parseInt(rows[i][4]);
                        cheque.ownerCheque = rows[i][5];
                        cheque.id = Integer.parseInt(rows[i][6]);
                        profile.debtItems.add(cheque);
                    }
                    for (int i = 0;i < profile.debtItems.size();i++)
                    {
                        profile.remainingDebt += profile.debtItems.get(i).amount;
                    }
                    profile.debtTotalView.setText(AppUtils.formatAmount(profile.remainingDebt, ActivityCustomerProfile.database.settings.decimalDigit, ActivityCustomerProfile.database.settings.isDecimal));
                    profile.debtCountView.setText("(" + profile.debtItems.size() + ")");
                }
                super.onPostExecute(result);
                break;
            default:
                // Payment mode uses the same parsing, but the results go to paymentItems and their
                // sum to paidAmount.
                if (rows != null)
                {
                    profile.paymentLoading.setVisibility(View.GONE);
                    for (int i = 0;i < rows.length;i++)
                    {
                        Cheque cheque = new Cheque();
                        cheque.serial = rows[i][0];
                        cheque.bankName = rows[i][1];
                        cheque.amount = Double.parseDouble(rows[i][2]);
                        cheque.sodorDate = rows[i][3];
                        cheque.status = Integer.parseInt(rows[i][4]);
                        cheque.ownerCheque = rows[i][5];
                        cheque.id = Integer.parseInt(rows[i][6]);
                        profile.paymentItems.add(cheque);
                    }
                    for (int i = 0;i < profile.paymentItems.size();i++)
                    {
                        profile.paidAmount += profile.paymentItems.get(i).amount;
                    }
                    profile.paymentTotalView.setText(AppUtils.formatAmount(profile.paidAmount, ActivityCustomerProfile.database.settings.decimalDigit, ActivityCustomerProfile.database.settings.isDecimal));
                    profile.paymentCountView.setText("(" + profile.paymentItems.size() + ")");
                }
                super.onPostExecute(result);
                break;
        }
    }
    
    /**
     * All three modes delegate to queryCustomerRows, which reads the mode itself.
     */
    @Override
    public Object doInBackground(String[] p1)
    {
        switch (mode)
        {
            case 0:
                return queryCustomerRows((String[]) p1);
            case 1:
                return queryCustomerRows((String[]) p1);
            default:
                return queryCustomerRows((String[]) p1);
        }
    }

    /**
     * Receives the Boolean from queryCustomerRows, which is always false, and hands it to showRows
     * in every mode.
     */
    @Override
    public void onPostExecute(Object p1)
    {
        switch (mode)
        {
            case 0:
                showRows((Boolean) p1);
                break;
            case 1:
                showRows((Boolean) p1);
                break;
            default:
                showRows((Boolean) p1);
                break;
        }
    }

    /**
     * Runs on the main thread before the background work and makes the mode's loading view
     * visible; showRows hides it only once rows arrive.
     */
    @Override
    public void onPreExecute()
    {
        switch (mode)
        {
            case 0:
                profile.chequeLoading.setVisibility(View.VISIBLE);
                super.onPreExecute();
                break;
            case 1:
                profile.debtLoading.setVisibility(View.VISIBLE);
                super.onPreExecute();
                break;
            default:
                profile.paymentLoading.setVisibility(View.VISIBLE);
                super.onPreExecute();
                break;
        }
    }
}
