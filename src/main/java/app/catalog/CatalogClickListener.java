/*
 * Each instance is bound to one catalog screen and one mode, and onClick reads and writes that
 * screen's public fields directly. unitPrice serves as the pack count, quantity as the loose
 * units, and unitsPerPack as the pack size; totalAmount and the inputs show the result. Each step
 * that changes a count writes the new count back to its input and recomputes totalAmount through
 * AppUtils.computeTotal, so the amount input follows the last tap. Adding a line goes through the
 * screen's addItem, or through PriceChoiceListener when the item is already listed, and the inputs
 * are cleared after a direct add.
 */
package app.catalog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.R;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.listeners.CatalogRunnable;
import app.listeners.PriceChoiceListener;
import app.listeners.PriceDialogListener;
import app.model.Options;
import app.model.Preferences;
import app.model.RouteSettings;
import app.ui.ListClearListener;
import app.ui2.DismissDialogListener;
import app.ui2.SelectionClickListener;
import app.util.TextUtils2;

import java.util.ArrayList;

/**
 * The taps of the catalog detail screen, by mode: 0 and 1 step the pack count down and up, 2 and 3
 * the loose units up and down (a new price level or batch clicks 0 then 1 to refresh the totals),
 * 4 adds the entered line to the list (asking first when the item is already on it), 5 clears the
 * inputs, 6 shows the item's image, 7 opens the item's profile, 11 offers the item's price levels,
 * 14 puts the item's percent into the discount input. Taps on the other labels (8, 9, 10, 12, 13)
 * have no action of their own.
 */
public final class CatalogClickListener implements View.OnClickListener {
    /**
     * The catalog screen whose fields and views every mode reads and changes.
     */
    public final ActivityCatalog activity;
    /**
     * Chooses the action in onClick; a value outside the handled modes does nothing.
     */
    public final int mode;

