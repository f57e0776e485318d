/*
 * Runs one of two server sends off the UI thread and reports the outcome with toasts and a
 * progress indicator. The mode given at construction picks the branch in every callback: mode 0
 * sends the selected finance row from FinanceListAdapter, and any other mode sends the selected
 * entry from SelectableAdapter. onPreExecute shows the indicator, doInBackground calls runTask,
 * which stores a status code in result, and onPostExecute passes control to showResult, which
 * turns that code into a message, dismisses the indicator and refreshes data on success. Both
 * branches read and write static fields of those adapters, so the selection has to be in place
 * before execute is called.
 */
package app.ui2;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.model.NoSell;
import app.model.Report;
import app.ui.LoadTask;
import app.ui.ReportFilterFragment;

import com.kaopiz.kprogresshud.KProgressHUD;
import app.util.TextUtils2;

import java.lang.ref.WeakReference;

public final class BackgroundTask2 extends AsyncTask {
    public final int mode;
    /**
     * Status code written by runTask on the worker thread and read by showResult on the UI thread.
     * Above 0 means success and -5 means the server was not reachable; it stays 0 when the send
     * throws.
     */
    public int result = 0;
    /**
     * Held weakly so the task does not keep the activity alive. Every callback dereferences get()
     * directly, so each callback relies on the activity still being alive when it runs.
     */
    public final WeakReference ownerRef;

    public BackgroundTask2(int mode, FragmentActivity owner) {
        this.mode = mode;
        // Both branches store the same weak reference. The default branch also sets result to 0,
        // its initial value.
        switch (mode) {
            case 1:
                this.ownerRef = new WeakReference<>(owner);
                break;
            default:
                this.result = 0;
                this.ownerRef = new WeakReference<>(owner);
        }
    }

    /**
     * Runs on the worker thread through doInBackground. It builds a FactorDataSource over the
     * owner context and checks reachability first; an unreachable server gives -5 and no send is
     * attempted.
     */
    public final void runTask() {
        WeakReference contextRef = ownerRef;
        switch (mode) {
            case 0: {
                FactorDataSource soapClient = new FactorDataSource((Context) contextRef.get());
                boolean reachable = soapClient.isReachable();
                if (reachable) {
                    try {
                        // In selection mode, position 0 is used instead of the stored selected
                        // position, and the same flag is passed on to sendGetMoney.
                        if (FinanceListAdapter.selectionMode) {
                            FinanceListAdapter.selectedPosition = 0;
                        }
                        this.result = FinanceListAdapter.dbHelper.sendGetMoney(soapClient, ((Report) FinanceListAdapter.items.get(FinanceListAdapter.selectedPosition)).id, FinanceListAdapter.selectionMode);
                    } catch (Exception ex) {
                        TextUtils2.logError(ex, "adapterGetPay");
                    }
                } else {
                    this.result = -5;
                }
                break;
            }
            default: {
                FactorDataSource soapClient = new FactorDataSource((Context) contextRef.get());
                boolean reachable = soapClient.isReachable();
                if (reachable) {
                    try {
                        // In highlight mode, position 0 is used instead of the stored position,
                        // and the flag is passed on to sendNoSells.
                        if (SelectableAdapter.highlightEnabled) {
                            SelectableAdapter.selectedPosition = 0;
                        }
                        NoSell temp = (NoSell) SelectableAdapter.items.get(SelectableAdapter.selectedPosition);
                        this.result = SelectableAdapter.database.sendNoSells(temp.id, soapClient, SelectableAdapter.highlightEnabled);
                    } catch (Exception ex) {
                        TextUtils2.logError(ex, "adapterNotSell");
                    }
                } else {
                    this.result = -5;
                }
            }
        }
    }

