/*
 * Sends one record to the server on a background thread and reports the outcome on the UI thread,
 * in one of two modes fixed at construction. onPreExecute shows a progress dialog and leaves it
 * where showResult can dismiss it. doInBackground calls loadData, which checks the server, picks
 * the row and stores a status code in result. onPostExecute hands over to showResult, which turns
 * that code into one message, may start a LoadTask reload and closes the dialog. result is the
 * only state carried from the background step to the UI step.
 */
package app.ui2;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import com.pritator.zarinapp.R;

import java.lang.ref.WeakReference;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.model.Booking;
import app.model.Route;
import app.ui.LoadTask;
import app.ui.SellFactorFragment;
import app.config.AppConfig;
import app.dialog.ProgressDialogBuilder;
import app.util.TextUtils2;

/**
 * Mode 0 sends factors for the sell list's FactorListAdapter, and any other mode sends visit advices
 * for ItemListAdapter2. All other input and the progress dialog pass through those adapters' static
 * fields.
 */
public final class FetchTask extends AsyncTask {
    /**
     * Holds the activity only weakly; every later use calls get() again instead of keeping a
     * strong reference.
     */
    public final WeakReference contextRef;
    public final int mode;
    /**
     * Status left by loadData: positive means sent and -5 means the server check failed; any other
     * code comes from sendFactors or sendVisitAdvices, and 0 stays when the send throws.
     */
    public int result = 0;

    public FetchTask(int mode, FragmentActivity context) {
        this.mode = mode;
        if (mode != 1) {
            this.contextRef = new WeakReference(context);
        } else {
            this.contextRef = new WeakReference(context);
        }
    }

    /**
     * Runs on the background thread. It builds a FactorDataSource on the activity and, if
     * isReachable() is false, stores -5 without trying to send; otherwise it sends the row at the
     * adapter's static selected position and stores the sender's return value.
     */
    public final void loadData() {
        WeakReference contextRef = this.contextRef;
        switch (this.mode) {
            case 0:
                FactorDataSource client = new FactorDataSource((Context) contextRef.get());
                if (client.isReachable()) {
                    try {
                        // With highlighting on, row 0 is sent, and the same flag is passed on to
                        // sendFactors.
                        if (FactorListAdapter.highlightEnabled) {
                            FactorListAdapter.selectedPosition = 0;
                        }
                        // When selectedPosition is -1, as showResult leaves it after a successful
                        // send, get(-1) throws IndexOutOfBoundsException, the catch logs it and
                        // result stays 0, so showResult shows choose_to_send.
                        this.result = FactorListAdapter.helper.sendFactors(client, ((Booking) SellFactorFragment.settings.items.get(FactorListAdapter.selectedPosition)).id, FactorListAdapter.highlightEnabled, SellFactorFragment.settings.tableName, SellFactorFragment.settings.factorType, true);
                        break;
                    } catch (Exception e) {
                        // A failed send is only logged; result keeps its earlier value, 0 unless a
                        // previous step set it.
                        TextUtils2.logError(e, "adapterFactor");
                        break;
                    }
                } else {
                    this.result = -5;
                    break;
                }
            default:
                // Same steps for the visit list: multiSelect forces row 0 and is passed to
                // sendVisitAdvices along with that row's routeId.
                FactorDataSource client2 = new FactorDataSource((Context) contextRef.get());
                if (client2.isReachable()) {
                    try {
                        if (ItemListAdapter2.multiSelect) {
                            ItemListAdapter2.selectedPosition = 0;
                        }
                        this.result = ItemListAdapter2.formatter.sendVisitAdvices(((Route) ItemListAdapter2.items.get(ItemListAdapter2.selectedPosition)).routeId, client2, ItemListAdapter2.multiSelect);
                        break;
                    } catch (Exception e2) {
                        TextUtils2.logError(e2, "adapterFactor");
                        break;
                    }
                } else {
                    this.result = -5;
                    break;
                }
        }
    }

