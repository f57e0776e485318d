/*
 * Fetches rows with the same getVisitorReportByType call as the history task, but into the
 * activity's chartValues for a line chart. doInBackground sets status to 1 on success, -1 when the
 * server is unreachable and 0 on any exception. onPostExecute reads status on the main thread to
 * draw the chart or show a toast. A single returned row is padded with a second, zero-valued
 * point, so a successful non-empty load gives the chart at least two entries.
 */
package app.listeners;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityCustomerProfile2;
import com.pritator.zarinapp.R;

import java.util.ArrayList;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.model.Statistic;

public final class CustomerProfileLoadTask extends AsyncTask {
    public final ActivityCustomerProfile2 profile;
    public int status = 0;
    public int pageIndex = 0;
    public int pageSize = 0;
    public String filter = "";
    public String sortOrder = "";

    public CustomerProfileLoadTask(ActivityCustomerProfile2 profile) {
        super();
        this.profile = profile;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ActivityCustomerProfile2 ac = profile;
        FactorDataSource soapClient = new FactorDataSource(ac.activity);
        try {
            if (!soapClient.isReachable()) {
                status = -1;
            } else {
                ArrayList values = ac.chartValues;
                // chartValues is cleared before the request, so a failure after this point leaves
                // it empty or partly filled.
                values.clear();
                for (final String[] item : soapClient.getVisitorReportByType(ActivityCustomerProfile2.database.settings.dbName, filter, sortOrder, pageIndex, pageSize, ac.customerId)) {
                    Statistic model = new Statistic();
                    model.name = item[0];
                    model.value = Double.parseDouble(item[1]);
                    values.add(model);
                }
                // With exactly one row, a second point is appended, named from the formatted
                // companyCode setting and valued 0.0. Zero rows stay empty, and two or more rows
                // are left unchanged.
                if (values.size() == 1) {
                    Statistic model = new Statistic();
                    model.name = AppUtils.formatValue(ActivityCustomerProfile2.database.settings.companyCode);
                    model.value = 0.0;
                    values.add(model);
                }
                status = 1;
            }
        } catch (Exception ex) {
            status = 0;
        }
        return Boolean.FALSE;
    }

    @Override
    public final void onPostExecute(Object result2) {
        Boolean result = (Boolean) result2;
        ActivityCustomerProfile2 ac = profile;
        try {
            // The progress bar is hidden and the chart shown for every outcome, even when nothing
            // is drawn into the chart.
            ac.progressBar.setVisibility(View.GONE);
            ac.lineChart.setVisibility(View.VISIBLE);
            if (status == 1) {
                // A successful load with no rows draws nothing and, unlike a failure, shows no
                // toast.
                if (ac.chartValues.size() > 0) {
                    ActivityCustomerProfile2.setupLineChart(ac);
                }
            } else if (status == 0) {
                Toast toast = Toast.makeText(ac.activity, ac.getString(R.string.no_data), Toast.LENGTH_SHORT);
                toast.show();
            } else if (status == -1) {
                Toast toast = Toast.makeText(ac.activity, ac.getString(R.string.server_unreachable), Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    public final void onPreExecute() {
        // Only calls super, so this task changes no view before it starts.
        super.onPreExecute();
    }
}
