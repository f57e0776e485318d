/*
 * Handles a tap on a list row by running one of nine actions, picked by the action code and
 * applied to the row at the given position. Every action reads its data at tap time from static
 * fields on list fragment, adapter or activity classes, so those fields must already be filled.
 * Codes 0 and 1 open a confirmation dialog, 2 and 3 open the dialer, 4 shows a row's description,
 * 5 opens the factor print screen, 6 opens the money-receipt screen and 7 lists a transfer's items
 * in a dialog. Every other code opens the depot transfer print screen.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Leg;
import app.model.DeliveryState;
import app.model.DepotItem;
import app.model.Route;
import app.model.RouteSettings;
import app.ui.ListClearListener;
import app.ui.MainListFragment;
import app.ui.RecordDeleteListener;
import app.ui.SecondListFragment;

import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityTransferDepot;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.PrintDepotTransfer;
import com.pritator.zarinapp.PrintFactor;

import java.util.ArrayList;

/**
 * Stores only the position and the code. Lists, contexts and helpers are looked up when the tap
 * arrives, so a listener created earlier acts on the lists as they stand at click time.
 */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Codes 0 to 7 each have a case. Any other value, such as 8, falls to the default depot print
     * branch.
     */
    public final int action;
    /**
     * Index into whichever static list the chosen branch reads. Nothing here checks its range.
     */
    public final int position;

    public ClickActionListener(int position, int action) {
        this.action = action;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Assigned and read only in case 6.
        DatabaseHelper database;
        switch (this.action) {
            case 0: {
                int n = this.position;
                // Cases 0 and 1 differ only in the activity they use, SecondListFragment here and
                // MainListFragment below, and in the code passed to both listeners: 1 here, 0
                // there. Because the dialog is cancelable, back or an outside tap closes it
                // without running either listener.
                new AlertDialog.Builder(SecondListFragment.activity).setTitle(SecondListFragment.activity.getString(2131887226)).setMessage(SecondListFragment.activity.getString(2131886374)).setCancelable(true).setPositiveButton(SecondListFragment.activity.getString(2131887227), new RecordDeleteListener(n, 1)).setNegativeButton(SecondListFragment.activity.getString(2131886786), new ListClearListener(1)).create().show();
                break;
            }
            case 1: {
                int n = this.position;
                new AlertDialog.Builder(MainListFragment.activity).setTitle(MainListFragment.activity.getString(2131887226)).setMessage(MainListFragment.activity.getString(2131886374)).setCancelable(true).setPositiveButton(MainListFragment.activity.getString(2131887227), new RecordDeleteListener(n, 0)).setNegativeButton(MainListFragment.activity.getString(2131886786), new ListClearListener(0)).create().show();
                break;
            }
            case 2: {
                try {
                    // position must be a valid index into ItemSwipeAdapter.items. An
                    // out-of-range index throws IndexOutOfBoundsException, which the catch below
                    // does not handle.
                    String number = "tel:" + ((Leg) ItemSwipeAdapter.items.get(this.position)).tell1;
                    // ACTION_DIAL only puts the number into the dialer, and the user still starts
                    // the call. A null tell1 still builds the text "tel:null".
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse(number));
                    ItemSwipeAdapter.context.startActivity(intent);
                }
                catch (ActivityNotFoundException activityNotFoundException) {
                    Log.e("Calling a Phone Number", "Call failed", activityNotFoundException);
                }
                break;
            }
            case 3: {
                try {
                    // Same flow as case 2, but dials the second number (tell2) instead of tell1.

                    String number = "tel:" + ((Leg) ItemSwipeAdapter.items.get(this.position)).tell2;
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse(number));
                    ItemSwipeAdapter.context.startActivity(intent);
                }
                catch (ActivityNotFoundException activityNotFoundException) {
                    Log.e("Calling a Phone Number", "Call failed", activityNotFoundException);
                }
                break;
            }
            case 4: {
                int n = this.position;
                // The dialog is not cancelable, so it closes only through one of its two buttons.
                // The listener codes 9 and 10 are what tell the two choices apart.
                new AlertDialog.Builder(SwipeRecordAdapter.context).setMessage(((DeliveryState) SwipeRecordAdapter.items.get(n)).description).setCancelable(false).setPositiveButton(SwipeRecordAdapter.context.getString(2131887227), new ListClearListener(9)).setNegativeButton(SwipeRecordAdapter.context.getString(2131886786), new ListClearListener(10)).create().show();
                break;
            }
            case 5: {
                int n = this.position;
                // The send state is read from the helper by factor id before the intent is built,
                // and then passed through as an extra.
                int sendState = SwipeRecordAdapter.helper.getSendState(((DeliveryState) SwipeRecordAdapter.items.get(n)).factorId);
                Intent intent = new Intent(SwipeRecordAdapter.context, PrintFactor.class);
                // A row type of 1 prints as "exitFactor". Any other type, for example 2, prints as
                // "returnSell".
                intent.putExtra("factorType", ((DeliveryState) SwipeRecordAdapter.items.get(n)).type == 1 ? "exitFactor" : "returnSell");
                intent.putExtra("factorId", ((DeliveryState) SwipeRecordAdapter.items.get(n)).factorId);
                intent.putExtra("customerId", ((DeliveryState) SwipeRecordAdapter.items.get(n)).customerId);
                intent.putExtra("parent", "factor");
                intent.putExtra("sendState", sendState);
                SwipeRecordAdapter.context.startActivity(intent);
                break;
            }
            case 6: {
                database = SwipeRecordAdapter.helper;
                RouteSettings routeSettings = database.settings;
                // The screen opens only when settings.mode is 1 and at least one limit is above
                // zero. For example, creditLimit 0 with cashLimit 500 passes. When mode is not 1,
                // the access-denied notice is shown instead.
                if (routeSettings.mode == 1) {
                    // Both limits are zero or below, so a message is shown and no screen is
                    // opened.
                    if (routeSettings.creditLimit <= 0 && routeSettings.cashLimit <= 0) {
                        AppUtils.showMessage(SwipeRecordAdapter.context.getString(2131886603), 1, true, SwipeRecordAdapter.context);
                    } else {
                        int n = this.position;
                        int visitorId = database.getVisitorId(((DeliveryState) SwipeRecordAdapter.items.get(n)).factorId);
                        double debt = SwipeRecordAdapter.helper.getReturnSum(((DeliveryState) SwipeRecordAdapter.items.get(n)).customerId);
                        int sendState = SwipeRecordAdapter.helper.getSendState(((DeliveryState) SwipeRecordAdapter.items.get(n)).factorId);
                        int sanadId = SwipeRecordAdapter.helper.getMoneyIdByFactor(((DeliveryState) SwipeRecordAdapter.items.get(n)).factorId, sendState);
                        // serverId takes sanadId only when sendState is 1. Otherwise it stays 0
                        // unless the fallback below replaces it.
                        int serverId = 0;
                        if (sendState == 1) {
                            serverId = sanadId;
                        }
                        // No money document for this factor yet: fall back to the customer's own
                        if (sanadId == 0) {
                            // In this fallback, both ids come from per-customer lookups and
                            // override whatever was chosen from the factor above.
                            sanadId = SwipeRecordAdapter.helper.getUnsentGetMoneyId(((DeliveryState) SwipeRecordAdapter.items.get(n)).customerId);
                            serverId = SwipeRecordAdapter.helper.getMoneyServerId(((DeliveryState) SwipeRecordAdapter.items.get(n)).customerId);
                        }
                        Intent intent = new Intent(SwipeRecordAdapter.context, ActivityFinanceGetNew.class);
                        intent.putExtra("customerId", ((DeliveryState) SwipeRecordAdapter.items.get(n)).customerId);
                        intent.putExtra("customerName", SwipeRecordAdapter.helper.getCustomerName(((DeliveryState) SwipeRecordAdapter.items.get(n)).customerId));
                        intent.putExtra("visitorId", visitorId);
                        // These three flags tell the receiving screen that it was opened from an
                        // exit factor, not from a plain factor or a shortcut.
                        intent.putExtra("fromFactor", false);
                        intent.putExtra("fromExitFactor", true);
                        intent.putExtra("shortcut", false);
                        // The value from getReturnSum goes out under the key "dept", and the
                        // receiving screen has to read that exact key.
                        intent.putExtra("dept", debt);
                        intent.putExtra("factorId", ((DeliveryState) SwipeRecordAdapter.items.get(n)).factorId);
                        intent.putExtra("sanadId", sanadId);
                        intent.putExtra("serverId", serverId);
                        intent.putExtra("sendState", sendState);
                        SwipeRecordAdapter.context.startActivity(intent);
                    }
                } else {
                    // SwipeRecordAdapter.context must be a MainActivity, or this cast throws
                    // ClassCastException.
                    MainActivity mainActivity = (MainActivity) SwipeRecordAdapter.context;
                    Route route = MainActivity.cacheStore;
                    AppUtils.showAccessDenied(mainActivity);
                }
                break;
            }
            case 7: {
                // The context comes from DepotListAdapter and the data from ActivityTransferDepot,
                // so both statics must be set before this branch runs.
                Context context = DepotListAdapter.context;
                ArrayList list = ActivityTransferDepot.depotList;
                Dialog dialog = new Dialog(context, 2131952496);
                // The window feature has to be requested before setContentView, because Android
                // rejects a feature request after the content is set.
                dialog.requestWindowFeature(1);
                dialog.setContentView(2131558515);
                dialog.getWindow().setSoftInputMode(3);
                // The dialog takes the full screen width and wraps its height. Together with the
                // transparent background below, the layout's own background is what shows.
                dialog.getWindow().setLayout(-1, -2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                RecyclerView recyclerView = (RecyclerView) dialog.findViewById(2131362987);
                // Gives a vertical, non-reversed list.
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setHasFixedSize(true);
                // The row is looked up in ActivityTransferDepot.depotList, while the default
                // branch reads DepotListAdapter.items. The same position must mean the same row in
                // both lists.
                ArrayList kalas = ActivityTransferDepot.dbHelper.getDepotTransferKalas(((DepotItem) ActivityTransferDepot.depotList.get(this.position)).id);
                // The "depot" mode string and the shared settings are passed through to
                // SellListAdapter, which shows the items that getDepotTransferKalas returned for
                // the row's transfer id.
                recyclerView.setAdapter(new SellListAdapter(context, kalas, "depot", ActivityTransferDepot.dbHelper.settings));
                dialog.show();
                break;
            }
            default: {
                // Reached for code 8 and for every code without a case of its own.
                Intent intent = new Intent(DepotListAdapter.context, PrintDepotTransfer.class);
                intent.putExtra("depotId", ((DepotItem) DepotListAdapter.items.get(this.position)).id);
                intent.putExtra("factorType", "depot");
                // Unlike case 5, the send state here is read from the row object itself, not
                // queried from a database helper.
                intent.putExtra("sendState", ((DepotItem) DepotListAdapter.items.get(this.position)).sendState);
                DepotListAdapter.context.startActivity(intent);
            }
        }
    }
}
