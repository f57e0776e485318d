package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityFinancePos;
import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.ActivitySelectCustomer;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.R;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.listeners.AmountTextWatcher2;
import app.listeners.CatalogTextWatcher;
import app.fragment.CustomerFactorsFragment;
import app.fragment.CustomerFragment;
import app.fragment.PagerFragment;
import app.model.RouteSettings;
import app.ui.ReportLoadTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Future;

/** Runs one of several small deferred tasks, picked by {@link #id}. */
public final class DispatchRunnable implements Runnable {
    /**
     * id picks the branch. first and second are cast differently per branch, so a pair that does
     * not match the id throws ClassCastException.
     */
    public final int id;
    public final Object first;
    public final Object second;

    public DispatchRunnable(Object first, int id, Object second) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                TransactionAdapter2 adapter = (TransactionAdapter2) this.first;
                Exception exception = (Exception) this.second;
                // getClass() here only throws NullPointerException when adapter is null. The same
                // holds for the other bare getClass() calls below.
                adapter.getClass();
                String message = exception.getMessage();
                Context context = adapter.context;
                Toast.makeText(context, message, 0).show();
                return;
            case 1:
                g.p_2 executor = (g.p_2) this.first;
                Runnable command = (Runnable) this.second;
                executor.getClass();
                // finally always calls a() on the executor, even when the command throws. The
                // exception still propagates afterwards.
                try {
                    command.run();
                    return;
                } finally {
                    executor.a();
                }
            // No case exists for id 3, so it falls to default, which casts first to
            // CustomerFactorsFragment.
            case 2:
                ((D.b_2) this.first).m((Typeface) this.second);
                return;
            case 4:
                Z.f_2 violation = (Z.f_2) this.second;
                Z.b_2 policy = Z.c_2.a;
                G3.b_2.m("$violation", violation);
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + ((String) this.first), violation);
                // The violation is logged, then rethrown so it ends the current thread.
                throw violation;
            case 5:
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) this.first;
                Context context2 = (Context) this.second;
                initializer.getClass();
                Handler handler = Build.VERSION.SDK_INT >= 28 ? d0.h_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so the delay falls between 5000 and 5999 ms.
                int random = new Random().nextInt(Math.max(1000, 1)) + 5000;
                DelayedFocusTask delayedTask = new DelayedFocusTask(17, context2);
                handler.postDelayed(delayedTask, random);
                return;
            case 6:
                g0.p_2 client = (g0.p_2) this.first;
                String[] tables = (String[]) this.second;
                int state = g0.n_2.c;
                G3.b_2.m("this$0", client);
                G3.b_2.m("$tables", tables);
                g0.k_2 tracker = client.b;
                // A copy of the array is checked and used, not the caller's array.
                String[] tablesCopy = Arrays.copyOf(tables, tables.length);
                tracker.getClass();
                G3.b_2.m("tables", tablesCopy);
                // The observer map is walked under its own lock. The loop only reads entries and
                // returns once they run out.
                synchronized (tracker.j) {
                    Iterator iterator = tracker.j.iterator();
                    while (true) {
                        m.e_2 entries = (m.e_2) iterator;
                        if (!entries.hasNext()) {
                            return;
                        }
                        Map.Entry entry = (Map.Entry) entries.next();
                        G3.b_2.l("(observer, wrapper)", entry);
                        g0.m_2 observer = (g0.m_2) entry.getKey();
                        g0.j_2 wrapper = (g0.j_2) entry.getValue();
                        observer.getClass();
                    }
                }
            case 7:
                Runnable command2 = (Runnable) this.first;
                g.p_2 executor2 = (g.p_2) this.second;
                G3.b_2.m("$command", command2);
                G3.b_2.m("this$0", executor2);
                try {
                    command2.run();
                    return;
                } finally {
                    executor2.a();
                }
            case 8:
                u0.I_2 workerHolder = (u0.I_2) this.first;
                Future innerFuture = (E2.a_2) this.second;
                // When the state is E0.a_2, the inner future is cancelled with interruption.
                // Otherwise nothing happens.
                if (workerHolder.r.c instanceof E0.a_2) {
                    innerFuture.cancel(true);
                    return;
                }
                return;
            case 9:
                v0.d_2 launcher = (v0.d_2) this.first;
                u0.w_2 token = (u0.w_2) this.second;
                G3.b_2.m("this$0", launcher);
                G3.b_2.m("$token", token);
                launcher.b.a(token, 3);
                return;
            case 10:
                List list = (List) this.first;
                A0.f_2 notifier = (A0.f_2) this.second;
                G3.b_2.m("$listenersList", list);
                G3.b_2.m("this$0", notifier);
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ((z0.c_2) it.next()).a(notifier.e);
                }
                return;
            case 11:
                D0.t_2 task = (D0.t_2) this.first;
                E0.j_2 completer = (E0.j_2) this.second;
                // Cancels when the state is E0.a_2. Otherwise completes with the result of
                // task.f.a().
                if (task.c.c instanceof E0.a_2) {
                    completer.cancel(true);
                    return;
                } else {
                    completer.l(task.f.a());
                    return;
                }
            case 12:
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.first;
                E2.a_2 innerFuture2 = (E2.a_2) this.second;
                G3.b_2.m("this$0", worker);
                G3.b_2.m("$innerFuture", innerFuture2);
                // Holding worker.l keeps the check of m and the use of n atomic against other
                // threads.
                synchronized (worker.l) {
                    if (worker.m) {
                        E0.j_2 future = worker.n;
                        G3.b_2.l("future", future);
                        String tag = G0.a_2.a;
                        future.j(new t0.o_2());
                    } else {
                        worker.n.l(innerFuture2);
                    }
                }
                return;
            case 13:
                CatalogTextWatcher watcher = (CatalogTextWatcher) this.first;
                Exception exception2 = (Exception) this.second;
                Context context3 = watcher.activity.context;
                Toast.makeText(context3, exception2.getMessage(), 0).show();
                return;
            case 14:
                AmountTextWatcher2 watcher2 = (AmountTextWatcher2) this.first;
                Exception exception3 = (Exception) this.second;
                Context context4 = watcher2.activity.context;
                Toast.makeText(context4, exception3.getMessage(), 0).show();
                return;
            case 15:
                ActivityFactorNew activityFactorNew = (ActivityFactorNew) this.first;
                V2.l_2 scanResult = (V2.l_2) this.second;
                activityFactorNew.scannerDialog.dismiss();
                Log.i("barcode", scanResult.a);
                // The item id is passed on as a decimal string, for example 42 becomes "42".
                int kalaIdByBarCode = ActivityFactorNew.database.getKalaIdByBarCode(scanResult.a);
                Log.i("kalaId", String.valueOf(kalaIdByBarCode));
                activityFactorNew.addItemByCode(String.valueOf(kalaIdByBarCode));
                return;
            case 16:
                ActivityFinancePos financePos = (ActivityFinancePos) this.first;
                Intent data = (Intent) this.second;
                int defaultValue = ActivityFinancePos.DEFAULT_VALUE;
                AppUtils.showMessage(financePos.getString(2131886859), 2, false, financePos.activity);
                TextView textView = financePos.amountEdit;
                String stringExtra = data.getStringExtra("amount");
                RouteSettings routeSettings = financePos.database.settings;
                int scale = routeSettings.scale;
                textView.setText(AppUtils.formatAmount(stringExtra, routeSettings.currency, scale));
                // Called with -1 after the amount field is filled.
                financePos.saveItem(-1);
                return;
            case 17:
                ActivityLogin activityLogin = (ActivityLogin) this.first;
                V2.l_2 scanResult2 = (V2.l_2) this.second;
                activityLogin.scanDialog.dismiss();
                // An empty scan is ignored after the dialog closes.
                if (!scanResult2.a.isEmpty()) {
                    String code = scanResult2.a;
                    Log.i("barcode", code);
                    // Expected QR content: database name, server address and company
                    String[] split = code.split(",");
                    // Exactly three comma-separated fields are required. "a,b,c" gives dbName a,
                    // IP b and company c. "a,b," splits to only two parts because split drops
                    // trailing empty strings, so it is ignored.
                    if (split.length == 3) {
                        activityLogin.dbName = split[0];
                        String ip = split[1];
                        activityLogin.savedIp = ip;
                        activityLogin.savedCompany = split[2];
                        activityLogin.ipEditText.setText(ip);
                        // The load starts only after all three values are stored.
                        new ReportLoadTask(4, activityLogin).execute(new String[]{""});
                        return;
                    }
                    return;
                }
                return;
            case 18:
                ActivitySelectCustomer activitySelectCustomer = (ActivitySelectCustomer) this.first;
                SharedPreferences sharedPreferences = (SharedPreferences) this.second;
                activitySelectCustomer.moeinSortCheck.setChecked(sharedPreferences.getBoolean("moeinSorting", false));
                // With moeinSorting on, the checkbox is ticked but loadCustomers is not called
                // here.
                if (sharedPreferences.getBoolean("moeinSorting", false)) {
                    return;
                }
                activitySelectCustomer.loadCustomers();
                return;
            case 19:
                ActivityTransferDepotNew activityTransferDepotNew = (ActivityTransferDepotNew) this.first;
                Context context5 = (Context) this.second;
                DatabaseHelper databaseHelper = ActivityTransferDepotNew.db;
                activityTransferDepotNew.getClass();
                // Opens the item dialog for the last entry. An empty list passes -1.
                activityTransferDepotNew.showItemDialog(ActivityTransferDepotNew.depotItems.size() - 1, context5);
                return;
            case 20:
                ActivityTransferDepotNew activityTransferDepotNew2 = (ActivityTransferDepotNew) this.first;
                V2.l_2 scanResult3 = (V2.l_2) this.second;
                activityTransferDepotNew2.scannerDialog.dismiss();
                Log.i("barcode", scanResult3.a);
                int kalaIdByBarCode2 = ActivityTransferDepotNew.db.getKalaIdByBarCode(scanResult3.a);
                Log.i("kalaId", "" + kalaIdByBarCode2);
                activityTransferDepotNew2.searchAndAddItem("" + kalaIdByBarCode2);
                return;
            case 21:
                k.s_2 listener = (k.s_2) this.first;
                // Long arithmetic gives the percent: c = 512 and d = 2048 give 25. A d of 0 throws
                // ArithmeticException.
                U0.b_2 progress = (U0.b_2) this.second;
                ((ActivityUpdate) listener.g_3).secondProgressBar.setProgress((int) ((progress.c * 100L) / progress.d));
                return;
            case 22:
                CustomerFragment fragment = (CustomerFragment) this.first;
                V2.l_2 scanResult4 = (V2.l_2) this.second;
                fragment.scannerDialog.dismiss();
                // Only scans longer than 3 characters are searched. Shorter ones just close the
                // scanner.
                if (scanResult4.a.length() > 3) {
                    Dialog dialog = new Dialog(fragment.activity, 2131952496);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(2131558504);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setSoftInputMode(3);
                        dialog.getWindow().setLayout(-1, -2);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    }
                    dialog.setCancelable(true);
                    RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.list_view_react_customer);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setItemAnimator(new f0.k_2());
                    recyclerView.setHasFixedSize(true);
                    // Strip the scanner prefix and the configured barcode prefix before searching
                    String searchText = scanResult4.a.replace("zar$", "").replace(fragment.dataStore.settings.barcodePrefix, "");
                    ArrayList customers = fragment.dataStore.getCustomers(searchText, 3, CustomerFragment.sortingMode, 0, 0, 0, "", true, fragment.filterMode, 0, 0, false, false);
                    // With no match, a long toast is shown and the dialog is never displayed.
                    if (!customers.isEmpty()) {
                        CustomerVisitAdapter customerVisitAdapter = new CustomerVisitAdapter(fragment.activity, customers, fragment.dataStore.settings, null, fragment, false, CustomerFragment.sortingMode == 3, fragment.filterMode);
                        recyclerView.setAdapter(customerVisitAdapter);
                        dialog.show();
                        return;
                    }
                    Toast.makeText(fragment.activity, 2131886337, 1).show();
                    return;
                }
                return;
            case 23:
                ((PagerFragment) ((z2.k_2) this.first).b).viewPager.setCurrentItem(((z2.g_2) this.second).d);
                return;
            // Covers id 3 and every id above 23.
            default:
                CustomerFactorsFragment customerFactorsFragment = (CustomerFactorsFragment) this.first;
                V2.l_2 scanResult5 = (V2.l_2) this.second;
                customerFactorsFragment.scannerDialog.dismiss();
                // Same length rule as case 22: 3 characters or fewer are ignored.
                if (scanResult5.a.length() > 3) {
                    customerFactorsFragment.showCustomerFactors(CustomerFactorsFragment.filterMode, scanResult5.a);
                    return;
                }
                return;
        }
    }
}
