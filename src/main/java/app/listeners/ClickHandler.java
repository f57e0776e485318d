/*
 * Each listener holds the depot catalog activity and a mode fixed when it is built, and each tap
 * reads or writes that activity's selection fields (quantity, price, totals, percents) and its
 * current item. Longer work is handed to dialogs, listeners and runnables that act on the same
 * activity. Saving a line ends in clearFields, so the next entry starts from empty inputs.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.db.AppUtils;
import app.model.RouteSettings;
import app.ui.ListClearListener;
import app.ui2.SelectionClickListener;
import app.util.TextUtils2;

import com.pritator.zarinapp.ActivityCatalogDepot;
import com.pritator.zarinapp.ActivityKalaProfile;
import com.pritator.zarinapp.R;

import java.util.ArrayList;

/**
 * The taps of the catalog detail screen of a depot transfer or factor, by mode: 0 the item code
 * opens the item's profile, 1 and 11 step the pack count up and down, 6 the price label offers
 * the item's price levels, 9 the discount badge puts the item's discount into the discount input,
 * 10 adds the entered line to the list (asking first when the item is already on it), 12 clears
 * the inputs. Taps on the other labels (2, 3, 4, 5, 7, 8) have no action of their own.
 */
public final class ClickHandler implements View.OnClickListener {
    public final ActivityCatalogDepot activity;
    public final int mode;

    public ClickHandler(ActivityCatalogDepot activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        ActivityCatalogDepot depot = this.activity;
        switch (this.mode) {
            case 0: {
                // Opening the profile requires a positive kalaProfileAccess; otherwise only a
                // message is shown.
                if (depot.database.settings.kalaProfileAccess > 0) {
                    Intent intent = new Intent(depot.selfRef, ActivityKalaProfile.class);
                    intent.putExtra("kalaId", depot.currentItem.id);
                    intent.putExtra("anbarId", depot.currentItem.anbarId);
                    intent.putExtra("kalaName", depot.currentItem.name);
                    intent.putExtra("idCity", depot.customerLevel);
                    intent.putExtra("customerGroupId", depot.customerCredit);
                    depot.startActivity(intent);
                } else {
                    AppUtils.showMessage(depot.getString(2131886603), 1, true, depot.selfRef);
                }
                return;
            }
            case 1: {
                // Adds exactly one pack, with no upper limit; for example 2.0 becomes 3.0, and the
                // total is then worked out again from the new quantity, the selected price and
                // stockCount, and shown in amountInput.
                depot.selectedQuantity = depot.selectedQuantity + 1.0d;
                TextUtils2.appendAndSetText(new StringBuilder(), depot.selectedQuantity, "", depot.countInput);
                depot.selectedTotal = AppUtils.computeTotal(depot.selectedQuantity, depot.selectedPrice, depot.stockCount);
                TextUtils2.appendAndSetText(new StringBuilder(), depot.selectedTotal, "", depot.amountInput);
                return;
            }
            case 6: {
                // The same choice as on the search list: the enabled levels of the item's prices
                // for the customer's city; PriceDialogListener applies the level picked.
                ArrayList prices = depot.database.getKalaCost(depot.currentItem.id, depot.customerLevel, false);
                RouteSettings settings = depot.database.settings;
                // Slot i of the flags matches price i and label i; a flag of 1 shows the amount,
                // and any other value shows only the label followed by a dash.
                int[] flags = {settings.showPrice1, settings.showPrice2, settings.showPrice3, settings.showPrice4, settings.showPrice5};
                if (prices.isEmpty()) {
                    Toast.makeText(depot.selfRef, depot.getString(2131886555), Toast.LENGTH_SHORT).show();
                    return;
                }
                CharSequence[] labels = {depot.getString(2131886935) + ": ", depot.getString(2131887223) + ": ",
                        depot.getString(2131886312) + ": ", depot.getString(2131886592) + ": ", depot.getString(2131886593) + ": "};
                // At most five choices, one for each label; 3 prices give 3 choices and 7 prices
                // give 5, so flags and labels are never read past their end.
                CharSequence[] choices = new CharSequence[Math.min(prices.size(), labels.length)];
                for (int i = 0; i < choices.length; i++) {
                    choices[i] = flags[i] == 1
                            ? TextUtils2.appendAmount((Double) prices.get(i), settings.decimalDigit, settings.isDecimal, new StringBuilder().append(labels[i]))
                            : labels[i] + "-";
                }
                // A one-element array, so the choice listener can write the pick and
                // PriceDialogListener can read it later; it starts at the item's current level.
                int[] selected = {depot.currentItem.selectedIndex};
                new AlertDialog.Builder(depot.selfRef)
                        .setSingleChoiceItems(choices, depot.currentItem.selectedIndex, new SelectionClickListener(selected, 2))
                        .setPositiveButton(depot.getString(R.string.ok), new PriceDialogListener(depot, flags, selected, prices, 1))
                        .setNegativeButton(depot.getString(R.string.cancel), new ListClearListener(15))
                        .create().show();
                return;
            }
            case 9:
                depot.extraInput.setText(AppUtils.formatNumber(depot.currentItem.discountPercent));
                return;
            case 10: {
                // Nothing is added without an amount.
                if (depot.selectedTotal <= 0.0d) {
                    depot.runOnUiThread(new DepotToastRunnable(depot, 0));
                    return;
                }
                // For example a gross amount of 200000 at 5 percent gives 10000.
                double discountAmount = depot.grossAmount * depot.discountPercent / 100.0d;
                // A result of -1 means the item is not on the list yet; any other index means a
                // line exists, which is replaced only when the user answers Yes.
                int index = depot.findLineIndex(depot.currentItem.id);
                if (index > -1) {
                    new AlertDialog.Builder(depot.selfRef)
                            .setTitle(depot.getString(R.string.dialog_exit_title))
                            .setMessage(depot.getString(R.string.att_to_repeate_item))
                            .setCancelable(true)
                            .setPositiveButton(depot.getString(R.string.btnYes), new DepotSaveClickListener(depot, index, depot.currentItem.id,
                                    depot.selectedQuantity, depot.selectedPrice, depot.unitPrice, depot.discountPercent, discountAmount,
                                    depot.taxPercent, depot.amountWithTax - depot.grossAmount, depot.lastCode, depot.stockCount,
                                    depot.grossAmount, depot.finalAmount, 0, 0.0d, 0))
                            .setNegativeButton(depot.getString(R.string.btnNo), new ListClearListener(15))
                            .create().show();
                    return;
                }
                depot.addLine(depot.currentItem.id, depot.currentItem.name, depot.selectedQuantity, depot.selectedPrice,
                        depot.unitPrice, depot.discountPercent, discountAmount, depot.taxPercent, depot.lastCode,
                        depot.stockCount, depot.grossAmount, depot.finalAmount, 0, depot.amountWithTax - depot.grossAmount, 0.0d, 0);
                // parentSource must not be null here; "depot" refreshes the transfer total and any
                // other value refreshes the factor total.
                if (depot.parentSource.equals("depot")) {
                    depot.updateDepotTotal();
                } else {
                    depot.updateFactorTotal();
                }
                depot.clearFields();
                return;
            }
            case 11:
                // Posted to the UI thread, like the empty-amount toast above it, so the change
                // runs as a separate step.
                depot.runOnUiThread(new CatalogActionRunnable(depot, 1));
                return;
            case 12:
                depot.clearFields();
                return;
            default:
                return;
        }
    }
}
