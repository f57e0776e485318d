/*
 * Sends pending local records to the server in the background and reports the outcome, with mode
 * choosing the list: 0 CustomerAdapter, 1 ItemSwipeAdapter, 2 SwipeRecordAdapter, 3
 * DepotListAdapter, any other value ItemListAdapter4. Each mode reads that adapter's static
 * context, items, selection and data helper, so these must be set before execute. onPreExecute
 * shows a blocking progress dialog stored back in the adapter's static field. performWork runs the
 * send off the UI thread and records a code in result. onPostExecute passes it to handleResult,
 * which shows a toast, reloads through LoadTask on success and dismisses the dialog.
 */
package app.ui2;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pritator.zarinapp.R;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.model.DepotItem;
import app.model.DeliveryState;
import app.model.Leg;
import app.model.TripInfo;
import app.ui.LoadTask;
import app.util.TextUtils2;
import app.dialog.ProgressDialogBuilder;

public final class SyncTask extends AsyncTask<String, Void, Boolean> {
    public final int mode;

    /**
     * Outcome code written by performWork on the background thread and read by handleResult
     * afterwards. Positive means sent, and -7 is checked only in mode 3. It stays 0 when the send
     * throws.
     */
    public int result = 0;

    public SyncTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before performWork. The dialog goes into the adapter's static
        // field because handleResult dismisses it from there, not from this task.
        switch (mode) {
            case 0:
                CustomerAdapter.progressDialog = new ProgressDialogBuilder(CustomerAdapter.context);
                CustomerAdapter.progressDialog.applyStyle();
                CustomerAdapter.progressDialog.setLabel(CustomerAdapter.context.getResources().getString(R.string.wait));
                CustomerAdapter.progressDialog.setDetailsLabel(CustomerAdapter.context.getResources().getString(R.string.bottom_sending_points));
                // Non-cancellable, with a maximum of 100 and a 0.5 dim, the same settings used in
                // modes 1, 2 and the default.
                CustomerAdapter.progressDialog.maxProgress = 100;
                CustomerAdapter.progressDialog.setCancellable(false);
                CustomerAdapter.progressDialog.dimAmount = 0.5f;
                CustomerAdapter.progressDialog.show();
                super.onPreExecute();
                break;
            case 1:
                // Unlike the other builders, this one gets its text through setTitle and
                // setMessage instead of setLabel and setDetailsLabel.
                ItemSwipeAdapter.progressDialog = new ProgressDialogBuilder(ItemSwipeAdapter.appContext);
                ItemSwipeAdapter.progressDialog.applyStyle();
                ItemSwipeAdapter.progressDialog.setTitle(ItemSwipeAdapter.appContext.getResources().getString(R.string.wait));
                ItemSwipeAdapter.progressDialog.setMessage(ItemSwipeAdapter.appContext.getResources().getString(R.string.bottom_sending_points));
                ItemSwipeAdapter.progressDialog.maxProgress = 100;
                ItemSwipeAdapter.progressDialog.setCancellable(false);
                ItemSwipeAdapter.progressDialog.dimAmount = 0.5f;
                ItemSwipeAdapter.progressDialog.show();
                super.onPreExecute();
                break;
            case 2:
                SwipeRecordAdapter.loader = new ProgressDialogBuilder(SwipeRecordAdapter.context);
                SwipeRecordAdapter.loader.applyStyle();
                SwipeRecordAdapter.loader.setLabel(SwipeRecordAdapter.context.getResources().getString(R.string.wait));
                SwipeRecordAdapter.loader.setDetailsLabel(SwipeRecordAdapter.context.getResources().getString(R.string.bottom_sending_points));
                SwipeRecordAdapter.loader.maxProgress = 100;
                SwipeRecordAdapter.loader.setCancellable(false);
                SwipeRecordAdapter.loader.dimAmount = 0.5f;

                SwipeRecordAdapter.loader.show();
                super.onPreExecute();
                break;
            case 3:
                // DepotListAdapter shows the dialog itself here; handleResult later dismisses
                // DepotListAdapter.progressDialog.
                DepotListAdapter.showProgressDialog(DepotListAdapter.context.getResources().getString(R.string.bottom_sending_points));
                super.onPreExecute();
                break;
            default:
                ItemListAdapter4.progressDialog = new ProgressDialogBuilder(ItemListAdapter4.context);
                ItemListAdapter4.progressDialog.applyStyle();
                ItemListAdapter4.progressDialog.setLabel(ItemListAdapter4.context.getResources().getString(R.string.wait));
                ItemListAdapter4.progressDialog.setDetailsLabel(ItemListAdapter4.context.getResources().getString(R.string.bottom_sending_points));
                ItemListAdapter4.progressDialog.maxProgress = 100;
                ItemListAdapter4.progressDialog.setCancellable(false);
                ItemListAdapter4.progressDialog.dimAmount = 0.5f;
                ItemListAdapter4.progressDialog.show();
                super.onPreExecute();
                break;
        }
    }

    @Override
    public final Boolean doInBackground(String... arg0) {
       // The varargs argument is ignored. The outcome travels in the result field, so the null
       // Boolean returned here carries nothing.
       performWork();
        return null;
    }

    @Override
    public final void onPostExecute(Boolean result) {
       // AsyncTask calls this on the UI thread after doInBackground, so the toasts and dialog
       // calls in handleResult run where views may be touched.
       handleResult(result);
    }

    /**
     * Checks result in a fixed order per mode: positive first, then -5, then a mode-specific case.
     * For example, result 0 after a caught exception in mode 0 shows msg_not_sent when items is
     * non-empty; with an empty list no toast appears and only the dialog closes.
     */
    public final void handleResult(Boolean result) {
        switch (mode) {
            case 0:
                if (this.result > 0) {
                    Toast.makeText(CustomerAdapter.context, CustomerAdapter.context.getString(R.string.msg_sent), Toast.LENGTH_SHORT).show();
                    new LoadTask(1)
                            .execute("");
                } else if (this.result == -5) {
                    TextUtils2.showToast(CustomerAdapter.context, R.string.no_connection, CustomerAdapter.context, Toast.LENGTH_SHORT);
                } else if (CustomerAdapter.items.size() > 0)
                    TextUtils2.showToast(CustomerAdapter.context, R.string.msg_not_sent, CustomerAdapter.context, Toast.LENGTH_SHORT);
                CustomerAdapter.progressDialog.dismiss();
                super.onPostExecute(result);
                break;
            case 1:
                if (this.result > 0) {
                    Toast.makeText(ItemSwipeAdapter.appContext, ItemSwipeAdapter.appContext.getString(R.string.msg_sent2), Toast.LENGTH_SHORT).show();
                    // Mode 1 starts two separate loads, LoadTask(0) and LoadTask(1).
                    new LoadTask(0)
                            .execute("");
                   new LoadTask(1)
                            .execute("");
                } else if (this.result == -5) {
                    TextUtils2.showToast(ItemSwipeAdapter.appContext, R.string.no_connection, ItemSwipeAdapter.appContext, Toast.LENGTH_SHORT);
                } else if (ItemSwipeAdapter.items.size() > 0)
                    TextUtils2.showToast(ItemSwipeAdapter.appContext, R.string.msg_not_sent, ItemSwipeAdapter.appContext, Toast.LENGTH_SHORT);
                ItemSwipeAdapter.progressDialog.dismiss();
                super.onPostExecute(result);
                break;
            case 2:
                if (this.result > 0) {
                    Toast.makeText(SwipeRecordAdapter.context, SwipeRecordAdapter.context.getString(R.string.msg_sent4), Toast.LENGTH_SHORT).show();
                    new LoadTask(2)
                            .execute("");
                } else if (this.result == -5) {
                    TextUtils2.showToast(SwipeRecordAdapter.context, R.string.no_connection, SwipeRecordAdapter.context, Toast.LENGTH_SHORT);
                } else if (SwipeRecordAdapter.items.size() > 0)
                    TextUtils2.showToast(SwipeRecordAdapter.context, R.string.msg_not_sent, SwipeRecordAdapter.context, Toast.LENGTH_SHORT);

                SwipeRecordAdapter.loader.dismiss();
                super.onPostExecute(result);

                break;
            case 3:
                if (this.result > 0) {
                    Toast.makeText(DepotListAdapter.context, DepotListAdapter.context.getString(R.string.msg_sent3), Toast.LENGTH_SHORT).show();
                    new LoadTask(8)
                            .execute("");
                } else if (this.result == -5) {
                    TextUtils2.showToast(DepotListAdapter.context, R.string.no_connection, DepotListAdapter.context, Toast.LENGTH_SHORT);

                } else if (this.result == -7) {
                    AppUtils.showMessage(TextUtils2.concat(new StringBuilder("سند شماره "),
                            ((DepotItem) DepotListAdapter.items.get(DepotListAdapter.selectedPosition)).id,
                            "  قابل ارسال نیست، لطفا موجودی کالاهای آن را چک کنید."), Toast.LENGTH_LONG, false, DepotListAdapter.context);
                    DepotListAdapter.progressDialog.dismiss();
                } else
                    TextUtils2.showToast(DepotListAdapter.context, R.string.msg_not_sent, DepotListAdapter.context, Toast.LENGTH_SHORT);
                DepotListAdapter.progressDialog.dismiss();
                super.onPostExecute(result);
                break;
            default:
                // Any mode other than 0 to 3 lands here and reloads through LoadTask(4) on
                // success.
                if (this.result > 0) {
                    Toast.makeText(ItemListAdapter4.context, ItemListAdapter4.context.getString(R.string.msg_sent4), Toast.LENGTH_SHORT).show();
                    new LoadTask(4)
                            .execute("");
                } else if (this.result == -5) {
                    TextUtils2.showToast(ItemListAdapter4.context, R.string.no_connection, ItemListAdapter4.context, Toast.LENGTH_SHORT);
                } else if (ItemListAdapter4.items.size() > 0)
                    TextUtils2.showToast(ItemListAdapter4.context, R.string.msg_not_sent, ItemListAdapter4.context, Toast.LENGTH_SHORT);
                ItemListAdapter4.progressDialog.dismiss();
                super.onPostExecute(result);
                break;
        }

    }

    // result -5 marks an unreachable server
    public final void performWork() {
        // Runs on the background thread and leaves a code in result for handleResult. Each branch
        // first checks reachability through a fresh FactorDataSource. An exception from the send
        // is printed and leaves result unchanged, which is 0 on a new task.
        switch (mode) {
            case 0:
                FactorDataSource soapClient = new FactorDataSource(CustomerAdapter.context);
                if (soapClient.isReachable()) {
                    try {
                        // In edit mode the selection is forced to 0, so the first item's id is
                        // sent along with the edit flag. Outside edit mode the selected item's id
                        // is sent; a selectedIndex still at -1 makes get throw, and the catch
                        // below takes it.
                        boolean isEditMode = CustomerAdapter.editMode;
                        if (isEditMode)
                            CustomerAdapter.selectedIndex = 0;
                        result = CustomerAdapter.repository.sendCustomerPoints(soapClient, isEditMode,
                                CustomerAdapter.items.get(CustomerAdapter.selectedIndex).id,
                                CustomerAdapter.repository.settings.pageSize, CustomerAdapter.repository.settings.pageNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else result = -5;
                break;
            case 1:
                FactorDataSource soapClient2 = new FactorDataSource(ItemSwipeAdapter.appContext);
                if (soapClient2.isReachable()) {
                    try {
                        // Same pattern for ItemSwipeAdapter: highlightAll forces index 0 and is
                        // also passed to sendNewPeople.
                        boolean isHighlightAll = ItemSwipeAdapter.highlightAll;
                        if (isHighlightAll)
                            ItemSwipeAdapter.selectedIndex = 0;
                        result = ItemSwipeAdapter.database.sendNewPeople(((Leg) ItemSwipeAdapter.items.get(ItemSwipeAdapter.selectedIndex)).id,
                                soapClient2, isHighlightAll);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else result = -5;
                break;

            case 2:
                FactorDataSource soapClient3 = new FactorDataSource(SwipeRecordAdapter.context);
                if (soapClient3.isReachable()) {
                    try {
                        // selectAll both moves selectedPosition to 0 and is passed to
                        // sendDeliveryStates.
                        if (SwipeRecordAdapter.selectAll)
                            SwipeRecordAdapter.selectedPosition = 0;
                        result = SwipeRecordAdapter.helper.sendDeliveryStates(((DeliveryState) SwipeRecordAdapter.items.get(SwipeRecordAdapter.selectedPosition)).id,
                                soapClient3, SwipeRecordAdapter.selectAll);
                    } catch (Exception e4) {
                        e4.printStackTrace();

                    }
                } else result = -5;
                break;
            case 3:
                FactorDataSource soapClient4 = new FactorDataSource(DepotListAdapter.context);
                if (soapClient4.isReachable()) {
                    try {
                        // highlightSelected resets the position to 0 and is passed to
                        // sendDepotTransfers together with a constant true.
                        if (DepotListAdapter.highlightSelected)
                            DepotListAdapter.selectedPosition = 0;
                        result = DepotListAdapter.numberFormatter.sendDepotTransfers(soapClient4, ((DepotItem) DepotListAdapter.items.get(DepotListAdapter.selectedPosition)).id, DepotListAdapter.highlightSelected, true);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                } else result = -5;
                break;
            // This branch has no select-all flag and always sends the TripInfo at
            // selectedPosition.
            default:
                FactorDataSource soapClient5 = new FactorDataSource(ItemListAdapter4.context);
                if (soapClient5.isReachable()) {
                    try {

                        result = ItemListAdapter4.database.sendLandings(((TripInfo) ItemListAdapter4.items.get(ItemListAdapter4.selectedPosition)).id, soapClient5);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                } else result = -5;
                break;
        }
    }
}
