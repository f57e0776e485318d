/*
 * Serves as one click listener for many unrelated screens. The mode given at construction decides
 * both how target is cast and what the click does. Most modes open an activity or a dialog, toggle
 * a setting, or dismiss something. Mode 11 builds a card payment request for the payment app that
 * matches the device name on ActivityPosPayment and starts it for a result. Every mode not listed,
 * including 5 to 8, falls to the default branch, which treats target as a ProgressDialog2. A
 * target of the wrong class makes the cast throw ClassCastException.
 */
package app.ui;

import app.config.AppConfig;
import app.db.AppUtils;
import app.db.ProgressDialog2;
import app.model.RouteSettings;
import app.reports.listeners.DaftarKolFilterClickListener;
import app.ui2.ListHolder;
import app.ui2.ItemSwipeAdapter;
import app.util.TextUtils2;
import com.pritator.zarinapp.R;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityFinanceCheque;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.ActivityPosPayment;
import com.pritator.zarinapp.ActivitySelectCustomer;

import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import reports.ActivityReportDaftarKol;
import reports.ActivityReportMoeinMaliKalaei;
import reports.ActivityReportNotSell;
import reports.ActivityReportPeygiri;

public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Picks the branch in onClick and therefore the class target must have.
     */
    public final int mode;
    /**
     * Kept as Object and cast per mode on each click.
     */
    public final Object target;

    public ViewClickDispatcher(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ChequeListFragment chequeListFragment = (ChequeListFragment) this.target;
                RouteSettings settings = ChequeListFragment.database.settings;
                // Finance actions need financeEnabled equal to 1; any other value shows the access
                // denied message.
                if (settings.financeEnabled == 1) {
                    // At least one of the two accounts must be positive: cash 0 with bank 3 opens
                    // the activity, but both 0 (or negative) shows the message instead.
                    if (settings.cashAccount <= 0 && settings.bankAccount <= 0) {
                        AppUtils.showMessage(chequeListFragment.getString(2131886603), 1, true, ChequeListFragment.activity);
                    } else {
                        chequeListFragment.startActivity(new Intent(ChequeListFragment.activity, ActivityFinanceGetNew.class));
                    }
                } else {
                    AppUtils.showAccessDenied(ChequeListFragment.activity);
                }
                return;
            case 1:
                ItemListFragment itemListFragment = (ItemListFragment) this.target;
                // Reloads through ReportLoadTask mode 0 with an empty-string argument.
                new ReportLoadTask(0, itemListFragment).execute("");
                return;
            case 2:
                SalesMenuFragment salesMenuFragment = (SalesMenuFragment) this.target;
                salesMenuFragment.startActivity(new Intent(salesMenuFragment.activity, ActivityReportNotSell.class));
                return;
            case 3:
                ((ListHolder) this.target).swipeLayout.close();
                return;
            case 4:
                ItemSwipeAdapter itemSwipeAdapter = (ItemSwipeAdapter) this.target;
                // Flips between 0 and 1; any stored value other than 0 becomes 0.
                AppConfig.kalaIdType = AppConfig.kalaIdType != 0 ? 0 : 1;
                // The new value is saved under "kalaIdType" with apply, which writes in the
                // background. notifyDataSetChanged then redraws every row with it.
                ItemSwipeAdapter.context.getSharedPreferences("editor", 0).edit().putInt("kalaIdType", AppConfig.kalaIdType).apply();
                itemSwipeAdapter.notifyDataSetChanged();
                return;
            case 9:
                ActivityFinanceCheque activityFinanceCheque = (ActivityFinanceCheque) this.target;
                ActivityFinanceCheque.showChequeDialog(-1, activityFinanceCheque.activity);
                return;
            case 10:
                ActivityKalaBarcodeChecker activityKalaBarcodeChecker = (ActivityKalaBarcodeChecker) this.target;
                Intent intent2 = new Intent();
                // The result carries customer position, factor id and factor type back to the
                // calling activity. -1 is Activity.RESULT_OK.
                intent2.putExtra("customerPosFromExitFactor", activityKalaBarcodeChecker.customerPos);
                intent2.putExtra("factorIdFromExitFactor", activityKalaBarcodeChecker.factorId);
                intent2.putExtra("factorType", activityKalaBarcodeChecker.factor_type);
                activityKalaBarcodeChecker.setResult(-1, intent2);
                activityKalaBarcodeChecker.finish();
                return;
            case 11:
                ActivityPosPayment activityPosPayment = (ActivityPosPayment) this.target;
                // Device names are compared exactly with equals; a name that matches none of the
                // four ends in the last else and the click does nothing.
                if (activityPosPayment.deviceName.equals("Basewin P1000")) {
                    double amount = activityPosPayment.posAmount;
                    Intent intent3 = new Intent("com.pec.smartpos.cpsdk");
                    intent3.putExtra("transactionType", "Sale");
                    intent3.putExtra("AutoAdvRvs", "1");
                    intent3.putExtra("NeedPrint", "1");
                    intent3.putExtra("NeedCustomerPrint", "1");
                    intent3.putExtra("CompanyName", "examplestore");
                    intent3.putExtra("AM", TextUtils2.concat(new StringBuilder(), amount, ""));
                    intent3.putExtra("paymentType", "CARD");
                    // Request code 123 is also used by the fallback path in the next branch.
                    activityPosPayment.startActivityForResult(intent3, 123);
                    return;
                } else if (activityPosPayment.deviceName.equals("Kozen P3")) {
                    Context context2 = activityPosPayment.activity;
                    try {
                        // getApplicationInfo throws NameNotFoundException when the package is
                        // absent, which sends control to the catch below.
                        context2.getPackageManager().getApplicationInfo("ir.co.pna.pos", 0);
                        double amount = activityPosPayment.posAmount;
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.put("AndroidPosMessageHeader", "@@PNA@@");
                            jSONObject.put("ECRType", "1");
                            // The cast drops the fraction, so 25000.75 is sent as "25000". Amounts
                            // beyond int range are clamped to Integer.MAX_VALUE.
                            jSONObject.put("Amount", "" + ((int) amount));
                            jSONObject.put("TransactionType", "00");
                        } catch (JSONException e) {
                            // Rethrown unchecked, so a failure here ends the click with an
                            // exception rather than a message.
                            throw new RuntimeException(e);
                        }
                        Intent intent4 = new Intent("ir.co.pna.pos.view.cart.IAPCActivity");
                        intent4.putExtra("Data", jSONObject.toString());
                        activityPosPayment.startActivityForResult(intent4, 1002);
                        return;
                    } catch (PackageManager.NameNotFoundException e) {
                        // fall back to the Sepehr payment app when the PNA app is missing
                        Context context3 = activityPosPayment.activity;
                        try {
                            context3.getPackageManager().getApplicationInfo("com.dml.sima7.sepehr", 0);
                        } catch (PackageManager.NameNotFoundException e2) {
                            // When neither payment app is installed the click ends silently, with
                            // no message.
                            return;
                        }
                        double amount = activityPosPayment.posAmount;
                        Intent intent5 = new Intent("com.dml.sima7.sepehr.activity.Intent_SwipeCardActivity");
                        intent5.putExtra("amount", "" + ((int) amount));
                        intent5.setFlags(67108864);
                        activityPosPayment.startActivityForResult(intent5, 123);
                        return;
                    }
                } else if (activityPosPayment.deviceName.equals("UBX i9100/W")) {
                    // Truncated toward zero, so 1999.9 is sent as 1999.
                    long amount = (long) activityPosPayment.posAmount;
                    ActivityPosPayment activityPosPayment2 = activityPosPayment.activity;
                    String amountText = "" + amount;
                    AppUtils.currentDate(false).replace("/", "");
                    Intent intent;
                    // The three packages are tried in order and the first launch intent found is
                    // used; a null activity skips the lookup entirely.
                    if (activityPosPayment2 != null) {
                        Intent launchIntentForPackage = activityPosPayment2.getPackageManager().getLaunchIntentForPackage("ir.kiccc.printerservice");
                        if (launchIntentForPackage == null) {
                            intent = activityPosPayment2.getPackageManager().getLaunchIntentForPackage("ir.ikccc.posterminal");
                        } else {
                            intent = launchIntentForPackage;
                        }
                        if (intent == null) {
                            intent = activityPosPayment2.getPackageManager().getLaunchIntentForPackage("com.spectratech.controllerstest");
                        }
                    } else {
                        intent = null;
                    }
                    if (intent != null) {
                        intent.putExtra("startFromOtherApp", true);
                        // amountText is "-1" only when the truncated amount is -1, e.g. posAmount
                        // -1.5 gives -1 and shows the missing amount toast.
                        if (!amountText.equals("-1")) {
                            intent.putExtra("paymentAmount", amountText);
                            intent.putExtra("paymentId", "بدون شناسه");
                            intent.putExtra("transactionType", 10);
                            intent.putExtra("version", "0.1.3");
                            intent.putExtra("showReceipt", true);
                            intent.putExtra("print", true);
                            // Clears whatever flags the launch intent came with before starting
                            // it.
                            intent.setFlags(0);
                            activityPosPayment2.startActivityForResult(intent, 1010);
                            return;
                        }
                        // Control then also reaches the general error toast below, so two toasts
                        // appear. When no intent was found, only that second toast shows.
                        Toast.makeText(activityPosPayment2.getBaseContext(), "Transaction Amount is missing", 0).show();
                    }
                    Toast.makeText(activityPosPayment.activity, "خطا در ارتباط با دستگاه پوز", 1).show();
                    return;
                } else if (activityPosPayment.deviceName.equals("Newland N910")) {
                    long amount = (long) activityPosPayment.posAmount;
                    // Each click sends a fresh random UUID as ResNum, so two presses never share a
                    // value.
                    String uuid = UUID.randomUUID().toString();
                    Intent intent6 = new Intent();
                    intent6.putExtra("Amount", String.valueOf(amount));
                    intent6.putExtra("ResNum", uuid);
                    intent6.putExtra("AppId", "1");
                    // Timer is put as an int, unlike the other extras, which are strings.
                    intent6.putExtra("Timer", 60000);
                    // The activity is addressed by explicit component; if it is absent,
                    // startActivityForResult throws ActivityNotFoundException.
                    intent6.setComponent(new ComponentName("ir.sep.android.smartpos", "ir.sep.android.smartpos.ThirdPartyActivity"));
                    activityPosPayment.startActivityForResult(intent6, 1009);
                    return;
                } else {
                    return;
                }
            case 12:
                ActivityReportDaftarKol activityReportDaftarKol = (ActivityReportDaftarKol) this.target;
                Dialog dialog = new Dialog(activityReportDaftarKol.activity);
                // Feature 1 removes the title bar, and it must be requested before setContentView
                // or Android throws.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.reports_select_dialog);
                Window window = dialog.getWindow();
                // Fails right away if the dialog has no window, before any window setting is made.
                Objects.requireNonNull(window);
                // Gravity 48 puts the dialog at the top of the screen.
                window.setGravity(48);
                // -1 and -2 make the window full width and as tall as its content.
                dialog.getWindow().setLayout(-1, -2);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                // Clearing flag 2 turns off dimming of the screen behind the dialog.
                dialog.getWindow().clearFlags(2);
                TextView textView3 = (TextView) dialog.findViewById(R.id.negative);
                TextView textView4 = (TextView) dialog.findViewById(R.id.positive);
                TextView textView5 = (TextView) dialog.findViewById(R.id.neutral);
                // All three buttons share one listener class with codes 0, 1 and 2 for negative,
                // positive and neutral, and each gets the dialog.
                textView3.setOnClickListener(new DaftarKolFilterClickListener(activityReportDaftarKol, dialog, 0));
                textView4.setOnClickListener(new DaftarKolFilterClickListener(activityReportDaftarKol, dialog, 1));
                textView5.setOnClickListener(new DaftarKolFilterClickListener(activityReportDaftarKol, dialog, 2));
                dialog.show();
                return;
            case 13:
                ActivityReportMoeinMaliKalaei activityReportMoeinMaliKalaei = (ActivityReportMoeinMaliKalaei) this.target;
                // Opens the customer picker with request code 2.
                activityReportMoeinMaliKalaei.startActivityForResult(new Intent(activityReportMoeinMaliKalaei.activity, ActivitySelectCustomer.class), 2);
                return;
            case 14:
                ActivityReportPeygiri activityReportPeygiri = (ActivityReportPeygiri) this.target;
                // The rows are rebuilt from customerRows before the filter dialog is closed.
                activityReportPeygiri.buildReportRows(activityReportPeygiri.customerRows);
                activityReportPeygiri.dialogFilter.dismiss();
                return;
            default:
                // Reached by modes 5 to 8 and any other unlisted value; target must then be a
                // ProgressDialog2.
                Dialog progressDialog2 = (ProgressDialog2) this.target;
                progressDialog2.dismiss();
                return;
        }
    }
}
