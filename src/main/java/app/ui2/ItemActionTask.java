/*
 * Background task that checks a list row's server state before deleting, editing or describing it,
 * for one of two adapters chosen by the constructor. Mode 0 asks SellFactorFragment for a factor's
 * status value; mode 1 asks ChequeListFragment for a payment's confirm state. onPreExecute shows
 * the adapter's progress dialog, and doInBackground fills action, resultCode and index.
 * onPostExecute stores the state on the row, refreshes the list, then opens a confirm dialog, an
 * editor or a DescriptionTask, or shows a toast. index and resultCode swap roles between the two
 * modes.
 */
package app.ui2;

import android.content.Context;
import android.os.AsyncTask;

import app.model.Booking;
import app.model.Report;
import app.ui.ChequeListFragment;
import app.ui.SellFactorFragment;
import app.util.TextUtils2;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.pritator.zarinapp.R;

import java.lang.ref.WeakReference;

public final class ItemActionTask extends AsyncTask<String, Object, Object> {

    // 0: delete/edit/description actions of FactorListAdapter, 1: delete/edit actions of FinanceListAdapter
    public final int mode;

    /**
     * The requested action: "delete", "edit" or, in mode 0, any other value for a description. It
     * is cleared to "" when the background lookup throws.
     */
    public String action;

    /**
     * Mode 0: the factor status from getFactorValue. Mode 1: the row position parsed from the
     * second parameter.
     */
    public int resultCode;

    /**
     * Mode 0: the row position. Mode 1: the confirm state returned by saveCheque, where 0 allows
     * delete and edit.
     */
    public int index;

    public final RecyclerSwipeAdapter owner;

    /**
     * Weak context reference used for the progress dialog and for starting DescriptionTask.
     */
    public final WeakReference contextRef;

    public ItemActionTask(FactorListAdapter owner, Context context) {
        super();
        this.mode = 0;
        this.owner = owner;
        this.resultCode = 0;
        this.index = -1;
        this.action = "";

        this.contextRef = new WeakReference(context);


    }

    /**
     * Needs strings[0] as the action and strings[1] as a row position; a non-numeric position
     * throws before the try is reached.
     */
    public final void loadInBackground(String... strings) {
        switch (this.mode) {
            case 0:
                this.action = strings[0];
                this.index = Integer.parseInt(strings[1]);
                try {
                    // If this throws, resultCode keeps its initial 0 and the action is cleared, so
                    // showResult opens nothing.
                    this.resultCode = SellFactorFragment.getFactorValue((Context) ((FactorListAdapter) this.owner).contextRef.get(), ((Booking) ((FactorListAdapter) this.owner).items.get(this.index)).id, ((Booking) ((FactorListAdapter) this.owner).items.get(index)).serverId, ((Booking) ((FactorListAdapter) this.owner).items.get(index)).kind);
                } catch (Exception e) {
                    TextUtils2.logError(e, "adapterFactor");
                    this.action = "";
                }
                break;
            default:
                this.action = strings[0];
                this.resultCode = Integer.parseInt(strings[1]);
                try {
                    // The returned confirm state goes into index. On failure, index keeps its
                    // initial 0, but action is cleared, so neither finance branch runs.
                    this.index = ChequeListFragment.saveCheque((Context) ((FinanceListAdapter) this.owner).contextRef.get(), ((Report) FinanceListAdapter.items.get(this.resultCode)).paymentId, ((Report) FinanceListAdapter.items.get(this.resultCode)).paymentId);
                } catch (Exception e2) {
                    TextUtils2.logError(e2, "adapterGetPay");
                    this.action = "";
                }
                break;
        }

    }

