/*
 * Handles saves from three screens behind one click listener, with the kind chosen by the
 * constructor: kind 0 opens a catalog item screen from a list row, kind 1 validates and stores a
 * line edited in the factor screen, and kind 2 stores a line edited in the depot transfer screen.
 * The untyped fields owner, data, extra and host hold different objects per kind, and onClick
 * casts them back, so each case must read the same slots its constructor filled. Kinds 1 and 2
 * write the edited values straight into their activity's static item list at the stored position
 * and dismiss the dialog on success.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Itinerary;
import app.model.Options;
import app.model.Preferences;
import app.ui.ActionRunnable;
import app.util.TextUtils2;

import com.pritator.zarinapp.ActivityCatalogCategory;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityTransferDepotNew;

import java.util.ArrayList;

public final class DialogSaveClickListener implements View.OnClickListener {
    public final int kind;

    /**
     * Holds the adapter or activity the listener acts for; onClick casts it per kind.
     */
    public final Object owner;
    public final Object data;
    public final Object extra;
    public final int position;
    /**
     * Holds the Context in kinds 0 and 2 but the Dialog in kind 1; in kind 2 the Dialog sits in
     * extra instead, so the slots differ across kinds.
     */
    public final Object host;

    public DialogSaveClickListener(ItemListAdapter3 customerListState, ItemViewHolder4 itemViewHolder4, Itinerary itinerary, int i, Context context) {
        this.kind = 0;
        this.owner = customerListState;
        this.data = itemViewHolder4;
        this.extra = itinerary;
        this.position = i;
        this.host = context;
    }

    /**
     * The price is read from dArr[0] when the click happens, so the array needs at least one
     * element, and writes made to it before the click are seen.
     */
    public DialogSaveClickListener(ActivityFactorNew activityFactorNew, int i, double[] dArr, EditText editText, Dialog dialog) {
        this.kind = 1;
        this.owner = activityFactorNew;
        this.position = i;
        this.data = dArr;
        this.extra = editText;
        this.host = dialog;
    }

    public DialogSaveClickListener(ActivityTransferDepotNew activityTransferDepotNew, int i, EditText editText, Context context, Dialog dialog) {
        this.kind = 2;
        this.owner = activityTransferDepotNew;
        this.position = i;
        this.data = editText;
        this.host = context;
        this.extra = dialog;
    }

    @Override
    public final void onClick(View view) {
        Context context;
        Object obj = this.owner;
        switch (this.kind) {
            case 0:
                ItemListAdapter3 customerListState = (ItemListAdapter3) obj;
                ItemViewHolder4 itemViewHolder4 = (ItemViewHolder4) this.data;
                Itinerary itinerary = (Itinerary) this.extra;
                Context context2 = (Context) this.host;
                int i2 = this.position;
                customerListState.getClass();
                // Disables the row container, so further taps on it are not delivered, and posts
                // an ActionRunnable with the holder 500 ms later on this thread's Handler.
                itemViewHolder4.container.setEnabled(false);
                new Handler().postDelayed(new ActionRunnable(1, itemViewHolder4), 500);
                // The static category stack is reset to a single entry for this itinerary before
                // the item activity starts, so earlier entries are dropped.
                ActivityCatalogCategory.categoryStack.clear();
                ActivityCatalogCategory.categoryStack.push(AppUtils.getCategory(itinerary.id, customerListState.layoutMode));
                // context2 must be an Activity; any other Context fails the cast.
                ActivityCatalogCategory.startItemActivity(i2, (Activity) context2);
                return;
            case 1:
                ActivityFactorNew activityFactorNew = (ActivityFactorNew) obj;
                double[] dArr = (double[]) this.data;
                EditText editText2 = (EditText) this.extra;
                Dialog dialog2 = (Dialog) this.host;
                int i3 = this.position;
                // factorLoaded is cleared before any validation, so it stays false even when the
                // save is rejected.
                activityFactorNew.factorLoaded = false;
                String valueOf = String.valueOf(((Options) ActivityFactorNew.items.get(i3)).kalaId);
                DatabaseHelper databaseHelper = ActivityFactorNew.database;
                int i4 = activityFactorNew.customerId;
                int i5 = activityFactorNew.customerGroupId;
                int i6 = activityFactorNew.customerId;
                int i7 = activityFactorNew.anbarId;
                String str = activityFactorNew.factorType;
                // Looks up this line's product by its kalaId as a string; only the first result's
                // minPrice is used below, and an empty result skips the minimum-price check.
                ArrayList<Preferences> kala = databaseHelper.getKala(false, i4, i5, valueOf, i6, i7, 0, i7, 1, 0, -2, "equal", 0, "", str, activityFactorNew.barcodeText, 0, activityFactorNew.priceLevel);
                // A price under the minimum returns without the refresh below; for example, price
                // 900 against minPrice 1000 just shows the toast.
                if (!kala.isEmpty() && ActivityFactorNew.database.settings.checkMinPrice && dArr[0] < kala.get(0).minPrice) {
                    Toast.makeText(activityFactorNew.activity, activityFactorNew.getString(2131886887), 0).show();
                } else {
                    // When a price is required, !(price > 0) rejects 0, negatives and NaN alike.
                    if (ActivityFactorNew.database.settings.requirePrice != 0 && !(dArr[0] > 0.0d)) {
                        context = activityFactorNew.activity;
                        Toast.makeText(context, context.getString(2131886205), 0).show();
                    } else if (AppUtils.hasStock(activityFactorNew.totalQuantity, activityFactorNew.availableQuantity, ActivityFactorNew.database.settings.amountRule, activityFactorNew.factorType)) {
                        // With both quantity fields at 0, nothing is saved and no message appears,
                        // though the refresh below can still run.
                        if (activityFactorNew.quantity > 0.0d || activityFactorNew.subQuantity > 0.0d) {
                            try {
                                ((Options) ActivityFactorNew.items.get(i3)).price = dArr[0];
                                ((Options) ActivityFactorNew.items.get(i3)).offer = activityFactorNew.discount;
                                ((Options) ActivityFactorNew.items.get(i3)).discountPercent = activityFactorNew.discountPercent;
                                ((Options) ActivityFactorNew.items.get(i3)).payable = activityFactorNew.total;
                                ((Options) ActivityFactorNew.items.get(i3)).addedValue = activityFactorNew.tax;
                                ((Options) ActivityFactorNew.items.get(i3)).unit1 = activityFactorNew.quantity;
                                ((Options) ActivityFactorNew.items.get(i3)).unit2 = activityFactorNew.subQuantity;
                                ((Options) ActivityFactorNew.items.get(i3)).count = activityFactorNew.totalQuantity;
                                ((Options) ActivityFactorNew.items.get(i3)).sum = activityFactorNew.lineBase;
                                ((Options) ActivityFactorNew.items.get(i3)).extraValue = activityFactorNew.extraValue;
                                ((Options) ActivityFactorNew.items.get(i3)).description = editText2.getText().toString();
                                // Only sell factors are written to the database here; other types
                                // change only the in-memory line.
                                if (activityFactorNew.factorType.equals("sell")) {
                                    ActivityFactorNew.database.insertFactorKala((Options) ActivityFactorNew.items.get(i3), activityFactorNew.customerId, "", activityFactorNew.addedValueCustomer, true, true);
                                }
                                // resetAmountsMode 2 resets the amounts for this product after
                                // each save.
                                if (ActivityFactorNew.database.settings.resetAmountsMode == 2) {
                                    activityFactorNew.resetAmountsFor(((Options) ActivityFactorNew.items.get(i3)).kalaId);
                                }
                                Toast.makeText(activityFactorNew.activity, activityFactorNew.activity.getString(2131886566), 0).show();
                                dialog2.dismiss();
                                activityFactorNew.hasOption = true;
                                activityFactorNew.searchView.clearFocus();
                            } catch (Exception e) {
                                // Any exception while copying or storing is shown as a toast with
                                // its message and the dialog stays open; String.valueOf turns a
                                // null message into "null".
                                Toast.makeText(activityFactorNew.activity, String.valueOf(e.getMessage()), 0).show();
                            }
                            // The search view collapses after every save attempt that had a
                            // quantity, whether it succeeded or failed.
                            activityFactorNew.searchView.setIconified(true);
                        }
                    } else {
                        context = activityFactorNew.activity;
                        Toast.makeText(context, context.getString(2131886555), 0).show();
                    }
                    // With refreshAfterSave 1, items and totals refresh after every attempt that
                    // passed the minimum-price check, including rejected ones.
                    if (ActivityFactorNew.database.settings.refreshAfterSave == 1) {
                        activityFactorNew.refreshItems();
                        activityFactorNew.refreshTotals();
                    }
                }
                return;
            case 2:
                ActivityTransferDepotNew activityTransferDepotNew = (ActivityTransferDepotNew) obj;
                EditText editText3 = (EditText) this.data;
                Context context3 = (Context) this.host;
                Dialog dialog3 = (Dialog) this.extra;
                int i8 = this.position;
                // Stock is checked with baseAmount, tempValue, the amountRule setting and
                // returnType.
                if (AppUtils.hasStock(activityTransferDepotNew.baseAmount, activityTransferDepotNew.tempValue, ActivityTransferDepotNew.db.settings.amountRule, activityTransferDepotNew.returnType)) {
                    // The line is saved only when quantity or the unitPrice field is positive;
                    // when both are 0, the dialog stays open with no message.
                    if (activityTransferDepotNew.quantity > 0.0d || activityTransferDepotNew.unitPrice > 0.0d) {
                        try {
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).price = activityTransferDepotNew.amountInput;
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).discount = activityTransferDepotNew.grossAmount;
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).discountPercent = activityTransferDepotNew.taxPercent;
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).total = activityTransferDepotNew.netAmount;
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).tax = 0.0d;
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).quantity = activityTransferDepotNew.quantity;
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).subQuantity = activityTransferDepotNew.unitPrice;
                            // the units the item dialog reopens with, and which keep a line of units only
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).unitPrice = activityTransferDepotNew.unitPrice;
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).totalQuantity = activityTransferDepotNew.baseAmount;
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).unit1 = activityTransferDepotNew.quantity;
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).unit2 = activityTransferDepotNew.unitPrice;
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).count = activityTransferDepotNew.baseAmount;
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).weight = activityTransferDepotNew.grossAmount;
                            // the line's total, which the depot catalog's footer sums as its lines' finalPrice
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).finalPrice = activityTransferDepotNew.grossAmount;
                            ((Options) ActivityTransferDepotNew.depotItems.get(i8)).description = editText3.getText().toString();
                            // On success a toast is shown and the dialog closes; this case has no
                            // refresh step.
                            Toast.makeText(context3, context3.getString(2131886566), 0).show();
                            dialog3.dismiss();
                        } catch (Exception e) {
                            Toast.makeText(context3, String.valueOf(e.getMessage()), 0).show();
                        }
                    }
                } else {
                    // A failed stock check shows its message through TextUtils2.showToast.
                    TextUtils2.showToast(context3, 2131886555, context3, 0);
                }
                return;
            default:
                return;
        }
    }
}
