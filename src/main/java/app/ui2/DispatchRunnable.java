/*
 * Runs one deferred UI step picked by id, using first as the owning screen, listener or fragment
 * and second as its payload. The payload is an exception, a scan result, an intent, preferences, a
 * context or download progress, depending on the case. Each case casts both fields to the types it
 * expects, so the creator must pair each id with matching objects, or run throws
 * ClassCastException. The exception cases show the message as a short toast. The scan cases close
 * the scanner dialog first, then look up an item, customer or factor list from the scanned text.
 * The remaining cases refresh an amount field, a checkbox and list, a dialog or a progress bar.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.Result;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityFinancePos;
import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.ActivitySelectCustomer;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.R;

import app.db.AppUtils;
import app.tasks.ActivityHolder;
import app.db.DatabaseHelper;
import app.listeners.AmountTextWatcher2;
import app.listeners.CatalogTextWatcher;
import app.listeners.TourFragment;
import app.listeners.DistributionFragment;
import app.model.RouteSettings;
import app.ui.ReportLoadTask;

import java.util.ArrayList;

/** Runs one of several small deferred tasks, picked by {@link #id}. */
public final class DispatchRunnable implements Runnable {
    /**
     * Cases exist for 0 and for 13 through 22. Every other value, including 1 through 12, takes
     * the default branch, which expects a TourFragment and a scan result.
     */
    public final int id;
    /**
     * The object the case acts on. Its type must match the case picked by id.
     */
    public final Object first;
    /**
     * The payload for the case, cast to the type that case expects.
     */
    public final Object second;

