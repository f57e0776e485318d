/*
 * Runs one screen job off the UI thread in three phases that share state only through the payload
 * object and a few static fields of those screens. onPreExecute shows a progress view and stores
 * it on the payload. doInBackground then calls runBackgroundQuery, which writes lists or counts
 * back into payload fields, or calls runLoginCheck, or fetches customer comments itself.
 * onPostExecute hands most types to applyResult, which builds adapters from those fields and
 * dismisses the stored progress view. AsyncTask runs the phases in that order, so applyResult sees
 * what the background phase wrote. Types 6 and 9 post their own result runnables from the worker
 * thread, so onPostExecute only closes their progress view.
 */
package app.ui;

import app.util.TextUtils2;
import app.ui2.DialogActionListener;
import app.ui2.ItemAdapter;
import app.ui2.MultiTypeAdapter2;
import app.ui2.MultiTypeAdapter3;
import app.ui2.OverallReportAdapter;
import app.ui2.SwipeItemAdapter;
import app.ui2.SwipeReportAdapter;
import app.ui2.TransactionListAdapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.pritator.zarinapp.ActivityCatalogItem;
import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.ActivityTransferDepotNew;


import app.config.AppConfig;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;

import app.listeners.AsyncTaskRunnable;
import app.listeners.DeviceInfoFragment;
import app.listeners.FactorSaveClickListener;
import app.listeners.LoginResultRunnable;
import app.listeners.LoginTaskRunnable;
import app.listeners.DepotTask;

import app.model.Counts;
import app.model.CustomerReportItem;
import app.model.Fare;
import app.model.InvoiceSummary;
import app.model.Marker;
import app.model.Options;
import app.model.Preferences;
import app.model.RouteSettings;

import app.dialog.ProgressDialogBuilder;

import reports.ActivityKalaHistory;
import reports.ActivityReportAnbar;
import reports.ActivityReportOverall;
import reports.ActivityReportSanad;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.ProgressDialog2;
import app.db.FactorDataSource;

/**
 * Runs one of several jobs chosen by taskType, with payload cast to the type that job expects: 0
 * ItemListFragment, 1 SummaryFragment, 3 ActivityCatalogItem, 4
 * ActivityCustomerProfile, 5 ActivityFactorNew, 6 ActivityLogin, 7 ActivitySearchKala, 8
 * ActivityTransferDepotNew, 9 DeviceInfoFragment, 10 ActivityKalaHistory, 11 ActivityReportAnbar,
 * 12 ActivityReportOverall, 13 ActivityReportSanad. runBackgroundQuery and applyResult also treat
 * any unlisted value as ActivityReportSanad. A payload of the wrong type fails with
 * ClassCastException at the first cast.
 */
public final class BackgroundTask2 extends AsyncTask<String, Object, Object> {
    /**
     * Same value as the taskType that selects the ItemListFragment job.
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * Every phase switches on this field again, so it must stay the same from execute until
     * onPostExecute. If it changed in between, a later phase would cast payload to a different
     * screen type than an earlier one did.
     */
    public int taskType;
    /**
     * The screen object the job reads its inputs from and writes its results into; its runtime
     * type must match taskType.
     */
    public final Object payload;

    /**
     * Stores both values without checking them. No work starts until execute is called, and a
     * mismatched payload fails only when the first phase casts it.
     */
    public BackgroundTask2(int taskType, Object payload) {
        this.taskType = taskType;
        this.payload = payload;
    }

    // Loads the returned items of the factors in the exit list and shows their totals
    private void loadReturnedKala() {
        // Runs on the worker thread for type 1; the list and counts written here are read by
        // applyResult on the UI thread.
        SummaryFragment summary = (SummaryFragment) this.payload;
        DatabaseHelper sessionHelper = summary.sessionHelper;
        ArrayList list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Keeps only return lines whose return factor is linked to a factor listed in
            // tbl_exitFactorListFactor; return factors without such a link are left out.
            cursor = sessionHelper.rawQuery("select tbl_returnFactorKala.id,factorId,kalaId,kalaId,unit1,unit2,kalaId,count,price,systemPrice,tbl_returnFactorKala.offer, tbl_returnFactorKala.description,purSum,tbl_returnFactorKala.sum,tbl_returnFactorKala.payable,anbarId, addedValue,giftState,cashOffer,priceType,giftGrouping from tbl_returnFactor inner join tbl_returnFactorKala on tbl_returnFactor.id = factorId where linkedFactorId in(select id from tbl_exitFactorListFactor)");
            // A null or empty cursor skips the loop, so returnList ends up empty and both totals
            // become 0.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Options item = new Options();
                    item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("factorId"));
                    item.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
                    // Name and unit are not taken from the joined row; each comes from its own
                    // lookup through sessionHelper, so every line costs extra queries.
                    item.kalaName = sessionHelper.getKalaName(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    item.unit1 = cursor.getDouble(cursor.getColumnIndexOrThrow("unit1"));
                    item.unit2 = cursor.getDouble(cursor.getColumnIndexOrThrow("unit2"));
                    item.kalaUnit = sessionHelper.getKalaUnit(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    item.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    item.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                    item.systemPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("systemPrice"));
                    item.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                    item.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    item.purSum = cursor.getDouble(cursor.getColumnIndexOrThrow("purSum"));
                    item.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    item.payable = cursor.getDouble(cursor.getColumnIndexOrThrow("payable"));
                    item.anbarId = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId"));
                    item.addedValue = cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue"));
                    item.giftState = cursor.getInt(cursor.getColumnIndexOrThrow("giftState"));
                    item.cashOffer = cursor.getInt(cursor.getColumnIndexOrThrow("cashOffer"));
                    item.priceType = cursor.getInt(cursor.getColumnIndexOrThrow("priceType"));
                    item.giftGrouping = cursor.getString(cursor.getColumnIndexOrThrow("giftGrouping"));
                    // the printed report's rows read the line under these names: code, name, count by its pack size
                    item.code = String.valueOf(item.kalaId);
                    item.name = item.kalaName;
                    item.quantity = item.count;
                    item.unit = item.kalaUnit;
                    // With stockCheckMode 1 each line is checked by hasEnoughStock; any other mode
                    // marks the line as in stock without a check.
                    if (sessionHelper.settings.stockCheckMode == 1) {
                        item.inStock = sessionHelper.hasEnoughStock(item);
                    } else {
                        item.inStock = true;
                    }
                    list.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // A null message is logged as the text "null" together with the exception. In either
            // case the rows read before the failure stay in list.
            try {
                String message = String.valueOf(e.getMessage());
                Log.e("getReturnedKala", message, e);
            } catch (Exception ignored) {
            }
        } finally {
            // Closing in finally releases the cursor both on the normal path and after a logged
            // failure.
            if (cursor != null) {
                cursor.close();
            }
        }