    /**
     * Runs on the UI thread and shows at most one message. Branch order matters: the selection and
     * empty-list checks apply only after every known code has been ruled out. The parameter is
     * only forwarded to the superclass.
     */
    public final void showResult(Boolean nothing) {
        WeakReference contextRef = this.contextRef;
        switch (this.mode) {
            case 0:
                int i = this.result;
                if (i > 0) {
                    FactorListAdapter.selectedPosition = -1; // the sent row leaves the list: nothing stays chosen
                    Toast.makeText((Context) contextRef.get(), ((Context) contextRef.get()).getString(R.string.receipt_ready), 0).show();
                    // Starts LoadTask in mode 3; the -7 branch below starts the same task.
                    new LoadTask(3).execute(new String[]{""});
                } else if (i == -5) {
                    Context context = (Context) contextRef.get();
                    TextUtils2.showToast((Context) contextRef.get(), R.string.server_not_reachable, context, 0);
                } else if (i == -4) {
                    Toast.makeText((Context) contextRef.get(), R.string.machine_not_registered, 0).show();
                } else if (i == -7) {
                    StringBuilder s = new StringBuilder();
                    SqlUtil.appendString((Context) contextRef.get(), R.string.register, s, " ");
                    // The text is built in order: the register string with the separator given to
                    // SqlUtil.appendString, then appName, a space and register_suggest.
                    AppUtils.showMessage(s.append(AppConfig.appName).append(" ").append(((Context) contextRef.get()).getString(R.string.register_suggest)).toString(), 1, false, (Context) contextRef.get());
                    new LoadTask(3).execute(new String[]{""});
                } else if (i == -8) {
                    // Fixed text for status -8; it passes true as the third argument, where the -7
                    // message passes false.
                    AppUtils.showMessage("\u0627\u0645\u06a9\u0627\u0646 \u0627\u0631\u0633\u0627\u0644 \u0627\u06cc\u0646 \u0641\u0627\u06a9\u062a\u0648\u0631 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f\u060c \u0633\u0646\u062f \u0645\u0631\u0628\u0648\u0637 \u0628\u0647 \u0627\u06cc\u0646 \u0641\u0627\u06a9\u062a\u0648\u0631 \u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.", 1, true, (Context) contextRef.get());
                } else if (FactorListAdapter.selectedPosition < 0 && !SellFactorFragment.settings.items.isEmpty()) {
                    Toast.makeText((Context) contextRef.get(), R.string.choose_to_send, 0).show();
                } else if (!SellFactorFragment.settings.items.isEmpty()) {
                    Context context2 = (Context) contextRef.get();
                    TextUtils2.showToast((Context) contextRef.get(), R.string.unknown_error, context2, 0);
                }
                // Dismissed on every path of mode 0, whatever the status.
                FactorListAdapter.progressDialog.dismiss();
                break;
            default:
                // Visit mode checks only success and -5 before the same fallback, so any other
                // code from sendVisitAdvices lands there.
                int i2 = this.result;
                if (i2 > 0) {
                    Toast.makeText((Context) contextRef.get(), ((Context) contextRef.get()).getString(R.string.sent_ok), 0).show();
                    new LoadTask(6).execute(new String[]{""});
                } else if (i2 == -5) {
                    Context context3 = (Context) contextRef.get();
                    TextUtils2.showToast((Context) contextRef.get(), R.string.server_not_reachable, context3, 0);
                } else if (ItemListAdapter2.selectedPosition < 0 && !ItemListAdapter2.items.isEmpty()) {
                    Toast.makeText((Context) contextRef.get(), R.string.choose_to_send, 0).show();
                } else if (!ItemListAdapter2.items.isEmpty()) {
                    Context context4 = (Context) contextRef.get();
                    TextUtils2.showToast((Context) contextRef.get(), R.string.unknown_error, context4, 0);
                }
                // Dismisses the dialog that onPreExecute stored in ItemListAdapter2.fetcher.
                ItemListAdapter2.fetcher.dismiss();
                break;
        }
        super.onPostExecute(nothing);
    }

    /**
     * Both modes do the same work because loadData switches on mode itself. Returning null means
     * onPostExecute receives null.
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                loadData();
                return null;
            default:
                loadData();
                return null;
        }
    }

    /**
     * The cast to Boolean succeeds for the null from doInBackground; both modes delegate to
     * showResult.
     */
    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                showResult((Boolean) obj);
                return;
            default:
                showResult((Boolean) obj);
                return;
        }
    }

    /**
     * Runs on the UI thread before doInBackground, so the dialog is on screen for the whole send.
     */
    @Override
    public final void onPreExecute() {
        WeakReference contextRef = this.contextRef;
        switch (this.mode) {
            case 0:
                FactorListAdapter.showProgress(contextRef, ((Context) contextRef.get()).getResources().getString(R.string.wait_fac));
                super.onPreExecute();
                return;
            default:
                // Visit mode builds its own dialog: styled, titled with the visit string, detailed
                // with wait_fac, maximum progress 100, not cancellable and background dimmed by
                // half.
                ProgressDialogBuilder builder = new ProgressDialogBuilder((Context) contextRef.get());
                builder.applyStyle();
                builder.setLabel(((Context) contextRef.get()).getResources().getString(R.string.visit));
                builder.setDetailsLabel(((Context) contextRef.get()).getResources().getString(R.string.wait_fac));
                builder.maxProgress = 100;
                builder.setCancellable(false);
                builder.dimAmount = 0.5f;
                builder.show();
                // Kept in the static field so that showResult, a separate callback, can reach and
                // dismiss it.
                ItemListAdapter2.fetcher = builder;
                super.onPreExecute();
                return;
        }
    }
}