    public final void showResult(Boolean bool) {

        switch (this.mode) {
            case 0:
                ((Booking) ((FactorListAdapter) this.owner).items.get(this.index)).status = this.resultCode;
                // The status is written onto the row before any branch, so the list shows it even
                // when the action is refused.
                FactorListAdapter factorAdapter = (FactorListAdapter) this.owner;
                factorAdapter.notifyDataSetChanged();
                if (this.action.equals("delete")) {
                    // Delete goes ahead for status 0 or -1 by opening the confirm dialog; status 1
                    // (used) and 2 (returned) show toasts instead.
                    if (this.resultCode == 0 || this.resultCode == -1) {
                        SellFactorFragment.showConfirmDialog(index, (Context) factorAdapter.contextRef.get());
                    } else if (this.resultCode == 1) {
                        TextUtils2.showToast((Context) factorAdapter.contextRef.get(), R.string.usedFactor, (Context) factorAdapter.contextRef.get(), android.widget.Toast.LENGTH_SHORT);
                    } else if (this.resultCode == 2) {
                        TextUtils2.showToast((Context) factorAdapter.contextRef.get(), R.string.returned_factor, (Context) factorAdapter.contextRef.get(), android.widget.Toast.LENGTH_SHORT);
                    }
                } else if (this.action.equals("edit")) {
                    // Edit opens only for status 0; statuses 1, 2 and -1 each show their own
                    // toast, and any other value does nothing.
                    if (this.resultCode == 0) {
                        factorAdapter.openFactor(this.index);
                    } else if (this.resultCode == 1) {
                        TextUtils2.showToast((Context) factorAdapter.contextRef.get(), R.string.editedFactor, (Context) factorAdapter.contextRef.get(), android.widget.Toast.LENGTH_SHORT);
                    } else if (this.resultCode == 2) {
                        TextUtils2.showToast((Context) factorAdapter.contextRef.get(), R.string.returned_factor_edit, (Context) factorAdapter.contextRef.get(), android.widget.Toast.LENGTH_SHORT);
                    } else if (this.resultCode == -1) {
                        TextUtils2.showToast((Context) factorAdapter.contextRef.get(), R.string.archived_factor, (Context) factorAdapter.contextRef.get(), android.widget.Toast.LENGTH_SHORT);
                    }
                } else {
                    // Any other action is a description request. Status 1 starts a DescriptionTask
                    // for the row, passing the index as a string (row 3 becomes "3"); -1 shows the
                    // archived toast.
                    if (this.resultCode == 1) {
                        try {
                            FactorListAdapter.progressDialog.dismiss();
                            new DescriptionTask((FactorListAdapter) this.owner, (Context) this.contextRef.get()).execute(new String[]{"" + this.index});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (this.resultCode == -1) {
                        TextUtils2.showToast((Context) factorAdapter.contextRef.get(), R.string.archived_factor_description, (Context) factorAdapter.contextRef.get(), android.widget.Toast.LENGTH_SHORT);
                    }
                }
                // Reached on every path of mode 0, so the progress dialog shown in onPreExecute is
                // always dismissed.
                FactorListAdapter.progressDialog.dismiss();
                super.onPostExecute(bool);
                break;
            default:
                ((Report) FinanceListAdapter.items.get(this.resultCode)).confirmState = this.index;
                // The row at position resultCode gets the confirm state before branching, so the
                // list reflects it either way.
                FinanceListAdapter financeAdapter = (FinanceListAdapter) this.owner;
                financeAdapter.notifyDataSetChanged();
                if (this.action.equals("delete")) {
                    // Delete and edit go ahead only when the confirm state is 0; any other value
                    // shows a failure toast.
                    if (this.index == 0) {
                        ChequeListFragment.showConfirmDialog(this.resultCode, (Context) financeAdapter.contextRef.get());
                    } else {
                        TextUtils2.showToast((Context) financeAdapter.contextRef.get(), R.string.deleteFailedPayment, (Context) financeAdapter.contextRef.get(), android.widget.Toast.LENGTH_SHORT);
                    }
                } else if (this.action.equals("edit")) {
                    if (this.index == 0) {
                        financeAdapter.openFinanceEdit(this.resultCode);
                    } else {
                        TextUtils2.showToast((Context) financeAdapter.contextRef.get(), R.string.edit_failed_payment, (Context) financeAdapter.contextRef.get(), android.widget.Toast.LENGTH_SHORT);
                    }
                }
                FinanceListAdapter.progressDialog.dismiss();
                super.onPostExecute(bool);
                break;
        }

    }

    @Override
    public final void onPreExecute() {

        switch (this.mode) {
            case 0:
                FactorListAdapter.showProgress(this.contextRef, ((Context) ((FactorListAdapter) this.owner).contextRef.get()).getResources().getString(R.string.loading));
                super.onPreExecute();
                break;
            default:
                // Mode 1 uses this task's own context reference for both the dialog and the
                // loading text.
                FinanceListAdapter.showProgressDialog(this.contextRef, ((Context) this.contextRef.get()).getResources().getString(R.string.loading));
                super.onPreExecute();
                break;
        }
    }

    @Override
    public final Object doInBackground(String[] params) {
        // Both modes share loadInBackground. The task always returns null, so showResult receives
        // a null Boolean.
        switch (mode) {
            case 0:
                this.loadInBackground((String[]) params);
                break;
            default:
                this.loadInBackground((String[]) params);
                break;
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {

        switch (mode) {
            case 0:
                this.showResult((Boolean) result);
                break;
            default:
                this.showResult((Boolean) result);
                break;
        }

    }

    /**
     * Mode 1 starts with index 0, which the finance branches read as allowed, and with resultCode
     * -1 until a row position is parsed.
     */
    public ItemActionTask(FinanceListAdapter owner, Context context) {
        super();
        this.mode = 1;
        this.owner = owner;
        this.resultCode = -1;
        this.index = 0;
        this.action = "";

        this.contextRef = new WeakReference(context);
    }

}