    public CatalogClickListener(ActivityCatalog activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        ActivityCatalog catalog = this.activity;
        switch (this.mode) {
            case 0:
                // The pack-count decrease runs as CatalogRunnable mode 1 on the UI thread, as mode
                // 3's unit decrease runs as CatalogRunnable mode 2.
                catalog.runOnUiThread(new CatalogRunnable(catalog, 1));
                return;
            case 1:
                // computeTotal takes unitPrice as the packs: with 3 packs after the tap, 1 loose
                // unit and 12 to a pack, the total is 3 * 12 + 1 = 37; with a pack size of 0 it is
                // 3 + 1 = 4.
                catalog.unitPrice = catalog.unitPrice + 1.0d;
                TextUtils2.appendAndSetText(new StringBuilder(), catalog.unitPrice, "", catalog.unitPriceInput);
                catalog.totalAmount = AppUtils.computeTotal(catalog.unitPrice, catalog.quantity, catalog.unitsPerPack);
                TextUtils2.appendAndSetText(new StringBuilder(), catalog.totalAmount, "", catalog.amountInput);
                return;
            case 2:
                // Loose units need unit sale and a pack size, and stay below one full pack.
                if (catalog.local.settings.unit2Permission != 1) {
                    AppUtils.showMessage(catalog.getResources().getString(R.string.decreaseCountError), 1, true, catalog.activity);
                    return;
                }
                if (!(catalog.unitsPerPack > 0.0d)) {
                    Toast.makeText(catalog.activity, catalog.getResources().getString(R.string.unitsPerPackError), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The count only grows while it stays below one pack: with 12 to a pack, 10
                // becomes 11 but 11 stays 11, since 11 + 1 is not below 12. The input and total
                // are rewritten either way.
                if (catalog.quantity + 1.0d < catalog.unitsPerPack) {
                    catalog.quantity = catalog.quantity + 1.0d;
                }
                TextUtils2.appendAndSetText(new StringBuilder(), catalog.quantity, "", catalog.quantityInput);
                catalog.totalAmount = AppUtils.computeTotal(catalog.unitPrice, catalog.quantity, catalog.unitsPerPack);
                TextUtils2.appendAndSetText(new StringBuilder(), catalog.totalAmount, "", catalog.amountInput);
                return;
            case 3:
                catalog.runOnUiThread(new CatalogRunnable(catalog, 2));
                return;
            case 4: {
                // Nothing is added without an amount.
                if (catalog.totalAmount <= 0.0d) {
                    Toast.makeText(catalog.activity, catalog.getString(R.string.enter_amount_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                Preferences item = catalog.currentItem;
                // The discount is a percent of the per-unit price, e.g. 10 percent of 50,000 gives
                // 5,000; addedValue is what the final price adds over that unit price.
                double discountAmount = catalog.itemPricePerUnit * catalog.discountPercent / 100.0d;
                double addedValue = catalog.finalPrice - catalog.itemPricePerUnit;
                int index = -1;
                // Depot transfers look for the item in ActivityTransferDepotNew's static
                // depotItems by kalaId, other sources through the screen's findFactorItemIndex;
                // the index stays -1 when the item is not listed.
                if (catalog.source.equals("depot")) {
                    for (int i = 0; i < ActivityTransferDepotNew.depotItems.size(); i++) {
                        if (((Options) ActivityTransferDepotNew.depotItems.get(i)).kalaId == item.id) {
                            index = i;
                            break;
                        }
                    }
                } else {
                    index = catalog.findFactorItemIndex(item.id);
                }
                if (index > -1) {
                    // Yes hands the found index and every entered value to PriceChoiceListener,
                    // and No goes to ListClearListener mode 14; on this path the line is not added
                    // here.
                    new AlertDialog.Builder(catalog.activity)
                            .setTitle(catalog.getString(R.string.dialog_exit_title))
                            .setMessage(catalog.getString(R.string.att_to_repeate_item))
                            .setCancelable(true)
                            .setPositiveButton(catalog.getString(R.string.btnYes), new PriceChoiceListener(catalog, index, item.id, item.name,
                                    catalog.unitPrice, catalog.quantity, catalog.rate, catalog.discountPercent, discountAmount,
                                    catalog.percentRate, catalog.predefinedPrice, catalog.unitsPerPack, catalog.itemPricePerUnit,
                                    catalog.totalPrice_, 0, addedValue, 0, item.batchId, item.batchCode, item.batchTitle, item.weight, 0.0d))
                            .setNegativeButton(catalog.getString(R.string.btnNo), new ListClearListener(14))
                            .create().show();
                    return;
                }
                // A new line is added, then the total of the matching list, depot or factor, is
                // recomputed before the inputs are cleared.
                catalog.addItem(item.id, item.name, catalog.unitPrice, catalog.quantity, catalog.rate, catalog.discountPercent,
                        discountAmount, catalog.percentRate, catalog.predefinedPrice, catalog.unitsPerPack, catalog.itemPricePerUnit,
                        catalog.totalPrice_, 0, addedValue, 0.0d, 0, item.batchId, item.batchCode, item.batchTitle, item.weight, 0.0d, 0);
                if (catalog.source.equals("depot")) {
                    catalog.updateDepotTotal();
                } else {
                    catalog.updateFactorTotal();
                }
                catalog.clearInputs();
                return;
            }
            case 5:
                catalog.clearInputs();
                return;
            case 6: {
                // A full-screen dialog shows the item's image, loaded by Universal Image Loader
                // from the image base path for the database name and connection setting, followed
                // by the item's imageName and the screen's imgExt, with the item's name as header.
                Dialog dialog = new Dialog(catalog.activity, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_photoview);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                PhotoView photoView = dialog.findViewById(R.id.iv_preview_image);
                ImageButton btnClose = dialog.findViewById(R.id.btn_close_photo);
                TextView tvHeader = dialog.findViewById(R.id.tv_header);
                RouteSettings settings = catalog.local.settings;
                ImageLoader.getInstance().displayImage(FactorDataSource.getImageBasePath(catalog.activity, settings.dbName, settings.secureConnection)
                        + catalog.currentItem.imageName + catalog.imgExt, photoView, catalog.appConfig);
                tvHeader.setText(catalog.currentItem.name);
                btnClose.setOnClickListener(new DismissDialogListener(dialog, 1));
                dialog.show();
                return;
            }
            case 7:
                catalog.openKalaProfile();
                return;
            case 11: {
                // The enabled levels of the item's prices for the customer's city; PriceDialogListener
                // applies the level picked.
                ArrayList prices = catalog.local.getKalaCost(catalog.currentItem.id, catalog.customerCityId, false);
                RouteSettings settings = catalog.local.settings;
                int[] flags = {settings.showPrice1, settings.showPrice2, settings.showPrice3, settings.showPrice4, settings.showPrice5};
                // Without any price for the item, CatalogRunnable mode 0 runs instead of the
                // dialog.
                if (prices.isEmpty()) {
                    catalog.runOnUiThread(new CatalogRunnable(catalog, 0));
                    return;
                }
                CharSequence[] labels = {catalog.getString(2131886935) + ": ", catalog.getString(2131887223) + ": ",
                        catalog.getString(2131886312) + ": ", catalog.getString(2131886592) + ": ", catalog.getString(2131886593) + ": "};
                // One choice per price, at most five: three prices give three rows. A level whose
                // show flag is not 1 keeps its row but shows only its label and a dash, so row
                // positions still match price indexes.
                CharSequence[] choices = new CharSequence[Math.min(prices.size(), labels.length)];
                for (int i = 0; i < choices.length; i++) {
                    choices[i] = flags[i] == 1
                            ? TextUtils2.appendAmount((Double) prices.get(i), settings.decimalDigit, settings.isDecimal, new StringBuilder().append(labels[i]))
                            : labels[i] + "-";
                }
                // This one-element array starts at the item's current selectedIndex and is handed
                // to both SelectionClickListener and PriceDialogListener, which share it.
                int[] selected = {catalog.currentItem.selectedIndex};
                new AlertDialog.Builder(catalog.activity)
                        .setSingleChoiceItems(choices, catalog.currentItem.selectedIndex, new SelectionClickListener(selected, 1))
                        .setPositiveButton(catalog.getString(R.string.ok), new PriceDialogListener(catalog, flags, selected, prices, 0))
                        .setNegativeButton(catalog.getString(R.string.cancel), new ListClearListener(14))
                        .create().show();
                return;
            }
            case 14:
                // rewardPercent goes in grouped by thousands with up to three decimals, e.g. 12.5
                // gives "12.5".
                catalog.kalaDiscountPercent.setText(AppUtils.formatNumber(catalog.currentItem.rewardPercent));
                return;
            // Modes 8, 9, 10, 12, 13 and any others end here.
            default:
                return;
        }
    }
}
