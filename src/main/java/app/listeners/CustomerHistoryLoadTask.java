/*
 * Loads a customer's report rows from the server off the main thread and shows them in the
 * activity's RecyclerView. onPreExecute swaps the list for a progress bar. doInBackground checks
 * reachability, refills the activity's listItems and collects each value into prices.
 * onPostExecute builds a CategoryProgressAdapter scaled to the largest value, or shows a toast.
 * The outcome travels through the status field, not the return value: 1 means loaded, -1 means the
 * server was unreachable, and 0 means any failure while fetching or parsing.
 */
package app.listeners;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinapp.ActivityCustomerProfile2;
import com.pritator.zarinapp.R;

import java.util.ArrayList;
import java.util.Collections;

import app.db.FactorDataSource;
import app.model.Statistic;
import app.ui2.CategoryProgressAdapter;

public final class CustomerHistoryLoadTask extends AsyncTask {
    public final ActivityCustomerProfile2 activity;
    public int status = 0;
    /**
     * These query parameters are passed as they are to getVisitorReportByType and must be set
     * before execute. Left at their defaults, the request is sent with page 0, size 0 and an empty
     * filter and sort.
     */
    public int pageIndex = 0;
    public int pageSize = 0;
    public String filter = "";
    public String sortOrder = "";
    /**
     * Values gathered in the background to find the maximum. The list is never cleared, so one
     * instance serves one run, which AsyncTask enforces by refusing a second execute.
     */
    public final ArrayList prices = new ArrayList();

    public CustomerHistoryLoadTask(ActivityCustomerProfile2 profile) {
        super();
        this.activity = profile;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ActivityCustomerProfile2 ac = activity;
        FactorDataSource soapClient = new FactorDataSource(ac.activity);
        try {
            if (!soapClient.isReachable()) {
                status = -1;
            } else {
                ArrayList items = ac.listItems;
                items.clear();
                // Each row is read as name at index 0 and value at index 1. A row with fewer than
                // two entries, or a non-numeric value, throws and leads to status 0, leaving the
                // rows already added in listItems.
                for (String[] item : soapClient.getVisitorReportByType(ActivityCustomerProfile2.database.settings.dbName, filter, sortOrder, pageIndex, pageSize, ac.customerId)) {
                    Statistic statistic = new Statistic();
                    statistic.name = item[0];
                    statistic.value = Double.parseDouble(item[1]);
                    prices.add(Double.parseDouble(item[1]));
                    items.add(statistic);
                }
                status = 1;
            }
        } catch (Exception ex) {
            status = 0;
        }
        // onPostExecute uses the returned Boolean only to pass it on to super.
        return Boolean.FALSE;
    }

    @Override
    public final void onPostExecute(Object result2) {
        Boolean result = (Boolean) result2;
        ActivityCustomerProfile2 ac = activity;
        try {
            // Runs on the main thread. The progress bar is hidden and the list shown for every
            // outcome, before status is checked.
            ac.secondaryProgressBar.setVisibility(View.GONE);
            ac.recyclerView.setVisibility(View.VISIBLE);
            if (status == 1) {
                // The maximum is truncated to int, so 1234.9 becomes 1234. With no rows,
                // an empty adapter is set and the no-data message is shown.
                int maxValue = prices.isEmpty() ? 0 : ((Double) Collections.max(prices)).intValue();
                RecyclerView.Adapter adapter = new CategoryProgressAdapter(ac.activity,
                        ac.listItems, maxValue,
                        ac.periodSpinner.getSelectedItemPosition());
                ac.recyclerView.setAdapter(adapter);
                if (prices.isEmpty()) {
                    Toast.makeText(ac.activity, ac.getString(R.string.no_data),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast toast;
                if (status == 0) {
                    toast = Toast.makeText(ac.activity, ac.getString(R.string.no_data),
                            Toast.LENGTH_SHORT);
                    toast.show();
                } else if (status == -1) {
                    toast = Toast.makeText(ac.activity,
                            ac.getString(R.string.server_unreachable), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        ActivityCustomerProfile2 ac = activity;
        ac.secondaryProgressBar.setVisibility(View.VISIBLE);
        ac.recyclerView.setVisibility(View.GONE);
    }
}