        // The totals are added onto returnCount and sellCount, which are first
        // zeroed here. Example: two rows with count 3 and 2 raise returnCount by 5, and unit1
        // values 1 and 4 raise sellCount by 5.
        summary.returnList = list;
        summary.returnCount = 0;
        summary.sellCount = 0;
        for (int i = 0; i < summary.returnList.size(); i++) {
            summary.returnCount += ((Options) summary.returnList.get(i)).count;
            summary.sellCount += ((Options) summary.returnList.get(i)).unit1;
            double unit2 = ((Options) summary.returnList.get(i)).unit2;
        }
    }

    // Checks the server and reports the result on the UI thread
    public final void runLoginCheck() {
        // Called from doInBackground for types 6 and 9, so it runs on the worker thread and
        // reaches the UI only through runOnUiThread. Type 6 works on ActivityLogin, and any other
        // type works on DeviceInfoFragment. In LoginTaskRunnable or AsyncTaskRunnable, code 0
        // means no network, and code 1 means the server was unreachable or the check threw.
        // LoginResultRunnable carries the parsed version and the sync result.
        Object target = this.payload;
        switch (this.taskType) {
            case 6: {
                ActivityLogin login = (ActivityLogin) target;
                Runnable runnable;
                // Network availability is checked first, so no server call is made while the
                // device is offline.
                if (!AppUtils.isNetworkAvailable(login.activity)) {
                    runnable = new LoginTaskRunnable(this, 0);
                } else {
                    // The login screen contacts the address saved in savedIp, while the device
                    // info path uses the address typed into inputFirst.
                    FactorDataSource client = new FactorDataSource(login.activity, login.savedIp);
                    if (client.isReachable()) {
                        try {
                        login.userName = client.getVersion();
                        // The company data sync runs before the version is parsed, so its effects
                        // remain even when the parse then fails and the catch posts code 1.
                        long serverResult = login.DbME.syncCompanyData(client, AppConfig.serverIp);
                        // Stripping the dots turns a version such as "1.2.3" into 123. A failed
                        // fetch or any other non-digit character is reported as no answer.
                        int version = Integer.parseInt(login.userName.replace(".", ""));
                        // The last argument is 0 here and 1 in the device info path.
                        runnable = new LoginResultRunnable(this, version, serverResult, 0);
                        } catch (Exception e) {
                            runnable = new LoginTaskRunnable(this, 1);
                        }
                    } else {
                        runnable = new LoginTaskRunnable(this, 1);
                    }
                }
                // Exactly one runnable is posted on every path through this case.
                login.runOnUiThread(runnable);
                return;
            }
            default: {
                DeviceInfoFragment fragment = (DeviceInfoFragment) target;
                Activity hostActivity;
                Runnable runnable;
                if (!AppUtils.isNetworkAvailable(fragment.hostActivity)) {
                    hostActivity = fragment.hostActivity;
                    runnable = new AsyncTaskRunnable(this, 0);
                } else {
                    // The server address is read from the fragment's input field at the moment the
                    // worker runs the check.
                    FactorDataSource client = new FactorDataSource(fragment.hostActivity, fragment.inputFirst.getText().toString());
                    // An unreachable server posts code 1 and returns at once instead of reaching
                    // the common post at the end.
                    if (!client.isReachable()) {
                        fragment.hostActivity.runOnUiThread(new AsyncTaskRunnable(this, 1));
                        return;
                    }
                    try {
                    String version = client.getVersion();
                    // As on the login path, the sync happens before the version string is parsed.
                    long serverResult = fragment.recordRepository.syncCompanyData(client, AppConfig.serverIp);
                    int versionNumber = Integer.parseInt(version.replace(".", ""));
                    hostActivity = fragment.hostActivity;
                    runnable = new LoginResultRunnable(this, versionNumber, serverResult, 1);
                    } catch (Exception e) {
                        hostActivity = fragment.hostActivity;
                        runnable = new AsyncTaskRunnable(this, 1);
                    }
                }
                // Posts the single runnable chosen above on the fragment's host activity.
                hostActivity.runOnUiThread(runnable);
                return;
            }
        }
    }

    /**
     * Worker-thread part of the data jobs. Each case stores its result in a field of the payload
     * or updates the database, returns nothing, and leaves the display to applyResult, which reads
     * those fields later. doInBackground never routes types 4, 6 or 9 here.
     */
    public final void runBackgroundQuery(String... params) {
        Object target = this.payload;
        switch (this.taskType) {
            case 0: {
                ItemListFragment fragment = (ItemListFragment) target;
                // The list is only stored here; applyResult for type 0 wraps it in a
                // MultiTypeAdapter3 on the UI thread.
                fragment.items = fragment.dataHelper.getCurrencyPrices(0);
                return;
            }
            case 1:
                // Fills summary.returnList, returnCount and sellCount for applyResult.
                loadReturnedKala();
                return;
            // The catalog screen loads its own data; applyResult then calls setupItemGrid to
            // display it.
            case 3:
                ((ActivityCatalogItem) target).loadItems();
                return;
            // database is a static field of ActivityFactorNew. applyResult uses the same field
            // afterwards to find items whose counts exceed stock.
            case 5:
                try {
                    // Failures are logged. applyResult still runs and computes shortages from
                    // whatever the database now holds.
                    ActivityFactorNew.database.updateKalaCounts(((ActivityFactorNew) target).idList,
                            ((ActivityFactorNew) target).pointsList);
                } catch (Exception e) {
                    Log.e("updateKalaCounts", "Updating item counts failed", e);
                }
                return;
            // Every search parameter is read from the screen's fields; the fixed arguments false,
            // 0, "like", 0 and "" go unchanged into each search.
            case 7: {
                ActivitySearchKala searchKala = (ActivitySearchKala) target;
                try {
                    searchKala.kalaItems = searchKala.database.getKala(false, searchKala.customerId,
                            searchKala.customerGroupId, searchKala.searchText, searchKala.searchFilter,
                            searchKala.searchType, 0, searchKala.warehouseId, searchKala.countLimit,
                            searchKala.giftState, searchKala.mojodiState, "like", 0, "", searchKala.factorType,
                            searchKala.returnedKalaIds, searchKala.offerState, searchKala.customerGroupIndex);
                } catch (Exception e) {
                    // doInBackground is not on the UI thread, so the Toast is posted to the main
                    // looper; duration 1 is Toast.LENGTH_LONG. On failure kalaItems keeps its
                    // previous value, and applyResult still calls showKalaList.
                    final String message = String.valueOf(e.getMessage());
                    Log.e("FillList", message, e);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(searchKala.activity, message, 1).show();
                        }
                    });
                }
                return;
            }
            // Same pattern as type 5, using the static db of ActivityTransferDepotNew and its
            // rowIdList. A failure is only logged, and applyResult still runs its stock check.
            case 8:
                try {
                    ActivityTransferDepotNew.db.updateKalaCounts(((ActivityTransferDepotNew) target).idList,
                            ((ActivityTransferDepotNew) target).rowIdList);
                } catch (Exception e) {
                    Log.e("updateKalaCounts", "Updating depot item counts failed", e);
                }
                return;
            // All inputs are copied from the screen at the start, so the query uses the values as
            // they were when the worker began.
            case 10: {
                ActivityKalaHistory history = (ActivityKalaHistory) target;
                DatabaseHelper database = history.databaseHelper;
                int anbarId = history.anbarId;
                int reportType = history.reportType;
                String fromDate = history.fromDate;
                String toDate = history.toDate;
                ArrayList list = new ArrayList<>();
                Cursor cursor = null;
                try {
                    String dateCondition;
                    // The date limit applies only when both bounds are set; with either one empty
                    // the report covers all dates. Dates are compared as text, so the bounds must
                    // use the same format as the stored date column.
                    if (!fromDate.equals("") && !toDate.equals("")) {
                        dateCondition = " AND date >= '" + fromDate + "' AND date <= '" + toDate + "'";
                    } else {
                        dateCondition = "";
                    }
                    String query;
                    // Type 0 reports sold quantities; types 1 and 2 report returned quantities
                    // filtered by returnFactorType equal to the report type.
                    switch (reportType) {
                        case 0:
                            // Grouping by kalaId gives one row per item with its summed count, and
                            // the name and unit come from per-item subqueries on tbl_kala.
                            query = "SELECT tbl_sellfactorkala.kalaId, returnFactorType , (select kalaName from tbl_kala where kalaid = tbl_sellfactorkala.kalaId) as kalaName, (select unit from tbl_kala where kalaid = tbl_sellfactorkala.kalaId) as unit, sum(tbl_sellfactorkala.count) as count FROM tbl_sellfactor inner join tbl_sellfactorkala on tbl_sellfactor.id= tbl_sellfactorkala.factorId where tbl_sellfactorkala.anbarId = "
                                    + anbarId + dateCondition + " group by tbl_sellfactorkala.kalaId";
                            break;
                        case 1: {
                            // The join to tbl_kala matches both item and warehouse, and MAX picks
                            // one name and unit per group. Example: reportType 1 and anbarId 4
                            // produce "where tbl_returnfactorkala.anbarId = 4 and returnFactorType
                            // = 1".
                            StringBuilder builder = new StringBuilder("SELECT tbl_returnfactorkala.kalaId, returnFactorType , MAX(kalaName) as kalaName, MAX(unit) as unit,  sum(tbl_returnfactorkala.count) as count FROM tbl_returnfactor inner join tbl_returnfactorKala on tbl_returnfactor.id= tbl_returnfactorkala.factorId inner join tbl_kala on tbl_returnfactorkala.kalaId = tbl_kala.kalaId AND tbl_returnfactorkala.anbarId= tbl_kala.anbarId where tbl_returnfactorkala.anbarId = ");
                            builder.append(anbarId);
                            builder.append(" and returnFactorType = ");
                            builder.append(reportType);
                            builder.append(dateCondition);
                            builder.append(" group by tbl_returnfactorkala.kalaId, tbl_returnfactor.returnFactorType");
                            query = builder.toString();
                            break;
                        }
                        case 2: {
                            StringBuilder builder = new StringBuilder("SELECT tbl_returnfactorkala.kalaId, returnFactorType , MAX(kalaName) as kalaName, MAX(unit) as unit,  sum(tbl_returnfactorkala.count) as count FROM tbl_returnfactor inner join tbl_returnfactorKala on tbl_returnfactor.id= tbl_returnfactorkala.factorId inner join tbl_kala on tbl_returnfactorkala.kalaId = tbl_kala.kalaId AND tbl_returnfactorkala.anbarId= tbl_kala.anbarId where tbl_returnfactorkala.anbarId = ");
                            builder.append(anbarId);
                            builder.append(" and returnFactorType = ");
                            builder.append(reportType);
                            builder.append(dateCondition);
                            builder.append(" group by tbl_returnfactorkala.kalaId, tbl_returnfactor.returnFactorType");
                            query = builder.toString();
                            break;
                        }
                        default:
                            query = "";
                    }
                    cursor = database.rawQuery(query);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            Preferences kala = new Preferences();
                            kala.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
                            kala.kalaName = cursor.getString(cursor.getColumnIndexOrThrow("kalaName"));
                            kala.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                            // countText is built by AppUtils.formatUnitCount from the summed count
                            // and the item's unit value.
                            kala.countText = AppUtils.formatUnitCount(cursor.getDouble(cursor.getColumnIndexOrThrow("count")),
                                    cursor.getDouble(cursor.getColumnIndexOrThrow("unit")));
                            // The code slot receives the item id as text and the date slot
                            // receives the item name.
                            kala.code = kala.kalaId + "";
                            kala.date = kala.kalaName;
                            list.add(kala);
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    Log.e("KalaHistory", "Loading the item history failed", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Rows read before an exception are kept, because the catch only logs the error
                // and the list is assigned after finally.
                history.items = list;
                return;
            }
            // Uses the same getKala search as type 7. All arguments are fixed except the warehouse
            // id, sortMode and kindCost, which are read from the screen.
            case 11: {
                ActivityReportAnbar anbar = (ActivityReportAnbar) target;
                anbar.items = anbar.databaseHelper.getKala(false, 0, 0, "", 0, 0, 4, anbar.warehouseId, 10000, 0,
                        anbar.sortMode, "like", 0, "anbarReport", "sell", "", 0, anbar.kindCost);
                return;
            }
            case 12: {
                ActivityReportOverall overall = (ActivityReportOverall) target;
                DatabaseHelper database = overall.db;
                String fromDate = overall.fromDate;
                String toDate = overall.toDate;
                ArrayList list = new ArrayList<>();
                // The union produces four kinds of rows. State 0 is a sale joined to its payments
                // and linked return. States 1 and 3 are returns without a linked sale, of
                // returnFactorType 1 and 2. State 2 is a payment not tied to a factor. The outer
                // select adds the customer's moein to every row, and the date limit, added only
                // when both dates are given, filters every branch at once.
                String query = TextUtils2.concat("select *, (select moein from tbl_customerMoein where customerId = report.customerId) as moein from (select tbl_sellFactor.customerId, tbl_sellFactor.payable AS sell,tbl_returnFactor.payable AS return,ifnull((tbl_getMoney.offer + tbl_getMoney.cash + tbl_getMoney.cash2BaseC + tbl_getMoney.pos + tbl_getMoney.cheque),0) AS get,tbl_getMoney.offer , tbl_getMoney.cash , tbl_getMoney.pos , tbl_getMoney.cheque, 0 as state , tbl_sellFactor.date from tbl_sellFactor left join tbl_getMoney on ((tbl_sellFactor.id = tbl_getMoney.factorId) || (tbl_sellFactor.serverId = tbl_getMoney.factorId)) AND tbl_getMoney.factorId != 0 left join tbl_returnFactor on tbl_sellFactor.id = tbl_returnFactor.linkedFactorId union all select customerId,0,payable,0 AS GET,0,0,0,0,1 as state,date from tbl_returnFactor  where linkedFactorId = 0 AND returnFactorType = 1 union all select customerId,0,payable,0 AS GET,0,0,0,0,3 as state,date from tbl_returnFactor  where linkedFactorId = 0 AND returnFactorType = 2 union all select customerId, 0 AS sell,0 AS return, CAST((offer + cash + cash2BaseC + pos + cheque) AS DOUBLE) AS get,offer , cash , pos , cheque,2 as state ,date from tbl_getMoney where factorId = 0) as report ",
                        !fromDate.equals("") && !toDate.equals("")
                                ? " where date >= '" + fromDate + "' AND date <= '" + toDate + "'" : "");
                Cursor cursor = null;
                try {
                    cursor = database.rawQuery(query);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            CustomerReportItem reportItem = new CustomerReportItem();
                            double sell = cursor.getDouble(cursor.getColumnIndexOrThrow("sell"));
                            double returned = cursor.getDouble(cursor.getColumnIndexOrThrow("return"));
                            double received = cursor.getDouble(cursor.getColumnIndexOrThrow("get"));
                            double moein = cursor.getDouble(cursor.getColumnIndexOrThrow("moein"));
                            cursor.getInt(cursor.getColumnIndexOrThrow("customerId"));
                            // The customer name is fetched by a separate lookup per row.
                            reportItem.customerName = database.getCustomerName(cursor.getInt(cursor.getColumnIndexOrThrow("customerId")));
                            reportItem.sell = sell;
                            reportItem.returned = returned;
                            reportItem.received = received;
                            int state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                            Context context = database.context;
                            // Sale rows get a status from the checks below, while the other states
                            // get a fixed label and code. The resource ids select the label text.
                            switch (state) {
                                case 0: {
                                    // Sale row: each later matching check overrides the status
                                    double remaining = sell - received;
                                    if (remaining == 0.0 || remaining < 0.0 && moein == 0.0 || remaining < 0.0 && moein < 0.0) {
                                        reportItem.status = context.getString(2131887120);
                                        reportItem.statusCode = 3;
                                    }
                                    // From here returns count toward settlement. Example: sell
                                    // 100, received 60, returned 40 and moein 0 give balance 0
                                    // with a return, so code 6 is set and kept.
                                    double settled = received + returned;
                                    double balance = sell - settled;
                                    if (balance <= 0.0 && returned > 0.0) {
                                        reportItem.status = context.getString(2131887123);
                                        reportItem.statusCode = 6;
                                    }
                                    // Example: sell 100, received 120, returned 0 and moein 50
                                    // give balance -20. Since 20 is below 50 and something was
                                    // received, code 2 is set. The later checks (150 - 120 = 30,
                                    // and 120 is not below 100) leave it.
                                    if (balance < 0.0) {
                                        if (Math.abs(balance) < moein && received > 0.0) {
                                            reportItem.status = context.getString(2131887122);
                                            reportItem.statusCode = 2;
                                        }
                                    }
                                    // Example: sell 100, received 160, returned 0 and moein 50
                                    // give 150 - 160 = -10 with a positive moein, so code 5 is
                                    // set. The check before it did not match, since 60 is not
                                    // below 50.
                                    if (sell + moein - settled <= 0.0 && moein > 0.0) {
                                        reportItem.status = context.getString(2131887121);
                                        reportItem.statusCode = 5;
                                    }
                                    // Runs last, so any sale row where received plus returned is
                                    // below sell ends with code 1. Example: sell 100, received 40,
                                    // returned 0 give 40 < 100 and code 1.
                                    if (settled < sell) {
                                        reportItem.status = context.getString(2131886933);
                                        reportItem.statusCode = 1;
                                    }
                                    break;
                                }
                                // State 1 rows (unlinked returns of returnFactorType 1) get code
                                // 7. State 2 rows (payments without a factor) get code 4. State 3
                                // rows (unlinked returns of returnFactorType 2) get code 8.
                                case 1:
                                    reportItem.status = context.getString(2131886944);
                                    reportItem.statusCode = 7;
                                    break;
                                case 2:
                                    reportItem.status = context.getString(2131886484);
                                    reportItem.statusCode = 4;
                                    break;
                                case 3:
                                    reportItem.status = context.getString(2131887216);
                                    reportItem.statusCode = 8;
                                    break;
                            }
                            // Payment parts are copied for every state; branches that carry no
                            // payment put 0 in these columns.
                            reportItem.cash = cursor.getDouble(cursor.getColumnIndexOrThrow("cash"));
                            reportItem.pos = cursor.getDouble(cursor.getColumnIndexOrThrow("pos"));
                            reportItem.cheque = cursor.getDouble(cursor.getColumnIndexOrThrow("cheque"));
                            reportItem.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                            list.add(reportItem);
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    Log.e("ReportOverall", "Loading the overall report failed", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // As in the other reports, rows read before a failure are kept, because the list
                // is assigned after finally.
                overall.reportRows = list;
                return;
            }
            default: {
                ActivityReportSanad sanad = (ActivityReportSanad) target;
                DatabaseHelper database = sanad.database;
                int period = sanad.period;
                ArrayList list = new ArrayList<>();
                Cursor cursor = null;
                try {
                    String dateCondition;
                    // Period 0 keeps today's payments, 1 the previous day's and 2 everything from
                    // the period start; any other value applies no date filter. Each date comes
                    // from AppUtils using the isMiladi setting.
                    switch (period) {
                        case 0:
                            dateCondition = " where date = '" + AppUtils.currentDate(database.settings.isMiladi) + "'";
                            break;
                        case 1:
                            dateCondition = " where date = '" + AppUtils.previousDate(database.settings.isMiladi) + "'";
                            break;
                        case 2:
                            dateCondition = " where date >= '" + AppUtils.periodStartDate(database.settings.isMiladi) + "'";
                            break;
                        default:
                            dateCondition = "";
                    }
                    // Only payment rows are listed here. The totals shown later come from
                    // getMoneySums, not from this list.
                    cursor = database.rawQuery("select customerId, offer, cash , pos, cheque from tbl_getMoney" + dateCondition);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            InvoiceSummary summary = new InvoiceSummary();
                            // The customer name is looked up per row by its id.
                            summary.customerName = database.getCustomerName(cursor.getInt(cursor.getColumnIndexOrThrow("customerId")));
                            summary.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                            summary.cash = cursor.getDouble(cursor.getColumnIndexOrThrow("cash"));
                            summary.pos = cursor.getDouble(cursor.getColumnIndexOrThrow("pos"));
                            summary.cheque = cursor.getDouble(cursor.getColumnIndexOrThrow("cheque"));
                            list.add(summary);
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    Log.e("ReportSanad", "Loading the payment report failed", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Partial rows survive a failure here too, since the list is assigned after
                // finally.
                sanad.items = list;
                return;
            }
        }
    }

    /**
     * Type 6 shows the toast on ActivityLogin's activity, and every other type treats payload as
     * DeviceInfoFragment. Both use the same string resource and duration 0, Toast.LENGTH_SHORT.
     */
    public final void showErrorToast() {
        Object target = this.payload;
        switch (this.taskType) {
            case 6: {
                ActivityLogin login = (ActivityLogin) target;
                Toast.makeText(login.activity, login.getString(2131886545), 0).show();
                return;
            }
            default: {
                DeviceInfoFragment fragment = (DeviceInfoFragment) target;
                Toast.makeText(fragment.hostActivity, fragment.getString(2131886545), 0).show();
                return;
            }
        }
    }

    /**
     * Runs on the worker thread. Types 6 and 9 return "", type 4 returns an Integer status, and
     * every other type returns null after runBackgroundQuery. onPostExecute relies on these shapes
     * when it casts the result.
     */
    @Override
    public final Object doInBackground(String[] params) {
        Object target = this.payload;
        switch (this.taskType) {
            case 0:
                runBackgroundQuery((String[]) params);
                return null;
            case 1:
                runBackgroundQuery((String[]) params);
                return null;
            case 3:
                runBackgroundQuery((String[]) params);
                return null;
            case 4: {
                ActivityCustomerProfile profile = (ActivityCustomerProfile) target;
                Integer result;
                // Type 4 first checks that the server answers; an unreachable server returns -2
                // without touching itemList.
                if (new FactorDataSource(profile.context).isReachable()) {
                    DatabaseHelper database = ActivityCustomerProfile.database;
                    int customerId = profile.customerId;
                    ArrayList list = new ArrayList<>();
                    // A second FactorDataSource, made from the database's context, sends the
                    // actual request using dbName and visitorId from the route settings.
                    FactorDataSource client = new FactorDataSource(database.context);
                    RouteSettings settings = database.settings;
                    // Each row holds string fields at fixed positions 0 to 12. A null result
                    // leaves the list empty but still returns 1.
                    String[][] rows = client.getCustomerComment(settings.dbName, customerId, settings.visitorId);
                    if (rows != null) {
                        for (int i = 0; i < rows.length; i++) {
                            // A NumberFormatException drops only that row, and the loop goes on
                            // with the next one. Example: a row whose id field is not a number is
                            // skipped and the others are kept.
                            try {
                                Marker marker = new Marker();
                                marker.id = Integer.parseInt(rows[i][0]);
                                String[] row = rows[i];
                                marker.comment = row[1];
                                marker.userName = row[2];
                                marker.customerId = Integer.parseInt(row[3]);
                                marker.visitorId = Integer.parseInt(row[4]);
                                marker.dateText = row[5];
                                // An empty date field becomes null; any other value is formatted
                                // by AppUtils.formatDate.
                                marker.date = row[6].equals("") ? null : AppUtils.formatDate(row[6]);
                                marker.status = Integer.parseInt(row[7]);
                                marker.reply = row[8];
                                marker.replyStatus = Integer.parseInt(row[9]);
                                String replyDate = row[10];
                                marker.type = Integer.parseInt(row[11]);
                                String note = row[12];
                                list.add(marker);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The list replaces itemList even when it is empty; onPostExecute shows it for
                    // status 1.
                    profile.itemList = list;
                    result = 1;
                } else {
                    result = -2;
                }
                return result;
            }
            case 5:
                runBackgroundQuery((String[]) params);
                return null;
            case 6:
                runLoginCheck();
                return "";
            case 7:
                runBackgroundQuery((String[]) params);
                return null;
            case 8:
                runBackgroundQuery((String[]) params);
                return null;
            case 9:
                runLoginCheck();
                return "";
            case 10:
                runBackgroundQuery((String[]) params);
                return null;
            case 11:
                runBackgroundQuery((String[]) params);
                return null;
            case 12:
                runBackgroundQuery((String[]) params);
                return null;
            default:
                runBackgroundQuery((String[]) params);
                return null;
        }
    }

    /**
     * Closes the progress view of the check and confirms with a short toast. Type 6 uses
     * ActivityLogin's progressHelper and a string resource; any other type uses
     * DeviceInfoFragment's progressDialog and a fixed message.
     */
    public final void showUpdateSuccess() {
        Object target = this.payload;
        switch (this.taskType) {
            case 6: {
                ActivityLogin login = (ActivityLogin) target;
                login.progressHelper.dismiss();
                Toast.makeText(login.activity, login.getString(2131886936), 0).show();
                return;
            }
            default: {
                DeviceInfoFragment fragment = (DeviceInfoFragment) target;
                fragment.progressDialog.dismiss();
                Toast.makeText(fragment.hostActivity,
                        "\u0622\u06cc \u067e\u06cc \u062c\u062f\u06cc\u062f \u0633\u062a \u0634\u062f.", 0).show();
                return;
            }
        }
    }

    /**
     * UI-thread half of the data jobs, called from onPostExecute. Each case reads fields written
     * in runBackgroundQuery and puts them into an adapter or views. It then dismisses the progress
     * view stored by onPreExecute and ends with the base onPostExecute.
     */
    public final void applyResult(Boolean result) {
        Object target = this.payload;
        switch (this.taskType) {
            case 0: {
                ItemListFragment fragment = (ItemListFragment) target;
                FragmentActivity activity = fragment.activity;
                ArrayList items = fragment.items;
                RouteSettings settings = fragment.dataHelper.settings;
                // The first argument 0 and the route settings are passed to the adapter unchanged.
                MultiTypeAdapter3 adapter = new MultiTypeAdapter3(0, activity, items, settings);
                // recyclerView is a static field of ItemListFragment and must already hold the
                // list view when this runs.
                ItemListFragment.recyclerView.setAdapter(adapter);
                fragment.progressPrompt.dismiss();
                super.onPostExecute(result);
                return;
            }
            case 1: {
                SummaryFragment summary = (SummaryFragment) target;
                FragmentActivity activity = summary.activity;
                ArrayList returnList = summary.returnList;
                int fontSize = summary.fontSize;
                // fontSize and the final 0 are handed to SwipeItemAdapter as given.
                SwipeItemAdapter adapter = new SwipeItemAdapter(activity, returnList, fontSize, 0);
                SummaryFragment.itemRecycler.setAdapter(adapter);
                // The three texts show the unit1 total from sellCount, the count total from
                // returnCount and the number of return lines. Example: lines with count 4 and 1
                // and unit1 2 and 2 show 4, 5 and 2 after formatNumber.
                StringBuilder sellText = new StringBuilder();
                sellText.append(summary.getString(2131886574));
                sellText.append(" : ");
                sellText.append(AppUtils.formatNumber(summary.sellCount));
                summary.sellCountText.setText(sellText.toString());
                StringBuilder returnText = new StringBuilder();
                returnText.append(summary.getString(2131886138));
                returnText.append(" : ");
                returnText.append(AppUtils.formatNumber(summary.returnCount));
                summary.recordCountText.setText(returnText.toString());
                StringBuilder sizeText = new StringBuilder();
                sizeText.append(summary.getString(2131887097));
                sizeText.append(" : ");
                sizeText.append(summary.returnList.size());
                summary.sumText.setText(sizeText.toString());
                // listAdapter holds the progress builder created in onPreExecute for type 1, so
                // this closes that dialog.
                summary.listAdapter.dismiss();
                super.onPostExecute(result);
                return;
            }
            case 3: {
                ActivityCatalogItem catalogItem = (ActivityCatalogItem) target;
                // pendingLoader is the progress builder created in onPreExecute for type 3.
                catalogItem.setupItemGrid();
                catalogItem.pendingLoader.dismiss();
                super.onPostExecute(result);
                return;
            }
            case 5: {
                DatabaseHelper database = ActivityFactorNew.database;
                ArrayList items = ActivityFactorNew.items;
                ActivityFactorNew factorActivity = (ActivityFactorNew) target;
                // Returns the ids of items whose counts exceed stock, judged with the edit-mode
                // flag; an empty list means the factor can be saved.
                ArrayList shortageIds = database.findKalasExceedingStock(items, factorActivity.isEditMode);
                if (shortageIds.isEmpty()) {
                    // With no shortage the dialog switches to its success state with a message,
                    // and its ok button gets FactorSaveClickListener with mode 0.
                    factorActivity.printerHelper.showResult(true);
                    ProgressDialog2 dialog = factorActivity.printerHelper;
                    String message = factorActivity.getString(2131886538);
                    dialog.messageView.setText(message);
                    dialog = factorActivity.printerHelper;
                    FactorSaveClickListener listener = new FactorSaveClickListener(this, 0);
                    dialog.okButton.setOnClickListener(listener);
                } else {
                    ProgressDialog2 dialog = factorActivity.printerHelper;
                    // Visibility 0 is View.VISIBLE; requestLayout and invalidate make the newly
                    // shown close button take its space and redraw.
                    dialog.closeButton.setVisibility(0);
                    dialog.closeButton.requestLayout();
                    dialog.closeButton.invalidate();
                    dialog = factorActivity.printerHelper;
                    FactorSaveClickListener listener = new FactorSaveClickListener(this, 1);
                    dialog.okButton.setOnClickListener(listener);
                    factorActivity.printerHelper.showResult(false);
                    dialog = factorActivity.printerHelper;
                    String message = factorActivity.getString(2131887046);
                    dialog.messageView.setText(message);
                    dialog = factorActivity.printerHelper;
                    // DialogActionListener receives mode 3 and the list of short item ids.
                    DialogActionListener actionListener = new DialogActionListener(this, 3, shortageIds);
                    dialog.okButton.setOnClickListener(actionListener);
                }
                super.onPostExecute(result);
                return;
            }
            case 7:
                ((ActivitySearchKala) target).showKalaList();
                super.onPostExecute(result);
                return;
            case 8: {
                DatabaseHelper db = ActivityTransferDepotNew.db;
                ArrayList depotItems = ActivityTransferDepotNew.depotItems;
                ActivityTransferDepotNew transfer = (ActivityTransferDepotNew) target;
                // depotItems and db are static fields of ActivityTransferDepotNew, shared with the
                // count update in runBackgroundQuery.
                ArrayList shortageIds = db.findKalasExceedingStock(depotItems, transfer.editMode);
                // With no shortage the save runs in a new DepotTask. Otherwise nothing is
                // saved and the list is redrawn with the short items marked.
                if (shortageIds.size() == 0) {
                    // The new DepotTask with mode 2 performs the save; this task only closes its
                    // own progress dialog.
                    new DepotTask(transfer, 2).execute(new String[]{""});
                } else {
                    AppUtils.showMessage("\u0648\u06cc\u0632\u06cc\u062a\u0648\u0631 \u06af\u0631\u0627\u0645\u06cc \u0645\u0648\u062c\u0648\u062f\u06cc \u06a9\u0627\u0644\u0627\u0647\u0627\u06cc \u0645\u0634\u062e\u0635 \u0634\u062f\u0647 \u06a9\u0645\u062a\u0631 \u0627\u0632 \u0645\u0648\u062c\u0648\u062f\u06cc \u0633\u06cc\u0633\u062a\u0645 \u0627\u0633\u062a.",
                            1, false, transfer.activity);
                    // Mark the items whose stock is short
                    for (int i = 0; i < ActivityTransferDepotNew.depotItems.size(); i++) {
                        ((Options) ActivityTransferDepotNew.depotItems.get(i)).inStock = true;
                        // marked: this check has judged the line, so the list shows whether it is short
                        ((Options) ActivityTransferDepotNew.depotItems.get(i)).marked = true;
                        // Compares by kalaId and stops at the first match. Example: shortage ids
                        // [5] and lines with kalaId 5 and 7 mark the kalaId 5 line as out of stock
                        // and the kalaId 7 line as in stock, and both lines are flagged as marked.
                        for (int j = 0; j < shortageIds.size(); j++) {
                            if (((Integer) shortageIds.get(j)).intValue()
                                    == ((Options) ActivityTransferDepotNew.depotItems.get(i)).kalaId) {
                                ((Options) ActivityTransferDepotNew.depotItems.get(i)).inStock = false;
                                break;
                            }
                        }
                    }
                    TransactionListAdapter itemAdapter = transfer.itemAdapter;
                    // The adapter gets the same list back with updated flags and is refreshed to
                    // redraw it.
                    itemAdapter.items = ActivityTransferDepotNew.depotItems;
                    itemAdapter.refresh();
                }
                // The progress dialog closes on both branches.
                transfer.progressDialog.dismiss();
                super.onPostExecute(result);
                return;
            }
            case 10: {
                ActivityKalaHistory history = (ActivityKalaHistory) target;
                ActivityKalaHistory activity = history.activity;
                ArrayList items = history.items;
                int fontSize = history.fontSize;
                // The final 1 is the same adapter mode used by the warehouse report of type 11.
                MultiTypeAdapter2 adapter = new MultiTypeAdapter2(activity, items, fontSize, 1);
                history.recyclerView.setAdapter(adapter);
                // The range header depends only on fromDate being non-empty; otherwise a fixed
                // label replaces it.
                if (!history.fromDate.equals("")) {
                    TextView dateView = history.dateText;
                    TextUtils2.appendAndSetText(new StringBuilder().append(history.getString(2131886480)).append(" ")
                            .append(history.fromDate).append("\n").append(history.getString(2131887143)).append(" "),
                            history.toDate, dateView);
                } else {
                    history.dateText.setText(history.getString(2131886137));
                }
                int reportType = history.reportType;
                TextView titleView;
                StringBuilder builder;
                Fare anbar;
                // Report types 0, 1 and 2 each get a two-line title: their own label, then a label
                // with the selected warehouse's name. Any other reportType leaves the title as it
                // was.
                if (reportType != 0) {
                    if (reportType != 1) {
                        if (reportType == 2) {
                            titleView = history.titleText;
                            builder = new StringBuilder();
                            builder.append(history.getString(2131886930));
                            builder.append("\n");
                            builder.append(history.getString(2131887073));
                            builder.append(" ");
                            // anbars must line up with the spinner positions, since the selected
                            // position indexes it directly.
                            anbar = (Fare) history.anbars.get(history.anbarSpinner.getSelectedItemPosition());
                            TextUtils2.appendAndSetText(builder, anbar.name, titleView);
                        }
                    } else {
                        titleView = history.titleText;
                        builder = new StringBuilder();
                        builder.append(history.getString(2131886926));
                        builder.append("\n");
                        builder.append(history.getString(2131887073));
                        builder.append(" ");
                        anbar = (Fare) history.anbars.get(history.anbarSpinner.getSelectedItemPosition());
                        TextUtils2.appendAndSetText(builder, anbar.name, titleView);
                    }
                } else {
                    titleView = history.titleText;
                    builder = new StringBuilder();
                    builder.append(history.getString(2131886928));
                    builder.append("\n");
                    builder.append(history.getString(2131887073));
                    builder.append(" ");
                    anbar = (Fare) history.anbars.get(history.anbarSpinner.getSelectedItemPosition());
                    TextUtils2.appendAndSetText(builder, anbar.name, titleView);
                }
                history.progressDialog.dismiss();
                super.onPostExecute(result);
                return;
            }
            case 11: {
                ActivityReportAnbar anbar = (ActivityReportAnbar) target;
                ActivityReportAnbar activity = anbar.activity;
                ArrayList items = anbar.items;
                int fontSize = anbar.fontSize;
                MultiTypeAdapter2 adapter = new MultiTypeAdapter2(activity, items, fontSize, 1);
                anbar.recyclerView.setAdapter(adapter);
                // The title is set only when the spinner has entries, since an empty spinner has
                // no selected item to print.
                if (anbar.anbarSpinner.getAdapter().getCount() > 0) {
                    anbar.titleText.setText(anbar.getString(2131886683) + " " + anbar.anbarSpinner.getSelectedItem().toString());
                }
                // The header shows the current date and time at display, not a range of the data.
                anbar.dateText.setText(AppUtils.currentDate(anbar.databaseHelper.settings.isMiladi) + "\n" + AppUtils.currentTime());
                anbar.progressDialog.dismiss();
                super.onPostExecute(result);
                return;
            }
            case 12: {
                ActivityReportOverall overall = (ActivityReportOverall) target;
                Context context = overall.activity;
                ArrayList rows = overall.reportRows;
                int textSizeSp = overall.textSize;
                RouteSettings settings = overall.db.settings;
                // allItems and displayedItems start as the same list; the filter below then
                // narrows what is displayed using overall.filterCodes.
                OverallReportAdapter adapter = new OverallReportAdapter();
                adapter.context = context;
                adapter.allItems = rows;
                adapter.displayedItems = rows;
                adapter.textSize = textSizeSp;
                adapter.reportSettings = settings;
                adapter.activity = overall;
                adapter.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(2131886473));
                // reportPrinter holds the same adapter that the list shows.
                overall.reportPrinter = adapter;
                overall.recyclerView.setAdapter(adapter);
                overall.reportPrinter.getFilter().filter(overall.filterCodes);
                // These counts come from the shared static StatisticsFragment2.counts, not from the
                // rows loaded by this task.
                overall.txtOnhand.setText(overall.getString(2131886808) + StatisticsFragment2.counts.sold);
                overall.txtBalance.setText(overall.getString(2131887204) + StatisticsFragment2.counts.notSold);
                Counts counts = StatisticsFragment2.counts;
                // The value is clamped at zero. Example: totalCustomers 10, notSold 4 and
                // sold 7 give -1, which is shown as 0.
                int remaining = counts.totalCustomers - (counts.notSold + counts.sold);
                int shown = remaining >= 0 ? remaining : 0;
                overall.txtDebt.setText(overall.getString(2131886818) + shown);
                // dateFormatter holds the progress builder created in onPreExecute for type 12.
                overall.dateFormatter.dismiss();
                super.onPostExecute(result);
                return;
            }
            default: {
                ActivityReportSanad sanad = (ActivityReportSanad) target;
                Context context = sanad.activity;
                ArrayList items = sanad.items;
                int fontSize = sanad.fontSize;
                RouteSettings settings = sanad.database.settings;
                // Adapter fields are set directly, and the font is loaded from assets in the same
                // way as for type 12.
                SwipeReportAdapter adapter = new SwipeReportAdapter();
                adapter.context = context;
                adapter.items = items;
                adapter.textSize = fontSize;
                adapter.settings = settings;
                adapter.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(2131886473));
                sanad.recyclerView.setAdapter(adapter);
                // The totals are not summed from items: getMoneySums runs its own query for the
                // same period.
                InvoiceSummary sums = sanad.database.getMoneySums(sanad.period);
                RouteSettings offerSettings = sanad.database.settings;
                // Each amount is formatted with the settings' decimalDigit and isDecimal.
                sanad.offerText.setText(AppUtils.formatAmount(sums.offer, offerSettings.decimalDigit, offerSettings.isDecimal));
                // Cash includes cash2BaseC. Example: cash 1000 and cash2BaseC 250 are shown as
                // 1250.
                double cashTotal = sums.cash + sums.cash2BaseC;
                RouteSettings cashSettings = sanad.database.settings;
                sanad.cashText.setText(AppUtils.formatAmount(cashTotal, cashSettings.decimalDigit, cashSettings.isDecimal));
                RouteSettings posSettings = sanad.database.settings;
                sanad.posText.setText(AppUtils.formatAmount(sums.pos, posSettings.decimalDigit, posSettings.isDecimal));
                RouteSettings chequeSettings = sanad.database.settings;
                sanad.chequeText.setText(AppUtils.formatAmount(sums.cheque, chequeSettings.decimalDigit, chequeSettings.isDecimal));
                double total = sums.getTotal();
                RouteSettings totalSettings = sanad.database.settings;
                sanad.totalText.setText(AppUtils.formatAmount(total, totalSettings.decimalDigit, totalSettings.isDecimal));
                sanad.progressDialog.dismiss();
                super.onPostExecute(result);
                return;
            }
        }
    }

    /**
     * Runs on the UI thread after doInBackground returns.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (this.taskType) {
            case 0:
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
                // These types get null from doInBackground, so applyResult receives a null
                // Boolean.
                applyResult((Boolean) result);
                return;
            case 4: {
                Integer status = (Integer) result;
                ActivityCustomerProfile profile = (ActivityCustomerProfile) this.payload;
                // Visibility 8 is View.GONE; the loading view is hidden whatever the status.
                profile.loadingView.setVisibility(8);
                // Only status 1 shows the list; -2 leaves the list hidden without any message.
                if (status.intValue() == 1) {
                    profile.paymentRecycler.setVisibility(0);
                    // The adapter is kept on profile.listAdapter as well as set on the recycler.
                    ItemAdapter adapter = profile.listAdapter = new ItemAdapter(profile.context, profile.itemList);
                    profile.paymentRecycler.setAdapter(adapter);
                }
                return;
            }
            // Types 6 and 9 posted their result UI from runLoginCheck, so only the progress view
            // is closed here.
            case 6:
            case 9: {
                Object target = this.payload;
                switch (this.taskType) {
                    case 6:
                        ((ActivityLogin) target).progressHelper.dismiss();
                        break;
                    default:
                        ((DeviceInfoFragment) target).progressDialog.dismiss();
                        break;
                }
                return;
            }
            // Unlisted types, including 13, go to applyResult.
            default:
                applyResult((Boolean) result);
                return;
        }
    }

    /**
     * Runs on the UI thread before doInBackground. The report types 1 and 10 to 13 build the same
     * non-cancellable progress builder with maximum 100 and dim 0.5. Each stores it in the field
     * that applyResult later dismisses.
     */
    @Override
    public final void onPreExecute() {
        Object target = this.payload;
        switch (this.taskType) {
            case 0:
                ((ItemListFragment) target).showPrompt();
                super.onPreExecute();
                return;
            case 1: {
                SummaryFragment summary = (SummaryFragment) target;
                // Stored in listAdapter, which applyResult type 1 dismisses.
                ProgressDialogBuilder builder = new ProgressDialogBuilder(summary.activity);
                builder.applyStyle();
                builder.setLabel(summary.activity.getResources().getString(2131886876));
                builder.setDetailsLabel(summary.activity.getResources().getString(2131886483));
                builder.maxProgress = 100;
                builder.setCancellable(false);
                builder.dimAmount = 0.5F;
                builder.show();
                summary.listAdapter = builder;
                super.onPreExecute();
                return;
            }
            case 3: {
                Log.i("MemoryManagement", "before show dialog");
                ActivityCatalogItem catalogItem = (ActivityCatalogItem) target;
                // Unlike the other builders, this one gets no label or details text; it is stored
                // in pendingLoader.
                ProgressDialogBuilder builder = new ProgressDialogBuilder(catalogItem.activity);
                builder.applyStyle();
                builder.maxProgress = 100;
                builder.setCancellable(false);
                builder.dimAmount = 0.5F;
                builder.show();
                catalogItem.pendingLoader = builder;
                Log.i("MemoryManagement", "after show dialog");
                super.onPreExecute();
                return;
            }
            case 4: {
                ActivityCustomerProfile profile = (ActivityCustomerProfile) target;
                // Shows the loading view and hides the list until onPostExecute decides whether to
                // show it.
                profile.loadingView.setVisibility(0);
                profile.paymentRecycler.setVisibility(8);
                super.onPreExecute();
                return;
            }
            case 5: {
                ActivityFactorNew factorActivity = (ActivityFactorNew) target;
                // The dialog starts with only the progress bar and message visible. applyResult
                // later switches it to the success or shortage state and shows the buttons needed.
                factorActivity.printerHelper.show();
                ProgressDialog2 dialog = factorActivity.printerHelper;
                dialog.progressBar.setVisibility(0);
                dialog.iconView.setVisibility(8);
                dialog.okButton.setVisibility(8);
                dialog.closeButton.setVisibility(8);
                dialog.messageView.setText(dialog.getContext().getString(2131887045));
                super.onPreExecute();
                return;
            }
            case 6: {
                // Types 6 and 9 call super first and then show progress through the screen's own
                // showProgress.
                super.onPreExecute();
                ActivityLogin login = (ActivityLogin) target;
                login.showProgress(login.getString(2131886309));
                return;
            }
            // Type 7 shows no progress view.
            case 7:
                super.onPreExecute();
                return;
            // The transfer screen opens its own progress view here; applyResult closes
            // transfer.progressDialog.
            case 8:
                ((ActivityTransferDepotNew) target).showProgressDialog();
                super.onPreExecute();
                return;
            case 9: {
                super.onPreExecute();
                DeviceInfoFragment fragment = (DeviceInfoFragment) target;
                fragment.showProgress(fragment.hostActivity.getString(2131886309));
                return;
            }
            case 10: {
                ActivityKalaHistory history = (ActivityKalaHistory) target;
                ProgressDialogBuilder builder = new ProgressDialogBuilder(history.activity);
                builder.applyStyle();
                builder.setLabel(history.activity.getResources().getString(2131886876));
                builder.setDetailsLabel(history.activity.getResources().getString(2131886483));
                builder.maxProgress = 100;
                builder.setCancellable(false);
                builder.dimAmount = 0.5F;
                builder.show();
                // Stored in progressDialog for applyResult type 10 to dismiss.
                history.progressDialog = builder;
                super.onPreExecute();
                return;
            }
            case 11: {
                ActivityReportAnbar anbar = (ActivityReportAnbar) target;
                // The details text is read before the builder is made; the texts match those of
                // the other reports.
                String details = anbar.activity.getResources().getString(2131886483);
                ProgressDialogBuilder builder = new ProgressDialogBuilder(anbar.activity);
                builder.applyStyle();
                builder.setLabel(anbar.activity.getResources().getString(2131886876));
                builder.setDetailsLabel(details);
                builder.maxProgress = 100;
                builder.setCancellable(false);
                builder.dimAmount = 0.5F;
                builder.show();
                anbar.progressDialog = builder;
                super.onPreExecute();
                return;
            }
            case 12: {
                ActivityReportOverall overall = (ActivityReportOverall) target;
                ProgressDialogBuilder builder = new ProgressDialogBuilder(overall.activity);
                builder.applyStyle();
                builder.setLabel(overall.activity.getResources().getString(2131886876));
                builder.setDetailsLabel(overall.activity.getResources().getString(2131886483));
                builder.maxProgress = 100;
                builder.setCancellable(false);
                builder.dimAmount = 0.5F;
                builder.show();
                // Stored in dateFormatter, which applyResult type 12 dismisses.
                overall.dateFormatter = builder;
                super.onPreExecute();
                return;
            }
            case 13: {
                ActivityReportSanad sanad = (ActivityReportSanad) target;
                ProgressDialogBuilder builder = new ProgressDialogBuilder(sanad.activity);
                builder.applyStyle();
                builder.setLabel(sanad.activity.getResources().getString(2131886876));
                builder.setDetailsLabel(sanad.activity.getResources().getString(2131886483));
                builder.maxProgress = 100;
                builder.setCancellable(false);
                builder.dimAmount = 0.5F;
                builder.show();
                // Stored where the default case of applyResult dismisses it.
                sanad.progressDialog = builder;
                super.onPreExecute();
                return;
            }
            // Types without a case here, such as 2 or 14, show no progress view.
            default:
                super.onPreExecute();
                return;
        }
    }
}
