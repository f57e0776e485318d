/*
 * Menu-item handler for ActivityFactorNew with three behaviours picked by mode. Mode 0 opens the
 * barcode scanner after a device and camera-permission check, mode 1 reapplies discounts to a sell
 * factor, and any other mode starts the payment flow. Settings are read through the static
 * ActivityFactorNew.database, and every branch returns false so the click is not reported as
 * consumed.
 */
package app.listeners;

import android.content.Intent;
import android.view.MenuItem;

import app.compat.DrawableUtils;
import app.db.AppUtils;
import app.util.TextUtils2;

import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityFinanceGetNew;
import com.pritator.zarinapp.R;

public final class FactorMenuListener implements MenuItem.OnMenuItemClickListener {

    public final int mode;
    public final ActivityFactorNew activity;

    public FactorMenuListener(ActivityFactorNew activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.mode) {
            case 0:
                ActivityFactorNew activity = this.activity;
                // The Honeywell EDA50 model gets a not-supported message instead of the scanner.
                if (activity.deviceModel.equals("Honeywell EDA50")) {
                    AppUtils.showMessage(activity.getString(R.string.not_support_pan), 1, true, activity.activity);
                    return false;
                } else if (activity.deviceModel.equals("Unknown KS8223") || activity.deviceModel.equals("Unknown") || activity.deviceModel.equals("KS8223") || DrawableUtils.checkPermission(activity.activity, "android.permission.CAMERA") == 0) {
                    activity.showScanner();
                    return false;
                } else {
                    // Request code 6 identifies this camera request when the result returns to the
                    // activity.
                    activity.activity.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.CAMERA"}, 6);
                    return false;
                }
            case 1:
                ActivityFactorNew activity3 = this.activity;
                // Discounts are recomputed only when they are enabled in settings and the factor
                // type is "sell". Item flags are reset before either pass runs. printMode 1
                // selects applyAutoDiscounts and any other value selects applyDiscounts. An
                // exception is logged under "ActivityFactorNew" and not rethrown.
                if (ActivityFactorNew.database.settings.discountsEnabled && activity3.factorType.equals("sell")) {
                    try {
                        ActivityFactorNew.resetItemFlags();
                        if (ActivityFactorNew.database.settings.printMode == 1) {
                            activity3.applyAutoDiscounts();
                        } else {
                            activity3.applyDiscounts();
                        }
                    } catch (Exception e) {
                        TextUtils2.logError(e, "ActivityFactorNew");
                    }
                }
                return false;
            default:
                ActivityFactorNew activity4 = this.activity;
                // Only sell factors react. A payMode other than 1 opens the factor menu. With
                // payMode 1, the finance screen opens when cashAllowed or creditAllowed is
                // positive; otherwise the unknown_param message is shown.
                if (activity4.factorType.equals("sell")) {
                    if (ActivityFactorNew.database.settings.payMode != 1) {
                        AppUtils.showFactorMenu(activity4.activity);
                    } else if (ActivityFactorNew.database.settings.cashAllowed > 0 || ActivityFactorNew.database.settings.creditAllowed > 0) {
                        Intent it2 = new Intent(activity4.activity, ActivityFinanceGetNew.class);
                        // The extras carry the customer's id and name plus a shortcut flag set to
                        // true.
                        it2.putExtra("customerId", activity4.customerId);
                        it2.putExtra("customerName", activity4.customerName);
                        it2.putExtra("shortcut", true);
                        activity4.activity.startActivity(it2);
                    } else {
                        AppUtils.showMessage(activity4.activity.getString(R.string.unknown_param), 1, true, activity4.activity);
                    }
                }
                return false;
        }
    }
}
