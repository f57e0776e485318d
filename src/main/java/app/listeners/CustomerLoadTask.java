/*
 * onPreExecute opens a saving dialog, and doInBackground stores the id returned by
 * insertCustomerComment in both rowId and marker.count. onPostExecute uses rowId > 0 as its only
 * success test and dismisses profile.progressDialog either way.
 */
package app.listeners;

import android.os.AsyncTask;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.model.Marker;
import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.R;
import app.sort.SortComparator;

import java.util.Collections;

/**
 * Posts marker as a customer comment through FactorDataSource and, on success, adds it to the profile's
 * list.
 */
public final class CustomerLoadTask extends AsyncTask<String, Object, Object>
{
    public static final int MODE_LOAD = 0;
    public final ActivityCustomerProfile profile;
    public Marker marker = new Marker();
    /**
     * Stays 0 when the server is unreachable or the insert throws, which onPostExecute treats as
     * failure.
     */
    public long rowId = 0;

    public CustomerLoadTask(ActivityCustomerProfile profile)
    {
        this.profile = profile;
    }

    @Override
    public Object doInBackground(String[] p1)
    {
        String[] paths = (String[]) p1;
        try
        {
            FactorDataSource client = new FactorDataSource(profile.context);
            if (client.isReachable())
            {
                rowId = client.insertCustomerComment(ActivityCustomerProfile.database.settings.dbName, marker);
                marker.count = (int) rowId;
            }
            else profile.context.runOnUiThread(new ProfileResultRunnable(this, MODE_LOAD));
        }
        catch (Exception he)
        {
            // An unreachable server posts ProfileResultRunnable with MODE_LOAD (0), and an
            // exception posts it with 1; both run on the main thread.
            profile.context.runOnUiThread(new ProfileResultRunnable(this, 1));
        }
        return null;
    }

    @Override
    public void onPostExecute(Object p1)
    {
        Boolean result = (Boolean) p1;
        // Any exception during these UI updates is swallowed, so a failure here shows nothing
        // further.
        try
        {
            if (rowId > 0)
            {
                AppUtils.showMessage(profile.context.getString(R.string.success_register), 2, false, profile.context);
                profile.optionsDialog.dismiss();
                profile.itemList.add(marker);
                // After appending, the whole list is re-sorted in the reverse order of
                // SortComparator(6), so the new marker's position comes from that comparator, not
                // from when it was added.
                Collections.sort(profile.itemList, Collections.reverseOrder(new SortComparator(6)));
                profile.listAdapter.notifyDataSetChanged();
            }
            else AppUtils.showMessage(profile.context.getString(R.string.error_register), 0, true, profile.context);
            profile.progressDialog.dismiss();
        }
        catch (Exception ignore)
        {

        }

        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute()
    {
        profile.showMessageDialog(profile.context.getString(R.string.saving));
        super.onPreExecute();
    }
}
