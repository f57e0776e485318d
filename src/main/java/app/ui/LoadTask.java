/*
 * Loads one screen's list off the UI thread, with mode choosing the screen: 0 through 7 are list
 * fragments and any other value is ActivityTransferDepot. onPreExecute shows a progress dialog on
 * that screen and stores it in a static field. doInBackground calls loadData, which queries the
 * screen's database helper and replaces its static list. On the UI thread, showResult builds an
 * adapter from that list, attaches it to the screen's RecyclerView and dismisses the stored
 * dialog. Every piece of state travels through static fields of the target screen. Its activity,
 * helper, recycler view and filter values must therefore be set before execute, and only one load
 * per screen should be in flight, since a second one would overwrite the stored dialog.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import androidx.fragment.app.FragmentActivity;


import app.db.DatabaseHelper;
import app.dialog.ProgressDialogBuilder;
import app.ui2.CustomerAdapter;
import app.ui2.DepotListAdapter;
import app.ui2.FactorListAdapter;
import app.ui2.FinanceListAdapter;
import app.ui2.ItemListAdapter2;
import app.ui2.ItemListAdapter4;
import app.ui2.ItemSwipeAdapter;
import app.ui2.SelectableAdapter;
import app.ui2.SwipeRecordAdapter;

import com.pritator.zarinapp.ActivityTransferDepot;

import java.util.ArrayList;

public final class LoadTask extends AsyncTask
{
    /**
     * The same mode drives all three phases, so the dialog shown, the list loaded and the adapter
     * attached always belong to one screen.
     */
    public final int mode;
    public LoadTask(int index){super();this.mode = index;}

    @Override
    public final void onPreExecute()
    {
        // Each branch builds a dialog with a maximum progress of 100, dim amount 0.5 and
        // cancelling allowed, then keeps it in the static field that showResult later dismisses.
        FragmentActivity hostActivity;
        ProgressDialogBuilder builder;
        ActivityTransferDepot activity;
        switch(this.mode)
        {
            case 0:
                hostActivity = MainListFragment.activity;
                builder = new ProgressDialogBuilder(hostActivity);
                builder.applyStyle();
                builder.maxProgress = 100;
                builder.setCancellable(true);
                builder.dimAmount = 0.5f;
                builder.show();
                MainListFragment.progress = builder;
                break;
            case 1:
                FragmentActivity appActivity = SecondListFragment.activity;
                ProgressDialogBuilder progressBuilder = new ProgressDialogBuilder(appActivity);
                progressBuilder.applyStyle();
                progressBuilder.maxProgress = 100;
                progressBuilder.setCancellable(true);
                progressBuilder.dimAmount = 0.5f;
                progressBuilder.show();
                SecondListFragment.progress = progressBuilder;
                break;
            case 2:
                // Mode 2 leaves creating the dialog to ItemListFragment2.showProgress; showResult
                // dismisses ItemListFragment2.progressDialog.
                ItemListFragment2.showProgress(ItemListFragment2.hostActivity);
                break;
            case 3:
                hostActivity = SellFactorFragment.activity;
                builder = new ProgressDialogBuilder(hostActivity);
                builder.applyStyle();
                builder.maxProgress = 100;
                builder.setCancellable(true);
                builder.dimAmount = 0.5f;
                builder.show();
                // SellFactorFragment.helper holds the progress dialog here, not a database helper;
                // showResult mode 3 dismisses it.
                SellFactorFragment.helper = builder;
                break;
            case 4:
                hostActivity = SwitchFilterFragment.activity;
                ProgressDialogBuilder progressBuilderLanding = new ProgressDialogBuilder(hostActivity);
                progressBuilderLanding.applyStyle();
                progressBuilderLanding.maxProgress = 100;
                progressBuilderLanding.setCancellable(true);
                progressBuilderLanding.dimAmount = 0.5f;
                progressBuilderLanding.show();
                SwitchFilterFragment.helper = progressBuilderLanding;
                break;
            case 5:
                hostActivity = ReportFilterFragment.activity;
                builder = new ProgressDialogBuilder(hostActivity);
                builder.applyStyle();
                builder.maxProgress = 100;
                builder.setCancellable(true);
                builder.dimAmount = 0.5f;
                builder.show();
                ReportFilterFragment.helper = builder;
                break;
            case 6:
                hostActivity = ChequeFilterFragment.activity;
                builder = new ProgressDialogBuilder(hostActivity);
                builder.applyStyle();
                builder.maxProgress = 100;
                builder.setCancellable(true);
                builder.dimAmount = 0.5f;
                builder.show();
                ChequeFilterFragment.helper = builder;
                break;
            case 7:
                FragmentActivity chequeActivity = ChequeListFragment.hostActivity;
                ProgressDialogBuilder chequeBuilder = new ProgressDialogBuilder(chequeActivity);
                chequeBuilder.applyStyle();
                chequeBuilder.maxProgress = 100;
                chequeBuilder.setCancellable(true);
                chequeBuilder.dimAmount = 0.5f;
                chequeBuilder.show();
                ChequeListFragment.pendingDialog = chequeBuilder;
                break;
            // The default branch is the only one whose dialog cannot be cancelled, so the depot
            // screen stays blocked until showResult dismisses it.
            default:
                activity = ActivityTransferDepot.instance;
                builder = new ProgressDialogBuilder(activity);
                builder.applyStyle();
                builder.maxProgress = 100;
                builder.setCancellable(false);
                builder.dimAmount = 0.5f;
                builder.show();
                ActivityTransferDepot.dataFilter = builder;
                break;
        }
        super.onPreExecute();
    }

    @Override
    public final Object doInBackground(Object[] params)
    {
        Object[] args = params;
        this.loadData();
        return null;
    }

    /**
     * Each branch reads the screen's filter value here, on the worker thread: selectedPage,
     * selectedMode, customerId, switchState or selectedIndex. For example, CheckChangeListener
     * mode 0 writes ItemListFragment2.selectedMode before starting LoadTask(2), and branch 2 then
     * passes it to getDeliveryStates.
     */
    public final void loadData()
    {
        switch(this.mode)
        {
            case 0:
                MainListFragment.items = MainListFragment.helper.getCustomers(MainListFragment.selectedPage, 0L, false);
                break;
            case 1:
                SecondListFragment.items = SecondListFragment.helper.getPendingCustomers(SecondListFragment.selectedPage, 0L, false);
                break;
            case 2:
                ItemListFragment2.items = ItemListFragment2.db.getDeliveryStates(ItemListFragment2.selectedMode, 0L, false);
                break;
            case 3:
                // The list is first replaced by an empty one and then by the query result, so a
                // reader in between sees an empty list rather than the old one.
                SellFactorFragment.factors = new ArrayList();
                SellFactorFragment.factors = SellFactorFragment.adapter.getFactors(0L, SellFactorFragment.tableName, SellFactorFragment.customerId,
                                                                                      false);
                break;
            case 4:
                SwitchFilterFragment.items = SwitchFilterFragment.adapter.getLandings(SwitchFilterFragment.selectedMode, 0L);
                break;
            case 5:
                ReportFilterFragment.items = ReportFilterFragment.adapter.getNotSells(ReportFilterFragment.selectedMode, 0L, false);
                break;
            case 6:
                ChequeFilterFragment.items = ChequeFilterFragment.adapter.getVisitAdvices(ChequeFilterFragment.selectedMode, 0L, false);
                break;
            case 7:
                ChequeListFragment.chequeList = new ArrayList();
                ChequeListFragment.chequeList = ChequeListFragment.database.getMoneyRecords(ChequeListFragment.switchState, 0L, false);
                break;
            default:
                ActivityTransferDepot.depotList = new ArrayList();
                ActivityTransferDepot.depotList = ActivityTransferDepot.dbHelper.getDepotTransfers(ActivityTransferDepot.selectedIndex, 0L, false);
        }
    }

    @Override
    public final void onPostExecute(Object object)
    {
        // The object is always null because doInBackground returns null, and casting null to
        // Boolean succeeds, so result is null.
        Boolean result = (Boolean)object;
        this.showResult(result);
    }

    /**
     * Runs on the UI thread. Several adapters (modes 1, 2, 4 and the default) take their context,
     * items and a new DatabaseHelper through static fields, so those fields are filled before
     * setAdapter attaches the adapter. The other modes pass the same data to a constructor.
     */
    public final void showResult(Boolean result)
    {

        switch(this.mode)
        {
            case 0:
                MainListFragment.adapter = new ItemSwipeAdapter(MainListFragment.activity, MainListFragment.items, "");
                MainListFragment.recyclerView.setAdapter(MainListFragment.adapter);
                MainListFragment.progress.dismiss();
                break;
            case 1:
                CustomerAdapter adapter = new CustomerAdapter();
                Context context1 = SecondListFragment.activity;
                ArrayList arrayList = SecondListFragment.items;
                CustomerAdapter.context = context1;
                CustomerAdapter.items = arrayList;
                // Each call opens a font from assets under "fonts/" using a file name taken from a
                // string resource; createFromAsset throws if that asset is missing.
                Typeface.createFromAsset(context1.getAssets(), "fonts/" + CustomerAdapter.context.getString(2131886472));
                Typeface.createFromAsset(CustomerAdapter.context.getAssets(), "fonts/" + CustomerAdapter.context.getString(2131886471));
                Context context = CustomerAdapter.context;
                CustomerAdapter.repository = new DatabaseHelper(context);
                SecondListFragment.adapter = adapter;
                SecondListFragment.recyclerView.setAdapter(SecondListFragment.adapter);
                SecondListFragment.progress.dismiss();
                break;
            case 2:
                SwipeRecordAdapter swipeRecordAdapter = new SwipeRecordAdapter();
                Context context2 = ItemListFragment2.hostActivity;
                ArrayList items = ItemListFragment2.items;
                SwipeRecordAdapter.context = context2;
                SwipeRecordAdapter.items = items;
                Typeface.createFromAsset(context2.getAssets(), "fonts/" + SwipeRecordAdapter.context.getString(2131886472));
                Typeface.createFromAsset(SwipeRecordAdapter.context.getAssets(), "fonts/" + SwipeRecordAdapter.context.getString(2131886471));
                Context context3 = SwipeRecordAdapter.context;
                SwipeRecordAdapter.helper = new DatabaseHelper(context3);
                ItemListFragment2.adapter = swipeRecordAdapter;
                ItemListFragment2.recyclerView.setAdapter(swipeRecordAdapter);
                ItemListFragment2.progressDialog.dismiss();
                break;
            case 3:
                FactorListAdapter factorAdapter;
                // The factor adapter is kept in SellFactorFragment.settings and receives the
                // fragment's tableName, factorMode and the database settings.
                SellFactorFragment.settings = factorAdapter = new FactorListAdapter(SellFactorFragment.activity,SellFactorFragment.factors,
                                                                                       SellFactorFragment.tableName,
                                                                                       SellFactorFragment.factorMode,
                                                                                       SellFactorFragment.adapter.settings, 0, null);
                SellFactorFragment.recyclerView.setAdapter(factorAdapter);
                SellFactorFragment.helper.dismiss();
                break;
            case 4:
                ItemListAdapter4 landingAdapter = new ItemListAdapter4();
                Context landingContext = SwitchFilterFragment.activity;
                ArrayList landingItems = SwitchFilterFragment.items;
                ItemListAdapter4.context = landingContext;
                ItemListAdapter4.items = landingItems;
                Typeface.createFromAsset(landingContext.getAssets(), "fonts/" + ItemListAdapter4.context.getString(2131886472));
                Typeface.createFromAsset(ItemListAdapter4.context.getAssets(), "fonts/" + ItemListAdapter4.context.getString(2131886471));
                Context databaseContext = ItemListAdapter4.context;
                ItemListAdapter4.database = new DatabaseHelper(databaseContext);
                SwitchFilterFragment.filter = landingAdapter;
                SwitchFilterFragment.recyclerView.setAdapter(SwitchFilterFragment.filter);
                // SwitchFilterFragment.helper is the dialog stored by onPreExecute case 4.
                SwitchFilterFragment.helper.dismiss();
                break;
            case 5:
                ReportFilterFragment.filter = new SelectableAdapter(ReportFilterFragment.activity,ReportFilterFragment.items);
                ReportFilterFragment.recyclerView.setAdapter(ReportFilterFragment.filter);
                ReportFilterFragment.helper.dismiss();
                break;
            case 6:
                ChequeFilterFragment.filter = new ItemListAdapter2(ChequeFilterFragment.activity, ChequeFilterFragment.items);
                ChequeFilterFragment.recyclerView.setAdapter(ChequeFilterFragment.filter);
                ChequeFilterFragment.helper.dismiss();
                break;
            case 7:
                FinanceListAdapter financeListAdapter;
                // The finance adapter is kept in chequeAdapter and receives the database settings
                // alongside the loaded records.
                ChequeListFragment.chequeAdapter = financeListAdapter = new FinanceListAdapter(ChequeListFragment.hostActivity, ChequeListFragment.chequeList, ChequeListFragment.database.settings);
                ChequeListFragment.chequeRecycler.setAdapter(financeListAdapter);
                ChequeListFragment.pendingDialog.dismiss();
                break;
            default:
                DepotListAdapter depotAdapter = new DepotListAdapter();
                new SparseBooleanArray();
                Context depotContext = ActivityTransferDepot.instance;
                ArrayList depotItems = ActivityTransferDepot.depotList;
                DepotListAdapter.context = depotContext;
                DepotListAdapter.items = depotItems;
                Typeface.createFromAsset(depotContext.getAssets(), "fonts/" + DepotListAdapter.context.getString(2131886472));
                Typeface.createFromAsset(DepotListAdapter.context.getAssets(), "fonts/" + DepotListAdapter.context.getString(2131886471));
                Context formatterContext = DepotListAdapter.context;
                DepotListAdapter.numberFormatter = new DatabaseHelper(formatterContext);
                ActivityTransferDepot.dataBinder = depotAdapter;
                ActivityTransferDepot.recyclerView.setAdapter(ActivityTransferDepot.dataBinder);
                // dataFilter is the non-cancellable dialog that the default branch of onPreExecute
                // stored.
                ActivityTransferDepot.dataFilter.dismiss();
        }
        // Passes the null result on to AsyncTask's own onPostExecute.
        super.onPostExecute(result);
    }
}
