/*
 * Sends stored distribution data to the server off the UI thread, with mode choosing what is sent
 * and how the screen reacts. doInBackground parses the first parameter as an id. If
 * FactorDataSource reports the server reachable, mode 0 sends customer points for that id and any
 * other mode sends landings, and the returned count is kept in resultCount. onPreExecute shows a
 * blocking spinner only for mode 0. In mode 0, onPostExecute shows toasts, rebuilds the fragment's
 * list with a new adapter and dismisses that spinner; other modes only show a toast when something
 * was sent.
 */
package app.listeners;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.ui2.CustomerVisitAdapter;
import app.util.TextUtils2;
import com.pritator.zarinapp.R;
import com.kaopiz.kprogresshud.KProgressHUD;

public final class DistributionTask extends AsyncTask<String, Object, Object> {
    public final DistributionFragment fragment;
    /**
     * Id parsed from the first execute parameter; it is set before any send.
     */
    public long distributeId;
    /**
     * Count reported by the send. It stays 0 when the server is unreachable or the send throws,
     * which suppresses the conditional toasts.
     */
    public int resultCount;
    public final int mode;

    public DistributionTask(DistributionFragment fragment, int mode2) {
        this.mode = mode2;
        this.fragment = fragment;
    }

    public final void loadDistributions(String... params) {
        DistributionFragment fragment = this.fragment;

        switch (mode) {
            case 0:
                // Long.parseLong runs outside the try, so a parameter that is not a decimal number
                // throws out of the task.
                this.distributeId = Long.parseLong(params[0]);
                FactorDataSource client = new FactorDataSource(fragment.activity);
                if (client.isReachable()) {
                    try {
                        DatabaseHelper databaseHelper = fragment.dataStore;
                        long id = this.distributeId;
                        // Sends the points for this id together with the visitor and user ids from
                        // settings.
                        int count = databaseHelper.sendCustomerPoints(client, false, id, databaseHelper.settings.visitorId, databaseHelper.settings.userId);
                        this.resultCount = count;
                    } catch (Exception e) {
                        // Errors are logged and swallowed, and resultCount keeps its earlier
                        // value.
                        TextUtils2.logError(e, "FragmentDistribution");
                    }
                }
                break;
            default:
                this.distributeId = Long.parseLong(params[0]);
                FactorDataSource landingClient = new FactorDataSource(fragment.activity);
                if (landingClient.isReachable()) {
                    try {
                        this.resultCount = fragment.dataStore.sendLandings(this.distributeId, landingClient);
                    } catch (Exception e) {
                        TextUtils2.logError(e, "FragmentDistribution");
                    }
                }
                break;
        }
    }

    public final void finishLoading(Boolean success) {
        DistributionFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                // finishLoading is reached from onPostExecute, so this calls the AsyncTask base
                // method.
                super.onPostExecute(success);
                Toast.makeText(fragment.activity, R.string.txtDistributionSend, Toast.LENGTH_SHORT).show();
                // The first toast always appears; the second appears only when at least one record
                // was sent.
                if (this.resultCount > 0) Toast.makeText(fragment.activity, R.string.txtLandingSend, Toast.LENGTH_SHORT).show();
                fragment.locationEnabled = false;
                // Items are reloaded with location use turned off before the list is rebuilt.
                DistributionFragment.loadItemsByDistance(fragment, false);


                // The new adapter is also stored in the static DistributionFragment.dataSource, so
                // other code sees the same instance as the list.
                CustomerVisitAdapter dataSource = DistributionFragment.dataSource = new CustomerVisitAdapter(fragment.activity, fragment.items, fragment.dataStore.settings, null, fragment, false, false,  fragment.filterMode);
                fragment.listView.setAdapter(dataSource);
                // Dismisses the spinner that onPreExecute stored in refreshProgress for mode 0.
                fragment.refreshProgress.dismiss();
                return;
            default:
                if (this.resultCount > 0) {
                    Context context = fragment.activity;
                    Toast.makeText(context, context.getString(2131886582), Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(success);

        }
    }

    @Override
    public final Object doInBackground(String[] params) {
        switch (mode) {
            // Every mode makes the same call, because loadDistributions switches on mode itself;
            // the result is always null.
            default:
            case 0:
                this.loadDistributions((String[]) params);
                return null;
            case 1:
                this.loadDistributions((String[]) params);
                return null;

        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            // doInBackground always returns null, so finishLoading receives a null Boolean.
            default:
            case 0:
                this.finishLoading((Boolean) result);
                return;
            case 1:
                this.finishLoading((Boolean) result);
                return;

        }
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                super.onPreExecute();
                DistributionFragment fragment = this.fragment;
                Context context = fragment.activity;
                KProgressHUD builder = KProgressHUD.create(context);
                builder.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                String message = context.getString(R.string.msgPleaseWait);
                builder.setLabel(message);
                builder.setMaxProgress(100);
                // Not cancellable, so the user waits until finishLoading dismisses it.
                builder.setCancellable(false);
                builder.setDimAmount(0.5F);
                builder.show();
                fragment.refreshProgress = builder;
                return;
            default:
                super.onPreExecute();
                return;

        }
    }
}
