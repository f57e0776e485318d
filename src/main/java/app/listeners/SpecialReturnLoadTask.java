/*
 * Loads data for the special return screen in the background and shows the result on that screen.
 * Kind 0 fetches the customer's factors into pendingItems and, if any exist, opens a dialog
 * listing them with a row tap handler. Any other kind loads return items through the screen's
 * database into items, closes that dialog and builds the selectable list. fetchData stores only a
 * code in resultCode, which showResult reads on the UI thread; the progress message shown in
 * onPreExecute is dismissed at the end of every showResult path.
 */
package app.listeners;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.R;

import java.util.ArrayList;
import java.util.Objects;

import app.db.RecyclerTapDetector;
import app.db.FactorDataSource;
import app.model.RouteSettings;
import app.ui2.FactorListAdapter;
import app.callbacks.RowCallback;

public final class SpecialReturnLoadTask extends AsyncTask<String, Void, Boolean> {
    /**
     * 0 loads the customer's factor list; every other value loads return items.
     */
    public final int kind;
    /**
     * 1 is success, -2 means the server is not reachable, and -1 is any exception; it is written
     * on the worker thread and read by showResult.
     */
    public int resultCode = 0;
    public final ActivitySpecialReturn activity;

    public SpecialReturnLoadTask(ActivitySpecialReturn activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void fetchData() {
        switch (kind) {
            case 0:
                try {
                    FactorDataSource client = new FactorDataSource(activity.activity);
                    if (client.isReachable()) {
                        RouteSettings settings = activity.database.settings;
                        // The fetched list replaces pendingItems as a whole; showResult reads it
                        // only when resultCode is positive.
                        activity.pendingItems = client.getCustomerFactors(activity.customerId, settings.dbName);
                        resultCode = 1;
                    } else {
                        resultCode = -2;
                    }
                } catch (Exception e) {
                    resultCode = -1;
                }
                break;
            default:
                try {
                    FactorDataSource client = new FactorDataSource(activity.activity);
                    if (client.isReachable()) {
                        // pendingCount is passed with the client to loadReturnItems, and the
                        // returned list replaces items.
                        activity.items = activity.database.loadReturnItems(client, activity.pendingCount);
                        resultCode = 1;
                    } else {
                        resultCode = -2;
                    }
                } catch (Exception e) {
                    resultCode = -1;
                }
                break;
        }
    }

    public final void showResult(Boolean result) {
        int resultCode = this.resultCode;
        switch (kind) {
            case 0:
                // An empty list and every failure code end with a toast and finish(), so the
                // screen closes without a factor list.
                if (resultCode > 0) {
                    if (!activity.pendingItems.isEmpty()) {
                        ArrayList itemList = activity.pendingItems;
                        activity.itemDialog = new Dialog(activity.activity, R.style.Theme_Dialog);
                        activity.itemDialog.requestWindowFeature(1);
                        Window window = activity.itemDialog.getWindow();
                        // requireNonNull throws if the dialog has no window, before any layout is
                        // applied.
                        Objects.requireNonNull(window);
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        activity.itemDialog.setContentView(R.layout.layout_dialog_factor_list);
                        activity.itemDialog.setCancelable(true);
                        activity.itemDialog.setCanceledOnTouchOutside(true);
                        Window window2 = activity.itemDialog.getWindow();
                        window2.setLayout(-1, -1);
                        Button okButton = activity.itemDialog.findViewById(R.id.okButton);
                        // The OK button is hidden; rows are handled by the tap detector added
                        // below.
                        okButton.setVisibility(View.GONE);
                        RecyclerView factorRecycler = activity.itemDialog.findViewById(R.id.itemList);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(factorRecycler.getContext(), 1, false);
                        factorRecycler.setLayoutManager(layoutManager);
                        factorRecycler.setItemAnimator(new DefaultItemAnimator());
                        factorRecycler.setHasFixedSize(true);
                        String customerName = "";
                        int pendingPosition = activity.pendingPosition;
                        RouteSettings settings = activity.database.settings;
                        Context ctxFactor = activity.activity;
                        // The adapter gets an empty customer name, the fixed mode string
                        // "customerFactor", the route settings and the activity's pendingPosition.
                        FactorListAdapter fAdapter = new FactorListAdapter(ctxFactor, itemList, customerName, "customerFactor", settings, pendingPosition, null);
                        factorRecycler.setAdapter(fAdapter);
                        // RowCallback of kind 3 receives the activity, the adapter and the same
                        // list the adapter shows, so taps resolve against those rows.
                        RecyclerTapDetector tapDetector = new RecyclerTapDetector(activity.activity, new RowCallback(activity, fAdapter, itemList, 3));
                        factorRecycler.addOnItemTouchListener(tapDetector);
                        activity.itemDialog.show();
                    } else {
                        Toast.makeText(activity.activity, activity.activity.getString(R.string.toastMsgNoReturnItem), Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                } else if (resultCode == -2) {
                    Toast.makeText(activity.activity, activity.activity.getString(2131886204), Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity.activity, activity.activity.getString(2131886431), Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                // Dismissed after every branch, including the ones that have already called
                // finish().
                activity.progressDialogBuilder.dismiss();
                super.onPostExecute(result);
                break;

            default:
                if (resultCode > 0) {
                    if (!activity.items.isEmpty()) {
                        // This branch relies on itemDialog having been created by an earlier kind
                        // 0 run, and closes it before the list is built.
                        activity.itemDialog.dismiss();
                        // setupList runs before the select-all checkbox is checked and
                        // selectAll(true) is applied, so the selection covers the newly loaded
                        // items.
                        activity.setupList();
                        activity.selectAllCheckBox.setChecked(true);
                        for (int i = 0; i <= activity.items.size(); i++) {
                            activity.selectAll(true);
                        }
                    } else {
                        Context baseCtx = activity.activity;
                        String message = baseCtx.getString(R.string.toastMsgNoReturnItem);
                        Toast.makeText(baseCtx, message, Toast.LENGTH_SHORT).show();
                    }
                } else if (resultCode == -2) {
                    Toast.makeText(activity.activity, activity.activity.getString(2131886204), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.activity, activity.activity.getString(2131886431), Toast.LENGTH_SHORT).show();
                }
                activity.progressDialogBuilder.dismiss();
                super.onPostExecute(result);
                break;
        }
    }

    @Override
    public final Boolean doInBackground(String[] params) {
        fetchData();
        // Always returns null; showResult relies on resultCode, not on this value.
        return null;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        showResult(result);
    }

    @Override
    public final void onPreExecute() {
        // Both kinds show the same localized loading message through showProgress before the
        // worker starts.
        switch (kind) {
            case 0:
                String loadingMsg = activity.activity.getString(R.string.loadingMsg);
                activity.showProgress(loadingMsg);
                super.onPreExecute();
                break;
            default:
                String loadingMsg2 = activity.activity.getString(R.string.loadingMsg);
                activity.showProgress(loadingMsg2);
                super.onPreExecute();
                break;
        }
    }
}
