/*
 * Runs one of two background jobs for the finance screen, picked by mode. Mode 0 fetches the
 * customer's remaining balance from the server when it can, otherwise from the local database,
 * then colors and shows it, stores it as totalDebt and derives maxPayable. Any other mode syncs
 * currency data from the server behind a progress dialog. doInBackground always returns false; the
 * outcome travels in the status field, which onPostExecute reads.
 */
package app.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.dialog.ProgressDialogBuilder;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.R;

public final class FinanceLoadTask extends AsyncTask<String, String, Boolean> {

    public final ActivityFinanceGetNew activity;
    public final int mode;
    /**
     * 1 means success, -1 an unreachable server (non-zero modes only), 0 a failure by exception;
     * onPostExecute tests only for 1.
     */
    public int status = 0;

    public FinanceLoadTask(ActivityFinanceGetNew activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            default:
                // The loading dialog is created here on the UI thread and kept on the activity so
                // onPostExecute can dismiss it.
                ActivityFinanceGetNew activity3 = activity.activity;
                ProgressDialogBuilder loadingDialog = new ProgressDialogBuilder(activity3);
                loadingDialog.applyStyle();
                loadingDialog.setLabel(activity.activity.getResources().getString(R.string.mdl_wait_msg));
                loadingDialog.setDetailsLabel(activity.getString(R.string.title_moein));
                loadingDialog.maxProgress = 100;
                // It cannot be cancelled and dims the screen by half, so the user waits for the
                // sync to finish.
                loadingDialog.setCancellable(false);
                loadingDialog.dimAmount = 0.5f;
                loadingDialog.show();
                activity.loadingDialog = loadingDialog;
                break;
            case 0:
                activity.showProgress(activity.getString(R.string.msg_process_data), true);
        }
        super.onPreExecute();
    }

    @Override
    public final Boolean doInBackground(String... strings) {

        switch (mode) {
            default:
                FactorDataSource soapClient4 = new FactorDataSource(activity.activity);
                try {
                    // An unreachable server gives -1 without calling syncCurrency.
                    if (soapClient4.isReachable()) {
                        activity.database.syncCurrency(soapClient4);
                        status = 1;
                    } else {
                        status = -1;
                    }
                } catch (Exception e) {
                    status = 0;
                }
                break;
            case 0:
                FactorDataSource soapClient3 = new FactorDataSource(activity.activity);
                try {
                    // The server is asked only for a customer id above 0 when it can be reached;
                    // otherwise the locally stored balance is used, and that still counts as
                    // success.
                    if (activity.customerId > 0 && soapClient3.isReachable()) {
                        String customerCode = activity.database.settings.companyCode;
                        String moeinStr = soapClient3.getMoeinRemained(activity.customerId, customerCode);
                        // The reply is rounded to decimalDigit digits before parsing.
                        // Text that parseDouble cannot read throws, which is caught below as
                        // status 0.
                        moeinStr = AppUtils.decryptValue(activity.database.settings.decimalDigit, moeinStr);
                        activity.factorTotal = Double.parseDouble(moeinStr);
                        status = 1;
                    } else {
                        //دریافت جمع مطالبات
                        activity.factorTotal = activity.database.getCustomerMoein(activity.customerId);
                        status = 1;
                    }
                } catch (Exception e) {
                    // A server or parse error leaves factorTotal unchanged and sets status 0;
                    // onPostExecute then reloads the local value.
                    status = 0;
                }
        }
        // The returned value carries no result; status does.
        return false;
    }

    @Override
    public final void onPostExecute(Boolean aBoolean) {

        switch (mode) {
            default:
                activity.loadingDialog.dismiss();
                // Only status 1 shows the success toast and refreshes the totals; -1 and 0 both
                // end in the msg_security toast.
                if (status == 1) {
                    Toast.makeText(activity.activity, R.string.msg_send_unset_data, Toast.LENGTH_SHORT).show();
                    activity.updateTotals();
                } else {
                    Toast.makeText(activity.activity, R.string.msg_security, Toast.LENGTH_LONG).show();
                }
                break;
            case 0:
                if (status == 1) {

                    // The sign picks the color: positive is green, negative red, zero muted, while
                    // the formatted text comes from the same call in all three.
                    if (activity.factorTotal > 0) {
                        activity.totalView.setText(AppUtils.formatAmount(activity.factorTotal, activity.database.settings.decimalDigit, activity.database.settings.isDecimal));
                        activity.totalView.setTextColor(activity.activity.getResources().getColor(R.color.green));
                    } else if (activity.factorTotal < 0) {
                        activity.totalView.setText(AppUtils.formatAmount(activity.factorTotal, activity.database.settings.decimalDigit, activity.database.settings.isDecimal));
                        activity.totalView.setTextColor(activity.activity.getResources().getColor(R.color.red));
                    } else if (activity.factorTotal == 0) {
                        activity.totalView.setText(AppUtils.formatAmount(activity.factorTotal, activity.database.settings.decimalDigit, activity.database.settings.isDecimal));
                        activity.totalView.setTextColor(activity.activity.getResources().getColor(R.color.text_muted));
                    }

                    activity.totalDebt = activity.factorTotal;
                    // Only a successful fetch is written back, so the local value is refreshed
                    // only from a good reply.
                    activity.database.setCustomerMoein(activity.totalDebt, activity.customerId);
                    activity.refreshSummary();

                    // The progress dialog is dismissed at the end of both branches.
                    activity.progressDialog.dismiss();
                } else {
                    // On failure the shown figure falls back to the locally stored balance, and it
                    // is not written back.
                    activity.factorTotal = activity.database.getCustomerMoein(activity.customerId);

                    if (activity.factorTotal > 0) {
                        activity.totalView.setText(AppUtils.formatAmount(activity.factorTotal, activity.database.settings.decimalDigit, activity.database.settings.isDecimal));
                        activity.totalView.setTextColor(activity.activity.getResources().getColor(R.color.green));
                    } else if (activity.factorTotal < 0) {
                        activity.totalView.setText(AppUtils.formatAmount(activity.factorTotal, activity.database.settings.decimalDigit, activity.database.settings.isDecimal));
                        activity.totalView.setTextColor(activity.activity.getResources().getColor(R.color.red));
                    } else if (activity.factorTotal == 0) {
                        activity.totalView.setText(AppUtils.formatAmount(activity.factorTotal, activity.database.settings.decimalDigit, activity.database.settings.isDecimal));
                        activity.totalView.setTextColor(activity.activity.getResources().getColor(R.color.text_muted));
                    }
                    activity.totalDebt = activity.factorTotal;
                    activity.refreshSummary();

                    activity.progressDialog.dismiss();
                }

                // A maxPayment of -1, or opening from a factor, leaves maxPayable as it was. With
                // a non-zero maxPaymentPercent, maxPayment is a percentage of the debt: 20 with a
                // debt of 500000 gives 100000. Otherwise it is used as a fixed amount.
                if (!activity.fromFactor && activity.database.settings.maxPayment != -1) {
                    if (activity.database.settings.maxPaymentPercent != 0) {
                        // درصدی از بدهی
                        activity.maxPayable = (activity.database.settings.maxPayment * activity.totalDebt) / 100;
                    } else {
                        activity.maxPayable = activity.database.settings.maxPayment;
                    }
                }
        }
        super.onPostExecute(aBoolean);
    }
}
