/*
 * Dispatches taps on a factor row, using the kind and row position fixed when the listener was
 * made. Depending on the branch, it starts a background task, shows a factor's lines in a dialog,
 * launches the print screen after a payment check, marks the row as selected, or opens a
 * full-screen delivery dialog with a running chronometer. Several branches read static lists held
 * by other screens (ActivityCustomerProfile, CustomerVisitAdapter, SellFactorFragment) at the same
 * position, so those lists must line up with the adapter's rows. The delivery branch also rewrites
 * the shared delivery state in MainActivity and a persisted copy of it.
 */
package app.ui2;

import app.listeners.DistributionFragment;
import app.listeners.AppCallbackHolder;
import app.model.DeliveryState;
import app.model.RouteSettings;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.ui.SellFactorFragment;
import app.util.TextUtils2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kyanogen.signatureview.SignatureView;
import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.PrintFactor;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

/**
 * One listener class serves every clickable part of a factor row, and `kind` chooses the action. 0
 * runs ItemActionTask, 1 shows the factor's lines in a dialog, 2 opens PrintFactor, and any other
 * value selects or opens the row according to factorType. Rows are read from the adapter's list,
 * so `position` must still index it when the click arrives.
 */
public final class FactorClickHandler implements View.OnClickListener {
    public final int kind;
    public final FactorListAdapter owner;
    public final int position;

