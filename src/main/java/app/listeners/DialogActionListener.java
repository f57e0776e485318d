/*
 * Dispatches dialog button presses for many screens through one class. The action code picks a
 * branch, and that branch casts the stored target to the type it expects, so a code paired with
 * the wrong target ends in a ClassCastException. Six branches finish a screen. The others restart
 * the app, start a location helper, open the update screen, open a store listing, or start server
 * communication.
 */
package app.listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.db.AppUtils;
import app.db.UpdateCheckTask;
import app.location.LocationManagerHelper;
import app.ui.LoadTask;
import app.ui.ReportLoadTask;
import app.util.TextUtils2;
import com.pritator.zarinapp.ActivityAddCustomer;
import com.pritator.zarinapp.ActivityCustomization;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityKalaBarcodeChecker;
import com.pritator.zarinapp.ActivityPrint;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    /**
     * Its runtime type must match action. For example, 0 expects ActivityAddCustomer, 2 a
     * ReportLoadTask whose target is an ActivityFactorNew, and 8 a LocationManagerHelper whose
     * owner is an ActivityUpdate.
     */
    public final Object target;

    public DialogActionListener(int type, Object obj) {
        this.action = type;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                ActivityAddCustomer customer = (ActivityAddCustomer) target;
                // The screen finishes first. For an unconfirmed edit, a LoadTask of type 0 is then
                // started, and any exception from starting it is dropped.
                customer.activity.finish();
                if (customer.isEdit && !customer.isConfirmed) {
                    try {
                        LoadTask task = new LoadTask(0);
                        task.execute("");
                    } catch (Exception error1) {

                    }
                }
                break;
            case 1:
                ActivityCustomization customization = (ActivityCustomization) target;


                try {
                    // A restart failure is logged under "error", and the dialog simply closes.
                    AppUtils.restartApp(customization.activity);
                } catch (Exception error2) {
                    TextUtils2.logError(error2, "error");

                }
                break;
            case 2:
                ReportLoadTask task = (ReportLoadTask) target;
                // Only the factor screen wrapped by the task is finished. The task itself is not
                // touched.
                ActivityFactorNew factor = (ActivityFactorNew) task.target;
                factor.activity.finish();

                break;
            case 3:
                ActivityKalaBarcodeChecker kalaBarcodeChecker = (ActivityKalaBarcodeChecker) target;
                // Setting RESULT_OK before finishing lets the calling screen receive OK as the
                // result. Actions 6 and 7 follow the same pattern.
                kalaBarcodeChecker.activity.setResult(Activity.RESULT_OK);
                kalaBarcodeChecker.activity.finish();

                break;
            case 4:
                ActivityPrint print = (ActivityPrint) target;
                try {
                    // The store app scheme is tried first. If no app handles it,
                    // ActivityNotFoundException falls back to the web page of the same listing. A
                    // failure of the fallback is not caught.
                    print.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://play.google.com/store/apps/details?id=mate.bluetoothprint&hl=en")));
                } catch (ActivityNotFoundException e) {
                    print.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=mate.bluetoothprint&hl=en")));
                }
                break;
            case 5:
                ActivitySearchKala searchKala = (ActivitySearchKala) target;
                searchKala.activity.finish();
                break;
            case 6:
                ActivitySpecialReturn specialReturn = (ActivitySpecialReturn) target;
                specialReturn.activity.setResult(Activity.RESULT_OK);
                specialReturn.activity.finish();
                break;
            case 7:
                ActivityTransferDepotNew depotNew = (ActivityTransferDepotNew) target;
                depotNew.activity.setResult(Activity.RESULT_OK);
                depotNew.activity.finish();
                break;
            case 8:
                LocationManagerHelper helper = (LocationManagerHelper) target;
                // A new LocationManagerHelper is created and started for the update screen instead
                // of reusing the helper held as target.
                ActivityUpdate update = (ActivityUpdate) helper.owner;
                LocationManagerHelper locationManagerHelper = new LocationManagerHelper(update);
                locationManagerHelper.start();
                break;
            case 9:
                TourFragment fragment = (TourFragment) target;
                Intent intent = new Intent(fragment.hostActivity, ActivityUpdate.class);
                // The update screen opens for a result with request code 333, so the host's result
                // handling must check that code.
                fragment.hostActivity.startActivityForResult(intent, 333);
                break;
            case 10:
                MainActivity activity = (MainActivity) target;
                try {
                    // Uses the same app-then-web fallback as action 4, for a different store
                    // listing.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://play.google.com/store/apps/details?id=com.google.android.gms&hl=en")));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=en")));
                }
                break;
            default:
                // The target here must be a holder whose own target is an UpdateCheckTask. Any
                // failure to start communication ends in a toast and is not rethrown.
                AppCallbackHolder holder = (AppCallbackHolder) target;

                try {
                    AppUtils.startCommunication(((UpdateCheckTask) holder.target).context);
                } catch (Exception error3) {

                    error3.printStackTrace();
                    Context context = ((UpdateCheckTask) holder.target).context;
                    TextUtils2.showToast(context, R.string.errorInComunication, context, 0);
                }

        }

    }
}