    /**
     * Runs on the UI thread through onPostExecute and turns result into feedback. In mode 0 the
     * codes map as follows: above 0 shows success and reloads, -4 shows a long toast, -5 shows the
     * unreachable message, -8 shows a fixed message through AppUtils.showMessage, and any other
     * value shows a generic failure. The finance progress dialog is dismissed after every outcome.
     */
    public final void showResult(Boolean value) {
        WeakReference contextRef = ownerRef;
        switch (mode) {
            case 0: {
                int code = result;
                if (code > 0) {
                    Context context = (Context) contextRef.get();
                    int t = 2131886962;
                    String str = ((Context) contextRef.get()).getString(t);
                    Toast toast = Toast.makeText(context, str, 0);
                    toast.show();
                    // A positive code starts a reload through LoadTask mode 7 with a single empty
                    // string argument.
                    LoadTask task = new LoadTask(7);
                    task.execute(new String[]{""});
                } else if (code == -4) {
                    int t = 2131886451;
                    Context context = (Context) contextRef.get();
                    Toast toast = Toast.makeText(context, t, 1);
                    toast.show();
                } else if (code == -5) {
                    int t = 2131886545;
                    Context context = (Context) contextRef.get();
                    TextUtils2.showToast((Context) contextRef.get(), t, context, 0);
                } else if (code != -8) {
                    int t = 2131886636;
                    Context context = (Context) contextRef.get();
                    TextUtils2.showToast((Context) contextRef.get(), t, context, 0);
                } else {
                    String message = "امکان ارسال این سند وجود ندارد، لطفا ابتدا سند مورد نظر را پرداخت کنید.";
                    int duration = 1;
                    Context context = (Context) contextRef.get();
                    AppUtils.showMessage(message, duration, true, context);
                }
                // Dismissed on every path, so the dialog opened in onPreExecute never stays on
                // screen.
                FinanceListAdapter.progressDialog.dismiss();
                super.onPostExecute(value);
                break;
            }
            default: {
                int code = result;
                // On success the loader is dismissed and the list is reloaded from the database
                // through getNotSells for the current selectedMode. The list is wrapped in a new
                // SelectableAdapter and set on the recycler view, and both are also stored in the
                // fragment's static fields.
                if (code > 0) {
                    int t = 2131886816;
                    Context context = (Context) contextRef.get();
                    TextUtils2.showToast((Context) contextRef.get(), t, context, 0);
                    SelectableAdapter.loader.dismiss();
                    ReportFilterFragment.items = ReportFilterFragment.adapter.getNotSells(ReportFilterFragment.selectedMode, 0L, false);
                    SelectableAdapter filter = new SelectableAdapter(((Context) contextRef.get()), ReportFilterFragment.items);
                    ReportFilterFragment.filter = filter;
                    ReportFilterFragment.recyclerView.setAdapter(filter);
                } else {
                    if (code == -5) {
                        int t = 2131886545;
                        Context context = (Context) contextRef.get();
                        TextUtils2.showToast((Context) contextRef.get(), t, context, 0);
                    } else if (!SelectableAdapter.items.isEmpty()) {
                        int t = 2131886636;
                        Context context = (Context) contextRef.get();
                        TextUtils2.showToast((Context) contextRef.get(), t, context, 0);
                    }
                    // Dismissed on both failure paths as well, matching the dismissal in the
                    // success branch.
                    SelectableAdapter.loader.dismiss();
                }
                super.onPostExecute(value);
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] args) {
        switch (mode) {
            case 0: {
                Object[] params = args;
                runTask();
                return null;
            }
            default: {
                Object[] params = args;
                runTask();
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                showResult((Boolean) result);
                break;
            default:
                showResult((Boolean) result);
        }
    }

    @Override
    public final void onPreExecute() {
        WeakReference contextRef = ownerRef;
        switch (mode) {
            case 0: {
                String message = ((Context) contextRef.get()).getResources().getString(2131887012);
                FinanceListAdapter.showProgressDialog(contextRef, message);
                super.onPreExecute();
                break;
            }
            default: {
                Context dialogContext = (Context) contextRef.get();
                KProgressHUD builder = KProgressHUD.create(dialogContext);
                builder.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                String msg = ((Context) contextRef.get()).getResources().getString(2131886876);
                builder.setLabel(msg);
                String title = ((Context) contextRef.get()).getResources().getString(2131887012);
                builder.setDetailsLabel(title);
                int p = 100;
                builder.setMaxProgress(p);
                boolean c = false;
                // Not cancellable, so the user cannot close the spinner before the send finishes.
                builder.setCancellable(c);
                float f = 0.5f;
                builder.setDimAmount(f);
                builder.show();
                SelectableAdapter.loader = builder;
                super.onPreExecute();
            }
        }
    }
}