    public FactorClickHandler(FactorListAdapter owner, int position, int kind) {
        this.kind = kind; this.owner = owner; this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The kind and position are copied to locals; index is later reused in the print branch to
        // hold the money-document id.
        int index = this.kind;
        int n = this.position;
        FactorListAdapter factorListAdapter = this.owner;
        switch (index) {
            case 0: {
                Context context = (Context) factorListAdapter.contextRef.get();
                // The task gets an empty first string and the position as text;
                // ItemActionClickListener puts "edit" or "delete" in that same first slot.
                new ItemActionTask(factorListAdapter, context).execute(new String[]{"", TextUtils2.concat("", n)});
                return;
            }
            case 1: {
                // Nothing happens when the adapter's row has no lines, but each branch below then
                // reads its lines from a different list at the same index, so that index must be
                // valid there too.
                if (!factorListAdapter.items.get(n).kalas.isEmpty()) {
                    // "latest" rows take their lines from ActivityCustomerProfile.salesList,
                    // already in memory, and format them with the profile database's settings.
                    if (factorListAdapter.factorType.equals("latest")) {
                        Context context = (Context) factorListAdapter.contextRef.get();
                        DatabaseHelper database = ActivityCustomerProfile.database;
                        // The same dialog setup (theme, layout, window flags, cancel on outside
                        // touch, vertical list) is repeated in all three branches, so a change to
                        // its look has to be made in each.
                        Dialog dialog = new Dialog(context, 2131952496);
                        dialog.requestWindowFeature(1);
                        dialog.setContentView(2131558515);
                        Window window = dialog.getWindow();
                        Objects.requireNonNull(window);
                        window.setSoftInputMode(3);
                        dialog.getWindow().setLayout(-1, -2);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(2131362987);
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setHasFixedSize(true);
                        ArrayList lines = ActivityCustomerProfile.salesList.get(n).kalas;
                        RouteSettings settings = ActivityCustomerProfile.database.settings;
                        recyclerView.setAdapter(new SellListAdapter(context, lines, "sell", settings));
                        dialog.show();
                    } else if (factorListAdapter.factorType.equals("exitFactor") || factorListAdapter.factorType.equals("exitFactorList")) {
                        Context context = (Context) factorListAdapter.contextRef.get();
                        Dialog dialog = new Dialog(context, 2131952496);
                        dialog.requestWindowFeature(1);
                        dialog.setContentView(2131558515);
                        Window window = dialog.getWindow();
                        Objects.requireNonNull(window);
                        window.setSoftInputMode(3);
                        dialog.getWindow().setLayout(-1, -2);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(2131362987);
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setHasFixedSize(true);
                        ArrayList lines = CustomerVisitAdapter.exitFactorCustomers.get(n).kalas;
                        RouteSettings exitSettings = CustomerVisitAdapter.exitFactorSettings;
                        recyclerView.setAdapter(new SellListAdapter(context, lines, "sell", exitSettings));
                        dialog.show();
                    } else {
                        // Any other factor type loads the lines from the database through
                        // SellFactorFragment.adapter, using the factor id of
                        // SellFactorFragment.factors at this position.
                        Context context = (Context) factorListAdapter.contextRef.get();
                        ArrayList factors = SellFactorFragment.factors;
                        Dialog dialog = new Dialog(context, 2131952496);
                        dialog.requestWindowFeature(1);
                        dialog.setContentView(2131558515);
                        Window window = dialog.getWindow();
                        Objects.requireNonNull(window);
                        window.setSoftInputMode(3);
                        dialog.getWindow().setLayout(-1, -2);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(2131362987);
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setHasFixedSize(true);
                        DatabaseHelper helper = SellFactorFragment.adapter;
                        int factorId = SellFactorFragment.factors.get(n).id;
                        String string = SellFactorFragment.tableName;
                        SellFactorFragment.adapter.getCustomer(SellFactorFragment.factors.get(n).customerId);
                        // Lines are fetched from the table named by SellFactorFragment.tableName,
                        // so that name must belong to the same factors list that is indexed here.
                        ArrayList lines = helper.getFactorKalas(factorId, string, false);
                        RouteSettings settings = SellFactorFragment.adapter.settings;
                        recyclerView.setAdapter(new SellListAdapter(context, lines, "sell", settings));
                        dialog.show();
                    }
                }
                return;
            }
            case 2: {
                // Looks up the money document tied to this factor by its id and send state; a
                // result of 0 or less skips the payment check and goes straight to printing.
                index = FactorListAdapter.helper.getMoneyIdByFactor(factorListAdapter.items.get(n).id, factorListAdapter.items.get(n).sendState);
                if (index > 0) {
                    RouteSettings settings = factorListAdapter.settings;
                    // Printing is blocked with a message only when simpleMode is 0 and
                    // getOpenOnlinePayment is non-zero for that document; in any other mode the
                    // check is skipped.
                    if (settings.simpleMode == 0 && FactorListAdapter.helper.getOpenOnlinePayment(index) != 0 && settings.simpleMode == 0) {
                        AppUtils.showMessage("\u0627\u0645\u06a9\u0627\u0646 \u0686\u0627\u067e \u0627\u06cc\u0646 \u0641\u0627\u06a9\u062a\u0648\u0631 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f\u060c \u0633\u0646\u062f \u0645\u0631\u0628\u0648\u0637 \u0628\u0647 \u0627\u06cc\u0646 \u0641\u0627\u06a9\u062a\u0648\u0631 \u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.", 1, true, (Context) factorListAdapter.contextRef.get());
                        return;
                    }
                }
                Intent intent = new Intent((Context) factorListAdapter.contextRef.get(), PrintFactor.class);
                int factorId;
                // A dependent return-sell row that still links to a sale prints that sale instead.
                // For example, a returnSell row with independent false, linkedFactorId 57 and
                // referenceRemoved false sends factorType "sell" and factorId 57. Every other row
                // prints itself under the adapter's own factorType.
                if (!factorListAdapter.items.get(n).independent && factorListAdapter.factorType.equals("returnSell") && factorListAdapter.items.get(n).linkedFactorId > 0 && !factorListAdapter.items.get(n).referenceRemoved) {
                    intent.putExtra("factorType", "sell");
                    factorId = factorListAdapter.items.get(n).linkedFactorId;
                } else {
                    intent.putExtra("factorType", factorListAdapter.factorType);
                    factorId = factorListAdapter.items.get(n).id;
                }
                intent.putExtra("factorId", factorId);
                // customerId and sendState always come from the clicked row, even when the linked
                // sale is the factor being printed.
                intent.putExtra("customerId", factorListAdapter.items.get(n).customerId);
                intent.putExtra("sendState", factorListAdapter.items.get(n).sendState);
                intent.putExtra("parent", "factor");
                ((Context) factorListAdapter.contextRef.get()).startActivity(intent);
                return;
            }
            default: {
                // Other kinds act by factorType. "exitFactor" rows ignore the tap,
                // "customerFactor" rows are always selected, "exitFactorList" opens the delivery
                // dialog, and any other type is selected only while highlightEnabled is false.
                String factorType = factorListAdapter.factorType;
                switch (factorType) {
                    case "exitFactor":
                        return;
                    case "customerFactor":
                        break;
                    case "exitFactorList": {
                        int factorId = factorListAdapter.items.get(n).id;
                        int state = factorListAdapter.items.get(n).state;
                        CustomerVisitAdapter listener = factorListAdapter.listener;
                        Context context = (Context) listener.contextRef.get();
                        // The dialog, its search field and its signature view are stored on the
                        // CustomerVisitAdapter, where code holding that adapter can still reach
                        // them after this method returns.
                        listener.primaryDialog = new Dialog(context, 2131952496);
                        listener.primaryDialog.requestWindowFeature(1);
                        Window window = listener.primaryDialog.getWindow();
                        Objects.requireNonNull(window);
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        listener.primaryDialog.setContentView(2131558512);
                        listener.primaryDialog.setCancelable(true);
                        listener.primaryDialog.setCanceledOnTouchOutside(true);
                        listener.primaryDialog.getWindow().setLayout(-1, -1);
                        int sortingMode = DistributionFragment.sortingMode;
                        Button sellButton = (Button) listener.primaryDialog.findViewById(2131362024);
                        Button button = (Button) listener.primaryDialog.findViewById(2131362099);
                        Button button2 = (Button) listener.primaryDialog.findViewById(2131362075);
                        listener.searchInput = (EditText) listener.primaryDialog.findViewById(2131362277);
                        listener.signatureView = (SignatureView) listener.primaryDialog.findViewById(2131363054);
                        TextView textView = (TextView) listener.primaryDialog.findViewById(2131362009);
                        Chronometer chronometer = (Chronometer) listener.primaryDialog.findViewById(2131362192);
                        RecyclerView recyclerView = (RecyclerView) listener.primaryDialog.findViewById(2131362988);
                        Context context2 = (Context) listener.contextRef.get();
                        recyclerView.setLayoutManager(new LinearLayoutManager(context2, 1, false));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setHasFixedSize(true);
                        CustomerVisitAdapter.pendingItems = new ArrayList<>();
                        String exitFactorTable = listener.exitFactorTable;
                        // The adapter's mode field, not the clicked position, is the index of the
                        // parent customer in the CustomerVisitAdapter's items.
                        int parentPosition = factorListAdapter.mode;
                        int customerId = listener.items.get(parentPosition).id;
                        int exitFactorId = listener.exitFactorId;
                        DatabaseHelper dbHelper = listener.dbHelper;
                        // The invoices for this customer and factor replace the static
                        // CustomerVisitAdapter.pendingItems, and the nested adapter is given that
                        // same list object.
                        CustomerVisitAdapter.pendingItems = dbHelper.loadInvoices(customerId, factorId, exitFactorId, exitFactorTable);
                        Context adapterContext = (Context) listener.contextRef.get();
                        ArrayList pending = CustomerVisitAdapter.pendingItems;
                        String table = listener.exitFactorTable;
                        RouteSettings settings = dbHelper.settings;
                        // The nested list is built with factorType "exitFactor", so taps on its
                        // rows that reach the default kind do nothing.
                        recyclerView.setAdapter(new FactorListAdapter(adapterContext, pending, table, "exitFactor", settings, parentPosition, listener));
                        // If this customer already has the active delivery, the clock resumes from
                        // the stored start time. With a startTime 90,000 ms before now, the base
                        // is set 90,000 ms back and the clock shows 1:30. Math.abs keeps that
                        // offset positive even if the stored time lies ahead.
                        if (listener.items.get(parentPosition).id == listener.activeDeliveryId) {
                            Object cacheStore = MainActivity.cacheStore;
                            long elapsed = Math.abs(new Date().getTime() - MainActivity.cacheRegistry.startTime);
                            chronometer.setVisibility(0);
                            chronometer.setBase(SystemClock.elapsedRealtime() - elapsed);
                            chronometer.start();
                        } else {
                            // Otherwise a new delivery starts for this customer. The shared
                            // MainActivity.cacheRegistry object is overwritten in place, the same
                            // values go to the "MainDelivery" store, activeDeliveryId switches to
                            // this customer, and the clock starts from zero.
                            int activeCustomerId = listener.items.get(parentPosition).id;
                            Date date = new Date();
                            DeliveryState deliveryState = MainActivity.cacheRegistry;
                            deliveryState.customerId = activeCustomerId;
                            deliveryState.date = AppUtils.formatDate(CustomerVisitAdapter.exitFactorSettings.isMiladi);
                            deliveryState.time = AppUtils.currentTime();
                            deliveryState.startTime = date.getTime();
                            deliveryState.sendState = 0;
                            RouteSettings exitSettings = CustomerVisitAdapter.exitFactorSettings;
                            deliveryState.visitorId = exitSettings.visitorId;
                            deliveryState.userId = exitSettings.userId;
                            // distributeId takes dbHelper.settings.distributorId when
                            // exitFactorSettings.distributedId is 0, and
                            // dbHelper.settings.distributedId otherwise; the stored copy below
                            // makes the same choice.
                            deliveryState.distributeId = exitSettings.distributedId == 0 ? dbHelper.settings.distributorId : dbHelper.settings.distributedId;
                            Context holderContext = (Context) listener.contextRef.get();
                            AppCallbackHolder holder = new AppCallbackHolder(holderContext, "MainDelivery");
                            holder.putInt(activeCustomerId, "activeDeliveryStateCustomer");
                            holder.putString("date", AppUtils.formatDate(CustomerVisitAdapter.exitFactorSettings.isMiladi));
                            holder.putString("time", AppUtils.currentTime());
                            holder.putTime(date.getTime());
                            holder.putInt(0, "sendState");
                            holder.putInt(CustomerVisitAdapter.exitFactorSettings.visitorId, "visitorId");
                            holder.putInt(CustomerVisitAdapter.exitFactorSettings.userId, "userId");
                            holder.putInt(CustomerVisitAdapter.exitFactorSettings.distributedId == 0 ? dbHelper.settings.distributorId : dbHelper.settings.distributedId, "distributedId");
                            listener.activeDeliveryId = activeCustomerId;
                            chronometer.setVisibility(0);
                            chronometer.setBase(SystemClock.elapsedRealtime());
                            chronometer.start();
                            // Redraws the customer list now that activeDeliveryId points at this
                            // customer.
                            listener.notifyDataSetChanged();
                        }
                        textView.setOnClickListener(new SyncButtonClickListener(listener, 1));
                        // "sell" shows sellButton and hides button2. "returnSell" shows only
                        // button2 and hides both sellButton and button. Any other value leaves the
                        // layout's own visibility.
                        if (listener.searchText.equals("sell")) {
                            sellButton.setVisibility(0);
                            button2.setVisibility(8);
                        } else if (listener.searchText.equals("returnSell")) {
                            sellButton.setVisibility(8);
                            button2.setVisibility(0);
                            button.setVisibility(8);
                        }
                        button.setOnClickListener(new ConfirmDialogClickListener(listener, parentPosition, factorId));
                        // Both barcode listeners get the same row data and differ only in their
                        // last argument: 0 for the sell button and 1 for the return button.
                        sellButton.setOnClickListener(new OpenBarcodeCheckerClickListener(listener, parentPosition, factorId, state, 0));
                        button2.setOnClickListener(new OpenBarcodeCheckerClickListener(listener, parentPosition, factorId, state, 1));
                        listener.primaryDialog.setOnDismissListener(new DismissListener(0, listener));
                        listener.primaryDialog.show();
                        // The secondary dialog is closed after the new one is shown, so
                        // listener.secondaryDialog must already be set when this branch runs.
                        listener.secondaryDialog.dismiss();
                        return;
                    }
                    default:
                        if (!FactorListAdapter.highlightEnabled) {
                            break;
                        }
                        return;
                }
                // The selection lives in the static selectedPosition, shared by every
                // FactorListAdapter, and a full refresh redraws the highlight.
                FactorListAdapter.selectedPosition = n;
                factorListAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
