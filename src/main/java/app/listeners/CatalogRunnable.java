/*
 * Runs one of three catalog actions on the screen held in activity, chosen by mode: mode 1 steps
 * the unit price down by one, mode 0 shows a depot-limit toast, and any other mode steps the
 * quantity down by one. Both stepping branches clamp the value at zero and write it back into its
 * input. They then recompute the total with AppUtils.computeTotal from price, quantity and units
 * per pack, and show that total in the amount input. Because it calls setText on views, the
 * runnable has to run on the UI thread.
 */
package app.listeners;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;
import app.db.AppUtils;
import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.R;

public final class CatalogRunnable implements Runnable {
    public final ActivityCatalog activity;
    public final int mode;

    public CatalogRunnable(ActivityCatalog activity, int mode2) {
        this.mode = mode2;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityCatalog activity = this.activity;

        switch (mode) {
            default:
                // Quantity may only be stepped down when this settings flag equals 1; otherwise a
                // message is shown and nothing changes.
                if (activity.local.settings.unit2Permission == 1) {
                    if (activity.unitsPerPack > 0) {

                        activity.quantity -= 1.0;
                        // Clamps at zero, so a quantity of 0.5 becomes -0.5 and is then set to 0
                        // instead of going negative.
                        if (activity.quantity <= 0.0) {
                            activity.quantity = 0;
                        }
                        EditText editText = activity.quantityInput;
                        StringBuilder ss = new StringBuilder();
                        ss.append(activity.quantity);
                        ss.append("");
                        editText.setText(ss.toString());
                        // The total is recomputed after every step, since the amount field is
                        // derived from price, quantity and units per pack.
                        activity.totalAmount = AppUtils.computeTotal(activity.unitPrice, activity.quantity, activity.unitsPerPack);
                        editText = activity.amountInput;
                        ss = new StringBuilder();
                        ss.append(activity.totalAmount);
                        ss.append("");
                        editText.setText(ss.toString());
                        return;
                    }

                    // Without a positive units-per-pack value the step is refused; duration 0 is
                    // Toast.LENGTH_SHORT.
                    Toast.makeText(activity.activity, activity.getResources().getString(R.string.unitsPerPackError), 0).show();
                    return;
                }
                AppUtils.showMessage(activity.getResources().getString(R.string.decreaseCountError), 1, true, activity.activity);
                return;
            case 1:
                activity.unitPrice -= 1.0;
                // Same zero clamp as the quantity branch: a price of 0.4 becomes 0 rather than
                // -0.6.
                if (activity.unitPrice <= 0.0) activity.unitPrice = 0;
                EditText editText2 = activity.unitPriceInput;
                StringBuilder ss2 = new StringBuilder();
                ss2.append(activity.unitPrice);
                ss2.append("");
                editText2.setText(ss2.toString());
                activity.totalAmount = AppUtils.computeTotal(activity.unitPrice, activity.quantity, activity.unitsPerPack);
                editText2 = activity.amountInput;
                ss2 = new StringBuilder();
                ss2.append(activity.totalAmount);
                ss2.append("");
                editText2.setText(ss2.toString());
                return;
            case 0:
                Context context = activity.activity;
                Toast.makeText(context, context.getString(R.string.limitDepot), Toast.LENGTH_SHORT).show();
        }
    }
}