    /**
     * The argument order is first, id, second, which is not the order the fields are declared in.
     */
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
                adapter.getClass();
                String message = exception.getMessage();
                Context context = adapter.context;
                // Cases 0, 13 and 14 differ only in where they find a Context. Each shows the
                // exception message as a short toast.
                Toast.makeText(context, message, 0).show();
                return;
            case 13:
                CatalogTextWatcher watcher = (CatalogTextWatcher) this.first;
                Exception exception2 = (Exception) this.second;
                Context context3 = watcher.activity.activity;
                Toast.makeText(context3, exception2.getMessage(), 0).show();
                return;
            case 14:
                AmountTextWatcher2 watcher2 = (AmountTextWatcher2) this.first;
                Exception exception3 = (Exception) this.second;
                Context context4 = watcher2.activity.selfRef;
                Toast.makeText(context4, exception3.getMessage(), 0).show();
                return;
            case 15:
                ActivityFactorNew activityFactorNew = (ActivityFactorNew) this.first;
                Result scanResult = (Result) this.second;
                // The scanner dialog is dismissed before the lookup, so it closes even when the
                // lookup or addItemByCode throws. The kala id found for the barcode is passed to
                // addItemByCode as text.
                activityFactorNew.scannerDialog.dismiss();
                Log.i("barcode", scanResult.getText());
                int kalaIdByBarCode = ActivityFactorNew.database.getKalaIdByBarCode(scanResult.getText());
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
                // The "amount" extra is formatted with the settings' decimalDigit and scale before
                // it is shown. saveItem then runs with -1.
                textView.setText(AppUtils.formatAmount(stringExtra, routeSettings.decimalDigit, scale));
                financePos.saveItem(-1);
                return;
            case 17:
                ActivityLogin activityLogin = (ActivityLogin) this.first;
                Result scanResult2 = (Result) this.second;
                activityLogin.scanDialog.dismiss();
                // An empty scan only closes the dialog and leaves the login fields unchanged.
                if (!scanResult2.getText().isEmpty()) {
                    String code = scanResult2.getText();
                    Log.i("barcode", code);
                    // Expected QR content: database name, server address and company
                    String[] split = code.split(",");
                    // The text must split into exactly three parts. For example, "a,b,c" gives
                    // dbName a, savedIp and the address field b, and savedCompany c. Text like
                    // "a,b," splits into two parts, because split drops trailing empty strings, so
                    // it is ignored.
                    if (split.length == 3) {
                        activityLogin.dbName = split[0];
                        String ip = split[1];
                        activityLogin.savedIp = ip;
                        activityLogin.savedCompany = split[2];
                        activityLogin.uri1.setText(ip);
                        // Code 4 picks the task's job, and it runs with a single empty string
                        // argument.
                        new ReportLoadTask(4, activityLogin).execute(new String[]{""});
                        return;
                    }
                    return;
                }
                return;
            case 18:
                ActivitySelectCustomer activitySelectCustomer = (ActivitySelectCustomer) this.first;
                SharedPreferences sharedPreferences = (SharedPreferences) this.second;
                // The checkbox mirrors the stored flag, which defaults to false. Customers are
                // reloaded here only when the flag is false.
                activitySelectCustomer.moeinSortCheck.setChecked(sharedPreferences.getBoolean("moeinSorting", false));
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
                // Opens the item dialog for the last entry of depotItems. When the list is empty,
                // the index passed is -1.
                activityTransferDepotNew.showItemDialog(ActivityTransferDepotNew.depotItems.size() - 1, context5);
                return;
            case 20:
                ActivityTransferDepotNew activityTransferDepotNew2 = (ActivityTransferDepotNew) this.first;
                Result scanResult3 = (Result) this.second;
                activityTransferDepotNew2.scannerDialog.dismiss();
                Log.i("barcode", scanResult3.getText());
                int kalaIdByBarCode2 = ActivityTransferDepotNew.db.getKalaIdByBarCode(scanResult3.getText());
                Log.i("kalaId", "" + kalaIdByBarCode2);
                activityTransferDepotNew2.searchAndAddItem("" + kalaIdByBarCode2);
                return;
            case 21:
                ActivityHolder listener = (ActivityHolder) this.first;
                // Long arithmetic gives the percent: 512 of 2048 bytes gives 25. A total of 0 throws
                // ArithmeticException.
                com.downloader.Progress progress = (com.downloader.Progress) this.second;
                listener.activity.secondProgressBar.setProgress((int) ((progress.currentBytes * 100L) / progress.totalBytes));
                return;
            case 22:
                DistributionFragment fragment = (DistributionFragment) this.first;
                Result scanResult4 = (Result) this.second;
                fragment.scannerDialog.dismiss();
                // Texts of three characters or fewer are dropped once the scanner is closed. A hit
                // list appears only for longer texts.
                if (scanResult4.getText().length() > 3) {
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
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), 1, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setHasFixedSize(true);
                    // Strip the scanner prefix and the configured barcode prefix before searching
                    String searchText = scanResult4.getText().replace("zar$", "").replace(fragment.dataStore.settings.barcodePrefix, "");
                    ArrayList customers = fragment.dataStore.getCustomers(searchText, 3, DistributionFragment.sortingMode, 0, 0, 0, "", true, fragment.filterMode, 0, 0, false, false);
                    // When nothing matches, a long toast is shown and the dialog built above is
                    // never shown.
                    if (!customers.isEmpty()) {
                        // The adapter gets a true flag only when the fragment's sortingMode is 3.
                        CustomerVisitAdapter customerVisitAdapter = new CustomerVisitAdapter(fragment.activity, customers, fragment.dataStore.settings, null, fragment, false, DistributionFragment.sortingMode == 3, fragment.filterMode);
                        recyclerView.setAdapter(customerVisitAdapter);
                        dialog.show();
                        return;
                    }
                    Toast.makeText(fragment.activity, 2131886337, 1).show();
                    return;
                }
                return;
            // Covers id 3 and every other id without a case of its own.
            default:
                TourFragment customerFactorsFragment = (TourFragment) this.first;
                Result scanResult5 = (Result) this.second;
                customerFactorsFragment.scannerDialog.dismiss();
                // As in case 22, three characters or fewer are ignored. Longer text is passed
                // unchanged as the search for showCustomerFactors, together with
                // TourFragment.filterMode.
                if (scanResult5.getText().length() > 3) {
                    customerFactorsFragment.showCustomerFactors(TourFragment.filterMode, scanResult5.getText());
                    return;
                }
                return;
        }
    }
}
